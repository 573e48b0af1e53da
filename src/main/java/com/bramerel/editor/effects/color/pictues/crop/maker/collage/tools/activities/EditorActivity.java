/*
 * Shows one image editing tool as a fragment over the image at imagePath, picked by the function
 * string, and then sends the user back to HomeActivity. onCreate takes the path and function from
 * saved state and then from the intent, whose extras win when both are present. onResume maps
 * function to a fragment on the first resume. The fragment reports back through OnImageEditing:
 * onDone stores the edited bitmap as a temp file and passes its path to Home, while onClose passes
 * back the path the editor was opened with.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.BrightFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.ContrastFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.EffectFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.ExposureFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.FrameFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.HueFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.OldFilterFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.RotationFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.SaturationFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.StandardFilterFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.StickersFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.VignetteFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.WarmFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnImageEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;

public class EditorActivity extends AppCompatActivity implements OnImageEditing {

    String imagePath;
    String function;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;

    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    private InterstitialAd interstitial;
    private InterstitialAd interstitial2;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // Reads back the values that onSaveInstanceState writes under the same Constants keys.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
            function = savedInstanceState.getString(Constants.FUNC);
        }

        // Intent extras are read after saved state, so when both are present the intent value
        // wins.
        if (getIntent().hasExtra(Constants.PATH)) {
            imagePath = getIntent().getStringExtra(Constants.PATH);
        }

        if (getIntent().hasExtra(Constants.FUNC)) {
            function = getIntent().getStringExtra(Constants.FUNC);
        }
    }

    /**
     * The tool's fragment is put in on the first resume only, so coming back keeps the edit in
     * progress. Before this point, function must be non-null, because a switch on a null String
     * throws NullPointerException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.editor_container) != null) {
            return;
        }
        // A transaction is begun on every resume that finds the container empty, but it is
        // committed only when function matches a case. An unknown function leaves the screen
        // empty, and the check repeats on each resume.
        transaction = fragmentManager.beginTransaction();
        switch (function) {
            case "rotate":
                // Each adjustment tool receives only the path. The case bodies differ only in the
                // fragment class.
                transaction.replace(R.id.editor_container, RotationFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "contrast":
                transaction.replace(R.id.editor_container, ContrastFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "brightness":
                transaction.replace(R.id.editor_container, BrightFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "saturation":
                transaction.replace(R.id.editor_container, SaturationFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "warm":
                transaction.replace(R.id.editor_container, WarmFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "exposure":
                transaction.replace(R.id.editor_container, ExposureFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "vignette":
                transaction.replace(R.id.editor_container, VignetteFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "hue":
                transaction.replace(R.id.editor_container, HueFragment.getInstance(imagePath));
                transaction.commit();
                break;


            // The filter tools follow the same pattern, each with its own fragment class.
            case "standard_filter":
                transaction.replace(R.id.editor_container, StandardFilterFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "old_filter":
                transaction.replace(R.id.editor_container, OldFilterFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "effect_filter":
                transaction.replace(R.id.editor_container, EffectFragment.getInstance(imagePath));
                transaction.commit();
                break;
            case "texture_frame":
                // The frame cases all share FrameFragment and differ only by the kind string; for
                // example, texture_frame passes texture.
                transaction.replace(R.id.editor_container, FrameFragment.getInstance(imagePath, "texture"));
                transaction.commit();
                break;
            case "color_frame":
                transaction.replace(R.id.editor_container, FrameFragment.getInstance(imagePath, "color"));
                transaction.commit();
                break;
            case "dots_frame":
                transaction.replace(R.id.editor_container, FrameFragment.getInstance(imagePath, "dots"));
                transaction.commit();
                break;
            case "grad_frame":
                transaction.replace(R.id.editor_container, FrameFragment.getInstance(imagePath, "grad"));
                transaction.commit();
                break;
            case "love_frame":
                transaction.replace(R.id.editor_container, FrameFragment.getInstance(imagePath, "love"));
                transaction.commit();
                break;
            case "love_sticker":
                // The sticker cases share StickersFragment and pass a category name that differs
                // in case from the function string; for example, love_sticker passes Love.
                transaction.replace(R.id.editor_container, StickersFragment.getInstance(imagePath, "Love"));
                transaction.commit();
                break;
            case "text_sticker":
                transaction.replace(R.id.editor_container, StickersFragment.getInstance(imagePath, "Sticker_text"));
                transaction.commit();
                break;
            case "cartoon_sticker":
                transaction.replace(R.id.editor_container, StickersFragment.getInstance(imagePath, "Cartoon"));
                transaction.commit();
                break;
            case "flower_sticker":
                transaction.replace(R.id.editor_container, StickersFragment.getInstance(imagePath, "Flower"));
                transaction.commit();
                break;
            case "emoji_sticker":
                transaction.replace(R.id.editor_container, StickersFragment.getInstance(imagePath, "Emoji"));
                transaction.commit();
                break;
        }
    }

    @Override
    public void onDone(Bitmap bitmap, String tag) {
        // A null bitmap and a failed store both end in the same toast, and the user stays in the
        // editor.
        if (bitmap != null) {
            if (Utils.storeTempBitmap(this, bitmap, tag)) {
                // After a successful store, Utils.filepath is read twice: once to record it in
                // HomeActivity's static tempFileList, and once to send it on as the path.
                HomeActivity.tempFileList.add(Utils.filepath);
                Intent intent=new Intent(EditorActivity.this, HomeActivity.class);
                // When HomeActivity is already in the task, CLEAR_TOP closes the activities above
                // it, this editor included, instead of stacking a new screen over the editor.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Constants.PATH, Utils.filepath);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClose() {

        // Closing without saving returns the path the editor was opened with, so Home shows the
        // image unchanged.
        Intent intent=new Intent(EditorActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.PATH, imagePath);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // These are the keys that onCreate reads back from savedInstanceState.
        savedInstanceState.putString(Constants.PATH, imagePath);
        savedInstanceState.putString(Constants.FUNC, function);
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }
}
