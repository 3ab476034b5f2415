package app.crawler;

import com.soso.crawler.bean.CrawlDataItem;

import java.util.List;

/**
 * Checks a crawl result against the site's rules.
 */
public class RuleService {

    /**
     * An error when fewer rows were crawled than the page holds.
     */
    public RuleCheckResult checkRules(SiteInfo site, List<List<CrawlDataItem>> rows, Long urlId, String url, int rowCount, int rowNum) {
        if (rowNum < rowCount) {
            return new RuleCheckResult(true, "rule error: url " + urlId + " " + url + " has " + rowCount + " rows, crawled " + rowNum);
        }
        return new RuleCheckResult(false, null);
    }
}
