/*
 * Robolectric tests for the gallery picker in multi-pick mode. MediaStoreProvider backs the
 * MediaStore authority with an in-memory SQLite table, and mediaStore writes coloured PNGs and
 * inserts their paths into it. openPicker starts CustomGalleryActivity and pumps the main looper
 * until the grid fills or the no-media view shows; tap and okText then drive and read it.
 * mediaStore has to run before openPicker, because it is what registers the provider the picker
 * queries. The tests cover counting up to ten slots, refilling a cleared slot, an empty store,
 * selection and thumbnail size, an unreadable file, and the end of the loader thread.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.Actions;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    /** The device's media store: its images table, behind MediaStore's authority. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so every new provider instance
         * starts with an empty images table.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Only _id and _data exist; as INTEGER PRIMARY KEY, _id is the row id, so successive
            // inserts get increasing ids.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The uri is ignored: every query reads the images table, passing columns, selection,
            // args and sort order straight through with no grouping.
            return db.query("images", columns, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 if the insert fails, and that number is
            // appended to the given uri.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Saves pictures of the given sizes (w, h, w, h...) and adds them to the media store in turn. */
    static String[] mediaStore(int... sizes) throws IOException {
        // This registers the provider even when no sizes are given, so the picker's content
        // resolver always finds a store, possibly an empty one.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // Sizes are read in pairs, so a trailing odd value is dropped; (30, 20, 20, 40, 50, 50)
        // gives three pictures: 30x20 red, 20x40 green and 50x50 blue.
        String[] paths = new String[sizes.length / 2];
        for (int i = 0; i < paths.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(sizes[2 * i], sizes[2 * i + 1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i % 3]);
            // Files are named pic0.png, pic1.png and so on by index, so each call overwrites the
            // previous call's files of the same index.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/pic" + i + ".png");
            // The DCIM directory must exist before FileOutputStream can create the file.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, paths[i]);
            // Rows go in in index order, so a later picture gets a higher _id than an earlier one.
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return paths;
    }

    /** Starts the picker and waits for its own thread to hand the media store's list to the grid. */
    static CustomGalleryActivity openPicker(Intent intent) throws InterruptedException {
        CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.gridGallery);
        View noMedia = picker.findViewById(R.id.imgNoMedia);
        // This waits at most 1000 rounds of 10 ms; the sleep lets the picker's background thread
        // run, and idle() then runs whatever it posted to the main thread.
        for (int i = 0; i < 1000 && grid.getCount() == 0 && noMedia.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra 50 ms of looper time runs delayed main-thread work that follows the list
        // arriving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return picker;
    }

    static void tap(CustomGalleryActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.gridGallery);
        // The position is passed as both the position and the id, and getChildAt assumes the grid
        // is scrolled to the top so child index equals position.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    static String okText(CustomGalleryActivity picker) {
        return ((Button) picker.findViewById(R.id.btnGalleryOk)).getText().toString();
    }

    private static CustomGalleryActivity multiPicker() throws InterruptedException {
        return openPicker(new Intent(Actions.ACTION_MULTIPLE_PICK));
    }

    @Test
    public void countsTenSlotsThenReadsOkayAndIgnoresAnEleventhPick() throws Exception {
        // Grid positions 0, 1 and 2 hold pics[2], pics[1] and pics[0].
        String[] pics = mediaStore(30, 20, 20, 40, 50, 50);
        CustomGalleryActivity picker = multiPicker();
        // i % 3 taps positions 1, 2, 0, 1, ... so the nine picks are pics[1], pics[0], pics[2]
        // repeated three times, and the counter reads i/10 after each.
        for (int i = 1; i <= 9; i++) {
            tap(picker, i % 3);
            assertEquals(i + "/10", okText(picker));
        }
        // The tenth pick fills the last slot, and the button text changes from a count to Okay.
        tap(picker, 0);
        assertEquals("Okay", okText(picker));
        // The eleventh tap is ignored, which is why the tenth slot in the result holds pics[2]
        // rather than pics[1].
        tap(picker, 1);
        assertEquals("Okay", okText(picker));

        picker.findViewById(R.id.btnGalleryOk).performClick();
        // The result is a String array of ten slot paths under the extra "image".
        String[] slots = shadowOf(picker).getResultIntent().getStringArrayExtra("image");
        // Grid position 0 is the newest picture, pics[2].
        assertArrayEquals(new String[]{pics[1], pics[0], pics[2], pics[1], pics[0], pics[2], pics[1],
                pics[0], pics[2], pics[2]}, slots);
    }

    @Test
    public void aClearedSlotIsRefilledFirst() throws Exception {
        String[] pics = mediaStore(30, 20, 20, 40, 50, 50);
        CustomGalleryActivity picker = multiPicker();
        // These three taps fill slots one to three with pics[2], pics[1] and pics[0].
        tap(picker, 0);
        tap(picker, 1);
        tap(picker, 2);
        picker.findViewById(R.id.close1).performClick();
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.close1).getVisibility());
        assertEquals("2/10", okText(picker));

        // Position 2 is pics[0]; it goes into the cleared slot one instead of slot four, which
        // gives the expected array, with every unfilled slot returned as null.
        tap(picker, 2);
        assertEquals("3/10", okText(picker));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.close1).getVisibility());
        picker.findViewById(R.id.btnGalleryOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{pics[0], pics[1], pics[0], null, null, null, null, null, null, null},
                shadowOf(picker).getResultIntent().getStringArrayExtra("image"));
    }

    @Test
    public void anEmptyMediaStoreShowsTheNoMediaPicture() throws Exception {
        // Called with no sizes, this only registers an empty provider.
        mediaStore();
        CustomGalleryActivity picker = multiPicker();
        assertEquals(0, ((GridView) picker.findViewById(R.id.gridGallery)).getCount());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.imgNoMedia).getVisibility());
    }

    @Test
    public void aPickIsShownSelectedInTheGridAndSampledIntoItsSlot() throws Exception {
        // A single 600x600 picture sits at grid position 0; the slot's bitmap is expected to be
        // 100 pixels wide, so it is not loaded at full size.
        mediaStore(600, 600);
        CustomGalleryActivity picker = multiPicker();
        tap(picker, 0);

        View indicator = ((GridView) picker.findViewById(R.id.gridGallery)).getChildAt(0)
                .findViewById(R.id.imgQueueMultiSelected);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(indicator.isSelected());
        Bitmap slot = ((BitmapDrawable) ((ImageView) picker.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        assertEquals(100, slot.getWidth());
    }

    @Test
    public void aPictureThatCannotBeReadFillsNoSlot() throws Exception {
        // The empty provider is registered first, so the broken file inserted below is the only
        // row and sits at grid position 0.
        mediaStore();
        File notAPicture = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.jpg");
        notAPicture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write("not a picture".getBytes(StandardCharsets.UTF_8));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, notAPicture.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        CustomGalleryActivity picker = multiPicker();

        tap(picker, 0);
        // A file that fails to decode leaves the counter at 0/10 and the first slot's close button
        // hidden.
        assertEquals("0/10", okText(picker));
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.close1).getVisibility());
    }

    @Test
    public void thePickersLoaderThreadEnds() throws Exception {
        mediaStore(30, 20);
        multiPicker();
        boolean running = true;
        // This polls for up to 200 rounds of 10 ms, searching every live thread's stack for a
        // frame from a nested or anonymous class of CustomGalleryActivity, whose names start with
        // the outer name plus "$".
        for (int i = 0; i < 200 && running; i++) {
            Thread.sleep(10);
            running = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .anyMatch(frame -> frame.getClassName().startsWith(CustomGalleryActivity.class.getName() + "$"));
        }
        assertFalse(running);
    }
}
