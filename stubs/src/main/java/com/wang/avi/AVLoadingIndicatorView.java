package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AVLoadingIndicatorView library's animated loading indicator: a plain view
 * (it draws only its XML background) that show() makes visible and hide() removes.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
