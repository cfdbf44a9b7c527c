/*
 * Shows the welcome screen and decides whether the user may go on into the app. onCreate reads the
 * installed version name and starts two background requests through the spice manager: a version
 * check, whose result is kept in checkUpdatesDto, and a documents-and-links download, which
 * replaces the stored rows and then fills the views from the database. The updateFailed flag, the
 * stored checkUpdatesDto and which of progressBar and goToAppButton is visible together decide
 * what a button press does. A press with no check result yet shows the progress bar, and a later
 * successful check that finds the bar visible opens the main fragment on its own.
 */
package pl.belbefen.plusonline.activity;

import sso.MainScreenFragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.sql.SQLException;
import java.util.List;

import pl.belbefen.plusonline.R;
import pl.belbefen.plusonline.dao.DocumentAndLinkDataProvider;
import pl.belbefen.plusonline.dto.CheckUpdatesDto;
import pl.belbefen.plusonline.dto.DocumentAndLinkDto;
import pl.belbefen.plusonline.entity.DocumentAndLinkEntity;
import pl.belbefen.plusonline.rest.CheckUpdatesRequest;
import pl.belbefen.plusonline.rest.DocumentsAndLinksRequest;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";
    private View progressBar;
    private boolean updateFailed;
    private DocumentAndLinkDto[] documents;
    private DocumentAndLinkDataProvider documentProvider;

    TextView statuteInfo;

    Button goToAppButton;
    private CheckUpdatesDto checkUpdatesDto;

    private String versionName;

    /**
     * Swaps MainScreenFragment into fragment_container and adds it to the back stack, so Back
     * returns to the welcome content.
     */
    private void openMainFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MainScreenFragment()).addToBackStack(null).commit();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * After a failed check, the spinner replaces the button at once. On the first call from
     * onCreate updateFailed is still false, so no view is touched before the views are looked up.
     */
    private void requestUpdateCheck() {
        if (updateFailed) {
            progressBar.setVisibility(View.VISIBLE);
            goToAppButton.setVisibility(View.GONE);
        }
        spiceManager.execute(new CheckUpdatesRequest(versionName), new RequestListener<CheckUpdatesDto>() {
            @Override
            public void onRequestFailure(SpiceException error) {
                progressBar.setVisibility(View.GONE);
                goToAppButton.setVisibility(View.VISIBLE);
                Toast.makeText(WelcomeActivity.this,
                        getString(R.string.check_updates_error_dialog_message),
                        Toast.LENGTH_LONG).show();
                updateFailed = true;
            }

            @Override
            public void onRequestSuccess(CheckUpdatesDto dto) {
                // A null result changes nothing: the flag, the stored result and the views all
                // stay as they were.
                if (dto != null) {
                    checkUpdatesDto = dto;
                    if (!dto.isAllowed()) {
                        Toast.makeText(getApplicationContext(),
                                R.string.version_not_supported, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        // A visible progress bar means the user is already waiting after a press,
                        // so an allowed version goes straight on without a second tap.
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            openMainFragment();
                        }
                    }

                    progressBar.setVisibility(View.GONE);
                    goToAppButton.setVisibility(View.VISIBLE);
                    updateFailed = false;
                }
            }
        });
    }

    /**
     * Runs with a fixed cache key and an expiry duration of 1, and both outcomes end in
     * updateViews.
     */
    private void requestDocuments() {
        DocumentsAndLinksRequest request = new DocumentsAndLinksRequest();
        getSpiceManager().execute(request, "DOCUMENTS_AND_LINKS_CACHE_KEY", 1L, new RequestListener<DocumentAndLinkDto[]>() {
            @Override
            public void onRequestSuccess(DocumentAndLinkDto[] documentAndLinkDtos) {
                documents = documentAndLinkDtos;
                // The old rows are cleared before the new ones are saved, so the table mirrors
                // only the latest response; a null array leaves it empty.
                documentProvider.deleteAll();
                if (documents != null) {
                    for (DocumentAndLinkDto doc : documents) {
                        documentProvider.save(new DocumentAndLinkEntity(doc));
                    }
                }

                updateViews();
            }

            @Override
            public void onRequestFailure(SpiceException apiError) {
                updateViews();
            }
        });
    }

    private void loadData() {
        requestUpdateCheck();
        requestDocuments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        documentProvider = new DocumentAndLinkDataProvider(this);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Couldn't get version code.", e);
            // This fixed string is sent as the version if the package info can't be read.
            versionName = "-0.0";
        }
        // The requests start before the views below are looked up; their callbacks use those views
        // only after they arrive.
        loadData();

        progressBar = findViewById(R.id.progressBar);
        goToAppButton = findViewById(R.id.go_to_app);
        goToAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoToAppClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
        goToAppButton.setVisibility(View.VISIBLE);
    }

    /**
     * After a failed check, a press only retries. With no result yet it shows the spinner and asks
     * again, and the success callback then opens the main screen. A refused version gets a toast,
     * and an allowed one opens the main screen at once.
     */
    public void onGoToAppClick() {
        if (updateFailed) {
            requestUpdateCheck();
        } else {
            if (checkUpdatesDto == null) {
                progressBar.setVisibility(View.VISIBLE);
                goToAppButton.setVisibility(View.INVISIBLE);

                requestUpdateCheck();
            } else if (!checkUpdatesDto.isAllowed()) {
                progressBar.setVisibility(View.INVISIBLE);
                goToAppButton.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(),
                        R.string.version_not_supported, Toast.LENGTH_LONG).show();
            } else {
                openMainFragment();
            }
        }
    }

    public void openMap() {
        Intent intent = new Intent(this, MapActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Opens in a browser the url of the first stored SHOP row; with no such row, or on a database
     * error that is only logged, nothing happens.
     */
    @SuppressWarnings("unchecked")
    public void openShop() {
        Dao<DocumentAndLinkEntity, Long> dao = documentProvider.getDao();
        List<DocumentAndLinkEntity> documentAndLinkEntities;
        try {
            documentAndLinkEntities = dao.queryForEq(DocumentAndLinkEntity.CATEGORY_COLUMN, DocumentAndLinkDto.Category.SHOP);
            if (!documentAndLinkEntities.isEmpty()) {
                String url = documentAndLinkEntities.get(0).url;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    void updateViews() {
        Dao<DocumentAndLinkEntity, Long> dao = documentProvider.getDao();
        List<DocumentAndLinkEntity> documentAndLinkEntities;
        try {
            documentAndLinkEntities = dao.queryForEq(DocumentAndLinkEntity.CATEGORY_COLUMN, DocumentAndLinkDto.Category.REGULATIONS);
            if (!documentAndLinkEntities.isEmpty()) {
                statuteInfo = findViewById(R.id.statute_info);
                statuteInfo.setMovementMethod(LinkMovementMethod.getInstance());

                statuteInfo.setText(Html.fromHtml(getString(R.string.statute,
                        documentAndLinkEntities.get(0).url,
                        documentAndLinkEntities.get(0).description)));
            }
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage(), e);
        }

        findViewById(R.id.map_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });

        findViewById(R.id.shop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShop();
            }
        });
        goToAppButton = findViewById(R.id.go_to_app);

        TextView welcomeText = findViewById(R.id.welcome_text);
        welcomeText.setText(Html.fromHtml(getString(R.string.welcome_text)));
    }
}
