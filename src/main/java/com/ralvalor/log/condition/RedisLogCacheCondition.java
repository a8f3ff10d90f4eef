/*
 * Spring condition that matches when the log.cache.type property is unset, empty or equal to redis
 * in any letter case. It reads the property from the condition context's environment.
 */
package com.ralvalor.log.condition;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;
import org.springframework.stereotype.Component;

/**
 * 日志缓存类型
 */
@Component
public class RedisLogCacheCondition implements Condition {
    @Autowired
    private Environment environment;
    private String LOG_CACHE_TYPE_KEY = "log.cache.type";

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        // @Conditional makes its own instance, not the bean, so environment is null there.
        String logCacheType = context.getEnvironment().getProperty(LOG_CACHE_TYPE_KEY, "");
        // An absent key resolves to the empty default and so also matches. For example, REDIS
        // matches and local does not.
        return "".equals(logCacheType) || logCacheType.equalsIgnoreCase("redis");
    }
}
