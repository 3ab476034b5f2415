/*
 * Lists the crawl-data records of one site with one flag by running a query on the crawl job store
 * and casting the result to a record list.
 */
package app.crawler;

import java.util.List;

/**
 * Reads the crawl-data records that a crawl stored.
 */
public class LogService {

    private final CrawlJobInfo store;

    public LogService(CrawlJobInfo store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    public List<CrawlDataRecord> findRecords(Long siteId, String flag) {
        // siteId and flag fill the :siteId and :flag parameters in that order.
        return (List<CrawlDataRecord>) store.queryList("select from " + CrawlDataRecord.class.getName()
                + " where siteId == :siteId && flag == :flag", siteId, flag);
    }
}
