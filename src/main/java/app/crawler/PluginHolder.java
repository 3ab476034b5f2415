package app.crawler;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds one plug-in: creates it by class name with its arguments when first asked, and lets one thread use it at a time.
 */
public class PluginHolder<T> {

    private final ReentrantLock lock = new ReentrantLock();
    private String pluginClass;
    private String[] pluginArgs;
    private String pluginName;
    private volatile T plugin;

    public void init(String pluginClass, String[] pluginArgs, String pluginName) {
        this.pluginClass = pluginClass;
        this.pluginArgs = pluginArgs;
        this.pluginName = pluginName;
    }

    @SuppressWarnings("unchecked")
    public synchronized T getPlugin() throws Exception {
        if (plugin == null) {
            Class<?> cls = Class.forName(pluginClass, true, Thread.currentThread().getContextClassLoader());
            plugin = (T) cls.getConstructor(String[].class).newInstance((Object) pluginArgs);
            Logs.record("url fetch plugin " + pluginName + " created");
        }
        return plugin;
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /**
     * The plug-in is no longer used by this thread.
     */
    public void release(T plugin) {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /**
     * Drops the plug-in; the next getPlugin creates it anew.
     */
    public synchronized void destroy() {
        plugin = null;
    }
}
