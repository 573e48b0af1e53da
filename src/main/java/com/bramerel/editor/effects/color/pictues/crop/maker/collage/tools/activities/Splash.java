/*
 * Runs the app's launch screen, choosing from a stored first-launch flag whether to show a start
 * button with terms and privacy links or go straight to an ad. On a first launch under Android M
 * or later it first requests camera, storage and location permissions, and pressing the button
 * stores the flag as false and calls callAd. callAd waits four seconds, then shows the first
 * loaded interstitial: the application-level one, then the splash AdMob unit, then the back unit.
 * Each ad's close listener opens FirstActivity, and FirstActivity opens directly when no ad is
 * ready. onCreate creates and loads the AdMob units so they can load during that delay, and
 * onDestroy cancels the pending step.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.FullScreenAd;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.SampleApplicationNew;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Facebook interstitial listener, but every one of those callbacks below is empty,
 * so Facebook ad events change nothing here.
 */
public class Splash extends Activity implements com.facebook.ads.InterstitialAdListener {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results carrying any
     * other code fall through the switch untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static boolean isFull = false;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read once in onCreate from the "isfirst" preference, defaulting to true. The start button
     * writes false to the preference but leaves this field as it was, so on a first launch it
     * stays true until the activity is created again.
     */
    boolean isFirstLaunch;
    /**
     * Short names of permissions that are missing and need no rationale. onCreate creates it
     * before requestMissingPermissions fills it, and onRequestPermissionsResult compares its size
     * against the results.
     */
    List<String> deniedPermissions;
    Button letsGoButton;
    TextView termsTextView;
    TextView privacyTextView;
    ProgressDialog progressDialog;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    InterstitialAd splashInterstitialAd, backInterstitialAd; //For Splash & Back
    private SampleApplicationNew admobApp;
    /**
     * Milliseconds callAd waits before hiding the indicator and choosing an ad or FirstActivity.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    /** Posts callAd's delayed step; onDestroy removes it, so a closed splash opens nothing. */
    private final Handler splashHandler = new Handler();
    public String innerstialIDFB = "";
    AVLoadingIndicatorView loadingIndicator;

    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * missing and the platform says no rationale is due, as on a first request or after a
     * permanent denial. A granted permission, or one still needing a rationale, returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        // Example: on a first run with nothing granted, each of the four checks returns false, so
        // both lists get four entries and one request goes out for all four.
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            deniedPermissions.add("CAMERA");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            deniedPermissions.add("WRITE_EXTERNAL_STORAGE");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            deniedPermissions.add("ACCESS_COARSE_LOCATION");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            deniedPermissions.add("ACCESS_FINE_LOCATION");

