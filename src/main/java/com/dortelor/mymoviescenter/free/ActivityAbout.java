package com.dortelor.mymoviescenter.free;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.pm.PackageInfoCompat;

/**
 * About screen: the installed version, and links to the app's and TMDb's privacy policy and terms
 * of use. Each link opens its page in the browser.
 */
public class ActivityAbout extends AppCompatActivity {

    private static final String TMDB_PRIVACY_POLICY_URL = "https://www.themoviedb.org/privacy-policy";
    private static final String TMDB_API_TERMS_OF_USE_URL = "https://www.themoviedb.org/api-terms-of-use";

    private Toolbar toolbar;
    private TextView appCode, appVersion, mmdPrivacy, mmdTerms, tmdbPrivacy, tmdbTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);
        // The up arrow's taps arrive as android.R.id.home and close this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.About);

        appCode = (TextView) findViewById(R.id.app_code);
        appVersion = (TextView) findViewById(R.id.app_version);
        mmdPrivacy = (TextView) findViewById(R.id.mmd_privacy);
        mmdTerms = (TextView) findViewById(R.id.mmd_terms);
        tmdbPrivacy = (TextView) findViewById(R.id.tmdb_privacy);
        tmdbTerms = (TextView) findViewById(R.id.tmdb_terms);

        // Both values come from the installed package, so they always match the running build.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion.setText(getResources().getString(R.string.version) + " " + packageInfo.versionName);
            appCode.setText(String.valueOf(PackageInfoCompat.getLongVersionCode(packageInfo)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The app's own pages are the ones the drawer's more menu opens.
        mmdPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new More(ActivityAbout.this).privacy_policy();
            }
        });

        mmdTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new More(ActivityAbout.this).terms_of_use();
            }
        });

        tmdbPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(TMDB_PRIVACY_POLICY_URL);
            }
        });

        tmdbTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(TMDB_API_TERMS_OF_USE_URL);
            }
        });
    }

    /**
     * Opens the address in the browser. A device without one only logs the failure.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
