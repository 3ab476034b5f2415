/*
 * A PublishTask for crawl-data submission; builder wraps a new instance in the shared Builder.
 */
package app.crawler;

/**
 * 抓取数据提交任务.
 */
public class DataTask extends PublishTask {

    private static final long serialVersionUID = 1L;

    public static Builder<DataTask> builder() {
        return new Builder<DataTask>(new DataTask());
    }
}
