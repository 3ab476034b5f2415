package app.crawler;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * Data access over the JDO store.
 */
public class Dao {

    private final JdoDataStore store;

    public Dao(JdoDataStore store) {
        this.store = store;
    }

    public void save(Object o) {
        store.persist(o);
    }

    public Long count(String query) {
        return Long.valueOf(store.count2(query));
    }

    public PersistenceManagerFactory getPmf() {
        return store.getPersistenceManagerFactory();
    }

    /**
     * Up to limit objects from offset on, or null when there are none.
     */
    @SuppressWarnings("rawtypes")
    public List query(PersistenceManager pm, String query, int offset, int limit) {
        return store.queryRangeManager(pm, query, offset, offset + limit);
    }

    /**
     * Takes the objects out of the store: they are deleted.
     */
    public void detach(PersistenceManager pm, List<?> objects) {
        store.deleteObjects(pm, objects);
    }

    /**
     * Deletes one batch (db.remove.limit) of what the query selects, and answers how many went.
     */
    public Long deleteAll(String query) {
        return store.deleteRange(query, 0, SystemConfig.getInstance().getDbRemoveLimit());
    }
}
