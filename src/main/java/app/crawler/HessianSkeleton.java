package app.crawler;

/**
 * Hessian's skeleton: invokes a service's methods from Hessian requests.
 */
public class HessianSkeleton extends com.caucho.hessian.server.HessianSkeleton {

    public HessianSkeleton(Object service, Class<?> apiClass) {
        super(service, apiClass);
    }
}
