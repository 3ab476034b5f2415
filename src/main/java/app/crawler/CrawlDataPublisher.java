/*
 * Queues crawl data for delivery and delivers it later. enqueueCrawlData packs the site, snapshot,
 * rule version, log id and sequence into string params of a DEPOLY task on the shared task queue,
 * and counts it as IN. publish reads those params back, loads the site's records, keeps the ones
 * that match the rule version and hands them to the data service. The log counter follows each log
 * id through the IN, RUN and OUT phases across the two methods.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抓取数据提交
 */
public final class CrawlDataPublisher extends BasePublisher {

    private AppConfig context;

    public CrawlDataPublisher(AppConfig context) {
        this.context = context;
    }

    @Override
    public void publish(PublishTask task) {
        Map<String, String> params = task.getParams();

        if (params == null) {
            return;
        }
        String snapshotId = params.get("crawlDataId");
        String siteId = params.get("siteId");
        String rulesVerId = params.get("rulesVerId");
        String crawlDataLogId = params.get("crawlDataLogId");
        Long crawlDataLogIdLong = null;
        // A missing or empty id string leaves the Long as null instead of being parsed. The
        // snapshot, site and rule version ids below follow the same pattern.
        if (crawlDataLogId !=null && !"".equals(crawlDataLogId)){ 
        	crawlDataLogIdLong = Long.parseLong(crawlDataLogId);
        }
        
        
        Long snapshotIdLong = null;
        if (snapshotId !=null && !"".equals(snapshotId)){ 
        	snapshotIdLong = Long.parseLong(snapshotId);
        }
        
        Long siteIdLong = null;
        if (siteId !=null && !"".equals(siteId)){ 
        	siteIdLong = Long.parseLong(siteId);
        }
        
        Long ruleVerIdLong = null;
        if (rulesVerId !=null && !"".equals(rulesVerId)){ 
        	ruleVerIdLong = Long.parseLong(rulesVerId);
        }

        LogCounter counter = context.getLogCounter();
        // Marks the task as running. The finally block undoes this and counts the task as out, so
        // RUN drops back on every exit, including the early return when there are no records and
        // any exception.
        counter.update(1, CrawlPhase.RUN.name(), crawlDataLogIdLong);
        String logSeq = params.get("logSeq");

        try {
            DataService dataService = context.getDataService();
            // 获取抓取数据
            List<CrawlDataRecord> records = context.getLogService().findRecords(siteIdLong,
                    "1");
            if (records == null || records.isEmpty()) { return; }

            List<CrawlDataRecord> finalRecords = new ArrayList<CrawlDataRecord>();
            // Records with no rule version are always kept. Versioned records are kept only if
            // they equal the task's version. For example, with version 7 requested, records tagged
            // 7 and 5 and an untagged record leave the 7 and the untagged one.
            for (CrawlDataRecord record : records) {
                if (record.getRulesVerId() == null) {
                    finalRecords.add(record);
                    continue;
                }
                if (!ruleVerIdLong.equals(record.getRulesVerId())) {
                    continue;
                }

                finalRecords.add(record);
            }

            // Nothing is published when the filter leaves no records.
            if (!finalRecords.isEmpty()) {
                dataService.publish(snapshotIdLong, logSeq, finalRecords, crawlDataLogIdLong);
            }
        } catch (Exception e) {
            CrawlerLog.error("data publisher error", e);
        } finally {
            counter.update(1, CrawlPhase.OUT.name(), crawlDataLogIdLong);
            counter.update(-1, CrawlPhase.RUN.name(), crawlDataLogIdLong);
        }

    }

    /**
     * 抓取数据入队列
     */
    public void enqueueCrawlData(Long siteId, Long snapshotId, String logSeq, String returnMode, Long ruleverId, Long crawlDataLogId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("siteId", String.valueOf(siteId));
        params.put("crawlDataId", String.valueOf(snapshotId));
        params.put("rulesVerId", String.valueOf(ruleverId));

        // The IN count and the crawlDataLogId param are set only when a log id exists, matching
        // the counter updates that publish makes with the parsed id.
        if (crawlDataLogId != null) {
            params.put("crawlDataLogId", String.valueOf(crawlDataLogId));
            context.getLogCounter().update(1, CrawlPhase.IN.name(), crawlDataLogId);
        }

        if (logSeq != null) {
            params.put("logSeq", logSeq);
        }
        // A null or empty return mode defaults to R4.
        if (returnMode == null || returnMode.isEmpty()) {
            returnMode = RequestMode.R4.name();
        }
        DataTask task = DataTask.builder().type(TaskType.DEPOLY).mode(returnMode).params(params).logId(crawlDataLogId).build();

        context.getTaskService().getTaskQueue().enqueue(task);

    }

    /**
     * 获取任务对列
     */
    @Override
    protected TaskQueue getTaskQueue() {
        // Returns the same shared queue that enqueueCrawlData adds tasks to.
        return context.getTaskService().getTaskQueue();
    }

}
