/*
 * Shows the tariff of the number's subscription: the product id as a header, then a row for each
 * additional attribute, labelled by its description. When the subscription or its tariff is
 * missing, a placeholder row is shown instead.
 */
package d6;

import a6.BackHandledFragment;
import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.activity.MainActivity;
import pl.belbefen.plusonline.dto.ProductDto;
import pl.belbefen.plusonline.dto.startupdata.SubscriptionDto;

/**
 * Products: the tariff of the number and its attributes.
 */
public class ProductsFragment extends BackHandledFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.products_section);
    }

    @Override
    protected void fillContent(MainActivity activity) {
        SubscriptionDto subscription = getStartupData().getSubscription();
        // A missing subscription and a subscription without a tariff both lead to the placeholder
        // row.
        ProductDto tariff = subscription != null ? subscription.getTariff() : null;
        if (tariff == null) {
            addRow(getString(R.string.no_products));
            return;
        }
        addHeader(tariff.getProductId());
        for (ProductDto.AdditionalAttribute attribute : tariff.getAdditionalAttributesList()) {
            // An attribute whose value is null or empty is left out by addRow.
            addRow(attribute.getDesc(), attribute.getValue());
        }
    }
}
