/*
 * Groups five nested callback interfaces, one per border style, each with a single no-argument
 * method that the implementer runs when that style is chosen.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces;

public interface OnFrame {

    interface OnColorClick{
        void doColorBorder();
    }
    interface OnDotsClick{
        void doDotsBorder();
    }
    interface OnGradClick{
        void doGradBorder();
    }
    interface OnLoveClick{
        void doLoveBorder();
    }
    interface OnTextureClick{
        void doTextureBorder();
    }
}
