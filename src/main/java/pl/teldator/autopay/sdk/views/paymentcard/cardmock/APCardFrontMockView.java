/*
 * Front face of the card preview, showing number, owner, expiry date, a card-type icon and an
 * auto-payment icon over an APCardMockView background. setCardType chooses an icon, a background
 * and a text color for each type and applies them together through setCardStyle. Unknown types use
 * dark-mode-aware colors. The text setters mark empty fields with a placeholder background and
 * swallow exceptions, so a null string leaves the field unchanged. Constructors inflate card_front
 * before initViews looks up the child views and starts the card as UNKNOWN.
 */
package pl.teldator.autopay.sdk.views.paymentcard.cardmock;

import pl.teldator.autopay.sdk.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import validation.GatewayValidator;

import h.CardType;


public final class APCardFrontMockView extends LinearLayout {
	public APCardMockView cardMock;
	public AppCompatImageView autoPaymentIcon;
	public AppCompatImageView cardTypeIcon;
	public AppCompatTextView cardNumberView;
	public AppCompatTextView ownerView;
	public AppCompatTextView expDateView;

	public APCardFrontMockView(final Context context) {
		super(context);
		setLayout(context);
		initViews();
	}

	public APCardFrontMockView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setLayout(context);
		initViews();
	}

	public APCardFrontMockView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setLayout(context);
		initViews();
	}

	public APCardFrontMockView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setLayout(context);
		initViews();
	}

	public void setAutoPayment(final boolean isAutoPayment) {
		// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
		// auto-payment is toggled.
		autoPaymentIcon.setVisibility(isAutoPayment ? VISIBLE : INVISIBLE);
	}

	public void setCardExpDate(final String cardExpDate) {
		try {
			updateEmptyBackground(expDateView, cardExpDate);
			expDateView.setText(cardExpDate);
		} catch (final Exception ignored) {
		}
	}

	public void setCardNumber(final String cardNumber) {
		try {
			updateEmptyBackground(cardNumberView, cardNumber);
			// Each single space becomes three, so "1234 5678" shows as "1234   5678". The empty
			// check above uses the raw string.
			cardNumberView.setText(cardNumber.replaceAll(" ", "   "));
		} catch (final Exception ignored) {
		}
	}

	public void setCardOwner(final String cardOwner) {
		try {
			updateEmptyBackground(ownerView, cardOwner);
			ownerView.setText(cardOwner);
		} catch (final Exception ignored) {
		}
	}

	public void setCardOwnerVisibility(final boolean visibility) {
		// INVISIBLE keeps the owner line's space, so the number and date do not move when the
		// owner is hidden.
		ownerView.setVisibility(visibility ? VISIBLE : INVISIBLE);
	}

	public void setCardType(final CardType cardType) {
		try {
			// the first three card types have their own icon and colors, any other is drawn as unknown
			switch (cardType) {
				case VISA:
					cardTypeIcon.setVisibility(VISIBLE);
					setCardStyle(R.drawable.card_icon_first, R.color.cardColorFirst, android.R.color.white);
					break;
				case MASTERCARD:
					cardTypeIcon.setVisibility(VISIBLE);
					setCardStyle(R.drawable.card_icon_second, R.color.cardColorSecond, android.R.color.white);
					break;
				case MAESTRO:
					cardTypeIcon.setVisibility(VISIBLE);
					setCardStyle(R.drawable.card_icon_third, R.color.cardColorThird, android.R.color.white);
					break;
				default:
					// Unknown types hide the type icon but still replace its drawable. The text
					// and auto-payment icon take the dark-mode-aware unknown text color.
					cardTypeIcon.setVisibility(INVISIBLE);
					setCardStyle(
							R.drawable.card_icon_unknown,
							getUnknownCardBackgroundColor(),
							getUnknownCardTextColor()
					);
					break;
			}
		} catch (final Exception ignored) {
		}
	}

	private int getUnknownCardBackgroundColor() {
		return GatewayValidator.isDarkMode(getContext()) ? R.color.unknownCardColorDark : R.color.unknownCardColor;
	}

	private int getUnknownCardTextColor() {
		// White text suits the dark unknown background in dark mode, and black suits the light
		// one.
		return GatewayValidator.isDarkMode(getContext()) ? android.R.color.white : android.R.color.black;
	}

	/**
	 * All three arguments are resource ids. textColorId tints both the auto-payment icon and the
	 * three text fields, so the icon always matches the text color.
	 */
	public final void setCardStyle(final int cardTypeIconId, final int backgroundId, final int textColorId) {
		if (getContext() == null) {
			return;
		}
		autoPaymentIcon.setColorFilter(ContextCompat.getColor(getContext(), textColorId));
		cardTypeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), cardTypeIconId));
		// cardMock fades in a rebuilt background only if this id differs from its current one.
		cardMock.setBackground(backgroundId);
		setTextColor(ContextCompat.getColor(getContext(), textColorId));
	}

	private void setLayout(final Context context) {
		inflate(context, R.layout.card_front, this);
	}

	private void setTextColor(@ColorInt final int textColor) {
		cardNumberView.setTextColor(textColor);
		ownerView.setTextColor(textColor);
		expDateView.setTextColor(textColor);
	}

	public final void initViews() {
		cardMock = this.findViewById(R.id.cardMock);
		autoPaymentIcon = this.findViewById(R.id.autoPaymentIcon);
		cardTypeIcon = this.findViewById(R.id.cardTypeIcon);
		cardNumberView = this.findViewById(R.id.cardNumber);
		ownerView = this.findViewById(R.id.owner);
		expDateView = this.findViewById(R.id.expDate);

		setCardType(CardType.UNKNOWN);
	}

	/**
	 * Empty content gets the empty-field drawable as a visual placeholder. Non-empty content sets
	 * the background to null, removing any background from the layout. Null content throws at
	 * isEmpty, and each caller's catch absorbs that.
	 */
	public final void updateEmptyBackground(final AppCompatTextView view, final String content) {
		if (getContext() == null) {
			return;
		}
		Drawable background = null;
		if (content.isEmpty()) {
			background = ContextCompat.getDrawable(getContext(), R.drawable.empty_field_background);
		}

		view.setBackgroundDrawable(background);
	}
}
