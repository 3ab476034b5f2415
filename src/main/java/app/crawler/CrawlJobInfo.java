/*
 * Declares the JDO store's operations: persisting, deleting, updating, finding, querying and
 * counting by JDOQL string. Most come in two forms, one without a manager and one taking a
 * PersistenceManager the caller already holds. Range calls take a start index and an end index;
 * Dao turns offset and limit into offset and offset plus limit.
 */
package app.crawler;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * 抓取任务信息的数据存储 (JDO).
 */
public interface CrawlJobInfo {

    /**
     * Dao.getPmf exposes this so callers can open the manager that the PersistenceManager-taking
     * methods need.
     */
    PersistenceManagerFactory getPersistenceManagerFactory();

    void persistAll(List<?> objects);

    /**
     * Dao.save delegates here.
     */
    void persist(Object o);

    void persistAllObjects(List<?> objects);

    Object delete(Object o);

    Object deleteById(Class<?> cls, Object key);

    Long deleteByQuery(String query);

    Long deleteByQueryParams(String query, Object... params);

    Long deleteByQueryArgs(String query, Object... args);

    /**
     * Dao.deleteAll calls this with 0 and the db.remove.limit setting, so each call removes at
     * most one batch and returns how many went.
     */
    Long deleteRange(String query, int fromIndex, int toIndex, Object... params);

    Long deleteByQueryList(String query, List<?> list);

    Object update(Object data);

    Object updateById(Class<?> cls, Object key, Object data);

    Object findById(Class<?> cls, Object key);

    Object findDetachedById(Class<?> cls, Object key);

    List<?> queryList(String query, Object... args);

    List<?> queryAll(String query);

    List<?> queryRange(String query, int fromIndex, int toIndex);

    List<?> queryRangeWithParams(String query, int fromIndex, int toIndex, Object... params);

    List<?> queryWithList(String query, List<?> list);

    List<?> queryRangeWithList(String query, List<?> list, int fromIndex, int toIndex);

    int countRange(String query, int fromIndex, int toIndex, Object... params);

    int count(String query);

    /**
     * Dao.count boxes this int into a Long.
     */
    int countWithParams(String query, Object... params);

    /**
     * The variants from here on take the caller's manager, so several calls can run against one
     * pm.
     */
    void persistObject(PersistenceManager pm, Object o);

    void persistObjects(PersistenceManager pm, List<?> objects);

    Object deleteObject(PersistenceManager pm, Object data);

    Object deleteByIdInManager(PersistenceManager pm, Class<?> cls, Object keyValue);

    Long deleteQuery(PersistenceManager pm, String query);

    Long deleteQueryWithParams(PersistenceManager pm, String query, Object... params);

    Long deleteQueryWithArgs(PersistenceManager pm, String query, Object... args);

    Long deleteQueryWithList(PersistenceManager pm, String query, List<?> list);

    Long deleteRangeQuery(PersistenceManager pm, String query, int fromIndex, int toIndex, Object... params);

    /**
     * Dao.detach calls this, which removes the objects from the store.
     */
    void deleteObjects(PersistenceManager pm, List<?> objects);

    Object updateObject(PersistenceManager pm, Object data);

    Object updateObjectById(PersistenceManager pm, Class<?> cls, Object key, Object data);

    int countQuery(PersistenceManager pm, String query);

    int countQueryWithParams(PersistenceManager pm, String query, Object... params);

    int countRangeQuery(PersistenceManager pm, String query, int fromIndex, int toIndex, Object... params);

    Object findByIdOrNull(PersistenceManager pm, Class<?> cls, Object key);

    Object findByIdLogged(PersistenceManager pm, Class<?> cls, Object keyValue);

    List<?> queryRangeManager(PersistenceManager pm, String query, int fromIndex, int toIndex);

    /**
     * Dao.query's path: with offset 20 and limit 10 it passes 20 and 30, for up to ten objects.
     */
    List<?> queryRangeWithArgs(PersistenceManager pm, String query, int fromIndex, int toIndex, Object... args);

    List<?> queryWithArgs(PersistenceManager pm, String query, Object... args);

    List<?> queryAllManager(PersistenceManager pm, String query);

    List<?> queryWithListArgs(PersistenceManager pm, String query, List<?> list);

    List<?> queryRangeWithListArgs(PersistenceManager pm, String query, List<?> list, int fromIndex, int toIndex);

    /**
     * Paired getters and setters for the write and query counters, so callers can read them and
     * reset them.
     */
    int getWriteCount();

    void setWriteCount(int writeCount);

    int getQueryCount();

    void setQueryCount(int queryCount);

    /** name of the store's configuration */
    String getDbName();
}
