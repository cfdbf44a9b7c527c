/*
 * Collects payment card details in a custom view and, on pay, turns them into an encrypted token
 * that it hands to the host's callback. The host supplies gateways and config through setData and
 * a listener through setCallback, and the pay button gets its click handler only once both are
 * present. A pay click runs validateFields, shows the loader, and starts an EncryptionKeyTask.
 * That task's encryptionKeyCallback builds the token with buildPaymentToken, adds the gateway and
 * recurring-acceptance parameters, and reports them. Card data can also be filled from OCR results
 * (setCardData) or an NFC read (fillCardData). The auto-payment switch decides which gateway
 * getGateway returns, which also gates the regulation checkbox.
 */
package pl.teldator.autopay.sdk.views.paymentcard;

import pl.teldator.autopay.sdk.R;

import cardscan.ScannedCard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import validation.GatewayValidator;

import cards.pay.paycardsrecognizer.sdk.ui.ScanCardActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import watchers.CardTextWatcher;

import adapters.CardMockAdapter;


import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

import cardmodel.NfcCard;

import tasks.EncryptionKeyTask;

import util.LocaleHelper;
import logging.Logger;

import validation.CardValidator;

import pl.teldator.autopay.sdk.model.APConfig;
import pl.teldator.autopay.sdk.model.APError;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway;
import pl.teldator.autopay.sdk.model.gateway.items.APGateway.APGatewayTypeEnum;
import pl.teldator.autopay.sdk.model.regulations.items.APRegulation;
import pl.teldator.autopay.sdk.model.transaction.EncryptedObject;
import pl.teldator.autopay.sdk.model.transaction.EncryptionKeyResponse;
import pl.teldator.autopay.sdk.model.transaction.enums.APRecurringAcceptanceStateEnum;
import pl.teldator.autopay.sdk.model.transaction.items.APCard;
import pl.teldator.autopay.sdk.views.base.APBaseView;
import pl.teldator.autopay.sdk.views.base.APPaymentMethodView;
import pl.teldator.autopay.sdk.views.paymentcard.cardmock.APCardMockViewPager;
import pl.teldator.autopay.sdk.views.paymentcard.reader.nfc.APPaymentCardNfcReaderBottomSheetDialog;
import pl.teldator.autopay.sdk.views.paymentcard.reader.ocr.APPaymentCardOcrReaderActivity;

public abstract class APBasePaymentCardView extends APPaymentMethodView {
    /**
     * Set in setData. EncryptionKeyTask needs it, so a pay click before setData starts the task
     * without a config.
     */
    public APConfig config;
    /**
     * Host listener. It gets the gateway and parameter map, or null parameters on failure.
     * Assigned only after GatewayValidator.validateCallback accepts it.
     */
    public APPaymentCardViewCallback callback;
    /**
     * Gateways offered to this view. Their number and types decide whether the auto-payment switch
     * appears and which gateway getGateway picks.
     */
    public List<APGateway> gateways;
    /**
     * Recurring-payment regulation matched by language in setData. It stays null when none is
     * found or the match is invalid, and every regulation UI path checks for that null.
     */
    public APRegulation regulation = null;

    /**
     * Built only outside edit mode, so it and cardPager stay null in the layout preview. Several
     * methods guard against that.
     */
    public CardMockAdapter cardAdapter;

    //Views
    public APCardMockViewPager cardPager;
    public AppCompatImageView ocrButton;
    public AppCompatImageView nfcButton;

    public TextInputLayout cardNumberLayout;
    public TextInputLayout nameLayout;
    public TextInputLayout expiryLayout;
    public TextInputLayout cvvLayout;
    public LinearLayout cardFieldsContainer;

    public TextInputEditText cardNumberField;
    public TextInputEditText nameField;
    public TextInputEditText expiryField;
    public TextInputEditText cvvField;

    public LinearLayout autoPaymentContainer;
    public SwitchCompat autoPaymentSwitch;
    public RelativeLayout regulationContainer;
    public AppCompatTextView regulationText;
    public AppCompatCheckBox regulationCheckBox;
    public AppCompatTextView regulationToggleLink;
    public ProgressBar progressBar;
    /**
     * When false, the owner name is neither validated, required for the pay button, nor put into
     * the token. The OCR activity is also told to hide it.
     */
    public boolean nameSectionVisible = true;

    public APBasePaymentCardView(Context context) {
        super(context);
    }

