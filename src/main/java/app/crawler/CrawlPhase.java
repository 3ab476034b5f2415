package app.crawler;

/**
 * Phases of crawl-data publishing that the log counter counts.
 */
public enum CrawlPhase {
    /**
     * Counters are keyed by these names, so renaming one changes the key.
     */
    IN,
    RUN,
    OUT
}
