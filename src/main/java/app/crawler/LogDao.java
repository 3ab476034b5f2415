package app.crawler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads log messages from the log store and lines from the log files (under the log.dir setting).
 */
public class LogDao {

    private final AppConfig context;

    public LogDao(AppConfig context) {
        this.context = context;
    }

    /**
     * The messages after lastId kept under appName (CacheKey.LOGS when none is given), with the last id.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> queryMessages(int lastId, String appName) {
        Object key = appName == null || appName.isEmpty() ? CacheKey.LOGS.name() : appName;
        List<Map<String, Object>> logs = (List<Map<String, Object>>) context.getStores().getLogStore().get(key);
        Map<String, Object> result = new HashMap<String, Object>();
        if (logs == null) {
            return result;
        }
        List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
        synchronized (logs) {
            for (Map<String, Object> log : logs) {
                if ((Integer) log.get("id") > lastId) {
                    messages.add(log);
                    lastId = (Integer) log.get("id");
                }
            }
        }
        if (!messages.isEmpty()) {
            result.put("messages", messages);
            result.put("lastId", lastId);
        }
        return result;
    }

    /**
     * Up to `lines` lines of the log file from line `offset`, starting `backLines` earlier, joined by new lines or as
     * a list; with the offset after them and the file's modified time in dateFormat.
     */
    public Map<String, Object> readEntries(String dateFormat, String logFile, int lines, long backLines, long offset,
            boolean newLine) throws IOException {
        File file = new File(context.getSettings().getProperty("log.dir"), logFile);
        List<String> entries = new ArrayList<String>();
        long start = Math.max(0, offset - backLines);
        long lineNo = 0;
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (String line; (line = reader.readLine()) != null && entries.size() < lines; lineNo++) {
                if (lineNo >= start) {
                    entries.add(line);
                }
            }
        }
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("lines", newLine ? String.join("\n", entries) : entries);
        result.put("offset", start + entries.size());
        result.put("modified", new SimpleDateFormat(dateFormat).format(new Date(file.lastModified())));
        return result;
    }

    /**
     * The number of lines in the log file.
     */
    public long readPoint(String logFile) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(new File(context.getSettings().getProperty("log.dir"), logFile).toPath(), StandardCharsets.UTF_8)) {
            return reader.lines().count();
        }
    }
}
