/*
 * Two parallel sets of callbacks, Sticker and Back, each reporting close, done, or an added result
 * bitmap.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces;

import android.graphics.Bitmap;

public interface ScrapInterface {

    void OnStickerClose();

    void OnStickerDone();

    void OnStickerAdded(Bitmap resultBitmap);

    void OnBackClose();

    void OnBackDone();

    void OnBackAdded(Bitmap resultBitmap);
}
