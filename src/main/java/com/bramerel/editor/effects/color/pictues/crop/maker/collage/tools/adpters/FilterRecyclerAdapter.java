/*
 * Lists effect icons from an array of drawable ids and forwards a tap to one of four OnEffect
 * callbacks. The callbacks are all taken from the Context passed to the constructor. Each bound
 * icon gets a click listener carrying its position, and applyFunctionality chooses the callback by
 * that index.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnEffect;

public class FilterRecyclerAdapter extends RecyclerView.Adapter<FilterRecyclerAdapter.MyViewHolder> {

    OnEffect.OnStandardClick standardListener;
    OnEffect.OnAuto autoListener;
    OnEffect.OnOldClick oldListener;
    OnEffect.OnFilterClick filterListener;

    /**
     * Drawable ids in display order; the length sets getItemCount, and the positions must match
     * the switch in applyFunctionality.
     */
    int[] itemImages;
    LayoutInflater inflater;

    public FilterRecyclerAdapter(Context ctx, int[] itemImages) {
        this.itemImages = itemImages;
        inflater = LayoutInflater.from(ctx);
        // The same ctx is cast to each of the four interfaces, so it has to implement all of them
        // or the constructor throws ClassCastException.
        standardListener = (OnEffect.OnStandardClick) ctx;
        autoListener = (OnEffect.OnAuto) ctx;
        oldListener = (OnEffect.OnOldClick) ctx;
        filterListener = (OnEffect.OnFilterClick) ctx;
    }

    @Override
    public int getItemCount() {
        return itemImages.length;
    }

    @Override
    public void onBindViewHolder(FilterRecyclerAdapter.MyViewHolder myViewHolder, final int position) {
        // The listener keeps the position passed to this bind, so a tap reports the index the
        // holder was last bound to.
        myViewHolder.imageView.setImageResource(itemImages[position]);
        myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFunctionality(position);
            }
        });
    }

    @Override
    public FilterRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout's root is cast to ImageView in MyViewHolder, so it must be an ImageView;
        // RecyclerView attaches it, hence attachToRoot false.
        View view = inflater.inflate(R.layout.recycler_item_home_effect, viewGroup, false);
        return new FilterRecyclerAdapter.MyViewHolder(view);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

    /**
     * Index order differs from field order: 0 auto, 1 standard, 2 old, 3 filters. Indexes from 4
     * up reach default, so any extra ids in itemImages show icons that do nothing on tap.
     */
    private void applyFunctionality(int position) {
        switch (position) {
            case 0:
                autoListener.doAuto();
                break;
            case 1:
                standardListener.doStandard();
                break;
            case 2:
                oldListener.doOld();
                break;
            case 3:
                filterListener.doFilters();
                break;
            default:
                break;
        }
    }
}