    public APBasePaymentCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APBasePaymentCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public APBasePaymentCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setLayout(Context context) {
        // Inflates into this view itself, so the findViewById calls in initViews can only succeed
        // after this layout is attached.
        inflate(context, R.layout.payment_card_view, this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        initBaseViews();
        
        // The mock adapter needs a real activity, which the layout editor does not provide, so the
        // pager is skipped in edit mode.
        if(!isInEditMode()) {
            cardAdapter = new CardMockAdapter(getActivity());

            cardPager = findViewById(R.id.cardMockPager);
            cardPager.setAdapter(cardAdapter);
            // Posted so initCardPager runs after the current layout pass, once the pager is
            // attached.
            cardPager.post(this::initCardPager);
        }

        ocrButton = findViewById(R.id.ocrButton);
        nfcButton = findViewById(R.id.nfcButton);

        cardNumberLayout = findViewById(R.id.cardNumberLayout);
        nameLayout = findViewById(R.id.nameLayout);
        expiryLayout = findViewById(R.id.expiryLayout);
        cvvLayout = findViewById(R.id.cvvLayout);
        cardFieldsContainer = findViewById(R.id.cardFieldsContainer);

        cardNumberField = findViewById(R.id.cardNumberField);
        nameField = findViewById(R.id.nameField);
        expiryField = findViewById(R.id.expiryField);
        cvvField = findViewById(R.id.cvvField);

        autoPaymentContainer = findViewById(R.id.autoPaymentContainer);
        autoPaymentSwitch = findViewById(R.id.autoPaymentSwitch);
        regulationContainer = findViewById(R.id.regulationContainer);
        regulationText = findViewById(R.id.regulationText);
        regulationCheckBox = findViewById(R.id.regulationCheckBox);
        regulationToggleLink = findViewById(R.id.regulationToggleLink);

        progressBar = findViewById(R.id.progressBar);

        /* Set up field focus listeners: marks the field and show in the cardmock section */
        cardNumberField.setOnFocusChangeListener(createFocusListener(0));
        // Page index 0 is shown for number, name and expiry, and page 1 for CVV. Focusing a field
        // swipes the mock to that page.
        nameField.setOnFocusChangeListener(createFocusListener(0));
        expiryField.setOnFocusChangeListener(createFocusListener(0));
        cvvField.setOnFocusChangeListener(createFocusListener(1));

        /* Set up TextChangedListeners for each field to handle the field-fill interactions. */
        cardNumberField.addTextChangedListener(new CardTextWatcher(this, cardNumberField));
        nameField.addTextChangedListener(new CardTextWatcher(this, nameField));
        expiryField.addTextChangedListener(new CardTextWatcher(this, expiryField));
        cvvField.addTextChangedListener(new CardTextWatcher(this, cvvField));

        // Both switch handlers call setAutoPaymentEnabled. setData may later swap this listener
        // for onCardOwnerSwitchChecked when several gateways are offered.
        autoPaymentSwitch.setOnCheckedChangeListener(this::onAutoPaymentSwitchChecked);
        regulationCheckBox.setOnCheckedChangeListener(this::onAutoPaymentChecked);
        regulationToggleLink.setOnClickListener(this::onRegulationLinkClick);

        setTextViewDarkModeIfEnable(findViewById(R.id.headerText));
        setImageViewDarkModeIfEnable(ocrButton);
        setImageViewDarkModeIfEnable(nfcButton);

        initOcrButton();
        initNfcButton();
    }

    @Override
    public void applyAttributes(Context context, AttributeSet attrs) {
        // Without attrs there is nothing to read, and the defaults set in code stay.
        if (attrs==null) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.paymentCardView);

        // Each group sits in its own try, so a bad button-width attribute does not stop the loader
        // colour and margin from applying.
        try {
            int buttonWidth = typedArray.getDimensionPixelSize(R.styleable.paymentCardView_paymentCardViewButtonWidth, 0);
            setButtonWidth(buttonWidth);
        } catch (Exception e) {
            Logger.error("APBasePaymentCardView", "Problem while analyzing buttonWidth attr: ", e);
        }

        try {
            // A default of 0 here means "not set". setLoaderColor and setInputMarginSize both
            // ignore 0.
            int loaderColor = typedArray.getColor(R.styleable.paymentCardView_paymentCardViewLoaderColor, 0);
            int inputMarginSize = typedArray.getDimensionPixelSize(R.styleable.paymentCardView_paymentCardViewInputMarginSize, 0);
            setLoaderColor(loaderColor);
            setInputMarginSize(inputMarginSize);
        } catch (Exception e) {
            Logger.error("APBasePaymentCardView", "Problem while analyzing styles attrs: ", e);
        }

        // Recycled after both reads. The TypedArray must not be used past this point.
        typedArray.recycle();
    }

