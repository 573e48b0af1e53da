/*
 * Declares one no-argument callback, closeGal, for an implementer to handle.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces;

public interface CloseGalDialog {

    void closeGal();
}
