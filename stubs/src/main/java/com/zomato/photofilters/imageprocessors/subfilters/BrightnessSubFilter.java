package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Stand-in for the photo-filter library's sub-filter of the same name; the pixel work is done by
 * the native ImageProcessor. Adds an offset (-100..100 from the brightness screen) to each channel.
 */
public class BrightnessSubFilter implements SubFilter {

    private final int value;

    public BrightnessSubFilter(int value) {
        this.value = value;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        ImageProcessor.brightness(pixels, width, height, value);
    }
}
