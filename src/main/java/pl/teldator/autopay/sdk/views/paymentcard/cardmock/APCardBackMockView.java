/*
 * Back face of the card preview: it inflates the card_back layout and tints the inner
 * APCardMockView by card type. Each constructor inflates the layout before initViews, because
 * initViews looks up cardMock in it and starts the card as UNKNOWN.
 */
package pl.teldator.autopay.sdk.views.paymentcard.cardmock;

import pl.teldator.autopay.sdk.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import validation.GatewayValidator;

import h.CardType;


public final class APCardBackMockView extends LinearLayout {
	public APCardMockView cardMock;

	public APCardBackMockView(final Context context) {
		super(context);
		setLayout(context);
		initViews();
	}

	public APCardBackMockView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setLayout(context);
		initViews();
	}

	public APCardBackMockView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setLayout(context);
		initViews();
	}

	public APCardBackMockView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setLayout(context);
		initViews();
	}

	/**
	 * A null card type makes the enum switch throw a NullPointerException. The catch swallows it,
	 * and the background stays as it was.
	 */
	public void setCardType(final CardType cardType) {
		try {
			// the first three card types have their own colors, any other is drawn as unknown
			switch (cardType) {
				case VISA:
					cardMock.setBackground(R.color.cardColorFirst);
					break;
				case MASTERCARD:
					cardMock.setBackground(R.color.cardColorSecond);
					break;
				case MAESTRO:
					cardMock.setBackground(R.color.cardColorThird);
					break;
				default:
					cardMock.setBackground(getUnknownCardBackgroundColor());
					break;
			}
		} catch (final Exception ignored) {
		}
	}

	/**
	 * Returns a color resource id, not a color. APCardMockView resolves it, using the dark variant
	 * in dark mode.
	 */
	private int getUnknownCardBackgroundColor() {
		return GatewayValidator.isDarkMode(getContext()) ? R.color.unknownCardColorDark : R.color.unknownCardColor;
	}

	private void setLayout(final Context context) {
		inflate(context, R.layout.card_back, this);
	}

	public final void initViews() {
		cardMock = this.findViewById(R.id.cardMock);

		// Outside dark mode this id equals APCardMockView's initial backgroundColor, so
		// setBackground returns early and no fade runs. In dark mode the ids differ and the card
		// fades to the dark color.
		setCardType(CardType.UNKNOWN);
	}
}
