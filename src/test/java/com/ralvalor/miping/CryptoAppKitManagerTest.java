/*
 * Checks the CryptManager bean from the Spring context: an SM4 round trip, SM3 against a published
 * vector, HMAC-SM3 against an independent computation, random bytes, and the behaviour once the
 * soft-key path points at a missing file. Expected HMAC values come from TestSupport.hmacSm3,
 * Base64-encoded to match what the manager returns.
 */
package com.ralvalor.miping;

import static com.ralvalor.TestSupport.hmacSm3;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvalor.cryptoappkit.domain.bean.CryptoAppKitProperties;
import com.ralvalor.miping.exception.CryptException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * CryptoAppKitManager as KitConfig builds it from the crypto.* settings (software key of the kit).
 */
@SpringBootTest
class CryptoAppKitManagerTest {

    @Autowired
    private CryptManager cryptManager;

    private static String hmacSm3Base64(byte[] key, String data) {
        return Base64.getEncoder().encodeToString(hmacSm3(key, data));
    }

    @Test
    void sm4RoundTripSm3AndHmacWithTheKitKey() throws Exception {
        assertTrue(cryptManager.isInit());
        String plain = "基础信息 sync 123";
        // The cipher text must differ from the plain text and decrypt back to it exactly, Chinese
        // characters included.
        String cipher = cryptManager.SM4Encrypt(plain);
        assertNotEquals(plain, cipher);
        assertEquals(plain, cryptManager.SM4Decrypt(cipher));

        // SM3("abc") test vector of GB/T 32905
        assertArrayEquals(Hex.decode("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0"),
                Base64.getDecoder().decode(cryptManager.sm3("abc")));

        Properties keys = new Properties();
        // hmac.key is read as hex from the stub key file, and the manager's single-argument
        // hmacSm3 must equal a direct HMAC-SM3 under that key.
        try (InputStream in = Files.newInputStream(Paths.get("stubs/data/crypto/soft-key.properties"))) {
            keys.load(in);
        }
        assertEquals(hmacSm3Base64(Hex.decode(keys.getProperty("hmac.key")), "abc"), cryptManager.hmacSm3("abc"));
    }

    @Test
    void randomAndKeyedHmacHelpers() throws Exception {
        // genRandom(16) answers Base64 text that decodes to 16 bytes, and two calls must differ.
        byte[] random = Base64.getDecoder().decode(cryptManager.genRandom(16));
        assertEquals(16, random.length);
        assertNotEquals(cryptManager.genRandom(16), cryptManager.genRandom(16));

        assertEquals(hmacSm3Base64("key".getBytes(StandardCharsets.UTF_8), "data"), cryptManager.hmac("key", "data"));
        // An empty key or a null data string gives null instead of an exception.
        assertNull(cryptManager.hmac("", "data"));
        assertNull(cryptManager.hmac("key", null));
    }

    @Test
    void withoutAKeyNoOperationHandsBackItsInput() throws Exception {
        // The properties singleton gets a Soft whose key file does not exist, and the finally
        // block puts the old one back so later tests keep the working key.
        CryptoAppKitProperties properties = CryptoAppKitProperties.getInstance();
        CryptoAppKitProperties.Soft soft = properties.getSoft();
        CryptoAppKitProperties.Soft missing = new CryptoAppKitProperties.Soft();
        missing.setKeyPath("target/no-such-key.properties");
        properties.setSoft(missing);
        try {
            assertThrows(CryptException.class, () -> cryptManager.SM4Encrypt("plain"));
            assertThrows(CryptException.class, () -> cryptManager.SM4Decrypt("cipher"));
            // Here sm3 answers null while the keyed SM4 and HMAC calls throw CryptException.
            assertNull(cryptManager.sm3("abc"));
            assertThrows(CryptException.class, () -> cryptManager.hmacSm3("abc"));
        } finally {
            properties.setSoft(soft);
        }
    }
}
