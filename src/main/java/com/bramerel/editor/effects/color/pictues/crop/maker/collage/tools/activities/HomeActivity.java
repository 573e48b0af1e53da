/*
 * Keeps the picture being edited as both a path and a decoded bitmap, and reacts to the four tool
 * strips through the callback interfaces it implements. The bitmap lives in the static mBitmapOrg,
 * set only through showPicture. Crop and auto transform mBitmapOrg in place here and go through
 * applyEdit, which writes a temp file and moves imagePath to it. Every other callback only
 * forwards imagePath and a fixed function name. Save writes mBitmapOrg as a finished picture and
 * hands the new file's path to SaveActivity.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters.EditRecyclerAdapter;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters.FilterRecyclerAdapter;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters.FrameRecyclerAdapter;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters.StickerRecyclerAdapter;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnEffect;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnFrame;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnSticker;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;

/**
 * The edit hub: shows the picture at Constants.PATH with the four tool strips. Each tool opens
 * EditorActivity, which comes back here with the edited (or unedited) picture's path; crop and
 * auto are applied here and stored like an edit.
 */
public class HomeActivity extends AppCompatActivity implements OnEditing.OnCropping, OnEditing.OnRotating,
        OnEditing.OnBrightness, OnEditing.OnContrast, OnEditing.OnSaturation, OnEditing.OnWarm,
        OnEditing.OnExposure, OnEditing.OnVignette, OnEditing.OnHue, OnEffect.OnAuto, OnEffect.OnStandardClick,
        OnEffect.OnOldClick, OnEffect.OnFilterClick, OnFrame.OnColorClick, OnFrame.OnDotsClick,
        OnFrame.OnGradClick, OnFrame.OnLoveClick, OnFrame.OnTextureClick, OnSticker.OnEmojiClick,
        OnSticker.OnFlowerClick, OnSticker.OnCartoonClick, OnSticker.OnLoveClick, OnSticker.OnStickerText {

    /**
     * Static, so the picture shown here can be reached from outside this activity; it is null when
     * the path could not be decoded.
     */
    public static Bitmap mBitmapOrg;
    /**
     * Paths of every temp file this activity wrote, in the order written; this class only adds to
     * it.
     */
    public static ArrayList<String> tempFileList = new ArrayList<>();

    /**
     * Path handed to EditorActivity; it starts as the intent's path and moves to each stored crop
     * or auto result.
     */
    String imagePath;
    ImageView mainImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mainImage = findViewById(R.id.iv_home_image);
        imagePath = getIntent().getStringExtra(Constants.PATH);
        // getTempBitmap decodes at full size; an undecodable path leaves mBitmapOrg null, and save
        // then shows its failure toast.
        showPicture(Utils.getTempBitmap(imagePath));

        // Icon lists follow the case order of each adapter's applyFunctionality.
        setStrip(R.id.rv_home_edit, new EditRecyclerAdapter(this, new int[]{R.drawable.home_edit_crop,
                R.drawable.home_edit_rotate, R.drawable.home_edit_brightness, R.drawable.home_edit_contrast,
                R.drawable.home_edit_saturation, R.drawable.home_edit_warm, R.drawable.home_edit_exposure,
                R.drawable.home_edit_vignette, R.drawable.home_edit_hue}));
        setStrip(R.id.rv_home_effect, new FilterRecyclerAdapter(this, new int[]{R.drawable.home_effect_auto,
                R.drawable.home_effect_standard, R.drawable.home_effect_old, R.drawable.home_effect_effect}));
        setStrip(R.id.rv_home_border, new FrameRecyclerAdapter(this, new int[]{R.drawable.home_border_color,
                R.drawable.home_border_dots, R.drawable.home_border_grad, R.drawable.home_border_love,
                R.drawable.home_border_texture}));
        setStrip(R.id.rv_home_sticker, new StickerRecyclerAdapter(this, new int[]{R.drawable.home_sticker_emoji,
                R.drawable.home_sticker_flower, R.drawable.home_sticker_cartoon, R.drawable.home_sticker_love,
                R.drawable.home_sticker_text}));

        findViewById(R.id.btn_home_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs first, so a missing picture never reaches storeFinalBitmap.
                // Utils.filepath is read only after the store returned true, so "ss" carries the
                // file just written.
                if (mBitmapOrg != null && Utils.storeFinalBitmap(HomeActivity.this, mBitmapOrg)) {
                    Intent intent = new Intent(HomeActivity.this, SaveActivity.class);
                    intent.putExtra("ss", Utils.filepath);
                    intent.putExtra("screen", "home");
                    startActivity(intent);
                } else {
                    Toast.makeText(HomeActivity.this, " Save Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setStrip(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        // Horizontal and not reversed, so the first icon of each list sits at the start of its
        // strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void showPicture(Bitmap bitmap) {
        mBitmapOrg = bitmap;
        // Sets the field and the view together, so the picture saved is always the one on screen.
        mainImage.setImageBitmap(bitmap);
    }

    private void openEditor(String function) {
        Intent intent = new Intent(this, EditorActivity.class);
        // The editor gets the latest stored path, so a crop or auto made here becomes the starting
        // point of the next tool.
        intent.putExtra(Constants.PATH, imagePath);
        intent.putExtra(Constants.FUNC, function);
        startActivity(intent);
    }

    /** Stores a result made here as an edit, and shows it. */
    private void applyEdit(Bitmap bitmap, String tag) {
        // Utils.filepath is only updated by a successful store, which is why it is read after this
        // check. On failure the picture, imagePath and tempFileList all stay unchanged.
        if (Utils.storeTempBitmap(this, bitmap, tag)) {
            tempFileList.add(Utils.filepath);
            imagePath = Utils.filepath;
            showPicture(bitmap);
        } else {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doCropping() {
        // Works on the picture shown now, so a crop applies on top of earlier crop and auto
        // results.
        applyEdit(ViewImagesActivity.createSquaredBitmap(mBitmapOrg), "crop");
    }

    @Override
    public void doAuto() {
        // A fixed auto look: brightness +20, contrast ×1.15, saturation ×1.2.
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(20));
        filter.addSubFilter(new ContrastSubFilter(1.15f));
        filter.addSubFilter(new SaturationSubfilter(1.2f));
        // The filter runs on a mutable ARGB_8888 copy rather than on mBitmapOrg itself; the tag
        // "auto" goes into the temp file's name.
        applyEdit(filter.processFilter(mBitmapOrg.copy(Bitmap.Config.ARGB_8888, true)), "auto");
    }

    @Override
    public void doRotation() {
        // Each callback from here on only sends one fixed name under Constants.FUNC with the
        // current imagePath; nothing changes in this activity itself.
        openEditor("rotate");
    }

    @Override
    public void doBright() {
        openEditor("brightness");
    }

    @Override
    public void doContrast() {
        openEditor("contrast");
    }

    @Override
    public void doSaturation() {
        openEditor("saturation");
    }

    @Override
    public void doWarm() {
        openEditor("warm");
    }

    @Override
    public void doExposure() {
        openEditor("exposure");
    }

    @Override
    public void doVignette() {
        openEditor("vignette");
    }

    @Override
    public void doHue() {
        openEditor("hue");
    }

    @Override
    public void doStandard() {
        openEditor("standard_filter");
    }

    @Override
    public void doOld() {
        openEditor("old_filter");
    }

    @Override
    public void doFilters() {
        openEditor("effect_filter");
    }

    @Override
    public void doColorBorder() {
        openEditor("color_frame");
    }

    @Override
    public void doDotsBorder() {
        openEditor("dots_frame");
    }

    @Override
    public void doGradBorder() {
        openEditor("grad_frame");
    }

    @Override
    public void doLoveBorder() {
        openEditor("love_frame");
    }

    @Override
    public void doTextureBorder() {
        openEditor("texture_frame");
    }

    @Override
    public void doEmoji() {
        openEditor("emoji_sticker");
    }

    @Override
    public void doFlower() {
        openEditor("flower_sticker");
    }

    @Override
    public void doCartoon() {
        openEditor("cartoon_sticker");
    }

    @Override
    public void doLove() {
        openEditor("love_sticker");
    }

    @Override
    public void doStickerText() {
        openEditor("text_sticker");
    }
}
