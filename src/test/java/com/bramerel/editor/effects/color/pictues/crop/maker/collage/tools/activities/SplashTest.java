/*
 * Robolectric tests for the launch flow. launch asks the package manager for the launcher intent
 * and asserts that it names Splash, so the manifest's launcher entry is checked along the way. On
 * a first launch the screen asks for four permissions, answered here through
 * onRequestPermissionsResult, and waits for Let's Go; after that click it starts FirstActivity
 * exactly 4000 ms later. Once the "isfirst" preference is false, it skips both steps and moves on
 * by itself. Network state set on the shadow ConnectivityManager decides whether the terms and
 * privacy links open a WebView dialog or a toast, and whether FullScreenAd is started as well.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.FullScreenAd;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The order matters: assertArrayEquals compares it with the order of the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity that the manifest names, as the home screen does. */
    private Splash launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    private void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network that is available but DISCONNECTED, so the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    private void answerPermissions(Splash splash, int result) {
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // The permission request itself is recorded as a started activity; popping it leaves only
        // the app's own starts for later checks.
        nextStarted(splash); // the system's permission screen
        int[] results = new int[PERMISSIONS.length];
        Arrays.fill(results, result);
        // Every permission gets the same answer, all granted or all denied.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity started last (Robolectric hands them back newest first). */
    private Intent nextStarted(Splash splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startGoesToFirstActivity() {
        Splash splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        waitMs(5000);
        // Five seconds with no start shows that a first launch never moves on by itself.
        assertNull("a first launch waits for Let's Go", nextStarted(splash));

        splash.findViewById(R.id.letsgo).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        // 3999 ms with nothing, then 1 ms more with a start, pins the delay after Let's Go at
        // exactly 4000 ms.
        waitMs(3999);
        assertNull(nextStarted(splash));
        waitMs(1);
        Intent next = nextStarted(splash);
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        // Once FirstActivity is popped the queue is empty, so nothing else was started online.
        assertNull("online and no ad filled: no FullScreenAd", nextStarted(splash));
        Robolectric.buildActivity(FirstActivity.class, next).setup();
        // After FirstActivity sets up, "isfirst" reads false; it would read the default true if it
        // were still unset.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isfirst", true));
    }

    @Test
    public void deniedPermissionsShowDialogAndFirstLaunchStaysPut() {
        Splash splash = launch();
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry, Permissions Denied.", shadowOf(dialog).getTitle().toString());
        // The neutral button only dismisses: nothing starts and Let's Go stays visible.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitMs(5000);
        assertNull(nextStarted(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.letsgo).getVisibility());
    }

    @Test
    public void termsOpenWebDialogOnlineAndToastOffline() {
        Splash splash = launch();
        splash.findViewById(R.id.terms_and_conditions).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Terms and Conditions", shadowOf(dialog).getTitle().toString());
        // The dialog's custom view is the WebView that loads the terms page.
        WebView web = (WebView) shadowOf(dialog).getView();
        assertEquals("http://apps.example/moreapps/terms-and-conditions.html", shadowOf(web).getLastLoadedUrl());

        dialog.dismiss();
        goOffline();
        splash.findViewById(R.id.privacy).performClick();
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        // Offline, the privacy link shows the toast and opens no dialog; the latest alert dialog
        // is still the terms one dismissed above.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void laterLaunchGoesOnByItself() {
        // commit() writes synchronously, so Splash reads false when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isfirst", false).commit();
        Splash splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        assertNull("only a first launch asks", shadowOf(splash).getLastRequestedPermission());
        // On a later launch FirstActivity starts 4000 ms after launch with no click.
        waitMs(4000);
        assertEquals(FirstActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void offlineOpensFullScreenAdOverFirstActivity() {
        goOffline();
        Splash splash = launch();
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        splash.findViewById(R.id.letsgo).performClick();
        waitMs(4000);
        // Started activities come back newest first, so FullScreenAd was started after
        // FirstActivity and sits over it.
        Intent ad = nextStarted(splash);
        assertEquals(FullScreenAd.class.getName(), ad.getComponent().getClassName());
        assertEquals(FirstActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        FullScreenAd screen = Robolectric.buildActivity(FullScreenAd.class, ad).setup().get();
        screen.findViewById(R.id.close).performClick();
        // The close button finishes the ad screen.
        assertTrue(screen.isFinishing());
    }
}
