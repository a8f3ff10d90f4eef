/*
 * Stand-in for the key management part of the maker's crypto kit (com.ralvalor.cryptoappkit, which
 * sits in front of a crypto device, HSM or USB key), which cannot be had here. There is no device:
 * the key is a software key read from the file that the software mode's keyPath names
 * (CryptoAppKitProperties.getInstance().getSoft().getKeyPath(), a relative path is taken from the
 * working directory). The file is in java.util.Properties form:
 *   sm4.key=<32 hex digits, the 16-byte SM4 key>
 *   hmac.key=<hex digits, the HMAC-SM3 key, at least one byte>
 * getKeyInitResult() is false when the mode is USB key (1) or HSM (2), when no keyPath is set, or when
 * the file does not exist; CryptoAppKitManager then throws CryptException (sm3 returns null). A file
 * that exists but lacks a valid key is an error (IllegalStateException), not "no key".
 */
package com.ralvalor.cryptoappkit.usecase.keymanage;

import com.ralvalor.cryptoappkit.domain.bean.CryptoAppKitProperties;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.bouncycastle.util.encoders.Hex;

public class KeyManageUseCase {

    /**
     * @return true when a software key is in place
     */
    public boolean getKeyInitResult() {
        return loadSoftKeys() != null;
    }

    /**
     * The stand-in's own helper, shared with CryptOperatorUseCase (not a member the program calls):
     * reads the key file each time, so a key put in place later is seen.
     *
     * @return {sm4Key, hmacKey}, or null when there is no software key
     */
    public static byte[][] loadSoftKeys() {
        CryptoAppKitProperties props = CryptoAppKitProperties.getInstance();
        CryptoAppKitProperties.Soft soft = props.getSoft();
        if (props.getHsmType() == 1 || props.getHsmType() == 2 || soft == null
                || soft.getKeyPath() == null || soft.getKeyPath().trim().isEmpty()) {
            return null;
        }
        Path file = Paths.get(soft.getKeyPath().trim());
        if (!Files.isRegularFile(file)) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("key file " + file + " cannot be read: " + e.getMessage(), e);
        }
        byte[] sm4Key;
        byte[] hmacKey;
        try {
            sm4Key = Hex.decode(p.getProperty("sm4.key", "").trim());
            hmacKey = Hex.decode(p.getProperty("hmac.key", "").trim());
        } catch (RuntimeException e) {
            throw new IllegalStateException("key file " + file + ": keys are not hex", e);
        }
        if (sm4Key.length != 16 || hmacKey.length == 0) {
            throw new IllegalStateException("key file " + file + ": sm4.key must be 32 hex digits and hmac.key not empty");
        }
        return new byte[][]{sm4Key, hmacKey};
    }
}
