/*
 * JDO entity for a crawled site, holding only its store-assigned id and its fetch delay;
 * SiteLookup loads it detached by id.
 */
package com.soso.crawler.model;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * 站点: a crawled site and the delay between its fetches.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_SiteTable {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    /**
     * An Integer, so it is null when no delay was set; callers must check that before unboxing.
     */
    private Integer delay;

    public Long getId() {
        return id;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }
}
