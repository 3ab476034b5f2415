package app.crawler;

/**
 * 抓取统计 of a crawl: rows returned and fetches made.
 */
public class CrawlStats {

    private int rowCount;
    private int fetchTimes;

    public void addRows(int rows) {
        rowCount += rows;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getFetchTimes() {
        return fetchTimes;
    }

    public void setFetchTimes(int fetchTimes) {
        this.fetchTimes = fetchTimes;
    }
}
