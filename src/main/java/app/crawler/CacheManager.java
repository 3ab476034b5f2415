/*
 * Process-wide singleton with two concurrent maps: a general object cache by key, and a string
 * config map that getConfigMap hands out live. getMap creates a named sub-map inside the object
 * cache on first use.
 */
package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The node's cache. Its config map holds settings that overlay system.properties.
 */
public final class CacheManager {

    private static final CacheManager instance = new CacheManager();

    private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

    private final Map<String, String> configMap = new ConcurrentHashMap<String, String>();

    public static CacheManager getInstance() {
        return instance;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <V> Map<String, V> getMap(String key) {
        // computeIfAbsent makes creation atomic, so two threads asking for a new key get the same
        // map. A key already holding a non-map value throws ClassCastException here.
        return (Map<String, V>) cache.computeIfAbsent(key, k -> new ConcurrentHashMap<String, V>());
    }
}
