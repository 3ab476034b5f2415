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

    public Long count(String query, Object... params) {
        // The store counts in int; widening to Long gives no wider range.
        return Long.valueOf(store.countWithParams(query, params));
    }

    public PersistenceManagerFactory getPmf() {
        return store.getPersistenceManagerFactory();
    }

    /**
     * Up to limit objects from offset on, or null when there are none.
     */
    @SuppressWarnings("rawtypes")
    public List query(PersistenceManager pm, String query, int offset, int limit, Object... params) {
        // The second bound is an end position: offset 20, limit 10 gives 20 up to 30; offset +
        // limit overflows int near Integer.MAX_VALUE.
        return store.queryRangeWithArgs(pm, query, offset, offset + limit, params);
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
    public Long deleteAll(String query, Object... params) {
        return store.deleteRange(query, 0, SystemConfig.getInstance().getDbRemoveLimit(), params);
    }
}
