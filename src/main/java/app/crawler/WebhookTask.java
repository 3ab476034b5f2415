/*
 * Concrete publish task; builder() starts on a fresh instance, e.g.
 * builder().type(TaskType.WEBHOOKS).build().
 */
package app.crawler;

/**
 * Webhooks任务.
 */
public class WebhookTask extends PublishTask {

    private static final long serialVersionUID = 1L;

    public static Builder<WebhookTask> builder() {
        return new Builder<WebhookTask>(new WebhookTask());
    }
}
