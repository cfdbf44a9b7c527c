package a6;

import android.content.Intent;
import android.view.View;

import java.util.Set;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.activity.MapActivity;
import pl.belbefen.plusonline.dto.startupdata.FunctionalitiesMapDto;
import pl.belbefen.plusonline.dto.startupdata.Functionality;
import pl.belbefen.plusonline.view.CategoryButton;
import pl.belbefen.plusonline.view.FlowLayout;

/**
 * The information centre: one category button for each of its parts that the account's
 * functionalities include; the map opens the points-of-sale map.
 */
public class InformationFragment extends BackHandledFragment {

    private static final Functionality[] CATEGORIES = {Functionality.CENTRUM_INFORMACJI_MAPA,
            Functionality.CENTRUM_INFORMACJI_SKLEP, Functionality.CENTRUM_INFORMACJI_KONTAKT,
            Functionality.CENTRUM_INFORMACJI_FAQ, Functionality.CENTRUM_INFORMACJI_APLIKACJE};

    private static final int[] TITLES = {R.string.information_map, R.string.information_shop,
            R.string.information_contact, R.string.information_faq, R.string.information_apps};

    @Override
    protected String getTitle() {
        return getString(R.string.information_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        FlowLayout categories = new FlowLayout(getContext(), null);
        getContent().addView(categories);
        Set<FunctionalitiesMapDto> functionalities = getStartupData().getFunctionalitiesMap();
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (functionalities == null || !functionalities.contains(new FunctionalitiesMapDto(CATEGORIES[i]))) {
                continue;
            }
            CategoryButton button = new CategoryButton(getContext(), null);
            button.setTitle(getString(TITLES[i]));
            button.setIcon(getResources().getDrawable(R.drawable.ic_pos));
            if (CATEGORIES[i] == Functionality.CENTRUM_INFORMACJI_MAPA) {
                button.setContent(getString(R.string.information_map_content));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), MapActivity.class));
                    }
                });
            }
            categories.addView(button);
        }
    }
}
