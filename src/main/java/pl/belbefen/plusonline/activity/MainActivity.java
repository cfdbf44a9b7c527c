/*
 * Hosts the main signed-in screen: a drawer menu, a list of the user's numbers and a content area
 * filled with fragments. On a fresh start it requests startup data; StartupDataCallback stores it
 * and starts the campaign advert request, and CampaignAdvertCallback, on success or error, pushes
 * brand and subscription into the AccountSession singleton, sets menu visibility, handles
 * vindication blocking and unlocks the drawer before consent alerts and the tutorial chain run.
 * Drawer choices are kept as a pending fragment and swapped in once the drawer comes to rest,
 * while a number switch either reloads startup data here or goes back through login. Startup data,
 * adverts and session values are kept in saved state, in SharedPreferences and in a restart intent
 * so the screen can be rebuilt after recreation or a crash.
 */
package pl.belbefen.plusonline.activity;

import a6.AddNumberFragment;
import a6.BackHandledFragment;
import a6.ConnectionsFragment;
import a6.InformationFragment;
import a6.NotificationsFragment;
import a6.ProfileFragment;
import a6.RechargeFragment;
import a6.StartFragment;
import a6.SubscriptionsFragment;
import a6.VindicationFragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import b6.PaymentsFragment;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.Gson;

import d6.ProductsFragment;

import android.animation.ObjectAnimator;

import restart.AppRestarter;

import i6.ContactsSyncUtils;
import i6.FragmentUtils;
import util.LoginUtils;
import i6.RequestHeaders;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import api.ApiError;

import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.client.HttpServerErrorException;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.dao.SubscriptionDataProvider;
import pl.belbefen.plusonline.dto.ConsentsDto;
import pl.belbefen.plusonline.dto.ConstantsDto;
import pl.belbefen.plusonline.dto.GetOneOffChargesCallListTypeDto;
import pl.belbefen.plusonline.dto.LoginOriginType;
import pl.belbefen.plusonline.dto.OneOffChargesDto;
import pl.belbefen.plusonline.dto.StatusDto;
import pl.belbefen.plusonline.dto.VindicationDto;
import pl.belbefen.plusonline.dto.startupdata.CampaignAdvertDto;
import pl.belbefen.plusonline.dto.startupdata.CampaignAdverts;
import pl.belbefen.plusonline.dto.startupdata.FunctionalitiesMapDto;
import pl.belbefen.plusonline.dto.startupdata.Functionality;
import pl.belbefen.plusonline.dto.startupdata.StartupDataDto;
import pl.belbefen.plusonline.dto.startupdata.SubscriptionDto;
import pl.belbefen.plusonline.entity.SubscriptionEntity;
import pl.belbefen.plusonline.fragment.AlertDialogFragment;
import pl.belbefen.plusonline.fragment.ConfirmDialogFragment;
import pl.belbefen.plusonline.fragment.ExitDialogFragment;
import pl.belbefen.plusonline.fragment.LogoutDialogFragment;
import pl.belbefen.plusonline.fragment.SettingsFragment;
import pl.belbefen.plusonline.rest.AddSsoNumberRequest;
import pl.belbefen.plusonline.rest.CampaignAdvertRequest;
import pl.belbefen.plusonline.rest.ConstantsCallback;
import pl.belbefen.plusonline.rest.ConstantsRequest;
import pl.belbefen.plusonline.rest.InactivityChargesRequest;
import pl.belbefen.plusonline.rest.LogoutRequest;
import pl.belbefen.plusonline.rest.StartupDataRequest;
import pl.belbefen.plusonline.view.NumbersView;

import u3.DataCallback;
import listener.RequestCallback;

import session.AccountSession;

