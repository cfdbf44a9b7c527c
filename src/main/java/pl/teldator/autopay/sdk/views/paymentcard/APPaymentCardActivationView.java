/*
 * Card payment view for activating one auto-payment card. It hides the header, relabels the pay
 * button with the activation string and manages an optional activation text. setData accepts
 * exactly one AUTO_PAYMENT_CARD gateway, validates the config and passes a one-item list to the
 * base card view. The activation text, color and size setters each skip a value meaning unset:
 * empty text, color 0, or a size of 0 or less. That lets applyAttributes pass its read defaults
 * straight through.
 */
package pl.teldator.autopay.sdk.views.paymentcard;

import pl.teldator.autopay.sdk.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import validation.GatewayValidator;


import java.util.Collections;

import logging.Logger;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;

public final class APPaymentCardActivationView extends APBasePaymentCardView {
	public AppCompatTextView activationTextView;

	public APPaymentCardActivationView(final Context context) {
		super(context);
	}

	public APPaymentCardActivationView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public APPaymentCardActivationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public APPaymentCardActivationView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initViews() {
		// The base setup runs first, and the header and button changes follow so they apply on top
		// of it.
		super.initViews();

		View headerView = this.findViewById(R.id.headerView);
		headerView.setVisibility(GONE);

		activationTextView = this.findViewById(R.id.activationText);

		setPayButtonText(getContext().getString(R.string.activateButton));
	}

	/**
	 * The gateway is wrapped in a list for the base only after both validators pass.
	 */
	public void setData(@NonNull final APGateway gateway, @NonNull final APConfig config) {
		GatewayValidator.validateGatewayTypes(
				Collections.singletonList(gateway),
				Collections.singletonList(APGateway.APGatewayTypeEnum.AUTO_PAYMENT_CARD)
		);
		GatewayValidator.validateConfig(config);

		super.setData(Collections.singletonList(gateway), config);
	}

	public void setActivationText(final String activationText) {
		// Null or empty text hides the view with GONE so it takes no layout space.
		if (activationText == null || activationText.isEmpty()) {
			activationTextView.setVisibility(GONE);
			return;
		}

		activationTextView.setVisibility(VISIBLE);
		activationTextView.setText(activationText);
	}

	public void setActivationTextColor(final int activationTextColor) {
		// 0 is what applyAttributes reads when no color is set, so the current color stays. A
		// fully transparent color value of 0 cannot be applied through this setter.
		if (activationTextColor != 0) {
			activationTextView.setTextColor(activationTextColor);
		}
	}

	/**
	 * @param activationTextSize dimension: Pixels
	 */
	public void setActivationTextSize(final int activationTextSize) {
		// The size is in raw pixels. A 0 from a missing attribute is skipped, keeping the layout's
		// size.
		if (activationTextSize > 0) {
			activationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activationTextSize);
		}
	}

	@Override
	public void applyAttributes(final Context context, final AttributeSet attrs) {
		// The base attributes are handled before the null check here, so the base receives the
		// call even when attrs is null.
		super.applyAttributes(context, attrs);

		if (attrs == null) {
			return;
		}
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.activationStyleable);

		// All three values are read before any is applied, so an error while reading leaves all
		// three unapplied. A missing text attribute gives null, which hides the text.
		try {
			final String activationText = styledAttrs.getString(R.styleable.activationStyleable_activationText);
			final int activationTextColor = styledAttrs.getColor(R.styleable.activationStyleable_activationTextColor, 0);
			final int activationTextSize = styledAttrs.getDimensionPixelSize(R.styleable.activationStyleable_activationTextSize, 0);

			setActivationText(activationText);
			setActivationTextColor(activationTextColor);
			setActivationTextSize(activationTextSize);
		} catch (final Exception e) {
			Logger.error("APPaymentCardActivationView", "Problem while analyzing activation text attrs: ", e);
		}

		styledAttrs.recycle();
	}
}
