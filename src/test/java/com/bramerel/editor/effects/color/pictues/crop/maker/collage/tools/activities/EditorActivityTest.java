/*
 * Robolectric tests that open EditorActivity with a tool chosen by the FUNC extra, on a 400x300
 * PNG whose two halves have known colours. open starts the activity, advances two seconds of
 * main-looper time, optionally sets one seek bar and clicks the given views in order. run and done
 * then read the HomeActivity intent it fires and decode the temp file that intent names.
 * leaveAndComeBack runs the lifecycle through pause and resume before Done is tapped. The tests
 * check rotation and flip geometry, tone and colour effects on chosen pixels, edits kept across
 * leaving the app, a single banner after returning, sticker placement and saving, and that cancel
 * returns the original path.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.StickerImageView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /** The photo: its left half is LEFT, its right half RIGHT. */
    private static final int LEFT = Color.rgb(200, 80, 60);
    private static final int RIGHT = Color.rgb(60, 90, 180);

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * makePhoto sets this before each test to the path of a freshly written photo.
     */
    private String photo;

    @Before
    public void makePhoto() throws Exception {
        // The left half is columns 0 to 199 and the right half is columns 200 to 399, so x = 10
        // samples LEFT and x = 300 or 390 samples RIGHT.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(LEFT);
        Paint paint = new Paint();
        paint.setColor(RIGHT);
        canvas.drawRect(200, 0, 400, 300, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
    }

    /**
     * Opens the editor as HomeActivity does, lets the ads fail, sets the seek bar (when seekId is
     * not 0) and taps the given views.
     */
    private ActivityController<EditorActivity> open(String func, int seekId, int progress, int... taps) {
        Intent intent = new Intent(context, EditorActivity.class)
                .putExtra(Constants.PATH, photo).putExtra(Constants.FUNC, func);
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        // idleFor advances Robolectric's fake clock, running any main-thread work delayed by up to
        // two seconds before the seek bar and taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // SeekBar.setProgress notifies a registered change listener with fromUser false, which is
        // how the tool sees the new value.
        if (seekId != 0) {
            ((SeekBar) controller.get().findViewById(seekId)).setProgress(progress);
        }
        for (int id : taps) {
            controller.get().findViewById(id).performClick();
        }
        return controller;
    }

    /** Opens a tool as open() does and returns the intent that goes back to HomeActivity. */
    private Intent run(String func, int seekId, int progress, int... taps) {
        EditorActivity activity = open(func, seekId, progress, taps).get();
        // getNextStartedActivity removes the intent it returns, so each activity can be checked
        // this way only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The HomeActivity intent must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return next;
    }

    /** Runs a tool to Done and returns the stored picture HomeActivity is given. */
    private Bitmap done(String func, int seekId, int progress, int... taps) {
        String path = run(func, seekId, progress, taps).getStringExtra(Constants.PATH);
        // The saved copy must sit in a directory ending ImageEditor/temp and be recorded in
        // HomeActivity.tempFileList.
        assertTrue(path, new File(path).getParent().endsWith("ImageEditor/temp"));
        assertTrue(HomeActivity.tempFileList.contains(path));
        return BitmapFactory.decodeFile(path);
    }

    /** Opens a tool as open() does, then leaves the app and comes back. */
    private EditorActivity leaveAndComeBack(String func, int seekId, int progress, int... taps) {
        ActivityController<EditorActivity> controller = open(func, seekId, progress, taps);
        // pause, stop, restart, start, resume is the lifecycle of leaving the app and returning to
        // it.
        controller.pause().stop().restart().start().resume();
        return controller.get();
    }

    /** Taps Done and returns the stored picture HomeActivity is given. */
    private static Bitmap done(EditorActivity activity, int doneId) {
        activity.findViewById(doneId).performClick();
        // Unlike done(func, ...), this overload does not check the target activity, the flag or
        // the temp directory.
        return BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra(Constants.PATH));
    }

    /**
     * Returns the hue in degrees, from 0 to 360.
     */
    private static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    @Test
    public void rotateSwapsSidesAndFlipMirrors() {
        // One quarter turn turns the 400x300 photo into 300x400.
        Bitmap rotated = done("rotate", 0, 0, R.id.iv_rotate, R.id.rotate_iv_done);
        assertEquals(300, rotated.getWidth());
        assertEquals(400, rotated.getHeight());

        Bitmap flipped = done("rotate", 0, 0, R.id.iv_flip, R.id.rotate_iv_done);
        assertEquals(400, flipped.getWidth());
        // After a horizontal flip, column 10 shows the old right half and column 390 the old left.
        assertEquals(RIGHT, flipped.getPixel(10, 150));
        assertEquals(LEFT, flipped.getPixel(390, 150));
    }

    @Test
    public void toneToolsLightenSpreadAndDarkenCorners() {
        // At progress 150, LEFT (200, 80, 60) is expected to come back as (250, 130, 110), with 50
        // added to each channel.
        int bright = done("brightness", R.id.seek_bright, 150, R.id.bright_iv_done).getPixel(10, 150);
        assertEquals(Color.rgb(250, 130, 110), bright);

        // Exposure at progress 1 must raise every channel of the RIGHT pixel (60, 90, 180).
        int exposed = done("exposure", R.id.seek_exposure, 1, R.id.exposure_iv_done).getPixel(300, 150);
        assertTrue(Color.red(exposed) > 60 && Color.green(exposed) > 90 && Color.blue(exposed) > 180);

        int contrast = done("contrast", R.id.seek_contrast, 10, R.id.contrast_iv_done).getPixel(10, 150);
        // Contrast must push LEFT's strong red channel up and its weak blue channel down.
        assertTrue(Color.red(contrast) > 200 && Color.blue(contrast) < 60);

        Bitmap vignette = done("vignette", R.id.seek_vignette, 255, R.id.vignette_iv_done);
        // At full vignette strength the corner's red falls below 40, while column 199, next to the
        // centre line, keeps red close to the original 200.
        assertTrue(Color.red(vignette.getPixel(0, 0)) < 40);
        assertTrue(Color.red(vignette.getPixel(199, 150)) >= 198);
    }

    @Test
    public void colourToolsGreyWarmAndTurnHue() {
        Bitmap grey = done("saturation", R.id.seek_saturation, 0, R.id.saturation_iv_done);
        for (int x : new int[]{10, 390}) {
            int c = grey.getPixel(x, 150);
            // Saturation 0 leaves each channel within 1 of green, that is grey, on both halves.
            assertTrue(Math.abs(Color.red(c) - Color.green(c)) <= 1 && Math.abs(Color.blue(c) - Color.green(c)) <= 1);
        }

        int warm = done("warm", R.id.seek_warm, 100, R.id.warm_iv_done).getPixel(300, 150);
        // Warmth at 100 raises red and lowers blue on the RIGHT pixel (60, 90, 180).
        assertTrue(Color.red(warm) > 60 && Color.blue(warm) < 180);

        // LEFT's hue is a few degrees, so adding 100 to 150 degrees does not wrap past 360 and a
        // plain difference works.
        float turned = hue(done("hue", R.id.seek_hue, 120, R.id.hue_iv_done).getPixel(10, 150)) - hue(LEFT);
        assertTrue(String.valueOf(turned), turned > 100 && turned < 150);
    }

    @Test
    public void anEditMadeBeforeLeavingTheAppIsWhatDoneReturnsAfterComingBack() {
        // The rotation is tapped before leaving, and Done after returning must still give the
        // 300-wide picture.
        assertEquals(300, done(leaveAndComeBack("rotate", 0, 0, R.id.iv_rotate), R.id.rotate_iv_done).getWidth());

        Bitmap unedited = BitmapFactory.decodeFile(photo);
        // funcs and tools are parallel; each tools row holds a seek bar id, a progress value and
        // that tool's Done id.
        String[] funcs = {"brightness", "contrast", "exposure", "vignette", "saturation", "warm", "hue"};
        int[][] tools = {{R.id.seek_bright, 150, R.id.bright_iv_done}, {R.id.seek_contrast, 10, R.id.contrast_iv_done},
                {R.id.seek_exposure, 1, R.id.exposure_iv_done}, {R.id.seek_vignette, 255, R.id.vignette_iv_done},
                {R.id.seek_saturation, 0, R.id.saturation_iv_done}, {R.id.seek_warm, 100, R.id.warm_iv_done},
                {R.id.seek_hue, 120, R.id.hue_iv_done}};
        for (int i = 0; i < funcs.length; i++) {
            Bitmap edited = done(leaveAndComeBack(funcs[i], tools[i][0], tools[i][1]), tools[i][2]);
            // Bitmap.sameAs compares size, config and pixels, so any kept edit makes this false.
            assertFalse(funcs[i], unedited.sameAs(edited));
        }
    }

    @Test
    public void comingBackToAToolShowsOneBanner() {
        for (String func : new String[]{"rotate", "contrast", "saturation", "warm", "exposure", "vignette",
                "standard_filter", "old_filter", "effect_filter", "color_frame"}) {
            // Each tool is opened without moving a seek bar, and after returning its banner
            // container must hold exactly one child.
            ViewGroup banners = leaveAndComeBack(func, 0, 0).findViewById(R.id.fb_baner_lay);
            assertEquals(func, 1, banners.getChildCount());
        }
    }

    @Test
    public void stickersTakeTheirOwnSizeAreDraggedOneByOneAndAreSaved() throws Exception {
        Intent intent = new Intent(context, EditorActivity.class)
                .putExtra(Constants.PATH, photo).putExtra(Constants.FUNC, "emoji_sticker");
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView strip = activity.findViewById(R.id.recycler_sticker);
        FrameLayout container = activity.findViewById(R.id.image_container_sticker);

        StickerImageView[] placed = new StickerImageView[2];
        for (int i = 0; i < 2; i++) {
            // The first two strip items are clicked in turn, with 100 ms of looper time to add and
            // lay out each sticker.
            strip.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A newly added sticker is the container's last child.
            placed[i] = (StickerImageView) container.getChildAt(container.getChildCount() - 1);
            assertEquals(64, placed[i].getWidth());
            assertEquals(64, placed[i].getHeight());
            // The expected positions show each sticker starting at (0, 0) and moving by the drag
            // offset: sticker 0 goes to (150, 100), then to (100, 120) after the later drag, and
            // sticker 1 goes to (20, 80).
            ScratchActivityTest.drag(activity, placed[i], 150 - 130 * i, 100 - 20 * i);
        }
        // The first sticker still takes a drag on its own picture once the second is there.
        ScratchActivityTest.drag(activity, placed[0], -50, 20);
        assertEquals(100, placed[0].getX(), 0.01);
        assertEquals(120, placed[0].getY(), 0.01);
        assertEquals(20, placed[1].getX(), 0.01);
        assertEquals(80, placed[1].getY(), 0.01);

        activity.findViewById(R.id.sticker_iv_done).performClick();
        String path = shadowOf(activity).getNextStartedActivity().getStringExtra(Constants.PATH);
        Bitmap saved = BitmapFactory.decodeFile(path);
        for (int i = 0; i < 2; i++) {
            Bitmap sticker = BitmapFactory.decodeStream(context.getAssets().open("emoji/s" + i + ".png"));
            // Adding 32 reaches the centre of a 64x64 sticker, and strip position i is matched
            // against the asset emoji/s<i>.png.
            int x = (int) placed[i].getX() + 32, y = (int) placed[i].getY() + 32;
            assertEquals(sticker.getPixel(32, 32), saved.getPixel(x, y));
        }
    }

    @Test
    public void cancelReturnsTheUneditedPicture() {
        // The seek bar is moved, yet cancel must hand HomeActivity the original photo path rather
        // than a temp copy.
        Intent back = run("brightness", R.id.seek_bright, 150, R.id.bright_iv_cancel);
        assertEquals(photo, back.getStringExtra(Constants.PATH));
    }
}
