package com.ralvalor.common;

import com.ralvalor.sync.bean.common.Consts;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.util.StringUtils;

/**
 * 描述：redis 调用接口统一类
 */
public class BisRedisUtil {

    private final static Logger logger = LoggerFactory.getLogger(BisRedisUtil.class);

    /**
     * 值与锁持有者相同时即刻删除锁，返回删除的个数
     */
    private final static DefaultRedisScript<Long> RELEASE_LOCK_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);



    /**
     * 获取redis
     * @return 返回值
     */
    public static StringRedisTemplate getStringRedisTemplate() {
        // The bean is looked up on every call. This needs Consts.applicationContext to have been
        // set by BasicSystemInitUtil.
        return Consts.applicationContext.getBean(StringRedisTemplate.class);
    }


    /**
     * 获取redis(加锁),
     *        成功返回true,失败返回false
     *
     * @param lockKey 键
     * @param lockValueExpires 值(过期系统当前时间毫秒)
     * @return 返回值,true加锁成功,false加锁失败
     */
    public static boolean tryLock(String lockKey, String lockValueExpires) {
        ValueOperations<String, String> opsForValue = getStringRedisTemplate().opsForValue();
        // setIfAbsent returns a Boolean. A null result would throw here when it is unboxed.
        if (opsForValue.setIfAbsent(lockKey, lockValueExpires)) {
            return true;
        }

        //查询出原有的值
        String currentValue = opsForValue.get(lockKey);

        //判断锁过期时间,并且已过期
        if (!StringUtils.isEmpty(currentValue)&& Long.parseLong(currentValue) < System.currentTimeMillis()){
            //放入新到值,当前的值最终由上一个锁给到的值为准
            String oldValue= opsForValue.getAndSet(lockKey, lockValueExpires);
            if (!StringUtils.isEmpty(oldValue)&&oldValue.equals(currentValue)){
                return true;
            }
        }
        return false;
    }




    /**
     * 设置值不存在存放值（含过期时间）
     * @param key 键
     * @param value 值
     * @param timeout 存在时间
     * @return
     */
    public static boolean tryLock(String key, String value,long timeout) {
        // The key gets a TTL in seconds. A null result would throw here when it is unboxed.
        return getStringRedisTemplate().opsForValue().setIfAbsent(key, value,timeout,TimeUnit.SECONDS);
    }


    /**
     * 释放锁
     * @param lockKey 键
     * @param lockValue 值
     * @return
     */
    public static void releaseLock(String lockKey, String lockValue) {

        try {

            //开始进行释放锁
            if (logger.isDebugEnabled()){
                logger.debug("释放锁开始lockKey:{}",lockKey);
            }

            //查询锁是否存在且是否为当前所持有的锁，比较与删除在同一脚本中原子执行
            // 原因：避免释放掉已被其他线程重新获取的锁
            // Only a caller holding the exact stored value clears the lock. A null lockValue
            // matches no lock and clears nothing.
            getStringRedisTemplate().execute(RELEASE_LOCK_SCRIPT, Collections.singletonList(lockKey), lockValue);
            if (logger.isDebugEnabled()){
                logger.debug("释放锁结束lockKey:{}",lockKey);
            }
        }catch (Exception ee){
            logger.error("redis lockKey:【{}】lockValue:【{}】删除失败", lockKey, lockValue, ee);
        }
    }



    /**
     * 描述：为锁续期，重新设置过期时间
     * @param lockKey 锁
     * @param seconds 秒值
     */
    public static void renewalLock(String lockKey,long seconds){
        // expire has no effect on a key that no longer exists, so renewing after expiry does not
        // recreate the lock.
        getStringRedisTemplate().opsForValue().getOperations().expire(lockKey,seconds,TimeUnit.SECONDS);
    }

    /**
     * 获取锁过期毫秒值
     * @param seconds 秒值
     */
    public static String getExpireMillis(long seconds){
        // For example, seconds=30 at time 1,000,000 ms gives "1030000".
        return String.valueOf(System.currentTimeMillis()+seconds*1000L);
    }


}
