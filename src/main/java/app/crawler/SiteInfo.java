package app.crawler;

/**
 * 站点信息 of a crawl result.
 */
public class SiteInfo {
}
