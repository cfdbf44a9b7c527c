/*
 * Builds the start screen from the startup data and MainActivity: a greeting, the session's number
 * and the balance in large text. It then adds, for each package with a non-zero total, a
 * remain/total row and an animated wheel, followed by the count of one-off charges and a row for
 * each campaign advert's landing page URL. formatAmount is shared with the other sections to turn
 * an amount in hundredths into text.
 */
package a6;

import android.widget.TextView;

import g6.PriceSplit;

import java.util.List;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.CustomerAccount;
import pl.belbefen.plusonline.dto.startupdata.BalanceDto;
import pl.belbefen.plusonline.dto.startupdata.CampaignAdverts;
import pl.belbefen.plusonline.view.ProgressWheel;
import pl.belbefen.plusonline.view.RobotoThinTextView;
import session.AccountSession;

/**
 * The start screen: the account's balance (large), what is left of each package (a wheel filled to the
 * remaining share), the one-off charges and the campaign adverts.
 */
public class StartFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.start_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        CustomerAccount account = getStartupData().getCustomerAccount();
        addHeader(getString(R.string.start_greeting, account.getName()));
        addRow(getString(R.string.number_label), AccountSession.getInstance().getMsisdn());
        if (account.getAccountBalance() != null) {
            addRow(getString(R.string.balance_label));
            TextView balance = new RobotoThinTextView(getContext());
            balance.setText(formatAmount(account.getAccountBalance().getAmount(), account.getAccountBalance().getCostUnit()));
            balance.setTextSize(32);
            getContent().addView(balance);
        }
        List<BalanceDto> balances = getStartupData().getBalances();
        if (balances != null) {
            for (BalanceDto balance : balances) {
                // Packages with no summary or a total of zero are skipped, which also keeps the
                // wheel's division below from dividing by zero.
                if (balance.getSummary() == null || balance.getSummary().getSummaryAll() == null
                        || balance.getSummary().getSummaryAll() == 0) {
                    continue;
                }
                addRow(balance.getType() + ": " + balance.getSummary().getSummaryRemain() + " / "
                        + balance.getSummary().getSummaryAll() + " " + balance.getSummary().getUnitOfMeasure());
                ProgressWheel wheel = (ProgressWheel) getLayoutInflater().inflate(R.layout.balance_wheel, getContent(), false);
                getContent().addView(wheel);
                // The wheel fills the remaining share of 360 degrees: 30 left of a total of 120
                // gives 360 * 30 / 120 = 90.
                wheel.animateProgress(Math.round(360 * balance.getSummary().getSummaryRemain() / balance.getSummary().getSummaryAll()), true);
            }
        }
        if (activity.getOneOffCharges() != null && activity.getOneOffCharges().getCallList() != null) {
            // The row shows how many calls the list holds, not their sum.
            addRow(getString(R.string.one_off_charges_label), activity.getOneOffCharges().getCallList().getCall().size());
        }
        for (CampaignAdverts advert : activity.getCampaignAdverts()) {
            addRow(getString(R.string.advert_label), advert.getLpUrl());
        }
    }

    /** 12050 grosze in zł as "120,50 zł". */
    static String formatAmount(long amountInCents, String costUnit) {
        PriceSplit.PriceSplitParts parts = new PriceSplit.PriceSplitParts(amountInCents);
        // PriceSplit does the split into integer and decimal parts; the comma separator and the
        // space before the unit are added here.
        return parts.getIntegerPart() + "," + parts.getDecimalPart() + " " + costUnit;
    }
}
