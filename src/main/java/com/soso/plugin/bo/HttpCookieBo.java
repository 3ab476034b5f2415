package com.soso.plugin.bo;

import java.io.Serializable;

/**
 * A cookie that a fetch plug-in is given or returns.
 */
public class HttpCookieBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public HttpCookieBo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
