/*
 * Implements the crawler's job datastore on top of JDO. Each public operation gets the lazily
 * built shared PersistenceManagerFactory, opens a StoreSession, hands the session's
 * PersistenceManager to a helper method and closes the session afterwards. Write operations run
 * between begin and commit, and a finally block rolls back any transaction still active, so a
 * thrown exception commits nothing. Read operations run without a transaction and return detached
 * copies that stay usable after close. The helpers are public too, so a caller holding its own
 * PersistenceManager can group several steps into one transaction; every path updates the
 * writeCount and queryCount tallies.
 */
package app.crawler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;

import com.soso.common.datastore.KeyedEntity;

public class JdoDataStore implements CrawlJobInfo {
    /**
     * Shared factory, built on first use by getPersistenceManagerFactory and rebuilt whenever it
     * is found closed.
     */
    private PersistenceManagerFactory pmf = null;
    /**
     * Counts write calls rather than rows: a makePersistentAll batch adds 1, while persistAll adds
     * 1 per element.
     */
    private int writeCount;
    /**
     * Incremented after each lookup or query execution that returns normally; the id finders
     * differ in whether a miss is counted.
     */
    private int queryCount;
    /**
     * When both sources could be used, the factory builders try this name before configProps; each
     * constructor sets only one of them.
     */
    private String configName;
    private Map<Object, Object> configProps;
    /**
     * Created lazily and holds one factory per thread, kept apart from the shared pmf field.
     */
    private ThreadLocal<PersistenceManagerFactory> pmfThreadLocal;

    /**
     * getDbName reports this name.
     */
    public JdoDataStore(String configName) {
        this.configName = configName;
    }

    /**
     * With this constructor configName stays null, so getDbName returns null.
     */
    public JdoDataStore(Map<Object, Object> props) {
        this.configProps = props;
    }

    @Override
    public String getDbName() {
        return this.configName;
    }

    @Override
    public PersistenceManagerFactory getPersistenceManagerFactory() {
        // Double-checked lazy build: the unlocked test skips locking once a live factory exists,
        // and the test is repeated under the lock so that two racing threads build only one
        // factory.
        if (this.pmf == null || this.pmf.isClosed()) {
            synchronized (this) {
                if (this.pmf == null || this.pmf.isClosed()) {
                    if (this.configName != null) {
                        this.pmf = PmfFactory.fromConfigName(this.configName);
                    } else if (this.configProps != null) {
                        this.pmf = PmfFactory.fromProperties(this.configProps);
                    } else {
                        // With no source configured the method logs and returns null, and the
                        // build is attempted again on every later call.
                        CrawlerLog.error("PMF props not found.");
                    }
                }
            }
        }
        return this.pmf;
    }

    /**
     * Gives each thread its own factory, built from the same configuration as the shared one.
     */
    public PersistenceManagerFactory getThreadPersistenceManagerFactory() {
        if (this.pmfThreadLocal == null) {
            synchronized (this) {
                if (this.pmfThreadLocal == null) {
                    // The ThreadLocal itself is created once under the lock; the factories it
                    // holds are per thread.
                    this.pmfThreadLocal = new ThreadLocal<PersistenceManagerFactory>();
                }
            }
        }
        PersistenceManagerFactory pmf = this.pmfThreadLocal.get();
        if (pmf == null || pmf.isClosed()) {
            synchronized (this) {
                if (pmf == null || pmf.isClosed()) {
                    if (this.configName != null) {
                        pmf = PmfFactory.fromConfigName(this.configName);
                    } else if (this.configProps != null) {
                        pmf = PmfFactory.fromProperties(this.configProps);
                    } else {
                        CrawlerLog.error("PMF props not found.");
                    }
                }
                // Stores the result even when it is null, so a thread with no configuration
                // retries the build on its next call.
                this.pmfThreadLocal.set(pmf);
            }
        }
        return pmf;
    }

