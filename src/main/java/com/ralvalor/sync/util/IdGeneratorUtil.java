/*
 * Generates ids: numeric ones that only grow within one JVM, their string form, and random UUIDs
 * without dashes.
 */
package com.ralvalor.sync.util;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 主键生成工具：按时间递增的数字主键(毫秒时间戳 * 1000 + 序号)，以及UUID
 */
public class IdGeneratorUtil {

    private static final AtomicLong LAST_ID = new AtomicLong();

    private IdGeneratorUtil() {
    }

    /**
     * 同一JVM内唯一且递增
     */
    public static Long nextIdNum() {
        long candidate = System.currentTimeMillis() * 1000;
        // Atomically takes the larger of last+1 and now*1000. Example: at 5 ms the id is 5000, a
        // second call in that ms gives 5001, and at 6 ms the next id is 6000. Past 1000 calls in
        // one ms, the ids run ahead of the clock but stay unique.
        return LAST_ID.updateAndGet(last -> Math.max(last + 1, candidate));
    }

    public static String nextIdStr() {
        return String.valueOf(nextIdNum());
    }

    public static String nextUUID() {
        // Removing the dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
