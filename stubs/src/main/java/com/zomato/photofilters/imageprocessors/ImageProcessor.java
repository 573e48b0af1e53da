package com.zomato.photofilters.imageprocessors;

/**
 * Stand-in for the photo-filter library: its pixel routines, done natively by
 * stubs/src/main/c/NativeImageProcessor.c (library NativeImageProcessor, loaded by the app).
 * Each works in place on ARGB pixels, clamps every channel to 0..255 and keeps alpha.
 */
public final class ImageProcessor {

    private ImageProcessor() {
    }

    /** Adds value to each colour channel. */
    public static native void brightness(int[] pixels, int width, int height, int value);

    /** Scales each channel's distance from mid-grey (128) by value. */
    public static native void contrast(int[] pixels, int width, int height, float value);

    /** Scales each channel's distance from the pixel's grey by value: 0 grey, 1 unchanged. */
    public static native void saturation(int[] pixels, int width, int height, float value);

    /** Darkens towards the corners, by alpha/255 at a corner and not at all at the centre. */
    public static native void vignette(int[] pixels, int width, int height, int alpha);
}
