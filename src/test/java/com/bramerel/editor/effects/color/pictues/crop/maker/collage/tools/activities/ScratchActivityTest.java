/*
 * Robolectric tests for the collage screen. open writes n solid 60x60 PNGs to the cache directory,
 * stores their paths in the static FirstActivity.imagePaths, builds ScratchActivity and idles the
 * main looper so posted layout work runs. Tests then act on it through clicks, through touch
 * events sent straight to a frame view, or through events sent to the window's decor view
 * (touchWindow, drag, pinch) so that multi-finger gestures reach whichever listener claims them.
 * They check frame visibility, position and scale, the container background and its tile mode,
 * sticker children, the saved file and the exit dialog. The static panel flags are reset before
 * each test because they outlive the activity.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.StickerImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {

    /**
     * The ten frame slots in layout order; picture i is expected in FRAME_IDS[i].
     */
    private static final int[] FRAME_IDS = {R.id.frame1, R.id.frame2, R.id.frame3, R.id.frame4, R.id.frame5,
            R.id.frame6, R.id.frame7, R.id.frame8, R.id.frame9, R.id.frame10};
    /**
     * Picture i gets COLOURS[i % 3], so pictures 0, 1 and 2 are red, green and blue and picture 3
     * is red again.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    private ScratchActivity scratch;

    @Before
    public void resetPanels() {
        // The panel flags are static: a panel left open by an earlier test must not carry over.
        ScratchActivity.backOpenClose = false;
        ScratchActivity.stickerOpenClose = false;
    }

    /**
     * Files are named pic0.png, pic1.png and so on, so a later call overwrites earlier files of
     * the same index.
     */
    private static List<String> pictures(int n) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i % 3]);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    private void open(int pictures) throws Exception {
        FirstActivity.imagePaths = pictures(pictures);
        scratch = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Moves the paused main looper's clock forward 100 ms and runs every task due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ViewGroup container() {
        return scratch.findViewById(R.id.multi_image_container);
    }

    private BitmapDrawable background() {
        return (BitmapDrawable) container().getBackground();
    }

    /**
     * Both the background panel and the sticker panel use scrap_cat_container, so this reports
     * whether either one is open.
     */
    private boolean panelShown() {
        return scratch.findViewById(R.id.scrap_cat_container).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        scratch.findViewById(id).performClick();
        idle();
    }

    /** Taps item pos of a ScrapFragment strip; the main strip's tiles take the tap on an inner view. */
    private void tap(int strip, int pos) {
        RecyclerView list = scratch.findViewById(strip);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled to it and the looper idled first.
        list.scrollToPosition(pos);
        idle();
        View item = list.findViewHolderForAdapterPosition(pos).itemView;
        (strip == R.id.recycler_background_main_categories ? item.findViewById(R.id.iv_main_cat_scrap) : item).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are local to the view and the event goes straight to it, bypassing the
        // window and any parent that might intercept.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Dispatches through the window one touch of the fingers at window points x0, y0, x1, y1, ... */
    static void touchWindow(Activity activity, int action, float... points) {
        // Points come in x, y pairs; a trailing odd value is ignored.
        int fingers = points.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids match their index, 0 for the first finger and 1 for the second, which is
            // what pinch's pointer-index bits refer to.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The action must already carry the pointer index for POINTER_DOWN and POINTER_UP; the
        // source is set to the touchscreen so views treat it as finger input.
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers, ids, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        // A 20 ms idle after each event lets any handler work posted between events run in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Drags one finger through the window from the centre of the view by dx, dy. */
    static void drag(Activity activity, View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, the same space touchWindow dispatches in.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touchWindow(activity, MotionEvent.ACTION_DOWN, x, y);
        // The drag is split into a half step and a full step, so listeners see at least two moves
        // before the finger lifts.
        touchWindow(activity, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touchWindow(activity, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touchWindow(activity, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private List<StickerImageView> stickers() {
        List<StickerImageView> found = new ArrayList<>();
        for (int i = 0; i < container().getChildCount(); i++) {
            if (container().getChildAt(i) instanceof StickerImageView) {
                found.add((StickerImageView) container().getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void collageShowsPicturesIsDraggedSavedAndLeftWithoutSaving() throws Exception {
        open(3);
        for (int i = 0; i < 10; i++) {
            ImageView frame = scratch.findViewById(FRAME_IDS[i]);
            // With three pictures only the first three frames show and frames 4 to 10 are GONE.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, frame.getVisibility());
            if (i < 3) {
                // (30, 30) is the centre of a 60x60 picture, so it reads that picture's solid
                // colour.
                assertEquals(COLOURS[i], ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(30, 30));
            }
        }
        // The default background is a bitmap tiled with REPEAT.
        assertEquals(Shader.TileMode.REPEAT, background().getTileModeX());

        View frame1 = scratch.findViewById(R.id.frame1);
        float x = frame1.getX(), y = frame1.getY();
        // A finger moved from (10, 10) to (60, 40) in the frame's own coordinates must move the
        // frame by exactly (50, 30).
        touch(frame1, MotionEvent.ACTION_DOWN, 10, 10);
        touch(frame1, MotionEvent.ACTION_MOVE, 60, 40);
        touch(frame1, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(x + 50, frame1.getX(), 0.01);
        assertEquals(y + 30, frame1.getY(), 0.01);

        click(R.id.iv_save);
        // File::isFile skips subfolders, so exactly one written picture is expected in
        // ImageEditor.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ImageEditor").listFiles(File::isFile);
        assertEquals(1, saved.length);
        Intent shown = shadowOf(scratch).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), shown.getStringExtra("ss"));
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved collage has the container's width, so it is a capture of the container.
        assertEquals(container().getWidth(), collage.getWidth());
        // The dragged frame's edge shows the photo, not the border it had while touched.
        assertEquals(Color.RED, collage.getPixel((int) frame1.getX() + 1, (int) frame1.getY() + 60));

        // With no panel open, back shows the exit dialog and its don't-save button leads to
        // FirstActivity.
        scratch.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.iv_dontsave_exit).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(scratch).getNextStartedActivity().getComponent().getClassName());
    }

    /** One finger on frame1's centre, a second one `from` away along the diagonal moves out (or in) to `to`. */
    private float pinch(float from, float to) {
        View frame1 = scratch.findViewById(R.id.frame1);
        int[] at = new int[2];
        frame1.getLocationInWindow(at);
        float x = at[0] + frame1.getWidth() / 2f, y = at[1] + frame1.getHeight() / 2f;
        // off is the per-axis offset along the diagonal, so the second finger lies `from` pixels
        // from the first; for from = 200 that is about 141.4 on each axis.
        float start = frame1.getScaleX(), off = (float) (from / Math.sqrt(2));
        touchWindow(scratch, MotionEvent.ACTION_DOWN, x, y);
        // Pointer index 1 goes into the action's index bits, marking the second finger as the one
        // going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touchWindow(scratch, MotionEvent.ACTION_POINTER_DOWN | second, x, y, x + off, y + off);
        // Ten moves spread the distance evenly from `from` to `to`; for 200 to 300, step 5 puts
        // the fingers 250 apart.
        for (int step = 1; step <= 10; step++) {
            off = (float) ((from + (to - from) * step / 10) / Math.sqrt(2));
            touchWindow(scratch, MotionEvent.ACTION_MOVE, x, y, x + off, y + off);
        }
        touchWindow(scratch, MotionEvent.ACTION_POINTER_UP | second, x, y, x + off, y + off);
        touchWindow(scratch, MotionEvent.ACTION_UP, x, y);
        // Returns the scale relative to the start of this pinch, so the expected value is to /
        // from: 300 / 200 = 1.5 and 210 / 300 = 0.7.
        return frame1.getScaleX() / start;
    }

    @Test
    public void pinchScalesAPictureWithTheFingersSpread() throws Exception {
        open(1);
        assertEquals(1.5, pinch(200, 300), 0.02);
        assertEquals(1.5, scratch.findViewById(R.id.frame1).getScaleY(), 0.02);
        // The second pinch starts from the scale the first one left; since the ratio is relative,
        // it is still checked against 210 / 300.
        assertEquals(0.7, pinch(300, 210), 0.02);
    }

    @Test
    public void backgroundsAreTiledOrStretchedAndCloseRestoresTheDefault() throws Exception {
        open(1);
        Bitmap original = background().getBitmap();
        click(R.id.iv_background);
        assertTrue(panelShown());
        // The main category strip lists seven background categories.
        assertEquals(7, ((RecyclerView) scratch.findViewById(R.id.recycler_background_main_categories)).getAdapter().getItemCount());

        // Category 1, item 1 is expected to give a tiled background; category 5, item 0 a
        // stretched one, which has no tile mode (null). Each is told apart by its first pixel.
        tap(R.id.recycler_background_main_categories, 1);
        tap(R.id.recycler_backgrounds_sub_categories, 1);
        assertEquals(Shader.TileMode.REPEAT, background().getTileModeX());
        assertEquals(0xFF42A5F5, background().getBitmap().getPixel(0, 0));
        tap(R.id.recycler_background_main_categories, 5);
        tap(R.id.recycler_backgrounds_sub_categories, 0);
        assertNull(background().getTileModeX());
        assertEquals(0xFF5C6BC0, background().getBitmap().getPixel(0, 0));

        // Cancel closes the panel and restores a bitmap with the same pixels as the one shown
        // before the panel opened, tiled again.
        click(R.id.background_iv_cancel);
        assertFalse(panelShown());
        assertTrue(background().getBitmap().sameAs(original));
        assertEquals(Shader.TileMode.REPEAT, background().getTileModeX());
    }

    @Test
    public void stickerCloseRemovesOnlyThoseAddedSinceDone() throws Exception {
        open(1);
        click(R.id.iv_stickers);
        // In the sticker panel the sub-category strip lists stickers, and each tap adds one
        // StickerImageView to the container.
        tap(R.id.recycler_backgrounds_sub_categories, 0);
        List<StickerImageView> kept = stickers();
        assertEquals(1, kept.size());
        // Done closes the panel and keeps the stickers added so far.
        click(R.id.background_iv_done);
        assertFalse(panelShown());

        click(R.id.iv_stickers);
        tap(R.id.recycler_backgrounds_sub_categories, 1);
        tap(R.id.recycler_backgrounds_sub_categories, 0);
        // One kept sticker plus two new ones; cancel must remove only the two added after the last
        // done.
        assertEquals(3, stickers().size());
        click(R.id.background_iv_cancel);
        assertEquals(kept, stickers());
    }

    @Test
    public void panelButtonsToggleAndBackClosesAnOpenPanelBeforeAskingToExit() throws Exception {
        open(1);
        click(R.id.iv_background);
        assertTrue(panelShown());
        // A second click on the same panel button closes the panel.
        click(R.id.iv_background);
        assertFalse(panelShown());

        click(R.id.iv_stickers);
        assertTrue(panelShown());
        // Back with a panel open only closes the panel: no dialog has been shown yet, and the next
        // back brings up the exit dialog.
        scratch.onBackPressed();
        assertFalse(panelShown());
        assertNull(ShadowDialog.getLatestDialog());
        scratch.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The cancel button dismisses the exit dialog and leaves the collage open.
        exit.findViewById(R.id.iv_cancel_exit).performClick();
        assertFalse(exit.isShowing());
    }

    @Test
    public void atMostTenFramesAreFilled() throws Exception {
        // With twelve pictures every one of the ten frame slots is shown; there are no more frame
        // ids for the extra two.
        open(12);
        for (int id : FRAME_IDS) {
            assertEquals(View.VISIBLE, scratch.findViewById(id).getVisibility());
        }
    }
}
