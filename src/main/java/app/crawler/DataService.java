/*
 * Sends one batch of crawl records to the data receiver as a form POST: snapshot id, log sequence,
 * log id and the records as JSON.
 */
package app.crawler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands crawl-data records to the data receiver (setting data.receiver.url) as a form POST.
 */
public class DataService {

    private final AppConfig context;

    public DataService(AppConfig context) {
        this.context = context;
    }

    public void publish(Long snapshotId, String logSeq, List<CrawlDataRecord> records, Long crawlDataLogId) throws IOException {
        Map<String, String[]> params = new HashMap<String, String[]>();
        // String.valueOf turns a null id into the text "null", so the field is still sent; a null
        // logSeq is dropped, since HttpClient skips null values.
        params.put("snapshotId", new String[] {String.valueOf(snapshotId)});
        params.put("logSeq", new String[] {logSeq});
        params.put("crawlDataLogId", new String[] {String.valueOf(crawlDataLogId)});
        params.put("crawlData", new String[] {CrawlDataJson.toJson(records)});
        HttpRequest request = new HttpRequest(HttpClientFactory.create());
        request.setUrl(context.getSettings().getProperty("data.receiver.url"));
        request.setParams(params);
        request.setUserAgent(context.getUserAgent());
        request.setTimeout(context.getTimeout());
        request.setProxy(context.getProxy());
        // The response body is ignored. An IOException, which HttpURLConnection also throws for
        // error statuses, is the only failure signal.
        context.getHttpClient().execute(request);
    }
}
