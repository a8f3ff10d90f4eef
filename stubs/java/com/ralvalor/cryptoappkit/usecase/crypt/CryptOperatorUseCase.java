/*
 * Stand-in for the crypto operations of the maker's crypto kit (com.ralvalor.cryptoappkit, which sits
 * in front of a crypto device, HSM or USB key), which cannot be had here: the four String -> String
 * operations CryptoAppKitManager calls, done in software through BouncyCastle with the software key
 * from KeyManageUseCase (key file named by the soft keyPath setting). Encodings, text always UTF-8:
 *   sm4Encrypt: SM4/ECB/PKCS5Padding (PKCS#7 on 16-byte blocks) of the text -> standard Base64
 *   sm4Decrypt: the reverse (Base64 ciphertext -> text)
 *   sm3:        SM3 digest of the text -> standard Base64
 *   hmacSM3:    HMAC-SM3 of the text under the key file's hmac.key -> standard Base64
 * (Base64 for sm3/hmacSM3 as the caller names its results "sm3Base64" and "hmacSM3Base64".)
 * Without a key sm4Encrypt, sm4Decrypt and hmacSM3 throw IllegalStateException (CryptoAppKitManager
 * checks KeyManageUseCase.getKeyInitResult() first). Bad ciphertext throws IllegalArgumentException.
 */
package com.ralvalor.cryptoappkit.usecase.crypt;

import com.ralvalor.cryptoappkit.usecase.keymanage.KeyManageUseCase;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;

public class CryptOperatorUseCase {

    public String sm4Encrypt(String data) {
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        return Base64.toBase64String(sm4(true, in));
    }

    public String sm4Decrypt(String data) {
        byte[] in;
        try {
            in = Base64.decode(data);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("ciphertext is not Base64", e);
        }
        return new String(sm4(false, in), StandardCharsets.UTF_8);
    }

    public String sm3(String data) {
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Base64.toBase64String(out);
    }

    public String hmacSM3(String data) {
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(keys()[1]));
        mac.update(in, 0, in.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return Base64.toBase64String(out);
    }

    private static byte[] sm4(boolean encrypt, byte[] in) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(keys()[0]));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int len;
        try {
            len = cipher.processBytes(in, 0, in.length, out, 0);
            len += cipher.doFinal(out, len);
        } catch (InvalidCipherTextException | RuntimeException e) {
            throw new IllegalArgumentException("SM4 " + (encrypt ? "encryption" : "decryption") + " failed: " + e.getMessage(), e);
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }

    private static byte[][] keys() {
        byte[][] keys = KeyManageUseCase.loadSoftKeys();
        if (keys == null) {
            throw new IllegalStateException("no software key: the soft keyPath file is not set or does not exist");
        }
        return keys;
    }
}
