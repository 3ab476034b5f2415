/*
 * Builds and sends the callback that reports one crawl result. sendCallback checks the request,
 * runs the rule check, and writes paging, count and rule-version fields into the caller's
 * CallbackRequest, so that object is changed in place. It then turns the rows into a JSON string
 * and tries the Hessian path first. A Hessian protocol failure falls back to the HTTP path with
 * the same data. Both send helpers add the same fixed fields (crawlData, crawlUrl, originalUrl,
 * originalUrlId, isError and an optional errorLog) and return the remote reply as a string, or
 * null when the call fails with an I/O error.
 */
package app.crawler;

import com.soso.crawler.bean.CrawlDataItem;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回调发送
 */
public final class CrawlCallbackPublisher {

    /**
     * 发送抓取结果回调
     */
    public static final String sendCallback(AppConfig context, SiteInfo site, FetchResult result,
            CallbackRequest request, CrawlStats stats, Long urlId, String originalUrl, String url,
            List<List<CrawlDataItem>> rows, String status, String nextLink, String errorLog, Integer pageTimes, boolean hasNextPage, Long crawlDataLogId,
            boolean isFirstReturn, int exceptionTimes, int endPosition, int exceptionLevel) {

        // Without a callback request or target URL there is nowhere to send, so a configured
        // message is logged and null is returned before any rule check, request change or stats
        // update.
        if (request == null || request.getUrl() == null) {
            Logs.record(ConfigUtil.getString("crawlDataReturn.callback.info.error"));
            return null;
        }

        boolean isError = false;
        String errorData = null;
        String crawlData = null;
        // The rule check needs both the fetch result and the site. If either is null, isError
        // stays false and the rows are treated as good data.
        if (result != null && site != null) {

            int rowNum = 0;
            if (rows != null) {
                rowNum = rows.size();
            }

            // rule相关信息
            RuleCheckResult ruleResult = context.getRuleService().checkRules(site, rows, urlId, url,
                    result.getRowCount(), rowNum);
            // An applied rule marks the whole result as an error. Its data is sent as errorLog,
            // and the rows are not converted below.
            isError = ruleResult.isApplied();
            if (isError) {
                errorData = ruleResult.getData();
            }

        }

        // 分页相关信息
        if (nextLink != null) {
            request.put("nextLink", nextLink);
        }

        if (pageTimes != null) {
            request.put("pageTimes", String.valueOf(pageTimes));
        }

        if (crawlDataLogId != null) {
            request.put("crawlDataLogId", String.valueOf(crawlDataLogId));
        }
        if (isFirstReturn) {
            request.put("isFirstReturn", String.valueOf(isFirstReturn));
        }
        // These two fields are written on every call, unlike the fields above, which are added
        // only when present.
        request.put("exceptionTimes", String.valueOf(exceptionTimes));
        request.put("endPosition", String.valueOf(endPosition));
        
        
        List records = new ArrayList<>();
        Long rulesVerId = 0L;
        int countRows = 0;
        if (!isError && rows != null && !rows.isEmpty()) {

            // 应用rules
            CrawlDataUtil.applyRules(context, rows);
            // The rule version is read from the first item of the first row after applyRules, so
            // the whole batch is reported under that one version.
            rulesVerId = rows.get(0).get(0).getRulesVerId();
            // With a next page every row is sent; otherwise only the first row is. For example, 3
            // rows with hasNextPage false give one record and countRows 1.
            if (hasNextPage) {
                for (List<CrawlDataItem> cdi : rows) {
                    records.add(CrawlDataUtil.toRecord(cdi));
                    countRows++;
                }
            } else {
                records.add(CrawlDataUtil.toRecord(rows.get(0)));
                countRows++;
            }

            if (!records.isEmpty()) {
                crawlData = CrawlDataJson.toJson(records);
            }
        }
        // Stays 0 when the result was marked as an error or there were no rows.
        request.put("rulesVerId", String.valueOf(rulesVerId));

        if (status != null) {
            request.put("status", status);
        }

        // The countRows sent is the running total kept in stats after this batch is added, not
        // this batch alone. For example, a prior total of 10 plus 3 rows sends 13.
        stats.addRows(countRows);
        request.put("countRows", String.valueOf(stats.getRowCount()));
        request.put("fetchTimes", String.valueOf(stats.getFetchTimes()));


        try {
            return sendHessianCallback(context, request, urlId, originalUrl, url, crawlData, errorLog, exceptionLevel, isError, errorData);
        } catch (HessianException e) {
            CrawlerLog.error("hessian publisher error", e);
            // Only a Hessian protocol failure, found by the exception class name in the message,
            // is retried over HTTP. Any other HessianException message is returned as the callback
            // result instead of a reply.
            if (e.getMessage().indexOf("com.caucho.hessian.io.HessianProtocolException") != -1) {
                return sendHttpCallback(context, request, crawlData, urlId, originalUrl, url, isError, errorData);
            } else {
                return e.getMessage();
            }
        }

    }

