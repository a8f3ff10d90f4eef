/*
 * Maps a system code to a list of Dict pairs built from one of the per-system log-type maps, and
 * merges seven of those maps into one shared lookup table when the class loads. getLogDicts picks
 * the map by code and hands it to getDicts, which copies each key and text into a new Dict.
 */
package com.ralvalor.log.util;

import com.ralvalor.log.bean.Dict;
import com.ralvalor.log.enums.AocLogType;
import com.ralvalor.log.enums.MamLogType;
import com.ralvalor.log.enums.MsgsLogType;
import com.ralvalor.log.enums.RsbLogType;
import com.ralvalor.log.enums.UaaLogType;
import com.ralvalor.log.enums.UpmLogType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogEnumUtil {

    private static final String AOC_CODE = "aoc";
    private static final String MAM_CODE = "mam";
    private static final String MAM_ANDROID_CODE = "mam_android";
    private static final String RSB_CODE = "rsb";
    private static final String UAA_CODE = "uaa";
    private static final String MSGS_SYSTEM_CODE = "msgs";
    private static final String MSGS_APP_CLIENT_CODE = "msgs_appClient";
    private static final String MSGS_SERVER_CLIENT_CODE = "msgs_serverClient";

    /**
     * Filled once by the static block below; if two source maps share a key, the map added later
     * wins. It holds neither the MSGS app-client map nor the server-client map.
     */
    public static final Map<Integer, String> SYSTEM_LOGS = new HashMap<>();

    static {
        SYSTEM_LOGS.putAll(AocLogType.AOC_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(MamLogType.MAM_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(RsbLogType.RSB_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(UaaLogType.UAA_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(UpmLogType.UPM_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(MamLogType.MAM_ANDROID_LOGS);
        SYSTEM_LOGS.putAll(MsgsLogType.MSGS_SYSTEM_LOGS);
    }

    /**
     * 根据系统编码获取对应的日志类型字典
     * @param systemCode 系统编码
     * @return List<Dict> 日志类型字典
     */
    public static List<Dict> getLogDicts(String systemCode) {

        // A null code throws NullPointerException from the String switch. Any other unmatched
        // code, including "upm", for which no constant exists, falls to the UPM map.
        switch (systemCode){
            case AOC_CODE: return getDicts(AocLogType.AOC_SYSTEM_LOGS);
            case MAM_CODE: return getDicts(MamLogType.MAM_SYSTEM_LOGS);
            case MAM_ANDROID_CODE: return getDicts(MamLogType.MAM_ANDROID_LOGS);
            case RSB_CODE: return getDicts(RsbLogType.RSB_SYSTEM_LOGS);
            case UAA_CODE: return getDicts(UaaLogType.UAA_SYSTEM_LOGS);
            case MSGS_SYSTEM_CODE: return getDicts(MsgsLogType.MSGS_SYSTEM_LOGS);
            case MSGS_APP_CLIENT_CODE: return getDicts(MsgsLogType.MSGS_APP_CLIENT_LOG_TYPE);
            case MSGS_SERVER_CLIENT_CODE: return getDicts(MsgsLogType.MSGS_APP_SERVER_LOG_TYPE);
            default: return getDicts(UpmLogType.UPM_SYSTEM_LOGS); // 默认是UPM

        }
    }

    /**
     * Returns a new list in the map's own iteration order, one Dict per entry; an empty map gives
     * an empty list.
     */
    public static List<Dict> getDicts(Map<Integer, String> systemLogs) {
        List<Dict> dicts = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : systemLogs.entrySet()) {
            dicts.add(new Dict(entry.getKey(), entry.getValue()));
        }

        return dicts;
    }

}
