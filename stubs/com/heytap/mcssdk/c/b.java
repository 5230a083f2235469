/*
 * Stand-in for OPPO/heytap mcssdk's callback.PushAdapter, under the obfuscated name the app uses
 * (c.b): a push callback that does nothing unless overridden; a = onRegister.
 */
package com.heytap.mcssdk.c;

public class b {

    /** onRegister(responseCode, registerId); 0 means registered. */
    public void a(int responseCode, String registerID) {
    }
}
