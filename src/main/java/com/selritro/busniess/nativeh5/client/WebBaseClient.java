/*
 * Declares an empty base type with no members of its own.
 */
package com.selritro.busniess.nativeh5.client;

public class WebBaseClient {
}
