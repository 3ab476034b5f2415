package app.crawler;

import java.io.IOException;
import java.util.Map;

/**
 * The callback receiver's Hessian API: it takes the crawl results and answers.
 */
public interface HessianRequester {

    String callMethod(Map<String, String> datas, String errorLog, boolean exception) throws IOException;
}
