/*
 * ViewPager for the card faces that turns page swipes into a slow card flip. Construction swaps
 * ViewPager's private scroller for one that makes every scroll five times longer. It also installs
 * DepthPageTransformer, which pins each page in place, rotates it around Y and shows it only near
 * the center. onMeasure sizes an unbounded or wrap-content pager to its tallest child.
 */
package pl.teldator.autopay.sdk.views.paymentcard.cardmock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public final class APCardMockViewPager extends ViewPager {
	public APCardMockViewPager(final Context context) {
		super(context);
		setupScroller();
		setPageTransformer(true, new DepthPageTransformer());
	}

	public APCardMockViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupScroller();
		setPageTransformer(true, new DepthPageTransformer());
	}

	public final void setupScroller() {
		try {
			final Class<?> viewpager = ViewPager.class;
			// Reaches ViewPager's private scroller and interpolator by reflection. If either field
			// is missing, the exception is ignored and the default scroller stays.
			final Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			//init scroller
			final Field interpolator = viewpager.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller.set(this, new ScaledScroller(getContext(), (Interpolator) interpolator.get(null)));
		} catch (final Exception ignored) {
		}
	}

	@Override
	public void onMeasure(final int width, int height) {
		// Only unbounded or at-most heights are recomputed; an exact height passes straight
		// through. The first super call lets the pager add its pages before they are measured.
		if (MeasureSpec.getMode(height) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(height) == MeasureSpec.AT_MOST) {
			super.onMeasure(width, height);

			// find the height of biggest child and make viewpager that height
			int maxChildHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				final View view = getChildAt(i);
				view.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				final int heightOfView = view.getMeasuredHeight();
				if (heightOfView > maxChildHeight) {
					maxChildHeight = heightOfView;
				}
			}

			// For example, children measuring 200 and 240 px make the pager exactly 240 px tall.
			height = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
		}

		super.onMeasure(width, height);
	}

	public class ScaledScroller extends Scroller {
		public ScaledScroller(final Context context, final Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
			// Five times the requested duration, so 200 ms becomes 1000 ms.
			super.startScroll(startX, startY, dx, dy, (int) (duration * 5.0));
		}
	}

	public class DepthPageTransformer implements PageTransformer {
		@Override
		public void transformPage(final View view, final float position) {
			// Cancels the pager's horizontal slide so every page stays over the same spot and only
			// rotates.
			view.setTranslationX(view.getWidth() * -position);

			// A large camera distance flattens the perspective so the rotating card is not
			// stretched.
			view.setCameraDistance(20000);

			// The open interval is one page wide, so at most one page is visible. The faces swap
			// at the flip's midpoint.
			if (position < 0.5D && position > -0.5D) {
				view.setVisibility(VISIBLE);
			} else {
				view.setVisibility(INVISIBLE);
			}
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 0) { // [-1,0]
				view.setAlpha(1);

				// (2 - |position|) * 180: position 0 gives 360 (face on), -0.5 gives 270 (edge
				// on), and -1 gives 180.
				view.setRotationY((1 - Math.abs(position) + 1) * 180);

			} else if (position <= 1) { // (0,1]

				view.setAlpha(1);
				// Mirror of the left case: 0.5 gives -270 and 1 gives -180.
				view.setRotationY((1 - Math.abs(position) + 1) * -180);

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}
}
