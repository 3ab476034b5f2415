package app.crawler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 日志存储: log messages kept by key (CacheKey.LOGS, or a task id).
 */
public class PersistentKeyValueStore extends ConcurrentHashMap<Object, Object> {

    private static final long serialVersionUID = 1L;
}
