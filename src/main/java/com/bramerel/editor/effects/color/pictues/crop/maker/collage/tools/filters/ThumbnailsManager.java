/*
 * The queue is static and shared, so all callers add to and read the same list. processThumbs
 * renders each item and returns the same item objects, with image replaced by the filtered
 * thumbnail. Processing does not empty the queue; only clearThumbs does.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of thumbnail items waiting to be rendered: processThumbs shrinks each item's image to
 * thumbnail size and applies the item's filter to it.
 */
public class ThumbnailsManager {

    private static final int THUMB_SIZE_DP = 64;
    private static final List<ThumbnailItem> queue = new ArrayList<>();

    public static void addThumb(ThumbnailItem item) {
        queue.add(item);
    }

    public static void clearThumbs() {
        queue.clear();
    }

    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem item : queue) {
            // Width is fixed at 64dp. For example, at density 2.0 a 1000×750 image becomes 128×96,
            // and Math.max keeps a very wide image at least one pixel high.
            int height = Math.max(1, size * item.image.getHeight() / item.image.getWidth());
            Bitmap thumb = Bitmap.createScaledBitmap(item.image, size, height, true)
                    .copy(Bitmap.Config.ARGB_8888, true);
            item.image = item.filter.processFilter(thumb);
            processed.add(item);
        }
        return processed;
    }
}
