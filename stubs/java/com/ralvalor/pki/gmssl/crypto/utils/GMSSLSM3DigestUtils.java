/*
 * Stand-in for the maker's GM crypto library (com.ralvalor.pki.gmssl), which cannot be had here:
 * only the member the program calls, BouncyCastle's SM3 over the UTF-8 bytes of the text,
 * returned as lower-case hex.
 */
package com.ralvalor.pki.gmssl.crypto.utils;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

public final class GMSSLSM3DigestUtils {

    private GMSSLSM3DigestUtils() {
    }

    public static String digestByBC(String data) {
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}
