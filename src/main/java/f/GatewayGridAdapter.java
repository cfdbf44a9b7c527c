/*
 * Feeds a RecyclerView one card per entry of the public gateways list, and keeps a single selected
 * index that every bind checks to pick the stroke colour. Callers fill gateways and the styling
 * fields, then call refresh, because the adapter redraws only on notifyDataSetChanged. Each bind
 * starts an asynchronous logo load, and its result is applied only if the cell still carries the
 * same URL tag. A tap records the cell's position, redraws all cells so the old and new selection
 * swap strokes, then runs onSelectionChanged.
 */
package f;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

import pl.teldator.autopay.sdk.R;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.views.utils.ImageManager;

/**
 * Cells of the gateway grid: each gateway's logo (downloaded, the placeholder until then) and
 * name in a card whose stroke marks the selected one. A tap selects the cell.
 */
public class GatewayGridAdapter extends RecyclerView.Adapter<GatewayGridAdapter.CellHolder> {

    /**
     * Caches the three views of one cell; the root of the cell layout must itself be a
     * MaterialCardView, since the constructor casts the inflated view to it.
     */
    static class CellHolder extends RecyclerView.ViewHolder {
        final MaterialCardView card;
        final ImageView logo;
        final TextView name;

        CellHolder(View view) {
            super(view);
            card = (MaterialCardView) view;
            logo = view.findViewById(R.id.gatewayLogo);
            name = view.findViewById(R.id.gatewayName);
        }
    }

    private final Context context;
    public List<APGateway> gateways = new ArrayList<>();
    /**
     * Index into gateways of the selected cell; the starting -1 matches no position, so every cell
     * gets strokeColor until a tap.
     */
    public int selectedPosition = -1;
    /**
     * Runs after a tap has set selectedPosition and redrawn the cells; may be left null.
     */
    public Runnable onSelectionChanged;
    public int strokeColor;
    public int strokeSelectedColor;
    public int elevation;
    public int maxHeight;
    public int radius;
    public Drawable placeholder;

    public GatewayGridAdapter(Context context, int strokeColor, int strokeSelectedColor, int elevation, int maxHeight,
                              int radius, Drawable placeholder) {
        this.context = context;
        this.strokeColor = strokeColor;
        this.strokeSelectedColor = strokeSelectedColor;
        this.elevation = elevation;
        this.maxHeight = maxHeight;
        this.radius = radius;
        this.placeholder = placeholder;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Sample cells for the layout editor, which has no gateways to show. */
    public void preview() {
        // Replaces the list with Bank 1 to Bank 6 (ids 1 to 6) and no icon URL, so the load
        // callback's null check keeps each cell on the placeholder.
        gateways = new ArrayList<>();
        for (int id = 1; id <= 6; id++) {
            gateways.add(new APGateway(id, APGateway.APGatewayTypeEnum.PBL, "Bank " + id, null));
        }
        refresh();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.gateway_grid_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final CellHolder holder, int position) {
        APGateway gateway = gateways.get(position);
        holder.card.setStrokeColor(position == selectedPosition ? strokeSelectedColor : strokeColor);
        holder.card.setCardElevation(elevation);
        holder.card.setRadius(radius);
        // A zero or negative maxHeight leaves the logo's height limit from the layout.
        if (maxHeight > 0) {
            holder.logo.setMaxHeight(maxHeight);
        }
        holder.name.setText(gateway.getGatewayName());
        // The placeholder goes in first so a recycled cell does not keep the previous gateway's
        // logo while the new one loads; the tag set next is what the callback compares.
        holder.logo.setImageDrawable(placeholder);
        final String url = gateway.getIconUrl();
        holder.logo.setTag(url);
        new ImageManager().loadImage(bitmap -> {
            // A recycled cell may show another gateway by now.
            if (bitmap != null && url != null && url.equals(holder.logo.getTag())) {
                holder.logo.setImageBitmap(bitmap);
            }
        }, url);
        holder.itemView.setOnClickListener(view -> {
            // getAdapterPosition gives the cell's current place rather than the position captured
            // at bind time; refresh rebinds every cell so the previously selected card drops its
            // selected stroke.
            selectedPosition = holder.getAdapterPosition();
            refresh();
            if (onSelectionChanged != null) {
                onSelectionChanged.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return gateways.size();
    }
}
