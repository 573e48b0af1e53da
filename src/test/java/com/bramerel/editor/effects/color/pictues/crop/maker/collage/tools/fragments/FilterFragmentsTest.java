/*
 * Drives each tool end to end under Robolectric. makePhoto writes a flat 100x80 PNG to the cache.
 * openTool starts HomeActivity with its path, taps a strip item and builds the EditorActivity from
 * the intent HomeActivity fired. done taps the tool's Done button and decodes the file named in
 * the intent sent back to HomeActivity. openTool sets editor and editorController, which done,
 * pauseAndResume and the view lookups read, so it must run first; each call replaces both. settle
 * runs main-looper work posted within the next 100 ms, which the screens need after starting,
 * clicking or resuming.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.StickerImageView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities.EditorActivity;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities.HomeActivity;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters.OldFilterPack;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters.StandardFilterPack;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;
import com.zomato.photofilters.imageprocessors.Filter;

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
import org.robolectric.android.controller.ActivityController;

/** The filter, overlay, frame and sticker screens, opened from HomeActivity's strips. */
@RunWith(RobolectricTestRunner.class)
public class FilterFragmentsTest {

    /**
     * Any result pixel still equal to this colour shows the photo untouched at that point.
     */
    private static final int PHOTO = Color.rgb(180, 110, 60);
    private Bitmap photo;
    private String photoPath;
    /**
     * Set by each openTool call to the newest editor screen.
     */
    private EditorActivity editor;
    private ActivityController<EditorActivity> editorController;

    @Before
    public void makePhoto() throws Exception {
        photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding the file gives the same pixels and sameAs can compare
            // results with photo exactly.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photoPath = file.getAbsolutePath();
    }

    private static void settle() {
        // Robolectric's paused main looper runs only what falls due as its clock moves on, so
        // posted and delayed work waits for this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View item(RecyclerView list, int position, int id) {
        // With View.NO_ID the whole row is returned, for rows that handle the click themselves;
        // otherwise the row's child with that id is returned.
        View view = list.findViewHolderForAdapterPosition(position).itemView;
        return id == View.NO_ID ? view : view.findViewById(id);
    }

    /** Taps a tool on one of HomeActivity's strips and starts the editor it asks for. */
    private <T extends View> T openTool(int stripId, int position, int listId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(Constants.PATH, photoPath);
        // setup() takes HomeActivity through create, start, resume and visible.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();
        item(home.findViewById(stripId), position, View.NO_ID).performClick();
        // getNextStartedActivity hands over the intent HomeActivity tried to start, so the editor
        // is built with the same extras the app passes.
        editorController = Robolectric.buildActivity(EditorActivity.class, shadowOf(home).getNextStartedActivity())
                .setup();
        editor = editorController.get();
        settle();
        // The return type is chosen by the caller's variable, so a wrong type fails with a
        // ClassCastException at the call.
        return editor.findViewById(listId);
    }

    /** Taps Done and reads the picture that HomeActivity is handed. */
    private Bitmap done(int doneId) {
        editor.findViewById(doneId).performClick();
        Intent back = shadowOf(editor).getNextStartedActivity();
        // Done must lead back to HomeActivity, with the saved picture's path in Constants.PATH.
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        return BitmapFactory.decodeFile(back.getStringExtra(Constants.PATH));
    }

    /** Pauses the tool's screen and resumes it, leaving EditorActivity as it is. */
    private void pauseAndResume() {
        Fragment screen = editor.getSupportFragmentManager().findFragmentById(R.id.editor_container);
        // Capping the fragment at STARTED pauses it and raising it to RESUMED resumes it.
        // commitNow applies each step at once, and EditorActivity itself stays resumed.
        for (Lifecycle.State state : new Lifecycle.State[]{Lifecycle.State.STARTED, Lifecycle.State.RESUMED}) {
            editor.getSupportFragmentManager().beginTransaction().setMaxLifecycle(screen, state).commitNow();
        }
        settle();
    }

    private static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private Bitmap filtered(Filter filter) {
        // The filter works on a mutable copy, so photo keeps the pixels that were written to the
        // file.
        return filter.processFilter(photo.copy(Bitmap.Config.ARGB_8888, true));
    }

    @Test
    public void standardFiltersChangePreviewAndResultNormalKeepsPicture() throws Exception {
        // Position 1 on the effect strip opens the standard filter screen.
        RecyclerView list = openTool(R.id.rv_home_effect, 1, R.id.recycler_stand_filter);
        List<Filter> pack = StandardFilterPack.getFilterPack(editor);
        // The thumbnails are made on a background thread.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= pack.size(); i++) {
            // Up to 100 rounds of a 20 ms real sleep plus a looper step; the loop stops once the
            // list has more rows than the pack has filters.
            Thread.sleep(20);
            settle();
        }
        // The extra row is Normal at position 0, so row i + 1 shows pack entry i.
        assertEquals(pack.size() + 1, list.getAdapter().getItemCount());
        assertEquals("Normal", ((TextView) item(list, 0, R.id.filter_name)).getText().toString());
        assertEquals(pack.get(0).getName(), ((TextView) item(list, 1, R.id.filter_name)).getText().toString());

