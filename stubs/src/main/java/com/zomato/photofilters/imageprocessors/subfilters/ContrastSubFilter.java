package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Stand-in for the photo-filter library's sub-filter of the same name; the pixel work is done by
 * the native ImageProcessor. Multiplies contrast around mid-grey; 1.0 leaves the picture as it is.
 */
public class ContrastSubFilter implements SubFilter {

    private final float value;

    public ContrastSubFilter(float value) {
        this.value = value;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        ImageProcessor.contrast(pixels, width, height, value);
    }
}
