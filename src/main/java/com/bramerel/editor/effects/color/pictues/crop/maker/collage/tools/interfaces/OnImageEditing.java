/*
 * Takes a tool's result: onDone receives the bitmap and an effect tag, and onClose signals cancel.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces;

import android.graphics.Bitmap;

public interface OnImageEditing {

    public void onDone(Bitmap bitmap, String tag);
    public void onClose();
}
