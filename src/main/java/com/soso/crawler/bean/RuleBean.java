/*
 * Mutable holder of one crawled value, the settings its rules read, and a result field, all as
 * plain get/set pairs. A new bean starts enabled, with the JVM's default time zone id taken when
 * the bean is created.
 */
package com.soso.crawler.bean;

import java.util.TimeZone;

/**
 * A crawled value with the settings of the rules that apply to it, and the rules' result.
 */
public class RuleBean {

    /**
     * Starts true; only setEnabled changes it.
     */
    private boolean enabled = true;
    /**
     * The crawled value; result is a separate field, so setting one leaves the other unchanged.
     */
    private String value;
    private String attribute;
    private String baseUrl;
    private String defaultBaseUrl;
    private String pattern;
    private String result;
    private String expression;
    /**
     * Read from TimeZone.getDefault() when the bean is built, so later changes to the JVM default
     * don't reach existing beans; e.g. a JVM set to UTC gives "UTC".
     */
    private String timeZoneId = TimeZone.getDefault().getID();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getDefaultBaseUrl() {
        return defaultBaseUrl;
    }

    public void setDefaultBaseUrl(String defaultBaseUrl) {
        this.defaultBaseUrl = defaultBaseUrl;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * The id is stored as given, with no check that it names a known zone.
     */
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }
}
