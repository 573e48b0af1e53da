/*
 * Backs an AdapterView of device images held as CustomGallery records, loading each thumbnail from
 * its sdcardPath through Universal Image Loader and tracking a per-item isSeleted flag. addAll
 * replaces the contents and clear empties them, each followed by notifyDataSetChanged so the view
 * redraws. selectAll, changeSelection and the query methods read or write the flags in place on
 * the shared list. getView recycles rows through a ViewHolder stored as the view's tag, which
 * changeSelection relies on to reach the selection indicator.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.CustomGallery;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater infalter;
    /**
     * Starts empty, so getCount is 0 and every query method answers for an empty list until addAll
     * is called.
     */
    private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
    ImageLoader imageLoader;

    /**
     * Read in getView both when a row is inflated, to show or hide the indicator, and when
     * binding, to update its selected state.
     */
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context c, ImageLoader imageLoader) {
        infalter = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
        this.imageLoader = imageLoader;
    }

    /**
     * Drops both the disc and the memory cache of the shared ImageLoader, so later thumbnails are
     * decoded again from their files.
     */
    public void clearCache() {
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    /**
     * Indicator visibility is decided only when a row is first inflated, so this must be set
     * before rows are created; recycled rows keep their earlier visibility.
     */
    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    /**
     * Updates every record's flag and then notifies, so visible rows rebind and their indicators
     * reflect the new state.
     */
    public void selectAll(boolean selection) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).isSeleted = selection;
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unselected item; an empty list has no such item, so the result is true.
     */
    public boolean isAllSelected() {
        boolean isAllSelected = true;

        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isSeleted) {
                isAllSelected = false;
                break;
            }
        }

        return isAllSelected;
    }

    /**
     * Stops at the first selected item; an empty list returns false.
     */
    public boolean isAnySelected() {
        boolean isAnySelected = false;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSeleted) {
                isAnySelected = true;
                break;
            }
        }

        return isAnySelected;
    }

    /**
     * Returns a new list holding the same record objects, so flag changes made through the adapter
     * are visible in it.
     */
    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSeleted) {
                dataT.add(data.get(i));
            }
        }

        return dataT;
    }

    /**
     * Replaces rather than appends; if files is null, ArrayList.addAll throws
     * NullPointerException, which is caught here, leaving the list already cleared and the view
     * still notified.
     */
    public void addAll(ArrayList<CustomGallery> files) {

        try {
            this.data.clear();
            this.data.addAll(files);

        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Flips the flag for position and updates the indicator directly, without
     * notifyDataSetChanged; v must be a row returned by getView, since its tag is cast to
     * ViewHolder.
     */
    public void changeSelection(View v, int position) {

        if (data.get(position).isSeleted) {
            data.get(position).isSeleted = false;
        } else {
            data.get(position).isSeleted = true;
        }

        ((ViewHolder) v.getTag()).selectedIndicator.setSelected(data.get(position).isSeleted);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever addAll or clear changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means a fresh row, which gets a new holder saved as its tag;
        // otherwise the holder stored on the recycled row is reused.
        if (convertView == null) {

            convertView = infalter.inflate(R.layout.gallery_item, null);
            holder = new ViewHolder();
            holder.thumbnail = convertView
                    .findViewById(R.id.imgQueue);
            holder.selectedIndicator = convertView.findViewById(R.id.imgQueueMultiSelected);

            if (isActionMultiplePick) {
                holder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIndicator.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.thumbnail.setTag(position);

        try {

            imageLoader.displayImage("file://" + data.get(position).sdcardPath, holder.thumbnail, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shows the no_media drawable while loading, so a recycled row does not keep
                    // showing the previous item's thumbnail.
                    holder.thumbnail.setImageResource(R.drawable.no_media);
                    super.onLoadingStarted(imageUri, view);
                }

            });


            if (isActionMultiplePick) {
                holder.selectedIndicator.setSelected(data.get(position).isSeleted);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView thumbnail;
        ImageView selectedIndicator;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

}