    @Override
    public final void persistAll(List<?> objects) {
        // Upsert in one transaction: each element is looked up by primary key and either updated
        // in place or inserted.
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            for (Object object : objects) {
                try {
                    // Each element must implement KeyedEntity; a ClassCastException is not caught
                    // here, so the finally block rolls back the whole batch.
                    Object p = pm.getObjectById(object.getClass(), ((KeyedEntity) object).primaryKey());
                    // With copyNulls true, a null field in the incoming object overwrites the
                    // stored value.
                    copyPrivateFields(object, p, true);
                } catch (JDOObjectNotFoundException e) {
                    // Only the not-found exception leads to an insert; any other failure ends the
                    // loop and triggers the rollback.
                    pm.makePersistent(object);
                }
                // Counted once per element, whether it was updated or inserted.
                this.writeCount++;
            }
            ss.commit();
        } finally {
            // The transaction is still active only if commit was not reached, so this undoes
            // partial work after an exception.
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final void persist(Object o) {
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // persistObject adds 1 to writeCount.
            persistObject(pm, o);
            ss.commit();
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final void persistAllObjects(List<?> objects) {
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // The entire list is written with one makePersistentAll call, and writeCount rises by
            // 1 however long the list is.
            persistObjects(pm, objects);
            ss.commit();
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Object delete(Object o) {
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // The value returned is a detached copy of the removed object, taken before deletion.
            Object deleteObject = deleteObject(pm, o);
            ss.commit();
            return deleteObject;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Object deleteById(Class<?> cls, Object key) {
        Object result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // Deletes by class and key without needing an entity instance.
            result = deleteByIdInManager(pm, cls, key);
            ss.commit();
            return result;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Long deleteByQuery(String query) {
        Long result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // Returns the row count reported by the query's deletePersistentAll.
            result = deleteQuery(pm, query);
            ss.commit();
            return result;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Long deleteByQueryParams(String query, Object... params) {
        Long result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // This helper and deleteQueryWithArgs have identical bodies, so deleteByQueryParams
            // and deleteByQueryArgs behave the same.
            result = deleteQueryWithParams(pm, query, params);
            ss.commit();
            return result;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Long deleteByQueryArgs(String query, Object... args) {
        Long result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            result = deleteQueryWithArgs(pm, query, args);
            ss.commit();
            return result;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Long deleteRange(String query, int fromIndex, int toIndex, Object... params) {
        Long l = Long.valueOf(0);
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // Deletes only the rows inside the range window and returns how many were removed, 0
            // when the window is empty.
            l = deleteRangeQuery(pm, query, fromIndex, toIndex, params);
            ss.commit();
            return l;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Long deleteByQueryList(String query, List<?> list) {
        Long l = Long.valueOf(0);
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // The list is bound as one query parameter, not spread over several.
            l = deleteQueryWithList(pm, query, list);
            ss.commit();
            return l;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Object update(Object data) {
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // Returns the managed instance, not a detached copy as the finders do.
            Object updateObject = updateObject(pm, data);
            ss.commit();
            return updateObject;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Object updateById(Class<?> cls, Object key, Object data) {
        Object result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            ss.begin();
            // Unlike update, this path skips null fields, so it applies a partial update.
            result = updateObjectById(pm, cls, key, data);
            ss.commit();
            return result;
        } finally {
            if (ss.isActive()) {
                ss.rollback();
            }
            ss.close();
        }
    }

    @Override
    public final Object findById(Class<?> cls, Object key) {
        Object result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            // Any exception during the lookup becomes a null result here.
            result = findByIdOrNull(pm, cls, key);
            if (result != null) {
                // The copy is detached before the session closes, so its fields can still be read
                // afterwards.
                result = pm.detachCopy(result);
            }
            return result;
        } finally {
            ss.close();
        }
    }

    @Override
    public final Object findDetachedById(Class<?> cls, Object key) {
        Object result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            // A missing object is logged as a warning and gives null; other exceptions reach the
            // caller.
            result = findByIdLogged(pm, cls, key);
            if (result != null) {
                result = pm.detachCopy(result);
            }
            return result;
        } finally {
            ss.close();
        }
    }

    @Override
    public final List<?> queryList(String query, Object... args) {
        List<?> result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            result = queryWithArgs(pm, query, args);
            // The helpers return null instead of an empty list, so get(0) always sees at least one
            // element; only lists whose first element is a KeyedEntity are detached, and
            // projection or scalar rows are returned as they are.
            if (result == null || !(result.get(0) instanceof KeyedEntity)) {
                return result;
            }
            return (List<?>) pm.detachCopyAll(result);
        } finally {
            ss.close();
        }
    }

    @Override
    public final List<?> queryAll(String query) {
        List<?> result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            result = queryAllManager(pm, query);
            // Follows the same detach rule as queryList.
            if (result == null || !(result.get(0) instanceof KeyedEntity)) {
                return result;
            }
            return (List<?>) pm.detachCopyAll(result);
        } finally {
            ss.close();
        }
    }

    @Override
    public final List<?> queryRange(String query, int fromIndex, int toIndex) {
        List<?> result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            // fromIndex is inclusive and toIndex exclusive, as in JDO setRange.
            result = queryRangeManager(pm, query, fromIndex, toIndex);
            if (result == null || !(result.get(0) instanceof KeyedEntity)) {
                return result;
            }
            return (List<?>) pm.detachCopyAll(result);
        } finally {
            ss.close();
        }
    }

    @Override
    public final List<?> queryRangeWithParams(String query, int fromIndex, int toIndex, Object... params) {
        List<?> result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            result = queryRangeWithArgs(pm, query, fromIndex, toIndex, params);
            if (result == null || !(result.get(0) instanceof KeyedEntity)) {
                return result;
            }
            return (List<?>) pm.detachCopyAll(result);
        } finally {
            ss.close();
        }
    }

    @Override
    public final List<?> queryWithList(String query, List<?> list) {
        List<?> result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            // The list is passed as the single query parameter.
            result = queryWithListArgs(pm, query, list);
            if (result == null || !(result.get(0) instanceof KeyedEntity)) {
                return result;
            }
            return (List<?>) pm.detachCopyAll(result);
        } finally {
            ss.close();
        }
    }

    @Override
    public final List<?> queryRangeWithList(String query, List<?> list, int fromIndex, int toIndex) {
        List<?> result = null;
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            // Combines the list-parameter query with a range window; query failures are logged by
            // the helper and produce null.
            result = queryRangeWithListArgs(pm, query, list, fromIndex, toIndex);
            if (result == null || !(result.get(0) instanceof KeyedEntity)) {
                return result;
            }
            return (List<?>) pm.detachCopyAll(result);
        } finally {
            ss.close();
        }
    }

    @Override
    public final int countRange(String query, int fromIndex, int toIndex, Object... params) {
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            // Returns the size of the range window over the matching rows, not the full match
            // count.
            return countRangeQuery(pm, query, fromIndex, toIndex, params);
        } finally {
            ss.close();
        }
    }

    @Override
    public final int count(String query) {
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            return countQuery(pm, query);
        } finally {
            ss.close();
        }
    }

