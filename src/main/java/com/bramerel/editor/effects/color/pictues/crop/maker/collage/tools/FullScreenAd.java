package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The offline full-screen ad that Splash opens over FirstActivity: a picture and a close control
 * that finishes this screen.
 */
public class FullScreenAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
