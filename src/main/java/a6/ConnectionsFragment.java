/*
 * Lists the number's one-off charges, which MainActivity holds, in a scrolling list whose first
 * row is a label header. Each charge shows its description, with its start date in parentheses
 * when it has one. When there are no charges, a single placeholder row is shown instead.
 */
package a6;

import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.GetOneOffChargesCallTypeDto;
import pl.belbefen.plusonline.view.ListViewHidingHeader;

/**
 * Connections: the one-off charges of the number, in a list whose header fades as it scrolls.
 */
public class ConnectionsFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.connections_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        // Either the charges object or its call list may be absent; both cases fall through to the
        // placeholder row.
        if (activity.getOneOffCharges() != null && activity.getOneOffCharges().getCallList() != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for (GetOneOffChargesCallTypeDto charge : activity.getOneOffCharges().getCallList().getCall()) {
                // A charge with a start date shows its description followed by the date as
                // yyyy-MM-dd in parentheses; a charge without one shows only its description.
                rows.add(charge.getChargeDescription() + (charge.getChargeStartDate() != null
                        ? " (" + format.format(charge.getChargeStartDate()) + ")" : ""));
            }
        }
        if (rows.isEmpty()) {
            rows.add(getString(R.string.no_charges));
        }
        ListViewHidingHeader list = new ListViewHidingHeader(getContext());
        TextView header = new TextView(getContext());
        header.setText(R.string.one_off_charges_label);
        // The header is passed with selectable set to false, so tapping it does nothing; it is
        // added before the adapter is set.
        list.addHeaderView(header, null, false);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        // The list fills the width and gets a fixed height of 800 pixels inside the section's
        // content.
        getContent().addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
    }
}
