/*
 * Builds the information centre as a flow of category buttons. Its only button, for the
 * points-of-sale map, is added when the startup data's functionalities include the map
 * functionality, and tapping it starts MapActivity. Without that functionality the flow layout
 * stays empty.
 */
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
 * The information centre: the map category, when the account's functionalities include it, opens
 * the points-of-sale map.
 */
public class InformationFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.information_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        FlowLayout categories = new FlowLayout(getContext(), null);
        // The flow layout is added before the check, so the screen keeps an empty container when
        // the map is not offered.
        getContent().addView(categories);
        Set<FunctionalitiesMapDto> functionalities = getStartupData().getFunctionalitiesMap();
        if (functionalities == null
                || !functionalities.contains(new FunctionalitiesMapDto(Functionality.CENTRUM_INFORMACJI_MAPA))) {
            return;
        }
        CategoryButton button = new CategoryButton(getContext(), null);
        button.setTitle(getString(R.string.information_map));
        button.setIcon(getResources().getDrawable(R.drawable.ic_pos));
        button.setContent(getString(R.string.information_map_content));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MapActivity.class));
            }
        });
        categories.addView(button);
    }
}
