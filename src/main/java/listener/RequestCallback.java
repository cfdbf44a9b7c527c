package listener;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import api.ApiError;

/**
 * Listener of one back-end request: the result, or the failure as an ApiError.
 */
public interface RequestCallback<T> extends RequestListener<T> {

    void onSuccess(T result);

    void onError(ApiError error);

    @Override
    default void onRequestSuccess(T result) {
        onSuccess(result);
    }

    @Override
    default void onRequestFailure(SpiceException exception) {
        onError(new ApiError(exception));
    }
}
