/*
 * Begins and ends the Hessian ServiceContext for the current request.
 */
package app.crawler;

import com.caucho.services.server.ServiceContext;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * The Hessian service context of the current request.
 */
public final class HessianContext {

    /**
     * The response argument is null, so the context holds no response; pair each bind with release
     * on the same thread.
     */
    public static void bind(HttpServletRequest req, String servletPath, String id) throws ServletException {
        ServiceContext.begin(req, null, servletPath, id);
    }

    public static void release() {
        ServiceContext.end();
    }
}
