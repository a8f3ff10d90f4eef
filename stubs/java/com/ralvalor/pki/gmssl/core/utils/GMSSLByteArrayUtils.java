/*
 * Stand-in for the maker's GM crypto library (com.ralvalor.pki.gmssl), which cannot be had here:
 * only the members the program calls. base64Encode gives standard Base64 with padding,
 * hexEncode gives lower-case hex (both through BouncyCastle's encoders).
 */
package com.ralvalor.pki.gmssl.core.utils;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

public final class GMSSLByteArrayUtils {

    private GMSSLByteArrayUtils() {
    }

    public static String base64Encode(byte[] data) {
        return Base64.toBase64String(data);
    }

    public static String hexEncode(byte[] data) {
        return Hex.toHexString(data);
    }
}
