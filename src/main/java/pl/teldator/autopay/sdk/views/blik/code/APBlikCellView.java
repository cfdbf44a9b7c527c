package pl.teldator.autopay.sdk.views.blik.code;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
    @TargetApi(Build.VERSION_CODES.O)
    public int getAutofillType() {
        return AUTOFILL_TYPE_NONE;
    }
}
