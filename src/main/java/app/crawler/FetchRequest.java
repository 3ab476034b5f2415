/*
 * Names the plug-in that fetches a URL, by id, name and class, with its argument array and header
 * map. The array and map are kept as given, so a caller that changes them later changes this
 * request too.
 */
package app.crawler;

import java.util.Map;

/**
 * Which plug-in fetches a URL, with its arguments and headers.
 */
public class FetchRequest {

    private final Long pluginId;
    private final String pluginName;
    private final String pluginClass;
    private final String[] pluginArgs;
    private final Map<String, String> pluginHeaders;

    /**
     * No argument is checked, so any field may be null.
     */
    public FetchRequest(Long pluginId, String pluginName, String pluginClass, String[] pluginArgs, Map<String, String> pluginHeaders) {
        this.pluginId = pluginId;
        this.pluginName = pluginName;
        this.pluginClass = pluginClass;
        this.pluginArgs = pluginArgs;
        this.pluginHeaders = pluginHeaders;
    }

    public Long getPluginId() {
        return pluginId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginClass() {
        return pluginClass;
    }

    public String[] getPluginArgs() {
        return pluginArgs;
    }

    public Map<String, String> getPluginHeaders() {
        return pluginHeaders;
    }
}
