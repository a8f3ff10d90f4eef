/*
 * Supplies the operations that need no stored key: random bytes, HMAC with a key given by the
 * caller, and an SM3 digest. The random bytes and the HMAC are returned as Base64 text. Subclasses
 * add the key-bound methods and may replace sm3.
 */
package com.ralvalor.miping;

import com.alibaba.druid.util.StringUtils;
import com.ralvalor.miping.exception.CryptException;
import com.ralvalor.pki.gmssl.core.utils.GMSSLBCHmacUtils;
import com.ralvalor.pki.gmssl.core.utils.GMSSLByteArrayUtils;
import com.ralvalor.pki.gmssl.core.utils.GMSSLRandomUtils;
import com.ralvalor.pki.gmssl.crypto.utils.GMSSLSM3DigestUtils;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCryptManager implements CryptManager {

    private static Logger logger = LoggerFactory.getLogger(AbstractCryptManager.class);

    @Override
    public String genRandom(int len) throws CryptException {
        // The result is the Base64 text of len random bytes. With standard padding, 16 bytes
        // become 24 characters.
        return GMSSLByteArrayUtils.base64Encode(GMSSLRandomUtils.generateRandom(len));
    }

    @Override
    public String hmac(String key, String inData) {
        // An empty or null key or input gives null, not an exception, so callers must check the
        // result for null.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(inData)) {
            logger.error("入参异常");
            return null;
        }

        try {
            // The key and the data are both taken as UTF-8 bytes. Any failure in the MAC is
            // printed and turned into null.
            byte[] outData = GMSSLBCHmacUtils.hmac(key.getBytes(StandardCharsets.UTF_8), inData.getBytes(StandardCharsets.UTF_8), "HMac-SM3");
            return GMSSLByteArrayUtils.base64Encode(outData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String sm3(String data) {
        // The digest is taken over the Base64 text of the UTF-8 bytes, not over the raw bytes, so
        // it differs from an SM3 of data itself.
        return GMSSLSM3DigestUtils.digestByBC(GMSSLByteArrayUtils.base64Encode(data.getBytes(StandardCharsets.UTF_8)));
    }
}
