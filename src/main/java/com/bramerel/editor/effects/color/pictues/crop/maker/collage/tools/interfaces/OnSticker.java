/*
 * Groups five nested callback interfaces, one per sticker kind or text option, each with a single
 * no-argument method for the implementer.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces;

public interface OnSticker {

    interface OnEmojiClick{
        void doEmoji();
    }
    interface OnFlowerClick{
        void doFlower();
    }
    interface OnCartoonClick{
        void doCartoon();
    }
    interface OnLoveClick{
        void doLove();
    }
    interface OnStickerText{
        void doStickerText();
    }
}
