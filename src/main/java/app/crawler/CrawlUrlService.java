/*
 * Looks up crawl URL rows by id in the CrawlJobInfo store and returns detached
 * Crawler_CrawlUrlTable objects.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;

/**
 * Finds crawl URLs in the store.
 */
public class CrawlUrlService {

    private final CrawlJobInfo store;

    public CrawlUrlService(CrawlJobInfo store) {
        this.store = store;
    }

    public Crawler_CrawlUrlTable getCrawlUrl(Long id) {
        return (Crawler_CrawlUrlTable) store.findDetachedById(Crawler_CrawlUrlTable.class, id);
    }
}
