package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Stand-in for the photo-filter library's sub-filter of the same name; the pixel work is done by
 * the native ImageProcessor. Saturation factor: 0 gives grey, 1 leaves the colours as they are.
 */
public class SaturationSubfilter implements SubFilter {

    private final float value;

    public SaturationSubfilter(float value) {
        this.value = value;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        ImageProcessor.saturation(pixels, width, height, value);
    }
}
