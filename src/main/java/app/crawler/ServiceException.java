package app.crawler;

import javax.servlet.ServletException;

/**
 * A remote service call that can't be served.
 */
public class ServiceException extends ServletException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }
}
