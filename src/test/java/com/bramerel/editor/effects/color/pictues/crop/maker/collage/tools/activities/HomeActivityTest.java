/*
 * Robolectric tests for the home screen. Each test builds HomeActivity from an Intent that carries
 * a picture path under Constants.PATH. It then checks what the main image view shows, which
 * activity a strip tap starts and with which extras, and what ends up in the static
 * HomeActivity.tempFileList and mBitmapOrg. The setup method writes a 400x300 PNG with two
 * coloured halves to external storage, so crops and pixel probes can tell which part of the photo
 * survived. The helpers read the bitmap out of an ImageView and fire a strip item's click listener
 * without laying out the RecyclerView.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Both colours have alpha FF, so pixels read back after the PNG is written and decoded can be
     * compared to these constants by plain equality.
     */
    static final int LEFT = 0xFF806040, RIGHT = 0xFF3060A0;
    String photoPath;

    /** A 400x300 photo, left half one colour, right half another. */
    @Before
    public void writePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LEFT);
        // Columns 200 to 399 get RIGHT, so the halves meet at x = 200 and a probe at x = 300
        // always lands in the right half.
        for (int x = 200; x < 400; x++) for (int y = 0; y < 300; y++) photo.setPixel(x, y, RIGHT);
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photoPath = file.getAbsolutePath();
    }

    /**
     * setup() takes the activity through create, start and resume, so views and adapters exist
     * when the tests query them.
     */
    private HomeActivity home(String path) {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra(Constants.PATH, path)).setup().get();
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable fails the cast.
     */
    private Bitmap shown(android.app.Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * No laid-out child is used: the adapter makes a fresh holder of view type 0 with the
     * RecyclerView as parent, binds it to the position and clicks its itemView, so whatever click
     * listener onBindViewHolder installs runs for any position, scrolled into view or not.
     */
    private void tap(HomeActivity activity, int stripId, int position) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(stripId)).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.findViewById(stripId), 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void showsThePictureAndFourStrips() {
        HomeActivity activity = home(photoPath);
        assertEquals(400, shown(activity, R.id.iv_home_image).getWidth());
        assertEquals(RIGHT, shown(activity, R.id.iv_home_image).getPixel(300, 10));
        int[] strips = {R.id.rv_home_edit, R.id.rv_home_effect, R.id.rv_home_border, R.id.rv_home_sticker};
        // Expected item counts, in the same order as the strip ids above.
        int[] sizes = {9, 4, 5, 5};
        for (int i = 0; i < 4; i++) {
            assertEquals(sizes[i], ((RecyclerView) activity.findViewById(strips[i])).getAdapter().getItemCount());
        }
    }

    @Test
    public void eachStripPositionOpensTheEditorWithItsFunction() {
        HomeActivity activity = home(photoPath);
        // Each row holds the strip id followed by the expected FUNC extra for each position; null
        // marks the edit crop and the effect auto-enhance, which are handled in place and start
        // nothing.
        Object[][] strips = {
                {R.id.rv_home_edit, null, "rotate", "brightness", "contrast", "saturation", "warm",
                        "exposure", "vignette", "hue"},
                {R.id.rv_home_effect, null, "standard_filter", "old_filter", "effect_filter"},
                {R.id.rv_home_border, "color_frame", "dots_frame", "grad_frame", "love_frame", "texture_frame"},
                {R.id.rv_home_sticker, "emoji_sticker", "flower_sticker", "cartoon_sticker", "love_sticker",
                        "text_sticker"}};
        for (Object[] strip : strips) {
            // Index 0 of a row is the id, so positions run to length - 2; the edit row has 10
            // entries, giving positions 0 to 8, which matches its 9 items.
            for (int position = 0; position < strip.length - 1; position++) {
                if (strip[position + 1] == null) continue; // crop and auto stay here
                tap(activity, (Integer) strip[0], position);
                // getNextStartedActivity pops the intent, so each tap is checked against its own
                // start and not against an earlier one.
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(strip[position + 1], started.getStringExtra(Constants.FUNC));
                assertEquals(photoPath, started.getStringExtra(Constants.PATH));
            }
        }
    }

    @Test
    public void editorDoneBringsHomeBackWithTheEditedPicture() {
        // The FUNC "none" opens the editor with no tool; onDone with a 30x20 bitmap then has to
        // start HomeActivity with the path of a newly stored file.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, new Intent()
                .putExtra(Constants.PATH, photoPath).putExtra(Constants.FUNC, "none")).setup().get();
        editor.onDone(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), "rotate");
        Intent back = shadowOf(editor).getNextStartedActivity();
        // Feeding the editor's intent back in reproduces the return trip; the static mBitmapOrg
        // and tempFileList are expected to hold the edited result.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertEquals(30, HomeActivity.mBitmapOrg.getWidth());
        assertTrue(HomeActivity.tempFileList.contains(back.getStringExtra(Constants.PATH)));
        assertEquals(20, shown(activity, R.id.iv_home_image).getHeight());
    }

    @Test
    public void cropCutsTheCentredSquareAndStoresIt() {
        HomeActivity activity = home(photoPath);
        // Edit position 0 is crop. The square side is the shorter edge, 300, and it is centred, so
        // it starts at x = (400 - 300) / 2 = 50. Cropped x 149 is original x 199 (LEFT) and
        // cropped x 150 is original x 200 (RIGHT).
        tap(activity, R.id.rv_home_edit, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Bitmap cropped = shown(activity, R.id.iv_home_image);
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertEquals(LEFT, cropped.getPixel(149, 0));
        assertEquals(RIGHT, cropped.getPixel(150, 0));
        // The crop is expected to be the newest entry of the static list.
        String stored = HomeActivity.tempFileList.get(HomeActivity.tempFileList.size() - 1);
        assertTrue(stored.contains("ImageEditor/temp/"));
        // later tools edit the cropped picture
        tap(activity, R.id.rv_home_edit, 1);
        assertEquals(stored, shadowOf(activity).getNextStartedActivity().getStringExtra(Constants.PATH));
    }

    @Test
    public void autoEnhanceChangesThePixels() {
        HomeActivity activity = home(photoPath);
        // Effect position 0 is auto-enhance: it keeps the full 400 width but has to change at
        // least the LEFT pixels, and it stores its result as a temp file.
        tap(activity, R.id.rv_home_effect, 0);
        Bitmap result = shown(activity, R.id.iv_home_image);
        assertEquals(400, result.getWidth());
        assertNotEquals(LEFT, result.getPixel(10, 10));
        assertTrue(new File(HomeActivity.tempFileList.get(HomeActivity.tempFileList.size() - 1)).exists());
    }

    @Test
    public void saveWritesIntoImageEditorAndSaveActivityShowsIt() {
        HomeActivity activity = home(photoPath);
        // The save button is expected to start SaveActivity, with the written file's absolute path
        // in the extra "ss".
        activity.findViewById(R.id.btn_home_save).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        File saved = new File(started.getStringExtra("ss"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ImageEditor"), saved.getParentFile());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, started).setup().get();
        // A pixel at x = 300 is RIGHT only if the whole uncropped picture was saved and then
        // loaded by SaveActivity.
        assertEquals(RIGHT, shown(save, R.id.iv_saved).getPixel(300, 10));
        save.findViewById(R.id.btn_saved_home).performClick();
        assertEquals(FirstActivity.class.getName(),
                shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithoutAPictureShowsAFailure() {
        // The path does not exist, so no picture loads; saving then starts nothing and shows the
        // exact toast text, leading space included.
        HomeActivity activity = home(photoPath + ".missing");
        activity.findViewById(R.id.btn_home_save).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(" Save Failed!", ShadowToast.getTextOfLatestToast());
    }
}