    public void setButtonWidth(int width) {
        setPayButtonWidth(width);
    }

    public void setCallback(APPaymentCardViewCallback callback) {
        // Validation runs before assignment, so a rejected callback leaves the previous one in
        // place.
        GatewayValidator.validateCallback(callback);
        this.callback = callback;
        // Attaches the pay handler only if gateways are already set. setData calls setupPayButton
        // too, so the two calls can come in either order.
        setupPayButton();
    }

    public void setData(List<APGateway> gateways, APConfig config) {
        this.config = config;
        this.gateways = gateways;
        // The regulation must be resolved before the gateway loop below, because
        // setRegulationVisible(true) shows nothing while regulation is null.
        this.regulation = findRegulation(APRegulation.Type.RECURRING, Locale.getDefault().getLanguage());

        if(this.regulation != null && !this.regulation.isInvalid()) {
            regulationText.setMovementMethod(LinkMovementMethod.getInstance());

            // With both labels present, the short one is shown first and the toggle link switches
            // to the long one. Otherwise the full label is shown and the link is hidden.
            if(this.regulation.isShortAndLongInputLabel()) {
                Spannable shortInputLabel = (Spannable) Html.fromHtml(this.regulation.getShortInputLabel());
                regulationText.setText(GatewayValidator.formatLabel(this.getContext(), shortInputLabel));
                regulationToggleLink.setVisibility(VISIBLE);
                regulationToggleLink.setText(this.getContext().getString(R.string.showMoreLabel));
            } else {
                Spannable inputLabel = (Spannable) Html.fromHtml(this.regulation.getInputLabel());
                regulationText.setText(GatewayValidator.formatLabel(this.getContext(), inputLabel));
                regulationToggleLink.setVisibility(GONE);
            }
        } else {
            // Clearing an invalid match makes every later regulation check treat it as absent.
            this.regulation = null;
            setRegulationVisible(false);
        }

        // The loop stops at the first AUTO_PAYMENT_CARD gateway. With two gateways (CARD and
        // AUTO_PAYMENT_CARD), the switch container is shown. With a single AUTO_PAYMENT_CARD
        // gateway, auto payment is forced on without a switch. A single CARD gateway changes
        // nothing.
        for (APGateway gateway : gateways) {
            if (gateways.size() > 1 && APGatewayTypeEnum.AUTO_PAYMENT_CARD == gateway.getGatewayType()) {
                autoPaymentContainer.setVisibility(VISIBLE);
                autoPaymentSwitch.setOnCheckedChangeListener(this::onCardOwnerSwitchChecked);
                break;
            }
            if(gateways.size() == 1 && APGatewayTypeEnum.AUTO_PAYMENT_CARD == gateway.getGatewayType()) {
                // cardAdapter is null in edit mode, so this line assumes a real runtime.
                cardAdapter.cardFront.setAutoPayment(true);
                setRegulationVisible(true);
                break;
            }
        }

        setupPayButton();
    }

    /* Looks for a regulation in the given language, then in the LocaleHelper language, then in Polish */
    private static APRegulation findRegulation(APRegulation.Type type, String language) {
        // Fallback chain: the device language, then LocaleHelper's language, then "PL". The first
        // match wins, and a null list returns null at once.
        if (APBaseView.regulations == null) return null;
        APRegulation found = findRegulation(APBaseView.regulations, type, language);
        if (found == null) found = findRegulation(APBaseView.regulations, type, LocaleHelper.getLanguage());
        if (found == null) found = findRegulation(APBaseView.regulations, type, "PL");
        return found;
    }

    private static APRegulation findRegulation(List<APRegulation> regulations, APRegulation.Type type, String language) {
        for (APRegulation regulation : regulations) {
            // Comparison ignores case through toUpperCase on both sides, so "pl" from Locale
            // matches "PL". Entries without a language are skipped, and the first match in list
            // order is returned.
            if (type == regulation.getType() && regulation.getLanguage() != null
                    && language.toUpperCase().equals(regulation.getLanguage().toUpperCase())) {
                return regulation;
            }
        }
        return null;
    }

