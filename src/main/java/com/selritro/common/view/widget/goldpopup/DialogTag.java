/*
 * Empty class with no members; NewsAdDialog branches only on whether an instance is present.
 */
package com.selritro.common.view.widget.goldpopup;

public class DialogTag {
}
