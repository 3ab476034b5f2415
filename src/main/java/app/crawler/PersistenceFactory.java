package app.crawler;

import javax.jdo.PersistenceManagerFactory;

/**
 * Opens store sessions.
 */
public final class PersistenceFactory {

    private static final PersistenceFactory instance = new PersistenceFactory();

    public static PersistenceFactory getInstance() {
        return instance;
    }

    public StoreSession openSession(PersistenceManagerFactory pmf) {
        return new StoreSession(pmf.getPersistenceManager());
    }

    /**
     * Opens a session on the store of that configuration name.
     */
    public StoreSession getSession(String dbName) {
        return openSession(PmfFactory.fromConfigName(dbName));
    }
}
