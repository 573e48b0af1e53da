/*
 * Shows border-style icons from an array of drawable ids and turns a tap into a call on one of
 * five OnFrame callbacks. Those callbacks are all taken from the Context given to the constructor,
 * which must implement each interface. onBindViewHolder sets the icon and hands the bound position
 * to applyFunctionality on click, and that method selects the border callback by index.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnFrame;

public class FrameRecyclerAdapter extends RecyclerView.Adapter<FrameRecyclerAdapter.MyViewHolder> {

    OnFrame.OnColorClick colorListener;
    OnFrame.OnDotsClick dotsListener;
    OnFrame.OnGradClick gradListener;
    OnFrame.OnLoveClick loveListener;
    OnFrame.OnTextureClick textureListener;

    /**
     * Drawable ids in display order; getItemCount returns their count, and each position must
     * match a case in applyFunctionality to have an action.
     */
    int[] itemImages;
    LayoutInflater inflater;

    public FrameRecyclerAdapter(Context ctx, int[] itemImages) {
        this.itemImages = itemImages;
        inflater = LayoutInflater.from(ctx);
        // ctx is cast once per interface; if it lacks any of the five, ClassCastException is
        // thrown here and no adapter is created.
        colorListener = (OnFrame.OnColorClick) ctx;
        dotsListener = (OnFrame.OnDotsClick) ctx;
        gradListener = (OnFrame.OnGradClick) ctx;
        loveListener = (OnFrame.OnLoveClick) ctx;
        textureListener = (OnFrame.OnTextureClick) ctx;
    }

    @Override
    public int getItemCount() {
        return itemImages.length;
    }

    @Override
    public void onBindViewHolder(FrameRecyclerAdapter.MyViewHolder myViewHolder, final int position) {
        // The click listener closes over the position given to this bind call, so it reports the
        // index the holder was last bound to.
        myViewHolder.imageView.setImageResource(itemImages[position]);
        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFunctionality(position);
            }
        });
    }

@Override
public FrameRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // The row root must be an ImageView because MyViewHolder casts itemView directly; RecyclerView
    // adds the row itself, so attachToRoot is false.
    View view = inflater.inflate(R.layout.recycler_item_home_border, viewGroup, false);
    return new FrameRecyclerAdapter.MyViewHolder(view);
}

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

    /**
     * Index to border type: 0 color, 1 dots, 2 gradient, 3 love, 4 texture. Any index of 5 or
     * more, for example a sixth image in itemImages, falls through to default and triggers
     * nothing.
     */
    private void applyFunctionality(int position) {
        switch (position) {
            case 0:
                colorListener.doColorBorder();
                break;
            case 1:
                dotsListener.doDotsBorder();
                break;
            case 2:
                gradListener.doGradBorder();
                break;
            case 3:
                loveListener.doLoveBorder();
                break;
            case 4:
                textureListener.doTextureBorder();
                break;
            default:
                break;
        }
    }
}
