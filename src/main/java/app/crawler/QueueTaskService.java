/*
 * Keeps queued tasks as QueueTaskTable rows in a JDO store through the factory's DAO. enqueue
 * writes one row per task, stamped with its creation time, queue name and key. dequeueTasks and
 * listTasks read rows back inside a short-lived session, and purgeQueue deletes a queue's rows.
 * The paused flag lives only in memory.
 */
package app.crawler;

import com.google.common.collect.Interner;
import com.google.common.collect.Interners;
import com.soso.common.jdo.model.QueueTaskTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings("unchecked")
public class QueueTaskService implements QueueService {

    private static final Log	log	= LogFactory.getLog(QueueTaskService.class);

    private AppFactory factory;

    private boolean paused = false;
    
    /**
     * The weak interner yields one canonical instance for equal keys and lets unused instances be
     * garbage-collected.
     */
    private Interner<String> keyInterner = Interners.newWeakInterner();

    public QueueTaskService(AppFactory factory) {
        this.factory = factory;
    }

    /**
     * 添加单个任务到队列表
     * 
     * @param key 任务键
     * @param queueName 队列名称
     * @param task 需要入队的任务
     */
    @Override
    public void enqueue(String key, String queueName, QueueTask task) {
        QueueTaskTable queueTaskTable = new QueueTaskTable();
        queueTaskTable.setCreateDate(new Date());
        queueTaskTable.setQueueTask(task);
        queueTaskTable.setQueueName(queueName);
        queueTaskTable.setQueueKey(key);
        factory.getDao().save(queueTaskTable);
    }

    /**
     * 批量添加任务到队列表
     * 
     * @param key 任务键
     * @param queueName 队列名称
     * @param taskList 任务列表
     */
    @Override
    public void enqueueAll(String key, String queueName, List<QueueTask> taskList) {
        // Each task is saved by a separate enqueue call, so a failure partway leaves the earlier
        // tasks stored.
        for (QueueTask task : taskList) {
            this.enqueue(key, queueName, task);
        }
    }

    @Override
    public boolean isQueued(String queueKey) {
        String hql = "select from " + QueueTaskTable.class.getName() + " where queueKey==:queueKey";
        Long count = factory.getDao().count(hql, queueKey);
        // Any matching row, counted by queueKey, makes the key count as queued.
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * 从数据库里取出任务并移除.
     * 
     */
    @Override
    public List<QueueTask> dequeueTasks(String key, String queueName, int taskCount, long executedCount) {
        List<QueueTask> taskList = null;
        
        // Interning makes equal key strings the same object, so synchronized(key) serializes
        // concurrent dequeues of one key through this service instance. Locking on the raw
        // parameter would not, since equal strings can be different objects.
        key = keyInterner.intern(key);
        
        synchronized (key) {
            String hql = "select from " + QueueTaskTable.class.getName() + " where queueKey==:key";
            List<QueueTaskTable> queueList = null;
            StoreSession session = PersistenceFactory.getInstance().openSession(factory.getDao().getPmf());
            try {
                PersistenceManager pm = session.getPersistenceManager();
                
                // Adding the serialized queueTask field to a fetch group in the plan loads it with
                // the query, so it can be read after the session closes.
                pm.getFetchGroup(QueueTaskTable.class, "serializedField").addMember("queueTask");
                pm.getFetchPlan().addGroup("serializedField");

                // Fetches at most taskCount rows, starting at offset 0, matched only by key.
                queueList = factory.getDao().query(pm, hql, 0, taskCount, key);
                
                // taskList stays null when there are no rows, so callers get null rather than an
                // empty list.
                if (queueList != null && !queueList.isEmpty() && queueList.size() > 0) {
                    taskList = new ArrayList<QueueTask>();

                    for (QueueTaskTable queueTaskTable : queueList) {
                        // A row whose task access throws NullPointerException is logged and
                        // skipped, so the list can be shorter than the rows read.
                        try {
                            taskList.add(queueTaskTable.getQueueTask());
                        } catch (NullPointerException e) {
                            log.error(e);
                        }
                    }

                    // Rows are detached before the session closes so the loaded objects stay
                    // usable afterwards.
                    factory.getDao().detach(pm, queueList);
                }
            } finally {
                session.close();
            }
        }

        return taskList;
    }

    @Override
    public List<TaskRecord> listTasks(String queueName, Integer offset, Integer limit) {
        // Rows come newest first, paged by offset and limit.
        String hql = "select from " + QueueTaskTable.class.getName() + " where queueName==:queueName"
                + " order by createDate desc";
        List<QueueTaskTable> queueList = null;
        List<TaskRecord> retList = new ArrayList<TaskRecord>();
        StoreSession session = PersistenceFactory.getInstance().openSession(factory.getDao().getPmf());
        try {
            PersistenceManager pm = session.getPersistenceManager();
            
            pm.getFetchGroup(QueueTaskTable.class, "serializedField").addMember("queueTask");
            pm.getFetchPlan().addGroup("serializedField");

            queueList = factory.getDao().query(pm, hql, offset, limit, queueName);
            
            if (queueList != null && !queueList.isEmpty()){
                for (QueueTaskTable queueTaskTable : queueList) {
                    TaskDetail taskDetail = null;

                    try {
                        // Each task is round-tripped through serialization to read it as a
                        // TaskDetail. Rows that fail are printed and skipped.
                        byte[] queueTask = queueTaskTable.getQueueTask().serialize();
                        taskDetail = (TaskDetail)TaskSerializer.deserialize(queueTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    retList.add(new TaskRecord(queueTaskTable.getCreateDate(), queueTaskTable.getId(), taskDetail
                            .getTaskName(), taskDetail.getTaskType(), taskDetail.getUrl(), taskDetail.getParams(),
                            taskDetail.getHeaders(), taskDetail.getPriority(), taskDetail.getMaxRetries(), taskDetail
                                    .getRetryDelay()));
                }
            }
        } finally {
            session.close();
        }
        // Returns an empty list, never null, when nothing matches.
        return retList;
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;

    }

    @Override
    public boolean isAvailable() {

        // Always reports the queue as available.
        return true;
    }

    //根据队列名称清除队列数据
    @Override
    public void purgeQueue(String queueName) {

        String hql = "select from " + QueueTaskTable.class.getName() + " where queueName==:queueName";
        Long removeCount;
        // The delete repeats until deleteAll reports null or zero, so the queue is cleared over as
        // many calls as deleteAll needs.
        do {
            removeCount = factory.getDao()
                    .deleteAll(hql, queueName);    
        } while (removeCount != null && removeCount > 0);

        log.info("Purge queue '" + queueName + "' success.");
    }
}
