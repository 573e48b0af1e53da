/*
 * Groups four nested callback interfaces, each with one no-argument method for an implementer to
 * act on.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces;

public interface OnEffect {

    interface OnStandardClick{
        void doStandard();
    }
    interface OnOldClick{
        void doOld();
    }
    interface OnAuto{
        void doAuto();
    }
    interface OnFilterClick{
        void doFilters();
    }
}
