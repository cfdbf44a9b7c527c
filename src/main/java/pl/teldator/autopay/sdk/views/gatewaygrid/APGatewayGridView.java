/*
 * Shows a selectable grid of payment gateways in a RecyclerView and enables the pay button only
 * once a cell is picked. initViews and applyAttributes each call setupGrid. initViews passes
 * defaults and applyAttributes passes XML attribute values. Each call replaces the adapter instead
 * of updating it. The cell setters change one field on the current adapter and refresh it. The
 * selection lives in the adapter's selectedPosition. getSelectedGateway reads it, and
 * changeContentState resets it to -1. recyclerView must be found before setupGrid runs, because
 * setupGrid installs the adapter on it.
 */
package pl.teldator.autopay.sdk.views.gatewaygrid;

import pl.teldator.autopay.sdk.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import f.GatewayGridAdapter;


import java.util.List;

import logging.Logger;

import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.views.base.APPaymentMethodView;

public abstract class APGatewayGridView extends APPaymentMethodView {
	/**
	 * Each setupGrid call creates this adapter again. Any gateway list or cell setting stored on
	 * the old adapter is lost after that call.
	 */
	public GatewayGridAdapter adapter;
	public RecyclerView recyclerView;

	public APGatewayGridView(final Context context) {
		super(context);
	}

	public APGatewayGridView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public APGatewayGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public APGatewayGridView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initViews() {
		initBaseViews();

		recyclerView = this.findViewById(R.id.gatewayRecycler);

		// Defaults are three columns, a gray stroke, a text-colored selected stroke, and zero
		// elevation, max height and radius with no placeholder.
		setupGrid(3, getDefaultGrayColor(), getDefaultTextColor(), 0, 0, 0, null);

		TextView header = this.findViewById(R.id.headerView);
		setTextViewDarkModeIfEnable(header);
	}

	@Override
	public void changeContentState(final boolean state) {
		super.changeContentState(state);
		// Opening the content clears the previous pick. The null check covers a view whose grid
		// has not been set up yet.
		if (state && adapter != null) {
			adapter.selectedPosition = -1;
			adapter.refresh();
		}
		// The button is disabled for both states. Only the adapter's onSelectionChanged callback
		// enables it again.
		setPayButtonEnable(false);
	}

	@Nullable
	public APGateway getSelectedGateway() {
		// Requires setupGrid to have run. Both -1 (nothing picked) and an index past the list give
		// null; for example, position 4 with 3 gateways returns null.
		final int position = adapter.selectedPosition;
		return position >= 0 && position < adapter.gateways.size() ? adapter.gateways.get(adapter.selectedPosition) : null;
	}

	/**
	 * @param buttonWidth dimension: Pixels
	 */
	public void setButtonWidth(final int buttonWidth) {
		this.setPayButtonWidth(buttonWidth);
	}

	/**
	 * Like the other cell setters, this writes into the current adapter and refreshes it, so it
	 * must be called after setupGrid.
	 */
	public void setCellElevation(final int elevation) {
		adapter.elevation = elevation;
		adapter.refresh();
	}

	public void setCellMaxHeight(final int maxHeight) {
		adapter.maxHeight = maxHeight;
		adapter.refresh();
	}

	public void setCellPlaceholder(final Drawable placeholder) {
		adapter.placeholder = placeholder;
		adapter.refresh();
	}

	public void setCellRadius(final int radius) {
		adapter.radius = radius;
		adapter.refresh();
	}

	public void setCellStrokeColor(final int color) {
		adapter.strokeColor = color;
		adapter.refresh();
	}

	public void setCellStrokeSelectedColor(final int color) {
		adapter.strokeSelectedColor = color;
		adapter.refresh();
	}

	public void setData(final List<APGateway> data) {
		adapter.gateways = data;
		adapter.refresh();
	}

	@Override
	public void setLayout(final Context context) {
		inflate(context, R.layout.gateway_grid, this);
	}

	/**
	 * Swaps only the layout manager. The adapter, its data and its selection are kept, unlike in
	 * setupGrid.
	 */
	public void setSpanCount(final int spanCount) {
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
	}

	@Override
	public void applyAttributes(final Context context, final AttributeSet attrs) {
		// Without XML attributes nothing is read and the current adapter stays in place.
		if (attrs == null) {
			return;
		}
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.gatewayGridStyleable);

		// Each attribute group has its own try, so a bad value is logged without skipping the
		// groups after it.
		try {
			this.setContentHeaderText(styledAttrs.getString(R.styleable.gatewayGridStyleable_gatewayGridHeader));
		} catch (final Exception e) {
			Logger.error("APGatewayGridView", "Problem while analyzing header text attr: ", e);
		}

		try {
			this.setButtonWidth(styledAttrs.getDimensionPixelSize(R.styleable.gatewayGridStyleable_gatewayGridButtonWidth, 0));
		} catch (final Exception e) {
			Logger.error("APGatewayGridView", "Problem while analyzing buttonWidth attr: ", e);
		}

		try {
			// Missing attributes fall back to the same defaults initViews uses, so only values
			// given in XML change the look.
			setupGrid(styledAttrs.getInteger(R.styleable.gatewayGridStyleable_gatewayGridSpanCount, 3),
					styledAttrs.getColor(R.styleable.gatewayGridStyleable_gatewayGridStrokeColor, getDefaultGrayColor()),
					styledAttrs.getColor(R.styleable.gatewayGridStyleable_gatewayGridStrokeSelectedColor, getDefaultTextColor()),
					styledAttrs.getDimensionPixelSize(R.styleable.gatewayGridStyleable_gatewayGridElevation, 0),
					styledAttrs.getDimensionPixelSize(R.styleable.gatewayGridStyleable_gatewayGridMaxHeight, 0),
					styledAttrs.getDimensionPixelSize(R.styleable.gatewayGridStyleable_gatewayGridRadius, 0),
					styledAttrs.getDrawable(R.styleable.gatewayGridStyleable_gatewayGridPlaceholder));
		} catch (final Exception e) {
			Logger.error("APGatewayGridView", "Problem while analyzing styles attrs: ", e);
		}

		// No catch above rethrows, so the TypedArray is recycled even after an attribute error.
		styledAttrs.recycle();
	}

	/**
	 * Builds a new adapter from the given look and wires its selection callback to enable the pay
	 * button. It then installs the adapter with a grid of spanCount columns and an item cache size
	 * read from a resource. In the layout editor the adapter's preview content is shown.
	 */
	public final void setupGrid(final int spanCount, final int strokeColor, final int strokeSelectedColor, final int elevation, final int maxHeight, final int radius, final Drawable placeholder) {
		adapter = new GatewayGridAdapter(getContext(), strokeColor, strokeSelectedColor, elevation, maxHeight, radius, placeholder);
		adapter.onSelectionChanged = this::enablePayButton;
		adapter.refresh();

		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(getContext().getResources().getInteger(R.integer.gridItemCacheSize));
		recyclerView.setAdapter(adapter);

		if (isInEditMode()) {
			adapter.preview();
		}
	}

	private void enablePayButton() {
		setPayButtonEnable(true);
	}
}
