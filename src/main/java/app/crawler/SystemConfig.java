/*
 * Holds the crawler's settings in one lazily created Properties object, loaded from the
 * system.properties resource and then overlaid with the cache manager's config map. Every getter
 * goes through getProperty, which turns an absent key into an empty string, so each typed getter
 * treats missing and empty alike and returns its built-in default. Numeric settings are parsed
 * with Integer.parseInt, and a non-numeric value throws NumberFormatException to the caller.
 */
package app.crawler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * <p>
 * It is used for managing resources inside system.properties file. This class
 * is a singleton class. Class instance must be acquired using getInstance() method.
 * </p>
 *
 */
public final class SystemConfig {

    /**
     * properties file path
     */
    public static final String PROPERTIES_FILE = "/system.properties";

    /**
     * 属性集合
     */
    private Properties properties = null;

    /**
     * singleton instance
     */
    private volatile static SystemConfig instance = null;

    /**
     * private constructor
     */
    private SystemConfig() {
        // If the resource cannot be read, the IOException is only logged and construction goes on
        // to the cache overlay.
        try {
            this.properties = PropertiesLoader.load(PROPERTIES_FILE);
        } catch (IOException e) {
            CrawlerLog.error(e);
        }
        try {
            // putAll runs after the file load, so cache values replace file values that share a
            // key; any failure here is swallowed and leaves whatever the file supplied.
            Map<String, String> config = CacheManager.getInstance().getConfigMap();
            properties.putAll(config);
        } catch (Exception e) {
            // ignore it.
        }
    }

    /**
     * 获取单例
     *
     * @return singleton instance
     */
    public static SystemConfig getInstance() {
        // The first null check avoids locking on every call; the second, inside the lock, stops
        // two threads that both saw null from building two instances; the volatile field makes the
        // constructed instance visible to other threads.
        if (instance == null) {
            synchronized (SystemConfig.class) {
                if (instance == null) {
                    instance = new SystemConfig();
                }
            }
        }
        return instance;
    }

    /**
     * url入队列, 内存缓存大小
     */
    public int getQueueCacheSize() {
        String value = getProperty("queue.cache.size");
        // getProperty never returns null, so in practice the empty-string test is what selects the
        // default of 1000.
        if (value == null || "".equals(value)) {
            return 1000;
        }
        return Integer.parseInt(value);
    }

    /**
     * Gets fetch exception times.
     */
    public int getFetchExceptionTimes() {
        String value = getProperty("url.fetch.exception.times");
        if (value == null || "".equals(value)) {
            return 1;
        }
        return Integer.parseInt(value);
    }

    /**
     * url fetch重定向最多次数
     */
    public int getFetchRedirectsTimes() {
        String value = getProperty("url.fetch.redirects.times");
        if (value == null || "".equals(value)) {
            return 15;
        }
        return Integer.parseInt(value);
    }

    /**
     * url fetch 超时秒数
     */
    public int getFetchTimeout() {
        String value = getProperty("url.fetch.timeout");
        if (value == null || "".equals(value)) {
            return 60;
        }
        return Integer.parseInt(value);
    }

    /**
     * url fetch 编码
     */
    public String getFetchEncoding() {
        String value = getProperty("url.fetch.encoding");
        if (value == null || "".equals(value)) {
            return "UTF-8";
        }
        return value;
    }

    /**
     * url fetch exception 重试次数
     */
    public int getUrlExceptionFetchTimes() {
        String value = getProperty("url.exception.fetch.times");
        if (value == null || "".equals(value)) {
            return 2;
        }
        return Integer.parseInt(value);
    }

    /**
     * URL重定向的次数
     */
    public int getRedirectsTimes() {
        String value = getProperty("redirects.times");
        if (value == null || "".equals(value)) {
            return 15;
        }
        return Integer.parseInt(value);
    }

    /**
     * 文件下载失败的重试次数
     */
    public int getFileDownloadRetryTimes() {
        String value = getProperty("file.download.rety.times");
        if (value == null || "".equals(value)) {
            return 3;
        }
        return Integer.parseInt(value);
    }

    /**
     * 关闭前等待的时间
     */
    public int getQueueShutdownTimeout() {
        String value = getProperty("queue.shutdown.timeout");
        if (value == null || "".equals(value)) {
            return 10;
        }
        return Integer.parseInt(value);
    }

    /**
     * 同时上线程数
     */
    public int getQueueConcurrentSize() {
        String value = getProperty("queue.concurrent.size");
        if (value == null || "".equals(value)) {
            return 10;
        }
        return Integer.parseInt(value);
    }

    /**
     * 每次删除的记录数
     */
    public int getDbRemoveLimit() {
        String value = getProperty("db.remove.limit");
        if (value == null || "".equals(value)) {
            return 1000;
        }
        return Integer.parseInt(value);
    }

    /**
     * System env.
     */
    public String getSystemEnv() {
        // Unlike the defaulted getters, these plain accessors return an empty string when the key
        // is absent.
        return getProperty("system.env");
    }

    /**
     * 队列存储方式
     */
    public String getQueueStore() {
        return getProperty("queue.store");
    }

    /**
     * 队列为redis情况下，redis的ip和端口（取第一个地址）
     */
    public Map<String, String> getQueueStoreRedis() {
        // Only the first comma-separated host:port pair is used, because the loop returns on its
        // first pass; "hostA:6379,hostB:6380" yields ip hostA and port 6379. A pair without a
        // colon makes vs[1] throw ArrayIndexOutOfBoundsException.
        String value = getProperty("queue.store.redis");
        if (value == null || "".equals(value)) {
            return null;
        }
        String[] array = value.split(",");
        for (String str : array) {
            String[] vs = str.split(":");
            Map<String, String> map = new HashMap<String, String>();
            map.put("queue.store.redis.ip", vs[0]);
            map.put("queue.store.redis.port", vs[1]);
            return map;
        }
        // Reached only when splitting yields no elements, for a value made of commas alone such as
        // ",".
        return null;
    }

