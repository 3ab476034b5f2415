/*
 * Mutable result of one fetch: row count, character encoding, cookie string, page content, final
 * URL and exception text, each filled through its setter.
 */
package app.crawler;

/**
 * The result of fetching a URL.
 */
public class FetchResult {

    /**
     * rowCount starts at 0 and the string fields at null, so a reader cannot tell an unset field
     * from one set to 0 or null.
     */
    private int rowCount;
    private String encoding;
    private String cookies;
    private String content;
    private String realUrl;
    /**
     * Holds text rather than a Throwable, so it carries only what was written into it.
     */
    private String exception;

    /** rows that the fetched page holds */
    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
