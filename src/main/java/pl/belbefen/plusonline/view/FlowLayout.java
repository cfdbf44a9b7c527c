/*
 * Arranges children left to right and wraps onto a new row when the next child would pass the
 * available width, like words in a paragraph. onMeasure measures every visible child, groups them
 * into FlowRow records and stores that list in lines; onLayout walks the children in the same
 * order, repeats the same wrap test and reads row heights from lines to step downwards. The two
 * passes must agree, so onLayout depends on onMeasure having run first with the current children.
 */
package pl.belbefen.plusonline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Super pozycjonowanie
 */
public class FlowLayout extends ViewGroup {

    /**
     * Odstęp poziomy między elementami w wierszu
     */
    private final int horizontalSpacing;

    /**
     * Odstęp pionowy między wierszami
     */
    private final int verticalSpacing;

    /**
     * Kontener wierszy
     */
    private List<FlowRow> lines = Collections.emptyList();

    /**
     * Konstruktor
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is fixed in pixels: 10 between children in a row, none between rows.
        horizontalSpacing = 10;
        verticalSpacing = 0;
    }

    /**
     * Wyznaczenie MeasureSpec dziecka
     */
    private int resolveChildSpec(final int lp, final int maxLength, final int containerMeasureSpec) {
        // lp is a LayoutParams width or height and containerMeasureSpec is the parent's measure
        // mode, not a full spec. With maxLength 300: MATCH_PARENT gives EXACTLY 300, WRAP_CONTENT
        // gives AT_MOST 300 (UNSPECIFIED if the parent is unbounded), and a fixed 120 gives
        // EXACTLY 120 whatever maxLength is.
        int measureSpec;
        if (lp == LayoutParams.MATCH_PARENT) {
            // MATCH_PARENT
            measureSpec = MeasureSpec.makeMeasureSpec(maxLength, MeasureSpec.EXACTLY);
        } else if (lp == LayoutParams.WRAP_CONTENT) {
            // WRAP_CONTENT - child can be as large as it wants up to maxLength
            final int mode = containerMeasureSpec == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
            measureSpec = MeasureSpec.makeMeasureSpec(maxLength, mode);
        } else {
            // An absolute size
            measureSpec = MeasureSpec.makeMeasureSpec(lp, MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }

    /**
     * Lista dzieci
     * @return lista dzieci
     */
    private List<View> getLayoutChildren() {
        // GONE children are skipped, so they take no space and both passes see the same list;
        // INVISIBLE children still occupy their slot.
        final List<View> children = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Padding poziomy
     * @return suma paddingu lewego i prawego
     */
    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    /**
     * Padding pionowy
     * @return suma paddingu górnego i dolnego
     */
    protected int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x already includes the spacing after the previous child, so x + childWidth > maxWidth
        // matches FlowRow.wouldOverflow. With no padding, width 300 and children 100, 120, 90:
        // they go at x 0 and 110, and the third would end at 330, so it wraps.
        final int maxWidth = getMeasuredWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        final Iterator<FlowRow> rows = lines.iterator();
        FlowRow row = rows.next();
        for (final View child : getLayoutChildren()) {
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (x + childWidth > maxWidth) {
                x = getPaddingLeft();
                // Advances by the height of the row just finished, which is its tallest child, so
                // shorter children sit at the top of their row.
                y += row.getHeight() + verticalSpacing;
                if (rows.hasNext()) {
                    row = rows.next();
                }
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Space for children excludes padding; each child is measured against this whole width and
        // height, not against what is left in the current row.
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        final int height = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();

        final List<FlowRow> rows = new ArrayList<FlowRow>();
        FlowRow row = new FlowRow(width, modeWidth);
        rows.add(row);

        for (final View child : getLayoutChildren()) {
                final LayoutParams lp = child.getLayoutParams();
                final int childWidthSpec = resolveChildSpec(lp.width, width, modeWidth);
                final int childHeightSpec = resolveChildSpec(lp.height, height, modeHeight);
                child.measure(childWidthSpec, childHeightSpec);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // A new row is started before adding the child, so a child wider than width always
                // gets a fresh row.
                if (row.wouldOverflow(childWidth)) {
                    row = new FlowRow(width, modeWidth);
                    rows.add(row);
                }
                row.addChild(childWidth, childHeight);
        }

        // Sum each row
        int totalWidth = 0;
        int totalHeight = 0;
        // Height is the sum of row heights plus verticalSpacing only between rows, not after the
        // last; width is the widest row.
        for (int i = 0; i < rows.size(); i++) {
            final FlowRow r = rows.get(i);
            totalHeight += r.getHeight();
            if (i < rows.size() - 1) {
                totalHeight += verticalSpacing;
            }
            totalWidth = Math.max(totalWidth, r.getWidth());
        }

        // Sum rows
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY  // use supplied width?
                        ? MeasureSpec.getSize(widthMeasureSpec)
                        : getHorizontalPadding() + totalWidth,
                modeHeight == MeasureSpec.EXACTLY  // ...or height?
                        ? MeasureSpec.getSize(heightMeasureSpec)
                        : getVerticalPadding() + totalHeight);

        // Kept for onLayout, which needs each row's height to step down between rows.
        lines = Collections.unmodifiableList(rows);
    }

    /**
     * Pojedynczy rząd
     */
    private final class FlowRow {
        /**
         * limited holds the parent's width measure mode; with UNSPECIFIED there is no width limit
         * and every child lands in one row.
         */
        private final int maxWidth;
        private final int limited;
        private int width;
        private int height;

        /**
         * Konstruktor
         * @param maxWidth szerokość max
         * @param limited tryb pomiaru szerokości
         */
        public FlowRow(final int maxWidth, final int limited) {
            this.maxWidth = maxWidth;
            this.limited = limited;
        }

        /**
         * Następna szerokość
         * @param childWidth szerokość
         */
        private int nextWidth(final int childWidth) {
            // The first child adds only its own width; each later one adds horizontalSpacing
            // before it, so 100 then 120 gives 230.
            return width != 0 ? width + horizontalSpacing + childWidth : childWidth;
        }

        /**
         * Dodanie dziecka
         * @param childWidth szerokość
         * @param childHeight wysokość
         */
        public void addChild(final int childWidth, final int childHeight) {
            width = nextWidth(childWidth);
            height = Math.max(height, childHeight);
        }

        /**
         * Lokalna wysokość
         * @return wysokość
         */
        public int getHeight() {
            return height;
        }

        /**
         * Szerokość
         * @return szerokość
         */
        public int getWidth() {
            return width;
        }

        /**
         * Czy przekracza granice
         * @param childWidth szerokość
         * @return czy dziecko nie zmieści się w wierszu
         */
        public boolean wouldOverflow(final int childWidth) {
            return limited != MeasureSpec.UNSPECIFIED && nextWidth(childWidth) > maxWidth;
        }
    }

}
