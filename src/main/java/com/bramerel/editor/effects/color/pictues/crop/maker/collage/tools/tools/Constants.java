package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools;

/**
 * Keys of the extras and arguments that carry the picture's path and the chosen editor tool.
 */
public class Constants {
    public static final String PATH = "path";
    public static final String FUNC = "func";
}
