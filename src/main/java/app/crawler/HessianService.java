/*
 * Builds a Hessian client for the callback receiver and wraps it, so Hessian's protocol and
 * runtime failures surface as HessianException. call merges a request's params into the data and
 * sends them as an exception report.
 */
package app.crawler;

import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianRuntimeException;
import com.caucho.hessian.io.HessianProtocolException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the callback receiver (setting callback.hessian.url) over Hessian; a Hessian failure becomes a HessianException.
 */
public class HessianService {

    private final HessianProxyFactory factory = new HessianProxyFactory();

    public HessianRequester getRequester() {
        // A new proxy is made on every getRequester call, reading callback.hessian.url each time,
        // so a changed setting applies on the next call.
        final HessianRequester proxy;
        try {
            proxy = (HessianRequester) factory.create(HessianRequester.class,
                    SystemConfig.getInstance().getProperty("callback.hessian.url"), getClass().getClassLoader());
        } catch (MalformedURLException e) {
            throw new HessianException(e);
        }
        // Forwards each call to the proxy; an IOException passes through unchanged, while the
        // three Hessian exception types are wrapped.
        return (datas, errorLog, exception) -> {
            try {
                return proxy.callMethod(datas, errorLog, exception);
            } catch (HessianProtocolException | HessianRuntimeException | com.caucho.hessian.HessianException e) {
                throw new HessianException(e);
            }
        };
    }

    /**
     * The RPC call of an exception page: the request's params go with the data.
     */
    public String call(CallbackRequest request, Map<String, String> datas, String errorLog) throws IOException {
        Map<String, String> all = new HashMap<String, String>(datas);
        // Params are added after the data, so a key in both takes the param's value; for example,
        // datas a=1 and param a=2 send a=2.
        all.putAll(request.getParams());
        return getRequester().callMethod(all, errorLog, true);
    }
}
