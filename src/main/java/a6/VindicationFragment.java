package a6;

import android.os.Bundle;

import com.google.gson.Gson;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.VindicationDto;

/**
 * The blocking vindication screen: the first message and the amount to pay, shown in place of
 * every section while the account is blocked; the drawer stays locked while it is shown.
 */
public class VindicationFragment extends BackHandledFragment {

    public static VindicationFragment newInstance(VindicationDto vindication) {
        VindicationFragment fragment = new VindicationFragment();
        Bundle arguments = new Bundle();
        // The vindication travels as JSON in the arguments, so the fragment can be rebuilt from
        // its bundle alone.
        arguments.putString("vindication", new Gson().toJson(vindication));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.vindication_section);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This class never unlocks the drawer, so leaving this screen needs an unlock elsewhere.
        getMainActivity().setDrawerLocked(true);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        VindicationDto vindication = new Gson().fromJson(requireArguments().getString("vindication"), VindicationDto.class);
        // Only the first message is shown; the vindication must carry at least one.
        VindicationDto.VindicationMessageDto message = vindication.getVindicationMessages()[0];
        addHeader(getString(R.string.vindication_title));
        addRow(message.getContent());
        addRow(getString(R.string.amount_to_pay_label), StartFragment.formatAmount(message.getAmountToPay(), message.getCostUnit()));
    }
}
