/*
 * Supplies a ViewPager with two fixed pages: the card front at position 0 and the card back at
 * position 1. Both views are created once in the constructor and kept in public fields, so callers
 * can update them directly.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import pl.teldator.autopay.sdk.views.paymentcard.cardmock.APCardBackMockView;
import pl.teldator.autopay.sdk.views.paymentcard.cardmock.APCardFrontMockView;

/**
 * The two pages of the card mock: the front (number, owner, expiry) and the back (CVV side).
 */
public class CardMockAdapter extends PagerAdapter {

    public final APCardFrontMockView cardFront;
    public final APCardBackMockView cardBack;

    public CardMockAdapter(Activity activity) {
        cardFront = new APCardFrontMockView(activity);
        cardBack = new APCardBackMockView(activity);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 gets the back view; with getCount at 2, that is position 1.
        View page = position == 0 ? cardFront : cardBack;
        container.addView(page);
        // The view itself is the page key, and isViewFromObject compares it by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are only detached here; the same view objects are added again the next time
        // instantiateItem is called.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
