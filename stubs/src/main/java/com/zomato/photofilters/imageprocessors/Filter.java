package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo-filter library: a named list of sub-filters applied in turn. The pixel
 * work is done by {@link ImageProcessor}'s native routines.
 */
public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();
    private String name;

    public Filter() {
    }

    public Filter(String name) {
        this.name = name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public String getName() {
        return name;
    }

    /** Applies every sub-filter to the mutable bitmap in place and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, width, height);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
