/*
 * Welcome screen driven by two server requests through the inherited SpiceManager. onCreate
 * requests the sso_login constants. ConstantsCallback either shows an update prompt, when
 * update.huawei.availability is "true", or goes to showWelcome, which is also its error path.
 * showWelcome sets the welcome layout with SsoWelcomeFragment and fetches documents and links,
 * which replace the local store held by DocumentAndLinkDataProvider. bindViews then reads that
 * store for the regulations link and the shop URL, so after a failed fetch it shows whatever was
 * stored before.
 */
package pl.belbefen.plusonline.activity;

import sso.SsoWelcomeFragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.sql.SQLException;
import java.util.List;

import api.ApiError;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.dao.DocumentAndLinkDataProvider;
import pl.belbefen.plusonline.dto.ConstantsDto;
import pl.belbefen.plusonline.dto.DocumentAndLinkDto;
import pl.belbefen.plusonline.entity.DocumentAndLinkEntity;
import pl.belbefen.plusonline.rest.ConstantsRequest;
import pl.belbefen.plusonline.rest.DocumentsAndLinksRequest;
import listener.RequestCallback;
import session.AccountSession;

public class SSO_WelcomeActivity extends BaseActivity {
    private DocumentAndLinkDto[] documents;
    private DocumentAndLinkDataProvider dataProvider;
    TextView statuteInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so no layout is set here; the callback picks one when the
        // constants arrive or fail.
        loadConstants();
        dataProvider = new DocumentAndLinkDataProvider(this);

    }

    private void loadDocuments() {
        DocumentsAndLinksRequest request = new DocumentsAndLinksRequest();
        // Both outcomes end in bindViews, so the buttons and texts are wired whether the fetch
        // succeeds or not.
        getSpiceManager().execute(request, "DOCUMENTS_AND_LINKS_CACHE_KEY", 1L, new RequestCallback<DocumentAndLinkDto[]>() {
            @Override
            public void onError(ApiError error) {
                bindViews();
            }

            @Override
            public void onSuccess(DocumentAndLinkDto[] result) {
                documents = result;
                // Stored rows are cleared on every success, even when result is null. In that case
                // bindViews finds no regulations row and leaves the statute text as the layout has
                // it.
                dataProvider.deleteAll();
                if (result != null) {

                    for (DocumentAndLinkDto documentDto : documents) {
                        DocumentAndLinkEntity entity = new DocumentAndLinkEntity(documentDto);
                        dataProvider.save(entity);
                    }
                }
                bindViews();
            }
        });
    }

    private void loadConstants() {
        ConstantsRequest request = new ConstantsRequest("sso_login");
        // The cache key joins the literal, the user id and "sso_login" with no separator after the
        // id. For example, user id 42 gives "CONSTANTS_CACHE_KEY 42sso_login", so each user has a
        // separate cached constants entry.
        getSpiceManager().execute(request, "CONSTANTS_CACHE_KEY " + AccountSession.getInstance().getUserId() + "sso_login", -1L, new ConstantsCallback());

    }

    private void refreshDocuments() {
        loadDocuments();
    }

    public void openMap() {
        startActivity(new Intent(this, MapActivity.class));
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public void openShop() {
        try {
            // Only the first stored SHOP row is used. With no row, or on a query error that is
            // only logged, the tap does nothing.
            List<DocumentAndLinkEntity> result = dataProvider.getDao().queryForEq(DocumentAndLinkEntity.CATEGORY_COLUMN, DocumentAndLinkDto.Category.SHOP);

            if (!result.isEmpty()) {
                DocumentAndLinkEntity documentDto = result.get(0);

                String data = documentDto.url;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data));
                startActivity(intent);
            }
        } catch (SQLException e) {
            Log.d("WelcomeActivity", e.getMessage(), e);
        }
    }

    public void showShopError() {
        View containerLayout = findViewById(R.id.update_information);
        // LENGTH_INDEFINITE keeps the message up until the OK action dismisses it.
        final Snackbar snackbar = Snackbar.make(containerLayout, "Wystąpił problem z otwarciem sklepu", Snackbar.LENGTH_INDEFINITE);
        // get the textview inside the snackbar view
        TextView snackTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        // set the max lines to 50
        snackTextView.setMaxLines(50);
        snackbar.setActionTextColor(Color.parseColor("#00B262"));
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    void bindViews() {
        try {
            // Only the first REGULATIONS row is used. Its url and description fill the two
            // arguments of R.string.statute, and LinkMovementMethod makes the resulting HTML link
            // tappable.
            List<DocumentAndLinkEntity> result = dataProvider.getDao().queryForEq(DocumentAndLinkEntity.CATEGORY_COLUMN, DocumentAndLinkDto.Category.REGULATIONS);

            if (!result.isEmpty()) {
                statuteInfo = findViewById(R.id.statute_info);
                statuteInfo.setMovementMethod(LinkMovementMethod.getInstance());
                statuteInfo.setText(Html.fromHtml(getString(R.string.statute, result.get(0).url, result.get(0).description)));
            }
        } catch (SQLException e) {
            Log.d("WelcomeActivity", e.getMessage(), e);
        }
        // The buttons are wired after the try, so they work even when the regulations query fails
        // or finds nothing.
        findViewById(R.id.map_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMap();
            }
        });
        findViewById(R.id.shop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShop();
            }
        });
        TextView dearCustomer = findViewById(R.id.welcome_text);
        dearCustomer.setText(Html.fromHtml(getString(R.string.welcome_text)));

    }

    private void showWelcome() {
        // This replaces whatever layout is current, including the update screen, which is how Not
        // now leads here.
        setContentView(R.layout.welcome_activity_sso);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_sso_welcome, new SsoWelcomeFragment()).commit();
        refreshDocuments();
    }

    private Uri downloadUri;

    /**
     * The class is an inner (non-static) class so its handlers can call the activity's layout and
     * navigation methods directly.
     */
    class ConstantsCallback implements RequestCallback<ConstantsDto> {

        @Override
        public void onError(ApiError error) {
            showWelcome();
        }

        @Override
        public void onSuccess(ConstantsDto result) {
            String update = result.getConstant("update.huawei.availability");
            // Only the exact string "true" shows the update screen; null, "false" or "TRUE" go to
            // the welcome view.
            if (update != null && update.equals("true")) {
                setContentView(R.layout.update_information);

                Button notNow = findViewById(R.id.not_now);

                notNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWelcome();
                    }
                });

                String requirement = result.getConstant("update.huawei.requirement");

                // A required update hides Not now, which removes the only path in this class from
                // the update screen to showWelcome.
                if (requirement != null && requirement.equals("true"))
                    notNow.setVisibility(View.GONE);

                Button download = findViewById(R.id.download);

                final String androidUrl = result.getConstant("update.huawei.androidUrl");

                // With a null or empty URL, the download button only shows the error snackbar.
                if (androidUrl != null && !androidUrl.equals("")) {
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The parsed URI is kept in the downloadUri field and used by the
                                // view intent built below.
                                downloadUri = Uri.parse(androidUrl);
                            } catch (Exception e) {
                                showShopError();
                            }
                            // Starts one view of downloadUri when a store app resolves the market
                            // intent. If no store resolves, nothing starts. AppGallery links are
                            // pinned to the AppGallery package.
                            try {
                                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                                Intent shopIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                List<ResolveInfo> resInfos = getPackageManager().
                                        queryIntentActivities(shopIntent, 0);
                                for (ResolveInfo info : resInfos) {
                                    String packageName = info.activityInfo.applicationInfo.packageName;
                                    shopIntent.setComponent(new ComponentName(packageName,
                                            info.activityInfo.name));
                                    shopIntent = new Intent(Intent.ACTION_VIEW, downloadUri);
                                    // Only URLs starting with this prefix are pinned to the
                                    // package set below; other URLs go to any app that handles the
                                    // view intent.
                                    if (androidUrl.startsWith("https://appgallery.cloud.huawei" + ".com/")) {
                                        shopIntent.setPackage("com" + ".huawei.appmarket");
                                    }
                                    startActivity(shopIntent);
                                    break;
                                }
                            } catch (Exception e) {
                                // A failure to start an activity, such as no app handling the URI,
                                // shows the error snackbar instead of crashing.
                                showShopError();
                            }
                        }
                    });
                } else {
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showShopError();
                        }
                    });
                }

            } else {
                showWelcome();
            }
        }
    }
}
