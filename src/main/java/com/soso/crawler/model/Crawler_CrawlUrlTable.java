/*
 * JDO entity for one URL to crawl, linked to its site by a plain siteId value rather than a
 * relation; the store assigns the id on insert.
 */
package com.soso.crawler.model;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * 抓取URL: a URL of a site to crawl.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlUrlTable {

    /**
     * Identity-generated, so it is null before persisting and has no setter.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    private Long siteId;

    private String url;

    public Long getId() {
        return id;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
