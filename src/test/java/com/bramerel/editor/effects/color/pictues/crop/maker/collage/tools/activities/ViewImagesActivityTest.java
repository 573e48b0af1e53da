/*
 * Robolectric tests for the saved-pictures gallery. Setup marks external storage as mounted,
 * stores three solid 40x30 pictures through Utils.storeFinalBitmap and one temp picture through
 * Utils.storeTempBitmap, and asserts that each store returns true; imageDir is the ImageEditor
 * folder. When online, the activity shows a dialog and sets the grid adapter only after a delay,
 * with the banner visible; when offline, it fills the grid at once, hides the banner, and in both
 * cases the temp folder is gone once the grid shows. Tapping a tile opens a dialog with share,
 * wallpaper and delete; wallpaper and delete each ask for confirmation in an AlertDialog.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewImagesActivityTest {
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    private Application app;
    private File imageDir;

    @Before
    public void saveThreePictures() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int color : COLORS) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            assertTrue(Utils.storeFinalBitmap(app, bitmap));
        }
        // The temp picture gives the gallery a temp folder that the tests expect to be gone once
        // the grid shows; only the three final pictures should be listed.
        assertTrue(Utils.storeTempBitmap(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "x"));
        imageDir = new File(Environment.getExternalStorageDirectory(), "ImageEditor");
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            // Only the offline case changes the shadow; online relies on Robolectric's default
            // active network, and both cases assert that Utils agrees.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        assertEquals(online, Utils.isConnectingToInternet(app));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static RecyclerView grid(ViewImagesActivity activity) {
        return activity.findViewById(R.id.recycler_saved_img);
    }

    private static int pixel(ImageView view) {
        // The pictures are solid colours, so pixel (0, 0) identifies which picture a view shows.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static void answerYes() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs tasks already due without moving the clock.
        idle(0);
    }

    /** Opens the grid, waits for the ad requests, and taps the first tile. */
    private Dialog openFirstPicture(ViewImagesActivity activity) {
        // Three seconds covers the online delay before the adapter is set; offline the grid is
        // already filled.
        idle(3);
        View tile = grid(activity).findViewHolderForAdapterPosition(0).itemView;
        tile.findViewById(R.id.iv_saved_img).performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savedPicturesAreListedSharedSetAsWallpaperAndDeleted() throws Exception {
        setOnline(true);
        ViewImagesActivity activity = Robolectric.buildActivity(ViewImagesActivity.class).setup().get();
        Dialog dialog = openFirstPicture(activity);

        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertFalse(new File(imageDir, "temp").exists());
        // Which colour comes first depends on the order the gallery lists files, so the shown
        // pixel is captured and used as the expected value.
        int shown = pixel(dialog.findViewById(R.id.iv_saved_image));

        dialog.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT; its stream is a content URI under the
        // package name plus ".provider", and reading it back must give the same picture.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(shown, BitmapFactory.decodeStream(in).getPixel(0, 0));
        }

        dialog.findViewById(R.id.iv_wall).performClick();
        answerYes();
        WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        assertEquals(shown, shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // Popped and ignored so the next check sees only the restart that delete causes.
        shadowOf(activity).getNextStartedActivity();

        dialog.findViewById(R.id.iv_delete).performClick();
        answerYes();
        // Two of the three pictures remain; the temp folder is already gone, so nothing else is
        // counted.
        assertEquals(2, imageDir.listFiles().length);
        assertTrue(activity.isFinishing());
        // Delete finishes the activity and starts a new one, which is built from that intent to
        // check the shorter list.
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        ViewImagesActivity again = Robolectric.buildActivity(ViewImagesActivity.class, reopen).setup().get();
        idle(3);
        assertEquals(2, grid(again).getAdapter().getItemCount());

        again.onBackPressed();
        assertEquals(FirstActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineTheGridWaitsForTheAdRequestsAndTheBannerShows() {
        setOnline(true);
        ViewImagesActivity activity = Robolectric.buildActivity(ViewImagesActivity.class).setup().get();
        // Online, the grid has no adapter right after setup and a dialog is showing until the
        // delay passes.
        assertNull(grid(activity).getAdapter());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        idle(2);
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void offlineTheGridShowsAtOnceWithoutBanner() {
        setOnline(false);
        ViewImagesActivity activity = Robolectric.buildActivity(ViewImagesActivity.class).setup().get();

        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertFalse(new File(imageDir, "temp").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());

        // recreate() rebuilds the activity, and the grid is expected to be filled again with the
        // same three pictures.
        ViewImagesActivity recreated = Robolectric.buildActivity(ViewImagesActivity.class).setup().recreate().get();
        assertEquals(3, grid(recreated).getAdapter().getItemCount());
    }

    @Test
    public void deleteAnsweredNoKeepsThePicture() {
        setOnline(false);
        ViewImagesActivity activity = Robolectric.buildActivity(ViewImagesActivity.class).setup().get();
        Dialog dialog = openFirstPicture(activity);

        dialog.findViewById(R.id.iv_delete).performClick();
        // The negative button cancels the delete: the file count, the activity and the start queue
        // stay unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);

        assertEquals(3, imageDir.listFiles().length);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