    @Override
    public final int countWithParams(String query, Object... params) {
        StoreSession ss = PersistenceFactory.getInstance().openSession(getPersistenceManagerFactory());
        PersistenceManager pm = ss.getPersistenceManager();
        try {
            return countQueryWithParams(pm, query, params);
        } finally {
            ss.close();
        }
    }

    @Override
    public final void persistObject(PersistenceManager pm, Object o) {
        // Counts 1 write per call.
        pm.makePersistent(o);
        this.writeCount++;
    }

    @Override
    public final void persistObjects(PersistenceManager pm, List<?> objects) {
        // One batch call counts as 1 write, whatever the list size.
        pm.makePersistentAll(objects);
        this.writeCount++;
    }

    @Override
    public final Object deleteObject(PersistenceManager pm, Object data) {
        // deleteByIdInManager adds another 1, so one delete(o) raises writeCount by 2.
        this.writeCount++;
        return deleteByIdInManager(pm, data.getClass(), ((KeyedEntity) data).primaryKey());
    }

    @Override
    public final Object deleteByIdInManager(PersistenceManager pm, Class<?> cls, Object keyValue) {
        // JDO getObjectById throws JDOObjectNotFoundException for a missing id, and that exception
        // is not caught here.
        Object persistent = pm.getObjectById(cls, keyValue);
        this.queryCount++;
        if (persistent == null) {
            CrawlerLog.error("Delete error, object with id \"" + keyValue + "\" not found ! ");
        }
        // The copy is taken before deletePersistent so the caller still gets the removed object's
        // field values.
        Object detached = pm.detachCopy(persistent);
        pm.deletePersistent(persistent);
        this.writeCount++;
        return detached;
    }

    @Override
    public final Long deleteQuery(PersistenceManager pm, String query) {
        Query q = pm.newQuery(query);
        this.writeCount++;
        // Returns the number of rows the query deleted.
        return q.deletePersistentAll();
    }

    @Override
    public final Long deleteQueryWithParams(PersistenceManager pm, String query, Object... params) {
        Query q = pm.newQuery(query);
        this.writeCount++;
        // params bind positionally to the query's declared parameters.
        return q.deletePersistentAll(params);
    }

    @Override
    public final Long deleteQueryWithArgs(PersistenceManager pm, String query, Object... args) {
        Query q = pm.newQuery(query);
        this.writeCount++;
        return q.deletePersistentAll(args);
    }

