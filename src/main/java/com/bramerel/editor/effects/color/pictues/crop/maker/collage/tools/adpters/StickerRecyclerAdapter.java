/*
 * Shows sticker-category icons from an array of drawable ids and turns a tap into a call on one of
 * five OnSticker callbacks. The constructor takes every callback from the same Context, which must
 * implement all five interfaces. Binding sets the icon and attaches a click listener that sends
 * the bound position to applyFunctionality, which selects the callback by index.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnSticker;

//sticker adapter
public class StickerRecyclerAdapter extends RecyclerView.Adapter<StickerRecyclerAdapter.MyViewHolder> {

    OnSticker.OnEmojiClick emojiListener;
    OnSticker.OnFlowerClick flowerListener;
    OnSticker.OnLoveClick loveListener;
    OnSticker.OnStickerText stickerTextListener;
    OnSticker.OnCartoonClick cartoonListener;

    /**
     * Drawable ids in display order; the array length is the item count, and positions map to
     * actions only through the switch in applyFunctionality.
     */
    int[] itemImages;
    LayoutInflater inflater;

    public StickerRecyclerAdapter(Context ctx, int[] itemImages) {
        this.itemImages = itemImages;
        inflater = LayoutInflater.from(ctx);
        // Each cast targets the same ctx, so it must implement all five interfaces; a missing one
        // throws ClassCastException and the adapter is never built.
        emojiListener = (OnSticker.OnEmojiClick) ctx;
        flowerListener = (OnSticker.OnFlowerClick) ctx;
        loveListener = (OnSticker.OnLoveClick) ctx;
        stickerTextListener = (OnSticker.OnStickerText) ctx;
        cartoonListener = (OnSticker.OnCartoonClick) ctx;

    }

    @Override
    public int getItemCount() {
        return itemImages.length;
    }

    @Override
    public void onBindViewHolder(StickerRecyclerAdapter.MyViewHolder myViewHolder, final int position) {
        // The click handler captures the position of this bind, so a tap reports the index the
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
    public StickerRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // MyViewHolder casts the row root to ImageView, so the sticker row layout must have an
        // ImageView root; attachToRoot is false because RecyclerView adds the row.
        View view = inflater.inflate(R.layout.recycler_item_home_sticker, viewGroup, false);
        return new StickerRecyclerAdapter.MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

    /**
     * Index order differs from field order: 0 emoji, 1 flower, 2 cartoon, 3 love, 4 sticker text.
     * Positions 5 and above reach default, so a sixth image in itemImages would show but do
     * nothing on tap.
     */
    private void applyFunctionality(int position) {
        switch (position) {
            case 0:
                emojiListener.doEmoji();
                break;
            case 1:
                flowerListener.doFlower();
                break;
            case 2:
                cartoonListener.doCartoon();
                break;
            case 3:
                loveListener.doLove();
                break;
            case 4:
                stickerTextListener.doStickerText();
                break;
            default:
                break;
        }
    }
}
