/*
 * Wraps one persistence manager. begin, commit, rollback and isActive act on its current
 * transaction, so callers begin, then commit or roll back while it is active, and then close.
 */
package app.crawler;

import javax.jdo.PersistenceManager;

/**
 * A persistence manager and its transaction.
 */
public class StoreSession {

    private final PersistenceManager pm;

    public StoreSession(PersistenceManager pm) {
        this.pm = pm;
    }

    public PersistenceManager getPersistenceManager() {
        return pm;
    }

    /**
     * Returns the same manager as getPersistenceManager and does not open a new one.
     */
    public PersistenceManager openManager() {
        return pm;
    }

    public void begin() {
        pm.currentTransaction().begin();
    }

    public void commit() {
        pm.currentTransaction().commit();
    }

    public boolean isActive() {
        return pm.currentTransaction().isActive();
    }

    public void rollback() {
        pm.currentTransaction().rollback();
    }

    public void close() {
        pm.close();
    }
}
