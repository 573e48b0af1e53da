/*
 * The app's start menu, sending the user into one of three flows. Both photo buttons open
 * CustomGalleryActivity for a result with a pick action. The request code sent with it decides, in
 * onActivityResult, where the returned paths go: a single path goes to HomeActivity as an extra,
 * and several go into the static imagePaths before ScratchActivity starts. The saved-work button
 * opens ViewImagesActivity directly, with no result.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.Actions;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The home menu: edit one photo, make a collage, or see the saved work.
 */
public class FirstActivity extends AppCompatActivity {

    /**
     * Request codes tell the two picker returns apart in onActivityResult; their only requirement
     * is to differ from each other.
     */
    private static final int PICK_SINGLE = 100;
    private static final int PICK_MULTIPLE = 200;

    /**
     * The paths picked for the collage, in slot order. ScratchActivity reads this list.
     */
    public static List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        findViewById(R.id.btnEditPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker(Actions.ACTION_PICK, PICK_SINGLE);
            }
        });
        findViewById(R.id.btnCollage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker(Actions.ACTION_MULTIPLE_PICK, PICK_MULTIPLE);
            }
        });
        findViewById(R.id.btnMyWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, ViewImagesActivity.class));
            }
        });
    }

    private void openPicker(String action, int requestCode) {
        Intent intent = new Intent(this, CustomGalleryActivity.class);
        intent.setAction(action);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, opens nothing and leaves imagePaths as it
        // was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_SINGLE) {
            Intent intent = new Intent(this, HomeActivity.class);
            // The picked path travels under Constants.PATH, the key HomeActivity reads on start.
            intent.putExtra(Constants.PATH, data.getStringExtra("single_path"));
            startActivity(intent);
        } else if (requestCode == PICK_MULTIPLE) {
            // Empty slots come back as nulls; the collage gets the picked paths in slot order.
            ArrayList<String> picked = new ArrayList<>();
            String[] slots = data.getStringArrayExtra("image");
            if (slots != null) {
                // For slots {"a", null, "b"}, picked becomes ["a", "b"], so the order of the
                // filled slots survives.
                for (String path : slots) {
                    if (path != null) {
                        picked.add(path);
                    }
                }
            }
            // The shared list is replaced, not cleared, and only when something was picked. A pick
            // with every slot empty therefore neither opens the collage nor drops the previous
            // paths.
            if (!picked.isEmpty()) {
                imagePaths = picked;
                startActivity(new Intent(this, ScratchActivity.class));
            }
        }
    }
}
