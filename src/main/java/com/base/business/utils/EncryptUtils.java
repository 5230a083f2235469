/*
 * Java entry points to native string transforms in the "proguard" library, which the static block
 * loads when the class is first used; the two synchronized methods are serialized on the class
 * lock.
 */
package com.base.business.utils;

public class EncryptUtils {
    static {
        System.loadLibrary("proguard");
    }

    public static native String encodeCommonHttpReq(String str);

    public static native String decryptJava(String str);

    public static  native String getShieldedParams(String str);

    public static native String encodeSecurity(String str);

    public static native String decodeCommonHttpReq(String str);

    public static synchronized native String encryptBPSgin(String str);

    public static synchronized native String encryptParam(String str);

}
