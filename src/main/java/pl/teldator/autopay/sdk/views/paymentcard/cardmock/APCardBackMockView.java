package pl.teldator.autopay.sdk.views.paymentcard.cardmock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import b.GatewayValidator;

import h.CardType;

import i5.ColorRes;
import i5.LayoutRes;
import i5.ViewIds;

/**
 * Back side of the card preview; only its background color follows the card type.
 */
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
	 * Any failure, including a null card type, leaves the current background unchanged.
	 */
	public void setCardType(final CardType cardType) {
		try {
			// the first three card types have their own colors, any other is drawn as unknown
			switch (cardType.ordinal()) {
				case 0:
					cardMock.setBackground(ColorRes.cardColorFirst);
					break;
				case 1:
					cardMock.setBackground(ColorRes.cardColorSecond);
					break;
				case 2:
					cardMock.setBackground(ColorRes.cardColorThird);
					break;
				default:
					cardMock.setBackground(getUnknownCardBackgroundColor());
					break;
			}
		} catch (final Exception ignored) {
		}
	}

	/**
	 * The unknown-card color depends on the dark mode setting, so it is resolved on each call.
	 */
	private int getUnknownCardBackgroundColor() {
		return GatewayValidator.isDarkMode(getContext()) ? ColorRes.unknownCardColorDark : ColorRes.unknownCardColor;
	}

	private void setLayout(final Context context) {
		inflate(context, LayoutRes.cardBack, this);
	}

	public final void initViews() {
		cardMock = this.findViewById(ViewIds.cardMock);

		// Starts in the unknown state so the back matches the front before a number is typed.
		setCardType(CardType.UNKNOWN);
	}
}
