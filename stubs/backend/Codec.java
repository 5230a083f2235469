/*
 * Part of the backend stand-in (the app's servers can't be had): the encoding that the native
 * library stand-in (stubs/native/proguard.c) uses, so the server reads what EncryptUtils encoded
 * and encodes its replies for EncryptUtils to decode. UTF-8 bytes XOR a repeating key, then Base64;
 * a signed body is "bp#sign" with sign the FNV-1a 64-bit hash of bp in hex.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Codec {
    private static final byte[] KEY = "WaterBaby".getBytes(StandardCharsets.US_ASCII);

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The decoded text; IllegalArgumentException when text is not this encoding. */
    public static String decode(String text) {
        return new String(xor(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    public static String sign(String bp) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : bp.getBytes(StandardCharsets.UTF_8)) {
            hash = (hash ^ (b & 0xff)) * 0x100000001b3L;
        }
        return String.format("%016x", hash);
    }

    private static byte[] xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return bytes;
    }
}
