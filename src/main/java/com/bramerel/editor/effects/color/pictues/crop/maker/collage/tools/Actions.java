/*
 * Defines two action strings: one for picking multiple items, one for a single pick.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools;

public class Actions {

    public static final String ACTION_MULTIPLE_PICK =
            "com.onexsoftech.ACTION_MULTIPLE_PICK";

    public static final String ACTION_PICK =
            "com.onexsoftech.ACTION_PICK";
}
