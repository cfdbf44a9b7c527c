/*
 * Makes a ListView slow-scroll and fade its header as the list scrolls: the list listens to its
 * own scroll events and, on each, moves the header down by 80% of the scrolled distance and lowers
 * its alpha in proportion.
 */
package pl.belbefen.plusonline.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Klasa umożliwiająca przenikanie.
 */
public class ListViewHidingHeader extends ListView implements AbsListView.OnScrollListener {

    /**
     * Konstruktor rozciągniętego elementu
     */
    public ListViewHidingHeader(final Context context) {
        super(context);
        initScrolling();
    }

    /**
     * Inicjalizacja toczenia
     */
    private void initScrolling() {
        setScrollingCacheEnabled(false);
        setAnimationCacheEnabled(false);
        // The list is its own scroll listener, so a later setOnScrollListener call from outside
        // would replace it and stop the header effect.
        setOnScrollListener(this);
    }

    /**
     * Nagłówek
     */
    private View headerView;

    /**
     * Zapamiętanie nagłówka
     */
    @Override
    public void addHeaderView(final View v, final Object data, final boolean isSelectable) {
        headerView = v;
        super.addHeaderView(v, data, isSelectable);
    }

    /**
     * Obsługa scrolla
     */
    @Override
    @TargetApi(11)
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

        if (getHeaderViewsCount() > 0) {

                // y is how far the header has scrolled, counting a full header height per position
                // above the first visible one. A header 200 tall with top at -50 at position 0
                // gives y 50, translation 40 and alpha (200 - 50) / 200 = 0.75.
                int y = -headerView.getTop() + (getFirstVisiblePosition() * headerView.getHeight());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    headerView.setTranslationY(y * .8f);
                    headerView.setAlpha((headerView.getHeight() - y) * 100.0f / headerView.getHeight() / 100.0f);
                }
            }
    }

    /**
     * Stan scrolla
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    /**
     * Konstruktor rozciągniętego elementu
     */
    public ListViewHidingHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScrolling();
    }

}
