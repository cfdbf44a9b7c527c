package u3;

import com.octo.android.robospice.request.listener.PendingRequestListener;

import listener.RequestCallback;

/**
 * A RequestCallback that can also be attached to a request that may still be pending
 * (SpiceManager.addListenerIfPending): onFinished runs when no such request is running any more.
 */
public interface DataCallback<T> extends RequestCallback<T>, PendingRequestListener<T> {

    void onFinished();

    @Override
    default void onRequestNotFound() {
        onFinished();
    }
}