        // If anything is missing, the request is made and this method returns, so callAd runs later
        // through onRequestPermissionsResult or showPermissionsDeniedDialog rather than here.
        if (permissionsList.size() > 0) {
            // Both branches send the same request for the whole missing list; deniedPermissions
            // only matters later, when the results are counted.
            if (deniedPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQUEST_CODE);
                return;
            }
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_REQUEST_CODE);
            return;
        }
        if (isFirstLaunch == false) { //this means it's not the 1st lanch so show inters on splash
            // Only reached when every permission is already granted.
            callAd();
        }
    }

    /**
     * Builds the Facebook interstitial with this activity as listener and starts loading it; since
     * the listener methods are empty, a loaded ad is never shown from here.
     */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), innerstialIDFB);
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }

    /**
     * Shows a dialog titled with the given text whose body is a WebView loading the url, plus a
     * Close button that only dismisses the dialog.
     */
    public void alertDialog(final String url, String tittle) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        builder.setTitle(tittle);
        WebView wv = new WebView(this);
        wv.loadUrl(url);
        // Loading each followed link into the same view and returning true keeps navigation inside
        // the dialog instead of handing it to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(wv);
        builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    void hideLoading() {
        loadingIndicator.hide();
    }

    /**
     * Shows the loading indicator, then after SPLASH_DISPLAY_LENGTH runs one branch. With no
     * connection it opens FirstActivity, then starts FullScreenAd on top of it. Otherwise it shows
     * the first loaded ad in priority order, or opens FirstActivity directly when none has loaded.
     */
    public void callAd() {
        loadingIndicator.setVisibility(View.VISIBLE);
        showLoading();

        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                try {
                    if (Utils.isConnectingToInternet(getApplicationContext())) { //if has internet
                        // The close listener is attached after display is called, so FirstActivity
                        // opens once the application-level ad is dismissed.
                        if (admobApp.isAdLoaded()) {
                            admobApp.displayLoadedAd();
                            admobApp.mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(Splash.this, FirstActivity.class);
                                    startActivity(i);
                                }
                            });

                        } else if (splashInterstitialAd.isLoaded()) { //direct from admob
                            // FirstActivity is opened later by the close listener set on this unit
                            // in onCreate.
                            displaySplashInterstitial();
                        } else if (backInterstitialAd.isLoaded()) { //direct from admob
                            displayBackInterstitial();
                        } else {
                            Intent i = new Intent(Splash.this, FirstActivity.class);
                            startActivity(i);
                        }

                    } else {
                        Intent i = new Intent(Splash.this, FirstActivity.class);
                        startActivity(i);
                        showAd();
                    }

                } catch (Exception e) {
                    // Any exception in the delayed step is only printed, so the user stays on the
                    // splash screen with nothing opened.
                    e.printStackTrace();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Requires showProgressBar to have run first, since the field is only assigned there.
     */
    public void closeProgressDialog() {
        progressDialog.dismiss();
    }

    public void displaySplashInterstitial() {
        // The loaded check repeats the one in callAd, so calling this directly while the ad is not
        // ready does nothing.
        if (splashInterstitialAd.isLoaded()) {
            splashInterstitialAd.show();
        }
    }

    public void displayBackInterstitial() {
        if (backInterstitialAd.isLoaded()) {
            backInterstitialAd.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        loadingIndicator = findViewById(R.id.avi);

        // Starts the application-level wall ad and interstitial now, so callAd can find them
        // loaded four seconds later.
        admobApp = (SampleApplicationNew) getApplication();
        admobApp.createWallAd();
        admobApp.requestNewInterstitial();


        //Admob InterstitialAd on Splash
        try {
            //init mob ad
            splashInterstitialAd = new InterstitialAd(this);
            splashInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_splash));
            AdRequest request = new AdRequest.Builder().build();
            splashInterstitialAd.loadAd(request);
        } catch (Exception e) {
        }
        // Closing the splash ad opens FirstActivity; without this listener the user would stay on
        // the splash after dismissing it.
        splashInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent i = new Intent(Splash.this, FirstActivity.class);
                startActivity(i);
            }
        });

        //Admob InterstitialAd on Back
        try {
            //init mob ad
            backInterstitialAd = new InterstitialAd(this);
            backInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_splash_back));
            AdRequest request = new AdRequest.Builder().build();
            backInterstitialAd.loadAd(request);
        } catch (Exception e) {
        }
        backInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                Intent i = new Intent(Splash.this, FirstActivity.class);
                startActivity(i);
            }
        });


        // Must come before requestMissingPermissions at the end of onCreate, which adds to this
        // list.
        deniedPermissions = new ArrayList<>();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        letsGoButton = findViewById(R.id.letsgo);
        termsTextView = findViewById(R.id.terms_and_conditions);
        privacyTextView = findViewById(R.id.privacy);
        isFirstLaunch = prefs.getBoolean("isfirst", true);

        // Hides the first-launch views, marks the app as launched, then runs the ad flow. This is
        // the only way past the splash on a first launch.
        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                letsGoButton.setVisibility(View.GONE);
                termsTextView.setVisibility(View.GONE);
                privacyTextView.setVisibility(View.GONE);
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("isfirst", false);
                // commit writes synchronously, so the next launch reads false and skips the start
                // button.
                prefsEditor.commit(); //means it's not the 1st launch now
                callAd();
            }
        });

        // Opens the terms page in the WebView dialog only when online, and shows a toast
        // otherwise. Any exception from building the dialog is swallowed.
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getApplicationContext())) {
                    try {
                        alertDialog("http://apps.example/moreapps/terms-and-conditions.html", "Terms and Conditions");
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same as the terms link, but loads the privacy page.
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(getApplicationContext())) {
                    try {
                        alertDialog("http://apps.example/moreapps/privacy-policy.html", "Privacy Policy");
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please Connect to Internet", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Below M, permissions are granted at install, so a first launch just waits for the
        // button. From M up, a first launch requests permissions while the button stays visible.
        // Later launches on either path hide the views and go straight to callAd.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isFirstLaunch) {
            } else {
                letsGoButton.setVisibility(View.GONE);
                termsTextView.setVisibility(View.GONE);
                privacyTextView.setVisibility(View.GONE);
                callAd();
            }

        } else {
            if (isFirstLaunch) {
                requestMissingPermissions();
            } else {
                letsGoButton.setVisibility(View.GONE);
                termsTextView.setVisibility(View.GONE);
                privacyTextView.setVisibility(View.GONE);
                callAd();
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        splashHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // Count granted results, only when every denied permission got a result
                int count = 0;
                // Example: with four entries in deniedPermissions, four results of which three are
                // granted give count 3, which fails the check below and shows the dialog. If the
                // lengths differ, count stays 0, which passes only when deniedPermissions is
                // empty.
                if (grantResults.length == deniedPermissions.size()) {
                    for (int i = 0; i < deniedPermissions.size(); i++)
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                            count++;
                }
                // Check for permissions
                if (count == deniedPermissions.size()) {
                    // On a first launch nothing opens here, so the user continues with the start
                    // button.
                    if (isFirstLaunch == false) { //means it's not first launch so there is no need to show inters on splash
                        Intent goToHome = new Intent(getBaseContext(), FirstActivity.class);
                        startActivity(goToHome);
                    }

                } else {// Permission Denied
                    showPermissionsDeniedDialog();
                }
            }
            break;
        }
    }

    /**
     * Any failure to start FullScreenAd is ignored, leaving FirstActivity as the visible screen.
     */
    public void showAd() {
        try {
            startActivity(new Intent(Splash.this, FullScreenAd.class));
        } catch (Exception e) {
        }
    }

    //on Permission Denied
    public void showPermissionsDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sorry, Permissions Denied.");
        builder.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");
        builder.setCancelable(false);
        builder.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the field loaded in onCreate, so on a first launch OK only closes
                        // the dialog and the start button remains the way forward.
                        if (!isFirstLaunch) {
                            try {
                                callAd();
                            } catch (Exception e) {
                            }
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Creates a new dialog on each call and replaces the field, so closeProgressDialog only
     * dismisses the latest one.
     */
    public void showProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    /**
     * Empty Facebook callbacks, so the Facebook ad neither shows nor navigates anywhere.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    void showLoading() {
        loadingIndicator.show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }
}
