/*
 * Holds the crypto settings read from the Spring environment under the crypto.* keys, one field
 * per key. The groups cover soft keys, a USB key, a hardware module and certificate checking.
 * Every placeholder without a default must resolve at startup, or the context fails to start, even
 * for groups the chosen mode never uses. KitConfig reads these values through the getters to fill
 * the kit's properties.
 */
package com.ralvalor.miping.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CryptoConfig {
    /**
     * Chooses the key mode. KitConfig treats 1 as USB key, 2 as hardware module and any other
     * value as soft keys, and only that mode's group below is copied on.
     */
    @Value("${crypto.hsm.type}")
    private int hsmType;

    //软模式配置
    @Value("${crypto.soft.sign.cert.file}")
    private String signKeyStoreFile;
    /**
     * Soft mode only: both keystore files, their passwords and keyPath are copied on only when
     * hsmType is neither 1 nor 2.
     */
    @Value("${crypto.soft.sign.cert.file.pwd}")
    private String signKeyPasswd;

    @Value("${crypto.soft.enc.cert.file}")
    private String encKeyStoreFile;
    @Value("${crypto.soft.enc.cert.file.pwd}")
    private String encKeyPasswd;

    /**
     * Passed to the kit's soft group as its key path.
     */
    @Value("${crypto.soft.key.path}")
    private String keyPath;

    //USB模式配置
    @Value("${crypto.usb.container.num}")
    private int containerNum;
    /**
     * USB mode only (hsmType 1), together with containerNum and usbRole.
     */
    @Value("${crypto.usb.pin}")
    private String usbPin;
    @Value("${crypto.usb.role}")
    private int usbRole;

    //硬模式配置
    @Value("${crypto.hsm.exchange.key.index}")
    private int exchangeKeyIndex;
    /**
     * Hardware-module mode only (hsmType 2). The two indexes and the app name go to the kit's hsm
     * group, and hsmSdkConf becomes its SDK configuration path.
     */
    @Value("${crypto.hsm.sign.key.index}")
    private int signKeyIndex;
    @Value("${crypto.hsm.sdk.conf}")
    private String hsmSdkConf;
    @Value("${crypto.hsm.app.name}")
    private String appName;

    //证书配置
    @Value("${crypto.cert.validity.type}")
    private int certValidityType;
    /**
     * Like the LDAP, CRL and chain settings, the root certificate path reaches the kit only when
     * certValidityType is not 0.
     */
    @Value("${crypto.cert.root.file}")
    private String rootCertPath;

    // LDAP 配置
    @Value("${crypto.cert.crl.ldap.ip}")
    private String ldapIp;
    /**
     * Kept as a String and passed on unparsed, so a port that is not a number is not caught here.
     */
    @Value("${crypto.cert.crl.ldap.port}")
    private String ldapPort;
    /**
     * Copied to the kit's CertInfo next to the LDAP address and port.
     */
    @Value("${crypto.cert.crl.dn}")
    private String crlDn;

    // OCSP
    @Value("")
    private String ocspUrl;

    // 证书链文件路径
    @Value("${crypto.cert.chain.file}")
    private String certChainFilePath;

    // CRL 缓存文件路径
    @Value("${crypto.cert.crl.cache.path}")
    private String crlFileCachePath;

    /**
     * KitConfig reads this twice: once to copy into the kit properties and once to choose the mode
     * branch.
     */
    public int getHsmType() {
        return hsmType;
    }

    /**
     * The setters change only this bean. The kit properties, once built, keep the values they
     * copied.
     */
    public void setHsmType(int hsmType) {
        this.hsmType = hsmType;
    }

    public String getSignKeyStoreFile() {
        return signKeyStoreFile;
    }

    public void setSignKeyStoreFile(String signKeyStoreFile) {
        this.signKeyStoreFile = signKeyStoreFile;
    }

    public String getSignKeyPasswd() {
        return signKeyPasswd;
    }

    public void setSignKeyPasswd(String signKeyPasswd) {
        this.signKeyPasswd = signKeyPasswd;
    }

    public String getEncKeyStoreFile() {
        return encKeyStoreFile;
    }

    public void setEncKeyStoreFile(String encKeyStoreFile) {
        this.encKeyStoreFile = encKeyStoreFile;
    }

    public String getEncKeyPasswd() {
        return encKeyPasswd;
    }

    public void setEncKeyPasswd(String encKeyPasswd) {
        this.encKeyPasswd = encKeyPasswd;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public int getContainerNum() {
        return containerNum;
    }

    public void setContainerNum(int containerNum) {
        this.containerNum = containerNum;
    }

    public String getUsbPin() {
        return usbPin;
    }

    public void setUsbPin(String usbPin) {
        this.usbPin = usbPin;
    }

    public int getUsbRole() {
        return usbRole;
    }

    public void setUsbRole(int usbRole) {
        this.usbRole = usbRole;
    }

    public int getExchangeKeyIndex() {
        return exchangeKeyIndex;
    }

    public void setExchangeKeyIndex(int exchangeKeyIndex) {
        this.exchangeKeyIndex = exchangeKeyIndex;
    }

    public int getSignKeyIndex() {
        return signKeyIndex;
    }

    public void setSignKeyIndex(int signKeyIndex) {
        this.signKeyIndex = signKeyIndex;
    }

    public String getHsmSdkConf() {
        return hsmSdkConf;
    }

    public void setHsmSdkConf(String hsmSdkConf) {
        this.hsmSdkConf = hsmSdkConf;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * A value of 0 makes KitConfig skip copying the certificate group; any other value copies all
     * of it.
     */
    public int getCertValidityType() {
        return certValidityType;
    }

    public void setCertValidityType(int certValidityType) {
        this.certValidityType = certValidityType;
    }

    public String getRootCertPath() {
        return rootCertPath;
    }

    public void setRootCertPath(String rootCertPath) {
        this.rootCertPath = rootCertPath;
    }

    public String getLdapIp() {
        return ldapIp;
    }

    public void setLdapIp(String ldapIp) {
        this.ldapIp = ldapIp;
    }

    public String getLdapPort() {
        return ldapPort;
    }

    public void setLdapPort(String ldapPort) {
        this.ldapPort = ldapPort;
    }

    public String getCrlDn() {
        return crlDn;
    }

    public void setCrlDn(String crlDn) {
        this.crlDn = crlDn;
    }

    public String getOcspUrl() {
        return ocspUrl;
    }

    public void setOcspUrl(String ocspUrl) {
        this.ocspUrl = ocspUrl;
    }

    public String getCertChainFilePath() {
        return certChainFilePath;
    }

    public void setCertChainFilePath(String certChainFilePath) {
        this.certChainFilePath = certChainFilePath;
    }

    /**
     * Copied only with the rest of the certificate group, so it is ignored while certValidityType
     * is 0.
     */
    public String getCrlFileCachePath() {
        return crlFileCachePath;
    }

    public void setCrlFileCachePath(String crlFileCachePath) {
        this.crlFileCachePath = crlFileCachePath;
    }
}
