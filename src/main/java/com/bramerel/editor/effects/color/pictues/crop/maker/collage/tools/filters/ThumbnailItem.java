package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the standard filter strip. An item that sets no filter keeps the empty one, which
 * leaves a picture as it is.
 */
public class ThumbnailItem {

    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
