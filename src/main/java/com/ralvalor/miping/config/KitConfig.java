/*
 * Builds the crypto kit's configuration and its operator and key-manager beans from CryptoConfig.
 * The properties bean sets useSvs to false, stores the mode and attaches one mode group chosen by
 * hsmType. It copies the certificate settings only when validity checking is on. DependsOn fixes
 * the creation order: properties, then operator, then key manager. Both use cases are built with
 * no arguments.
 */
package com.ralvalor.miping.config;

import com.ralvalor.cryptoappkit.domain.bean.CryptoAppKitProperties;
import com.ralvalor.cryptoappkit.usecase.crypt.CryptOperatorUseCase;
import com.ralvalor.cryptoappkit.usecase.keymanage.KeyManageUseCase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Configuration
public class KitConfig {

    private static final Logger logger = LoggerFactory.getLogger(KitConfig.class.getSimpleName());

    @Autowired
    CryptoConfig cryptoConfig;

    @Bean(name = "cryptoAppKitProperties")
    public CryptoAppKitProperties cryptoAppKitProperties() {
        // Fills the object returned by CryptoAppKitProperties.getInstance() rather than a newly
        // built one.
        CryptoAppKitProperties cryptoAppKitProperties = CryptoAppKitProperties.getInstance();
        cryptoAppKitProperties.setUseSvs(false);
        cryptoAppKitProperties.setHsmType(cryptoConfig.getHsmType());

        // For example, hsmType 2 attaches only the hardware-module group, while 0, 3 or any other
        // value except 1 or 2 falls through to soft mode.
        switch (cryptoConfig.getHsmType()) {
            case 1:
                cryptoAppKitProperties.setUsbKey(usbConfig());
                break;
            case 2:
                cryptoAppKitProperties.setHsm(hsmConfig());
                break;
            default:
                cryptoAppKitProperties.setSoft(softConfig());
        }

        CryptoAppKitProperties.CertInfo certInfo = cryptoAppKitProperties.getCertInfo();
        certInfo.setCertValidityType(cryptoConfig.getCertValidityType());
        // The validity type is always stored, but 0 leaves the CRL, LDAP, root and chain fields on
        // CertInfo unset.
        if (cryptoConfig.getCertValidityType() != 0) {
            certConfig(certInfo);
        }
        return cryptoAppKitProperties;
    }

    /**
     * Each helper builds a fresh group from the CryptoConfig getters. The switch above calls only
     * one of the three.
     */
    private CryptoAppKitProperties.Soft softConfig() {
        CryptoAppKitProperties.Soft soft = new CryptoAppKitProperties.Soft();
        soft.setSignKeyStoreFile(cryptoConfig.getSignKeyStoreFile());
        soft.setSignKeyPasswd(cryptoConfig.getSignKeyPasswd());
        soft.setEncKeyStoreFile(cryptoConfig.getEncKeyStoreFile());
        soft.setEncKeyPasswd(cryptoConfig.getEncKeyPasswd());
        soft.setKeyPath(cryptoConfig.getKeyPath());
        return soft;
    }

    private CryptoAppKitProperties.UsbKey usbConfig() {
        CryptoAppKitProperties.UsbKey usbKey = new CryptoAppKitProperties.UsbKey();
        usbKey.setContainerNum(cryptoConfig.getContainerNum());
        usbKey.setUsbPin(cryptoConfig.getUsbPin());
        usbKey.setUsbRole(cryptoConfig.getUsbRole());
        return usbKey;
    }

    private CryptoAppKitProperties.Hsm hsmConfig() {
        CryptoAppKitProperties.Hsm hsm = new CryptoAppKitProperties.Hsm();
        hsm.setAppName(cryptoConfig.getAppName());
        hsm.setYunHsmSdkConfPath(cryptoConfig.getHsmSdkConf());
        hsm.setExchangeKeyIndex(cryptoConfig.getExchangeKeyIndex());
        hsm.setSignKeyIndex(cryptoConfig.getSignKeyIndex());
        return hsm;
    }

    /**
     * Writes into the CertInfo already held by the properties object, so nothing has to be set
     * back.
     */
    private void certConfig(CryptoAppKitProperties.CertInfo certInfo) {
        certInfo.setCrlFileCachePath(cryptoConfig.getCrlFileCachePath());
        certInfo.setLdapIp(cryptoConfig.getLdapIp());
        certInfo.setLdapPort(cryptoConfig.getLdapPort());
        certInfo.setCrlDn(cryptoConfig.getCrlDn());
        certInfo.setRootCertPath(cryptoConfig.getRootCertPath());
        certInfo.setCertChainFilePath(cryptoConfig.getCertChainFilePath());
    }

    /**
     * DependsOn makes sure the properties bean exists before this no-argument constructor runs.
     */
    @Bean(name = "cryptOperatorUseCase")
    @DependsOn("cryptoAppKitProperties")
    public CryptOperatorUseCase getCryptOperatorUseCase() {
        logger.debug("getCryptOperatorUseCase");
        return new CryptOperatorUseCase();
    }

    /**
     * Chained after the operator bean, so the key manager is created last.
     */
    @Bean(name = "keyManageUseCase")
    @DependsOn("cryptOperatorUseCase")
    public KeyManageUseCase keyManageUseCase() {
        logger.debug("KeyManageUseCase");
        return new KeyManageUseCase();
    }
}
