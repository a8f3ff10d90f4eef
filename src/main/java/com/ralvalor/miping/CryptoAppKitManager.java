/*
 * Spring component that does SM4 encryption and decryption, the SM3 digest and keyed HMAC-SM3 by
 * handing each call to the kit's crypto operator. Before each call it asks the key manager whether
 * the keys are initialised. Encrypt, decrypt and hmacSm3 throw CryptException when the keys are
 * not ready, while sm3 returns null instead. Random generation and HMAC with a caller-given key
 * come unchanged from the abstract parent.
 */
package com.ralvalor.miping;

import com.ralvalor.cryptoappkit.usecase.crypt.CryptOperatorUseCase;
import com.ralvalor.cryptoappkit.usecase.keymanage.KeyManageUseCase;
import com.ralvalor.miping.exception.CryptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CryptoAppKitManager extends AbstractCryptManager {

    private static Logger logger = LoggerFactory.getLogger(CryptoAppKitManager.class);

    @Autowired
    CryptOperatorUseCase cryptOperatorUseCase;
    @Autowired
    KeyManageUseCase keyManageUseCase;

    /**
     * SM4加密
     *
     * @param data 明文
     * @return 密文
     * @throws CryptException
     */
    @Override
    public String SM4Encrypt(String data) throws CryptException {
        // The key state is checked on every call, so if it changes at runtime the next call sees
        // it.
        if (!isInit()) {
            throw new CryptException("密钥未初始化");
        }
        logger.debug("SM4Encrypt start");
        String cipherText = cryptOperatorUseCase.sm4Encrypt(data);
        logger.debug("SM4Encrypt chipperText:" + cipherText);
        return cipherText;
    }

    /**
     * SM4解密
     *
     * @param data 密文
     * @return 明文
     * @throws CryptException
     */
    @Override
    public String SM4Decrypt(String data) throws CryptException {
        if (!isInit()) {
            throw new CryptException("密钥未初始化");
        }
        logger.debug("SM4Decrypt chipperText:" + data);
        String plainText = cryptOperatorUseCase.sm4Decrypt(data);
        logger.debug("SM4Decrypt done");
        return plainText;
    }

    /**
     * Asks the key manager on every call; no result is cached in this class.
     */
    @Override
    public boolean isInit() {
        return keyManageUseCase.getKeyInitResult();
    }

    @Override
    public String sm3(String data) {
        // A missing key gives null here because this override, like the parent's sm3, declares no
        // checked exception.
        if (!isInit()) {
            return null;
        }

        logger.debug("SM4Decrypt sm3 origin:" + data);
        // Replaces the parent's digest-of-Base64 path: the input string goes to the operator as it
        // is.
        String sm3Base64 = cryptOperatorUseCase.sm3(data);
        logger.debug("SM4Decrypt sm3 hash:" + sm3Base64);
        return sm3Base64;
    }

    @Override
    public String hmacSm3(String data) throws CryptException {
        if (!isInit()) {
            throw new CryptException("密钥未初始化");
        }

        logger.debug("SM4Decrypt hmacSm3 origin:" + data);
        // No key is passed in; the operator supplies it. This differs from hmac(key, data), which
        // takes the key from the caller.
        String hmacSM3Base64 = cryptOperatorUseCase.hmacSM3(data);
        logger.debug("SM4Decrypt hmacSm3 hash:" + hmacSM3Base64);
        return hmacSM3Base64;
    }
}
