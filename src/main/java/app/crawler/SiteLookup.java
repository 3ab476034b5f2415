/*
 * Loads one site by id from the crawl job store as a detached copy, cast to the site table type.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

/**
 * Finds sites in the store.
 */
public class SiteLookup {

    private final CrawlJobInfo store;

    public SiteLookup(CrawlJobInfo store) {
        this.store = store;
    }

    public Crawler_SiteTable findSite(Long siteId) {
        return (Crawler_SiteTable) store.findDetachedById(Crawler_SiteTable.class, siteId);
    }
}
