/*
 * Serves log data from the log DAO as JSON strings, writing Date values in the configured date
 * format. Read failures are logged and yield a null or zero result.
 */
package app.crawler;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public final class LogReader implements LogReaderService {

    private AppConfig context;

    public LogReader(AppConfig context) {
        this.context = context;
    }
    
    @Override
    public String readMessages(int lastId, String appName) {
        Map<String, Object> messages = context.getLogDao().queryMessages(lastId, appName);
        String json = null;
        // A null or empty map returns null rather than an empty JSON object.
        if (messages != null && !messages.isEmpty()) {
            JsonOptions option = new JsonOptions();
            // The Date converter is registered before build(), so dates are serialized in the
            // settings' format.
            option.registerConverter(Date.class, new DateConverter(context.getSettings().getDateFormat()));
            option.build();
            json = JsonUtil.toJson(messages, option);
        }
        return json;
    }
    
    @Override
    public String readLogEntries(String logFile, int lines, long backLines, long offset, boolean newLine) {
        Map<String, Object> messages = null;
        try {
            messages = context.getLogDao().readEntries(context.getSettings().getDateFormat(), logFile, lines, backLines, offset, newLine);
        } catch (IOException e) {
            CrawlerLog.error("read log file error", e);
        }
        
        String json = null;
        if (messages != null && !messages.isEmpty()) {
            JsonOptions option = new JsonOptions();
            option.registerConverter(Date.class, new DateConverter(context.getSettings().getDateFormat()));
            option.build();
            json = JsonUtil.toJson(messages, option);
        }
        return json;
    }
    
    @Override
    public long readLogPoint(String logFile) {
        long linePoint = 0;
        try {
            linePoint = context.getLogDao().readPoint(logFile);
        } catch (IOException e) {
            CrawlerLog.error("read log file point error", e);
        }
        // Returns 0 when the point could not be read.
        return linePoint;
    }
}
