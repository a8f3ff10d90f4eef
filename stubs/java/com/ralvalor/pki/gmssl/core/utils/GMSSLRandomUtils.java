/*
 * Stand-in for the maker's GM crypto library (com.ralvalor.pki.gmssl), which cannot be had here:
 * only the member the program calls, random bytes taken from BouncyCastle's SecureRandom.
 */
package com.ralvalor.pki.gmssl.core.utils;

import org.bouncycastle.crypto.CryptoServicesRegistrar;

public final class GMSSLRandomUtils {

    private GMSSLRandomUtils() {
    }

    /**
     * Returns len random bytes.
     */
    public static byte[] generateRandom(int len) {
        byte[] out = new byte[len];
        CryptoServicesRegistrar.getSecureRandom().nextBytes(out);
        return out;
    }
}
