/*
 * Stand-in for the settings class of the maker's crypto kit (com.ralvalor.cryptoappkit, which sits in
 * front of a crypto device, HSM or USB key), which cannot be had here: one shared instance holding
 * the settings KitConfig sets, with only the members KitConfig calls plus the two getters the
 * stand-in itself reads (hsmType, soft with its keyPath). Only the software mode (hsmType other than
 * 1 = USB key and 2 = HSM) does any work in the stand-in: see KeyManageUseCase for the key file.
 * The USB key, HSM and certificate settings are kept but not used.
 */
package com.ralvalor.cryptoappkit.domain.bean;

public class CryptoAppKitProperties {

    private static final CryptoAppKitProperties INSTANCE = new CryptoAppKitProperties();

    private boolean useSvs;
    private int hsmType;
    private Soft soft;
    private UsbKey usbKey;
    private Hsm hsm;
    private final CertInfo certInfo = new CertInfo();

    public static CryptoAppKitProperties getInstance() {
        return INSTANCE;
    }

    public void setUseSvs(boolean useSvs) {
        this.useSvs = useSvs;
    }

    public int getHsmType() {
        return hsmType;
    }

    public void setHsmType(int hsmType) {
        this.hsmType = hsmType;
    }

    public Soft getSoft() {
        return soft;
    }

    public void setSoft(Soft soft) {
        this.soft = soft;
    }

    public void setUsbKey(UsbKey usbKey) {
        this.usbKey = usbKey;
    }

    public void setHsm(Hsm hsm) {
        this.hsm = hsm;
    }

    public CertInfo getCertInfo() {
        return certInfo;
    }

    /**
     * Software mode. keyPath names the key file the stand-in reads; the key store settings are kept but not used.
     */
    public static class Soft {
        private String signKeyStoreFile;
        private String signKeyPasswd;
        private String encKeyStoreFile;
        private String encKeyPasswd;
        private String keyPath;

        public void setSignKeyStoreFile(String signKeyStoreFile) {
            this.signKeyStoreFile = signKeyStoreFile;
        }

        public void setSignKeyPasswd(String signKeyPasswd) {
            this.signKeyPasswd = signKeyPasswd;
        }

        public void setEncKeyStoreFile(String encKeyStoreFile) {
            this.encKeyStoreFile = encKeyStoreFile;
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
    }

    /**
     * USB key mode (no device here: kept, not used).
     */
    public static class UsbKey {
        private int containerNum;
        private String usbPin;
        private int usbRole;

        public void setContainerNum(int containerNum) {
            this.containerNum = containerNum;
        }

        public void setUsbPin(String usbPin) {
            this.usbPin = usbPin;
        }

        public void setUsbRole(int usbRole) {
            this.usbRole = usbRole;
        }
    }

    /**
     * HSM mode (no device here: kept, not used).
     */
    public static class Hsm {
        private String appName;
        private String yunHsmSdkConfPath;
        private int exchangeKeyIndex;
        private int signKeyIndex;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setYunHsmSdkConfPath(String yunHsmSdkConfPath) {
            this.yunHsmSdkConfPath = yunHsmSdkConfPath;
        }

        public void setExchangeKeyIndex(int exchangeKeyIndex) {
            this.exchangeKeyIndex = exchangeKeyIndex;
        }

        public void setSignKeyIndex(int signKeyIndex) {
            this.signKeyIndex = signKeyIndex;
        }
    }

    /**
     * Certificate checking settings (kept, not used).
     */
    public static class CertInfo {
        private int certValidityType;
        private String crlFileCachePath;
        private String ldapIp;
        private String ldapPort;
        private String crlDn;
        private String rootCertPath;
        private String certChainFilePath;

        public void setCertValidityType(int certValidityType) {
            this.certValidityType = certValidityType;
        }

        public void setCrlFileCachePath(String crlFileCachePath) {
            this.crlFileCachePath = crlFileCachePath;
        }

        public void setLdapIp(String ldapIp) {
            this.ldapIp = ldapIp;
        }

        public void setLdapPort(String ldapPort) {
            this.ldapPort = ldapPort;
        }

        public void setCrlDn(String crlDn) {
            this.crlDn = crlDn;
        }

        public void setRootCertPath(String rootCertPath) {
            this.rootCertPath = rootCertPath;
        }

        public void setCertChainFilePath(String certChainFilePath) {
            this.certChainFilePath = certChainFilePath;
        }
    }
}