        item(list, 1, R.id.thumbnail).performClick();
        // Tapping row 1 must show and save exactly what pack entry 0 makes of the photo.
        Bitmap expected = filtered(pack.get(0));
        assertTrue(expected.sameAs(shown(editor.findViewById(R.id.iv_main_stand_filter))));
        assertTrue(expected.sameAs(done(R.id.stand_filter_iv_done)));

        settle();
        // Back on the same screen, Normal must give the original pixels again.
        item(list, 0, R.id.thumbnail).performClick();
        assertTrue(photo.sameAs(done(R.id.stand_filter_iv_done)));
    }

    @Test
    public void leavingTheStandardFilterScreenBeforeItsThumbnailsAreMadeCrashesNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread, including the thumbnail thread, are collected here; the old
        // handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                    .putExtra(Constants.PATH, photoPath).putExtra(Constants.FUNC, "standard_filter");
            // Only create() runs here, so the screen is started later, while the assets are held.
            ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).create();
            Thread thumbnails = null;
            // Holding the resources keeps the thumbnail thread waiting until the screen is left.
            synchronized (controller.get().getAssets()) {
                controller.start().postCreate(null).resume().visible();
                // Polls every 5 ms over all threads' stacks for one running code of
                // StandardFilterFragment or a class nested in it, matched by name prefix. The loop
                // ends once that thread is BLOCKED on the held assets.
                while (thumbnails == null || thumbnails.getState() != Thread.State.BLOCKED) {
                    Thread.sleep(5);
                    for (Thread thread : Thread.getAllStackTraces().keySet()) {
                        for (StackTraceElement frame : thread.getStackTrace()) {
                            if (frame.getClassName().startsWith(StandardFilterFragment.class.getName())) {
                                thumbnails = thread;
                            }
                        }
                    }
                }
                // The screen is torn down while the thread still waits; leaving the synchronized
                // block then lets it run on.
                controller.pause().stop().destroy();
            }
            // Gives the thread up to 10 s to finish, so its exceptions reach the handler before
            // the check.
            thumbnails.join(10000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list prints every collected exception if the check fails.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void oldFiltersStartUnchangedAndATapFiltersPreviewAndResultAlsoAfterLeavingTheApp() {
        // Position 2 opens the old filter screen.
        RecyclerView list = openTool(R.id.rv_home_effect, 2, R.id.recycler_old_filter);
        List<Filter> pack = OldFilterPack.getFilterList();
        // There is no extra Normal row here: the pack's own entry 0 is the unchanged look, so rows
        // and entries match one to one.
        assertEquals(pack.size(), list.getAdapter().getItemCount());
        assertEquals(pack.get(1).getName(), ((TextView) item(list, 1, R.id.old_filter_name)).getText().toString());
        // Before any tap, Done saves the photo unchanged.
        assertTrue(photo.sameAs(done(R.id.old_filter_iv_done)));

        item(list, 1, R.id.old_thumbnail).performClick();
        Bitmap expected = filtered(pack.get(1));
        assertTrue(expected.sameAs(shown(editor.findViewById(R.id.iv_main_old_filter))));
        assertTrue(expected.sameAs(done(R.id.old_filter_iv_done)));

        // Takes the editor fully out of view and back, as leaving the app and returning does.
        editorController.pause().stop().restart().start().resume();
        settle();
        assertTrue(expected.sameAs(shown(editor.findViewById(R.id.iv_main_old_filter))));
        assertTrue(expected.sameAs(done(R.id.old_filter_iv_done)));
    }

    @Test
    public void effectResultKeepsThePhotoWhereItWasDraggedAfterTheOverlayWasChosenAndAPause() {
        // Position 3 opens the effect screen; tapping row 1 picks an overlay before the drag.
        RecyclerView list = openTool(R.id.rv_home_effect, 3, R.id.recycler_effect);
        item(list, 1, R.id.effect).performClick();
        View image = editor.findViewById(R.id.iv_main_effect);
        // Drags the photo 30 px right, from x 10 to x 40.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 10, 0));
        pauseAndResume();
        // A tap after the pause leaves the photo where it is.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 40, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 40, 10, 0));
        Bitmap result = done(R.id.effect_iv_done);
        // After the 30 px move, column 1 no longer has the photo colour, while column 35 still
        // does.
        assertNotEquals(PHOTO, result.getPixel(1, 1));
        assertEquals(PHOTO, result.getPixel(35, 1));
    }

    @Test
    public void effectOverlayIsLaidOverThePhoto() {
        RecyclerView list = openTool(R.id.rv_home_effect, 3, R.id.recycler_effect);
        // This effect screen lists two overlays.
        assertEquals(2, list.getAdapter().getItemCount());
        // Overlay 2 is a half-transparent blue disc on a clear ground.
        item(list, 1, R.id.effect).performClick();
        Bitmap result = done(R.id.effect_iv_done);
        // The result keeps the photo's 100 px width.
        assertEquals(100, result.getWidth());
        assertEquals(PHOTO, result.getPixel(1, 1));
        int middle = result.getPixel(50, 40);
        // The photo is red-heavy (180 against 60), so blue winning at the centre shows the overlay
        // there.
        assertTrue(Color.blue(middle) > Color.red(middle));
    }

    @Test
    public void eachFrameKindListsFramesAndDoneFramesThePhoto() {
        // Opens frame kinds 4 down to 0, so the last screen opened, kind 0, is the one used below;
        // each pass starts new activities.
        for (int kind = 4; kind >= 0; kind--) {
            RecyclerView list = openTool(R.id.rv_home_border, kind, R.id.recycler_frame);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        // The last one opened is the colour kind; its second frame is green.
        item(((RecyclerView) editor.findViewById(R.id.recycler_frame)), 1, View.NO_ID).performClick();
        Bitmap result = done(R.id.frame_iv_done);
        // A pixel near the corner takes the frame colour, while the centre keeps the photo.
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), result.getPixel(2, 2));
        assertEquals(PHOTO, result.getPixel(50, 40));
    }

    @Test
    public void eachStickerKindListsStickersAndDoneKeepsAMovedStickerWithoutControls() {
        // Counts down like the frame test, so kind 0 is the screen left open.
        for (int kind = 4; kind >= 0; kind--) {
            RecyclerView list = openTool(R.id.rv_home_sticker, kind, R.id.recycler_sticker);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        // The last one opened is the emoji kind; its first sticker is a yellow disc.
        item(((RecyclerView) editor.findViewById(R.id.recycler_sticker)), 0, View.NO_ID).performClick();
        ViewGroup container = editor.findViewById(R.id.image_container_sticker);
        // The sticker added by the tap is the container's second child.
        StickerImageView sticker = (StickerImageView) container.getChildAt(1);
        // Runs the layout work posted by the tap, so the sticker has a size and position to read.
        settle();
        int left = (int) sticker.getX(), top = (int) sticker.getY();
        int midX = sticker.getWidth() / 2, midY = sticker.getHeight() / 2;
        // Touch coordinates are in the sticker's own space: a press at its centre is dragged 20 px
        // right.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, midX, midY, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, midX + 20, midY, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, midX + 20, midY, 0));
        assertEquals(left + 20, (int) sticker.getX());
        // Touched, it shows its border; its corner lies outside the disc.
        assertNotEquals(PHOTO, Utils.getBitmapOfView(container).getPixel(left + 22, top + 2));

        Bitmap result = done(R.id.sticker_iv_done);
        // The saved picture has the disc at its new centre, the photo where the sticker's left
        // edge was, and no border at the corner.
        assertEquals(Color.rgb(0xFF, 0xEB, 0x3B), result.getPixel(left + 20 + midX, top + midY));
        assertEquals(PHOTO, result.getPixel(left + 5, top + midY));
        assertEquals(PHOTO, result.getPixel(left + 22, top + 2));
    }

    @Test
    public void stickersPlacedBeforeThePauseLoseTheirControlsOnDoneAndOneBannerShows() {
        // Kind 0, first sticker, added before the pause.
        RecyclerView list = openTool(R.id.rv_home_sticker, 0, R.id.recycler_sticker);
        item(list, 0, View.NO_ID).performClick();
        ViewGroup container = editor.findViewById(R.id.image_container_sticker);
        StickerImageView sticker = (StickerImageView) container.getChildAt(1);
        settle();
        pauseAndResume();
        // After the resume, the banner layout must hold exactly one child.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.fb_baner_lay)).getChildCount());

        int left = (int) sticker.getX(), top = (int) sticker.getY();
        int midX = sticker.getWidth() / 2, midY = sticker.getHeight() / 2;
        // A tap without a move selects the sticker.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, midX, midY, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, midX, midY, 0));
        assertNotEquals(PHOTO, Utils.getBitmapOfView(container).getPixel(left + 2, top + 2));
        // The snapshot shows the border at the corner, but the saved result has only photo there.
        assertEquals(PHOTO, done(R.id.sticker_iv_done).getPixel(left + 2, top + 2));
    }
}