public class MainActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Startup data for the current number, set by StartupDataCallback or restored from saved
     * state. The header, the number list, prepaid navigation, balance reminders and the adverts
     * callback read it without a null check, so they must run only after it is set.
     */
    private StartupDataDto startupData;
    /**
     * Stays null until the inactivity-charges request answers; after an error it holds an empty
     * call list rather than null.
     */
    private OneOffChargesDto oneOffCharges;
    private CampaignAdvertDto campaignAdvert;
    /**
     * Null until the constants request succeeds; its error and failure callbacks leave it unset.
     */
    private ConstantsDto constants;

    /**
     * Fragment last placed through replaceFragment, or found again by tag after recreation;
     * onBackPressed decides from its type whether back is handled.
     */
    private Fragment currentFragment;

    /**
     * Fragment chosen in the drawer and waiting for the drawer to come to rest; replaceFragment
     * clears it so it is shown only once.
     */
    private Fragment pendingFragment;

    private ViewGroup mainContent;
    private SubscriptionDataProvider subscriptionDataProvider;

    private Toolbar toolbar;
    private View drawerList;

    private NumbersView numbersView;

    private FrameLayout notificationsButton;
    private TextView notificationsNumber;
    private ImageView notificationsBackground;
    private MenuItem notificationsMenuItem;

    /**
     * Number of vindication messages from the last handleVindication call that had a message
     * array, also drawn on the notifications badge.
     */
    private int vindicationCount;

    // if navigation mode is open
    private Boolean navigationModeBack = false;

    // if pending consents
    private Boolean consentsPending = true;

    /**
     * Reads the extras written by updatePendingCrashIntent back into the AccountSession singleton;
     * onCreate calls it only when the CRASH_FLAG extra is present.
     */
    private void restoreSessionFromIntent() {
        AccountSession.getInstance().setMsisdn(getIntent().getStringExtra("msisdn"));
        AccountSession.getInstance().setAuthToken(getIntent().getStringExtra("auth_token"));
        AccountSession.getInstance().setMsisdnRemembered(getIntent().getStringExtra("MSISDN_REMEMBERED"));
        AccountSession.getInstance().setPasswordRemembered(getIntent().getStringExtra("PASSWORD_REMEMBERED"));
    }

    /**
     * Shows the current number and the account name, falling back to the app name when the name is
     * null or empty; startupData must already be set.
     */
    private void updateUserHeader() {
        ((TextView) findViewById(R.id.userMSISDN)).setText(AccountSession.getInstance().getMsisdn());

        if (startupData.getCustomerAccount().getName() != null && !startupData.getCustomerAccount().getName().isEmpty()) {
            ((TextView) findViewById(R.id.userName)).setText(startupData.getCustomerAccount().getName());
        } else {
            ((TextView) findViewById(R.id.userName)).setText(getResources().getString(R.string.app_name));
        }
    }

    // updates menu element visibility
    private void updateMenuVisibility(Set<FunctionalitiesMapDto> functionalities) {
        // Each check builds a FunctionalitiesMapDto for one functionality and tests set
        // membership, so it relies on that class's equals and hashCode. The start, products,
        // subscriptions, settings and logout entries are not touched here, and
        // applyBrandNavigation may later override payments, recharge and subscriptions.
        if (!functionalities.contains(new FunctionalitiesMapDto(Functionality.CENTRUM_INFORMACJI))) {
            findViewById(R.id.nd_information).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nd_information).setVisibility(View.VISIBLE);
        }

        if (!functionalities.contains(new FunctionalitiesMapDto(Functionality.DOLADOWANIA))) {
            findViewById(R.id.nd_recharge).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nd_recharge).setVisibility(View.VISIBLE);
        }

        if (!functionalities.contains(new FunctionalitiesMapDto(Functionality.PLATNOSCI))) {
            findViewById(R.id.nd_payments).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nd_payments).setVisibility(View.VISIBLE);
        }

        if (!functionalities.contains(new FunctionalitiesMapDto(Functionality.POLACZENIA))) {
            findViewById(R.id.nd_connections).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nd_connections).setVisibility(View.VISIBLE);
        }

        if (!functionalities.contains(new FunctionalitiesMapDto(Functionality.PROFIL))) {
            findViewById(R.id.nd_profile).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nd_profile).setVisibility(View.VISIBLE);
        }

        // The notifications item exists only after onCreateOptionsMenu has run, so before that its
        // visibility is left as it is.
        if (notificationsMenuItem != null) {
            if (!functionalities.contains(new FunctionalitiesMapDto(Functionality.POWIADOMIENIA))) {
                notificationsMenuItem.setVisible(false);
            } else {
                notificationsMenuItem.setVisible(true);
            }
        }
    }

    /**
     * The tutorial counts as pending until finishTutorial writes true under this key. Each of the
     * three tutorial steps checks it again, so finishing at any step stops the rest.
     */
    private boolean isTutorialPending() {
        return !getSharedPreferences("TUTORIAL_SP", MODE_PRIVATE).getBoolean(
                "TUTORIAL_KEY_SP_2", false);
    }

    //consents

    // Shows an alert for each negative consent starting from the processing restriction one, then the menu tutorial.
    private void showNextConsent(final List<ConsentsDto.Consent> consents) {

        // Works on a copy so the caller's list is not shortened. Consents before the first one
        // with id OGR_PRZETW are dropped: ids [X, OGR_PRZETW, Y] leave [OGR_PRZETW, Y], and with
        // no such id the list empties and only the menu tutorial follows.
        final List<ConsentsDto.Consent> filteredConsents = new ArrayList<>(consents);

        while (filteredConsents.size() > 0 && !filteredConsents.get(0).getId().equals("OGR_PRZETW")) {
            filteredConsents.remove(0);
        }
        showConsentAlerts(filteredConsents);
    }

    /**
     * Takes one consent off the front per call and recurses. A non-negative status, or a negative
     * one with no text, is passed over at once, while a shown alert continues the chain from its
     * button. Once the list is empty or consentsPending is already false, the flag is cleared and
     * the menu tutorial starts, so later calls show no consent alerts at all.
     */
    private void showConsentAlerts(final List<ConsentsDto.Consent> filteredConsents) {
        if (consentsPending && filteredConsents.size() != 0) {
            final ConsentsDto.Consent consent = filteredConsents.get(0);
            filteredConsents.remove(0);
            ConsentsDto.Status status = consent.getStatus();
            if (status != ConsentsDto.Status.negative) {
                showConsentAlerts(filteredConsents);
                return;
            }

            String negativeTextFieldValue = consent.getNegativeTextFieldValue();
            if (negativeTextFieldValue == null) {
                showConsentAlerts(filteredConsents);
                return;
            }

            final AlertDialogFragment alertDialog = new AlertDialogFragment();
            alertDialog.configure(this, getString(R.string.alert), negativeTextFieldValue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    showConsentAlerts(filteredConsents);
                }
            });
            alertDialog.setMessageHtml(Html.fromHtml(negativeTextFieldValue), null);
            alertDialog.show(getSupportFragmentManager(), "dialog");
        } else {
            consentsPending = false;
            showMenuTutorial();
        }
    }

    /**
     * Second tutorial step, reached when the drawer comes to rest open. Whether the arrow is
     * tapped or the prompt dismissed, the number list is toggled and the final step follows.
     */
    private void showNavigationTutorial() {
        if (isTutorialPending()) {
            TapTargetView.showFor(this, TapTarget.forView(
                    findViewById(R.id.dropDownArrow), getString(R.string.tutorial_numbers_title), getString(R.string.tutorial_numbers_content)).cancelable(true)
                            .dimColor(R.color.black), new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    toggleNumbers();
                    showFinishTutorial();
                }

                @Override
                public void onTargetCancel(TapTargetView view) {
                    super.onTargetCancel(view);
                    toggleNumbers();
                    showFinishTutorial();
                }
            });
        }
    }

    private void showFinishTutorial() {
        if (isTutorialPending()) {
            Display display = getWindowManager().getDefaultDisplay();
            final Drawable drawable = getResources().getDrawable(R.drawable.ic_done);
            // The target rectangle is twice the icon's size and is shifted by half the screen size
            // minus half the icon size; for a 1080x1920 display and a 48x48 icon it spans from
            // (516, 936) to (612, 1032).
            final Rect targetBounds = new Rect(0, 0, (drawable.getIntrinsicWidth() * 2), (drawable.getIntrinsicHeight() * 2));
            targetBounds.offset((display.getWidth() / 2) - (drawable.getIntrinsicWidth() / 2), (display.getHeight() / 2)
                    - (drawable.getIntrinsicHeight() / 2));

            // Tapping the target and dismissing the prompt both end the tutorial through
            // finishTutorial.
            TapTargetView.showFor(this, TapTarget.forBounds(
                    targetBounds, getString(R.string.tutorial_finish_title), getString(R.string.tutorial_finish_content)).cancelable(true).dimColor(R.color.black)
                            .icon(drawable), new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    finishTutorial();
                }

                @Override
                public void onTargetCancel(TapTargetView view) {
                    super.onTargetCancel(view);
                    finishTutorial();
                }
            });
        }
    }

    private void openNotifications() {
        // Puts the notifications screen in place of the content with a back-stack entry, so back
        // returns to the previous fragment; currentFragment is not changed.
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, new NotificationsFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Closes the drawer if it is open; otherwise lets fragments that handle the back key process it.
     */
    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Only a BackHandledFragment or ConfirmDialogFragment
        // hands the press to FragmentUtils; with any other current fragment the press is not
        // handled and, since super is not called, the activity stays open.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            toggleDrawer();
        } else if (currentFragment instanceof BackHandledFragment) {
            FragmentUtils.handleBackPressed(this, getSupportFragmentManager());
        } else if (currentFragment instanceof ConfirmDialogFragment) {
            FragmentUtils.handleBackPressed(this, getSupportFragmentManager());
        }
    }

    // replaces currentFragment and saves it
    private void replaceFragment(Fragment fragment) {
        // Clearing the back stack first drops screens pushed on top, such as notifications or add
        // number, and closes navigation mode. The tag lets onCreate find this fragment again after
        // recreation, and clearing pendingFragment keeps the drawer callback from replacing it a
        // second time.
        currentFragment = fragment;
        clearBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, "MAIN_FRAGMENT_TAG").commit();
        pendingFragment = null;
    }

    private void showNumbersList() {
        // Swaps the drawer body for the number list; the arrow turned 180 degrees marks the list
        // as open, and showDrawerList turns it back.
        drawerList.setVisibility(View.GONE);
        numbersView.setVisibility(View.VISIBLE);
        findViewById(R.id.dropDownArrow).setRotation(180.0f);
    }

    private void showDrawerList() {
        drawerList.setVisibility(View.VISIBLE);
        numbersView.setVisibility(View.GONE);
        findViewById(R.id.dropDownArrow).setRotation(0.0f);
    }

    /**
     * Runs once startup data has arrived; it starts the campaign advert request for the session's
     * number, whose callback completes the account setup.
     */
    private void onStartupLoaded() {
        loadAccount(AccountSession.getInstance().getMsisdn());
    }

    /**
     * Fetches startup data again for the session's number with reload false, so the callback also
     * rebuilds the views through setupViews.
     */
    private void reloadStartupData() {
        loadStartupForNumber(AccountSession.getInstance().getMsisdn(), false);
    }

    private boolean hasPendingFragment() {
        return pendingFragment != null;
    }

    /**
     * Shows the spinner and keeps the drawer locked while adverts load; CampaignAdvertCallback
     * unlocks it on both its success and error paths. The number is written to the session before
     * the request is sent.
     */
    private void loadAccount(String msisdn) {
        showLoading();
        setupNavigation();
        setDrawerLocked(true);
        AccountSession.getInstance().setMsisdn(msisdn);

        CampaignAdvertRequest advertsRequest = new CampaignAdvertRequest();

        getSpiceManager().execute(advertsRequest, null, 0L, new CampaignAdvertCallback(msisdn));
    }

    private void loadConstants() {

        ConstantsRequest constantsRequest = new ConstantsRequest("start");

        // The cache key joins the current number and the "start" argument, so constants are kept
        // apart per number. The empty error and failure callbacks leave constants null.
        getSpiceManager().execute(constantsRequest,
                "CONSTANTS_CACHE_KEY " + AccountSession.getInstance().getMsisdn()
                        + "start", 60000L,
                new ConstantsCallback<ConstantsDto>() {

                    @Override
                    public void onSuccess(ConstantsDto constantsData) {
                        constants = constantsData;
                    }

                    @Override
                    public void onError(ApiError error) {

                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
    }

    /**
     * The number goes into AccountSession before the request is built, and the reload flag becomes
     * the callback's refreshViews, so a switch between numbers skips setupViews.
     */
    private void loadStartupForNumber(String startMsisdn, boolean reload) {
        showLoading();
        setupNavigation();
        setDrawerLocked(true);
        AccountSession.getInstance().setMsisdn(startMsisdn);

        StartupDataRequest startupRequest = new StartupDataRequest(RequestHeaders.create(this));
        getSpiceManager().execute(startupRequest, null, 0L, new StartupDataCallback(startMsisdn, reload));
    }

    // Updates the notifications badge; returns true when a vindication message blocks the UI.
    @TargetApi(11)
    protected boolean handleVindication(final VindicationDto vindicationDto) {
        // Needs startupData; without it nothing changes and false is returned. When the WINDYKACJA
        // functionality is absent, the notifications button is hidden and false is returned before
        // any message is read.
        if (startupData != null) {
            Set<FunctionalitiesMapDto> functionalities = startupData.getFunctionalitiesMap();

            if (functionalities != null && functionalities.contains(new FunctionalitiesMapDto(Functionality.WINDYKACJA))) {
                notificationsButton.setVisibility(View.VISIBLE);
            } else {
                notificationsButton.setVisibility(View.GONE);
                return false;
            }

            // Skipped, returning false, when the answer carries no message array or the menu views
            // have not been inflated yet.
            if (vindicationDto.getVindicationMessages() != null && notificationsNumber != null) {

                vindicationCount = vindicationDto.getVindicationMessages().length;

                // An empty array shows the empty icon with no number; otherwise the count is
                // drawn, so three messages give the badge 3.
                if (vindicationCount == 0) {
                    notificationsBackground.setBackgroundResource(R.drawable.ic_ab_notification_empty);
                    notificationsNumber.setVisibility(View.GONE);
                } else {
                    notificationsBackground.setBackgroundResource(R.drawable.ic_ab_notification);
                    notificationsNumber.setVisibility(View.VISIBLE);
                    notificationsNumber.setText(String.valueOf(vindicationCount));
                }

                // Only the first message decides blocking. With two messages whose first has
                // isBlockUI true, the vindication screen replaces the content, the drawer locks,
                // and true tells the caller to skip brand navigation, which would otherwise put
                // the start fragment over that screen. Every other case unblocks the UI.
                if (vindicationCount > 0 && vindicationDto.getVindicationMessages()[0].isBlockUI()) {
                    setBlockingUi(true, vindicationDto);

                    return true;
                } else {
                    setBlockingUi(false, null);
                }
            }
        }
        return false;
    }

    private void finishTutorial() {
        // Closes the drawer the tutorial left open and stores the done flag, after which
        // isTutorialPending reports false.
        drawerLayout.closeDrawer(Gravity.START);
        getSharedPreferences("TUTORIAL_SP", MODE_PRIVATE).edit()
                .putBoolean("TUTORIAL_KEY_SP_2", true).apply();
    }

    /**
     * One listener shared by all drawer entries; the clicked view's id picks the target.
     */
    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onNavigationItemClick(v);
        }
    };

    /**
     * Picking an entry only stores the new fragment as pending and fades the content out over 300
     * ms; the swap happens in onDrawerStateChanged once the closing drawer reaches the idle state.
     * Logout opens its dialog and stores no fragment, so the content stays.
     */
    private void onNavigationItemClick(View v) {
        SubscriptionDto.Brand brand = AccountSession.getInstance().getBrand();
        Fragment fragment = null;

        switch (v.getId()) {
            case R.id.nd_start:
                fragment = createStartFragment(brand);
                break;

            case R.id.nd_connections:
                fragment = new ConnectionsFragment();
                break;

            case R.id.nd_recharge:
                fragment = new RechargeFragment();
                break;

            case R.id.nd_payments:
                fragment = new PaymentsFragment();
                break;

            case R.id.nd_products:
                fragment = new ProductsFragment();
                break;

            case R.id.nd_profile:
                fragment = new ProfileFragment();
                break;

            case R.id.nd_subscriptions:
                fragment = new SubscriptionsFragment("Main");
                break;

            case R.id.nd_settings:
                fragment = new SettingsFragment();
                break;

            case R.id.nd_information:
                fragment = new InformationFragment();
                break;

            case R.id.nd_logout:
                showLogoutDialog();
        }

        if (fragment != null) {
            pendingFragment = fragment;
            ObjectAnimator.ofFloat(mainContent, "alpha", 1.0f, 0.0f).setDuration(300).start();
            hideLoadingError();
        }

        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Called on every startup load, at creation and on restore; each call builds a new
     * ActionBarDrawerToggle and sets it as the drawer listener in place of the previous one.
     */
    private void setupNavigation() {
        findViewById(R.id.nd_start).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_information).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_connections).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_payments).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_products).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_recharge).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_subscriptions).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_profile).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_settings).setOnClickListener(navigationClickListener);
        findViewById(R.id.nd_logout).setOnClickListener(navigationClickListener);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.common_open_on_phone, R.string.abonament_value) {

            @Override
            public void onDrawerStateChanged(int newState) {
                // Once the drawer stops moving, the number list is reset to the menu, a pending
                // fragment from onNavigationItemClick is applied, and, if the drawer ended open,
                // the number-list tutorial step may start.
                if (newState == DrawerLayout.STATE_IDLE) {
                    showDrawerList();
                    if (hasPendingFragment()) {
                        replaceFragment(pendingFragment);
                    }

                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        showNavigationTutorial();
                    }
                }
            }
        };

        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Wires the number list and the header row, creates the subscription provider the first time
     * only, then fills the list; it reads startupData, so it runs only after that is set.
     */
    private void setupViews() {
        drawerList = findViewById(R.id.drawerList);
        numbersView = findViewById(R.id.numbersList);

        numbersView.setOnAddNumberClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddNumber();
            }
        });
        findViewById(R.id.userInfoRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNumbers();
            }
        });

        if (subscriptionDataProvider == null)
            subscriptionDataProvider = new SubscriptionDataProvider(this);

        refreshNumbers();
    }

    /**
     * Creates a fragment for "Start" section.
     */
    private Fragment createStartFragment(SubscriptionDto.Brand brand) {
        return new StartFragment();
    }

    private void toggleNumbers() {
        if (numbersView.getVisibility() == View.VISIBLE) {
            showDrawerList();
        } else {
            showNumbersList();
        }
    }

    /**
     * Handles the answer to adding a number through SSO: status OK switches to that number with
     * the SSO origin value as the credentials argument, anything else opens AddNumberFragment on
     * the back stack.
     */
    private class SsoStatusCallback implements RequestCallback<StatusDto> {

        private final String msisdn;
        private final Activity activity;

        public SsoStatusCallback(String msisdn, Activity activity) {
            this.msisdn = msisdn;
            this.activity = activity;
        }

        @Override
        public void onError(ApiError error) {
            Throwable cause = error.getCause();
            if (cause instanceof HttpServerErrorException) {
                // Only a server error whose status is 500 shows a toast. Other errors pass
                // silently.
                if (((HttpServerErrorException) cause).getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {

                    Toast.makeText(activity, R.string.internalServerError, Toast.LENGTH_LONG).show();

                }
            }
        }

        @Override
        public void onSuccess(StatusDto statusDto) {

            if (statusDto.getStatus().equals("OK")) {

                switchToNumber(msisdn, LoginOriginType.SSO.getValue());

            } else {

                final AddNumberFragment fragment = new AddNumberFragment();

                getSupportFragmentManager()
                        .beginTransaction().replace(R.id.main_content, fragment)
                        .addToBackStack(null)
                        .commit();

            }
        }
    }

    /**
     * Asks the server to add the number to the SSO account; the answer arrives in
     * SsoStatusCallback.
     */
    private void addSsoNumber(final String msisdn) {
        AddSsoNumberRequest addSsoNumberRequest = new AddSsoNumberRequest(msisdn);

        getSpiceManager().execute(addSsoNumberRequest, new SsoStatusCallback(msisdn, this));
    }

    /**
     * Builds the three lists for the number view and moves the current number to the front of the
     * account's own numbers: [A, B, C] with current B becomes [B, A, C], while a current number
     * not in the list leaves the order unchanged.
     */
    public void refreshNumbers() {
        List<String> subscriptionMsisdnList = new ArrayList<String>();

        subscriptionMsisdnList.addAll(startupData.getCustomerAccount().getSubscriptionsNumbers());

        List<String> friendlyNumbers = new ArrayList<String>();
        friendlyNumbers.addAll(startupData.getCustomerAccount().getFriendlyNumbers());
        String currentMsisdn = AccountSession.getInstance().getMsisdn();

        updateUserHeader();

        if (subscriptionMsisdnList.contains(currentMsisdn)) {
            subscriptionMsisdnList.remove(currentMsisdn);
            List<String> list = new ArrayList<String>();
            list.add(currentMsisdn);
            list.addAll(subscriptionMsisdnList);
            subscriptionMsisdnList = list;
        }

        List<String> addedNumberEntities = LoginUtils.getAddedNumbers(this, subscriptionDataProvider);

        numbersView.showNumbers(subscriptionMsisdnList, friendlyNumbers, addedNumberEntities, this);

        // The click listener is set again on every refresh. A tap on the current number does
        // nothing; under NEW_LOGIN an entry labelled with the added_numbers string is added
        // through SSO first, and any other tap switches directly with no credentials.
        numbersView.setOnNumberClickListener(new NumbersView.OnNumberClickListener() {
            @Override
            public void onNumberClick(String msisdn, String name) {
                if (!msisdn.equals(AccountSession.getInstance().getMsisdn())) {
                    String loginType = LoginUtils.getLoginType(MainActivity.this);
                    String addedNumbers = MainActivity.this.getResources().getString(R.string.added_numbers);

                    if (loginType.equals("NEW_LOGIN") && name.equals(addedNumbers)) {
                        addSsoNumber(msisdn);
                    } else {
                        switchToNumber(msisdn, null);
                    }
                }
            }
        });
    }

    public void setDrawerLocked(boolean locked) {
        // Both branches show the title. LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks
        // the swipe gesture while data loads, during vindication blocking and in navigation mode.
        if (locked) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Hides any loading error before showing the progress frame; hideLoading removes only the
     * spinner.
     */
    public void showLoading() {
        hideLoadingError();
        RelativeLayout progressBarFrame = findViewById(R.id.progressBar);
        progressBarFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Pushed on the back stack so back returns to the previous content; currentFragment is not
     * updated.
     */
    public void openAddNumber() {
        AddNumberFragment fragment = new AddNumberFragment();

        getSupportFragmentManager()
                .beginTransaction().replace(R.id.main_content, fragment)
                .addToBackStack(null)
                .commit();

    }

    /**
     * Skipped while clearBackStack is popping, so the pops it causes do not fade the content in;
     * also skipped before onCreate has found the content view.
     */
    public void fadeInMainContent() {
        if (mainContent != null && !FragmentUtils.clearingBackStack) {
            ObjectAnimator.ofFloat(mainContent, "alpha", 0.0f, 1.0f).setDuration(300).start();
        }
    }

    /**
     * Numbers stored as ADDED log in again through LoginActivity with their stored encrypted
     * password, clearing the session and ending this activity; any other number reloads startup
     * data here with reload true, which keeps the existing views. A failed database read is logged
     * and treated as not added, and when several entries match, the last one's password is used.
     */
    public void switchToNumber(String msisdn, String credentials) {
        clearBackStack();

        boolean isAddedMsisdn = false;
        String password = "";

        try {
            List<SubscriptionEntity> subscriptionEntities = subscriptionDataProvider.getAll();

            for (SubscriptionEntity entity : subscriptionEntities) {
                if (entity.getType().equals(SubscriptionEntity.Type.ADDED)
                        && entity.getMsisdn().equals(msisdn)) {
                    isAddedMsisdn = true;
                    password = entity.getEncryptedPassword();
                }
            }
        } catch (SQLException e) {
            Log.e("MainActivity", e.getMessage(), e);
        }

        if (isAddedMsisdn) {
            AccountSession.getInstance().clear();
            startActivity(LoginActivity.createAutoLoginIntent(this, msisdn, password, credentials));
            finish();
        } else {
            loadStartupForNumber(msisdn, true);
        }
    }

    /**
     * The shared flag is raised only while popping so fadeInMainContent stays idle.
     * popBackStackImmediate throws IllegalStateException once the fragment manager has saved its
     * state; that case is ignored and the stack is left as it is. Navigation mode is closed
     * afterwards because no pushed screen remains.
     */
    public void clearBackStack() {
        FragmentUtils.clearingBackStack = true;

        try {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
        }

        FragmentUtils.clearingBackStack = false;

        closeNavigationMode();
    }

    public void showExitDialog() {
        final ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
        exitDialogFragment.configure(this, getString(R.string.exitTitle), getString(R.string.confirm_exit));
        exitDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Confirming logs out whichever number is in the session at the moment of confirmation.
     */
    public void showLogoutDialog() {
        final LogoutDialogFragment logoutDialogFragment = new LogoutDialogFragment();
        logoutDialogFragment.configure("", getString(R.string.confirm_logout));
        logoutDialogFragment.setLogoutListener(new LogoutDialogFragment.LogoutListener() {
            @Override
            public void onLogout() {
                logout(AccountSession.getInstance().getMsisdn());
            }
        });
        logoutDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Returns an empty list instead of null when no adverts are loaded or the answer holds none.
     */
    public List<CampaignAdverts> getCampaignAdverts() {
        if (campaignAdvert != null && campaignAdvert.getCampaignAdverts() != null && !campaignAdvert.getCampaignAdverts().isEmpty()) {
            return campaignAdvert.getCampaignAdverts();
        }

        return Collections.emptyList();
    }

    public CampaignAdvertDto getCampaignAdvert() {
        return campaignAdvert;
    }

    public ConstantsDto getConstants() {
        return constants;
    }

    public OneOffChargesDto getOneOffCharges() {
        return oneOffCharges;
    }

    public StartupDataDto getStartupData() {
        return startupData;
    }

    /**
     * Unlike the drawer entry, this swaps to settings at once without waiting for the drawer to
     * settle.
     */
    public void showSettings() {
        replaceFragment(new SettingsFragment());
    }

    /**
     * Finishes account setup once the adverts request ends. Success and error run the same
     * sequence after storing or reporting: brand and subscription into the session, the charges
     * request, header, menus, vindication, restart intent, reminders, unlocking the drawer and the
     * consent chain. startupData must be set beforehand.
     */
    class CampaignAdvertCallback implements DataCallback<CampaignAdvertDto> {

        CampaignAdvertCallback(String msisdn) {
        }

        @Override
        public void onFinished() {
            onStartupLoaded();
        }

        @Override
        public void onSuccess(CampaignAdvertDto campaignAdvertDto) {
            MainActivity.this.campaignAdvert = campaignAdvertDto;

            // The adverts are sorted in place by their natural order before they are stored and
            // cached; an answer without a list has none to sort.
            if (MainActivity.this.campaignAdvert.getCampaignAdverts() != null) {
                Collections.sort(MainActivity.this.campaignAdvert.getCampaignAdverts());
            }

            // The sorted adverts are kept as JSON in STARTUP_DATA_SP under their own key, beside
            // the startup data.
            Gson gson = new Gson();
            String startupDataString = gson.toJson(campaignAdvertDto);

            SharedPreferences startupPreferences = getSharedPreferences("STARTUP_DATA_SP",
                    MODE_PRIVATE);
            SharedPreferences.Editor startupEditor = startupPreferences.edit();
            startupEditor.putString("CAMAPIGN_ADVERTS_DATA_KEY_SP", startupDataString);
            startupEditor.apply();

            SubscriptionDto.Brand brand = startupData.getCustomerAccount().getAccountType();
            AccountSession.getInstance().setBrand(brand);
            AccountSession.getInstance().setSubscription(startupData.getSubscription());
            loadInactivityCharges();
            updateUserHeader();
            updateMenuVisibility(startupData.getFunctionalitiesMap());

            // Brand navigation, which also places the start fragment, runs only when vindication
            // does not block the UI, so a blocking screen is not replaced.
            if (!handleVindication(startupData.getVindicationData())) {
                applyBrandNavigation(brand, false);
            }
            updatePendingCrashIntent();

            checkBalanceReminders();
            // The drawer unlocks only here, after setup, just before consent alerts and the
            // tutorial run.
            setDrawerLocked(false);
            showNextConsent(getStartupData().getTechnicalConsents());
        }

        /**
         * Picks a toast by cause: a 500 server error, an unreadable answer, or any cause that is
         * not a server error; other server statuses show none. Setup then goes on with the startup
         * data alone, so the screen still works without adverts.
         */
        @Override
        public void onError(ApiError error) {
            Throwable cause = error.getCause();
            if (cause instanceof HttpServerErrorException) {
                if (((HttpServerErrorException) cause).getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    Toast.makeText(MainActivity.this, R.string.internalServerError, Toast.LENGTH_LONG).show();
                }
            } else if (cause instanceof HttpMessageNotReadableException) {
                Toast.makeText(MainActivity.this, R.string.loadingErrorDataMalfored, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.this, R.string.loadingError, Toast.LENGTH_LONG).show();
            }

            SubscriptionDto.Brand brand = startupData.getCustomerAccount().getAccountType();
            AccountSession.getInstance().setBrand(brand);
            AccountSession.getInstance().setSubscription(startupData.getSubscription());
            loadInactivityCharges();
            updateUserHeader();
            updateMenuVisibility(startupData.getFunctionalitiesMap());

            if (!handleVindication(startupData.getVindicationData())) {
                applyBrandNavigation(brand, false);
            }
            updatePendingCrashIntent();

            checkBalanceReminders();
            setDrawerLocked(false);
            showNextConsent(getStartupData().getTechnicalConsents());
        }
    }

    /**
     * On error an empty call list is stored, so getOneOffCharges returns an object once the
     * request has ended either way.
     */
    class OneOffChargesCallback implements DataCallback<OneOffChargesDto> {
        @Override
        public void onSuccess(OneOffChargesDto oneOffChargesDto) {
            MainActivity.this.oneOffCharges = oneOffChargesDto;
        }

        @Override
        public void onError(ApiError error) {
            MainActivity.this.oneOffCharges = new OneOffChargesDto(new GetOneOffChargesCallListTypeDto(Collections.emptyList()));
        }

        @Override
        public void onFinished() {
        }
    }

    /**
     * Receives startup data for msisdn; refreshViews true, passed when switching numbers, keeps
     * setupViews from running again.
     */
    class StartupDataCallback implements DataCallback<StartupDataDto> {
        String msisdn;
        boolean refreshViews;

        StartupDataCallback(String msisdn, boolean refreshViews) {
            this.msisdn = msisdn;
            this.refreshViews = refreshViews;
        }

        @Override
        public void onSuccess(StartupDataDto startupData) {
            // The data is stored before onStartupLoaded starts the adverts request, because that
            // request's callback reads it. It is then saved as JSON in STARTUP_DATA_SP.
            MainActivity.this.startupData = startupData;
            onStartupLoaded();
            syncContacts();

            if (!refreshViews) {
                setupViews();
            }

            Gson gson = new Gson();
            String startupDataString = gson.toJson(startupData);

            SharedPreferences startupPreferences = getSharedPreferences("STARTUP_DATA_SP",
                    MODE_PRIVATE);
            SharedPreferences.Editor startupEditor = startupPreferences.edit();
            startupEditor.putString("STARTUP_DATA_KEY_SP", startupDataString);
            startupEditor.apply();
        }

        @Override
        public void onFinished() {
            reloadStartupData();
        }

        /**
         * Uses the same toast choice as the adverts callback, then logs out, which returns to a
         * login screen for that number.
         */
        @Override
        public void onError(ApiError error) {
            Throwable cause = error.getCause();
            if (cause instanceof HttpServerErrorException) {
                if (((HttpServerErrorException) cause).getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    Toast.makeText(MainActivity.this, R.string.internalServerError, Toast.LENGTH_LONG).show();
                }
            } else if (cause instanceof HttpMessageNotReadableException) {
                Toast.makeText(MainActivity.this, R.string.loadingErrorDataMalfored, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.this, R.string.loadingError, Toast.LENGTH_LONG).show();
            }
            logout(msisdn);
        }
    }

    public void hideLoading() {
        RelativeLayout progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    public void hideLoadingError() {
        findViewById(R.id.loadingErrorInfo).setVisibility(View.GONE);
    }

    /**
     * The toggle needs the new configuration to redraw its icon; it is null when navigation has
     * not been set up yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Restores the session from a restart intent or from saved state, or else starts the startup
     * and charge requests. When startup data is already present, navigation, menus, the number
     * list and brand entries are rebuilt at once, with initial true so the restored fragment is
     * kept rather than replaced by a new start fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadConstants();

        setContentView(R.layout.main_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mainContent = findViewById(R.id.main_content);

        getString(R.string.start_section);

        if (getIntent() != null && getIntent().hasExtra("CRASH_FLAG")) {
            restoreSessionFromIntent();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.unexpected_error),
                    Toast.LENGTH_SHORT).show();
            Log.v("MainActivity", "CRASH RESTORE");
        }

        if (savedInstanceState != null) {
            AccountSession.getInstance().setMsisdn(savedInstanceState.getString("msisdn"));
            AccountSession.getInstance().setAuthToken(savedInstanceState.getString("auth_token"));
            // The brand was saved as its ordinal; when none was saved, getInt returns 0 and the
            // first Brand constant is used.
            AccountSession.getInstance().setBrand(SubscriptionDto.Brand.values()[savedInstanceState
                    .getInt("BRAND")]);
            navigationModeBack = savedInstanceState.getBoolean("NAVIGATION_MODE_BACK");
            AccountSession.getInstance().setMsisdnRemembered(savedInstanceState.getString("MSISDN_REMEMBERED"));
            AccountSession.getInstance()
                    .setPasswordRemembered(savedInstanceState.getString("PASSWORD_REMEMBERED"));

            Gson gson = new Gson();
            // Gson rebuilds the startup data saved as JSON; a missing string yields null, and the
            // rebuild below is then skipped.
            startupData = gson.fromJson(savedInstanceState.getString("STARTUP_DATA_DTO"), StartupDataDto.class);

            String campaignAdvertDto = savedInstanceState.getString("CAMPAIGN_DATA_DTO");
            if (campaignAdvertDto != null) {

                campaignAdvert = gson.fromJson(campaignAdvertDto, CampaignAdvertDto.class);

            }

            // The fragment manager has already recreated the main fragment; looking it up by its
            // tag restores currentFragment for back handling.
            if (getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG") != null)
                currentFragment = getSupportFragmentManager().findFragmentByTag(
                        "MAIN_FRAGMENT_TAG");

        } else {
            // Fresh start: both requests run, and the views are set up later by the startup
            // callback.
            reloadStartupData();
            loadInactivityCharges();
        }

        if (startupData != null) {
            setupNavigation();
            updateMenuVisibility(startupData.getFunctionalitiesMap());
            closeNavigationMode();
            setupViews();
            applyBrandNavigation(AccountSession.getInstance().getBrand(), true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // The notifications item uses a custom action view, so clicks on it are forwarded through
        // performIdentifierAction to reach onOptionsItemSelected. The badge views found here are
        // the ones handleVindication updates.
        View actionView = MenuItemCompat.getActionView(notificationsMenuItem = menu.findItem(R.id.menu_notifications));
        notificationsButton = actionView.findViewById(R.id.notificationsButton);
        notificationsNumber = actionView.findViewById(R.id.notificationsNumber);
        notificationsBackground = actionView.findViewById(R.id.notificationsBackground);

        if (notificationsMenuItem != null) {
            MenuItemCompat.getActionView(notificationsMenuItem).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menu.performIdentifierAction(notificationsMenuItem.getItemId(), 0);
                        }
                    });
        }

        return true;
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through toggleDrawer, which acts as back in navigation mode;
        // notifications open only once startup data exists.
        switch (item.getItemId()) {
            case android.R.id.home:
                toggleDrawer();
                break;
            case R.id.menu_notifications:
                if (startupData != null) {
                    openNotifications();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle's icon with the drawer's restored open or closed state.
        drawerToggle.syncState();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // After recreation, a startup request still running is reattached to a new callback with
        // the spinner shown; if startup data is present but adverts are not, the adverts request
        // is reattached instead.
        if (getSpiceManager() != null && startupData == null) {
            showLoading();
            setupNavigation();
            setDrawerLocked(true);
            getSpiceManager().addListenerIfPending(StartupDataDto.class, null, new StartupDataCallback(
                    AccountSession.getInstance().getMsisdn(), false));
        } else if (getSpiceManager() != null && campaignAdvert == null) {
            getSpiceManager().addListenerIfPending(CampaignAdvertDto.class, null, new CampaignAdvertCallback(AccountSession.getInstance().getMsisdn()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the session values and loaded data as JSON so onCreate can rebuild without a
        // request; the brand is written as its ordinal and only when one is set.
        outState.putString("msisdn", AccountSession.getInstance().getMsisdn());
        outState.putString("auth_token", AccountSession.getInstance().getAuthToken());

        if (AccountSession.getInstance().getBrand() != null)
            outState.putInt("BRAND", AccountSession.getInstance().getBrand().ordinal());

        outState.putString("MSISDN_REMEMBERED", AccountSession.getInstance().getMsisdnRemembered());
        outState.putString("PASSWORD_REMEMBERED", AccountSession.getInstance().getPasswordRemembered());

        Gson gson = new Gson();

        outState.putString("STARTUP_DATA_DTO",
                gson.toJson(getStartupData()));

        if (getCampaignAdvert() != null) {
            outState.putString("CAMPAIGN_DATA_DTO",
                    gson.toJson(getCampaignAdvert()));
        }

        outState.putBoolean("NAVIGATION_MODE_BACK", navigationModeBack);

        super.onSaveInstanceState(outState);
    }

    /**
     * In navigation mode the toolbar icon is an arrow and acts as back. Otherwise the drawer
     * toggles, and opening it first resets its body to the menu.
     */
    private void toggleDrawer() {
        if (navigationModeBack) {
            onBackPressed();
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                showDrawerList();
                drawerLayout.openDrawer(Gravity.START);
            }
        }
    }

    /**
     * Blocking puts the vindication screen in as the main fragment, locks the drawer and hides the
     * notifications item; unblocking only unlocks the drawer and shows the item again, leaving the
     * current fragment in place.
     */
    public void setBlockingUi(boolean blocked, VindicationDto vindication) {
        if (blocked) {
            replaceFragment(VindicationFragment.newInstance(vindication));
            setDrawerLocked(true);
            notificationsMenuItem.setVisible(false);
        } else {
            setDrawerLocked(false);
            notificationsMenuItem.setVisible(true);
        }
    }

    /**
     * Only the three listed brands change anything; initial true leaves the current fragment,
     * false replaces it with the start fragment. It runs after updateMenuVisibility and overrides
     * it for payments and recharge, so a PREPAID account whose functionalities include PLATNOSCI
     * still loses the payments entry.
     */
    protected void applyBrandNavigation(SubscriptionDto.Brand brand, boolean initial) {
        if (SubscriptionDto.Brand.POSTPAID == brand) {
            Log.d("MainActivity", "BRAND: " + brand);
            showPostpaidNavigation(initial);
        } else if (SubscriptionDto.Brand.PREPAID == brand) {
            Log.d("MainActivity", "BRAND: " + brand);
            showPrepaidNavigation(initial);
        } else if (SubscriptionDto.Brand.NBS_MIX_PLUS == brand) {
            Log.d("MainActivity", "BRAND: " + brand);
            showMixPlusNavigation(initial);
        }
    }

    private void showMixPlusNavigation(boolean initial) {
        findViewById(R.id.nd_payments).setVisibility(View.GONE);
        findViewById(R.id.nd_recharge).setVisibility(View.VISIBLE);

        if (!initial) {
            replaceFragment(createStartFragment(AccountSession.getInstance().getBrand()));
        }
    }

    private void showPostpaidNavigation(boolean initial) {
        findViewById(R.id.nd_recharge).setVisibility(View.GONE);
        findViewById(R.id.nd_payments).setVisibility(View.VISIBLE);
        findViewById(R.id.nd_subscriptions).setVisibility(View.GONE);

        if (!initial) {
            replaceFragment(createStartFragment(AccountSession.getInstance().getBrand()));
        }
    }

    private void showPrepaidNavigation(boolean initial) {
        findViewById(R.id.nd_payments).setVisibility(View.GONE);
        findViewById(R.id.nd_recharge).setVisibility(View.VISIBLE);

        // Subscriptions show only when a subscription is in the session and the startup data
        // enables their presentation; startupData must be set here.
        if (AccountSession.getInstance().getSubscription() != null && startupData.getSubscriptionsFunctionalityPresentation()) {
            findViewById(R.id.nd_subscriptions).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.nd_subscriptions).setVisibility(View.GONE);
        }

        if (!initial) {
            replaceFragment(createStartFragment(AccountSession.getInstance().getBrand()));
        }
    }

    /**
     * Turns the drawer icon into a back arrow by animating the toggle's slide offset from 0 to 1
     * over 500 ms, then locks the drawer; while this mode lasts toggleDrawer sends icon taps to
     * onBackPressed. A second call while the mode is on does nothing.
     */
    public void openNavigationMode() {
        if (!navigationModeBack) {
            navigationModeBack = true;
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float slideOffset = (Float) valueAnimator.getAnimatedValue();
                    drawerToggle.onDrawerSlide(drawerLayout, slideOffset);
                }

            });
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(500);
            anim.start();
            setDrawerLocked(true);
        }
    }

    /**
     * Reverses the arrow animation and unlocks the drawer; clearBackStack calls it, so clearing
     * the stack always ends navigation mode.
     */
    public void closeNavigationMode() {
        if (navigationModeBack) {
            navigationModeBack = false;
            ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float slideOffset = (Float) valueAnimator.getAnimatedValue();
                    drawerToggle.onDrawerSlide(drawerLayout, slideOffset);
                }

            });
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(500);
            anim.start();
            setDrawerLocked(false);
        }
    }

    /**
     * Under NEW_LOGIN the server session is ended first and the SSO login screen opens only on
     * success; an error leaves the user on this screen. Otherwise the login screen opens at once,
     * with the number when one is given, and the session is cleared before this activity finishes.
     */
    public void logout(String msisdn) {
        String loginType = LoginUtils.getLoginType(this);
        if (loginType.equals("NEW_LOGIN")) {

            final Activity activity = this;
            LogoutRequest logoutRequest = new LogoutRequest();
            getSpiceManager().execute(logoutRequest, new RequestCallback<StatusDto>() {
                @Override
                public void onSuccess(StatusDto statusDto) {

                    Intent loginIntent = new Intent(activity, SSO_LoginActivity.class);

                    // CLEAR_TOP removes activities above an existing login screen in the task
                    // instead of stacking a new one on top.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(loginIntent);
                    AccountSession.getInstance().clear();
                    finish();
                }

                @Override
                public void onError(ApiError error) {

                }
            });
        } else {
            Intent loginIntent;
            if (msisdn == null) {
                loginIntent = LoginActivity.createIntent(this);
            } else {
                loginIntent = LoginActivity.createPhoneIntent(this, msisdn);
            }

            startActivity(loginIntent);
            AccountSession.getInstance().clear();
            finish();
        }

    }

    public void showAlert(final String text) {
        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.configure(MainActivity.this, getString(R.string.alert), text);
        alertDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    private void loadInactivityCharges() {
        // Preferences are kept per number. The stored download date is passed to the request; when
        // none is stored, the empty default is passed.
        SharedPreferences oneOffChargesSharedPreferences = getSharedPreferences(
                AccountSession.getInstance().getMsisdn(), MODE_PRIVATE);
        String dateRecentlyDownloadedCharges = oneOffChargesSharedPreferences.getString(
                "dateRecentlyDownloadedCharges", "");
        InactivityChargesRequest inactivityChargesRequest;
        if (dateRecentlyDownloadedCharges == null || dateRecentlyDownloadedCharges.length() <= 0) {
            inactivityChargesRequest = new InactivityChargesRequest(
                    "INACTIVITY_CHARGE", "");
        } else {
            inactivityChargesRequest = new InactivityChargesRequest(
                    "INACTIVITY_CHARGE", dateRecentlyDownloadedCharges);
        }
        getSpiceManager().execute(inactivityChargesRequest, null, 0L, new OneOffChargesCallback());
    }

    /**
     * First tutorial step, run after the consents. Tapping or dismissing opens the drawer, and the
     * drawer's idle callback continues with showNavigationTutorial.
     */
    private void showMenuTutorial() {
        if (isTutorialPending()) {
            TapTargetView.showFor(this, TapTarget.forToolbarNavigationIcon(
                    toolbar, getString(R.string.tutorial_menu_title), getString(R.string.tutorial_menu_content)).cancelable(true)
                            .dimColor(R.color.black), new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    toggleDrawer();
                }

                @Override
                public void onTargetCancel(TapTargetView view) {
                    super.onTargetCancel(view);
                    toggleDrawer();
                }
            });
        }
    }

    /**
     * Calendar arithmetic rolls across month and year boundaries, so 5 days back from the 3rd of a
     * month lands in the previous month; a negative count moves forward.
     */
    public static Date minusDays(Date date, int days) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(GregorianCalendar.DATE, -days);
        return cal.getTime();
    }

    /**
     * Contact sync is on by default; the per-number preference turns it off only when set to
     * false.
     */
    private void syncContacts() {

        final SharedPreferences sp = this.getSharedPreferences(AccountSession.getInstance().getMsisdn(),
                MODE_PRIVATE);
        if (sp.getBoolean(getString(R.string.pref_sync_contacts_key), true)) {
            ContactsSyncUtils.enableSync(this);
        } else {
            ContactsSyncUtils.disableSync(this);
        }
    }

    /**
     * Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight at the
     * start of today in the default time zone; a parse failure is logged and null is returned.
     */
    public static Date todayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(sdf.format(new Date()));
        } catch (ParseException e) {
            Log.e("MainActivity", e.getMessage(), e);
        }
        return date;
    }

    /**
     * POSTPAID accounts get no reminder. For every other brand the balance is divided by 100 with
     * integer truncation, so 499 becomes 4 and 999 becomes 9. Thresholds are tried from 5 upward
     * and only the first enabled one the balance is below raises an alert: with 999 and the 5 and
     * 10 reminders on, 9 fails the 5 check and the 10 alert shows.
     */
    private void checkBalanceReminders() {
        switch (AccountSession.getInstance().getBrand()) {
            case POSTPAID:
                break;
            case PREPAID:
            case NBS_MIX_PLUS:
            default:
                SharedPreferences sharedPreferences = getSharedPreferences(String.valueOf(AccountSession
                        .getInstance().getMsisdn()), MODE_PRIVATE);

                long balanceAmount = 0;
                if (startupData.getCustomerAccount().getAccountBalance().getAmount() != 0){
                    balanceAmount = (startupData.getCustomerAccount().getAccountBalance().getAmount() / 100);
                }
                if (sharedPreferences.getBoolean(getString(R.string.pref_key_remind_5_zl), false)
                        && balanceAmount < 5) {
                    showAlert(getString(R.string.balance_lower_than_5));
                } else if (sharedPreferences.getBoolean(getString(R.string.pref_key_remind_10_zl), false)
                        && balanceAmount < 10) {
                    showAlert(getString(R.string.balance_lower_than_10));
                } else if (sharedPreferences.getBoolean(getString(R.string.pref_key_remind_15_zl), false)
                        && balanceAmount < 15) {
                    showAlert(getString(R.string.balance_lower_than_15));
                }
                break;
        }
    }

    /**
     * Called after each account setup so the restart intent always carries the current session.
     */
    private void updatePendingCrashIntent() {
        // Prepares the intent that restores the session after a crash
        Intent extraIntent = new Intent(getIntent());
        // Starting from a copy of the launching intent keeps its other extras alongside the
        // session values.
        extraIntent.putExtra("msisdn", AccountSession.getInstance().getMsisdn());
        extraIntent.putExtra("auth_token", AccountSession.getInstance().getAuthToken());
        extraIntent.putExtra("MSISDN_REMEMBERED", AccountSession.getInstance().getMsisdnRemembered());
        extraIntent.putExtra("PASSWORD_REMEMBERED", AccountSession.getInstance().getPasswordRemembered());
        extraIntent.putExtra("CRASH_FLAG", true);

        // From Android 12 (API 31) a PendingIntent must state its mutability, so on those versions
        // FLAG_IMMUTABLE is combined with FLAG_CANCEL_CURRENT.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
        }

        // The intent is held in AppRestarter's static field; onCreate reads these extras back
        // through restoreSessionFromIntent when CRASH_FLAG is set. FLAG_CANCEL_CURRENT drops any
        // earlier pending intent for the same target before the new one is made.
        AppRestarter.restartIntent = PendingIntent.getActivity(this, 0, extraIntent, flags);
    }
}
