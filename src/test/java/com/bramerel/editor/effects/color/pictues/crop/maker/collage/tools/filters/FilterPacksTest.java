/*
 * Runs the standard and old filter packs and the thumbnail list on a flat 200x160 picture of
 * rgb(180, 110, 60) under Robolectric. The first test requires the old pack's first entry to
 * return the picture unchanged. Every other look from both packs must have its own name, change
 * the picture and differ from every other look. The second test fills ThumbnailsManager's static
 * list, processes it and reads back the shrunk, filtered images, so it clears the list before and
 * after.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;


import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterPacksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call makes a new bitmap, so every filter gets its own input and original is never the
     * bitmap a filter was run on.
     */
    private static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(180, 110, 60));
        return bitmap;
    }

    /**
     * Largest channel minus smallest: rgb(180, 110, 60) gives 180 - 60 = 120, and any grey gives
     * 0.
     */
    private static int spread(int color) {
        return Math.max(Color.red(color), Math.max(Color.green(color), Color.blue(color)))
                - Math.min(Color.red(color), Math.min(Color.green(color), Color.blue(color)));
    }

    @Test
    public void packsHaveNamedDistinctLooksAndOldOnesAreFadedOrDarker() {
        List<Filter> oldPack = OldFilterPack.getFilterList();
        Bitmap original = photo();
        // The old pack's first entry is its unchanged look, which is why both loops below start at
        // index 1.
        assertTrue(original.sameAs(oldPack.get(0).processFilter(photo())));

        List<Filter> looks = new ArrayList<>(StandardFilterPack.getFilterPack(context));
        looks.addAll(oldPack.subList(1, oldPack.size()));
        Set<String> names = new HashSet<>();
        List<Bitmap> results = new ArrayList<>();
        for (Filter filter : looks) {
            // Set.add returns false on a repeated name, and the test then fails with that name as
            // its message.
            assertTrue(filter.getName(), names.add(filter.getName()));
            Bitmap result = filter.processFilter(photo());
            assertFalse(filter.getName(), result.sameAs(original));
            // Each result is compared with all earlier ones, so every pair of looks must differ.
            for (Bitmap other : results) {
                assertFalse(filter.getName(), result.sameAs(other));
            }
            results.add(result);
        }
        int before = original.getPixel(100, 80);
        for (Filter filter : oldPack.subList(1, oldPack.size())) {
            // Every old look must bring the centre pixel's spread below the photo's 120.
            assertTrue(filter.getName(), spread(filter.processFilter(photo()).getPixel(100, 80)) < spread(before));
        }
    }

    @Test
    public void thumbnailsAreShrunkAndFilteredAndTheNormalOneIsLeftAsItIs() {
        // The list is static, so thumbs left by other tests would break the count of 2.
        ThumbnailsManager.clearThumbs();
        ThumbnailItem normal = new ThumbnailItem();
        normal.image = photo();
        ThumbnailItem grey = new ThumbnailItem();
        grey.image = photo();
        grey.filter = new Filter();
        grey.filter.addSubFilter(new SaturationSubfilter(0f));
        ThumbnailsManager.addThumb(normal);
        ThumbnailsManager.addThumb(grey);

        List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
        assertEquals(2, thumbs.size());
        Bitmap plain = thumbs.get(0).image;
        assertTrue(plain.getWidth() < 200);
        // The 200:160 shape is kept: a width of 100 needs a height of 100 * 4 / 5 = 80.
        assertEquals(plain.getWidth() * 4 / 5, plain.getHeight());
        assertEquals(Color.rgb(180, 110, 60), plain.getPixel(10, 10));
        // Saturation 0 makes red, green and blue equal, so the spread is 0.
        assertEquals(0, spread(thumbs.get(1).image.getPixel(10, 10)));

        ThumbnailsManager.clearThumbs();
        assertTrue(ThumbnailsManager.processThumbs(context).isEmpty());
    }
}
