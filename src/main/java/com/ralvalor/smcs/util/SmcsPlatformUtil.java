/*
 * Reads the settings used for platform reporting from the Spring Environment, and returns a fixed
 * default for most keys when they are not configured. The system code comes from
 * BasicSystemInitUtil. getRegionalismCode and getNetWorkCode pass that code through
 * RegionalismEnum or NetworkEnum to get a property key, then read the area code stored under that
 * key. reportSmcsSwitch turns the string switch into a boolean for callers that gate uploading.
 */
package com.ralvalor.smcs.util;

import com.ralvalor.common.BasicSystemInitUtil;
import com.ralvalor.smcs.enums.NetworkEnum;
import com.ralvalor.smcs.enums.RegionalismEnum;

import org.apache.http.util.TextUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class SmcsPlatformUtil {

    @Autowired
    private Environment environment;

    @Autowired
    private BasicSystemInitUtil basicSystemInitUtil;

    /**
     * 获取当前系统对应的平台
     */
    public String getSystemCode(){
        return basicSystemInitUtil.getSystemCode();
    }

    /**
     * smcs上传开关
     */
    public String getSmcsSwitch() {
        return environment.getProperty("smcs.switch", "off");
    }

    public String  getWebUrl(){
        return environment.getProperty("smcs.web.url","/index.html");
    }

    public String  getMiddlewares(){
        return environment.getProperty("smcs.middle.wares","无");
    }

    public String getOwnerName() {
        return environment.getProperty("smcs.owner.name", "技术支持");
    }

    public String getOwnerPhone() {
        return environment.getProperty("smcs.owner.phone", "400-000-0000");
    }

    /**
     * smcs上传开关是否打开
     */
    public boolean reportSmcsSwitch() {
        // Only the exact lowercase "on" enables reporting; "ON", " on", or an unset key (which
        // becomes "off") all give false.
        return "on".equals(getSmcsSwitch());
    }

    public String getSmcsUrl() {
        // Unlike the other getters this one has no default, so it returns null when
        // smcs.server.url is unset.
        return environment.getProperty("smcs.server.url");
    }

    public String getDevelopLanguage() {
        return environment.getProperty("smcs.develop.language", "Java,vue");
    }

    /**
     * 获取当前系统部署的行政区域编码
     */
    public String getRegionalismCode(){
        String systemCode = getSystemCode();
        // TextUtils.isEmpty treats null and "" alike, so either one skips the enum lookup and
        // falls through to the empty result.
        if(!TextUtils.isEmpty(systemCode)){
            String regionalismCodeKey = RegionalismEnum.getRegionalismCode(systemCode);
            if(!TextUtils.isEmpty(regionalismCodeKey)){
                // The enum yields the name of a property, not the code itself; if that property is
                // unset the result is also "".
                return environment.getProperty(regionalismCodeKey,"");
            }
        }
        return "";
    }

    /**
     * 获取当前系统部署的网络区域编码
     */
    public String getNetWorkCode(){
        String systemCode = getSystemCode();
        if(!TextUtils.isEmpty(systemCode)){
            // This holds the property key for the network area code; lookup and fallbacks work
            // the same way as in getRegionalismCode.
            String networkCodeKey = NetworkEnum.getNetWorkCode(systemCode);
            if(!TextUtils.isEmpty(networkCodeKey)){
                return environment.getProperty(networkCodeKey,"");
            }
        }
        return "";
    }

}
