package com.ralvalor.log.service.impl;

import com.alibaba.fastjson.JSON;
import com.ralvalor.log.bean.LogCacheBean;
import com.ralvalor.log.bean.LogCacheKey;
import com.ralvalor.log.handler.LogHandlerFactory;
import com.ralvalor.log.service.LogCacheService;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * base redis 的缓存实现
 */
@Service
public class RedisLogCacheServiceImpl implements LogCacheService {

    private static final Logger logger = LoggerFactory.getLogger(RedisLogCacheServiceImpl.class);

    /**
     * This stays null when no Redis template bean exists.
     */
    @Autowired(required = false)
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public void cacheLog(LogCacheBean logCacheBean) {
        try {
            // Pushing to the tail while the consumer pops from the head keeps entries in first-in,
            // first-out order.
            stringRedisTemplate.opsForList().rightPush(LogCacheKey.getLogCacheKey(), JSON.toJSONString(logCacheBean));
        } catch (Exception e) {
            // A failure is only logged. The entry is dropped and the caller is not told.
            logger.error("缓存日志失败【基于Redis缓存】:" , e);
        }
    }

    @Override
    public void consumeLog() {
        ListOperations<String, String> stringStringListOperations = stringRedisTemplate.opsForList();
        // 循环消费缓存中的数据
        String json = null;
        // Never returns, so this occupies the calling thread for good.
        while (true) {
            try {
                            // 从队列头取出一条日志 -->  5秒超时时间
                json = stringStringListOperations
                        .leftPop(LogCacheKey.getLogCacheKey(), 5, TimeUnit.SECONDS);
                // A null pop means the 5-second wait timed out. Null and blank entries both lead
                // to a 2-second pause before retrying.
                if (null == json || "".equals(json.trim())) {
                    // 睡眠2秒
                    Thread.sleep(2000);
                    continue;
                }
                // 转换为Bean
                LogCacheBean logCacheBean = JSON.parseObject(json, LogCacheBean.class);
                // 处理日志
                LogHandlerFactory.dispatchListener(logCacheBean);
            } catch (Exception e) {
                // 记录日志
                logger.error("消费日志失败【基于Redis缓存】:" , e);
            }
        }
    }



}
