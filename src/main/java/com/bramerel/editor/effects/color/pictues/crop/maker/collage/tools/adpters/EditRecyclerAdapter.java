/*
 * Shows a row of edit-tool icons taken from an array of drawable resource ids and turns a tap on
 * an icon into a call on the matching OnEditing callback. The constructor casts the single Context
 * to all nine callback interfaces, so that object must implement every one of them. Binding sets
 * the icon and a click listener that passes the bound position to applyFunctionality, which picks
 * the callback by index.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnEditing;

public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.MyViewHolder> {

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Drawable resource ids, one per tool; the array length is the item count, and the order must
     * line up with the index switch in applyFunctionality.
     */
    int[] itemImages;
    LayoutInflater inflater;
    OnEditing.OnCropping cropListener;
    OnEditing.OnRotating rotateListener;
    OnEditing.OnBrightness brightnessListener;
    OnEditing.OnContrast contrastListener;
    OnEditing.OnSaturation saturationListener;
    OnEditing.OnWarm warmListener;
    OnEditing.OnExposure exposureListener;
    OnEditing.OnVignette vignetteListener;
    OnEditing.OnHue hueListener;

    /**
     * Every cast targets the same ctx, so it must implement all nine interfaces; if one is
     * missing, the cast throws ClassCastException and construction is aborted.
     */
    public EditRecyclerAdapter(Context ctx, int[] itemImages) {
        this.itemImages = itemImages;
        inflater = LayoutInflater.from(ctx);
        cropListener = (OnEditing.OnCropping) ctx;
        rotateListener = (OnEditing.OnRotating) ctx;
        brightnessListener = (OnEditing.OnBrightness) ctx;
        contrastListener = (OnEditing.OnContrast) ctx;
        saturationListener = (OnEditing.OnSaturation) ctx;
        warmListener = (OnEditing.OnWarm) ctx;
        exposureListener = (OnEditing.OnExposure) ctx;
        vignetteListener = (OnEditing.OnVignette) ctx;
        hueListener = (OnEditing.OnHue) ctx;
    }

    @Override
    public int getItemCount() {
        return itemImages.length;
    }

    @Override
    public void onBindViewHolder(EditRecyclerAdapter.MyViewHolder myViewHolder, final int position) {
        // The click handler captures the position given at bind time, so a tap reports the index
        // this holder was last bound to.
        myViewHolder.imageView.setImageResource(itemImages[position]);
        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFunctionality(position);
            }
        });
    }

    @Override
    public EditRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout's root
        // must be an ImageView, since MyViewHolder casts it.
        View view = inflater.inflate(R.layout.recycler_item_home_edit, viewGroup, false);
        return new MyViewHolder(view);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

    public MyViewHolder(View itemView) {
        super(itemView);
        // The cast assumes the inflated root view is the ImageView itself; any other root type
        // throws ClassCastException.
        imageView = (ImageView) itemView;
    }
}

    /**
     * Maps the tapped index to one callback: 0 crop, 1 rotate, 2 brightness, 3 contrast, 4
     * saturation, 5 warm, 6 exposure, 7 vignette, 8 hue. Any other index, for example 9 when
     * itemImages holds ten ids, falls to default and does nothing.
     */
    private void applyFunctionality(int position) {
        switch (position) {
            case 0:
                cropListener.doCropping();
                break;
            case 1:
                rotateListener.doRotation();
                break;
            case 2:
                brightnessListener.doBright();
                break;
            case 3:
                contrastListener.doContrast();
                break;
            case 4:
                saturationListener.doSaturation();
                break;
            case 5:
                warmListener.doWarm();
                break;
            case 6:
                exposureListener.doExposure();
                break;
            case 7:
                vignetteListener.doVignette();
                break;
            case 8:
                hueListener.doHue();
                break;
            default:
                break;
        }
    }
}
