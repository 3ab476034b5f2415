package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services a console calls, by the path after /_ah/remote/.
 */
public class RemoteServices {

    private final Map<String, Object> serviceMap = new ConcurrentHashMap<String, Object>();

    public Map<String, Object> getServiceMap() {
        return serviceMap;
    }
}
