/*
 * Uses a Redis list as a queue. cacheLog right-pushes each bean as JSON, and consumeLog starts a
 * loop on the pool that left-pops entries, parses them and hands each one to the listener dispatch
 * and then the handler factory. clearLog schedules a periodic cleanup on the same pool, guarded by
 * a Redis lock so one instance does the work per cycle. destroy shuts the pool down, which ends
 * the consume loop and cancels the cleanup schedule.
 */
package com.ralvalor.log.service.impl;

import com.alibaba.fastjson.JSON;
import com.ralvalor.common.BisRedisUtil;
import com.ralvalor.common.RedisKeyConst;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.bean.LogCacheKey;
import com.ralvalor.log.condition.RedisLogCacheCondition;
import com.ralvalor.log.handler.BasicLogClearHandler;
import com.ralvalor.log.handler.BasicLogHandlerFactory;
import com.ralvalor.log.handler.LogHandlerFactory;
import com.ralvalor.log.service.BasicLogCacheService;
import com.ralvalor.log.service.LogCacheService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * base redis 的缓存实现，LogCacheService与BasicLogCacheService共用（log.cache.type为空或redis时）
 */
@Service
@Conditional(RedisLogCacheCondition.class)
public class RedisLogCacheServiceImpl implements LogCacheService, BasicLogCacheService {

    /**
     * This logger hides the interface's logger field, so messages here are logged under this class
     * name.
     */
    private static final Logger logger = LoggerFactory.getLogger(RedisLogCacheServiceImpl.class);

    /**
     * Optional injection: with no template bean this stays null, and cacheLog then catches the
     * resulting exception and only logs it.
     */
    @Autowired(required = false)
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Lazy: BasicLogHandlerFactory needs this service itself, so it is looked up at first use.
     */
    @Lazy
    @Autowired
    private BasicLogHandlerFactory basicLogHandlerFactory;

    @Autowired
    private BasicLogClearHandler basicLogClearHandler;

    @Autowired
    private Environment environment;

    /**
     * Daemon threads: one for the consuming loop, one for the clearing schedule.
     */
    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "basic-log");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void cacheLog(LogCacheBean logCacheBean) {
        // Any Redis failure is caught here, so it never propagates to the code that is logging.
        try {
            // Pushing on the right while the consumer pops from the left keeps entries in
            // first-in, first-out order.
            stringRedisTemplate.opsForList().rightPush(LogCacheKey.getLogCacheKey(), JSON.toJSONString(logCacheBean));
        } catch (Exception e) {
            logger.error("缓存日志失败【基于Redis缓存】:" , e);
        }
    }

    @Override
    public void consumeLog() {
        // Called during start, so the loop runs on its own thread until this bean is destroyed.
        executorService.execute(() -> {
            ListOperations<String, String> stringStringListOperations = stringRedisTemplate.opsForList();
            // 循环消费缓存中的数据
            String json = null;
            // shutdownNow in destroy interrupts the blocking pop or sleep; the exception is caught
            // and logged, and this check then ends the loop.
            while (!executorService.isShutdown()) {
                try {
                                // 从队列头取出一条日志 -->  5秒超时时间
                    json = stringStringListOperations
                            .leftPop(LogCacheKey.getLogCacheKey(), 5, TimeUnit.SECONDS);
                    // Null means the 5-second blocking pop timed out on an empty list, and blank
                    // entries are skipped the same way; with the extra 2-second sleep an empty
                    // queue is polled about every 7 seconds.
                    if (null == json || "".equals(json.trim())) {
                        // 睡眠2秒
                        Thread.sleep(2000);
                        continue;
                    }
                    // 转换为Bean
                    LogCacheBean logCacheBean = JSON.parseObject(json, LogCacheBean.class);
                    // 处理日志
                    LogHandlerFactory.dispatchListener(logCacheBean);
                    // The entry has already been removed from the list, so if dispatch or handling
                    // throws, the catch below logs it and the entry is not retried; a dispatch
                    // failure also skips the factory.
                    basicLogHandlerFactory.handlerLog(logCacheBean);
                } catch (Exception e) {
                    // 记录日志
                    logger.error("消费日志失败【基于Redis缓存】:" , e);
                }
            }
        });
    }

    /**
     * Every log.clear.frequency seconds (default one day), the instance that gets the Redis lock
     * deletes old log rows and then blanks old log fields.
     */
    @Override
    public void clearLog() {
        // The value is in seconds and the default 86400 is 24 hours; a non-numeric value throws
        // here, before anything is scheduled.
        long frequency = Long.parseLong(environment.getProperty("log.clear.frequency", "86400"));
        // The first run comes one full period after start, and each later run starts that long
        // after the previous one finishes, so a slow cleanup pushes later runs back.
        executorService.scheduleWithFixedDelay(() -> {
            String lockKey = RedisKeyConst.getLockClearLogTableKey();
            String lockValue = BisRedisUtil.getExpireMillis(frequency);
            boolean lock = false;
            try {
                // Only the instance whose tryLock succeeds cleans up in this cycle; the others
                // skip it.
                lock = BisRedisUtil.tryLock(lockKey, lockValue);
                if (lock) {
                    // Deletion runs first; if it throws, field clearing is skipped for this run.
                    basicLogClearHandler.deleteLog();
                    basicLogClearHandler.clearLogField();
                }
            } catch (Exception e) {
                // Caught so that a failed run does not cancel the later ones.
                logger.error("清除日志失败:", e);
            } finally {
                // The lock is released only when this run acquired it, using the same key and
                // value.
                if (lock) {
                    BisRedisUtil.releaseLock(lockKey, lockValue);
                }
            }
        }, frequency, frequency, TimeUnit.SECONDS);
    }

    @PreDestroy
    public void destroy() {
        // This interrupts the running consume loop and drops the pending cleanup schedule.
        executorService.shutdownNow();
    }

}
