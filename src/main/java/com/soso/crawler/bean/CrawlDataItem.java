package com.soso.crawler.bean;

/**
 * One crawled field of a row: its name, and the version of the rules it was crawled with.
 */
public class CrawlDataItem extends RuleBean {

    private String name;
    private Long rulesVerId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getRulesVerId() {
        return rulesVerId;
    }

    public void setRulesVerId(Long rulesVerId) {
        this.rulesVerId = rulesVerId;
    }
}
