/*
 * Result screen after a save. It decodes, at reduced size, the file whose path arrives under "ss",
 * and offers a button back to the start menu.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;

/**
 * Shows the picture just saved, whose path comes under "ss", with a way back to FirstActivity.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView savedImage = findViewById(R.id.iv_saved);
        // A 4000-pixel-wide picture is decoded at sample 4, giving 1000 pixels, because halving
        // once more would give 500, under 800. An unreadable path yields null and leaves the view
        // empty.
        savedImage.setImageBitmap(Utils.getCompressedBitmap(getIntent().getStringExtra("ss")));
        findViewById(R.id.btn_saved_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveActivity.this, FirstActivity.class);
                // CLEAR_TOP removes the screens stacked above an existing FirstActivity, and
                // finish closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
