/*
 * Robolectric tests of the start menu's three buttons. press clicks a control and captures the
 * picker request it starts for a result. The picker is then run with CustomGalleryActivityTest's
 * helpers, and answer feeds the picker's result code and intent back into the menu. After that,
 * the menu's next started activity is checked. Edit photo opens one pick in HomeActivity, collage
 * passes the filled slots to ScratchActivity through FirstActivity.imagePaths, and My Work opens
 * ViewImagesActivity.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import static com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities.CustomGalleryActivityTest.mediaStore;
import static com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities.CustomGalleryActivityTest.okText;
import static com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities.CustomGalleryActivityTest.openPicker;
import static com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities.CustomGalleryActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.CustomGallery;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private FirstActivity menu;

    @Before
    public void openMenu() {
        // A new menu is built and resumed before each test.
        menu = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** Presses a menu control and returns the picker it asks for a result. */
    private ShadowActivity.IntentForResult press(int control) {
        menu.findViewById(control).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(CustomGalleryActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker request is also recorded as an ordinary started activity; clearing it means
        // getNextStartedActivity later sees only what the result starts.
        shadowOf(menu).clearNextStartedActivities();
        return request;
    }

    private void answer(ShadowActivity.IntentForResult request, Activity picker) {
        // The picker must have finished itself before its result is delivered.
        assertTrue(picker.isFinishing());
        // Passing the request's own intent lets Robolectric match it to the request code the menu
        // used.
        shadowOf(menu).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void editPhotoPicksOnePictureAndOpensItInTheEditHub() throws Exception {
        String[] pics = mediaStore(30, 20, 20, 40, 50, 50);
        ShadowActivity.IntentForResult request = press(R.id.btnEditPhoto);
        CustomGalleryActivity picker = openPicker(request.intent);
        GridView grid = picker.findViewById(R.id.gridGallery);
        // The slot bar is hidden when the picker is opened for editing a single photo.
        assertEquals(View.GONE, picker.findViewById(R.id.llBottomContainer).getVisibility());
        for (int i = 0; i < 3; i++) {
            // The grid lists newest first, so position i holds pics[2 - i].
            assertEquals(pics[2 - i], ((CustomGallery) grid.getItemAtPosition(i)).sdcardPath);
        }

        // A single tap at position 1 picks pics[1], the 20x40 green picture, and is expected to
        // finish the picker with no OK press.
        tap(picker, 1);
        answer(request, picker);
        Intent hub = shadowOf(menu).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(pics[1], hub.getStringExtra(Constants.PATH));
        Bitmap picture = shown(Robolectric.buildActivity(HomeActivity.class, hub).setup().get(), R.id.iv_home_image);
        assertEquals(20, picture.getWidth());
        assertEquals(40, picture.getHeight());
        // (10, 20) is the centre of the 20x40 picture.
        assertEquals(Color.GREEN, picture.getPixel(10, 20));
    }

    @Test
    public void collageFillsSlotsAndOpensThePicturesLeftInFrames() throws Exception {
        String[] pics = mediaStore(30, 20, 20, 40, 50, 50);
        ShadowActivity.IntentForResult request = press(R.id.btnCollage);
        CustomGalleryActivity picker = openPicker(request.intent);
        // For a collage the slot bar is shown, and the counter starts at 0/10.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.llBottomContainer).getVisibility());
        assertEquals("0/10", okText(picker));
        // Taps at positions 0, 1 and 2 fill slots one to three with pics[2], pics[1] and pics[0].
        tap(picker, 0);
        tap(picker, 1);
        tap(picker, 2);
        assertEquals("3/10", okText(picker));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.close3).getVisibility());
        // Clearing slot two removes its picture and lowers the count to 2.
        picker.findViewById(R.id.close2).performClick();
        assertNull(((ImageView) picker.findViewById(R.id.imageView2)).getDrawable());
        assertEquals("2/10", okText(picker));

        picker.findViewById(R.id.btnGalleryOk).performClick();
        answer(request, picker);
        Intent collage = shadowOf(menu).getNextStartedActivity();
        assertEquals(ScratchActivity.class.getName(), collage.getComponent().getClassName());
        // Only filled slots reach imagePaths, in slot order: slot one's pics[2], then slot three's
        // pics[0].
        assertEquals(Arrays.asList(pics[2], pics[0]), FirstActivity.imagePaths);
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class, collage).setup().get();
        // frame1 gets the 50-wide pics[2] and frame2 the 30-wide pics[0], while frame3 stays empty
        // because only two paths were passed.
        assertEquals(50, shown(scratch, R.id.frame1).getWidth());
        assertEquals(30, shown(scratch, R.id.frame2).getWidth());
        assertNull(((ImageView) scratch.findViewById(R.id.frame3)).getDrawable());
    }

    @Test
    public void myWorkOpensTheSavedPicturesAndNothingPickedStaysOnTheMenu() {
        // My Work starts ViewImagesActivity directly, not for a result.
        menu.findViewById(R.id.btnMyWork).performClick();
        assertEquals(ViewImagesActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        ShadowActivity.IntentForResult request = press(R.id.btnCollage);
        // This OK result carries ten slots that are all null.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("image", new String[10]));
        request = press(R.id.btnEditPhoto);
        // A cancelled edit-photo result with no data must leave nothing started.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
