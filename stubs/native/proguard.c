/*
 * Stand-in for the native library "proguard" that com.base.business.utils.EncryptUtils loads (the
 * maker's library is absent). Its encoding is this stand-in's own: the text's UTF-8 bytes XOR-ed
 * with a repeating key, then Base64. The encode functions and the decode functions are inverse
 * pairs; encryptBPSgin answers "bp#sign", bp being the encoded text and sign the FNV-1a 64-bit hash
 * of bp in hex. The backend stand-in (com.base.backend.Codec) speaks the same encoding.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char KEY[] = "WaterBaby";
static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* The UTF-8 bytes of a Java string, malloc-ed; *len gets their count. NULL for a null string. */
static char *utf8_bytes(JNIEnv *env, jstring text, size_t *len) {
    if (text == NULL) {
        return NULL;
    }
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray array = (jbyteArray) (*env)->CallObjectMethod(env, text, get_bytes, (*env)->NewStringUTF(env, "UTF-8"));
    *len = (size_t) (*env)->GetArrayLength(env, array);
    char *bytes = malloc(*len + 1);
    (*env)->GetByteArrayRegion(env, array, 0, (jsize) *len, (jbyte *) bytes);
    bytes[*len] = 0;
    return bytes;
}

/* A Java string made from len UTF-8 bytes. */
static jstring new_string(JNIEnv *env, const char *bytes, size_t len) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    jbyteArray array = (*env)->NewByteArray(env, (jsize) len);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) len, (const jbyte *) bytes);
    return (jstring) (*env)->NewObject(env, string_class, init, array, (*env)->NewStringUTF(env, "UTF-8"));
}

static void xor_key(char *bytes, size_t len) {
    size_t key_len = strlen(KEY);
    for (size_t i = 0; i < len; i++) {
        bytes[i] ^= KEY[i % key_len];
    }
}

static char *base64_encode(const unsigned char *in, size_t len, size_t *out_len) {
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    size_t o = 0;
    for (size_t i = 0; i < len; i += 3) {
        uint32_t v = in[i] << 16;
        if (i + 1 < len) v |= in[i + 1] << 8;
        if (i + 2 < len) v |= in[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? B64[v & 63] : '=';
    }
    out[o] = 0;
    *out_len = o;
    return out;
}

/* Decoded bytes, or NULL when the text is not Base64. */
static char *base64_decode(const char *in, size_t len, size_t *out_len) {
    if (len % 4 != 0) {
        return NULL;
    }
    char *out = malloc(len / 4 * 3 + 1);
    size_t o = 0;
    for (size_t i = 0; i < len; i += 4) {
        uint32_t v = 0;
        int pad = 0;
        for (int k = 0; k < 4; k++) {
            char c = in[i + k];
            const char *p = c ? strchr(B64, c) : NULL;
            if (c == '=' && i + 4 == len && k >= 2) {
                pad++;
                v <<= 6;
            } else if (p == NULL || pad > 0) {
                free(out);
                return NULL;
            } else {
                v = (v << 6) | (uint32_t) (p - B64);
            }
        }
        out[o++] = (char) (v >> 16);
        if (pad < 2) out[o++] = (char) (v >> 8);
        if (pad < 1) out[o++] = (char) v;
    }
    out[o] = 0;
    *out_len = o;
    return out;
}

static jstring encode(JNIEnv *env, jstring text) {
    size_t len, out_len;
    char *bytes = utf8_bytes(env, text, &len);
    if (bytes == NULL) {
        return NULL;
    }
    xor_key(bytes, len);
    char *encoded = base64_encode((unsigned char *) bytes, len, &out_len);
    jstring result = new_string(env, encoded, out_len);
    free(bytes);
    free(encoded);
    return result;
}

/* The decoded text, or "" when the input is not this encoding. */
static jstring decode(JNIEnv *env, jstring text) {
    size_t len, out_len;
    char *bytes = utf8_bytes(env, text, &len);
    if (bytes == NULL) {
        return NULL;
    }
    char *decoded = base64_decode(bytes, len, &out_len);
    free(bytes);
    if (decoded == NULL) {
        return new_string(env, "", 0);
    }
    xor_key(decoded, out_len);
    jstring result = new_string(env, decoded, out_len);
    free(decoded);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_base_business_utils_EncryptUtils_encodeCommonHttpReq(JNIEnv *env, jclass cls, jstring text) {
    return encode(env, text);
}

JNIEXPORT jstring JNICALL Java_com_base_business_utils_EncryptUtils_decryptJava(JNIEnv *env, jclass cls, jstring text) {
    return decode(env, text);
}

JNIEXPORT jstring JNICALL Java_com_base_business_utils_EncryptUtils_getShieldedParams(JNIEnv *env, jclass cls, jstring text) {
    return encode(env, text);
}

JNIEXPORT jstring JNICALL Java_com_base_business_utils_EncryptUtils_encodeSecurity(JNIEnv *env, jclass cls, jstring text) {
    return encode(env, text);
}

JNIEXPORT jstring JNICALL Java_com_base_business_utils_EncryptUtils_decodeCommonHttpReq(JNIEnv *env, jclass cls, jstring text) {
    return decode(env, text);
}

JNIEXPORT jstring JNICALL Java_com_base_business_utils_EncryptUtils_encryptParam(JNIEnv *env, jclass cls, jstring text) {
    return encode(env, text);
}

JNIEXPORT jstring JNICALL Java_com_base_business_utils_EncryptUtils_encryptBPSgin(JNIEnv *env, jclass cls, jstring text) {
    jstring bp = encode(env, text);
    if (bp == NULL) {
        return NULL;
    }
    size_t len;
    char *bytes = utf8_bytes(env, bp, &len);
    uint64_t hash = 1469598103934665603ULL;
    for (size_t i = 0; i < len; i++) {
        hash = (hash ^ (unsigned char) bytes[i]) * 1099511628211ULL;
    }
    char *signed_text = malloc(len + 18);
    int n = snprintf(signed_text, len + 18, "%s#%016llx", bytes, (unsigned long long) hash);
    jstring result = new_string(env, signed_text, (size_t) n);
    free(bytes);
    free(signed_text);
    return result;
}
