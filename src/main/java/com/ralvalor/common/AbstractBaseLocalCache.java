/*
 * Wraps a Guava LoadingCache whose misses are filled by the subclass's loadData, so a subclass
 * only says how to fetch one value and picks a constructor for no bound, write expiry, an entry
 * count or a total weight. Reads go through getCache, which turns any load failure into null,
 * while put, invalidate and refresh act on the same cache.
 */
package com.ralvalor.common;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.Weigher;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述：本地维护缓存
 */
public abstract class AbstractBaseLocalCache<K,V> {


    //本地缓存
    private LoadingCache<K, V> cache;


    /**
     * 构造方法
     */
    public  AbstractBaseLocalCache(){
        // No eviction limit is set, so entries leave only through invalidate or invalidateAll.
        cache=CacheBuilder.newBuilder().build(new CacheLoader<K, V>() {
              @Override
              public V load(K k) throws Exception {
                  return loadData(k);
              }
          });
    }

    /**
     * 构造方法,默认过期时间
     *
     * @param duration 过期时间
     * @param timeUtil 过期时间单位
     */
    public AbstractBaseLocalCache(long duration, TimeUnit timeUtil){
        // Each entry expires the given time after its last put or load; for example, 5 and MINUTES
        // drops a value five minutes after it was written, and the next getCache calls loadData
        // again.
        cache = CacheBuilder.newBuilder().expireAfterWrite(duration,timeUtil).build(new CacheLoader<K, V>() {
            @Override
            public V load(K k) throws Exception {
                return loadData(k);
            }
        });
    }


    /**
     * 限制缓存的大小
     *
     * @param maxSize 缓存最大值
     */
    public AbstractBaseLocalCache(long maxSize){
        cache = CacheBuilder.newBuilder().maximumSize(maxSize).build(new CacheLoader<K, V>() {
            @Override
            public V load(K k) throws Exception {
                return loadData(k);
            }
        });
    }


    /**
     * 限制总共占用的内存
     *
     * @param maxWeight 能缓存的最大权值总和,
     * @param weigher 计算权值
     */
    public AbstractBaseLocalCache(long maxWeight, Weigher<K, V> weigher){
        // The weigher's result for each entry counts toward maxWeight, and entries are evicted
        // once the sum would pass it.
        cache = CacheBuilder.newBuilder().maximumWeight(maxWeight).weigher(weigher).build(new CacheLoader<K, V>() {
            @Override
            public V load(K k) throws Exception {
                return loadData(k);
            }
        });
    }

    /**
     * 描述：根据key去加载数据,由子类实现
     * @param key
     * @return 返回值
     */
    protected abstract V loadData(K key);

    /**
     * 根据key获取缓存值,加载失败时返回null
     * @param key
     * @return 返回值
     */
    public V getCache(K key){
        V v=null;
        try {
            // A miss runs loadData on this thread. If it throws or returns null, Guava throws, the
            // catch discards the exception and null is returned, so null stands for both cases.
            v=cache.get(key);
        }catch (Exception e){
        }
        return v;
    }

    /**
     * key-value放入到缓存中
     * @param k 键
     * @param v 数据
     */
    public void put(K k,V v){
        cache.put(k,v);
    }


    /**
     * 自定义缓存失效
     * @param k 键
     */
    public void invalidate(K k){
        cache.invalidate(k);
    }

    /**
     * 自定义缓存批量失效
     * @param k 键集合
     */
    public void invalidateAll(List<K> k){
        cache.invalidateAll(k);
    }

    /**
     * 自定义缓存全部失效
     */
    public void invalidateAll(){
        cache.invalidateAll();
    }

    /**
     * 刷新指定键的缓存
     * @param k 键
     */
    public void refresh(K k){
        cache.refresh(k);
    }


}
