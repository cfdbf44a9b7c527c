/*
 * Shows a Google Pay button for a single gateway and starts a payment when the view is tapped.
 * setData first checks that the gateway is of the Google Pay type and that the config passes
 * validation. It then stores the gateway, creates a GooglePayHelper from the config and installs
 * the click listener. Until setData succeeds, this class installs no click listener and payHelper
 * stays null.
 */
package pl.teldator.autopay.sdk.views.googlepay;

import pl.teldator.autopay.sdk.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import validation.GatewayValidator;

import c.GooglePayHelper;


import java.util.Collections;

import logging.Logger;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.exceptions.APConfigurationException;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.views.base.APPaymentMethodView;

public final class APGooglePayView extends APPaymentMethodView {
	public APGateway gateway;
	public GooglePayHelper payHelper;

	public APGooglePayView(final Context context) {
		super(context);
	}

	public APGooglePayView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public APGooglePayView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public APGooglePayView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void initViews() {
		initBaseViews();
	}

	@Nullable
	public APGateway getGateway() {
		return gateway;
	}

	public void setData(@NonNull final APGateway gateway, @NonNull final APConfig config) {
		// Validation runs before any field is assigned, so if a validator throws, the view keeps
		// its previous gateway and helper.
		GatewayValidator.validateGatewayTypes(
				Collections.singletonList(gateway),
				Collections.singletonList(APGateway.APGatewayTypeEnum.GOOGLE_PAY)
		);
		GatewayValidator.validateConfig(config);

		this.gateway = gateway;
		this.payHelper = new GooglePayHelper(config);

		setOnClickListener(this::onPayClicked);
	}

	@Override
	public void setLayout(final Context context) {
		inflate(context, R.layout.google_pay, this);
	}

	/**
	 * This view reads no custom XML attributes.
	 */
	@Override
	public void applyAttributes(final Context context, final AttributeSet attrs) {
	}

	private void onPayClicked(View view) {
		// A configuration problem is only logged, so the tap then has no visible effect.
		try {
			payHelper.startPayment(getActivity());
		} catch (final APConfigurationException e) {
			Logger.error("APGooglePayView", "Google Pay is not ready to use: ", e);
		}
	}
}
