/*
 * Turns per-system maps from integer log type codes to names into lists of Dict entries, chosen by
 * a system code string; a map combining all five systems is built once at class load.
 */
package com.ralvalor.sync.util;

import com.ralvalor.log.bean.Dict;
import com.ralvalor.log.enums.AocLogType;
import com.ralvalor.log.enums.MamLogType;
import com.ralvalor.log.enums.RsbLogType;
import com.ralvalor.log.enums.UaaLogType;
import com.ralvalor.log.enums.UpmLogType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据系统区分日志字典的工具类
 */
public class LogEnumUtil {

    /**
     * When two systems share a code, the later putAll wins, so a UPM entry overrides an earlier
     * one.
     */
    public static final Map<Integer, String> SYSTEM_LOGS = new HashMap<>();

    static {
        SYSTEM_LOGS.putAll(AocLogType.AOC_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(MamLogType.MAM_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(RsbLogType.RSB_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(UaaLogType.UAA_SYSTEM_LOGS);
        SYSTEM_LOGS.putAll(UpmLogType.UPM_SYSTEM_LOGS);
    }

    /**
     * 根据系统特征码返回日志字典对照表
     * @param systemCode    系统特征码
     * @return              日志字典对照表
     */
    public static List<Dict> getLogDicts(String systemCode) {
        List<Dict> dicts;
        // A null systemCode throws NullPointerException in the string switch; any other unlisted
        // code falls through to the UPM dictionary.
        switch (systemCode) {
            case "aoc":
                dicts = getDicts(AocLogType.AOC_SYSTEM_LOGS);
                break;
            case "mam":
                dicts = getDicts(MamLogType.MAM_SYSTEM_LOGS);
                break;
            case "rsb":
                dicts = getDicts(RsbLogType.RSB_SYSTEM_LOGS);
                break;
            case "uaa":
                dicts = getDicts(UaaLogType.UAA_SYSTEM_LOGS);
                break;
            default:
                dicts = getDicts(UpmLogType.UPM_SYSTEM_LOGS);
                break;
        }
        return dicts;
    }

    /**
     * Entries follow the map's iteration order, so the list is not sorted; an empty map gives an
     * empty list.
     */
    public static List<Dict> getDicts(Map<Integer, String> systemLogs) {
        List<Dict> dicts = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : systemLogs.entrySet()) {
            dicts.add(new Dict(entry.getKey(), entry.getValue()));
        }

        return dicts;
    }

}
