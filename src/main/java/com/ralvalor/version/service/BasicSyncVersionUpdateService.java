/*
 * Declares the single entry point that applies pending upgrade SQL scripts.
 */
package com.ralvalor.version.service;

public interface BasicSyncVersionUpdateService {

    /**
     * 检查执行同步程序升级脚本
     */
    void checkUpdate();
}
