package pl.teldator.autopay.sdk.views.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;

/**
 * Base of the payment views. Every constructor runs the same template: the layout is inflated,
 * its views are looked up, then the XML attributes are applied.
 */
public abstract class APBaseView extends LinearLayout {

    /** The provider's regulations, set by the caller; the card views look theirs up here. */
    public static List<APRegulation> regulations;

    public APBaseView(Context context) {
        super(context);
        init(context, null);
    }

    public APBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public APBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public APBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs from the superclass constructor, before any subclass field initialisers. A subclass
     * field declared with a value would overwrite what initViews set. The order matters: views
     * exist only after setLayout, and attributes act on them.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setLayout(context);
        initViews();
        applyAttributes(context, attrs);
    }

    public abstract void setLayout(Context context);

    public abstract void initViews();

    public abstract void applyAttributes(Context context, AttributeSet attrs);

    /** The activity the view is shown in, or null. */
    public Activity getActivity() {
        Context context = getContext();
        // Unwraps wrappers such as a theme wrapper around the activity. An application context
        // ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
