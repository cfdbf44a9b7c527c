package pl.teldator.autopay.sdk.views.blik.code;

/**
 * Hears whether all six cells of the BLIK code are filled.
 */
public interface APStateChangedCallback {
    /**
     * Called with true when the code is complete, false when not.
     */
    void onCodeComplete(boolean completed);
}
