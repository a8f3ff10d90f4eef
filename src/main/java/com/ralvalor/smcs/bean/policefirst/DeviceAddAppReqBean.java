/*
 * Request body describing one app installed on a terminal: the terminal, the package and display
 * names, both version forms, the size and the first install time. It has plain getters and setters
 * with no checks.
 */
package com.ralvalor.smcs.bean.policefirst;

/**
 * 终端应用信息（/cmc/api/v1/mdm/devices/apps）
 */
public class DeviceAddAppReqBean {

    /** 终端ID */
    private String terminalId;

    /** 应用包名 */
    private String packageName;

    /** 应用名称 */
    private String appName;

    /** 版本名称 */
    private String versionName;

    /** 版本号 */
    private String versionCode;

    /** 应用大小 */
    private Long appSize;

    /** 首次安装时间（毫秒数） */
    private Long firstInstallTime;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * versionCode is kept as a String even though it is a version number, so callers must convert
     * any numeric code to text before setting it.
     */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Boxed Long; null means the size is unknown rather than zero. This class fixes no unit for
     * it.
     */
    public Long getAppSize() {
        return appSize;
    }

    public void setAppSize(Long appSize) {
        this.appSize = appSize;
    }

    public Long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(Long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }
}
