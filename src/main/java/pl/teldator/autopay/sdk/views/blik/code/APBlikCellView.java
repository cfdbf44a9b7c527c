package pl.teldator.autopay.sdk.views.blik.code;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Single digit cell of the BLIK code
 */
public final class APBlikCellView extends AppCompatEditText {

    public APBlikCellView(Context context) {
        super(context);
    }

    public APBlikCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APBlikCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reports no autofill type, so the cell is not autofilled
     */
    @Override
    @TargetApi(26)
    public int getAutofillType() {
        // Zero is View.AUTOFILL_TYPE_NONE, so the autofill framework skips the cell.
        return 0;
    }
}
