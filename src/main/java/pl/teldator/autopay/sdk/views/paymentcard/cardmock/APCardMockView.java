/*
 * Draws the rounded card shape behind both card faces as a colored rounded rectangle with a soft
 * shadow, wrapped in an inset LayerDrawable. backgroundColor holds a color resource id, not a
 * color. setBackground(int) stores a new id and fades the view in from transparent over one
 * second, rebuilding the drawable as the animation starts. Each constructor builds the first
 * drawable from the default unknown-card color.
 */
package pl.teldator.autopay.sdk.views.paymentcard.cardmock;

import pl.teldator.autopay.sdk.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import validation.GatewayValidator;


public final class APCardMockView extends LinearLayout {
	/**
	 * Resource id of the current fill. setBackground(int) compares new ids against it.
	 */
	public int backgroundColor = R.color.unknownCardColor;

	public APCardMockView(final Context context) {
		super(context);
		applyBackground();
	}

	public APCardMockView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		applyBackground();
	}

	public APCardMockView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyBackground();
	}

	public APCardMockView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyBackground();
	}

	public void setBackground(final int activateColorId) {
		if (getContext() == null) {
			return;
		}
		// The same id as now gives no redraw and no fade, so repeated calls do not restart the
		// animation.
		if (backgroundColor == activateColorId) {
			return;
		}
		backgroundColor = activateColorId;

		// Alpha runs from 0 to 1, so the view vanishes and fades back in with the new color.
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 0, 1);

		// Add listener to control animation flow
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(final Animator animation) {
				// This calls the View.setBackground(Drawable) overload, not setBackground(int).
				// buildDrawable reads the field already updated above.
				setBackground(buildDrawable());
			}
		});

		objectAnimator.setDuration(1000);    // 1 s

		objectAnimator.start();
	}

	public final void applyBackground() {
		setBackground(buildDrawable());
	}

	@Nullable
	public final Drawable buildDrawable() {
		if (getContext() == null) {
			return null;
		}
		final float radius = getContext().getResources().getDimension(R.dimen.cornerRadius);
		final int shadowPadding = (int) getContext().getResources().getDimension(R.dimen.shadowPadding);
		final int shadowColor = ContextCompat.getColor(getContext(), getShadowColor());
		final int backgroundColor = ContextCompat.getColor(getContext(), this.backgroundColor);

		// Eight values, an x and a y radius for each of the four corners, all equal.
		final float[] radii = {
				radius, radius, radius, radius,
				radius, radius, radius, radius
		};

		final Paint fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setShadowLayer(radius, 0, 0, Color.TRANSPARENT);

		final Rect padding = new Rect();
		padding.left = shadowPadding;
		padding.right = shadowPadding;
		padding.top = shadowPadding;
		// The bottom padding is doubled, so 4 px of shadow padding gives 4 px on the top and sides
		// and 8 px below, where the shadow is offset 1 px downward.
		padding.bottom = shadowPadding * 2;

		final ShapeDrawable shape = new ShapeDrawable();
		shape.setPadding(padding);
		shape.getPaint().setColor(backgroundColor);
		// The shadow blur is an eighth of the corner radius, so a 16 px radius gives a 2 px blur.
		shape.getPaint().setShadowLayer(radius / 8F, 0, 1, shadowColor);

		// Paint shadow layers on shapes need software rendering on many Android versions, so this
		// view is drawn on a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, shape.getPaint());

		shape.setShape(new RoundRectShape(radii, null, null));

		final LayerDrawable drawable = new LayerDrawable(new Drawable[]{shape});
		// Insets the shape by twice the shadow padding on every side, so 4 px padding leaves 8 px
		// around the card for the shadow.
		drawable.setLayerInset(
				0,
				shadowPadding * 2,
				shadowPadding * 2,
				shadowPadding * 2,
				shadowPadding * 2
		);

		return drawable;
	}

	private int getShadowColor() {
		return GatewayValidator.isDarkMode(getContext()) ? R.color.shadowColorDark : R.color.shadowColorLight;
	}
}
