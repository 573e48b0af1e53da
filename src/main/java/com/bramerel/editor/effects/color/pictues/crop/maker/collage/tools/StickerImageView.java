package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools;

import android.content.Context;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.ScrapImageView;

/**
 * A sticker: a ScrapImageView (drag, pinch, controls) that also keeps the id of its owner.
 */
public class StickerImageView extends ScrapImageView {

    private String ownerId;

    public StickerImageView(Context context) {
        super(context);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
