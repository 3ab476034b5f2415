/*
 * Gives JDO persistence manager factories. Factories made from a configuration name are cached and
 * reused until closed; factories made from properties are created anew on each call.
 */
package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

/**
 * Creates persistence manager factories: one per named configuration (META-INF/jdoconfig.xml), or from properties.
 */
public final class PmfFactory {

    private static final Map<String, PersistenceManagerFactory> named = new ConcurrentHashMap<String, PersistenceManagerFactory>();

    public static PersistenceManagerFactory fromConfigName(String configName) {
        // compute runs atomically for each name, so two threads asking for one name get the same
        // factory, and a closed factory is replaced by a fresh one.
        return named.compute(configName, (name, pmf) -> pmf == null || pmf.isClosed() ? JDOHelper.getPersistenceManagerFactory(name) : pmf);
    }

    public static PersistenceManagerFactory fromProperties(Map<Object, Object> props) {
        return JDOHelper.getPersistenceManagerFactory(props);
    }
}
