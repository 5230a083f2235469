/*
 * Stand-in for Tencent Tinker's PatchResult: the outcome handed to a patch-result callback.
 */
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
}
