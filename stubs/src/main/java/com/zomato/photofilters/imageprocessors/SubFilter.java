package com.zomato.photofilters.imageprocessors;

/**
 * Stand-in for the photo-filter library: one step of a {@link Filter}, applied in place to the
 * bitmap's ARGB pixels.
 */
public interface SubFilter {

    void process(int[] pixels, int width, int height);
}
