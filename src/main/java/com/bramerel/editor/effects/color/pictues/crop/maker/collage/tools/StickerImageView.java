package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools;

import android.content.Context;
import android.view.ViewGroup;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.ScrapImageView;

/**
 * A sticker: a ScrapImageView (drag, pinch, controls) that also keeps the id of its owner.
 */
public class StickerImageView extends ScrapImageView {

    private String ownerId;

    public StickerImageView(Context context) {
        super(context);
        // Added without a size, a sticker takes its own picture's size, so only its own box takes its touches.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
