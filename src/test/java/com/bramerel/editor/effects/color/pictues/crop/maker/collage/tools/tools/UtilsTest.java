/*
 * Checks Utils' static bitmap helpers under Robolectric on a 40x30 two-tone picture: rotation,
 * mirroring, warming, exposure, frame overlay, view snapshots and saving to files. The store
 * methods set the static Utils.filepath to the file they wrote. Later reads in the same test take
 * their path from it, so each read has to follow the store it refers to.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** 40x30, left half red-ish, right half blue-ish. */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(150, 100, 50));
        // Columns 20 to 39 turn rgb(50, 100, 150), so the two halves can be told apart.
        for (int x = 20; x < 40; x++) for (int y = 0; y < 30; y++) bitmap.setPixel(x, y, Color.rgb(50, 100, 150));
        return bitmap;
    }

    @Test
    public void rotateSwapsWidthAndHeightAndFlipMirrors() {
        // A quarter turn of 40x30 gives 30x40.
        Bitmap rotated = Utils.rotateImage(photo(), 90);
        assertEquals(30, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        Bitmap flipped = Utils.flipImage(photo());
        // Mirroring maps column x to 39 - x, so the right edge lands at 0 and the left edge at 39.
        assertEquals(photo().getPixel(39, 5), flipped.getPixel(0, 5));
        assertEquals(photo().getPixel(0, 5), flipped.getPixel(39, 5));
    }

    @Test
    public void warmingAddsRedForPositiveAndBlueForNegative() {
        // Pixel (5, 5) is in the rgb(150, 100, 50) half. Warming by 0.2 must raise red above 150
        // and drop blue below 50, and -0.2 must do the reverse.
        int warm = Utils.warming(photo(), 0.2f).getPixel(5, 5);
        int cool = Utils.warming(photo(), -0.2f).getPixel(5, 5);
        assertTrue(Color.red(warm) > 150 && Color.blue(warm) < 50);
        assertTrue(Color.red(cool) < 150 && Color.blue(cool) > 50);
    }

    @Test
    public void exposureZeroKeepsThePictureAndPositiveBrightens() {
        assertTrue(photo().sameAs(Utils.changeBitmapExposure(photo(), 0)));
        // Exposure 1 must lift green from 100 to above 190.
        assertTrue(Color.green(Utils.changeBitmapExposure(photo(), 1).getPixel(5, 5)) > 190);
    }

    @Test
    public void addFrameStretchesTheFrameOverThePhoto() {
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Only the frame's corner pixel is set; the rest let the photo show through, as the check
        // at (20, 15) shows.
        frame.setPixel(0, 0, Color.GREEN);
        Bitmap framed = Utils.addFrame(context, photo(), frame);
        // Stretched to 40x30, the frame's pixel (0, 0) covers the photo's top-left corner.
        assertEquals(Color.GREEN, framed.getPixel(0, 0));
        assertEquals(photo().getPixel(20, 15), framed.getPixel(20, 15));
    }

    @Test
    public void getBitmapOfViewDrawsTheView() {
        View view = new View(context);
        view.setBackgroundColor(Color.MAGENTA);
        // layout gives the unattached view a 12x8 size, which the snapshot takes on; (11, 7) is
        // its last pixel.
        view.layout(0, 0, 12, 8);
        Bitmap bitmap = Utils.getBitmapOfView(view);
        assertEquals(12, bitmap.getWidth());
        assertEquals(Color.MAGENTA, bitmap.getPixel(11, 7));
    }

    @Test
    public void storesGoIntoTempAndImageEditorAndSetFilepath() {
        File root = new File(Environment.getExternalStorageDirectory(), "ImageEditor");
        // A temp store succeeds and points filepath at a file in ImageEditor/temp, which reads
        // back pixel for pixel.
        assertTrue(Utils.storeTempBitmap(context, photo(), "rotate"));
        File temp = new File(Utils.filepath);
        assertEquals(new File(root, "temp"), temp.getParentFile());
        assertTrue(photo().sameAs(Utils.getTempBitmap(Utils.filepath)));
        // Final stores go straight into ImageEditor, and a second store of the same picture gets a
        // new name.
        assertTrue(Utils.storeFinalBitmap(context, photo()));
        String first = Utils.filepath;
        assertEquals(root, new File(first).getParentFile());
        assertTrue(Utils.storeFinalBitmap(context, photo()));
        assertNotEquals(first, Utils.filepath);
    }

    @Test
    public void compressedBitmapIsScaledDownAndNullWhenUnreadable() {
        // A picture 1700 px wide comes back 850 px wide, half the size.
        Utils.storeTempBitmap(context, Bitmap.createBitmap(1700, 10, Bitmap.Config.ARGB_8888), "big");
        assertEquals(850, Utils.getCompressedBitmap(Utils.filepath).getWidth());
        // A path to a file that was never written gives null.
        assertNull(Utils.getCompressedBitmap(new File(Utils.filepath).getParent() + "/missing.png"));
    }
}
