package com.ralvalor.miping;

import com.ralvalor.miping.exception.CryptException;

public interface CryptManager {
    /**
     * 查看密钥是否初始化
     *
     * @return
     */
    boolean isInit();

    /**
     * 获取指定长度的随机数
     *
     * @param len
     * @return
     * @throws CryptException
     */
    String genRandom(int len) throws CryptException;

    /**
     * sm3摘要
     *
     * @param data
     * @return
     */
    String sm3(String data) throws CryptException;


    /**
     * 计算hmac
     *
     * @param data
     * @return
     */
    String hmacSm3(String data) throws CryptException;

    /**
     * 使用指定密钥计算hmac
     *
     * @param key
     * @param data
     * @return
     */
    String hmac(String key, String data);

    /**
     * SM4加密
     *
     * @param data
     * @return
     * @throws CryptException
     */
    String SM4Encrypt(String data) throws CryptException;

    /**
     * SM4解密
     *
     * @param data
     * @return
     * @throws CryptException
     */
    String SM4Decrypt(String data) throws CryptException;

}
