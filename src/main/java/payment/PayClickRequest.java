package payment;

import pl.teldator.autopay.sdk.views.blik.APBlikView;

/**
 * What a BLIK pay click hands to the caller: the code typed, and a way back to the view once the
 * payment has been answered.
 */
public class PayClickRequest {

    private final APBlikView view;

    public PayClickRequest(APBlikView view) {
        this.view = view;
    }

    public String getCode() {
        // Read on each call, so it gives the code as typed at that moment.
        return view.codeView.getCode();
    }

    /** Returns the view to its state before the click. */
    public void finish() {
        view.resetView();
    }
}
