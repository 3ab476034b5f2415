package app.crawler;

/**
 * Reads log messages and log files for a console, as JSON.
 */
public interface LogReaderService {

    String readMessages(int lastId, String appName);

    String readLogEntries(String logFile, int lines, long backLines, long offset, boolean newLine);

    long readLogPoint(String logFile);
}
