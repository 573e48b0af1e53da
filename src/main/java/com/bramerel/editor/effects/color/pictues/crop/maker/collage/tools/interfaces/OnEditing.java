/*
 * Groups ten nested callback interfaces, each with a single no-argument method that an implementer
 * runs when that editing tool, such as brightness, rotation or cropping, is chosen.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces;

public interface OnEditing {

    interface OnBrightness{
        void doBright();
    }
    interface OnContrast{
        void doContrast();
    }
    interface OnSaturation{
        void doSaturation();
    }
    interface OnExposure{
        void doExposure();
    }
    interface OnHue{
        void doHue();
    }
    interface OnWarm{
        void doWarm();
    }
    interface OnVignette{
        void doVignette();
    }
    interface OnGiftBoxClick{
        void doGiftEd();
    }
    interface OnRotating{
        void doRotation();
    }
    interface OnCropping{
        void doCropping();
    }

}