    @Override
    public final Long deleteQueryWithList(PersistenceManager pm, String query, List<?> list) {
        Query q = pm.newQuery(query);
        this.writeCount++;
        // A List is not a Map, so this call resolves to the varargs overload and the list becomes
        // its single parameter.
        return q.deletePersistentAll(list);
    }

    @Override
    public final Long deleteRangeQuery(PersistenceManager pm, String query, int fromIndex, int toIndex, Object... params) {
        Query q = pm.newQuery(query);
        // From inclusive, to exclusive: setRange(10, 20) yields at most 10 rows.
        q.setRange(fromIndex, toIndex);
        List<?> values = (List<?>) q.executeWithArray(params);
        this.queryCount++;
        Long l = Long.valueOf(0);
        if (values != null && !values.isEmpty()) {
            l = Long.valueOf(values.size());
            // Only the rows fetched within the window are deleted, and the count returned is the
            // size of that fetched list.
            pm.deletePersistentAll(values);
            this.writeCount++;
        }
        // Releases the query's result resources before returning.
        q.closeAll();
        return l;
    }

    @Override
    public final void deleteObjects(PersistenceManager pm, List<?> objects) {
        // One batch delete counts as 1 write.
        pm.deletePersistentAll(objects);
        this.writeCount++;
    }

    @Override
    public final Object updateObject(PersistenceManager pm, Object data) {
        // The primary key comes from the incoming object itself, which must implement KeyedEntity.
        Object persistent = pm.getObjectById(data.getClass(), ((KeyedEntity) data).primaryKey());
        this.queryCount++;
        if (persistent == null) {
            CrawlerLog.error("Update error, object with id \"" + ((KeyedEntity) data).primaryKey() + "\" not found ! ");
        }
        // Copies every private field onto the managed instance, nulls included.
        copyPrivateFields(data, persistent, true);
        // The instance is already managed, so this mainly confirms it is persistent; its changed
        // fields are flushed at commit.
        pm.makePersistent(persistent);
        this.writeCount++;
        return persistent;
    }

    @Override
    public final Object updateObjectById(PersistenceManager pm, Class<?> cls, Object key, Object data) {
        Object persistent = pm.getObjectById(cls, key);
        this.queryCount++;
        if (persistent == null) {
            CrawlerLog.error("Update error, object with id \"" + key + "\" not found ! ");
        }
        // Nulls are skipped, so only the fields set in data change; setters are looked up on
        // data's class and invoked on the stored object.
        copyPrivateFields(data, persistent, false);
        pm.makePersistent(persistent);
        this.writeCount++;
        return persistent;
    }

    @Override
    public final int countQuery(PersistenceManager pm, String query) {
        Long count = Long.valueOf(0);
        Query q = pm.newQuery(query);
        // With an aggregate result, execute returns a single Long instead of a list.
        q.setResult("count(this)");
        Object counts = q.execute();
        this.queryCount++;
        if (counts != null) {
            count = (Long) counts;
        }
        q.closeAll();
        // The Long is narrowed to int with intValue.
        return count.intValue();
    }

    @Override
    public final int countQueryWithParams(PersistenceManager pm, String query, Object... params) {
        Long count = Long.valueOf(0);
        Query q = pm.newQuery(query);
        q.setResult("count(this)");
        Object counts = q.executeWithArray(params);
        this.queryCount++;
        if (counts != null) {
            count = (Long) counts;
        }
        q.closeAll();
        return count.intValue();
    }

    @Override
    public final int countRangeQuery(PersistenceManager pm, String query, int fromIndex, int toIndex, Object... params) {
        Long count = Long.valueOf(0);
        Query q = pm.newQuery(query);
        q.setResult("count(this)");
        Object counts = q.executeWithArray(params);
        this.queryCount++;
        if (counts != null) {
            // Clamps the total to the window: 25 matches with range 10 to 20 gives min(25, 20) -
            // 10 = 10, and 5 matches with range 10 to 20 gives max(0, 5 - 10) = 0.
            count = Math.max(0L, Math.min((Long) counts, toIndex) - fromIndex);
        }
        q.closeAll();
        return count.intValue();
    }

