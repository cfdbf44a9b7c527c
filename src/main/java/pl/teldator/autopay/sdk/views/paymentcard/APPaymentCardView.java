/*
 * Card payment view that accepts a list of gateways of the card or auto-payment card types. It
 * checks those types and the config before handing both to the base card view.
 */
package pl.teldator.autopay.sdk.views.paymentcard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import validation.GatewayValidator;

import java.util.Arrays;
import java.util.List;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

public final class APPaymentCardView extends APBasePaymentCardView {
	public APPaymentCardView(final Context context) {
		super(context);
	}

	public APPaymentCardView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public APPaymentCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public APPaymentCardView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setData(@NonNull final List<APGateway> data, @NonNull final APConfig config) {
		// Validation runs before the base setData, so the base only receives data that passed both
		// checks.
		GatewayValidator.validateGatewayTypes(
				data,
				Arrays.asList(APGateway.APGatewayTypeEnum.CARD, APGateway.APGatewayTypeEnum.AUTO_PAYMENT_CARD)
		);
		GatewayValidator.validateConfig(config);

		super.setData(data, config);
	}
}
