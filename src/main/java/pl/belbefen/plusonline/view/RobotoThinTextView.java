/*
 * A TextView that sets the Roboto Thin typeface from the app's assets in both constructors,
 * skipping it when isInEditMode() is true so layout previews keep the default font.
 */
package pl.belbefen.plusonline.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoThinTextView extends TextView {

    public RobotoThinTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            applyTypeface();
        }
    }

    public RobotoThinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            applyTypeface();
        }
    }

    /**
     * Loads roboto-thin.ttf anew from assets on every call.
     */
    public void applyTypeface() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "roboto-thin.ttf"));
    }
}
