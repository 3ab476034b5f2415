/*
 * Sends a crawl-finished notification to a webhook URL. enqueueWebhook stores the counts, finish
 * time, target URL and optional interval as string params of a WEBHOOKS task on the shared task
 * queue. publish later parses them back and posts them as a key=value body through the configured
 * HTTP client. A failure is logged as a warning and the task ends without a retry.
 */
package app.crawler;

import java.io.IOException;
import java.net.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * WebhookPublisher
 */
public class WebhookPublisher extends BasePublisher {

    private AppConfig context;

    public WebhookPublisher(AppConfig context) {
        this.context = context;
    }

    @Override
    public void publish(PublishTask task) {
        Map<String, String> params = task.getParams();

        if (params == null) {
            return;
        }

        String interval = params.get("interval");
        // The numeric params are parsed back into numbers and then written into the body as text.
        Integer dataCount = Integer.valueOf(params.get("dataCount"));
        Integer urlQueueIn = Integer.valueOf(params.get("urlQueueIn"));
        Integer urlQueueOut = Integer.valueOf(params.get("urlQueueOut"));
        Integer urlException = Integer.valueOf(params.get("urlException"));
        Integer rulesError = Integer.valueOf(params.get("rulesError"));
        Long finishDate = Long.valueOf(params.get("finishDate"));
        String url = params.get("url");

        HttpRequest request = new HttpRequest(HttpClientFactory.create());
        request.setUserAgent(context.getUserAgent());
        request.setTimeout(context.getTimeout());
        request.setUrl(url);
        // The webhook call always bypasses proxies, unlike the HTTP callback path, which uses the
        // configured proxy.
        request.setProxy(Proxy.NO_PROXY);

        // For example, the body could be
        // finishDate=5000&dataCount=3&urlQueueIn=4&urlQueueOut=4&urlException=0&rulesError=1, with
        // &interval=... added only when an interval was queued.
        String body = "finishDate=" + finishDate
                + "&dataCount=" + dataCount
                + "&urlQueueIn=" + urlQueueIn
                + "&urlQueueOut=" + urlQueueOut
                + "&urlException=" + urlException
                + "&rulesError=" + rulesError;

        if (interval != null) {
            body += "&interval=" + interval;
        }

        request.setBody(body);

        try {
            context.getHttpClient().execute(request);
        } catch (IOException e) {
            CrawlerLog.warn("webhooks :" + request.getUrl() + " error, " + e.getMessage());
            return;
        }

    }

    /**
     * Webhooks任务入队列
     */
    public void enqueueWebhook(Long siteId, String url, Date finishTime, Integer dataCount, Integer interval,
            Integer urlQueueIn, Integer urlQueueOut, Integer urlException, Integer rulesError) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("siteId", String.valueOf(siteId));
        // The finish time is stored as epoch milliseconds from Date.getTime, and publish sends
        // that same number.
        params.put("finishDate", String.valueOf(finishTime.getTime()));
        params.put("dataCount", String.valueOf(dataCount));
        params.put("urlQueueIn", String.valueOf(urlQueueIn));
        params.put("urlQueueOut", String.valueOf(urlQueueOut));
        params.put("urlException", String.valueOf(urlException));
        params.put("rulesError", String.valueOf(rulesError));
        params.put("url", url);

        if (interval != null) {
            params.put("interval", String.valueOf(interval));
        }

        WebhookTask task = WebhookTask.builder().type(TaskType.WEBHOOKS).mode(RequestMode.DEFAULT.name())
                .params(params).build();

        context.getTaskService().getTaskQueue().enqueue(task);
    }

    /**
     * 获取任务对列
     */
    @Override
    protected TaskQueue getTaskQueue() {
        // Returns the same shared queue that enqueueWebhook adds tasks to.
        return context.getTaskService().getTaskQueue();
    }

}
