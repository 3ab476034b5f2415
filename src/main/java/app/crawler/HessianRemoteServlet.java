/*
 * Serves Hessian remote calls under /_ah/remote/. service takes the rest of the request URI as a
 * service name, looks that object up in the configured remote service map and passes it to
 * dispatchHessian. Dispatch accepts only POST and requires a matching rpcAuth header unless the
 * name is in allowedApiVersions. It binds the request details into HessianContext for the duration
 * of the call and then lets a HessianSkeleton read the call from the request body and write the
 * reply.
 */
package app.crawler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * remote hessian servlet
 *
 */
@SuppressWarnings("rawtypes")
public class HessianRemoteServlet extends GenericServlet {

    private static final String remotePathPrefix = "/_ah/remote/";
    private static final int remotePathPrefixLength = remotePathPrefix.length();
    
    /**
     * Service names in this set skip the rpcAuth header check in dispatchHessian.
     */
    private static final Set<String> allowedApiVersions = new HashSet<String>();
    
    static {
        allowedApiVersions.add("API202");
        allowedApiVersions.add("API122");
        allowedApiVersions.add("API111");
        allowedApiVersions.add("API110");
    }
    
    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        
        AppConfig context = AppContextHolder.getInstance().getConfig();
        
        String uri = ((HttpServletRequest)req).getRequestURI();
        // Example: "/ctx/_ah/remote/foo" gives index 4+12=16 and path "foo". When the prefix is
        // absent, indexOf returns -1, so index becomes 11 and path is the URI from its twelfth
        // character on.
        int index = uri.indexOf(remotePathPrefix) + remotePathPrefixLength;
        
        String path = uri.substring(index);
        Map<String, Object> services = context.getRemoteServices().getServiceMap();
        // Lookup is by exact name. The not-found case logs the URI and throws a ServiceException
        // with a configured message.
        if (services.containsKey(path)) {
            Object proxy = services.get(path);
            // The api class passed on is the registered object's concrete runtime class.
            this.dispatchHessian(req, res, proxy.getClass(), proxy, context, path);
        } else {
            Logs.debug("requestURL:" + uri);
            throw new ServiceException(ConfigUtil.getString("remote.service.notfound"));    
        }
        
    }

    /**
     * Dispatches the actual call.  Custom servlets can override
     *
     * @param request  servlet request
     * @param response servlet response
     * @param api      Class of the api based on the parameters
     * @param home     default implementation of the api, direct from the context
     */
    @SuppressWarnings("unchecked")
    public void dispatchHessian(ServletRequest request,
                                ServletResponse response,
                                Class<? extends Object> api,
                                Object home,
                                AppConfig context,
                                String path) throws ServletException, IOException
    {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        
        if (!httpRequest.getMethod().equals("POST")) {
            httpResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Hessian Requires POST");
            return;
        }
        
        //验证rpc token 字符串
        if (!allowedApiVersions.contains(path)) {
            String token = context.getSettings().getRpcAuth();
            String headerToken = httpRequest.getHeader("rpcAuth");
            // A null configured token rejects every guarded call, and so does a missing header,
            // because neither can pass equals.
            if (token == null || !token.equals(headerToken)) {
                //如果token不存在或不匹配，返回401 unauthorized.
                httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, "UNAUTHORIZED");
                return;
            }
        }

        String servletPath = httpRequest.getPathInfo();

        // The id comes from the id parameter, falls back to ejbid, and may stay null.
        String id = httpRequest.getParameter("id");
        if (id == null) {
            id = httpRequest.getParameter("ejbid");
        }

        // The binding is made before the try block so that the finally clause releases it on every
        // exit, including errors.
        HessianContext.bind(httpRequest, servletPath, id);

        try {
            ServletInputStream is = request.getInputStream();
            ServletOutputStream os = response.getOutputStream();

            // The content type is set before the skeleton writes to the output stream, because
            // headers cannot change once the response is committed.
            response.setContentType("application/x-hessian");

            SerializerFactory factory = this.createSerializerFactory();

            invokeHessianCall(is, os, id, factory, api, home);
        } catch (RuntimeException e) {
            throw e;
        } catch (ServletException e) {
            throw e;
        } catch (Throwable e) {
            throw new ServletException(e);
        } finally {
            HessianContext.release();
        }
    }

    private SerializerFactory createSerializerFactory() {
        // Each request gets a fresh factory with ExtraSerializer registered.
        SerializerFactory factory = new SerializerFactory();
        factory.addSerializer(new ExtraSerializer());
        return factory;
    }
    
    protected void invokeHessianCall(InputStream is, OutputStream os, String id, SerializerFactory factory,
    		Class<? extends Object> api, Object home) throws Exception {
    	// This is a protected hook, so a subclass can override it to change how the call is
    	// invoked.
    	HessianSkeleton skeleton = new HessianSkeleton(home, api);
    	skeleton.invoke(is, os, factory);
    }
}
