package a6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.startupdata.StartupDataDto;
import pl.belbefen.plusonline.view.RobotoLightTextView;
import pl.belbefen.plusonline.view.RobotoRegularTextView;

/**
 * A screen of the main screen whose back key MainActivity hands to FragmentUtils. When shown it
 * names itself in the toolbar, ends the loading state and fades the content in. Its content is a
 * list of rows built from the data MainActivity holds.
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * Set in onCreateView before fillContent runs; the add* helpers write into it, so they cannot
     * be used before the view exists.
     */
    private LinearLayout content;

    protected abstract String getTitle();

    /** Fills the screen's rows. */
    protected abstract void fillContent(MainActivity activity);

    protected MainActivity getMainActivity() {
        // Only MainActivity can host these screens; under any other activity the cast fails, and
        // when detached requireActivity throws.
        return (MainActivity) requireActivity();
    }

    protected StartupDataDto getStartupData() {
        return getMainActivity().getStartupData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.section_fragment, container, false);
        content = view.findViewById(R.id.section_content);
        // Runs on every view creation, so a screen rebuilt from the back stack builds its rows
        // again into the new layout.
        fillContent(getMainActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = getMainActivity();
        // Subclasses that override onResume call super first, so title, loading state and fade
        // come before their own steps.
        activity.setToolbarTitle(getTitle());
        activity.hideLoading();
        activity.fadeInMainContent();
    }

    protected LinearLayout getContent() {
        return content;
    }

    protected TextView addHeader(String text) {
        TextView header = new RobotoRegularTextView(getContext());
        header.setText(text);
        // Text size is in sp, the default unit of setTextSize.
        header.setTextSize(18);
        header.setTextColor(getResources().getColor(R.color.green));
        content.addView(header);
        return header;
    }

    protected TextView addRow(String text) {
        TextView row = new RobotoLightTextView(getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(getResources().getColor(R.color.basicText));
        // Padding is in pixels, not dp.
        row.setPadding(0, 8, 0, 8);
        content.addView(row);
        return row;
    }

    /** A row of a label and a value; a missing value leaves the row out. */
    protected void addRow(String label, Object value) {
        // The check goes through toString, so a number 0 still shows, while null or an empty
        // string leaves the row out.
        if (value != null && !value.toString().isEmpty()) {
            addRow(label + ": " + value);
        }
    }
}
