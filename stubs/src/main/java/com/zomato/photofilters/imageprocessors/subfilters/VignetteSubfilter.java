package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Stand-in for the photo-filter library's sub-filter of the same name; the pixel work is done by
 * the native ImageProcessor, which computes the dark edge itself, so the context is not needed.
 * alpha (0..255) is how dark the corners get.
 */
public class VignetteSubfilter implements SubFilter {

    private final int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        ImageProcessor.vignette(pixels, width, height, alpha);
    }
}
