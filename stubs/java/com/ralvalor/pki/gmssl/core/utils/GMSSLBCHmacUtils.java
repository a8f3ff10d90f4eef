/*
 * Stand-in for the maker's GM crypto library (com.ralvalor.pki.gmssl), which cannot be had here:
 * only the member the program calls, HMAC over BouncyCastle's SM3 digest. The one algorithm name
 * the program passes, "HMac-SM3", is supported; any other name is refused.
 */
package com.ralvalor.pki.gmssl.core.utils;

import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public final class GMSSLBCHmacUtils {

    private GMSSLBCHmacUtils() {
    }

    /**
     * Computes the HMAC of data under key.
     *
     * @param algorithm "HMac-SM3"
     * @throws NoSuchAlgorithmException for any other algorithm name
     */
    public static byte[] hmac(byte[] key, byte[] data, String algorithm) throws NoSuchAlgorithmException {
        if (!"HMac-SM3".equalsIgnoreCase(algorithm)) {
            throw new NoSuchAlgorithmException(algorithm);
        }
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