    public void resetView() {
        // Guarded because the pager exists only outside edit mode.
        if(cardAdapter != null) cardPager.setCurrentItem(0, true);
        cardNumberField.setText("");
        nameField.setText("");
        expiryField.setText("");
        cvvField.setText("");
        // Unchecking the switch also fires its listener, which turns auto payment off and hides
        // the regulation.
        autoPaymentSwitch.setChecked(false);
    }

    @Override
    public void resetViewStateForCategories() {
        super.resetViewStateForCategories();
        resetView();
    }

    public final void setLoading(boolean loading) {
        // While loading, the pay button is hidden and the inputs are disabled, so a second submit
        // cannot start.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        boolean buttonVisible = !loading;
        setPayButtonVisibility(buttonVisible);
        setInputsEnabled(buttonVisible);
    }

    public final void setRegulationVisible(boolean visible) {
        // A true argument still hides the container when no regulation was found.
        regulationContainer.setVisibility(visible && regulation != null ? VISIBLE : GONE);
    }

    public final void setAutoPaymentEnabled(boolean checked) {
        // Recomputes the enabled state first. getGateway reads the switch, so the chosen gateway
        // may have just changed.
        updatePayButtonState();
        cardAdapter.cardFront.setAutoPayment(checked);
        setRegulationVisible(checked);
        // Returns the mock to page 0 so the auto-payment mark on cardFront is visible.
        if(cardPager != null && cardPager.getCurrentItem() != 0) cardPager.setCurrentItem(0, true);
    }

    public final void setupPayButton() {
        // An empty gateway list leaves the button without a handler, because getGateway could not
        // pick a gateway to pay with.
        if (callback != null && gateways != null && !gateways.isEmpty()) {
            setPayButtonOnClickListener(this::onPayClick);
        }
    }