    /**
     * HTTP回调
     */
    private static final String sendHttpCallback(AppConfig context, CallbackRequest request, String crawlData, Long urlId, String originalUrl,
            String crawlUrl, boolean isError, String errorData) {
        String result = null;
        Map<String, String[]> datas = new HashMap<String, String[]>();
        if (request.getParams() != null && !request.getParams().isEmpty()) {
            for (String key : request.getParams().keySet()) {
                // Each request param becomes a one-element array, because the HTTP request takes a
                // map of arrays. The fixed fields below are put afterwards, so they replace any
                // request param with the same key.
                datas.put(key, new String[] {request.getParams().get(key)});
            }
        }
        datas.put("crawlData", new String[] {crawlData});
        datas.put("crawlUrl", new String[] {crawlUrl});
        datas.put("originalUrl", new String[] {originalUrl});
        datas.put("originalUrlId", new String[] {String.valueOf(urlId)});
        datas.put("isError", new String[] {String.valueOf(isError)});
        if (errorData != null) {
            datas.put("errorLog", new String[] {errorData});
        }

        HttpRequest httpRequest = new HttpRequest(HttpClientFactory.create());
        httpRequest.setUrl(request.getUrl());
        httpRequest.setParams(datas);
        httpRequest.setUserAgent(context.getUserAgent());
        httpRequest.setTimeout(context.getTimeout());
        httpRequest.setProxy(context.getProxy());

        try {
            HttpResponse response = context.getHttpClient().execute(httpRequest);
            result = response.getBody();
        } catch (IOException e) {
            CrawlerLog.error("http publisher error", e);
        }
        // The reply body, or null after an I/O error, is logged and returned.
        Logs.record(result);

        return result;
    }

    /**
     * Hessian回调
     */
    private static final String sendHessianCallback(final AppConfig context, final CallbackRequest request, Long urlId, String originalUrl,
            String crawlUrl, String crawlData, String errorLog, int exceptionLevel, boolean isError, String errorData) {

        String result = null;
        
        Map<String, String> datas = new HashMap<String, String>();
        datas.put("crawlData", crawlData);
        datas.put("crawlUrl", crawlUrl);
        datas.put("originalUrl", originalUrl);
        datas.put("originalUrlId", String.valueOf(urlId));
        datas.put("isError", String.valueOf(isError));
        if (errorData != null) {
            datas.put("errorLog", errorData);
        }
        
        try {
            if (exceptionLevel == 0) {
                HessianRequester hessianRequester = context.getHessianService().getRequester();
                // Request params are added after the fixed fields, so on this path a request param
                // with the same key replaces a fixed field. The HTTP path does the reverse.
                datas.putAll(request.getParams());
                result = hessianRequester.callMethod(datas, errorLog, false);
            } else {
                // A nonzero exception level sends through the RPC client, which gets the request
                // and the fixed fields separately.
                result = context.getRpcClient().call(request, datas, errorLog);
            }
        } catch (IOException e) {
            CrawlerLog.error("hessian publisher error", e);
        }

        return result;
    }

}
