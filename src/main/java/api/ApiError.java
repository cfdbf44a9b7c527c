package api;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Error of a back-end request. Its cause is what the request failed on (for a server answer,
 * Spring's HttpClientErrorException or HttpServerErrorException; for a body that cannot be read,
 * HttpMessageNotReadableException), so callers can tell the failures apart.
 */
public class ApiError extends Exception {

    public ApiError(SpiceException exception) {
        // Without a cause, the SpiceException itself becomes the cause, so getCause never returns
        // null.
        super(exception.getMessage(), exception.getCause() != null ? exception.getCause() : exception);
    }
}