    public void setLoaderColor(int loaderColor) {
        // 0 means the attribute was absent, and the theme's tint stays.
        if(loaderColor != 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(loaderColor));
        }
    }

    public void setInputMarginSize(int marginSize) {
        if(marginSize > 0) {
            // Only the number, name and expiry/CVV row get the margin. A casting cast to
            // LinearLayout.LayoutParams assumes each one sits in a LinearLayout.
            setBottomMargin(cardNumberLayout, marginSize);
            setBottomMargin(nameLayout, marginSize);
            setBottomMargin(cardFieldsContainer, marginSize);
        }
    }

    public final void setBottomMargin(View view, int marginSize) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Keeps the other three margins and replaces only the bottom one.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, marginSize);
        view.setLayoutParams(params);
    }

    public final View.OnFocusChangeListener createFocusListener(final int pagerIndex) {
        return (v, hasFocus) -> onFieldFocusChanged(pagerIndex, v, hasFocus);
    }

    private void initCardPager() {
        // Measures before making the pager visible, so it gets a size before its first draw.
        cardPager.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardPager.setVisibility(VISIBLE);
        // The touch handler returns false, so swipes still reach the pager after the keyboard is
        // hidden.
        cardPager.setOnTouchListener(this::onCardMockTouch);
    }

    public final void initOcrButton() {
        boolean isPayCardsAvailable = false;
        try {
            // The read only loads the ScanCardActivity class. If the OCR library is absent,
            // NoClassDefFoundError is thrown and caught below, leaving the flag false.
            int PAY_CARDS_SDK_VERSION_CODE = ScanCardActivity.VERSION_CODE;
            isPayCardsAvailable = true;
        } catch (Exception | NoClassDefFoundError e) {}

        // The flag becomes true only if reading ScanCardActivity.VERSION_CODE completes without throwing.
        if(isPayCardsAvailable && this.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            ocrButton.setVisibility(VISIBLE);
            ocrButton.setOnClickListener(this::onOcrButtonClick);
        } else {
            ocrButton.setVisibility(GONE);
        }
    }

    public final void initNfcButton() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this.getContext());
        // getDefaultAdapter returns null on devices without NFC hardware. An adapter that exists
        // but is turned off still shows the button, and showNfcReader handles that case.
        if(nfcAdapter == null) {
            nfcButton.setVisibility(GONE);
        } else {
            nfcButton.setVisibility(VISIBLE);
            nfcButton.setOnClickListener(view -> onNfcButtonClick(nfcAdapter, view));
        }
    }

    private void onAutoPaymentChecked(CompoundButton compoundButton, boolean checked) {
        /* Revalidate textfields after change regulationCheckBox state */
        updatePayButtonState();
    }

    /**
     * Entry point of the payment flow, registered only by setupPayButton.
     */
    private void onPayClick(View view) {
        /* Validate all text fields for proper input. */
        if (!validateFields()) return;
    
        // Hides the soft keyboard so the loader and any result UI are not covered.
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    
        //Start process
        setLoading(true);
        // If the task cannot be created or started, the loader is undone and the host is told with
        // null parameters, the same signal onError sends.
        try {
            new EncryptionKeyTask(config, encryptionKeyCallback).execute();
        } catch (Exception e) {
            Logger.warn("APBasePaymentCardView", "Problem while getting paymentToken.");
            setLoading(false);
            callback.onPayClick(getGateway(), null);
        }
    }

    public final boolean validateFields() {
        // Spaces are stripped only from the card number, so formatted input such as "4111 1111
        // ..." is checked as bare digits.
        String cardNumber = cardNumberField.getText() != null ? cardNumberField.getText().toString().replace(" ", "") : "";
        String expiry = expiryField.getText() != null ? expiryField.getText().toString() : "";
        String cvv = cvvField.getText() != null ? cvvField.getText().toString() : "";
        String cardOwner = nameField.getText() != null ? nameField.getText().toString() : "";

        // Every field is checked so all errors show at once. Focus goes only to the first failing
        // field, because isValid is still true only for it.
        boolean isValid = true;
        if (CardValidator.isInvalidNumber(cardNumber)) {
            cardNumberLayout.requestFocus();
            showFieldError(cardNumberLayout, R.string.cardNumberError);
            isValid = false;
        }

        // Requires at least two space-separated words after trimming. "A B" splits into 2 parts
        // and passes, while "Single" splits into 1 and fails.
        if (nameSectionVisible && (cardOwner.trim().split(" ").length < 2)) {
            if (isValid) nameLayout.requestFocus();
            showFieldError(nameLayout, R.string.cardOwnerError);
            isValid = false;
        }

        boolean expiryError = false;
        try {
            Calendar cal = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.US);
            // Non-lenient parsing rejects a month of 13 instead of rolling it into the next year.
            // A blank or malformed value throws and is treated as an expiry error.
            sdf.setLenient(false);
            cal.setTime(sdf.parse(expiry));

            // A card counts as valid through its whole expiry month. If both years match, a parsed
            // month index of 2 fails once the current month index is 3, but passes while it is 2.
            if (cal.get(GregorianCalendar.YEAR) < Calendar.getInstance().get(GregorianCalendar.YEAR) ||
                    (  cal.get(GregorianCalendar.YEAR) == Calendar.getInstance().get(GregorianCalendar.YEAR) &&
                            cal.get(GregorianCalendar.MONTH) < Calendar.getInstance().get(GregorianCalendar.MONTH)))
                expiryError = true;
        } catch (Exception e) {
            expiryError = true;
        }

        if (expiryError) {
            if (isValid) expiryLayout.requestFocus();
            showFieldError(expiryLayout, R.string.expiryDateError);
            isValid = false;
        }

        // Exactly three digits are accepted. Four digits or any non-digit fails.
        if (cvv.length() != 3 || !TextUtils.isDigitsOnly(cvv)) {
            if (isValid) cvvLayout.requestFocus();
            showFieldError(cvvLayout, R.string.cvvError);
            isValid = false;
        }

        return isValid;
    }

    public void hideAutoPaymentRegulation() {
        // Nulls the regulation as well as hiding it, so updatePayButtonState and the pay callback
        // stop requiring and sending acceptance.
        this.regulation = null;
        this.setRegulationVisible(false);
    }

    public void showCardOcrReader() {
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        /* Check camera permission granted */
        if(!isPermissionGranted) {
            // Only the permission is requested here. The host activity gets the result under this
            // request code, and OCR starts only on a later click.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 9200);
        } else {
            /* Start OCR activity for reading card details from photo */
            Intent intent = new Intent(getContext(), APPaymentCardOcrReaderActivity.class);
            // Tells the OCR activity whether to skip the owner name, based on nameSectionVisible.
            intent.putExtra("isCardownerNameHidden", !nameSectionVisible);
            // The result comes back to the host activity. It is expected to pass the data to
            // setCardData.
            getActivity().startActivityForResult(intent, 9102);
        }
    }

    public void setCardData(Intent data) {
        try {
            // Touches the OCR library class the same way initOcrButton does, and returns early if
            // that throws an Exception.
            int PAY_CARDS_SDK_VERSION_CODE = ScanCardActivity.VERSION_CODE;
        } catch (Exception e) {
            return;
        }

        // Returns early when the OCR result has no card extra, for example a cancelled scan.
        if (!data.hasExtra("RESULT_PAYCARDS_CARD")) return;

        ScannedCard scannedCard = data.getParcelableExtra("RESULT_PAYCARDS_CARD");
        cardNumberField.setText(scannedCard.getCardNumber());
        nameField.setText(scannedCard.getCardHolderName());
        expiryField.setText(scannedCard.getExpirationDate());
        // Focusing the number field swipes the mock to page 0 through the focus listener.
        cardNumberField.requestFocus();
    }

    public void setNameSectionVisibility(boolean visible) {
        nameSectionVisible = visible;
        // Updates the card mock as well as the form, so the owner line disappears from both.
        cardAdapter.cardFront.setCardOwnerVisibility(visible);
        if(!visible) {
            nameLayout.setVisibility(GONE);
        } else {
            nameLayout.setVisibility(VISIBLE);
        }
    }

    private void onCardOwnerSwitchChecked(CompoundButton compoundButton, boolean checked) {
        setAutoPaymentEnabled(checked);
    }

    private void onAutoPaymentSwitchChecked(CompoundButton compoundButton, boolean checked) {
        setAutoPaymentEnabled(checked);
    }

    private void onRegulationLinkClick(View view) {
        if(regulation != null && !regulation.isInvalid()) {
            regulationText.setMovementMethod(LinkMovementMethod.getInstance());
            // The current link text decides the direction. Showing the "more" label means the
            // short text is on screen, so the long label is shown next, and the reverse.
            if(this.getContext().getString(R.string.showMoreLabel).equals(regulationToggleLink.getText().toString())) {
                Spannable inputListLabel = (Spannable) Html.fromHtml(regulation.getInputLabel());
                regulationText.setText(GatewayValidator.formatLabel(this.getContext(), inputListLabel));
                regulationToggleLink.setText(this.getContext().getString(R.string.showLessLabel));
            } else {
                Spannable shortInputLabel = (Spannable) Html.fromHtml(regulation.getShortInputLabel());
                regulationText.setText(GatewayValidator.formatLabel(this.getContext(), shortInputLabel));
                regulationToggleLink.setText(this.getContext().getString(R.string.showMoreLabel));
            }
        }
    }

    private void onOcrButtonClick(View view) {
        showCardOcrReader();
    }

    private boolean onCardMockTouch(View view, MotionEvent motionEvent) {
        cardPager.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(),0);
        return false;
    }

    private void onFieldFocusChanged(int pagerIndex, View v, boolean hasFocus) {
        // Only gaining focus matters. Losing focus leaves the pager where it is.
        if (!hasFocus) return;
        if (cardPager != null && cardPager.getCurrentItem() != pagerIndex) {
            cardPager.setCurrentItem(pagerIndex, true);
        }

        if (v instanceof TextInputEditText) {
            EditText editText = (EditText) v;
            // Puts the cursor at the end of the text, so typing continues the existing input.
            editText.setSelection(editText.length());
        }
    }

    public final void showFieldError(TextInputLayout textInputLayout, int stringRes) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(this.getContext().getString(stringRes));
        // Any field error disables pay until the text watchers or updatePayButtonState enable it
        // again.
        setPayButtonEnable(false);
    }

    public final void clearFieldError(TextInputLayout textInputLayout) {
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError("");
        // Re-enables pay based only on this field being non-empty. The other fields are not
        // rechecked here.
        setPayButtonEnable(textInputLayout.getEditText().getText().length() > 0);
    }

    private void openNfcSettings(View view) {
        // From API 29 (Q) the inline NFC settings panel is used. Older versions open the full NFC
        // settings screen. Both results come back to the host under the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getActivity().startActivityForResult(new Intent(Settings.Panel.ACTION_NFC), 9201);
        } else {
            getActivity().startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 9201);
        }
    }

    private void onNfcButtonClick(NfcAdapter nfcAdapter, View view) {
        showNfcReader(nfcAdapter);
    }

    public final void showNfcReader(NfcAdapter nfcAdapter) {
        if (nfcAdapter.isEnabled()) {
            // fillCardData is passed as the read callback, so a successful tap fills the form like
            // an OCR result does.
            APPaymentCardNfcReaderBottomSheetDialog bottomSheetDialog = new APPaymentCardNfcReaderBottomSheetDialog(nfcAdapter, getActivity(), this::fillCardData, getPayButtonWidth());

            // The dialog may fail to build its sheet. Then nothing is shown, and errors while
            // showing are only logged.
            if(bottomSheetDialog.bottomSheet != null) {
                try {
                    bottomSheetDialog.bottomSheet.show();
                } catch (Exception e) {
                    Logger.error("APPaymentCardNfcReaderBottomSheetDialog", "Problem while showing NFC reader dialog: ", e);
                }
            }
        } else {
            // A turned-off adapter gets a snackbar whose OK action opens NFC settings instead of
            // the reader.
            Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.nfcDisabledMessage, Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.ok, this::openNfcSettings).show();
        }
    }

    private void fillCardData(NfcCard cardData) {
        cardNumberField.setText(cardData.cardNumber);
        // The name is set only when both first and last names are non-empty. Otherwise the field
        // is cleared by null text. The CVV is never filled from NFC.
        nameField.setText(
                (cardData.firstName != null && !cardData.firstName.isEmpty()) && (cardData.lastName != null && !cardData.lastName.isEmpty()) ?
                        cardData.firstName + " " + cardData.lastName : null
        );
        expiryField.setText(cardData.expiryDate);
        cardNumberField.requestFocus();
    }

    public final void updatePayButtonState() {
        String cardNum = cardNumberField.getText() != null ? cardNumberField.getText().toString() : "";
        String cardOwner = nameField.getText() != null ? nameField.getText().toString() : "";
        String expiry = expiryField.getText() != null ? expiryField.getText().toString() : "";
        String cvv = cvvField.getText() != null ? cvvField.getText().toString() : "";

        // False when no gateway can be picked. It is also false when the chosen gateway is
        // AUTO_PAYMENT_CARD, a regulation exists and its box is unchecked. Without a regulation,
        // auto payment needs no checkbox.
        boolean isRegulationAccepted = getGateway() != null &&
                !(getGateway().getGatewayType() == APGatewayTypeEnum.AUTO_PAYMENT_CARD && regulation != null && !regulationCheckBox.isChecked());

        // This checks only that fields are non-empty. Format rules are left to validateFields on
        // click, so an enabled button can still lead to field errors.
        setPayButtonEnable(!TextUtils.isEmpty(cardNum) && (!nameSectionVisible || !TextUtils.isEmpty(cardOwner)) && !TextUtils.isEmpty(expiry) && !TextUtils.isEmpty(cvv) && isRegulationAccepted);
    }

    private APGateway getGateway() {
        if(gateways == null) return null;
        // Returns the first match in list order. A lone AUTO_PAYMENT_CARD gateway is returned
        // whatever the switch says. With several gateways, the switch picks AUTO_PAYMENT_CARD when
        // checked and CARD when unchecked. No match gives null.
        for (APGateway gateway : gateways) {
            if (gateways.size() == 1 && APGatewayTypeEnum.AUTO_PAYMENT_CARD == gateway.getGatewayType()) {
                return gateway;
            } else if (APGatewayTypeEnum.AUTO_PAYMENT_CARD == gateway.getGatewayType() && autoPaymentSwitch.isChecked()) {
                return gateway;
            } else if (APGatewayTypeEnum.CARD == gateway.getGatewayType() && !autoPaymentSwitch.isChecked()) {
                return gateway;
            }
        }
        return null;
    }

    public final EncryptionKeyTask.Callback encryptionKeyCallback = new EncryptionKeyTask.Callback() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onEncryptionKey(EncryptionKeyResponse encryptionKeyResponse) {

            HashMap<String, String> params = new HashMap<String, String>() {{
                // buildPaymentToken may return null on any failure, and the map then carries a
                // null PaymentToken.
                put("PaymentToken", buildPaymentToken(APBasePaymentCardView.this, encryptionKeyResponse));
            }};

            if(getGateway() != null) params.put("GatewayID", Long.toString(getGateway().getGatewayId()));

            // Here acceptance is derived from regulation and gateway type alone. The checkbox was
            // already required by updatePayButtonState before pay could be pressed.
            boolean isRegulationAccepted = regulation != null &&
                    getGateway() != null &&
                    getGateway().getGatewayType() == APGatewayTypeEnum.AUTO_PAYMENT_CARD;

            if (isRegulationAccepted) {
                params.put("RecurringAcceptanceID", regulation.getRegulationId());
                // The timestamp uses the device's default time zone and the pattern's fixed
                // layout, so it ignores locale-specific formats.
                params.put("RecurringAcceptanceTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                params.put("RecurringAcceptanceState", APRecurringAcceptanceStateEnum.ACCEPTED.name());
            }

            // The host is called before the loader is cleared, so inputs stay disabled during the
            // callback.
            callback.onPayClick(getGateway(), params);
            setLoading(false);
        }

        @Override
        public void onError(APError error) {
            // On a key fetch error, the host gets the gateway with null parameters, the same as
            // when the task fails to start.
            callback.onPayClick(getGateway(), null);
            setLoading(false);
        }
    };

    public static String buildPaymentToken(APBasePaymentCardView base, EncryptionKeyResponse encryptionKeyResponse) {
        String paymentToken = null;
        // The server timestamp from the key response goes into the card object, so it is part of
        // the encrypted payload.
        APCard apCard = new APCard(encryptionKeyResponse.getTimestamp());

        try {
            if (base.nameSectionVisible) {
                String cardOwner = base.nameField.getText().toString();
                // Splitting with limit 2 keeps every later word in the last name: "A B C" gives
                // first "A" and last "B C". A single word leaves no index 1, and the catch below
                // returns null.
                String[] cardOwnerFullName = cardOwner.split(" ", 2);
                apCard.setCardholderFirstName(cardOwnerFullName[0]);
                apCard.setCardholderLastName(cardOwnerFullName[1]);
            }

            Calendar cal = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yy", Locale.US);
            cal.setTime(sdf.parse(base.expiryField.getText().toString()));

            apCard.setCardNumber(base.cardNumberField.getText().toString().replace(" ", ""));
            // Calendar.MONTH is zero-based, so "07/xx" parses to 6 and is sent as "7". The
            // two-digit year is expanded to four digits by SimpleDateFormat's usual two-digit-year
            // rule.
            apCard.setExpiryMonth(Integer.toString(cal.get(GregorianCalendar.MONTH)+1));
            apCard.setExpiryYear(Integer.toString(cal.get(GregorianCalendar.YEAR)));
            apCard.setCvv(base.cvvField.getText().toString());
        }
        catch (Exception e) {
            return paymentToken;
        }

        String encryptedData = apCard.toJSON();
        String cipherText = null;

        try {
            // Decodes the second space-separated part of the key string. A string without a space
            // throws, and the catch leaves cipherText null.
            byte[] key = Base64.decode(encryptionKeyResponse.getKey().split(" ")[1], Base64.DEFAULT);
            DataInputStream keyReader = new DataInputStream(new ByteArrayInputStream(key));

            // The key blob is read as three big-endian int-length-prefixed fields in fixed order:
            // a name (read only to skip past it), the exponent, then the modulus. A truncated blob
            // makes readFully throw.
            int nameLength = keyReader.readInt();
            byte[] name = new byte[nameLength];
            keyReader.readFully(name);

            int exponentLength = keyReader.readInt();
            byte[] exponent = new byte[exponentLength];
            keyReader.readFully(exponent);

            int modulusLength = keyReader.readInt();
            byte[] modulus = new byte[modulusLength];
            keyReader.readFully(modulus);

            // BigInteger(byte[]) reads two's-complement big-endian bytes, so a modulus whose top
            // bit is set needs a leading zero byte to stay positive.
            RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
            // The key factory and the cipher transformation both come from the server response, so
            // this code fixes neither algorithm.
            PublicKey publicKey = KeyFactory.getInstance(encryptionKeyResponse.getAlgorithm()).generatePublic(rsaPubKey);
            Cipher cipher = Cipher.getInstance(encryptionKeyResponse.getAlgorithmInfo());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Base64.DEFAULT breaks lines every 76 characters, so the newlines are removed to keep
            // the value on one line.
            cipherText = Base64.encodeToString(cipher.doFinal(encryptedData.getBytes()), Base64.DEFAULT).replaceAll("\n", "");
        } catch (Exception ignore) {}

        // Any failure above leaves cipherText null and the method returns null. Otherwise the
        // alias, algorithm and cipher text are wrapped as JSON, Base64-encoded, and stripped of
        // newlines again.
        if(cipherText != null && !cipherText.isEmpty()) {
            paymentToken = Base64.encodeToString(new EncryptedObject(encryptionKeyResponse.getAlias(), encryptionKeyResponse.getAlgorithm(), cipherText).toJSON().getBytes(), Base64.DEFAULT).replaceAll("\n", "");
        }

        return paymentToken;
    }
}
