package app.crawler;

/**
 * A failed Hessian call. The message names the cause's class, such as com.caucho.hessian.io.HessianProtocolException.
 */
public class HessianException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HessianException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
