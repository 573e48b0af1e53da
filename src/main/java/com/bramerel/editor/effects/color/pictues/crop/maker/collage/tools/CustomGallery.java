/*
 * Holds one gallery item's file path and whether it is selected.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools;

public class CustomGallery {

	public String sdcardPath;
	public boolean isSeleted = false;

}