    @Override
    public final Object findByIdOrNull(PersistenceManager pm, Class<?> cls, Object key) {
        Object persistent = null;
        try {
            // queryCount rises only when the lookup succeeds; a miss is not counted.
            persistent = pm.getObjectById(cls, key);
            this.queryCount++;
            return persistent;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object findByIdLogged(PersistenceManager pm, Class<?> cls, Object keyValue) {
        Object persistent = null;
        try {
            // Only JDOObjectNotFoundException is caught; other exceptions propagate with
            // queryCount unchanged.
            persistent = pm.getObjectById(cls, keyValue);
        } catch (JDOObjectNotFoundException e) {
            Logs.warn(cls.getName() + ", Object by id'" + keyValue + "' not found. msg:" + e.getMessage());
        }
        // Counted for hits and logged misses alike.
        this.queryCount++;
        return persistent;
    }

    @Override
    public final List<?> queryRangeManager(PersistenceManager pm, String query, int fromIndex, int toIndex) {
        Query q = pm.newQuery(query);
        q.setRange(fromIndex, toIndex);
        List<?> list = (List<?>) q.execute();
        this.queryCount++;
        // An empty result is reported as null; the public query methods depend on this to read
        // get(0) safely.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public final List<?> queryRangeWithArgs(PersistenceManager pm, String query, int fromIndex, int toIndex, Object... args) {
        Query q = pm.newQuery(query);
        q.setRange(fromIndex, toIndex);
        List<?> list = (List<?>) q.executeWithArray(args);
        this.queryCount++;
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public final List<?> queryWithArgs(PersistenceManager pm, String query, Object... args) {
        // args bind positionally through executeWithArray.
        List<?> list = (List<?>) pm.newQuery(query).executeWithArray(args);
        this.queryCount++;
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public final List<?> queryAllManager(PersistenceManager pm, String query) {
        List<?> list = (List<?>) pm.newQuery(query).execute();
        this.queryCount++;
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    public final List<?> queryWithListArgs(PersistenceManager pm, String query, List<?> list) {
        List<?> values = null;
        try {
            // The list is bound as the query's single parameter; a failure is logged and leaves
            // values null.
            values = (List<?>) pm.newQuery(query).execute(list);
            this.queryCount++;
        } catch (Exception e) {
            CrawlerLog.logFailure("Failed to query the data.", e);
        }
        // A failed query and an empty result both come back as null, so callers cannot tell them
        // apart.
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values;
    }

    @Override
    public final List<?> queryRangeWithListArgs(PersistenceManager pm, String query, List<?> list, int fromIndex, int toIndex) {
        List<?> values = null;
        try {
            Query q = pm.newQuery(query);
            // The range window applies together with the list parameter.
            q.setRange(fromIndex, toIndex);
            values = (List<?>) q.execute(list);
            this.queryCount++;
        } catch (Exception e) {
            CrawlerLog.logFailure("Failed to query the data.", e);
        }
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values;
    }

    // Copies every field declared exactly "private" through the target's matching setter;
    // null values are copied only when copyNulls is set.
    private static void copyPrivateFields(Object src, Object target, boolean copyNulls) {
        // The source's class supplies both the fields and the setter lookups, so the target must
        // accept methods declared on that class; getDeclaredFields excludes fields inherited from
        // superclasses.
        Class<?> cls = src.getClass();
        for (Field fld : cls.getDeclaredFields()) {
            try {
                // The equality test matches fields whose only modifier is private, so private
                // static or private final fields are skipped.
                if (fld.getModifiers() == Modifier.PRIVATE) {
                    fld.setAccessible(true);
                    // Reading through reflection, made possible by setAccessible, avoids the need
                    // for getters.
                    Object arg = fld.get(src);
                    if (arg != null || copyNulls) {
                        // Builds the setter name from the field name, so field url maps to setUrl
                        // with a parameter of the field's exact type.
                        cls.getDeclaredMethod("set" + fld.getName().substring(0, 1).toUpperCase() + fld.getName().substring(1), fld.getType()).invoke(target, arg);
                    }
                }
            } catch (Exception e) {
                // A failure affects only the current field; the loop goes on with the remaining
                // fields.
                CrawlerLog.logException(e);
            }
        }
    }

    @Override
    public int getWriteCount() {
        // Lets callers read the write tally, for example after a crawl step.
        return this.writeCount;
    }

    @Override
    public void setWriteCount(int writeCount) {
        // Callers reset or adjust the tally through this setter.
        this.writeCount = writeCount;
    }

    @Override
    public int getQueryCount() {
        // Lets callers read the query tally.
        return this.queryCount;
    }

    @Override
    public void setQueryCount(int queryCount) {
        // Callers reset or adjust the query tally through this setter.
        this.queryCount = queryCount;
    }
}