    /**
     * 队列为activeMQ情况下，activeMQ的配置
     */
    public Map<String, String> getQueueStoreActiveMQ() {
        String value = getProperty("queue.store.activeMQ");
        if (value == null || "".equals(value)) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("queue.store.activeMQ", value);
        return map;
    }

    /**
     * cache存储方式
     */
    public String getSystemCache() {
        return getProperty("system.cache");
    }

    /**
     * 当cache方式为redis情况下，redis的ip和端口（取第一个地址）
     */
    public Map<String, String> getSystemCacheRedis() {
        // Same first-pair parsing as getQueueStoreRedis, producing the system.cache.redis.ip and
        // system.cache.redis.port keys.
        String value = getProperty("system.cache.redis");
        if (value == null || "".equals(value)) {
            return null;
        }
        String[] array = value.split(",");
        for (String str : array) {
            String[] vs = str.split(":");
            Map<String, String> map = new HashMap<String, String>();
            map.put("system.cache.redis.ip", vs[0]);
            map.put("system.cache.redis.port", vs[1]);
            return map;
        }
        return null;
    }

    /**
     * 当队列为数据库情况下，jdbc配置属性
     */
    public Map<String, String> getJdbcProperties() {
        // Renames the queue.* settings to jdbc-0.* keys; every key is present in the result,
        // holding an empty string when its setting is absent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("jdbc-0.proxool.alias", getProperty("queue.proxool.alias"));
        map.put("jdbc-0.proxool.driver-url", getProperty("queue.proxool.driver-url"));
        map.put("jdbc-0.user", getProperty("queue.user"));
        map.put("jdbc-0.password", getProperty("queue.password"));
        map.put("jdbc-0.proxool.maximum-connection-count",
                getProperty("queue.proxool.maximum-connection-count"));
        map.put("jdbc-0.proxool.minimum-connection-count",
                getProperty("queue.proxool.minimum-connection-count"));
        map.put("jdbc-0.proxool.simultaneous-build-throttle",
                getProperty("queue.proxool.simultaneous-build-throttle"));
        map.put("jdbc-0.table", getProperty("queue.table"));
        return map;
    }

    /**
     * Gets the property according to raw key.
     */
    public String getProperty(String rawKey) {
        // The lookup sees the merged file and cache values, and non-string values are returned
        // through toString.
        Object obj = properties.get(rawKey);
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }

    /**
     * Gets the all key set.
     */
    public Set<Object> getPropertyKeys() {
        // Properties.keySet returns a view backed by the shared table rather than a snapshot.
        return properties.keySet();
    }

    /**
     * 获取http请求的方法
     */
    public String getHttpRequestMethod() {
        return getProperty("http.request.method");
    }

    /**
     * 获取http请求的字符集
     */
    public String getHttpRequestCharset() {
        return getProperty("http.request.charset");
    }

    /**
     * 获取http请求的userAgent
     */
    public String getHttpUserAgent() {
        return getProperty("http.request.userAgent");
    }

    /**
     * RPC认证
     */
    public String getRpcAuth() {
        return getProperty("rpc.auth");
    }

    /**
     * 日期格式
     */
    public String getDateFormat() {
        String value = getProperty("date.format");
        if (value == null || "".equals(value)) {
            return "yyyy-MM-dd HH:mm:ss";
        }
        return value;
    }

    /**
     * 是否启用爬虫池功能
     */
    public boolean isSpiderPoolEnabled() {
        // Only the exact lowercase string "true" enables the pool; "TRUE" or "yes" read as false.
        return "true".equals(getProperty("spider.pool"));
    }

    /**
     * 内容大小限制
     */
    public int getEntitySizeLimit() {
        String value = getProperty("entity.size.limit");
        if (value == null || "".equals(value)) {
            // The default works out to 500 * 1024 = 512,000.
            return 500 * 1024;
        }
        return Integer.parseInt(value);
    }

    /**
     * 客户端线程限制
     */
    public int getQueueThreadLimit() {
        String value = getProperty("queue.thread.limit");
        if (value == null || "".equals(value)) {
            return -1;
        }
        return Integer.parseInt(value);
    }

    /**
     * 允许分配的最大实例数, 默认为 500
     */
    public int getThreadPoolMaxTotal() {
        String value = getProperty("queue.thread.pool.maxTotal");
        if (value == null || "".equals(value)) {
            return 500;
        }
        return Integer.parseInt(value);
    }

    /**
     * 每个 key 最多允许分配的实例数, 默认为 100
     */
    public int getThreadPoolMaxTotalPerKey() {
        String value = getProperty("queue.thread.pool.maxTotalPerKey");
        if (value == null || "".equals(value)) {
            return 100;
        }
        return Integer.parseInt(value);
    }

    /**
     * 每个 key 允许最少空闲实例数, 默认为 0
     */
    public int getThreadPoolMinIdlePerKey() {
        String value = getProperty("queue.thread.pool.minIdlePerKey");
        if (value == null || "".equals(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    /**
     * 数据保存时是否进行资源优化
     */
    public boolean isDatastoreQuotaOptimize() {
        // Only the string "1" enables this; "true" reads as false.
        return "1".equals(getProperty("datastore.quota.optimize"));
    }

}
