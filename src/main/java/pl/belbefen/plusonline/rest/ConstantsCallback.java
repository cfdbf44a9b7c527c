package pl.belbefen.plusonline.rest;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import org.springframework.web.client.HttpStatusCodeException;

import api.ApiError;

/**
 * Listener that tells two failures apart: onError when the back end answered with an error
 * status, onFailure when no answer could be had or read.
 */
public abstract class ConstantsCallback<T> implements RequestListener<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ApiError error);

    public abstract void onFailure(ApiError error);

    @Override
    public void onRequestSuccess(T result) {
        onSuccess(result);
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        ApiError error = new ApiError(exception);
        // A cause that is an HttpStatusCodeException (a 4xx or 5xx answer) goes to onError.
        // Timeouts, I/O and unreadable answers go to onFailure.
        if (error.getCause() instanceof HttpStatusCodeException) {
            onError(error);
        } else {
            onFailure(error);
        }
    }
}
