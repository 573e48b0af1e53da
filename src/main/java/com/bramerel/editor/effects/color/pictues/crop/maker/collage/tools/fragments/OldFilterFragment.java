/*
 * Shows a picture loaded from the path in the fragment arguments, lists a pack of filters as a
 * horizontal strip of thumbnails, and previews the chosen filter applied to the picture.
 * onCreateView loads the bitmap and a mutable working copy. onStart fills the list in a posted
 * task, applies the selected filter and wires Cancel and Done to the host's OnImageEditing
 * callbacks. The inner adapter and setFilter share selectedIndex, filteredBitmap and the preview
 * view, so one tap updates the highlight, the preview and the result together. A banner ad is
 * built in onStart and torn down in onStop.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters.FilterItem;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters.OldFilterPack;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnImageEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class OldFilterFragment extends Fragment {

    private Bitmap mBitmapThumb;

    ImageView cancelButton;

    ImageView doneButton;

    RecyclerView recyclerView;

    ImageView previewImage;

    /**
     * Google banner from the layout, requested only when the Facebook banner reports an error.
     */
    com.google.android.gms.ads.AdView adView;
    private LinearLayout fbBaner;
    AdView fbAdView;
    ImageView adImage;

    /**
     * Builds a new Facebook banner on every call and adds it to the fb_baner_lay container. onStop
     * removes and destroys it, so each onStart starts from a fresh banner. getActivity() is
     * dereferenced here, and onStart catches whatever this throws.
     */
    private void callFbBanner() {
        /* Facebook Banner */
        fbAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The idImageViewPic view becomes visible only after the Facebook ad has loaded.
                adImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    // On failure the Google banner is loaded instead. getView() is null once the
                    // view is gone, and the catch absorbs the resulting exception.
                    adView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        fbAdView.loadAd();
    }

    RecyclerView.LayoutManager layoutManager;
    OldFilterAdapter filterAdapter;
    List<FilterItem> filterItems;

    /**
     * Index into filterItems of the highlighted filter, starting at 0. The adapter writes it on a
     * tap; each bind and the task posted in onStart read it.
     */
    private int selectedIndex;

    OnImageEditing listener;

    String imagePath;
    Bitmap originalBitmap;
    /**
     * Latest output of setFilter; Done hands this to the listener.
     */
    Bitmap filteredBitmap;

    /**
     * The path travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static OldFilterFragment getInstance(String path) {
        OldFilterFragment fragment = new OldFilterFragment();
        Bundle args = new Bundle();
        args.putString(Constants.PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the path after recreation; onCreateView has already read the same key from the
        // arguments.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnImageEditing, or this cast throws ClassCastException
        // on attach.
        listener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.old_filter_fragment, container, false);
        cancelButton = view.findViewById(R.id.old_filter_iv_cancel);
        doneButton = view.findViewById(R.id.old_filter_iv_done);
        previewImage = view.findViewById(R.id.iv_main_old_filter);
        adView = view.findViewById(R.id.adView);
        fbBaner = view.findViewById(R.id.fb_baner_lay);
        adImage = view.findViewById(R.id.idImageViewPic);
        // Getting image path from arguments
        Bundle arguments = getArguments();
        // getArguments() returns null unless the fragment was built through getInstance.
        imagePath = arguments.getString(Constants.PATH);
        originalBitmap = Utils.getTempBitmap(imagePath);
        // Starts from a mutable full-size copy, so Done returns a usable bitmap even before the
        // first filter is applied.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        previewImage.setImageBitmap(originalBitmap);

        // Starts empty. onStart fills this same list object, which the adapter holds by reference.
        filterItems = new ArrayList<FilterItem>();
        recyclerView = view.findViewById(R.id.recycler_old_filter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        /* Facebook Banner */
        try {
            callFbBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }


        final Handler handler = new Handler();
        // A new adapter is built on each start but shares the one filterItems list, so it sees
        // whatever the posted task adds.
        filterAdapter = new OldFilterAdapter(filterItems, getContext());
        recyclerView.setAdapter(filterAdapter);

        // The Handler is created in onStart on the main thread, so this task runs there after
        // onStart returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a second onStart does not append the whole pack again.
                if (filterItems.size() > 0) filterItems.clear();
                for(Filter filter : OldFilterPack.getFilterList()) {
                    FilterItem item = new FilterItem(filter, filter.getName());
                    filterItems.add(item);
                }
                // If the fragment was detached before the task ran, the task stops here and skips
                // the refresh and the preview.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterAdapter.notifyDataSetChanged();
                    }
                });

                // Assumes the pack holds at least one filter; an empty list would throw here.
                // The selected filter (index 0 at first) is previewed and kept for Done, so the
                // highlighted thumbnail, the preview and the result agree, also after a restart.
                FilterItem item = filterItems.get(selectedIndex);
                Filter filter = item.getmFilter();
                // setFilter filters a fresh mutable copy, so originalBitmap itself is never
                // passed to processFilter.
                setFilter(filter);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the editor through the host without returning any bitmap.
                listener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filteredBitmap is null only if Bitmap.copy or the filter returned null. In that
                // case the original is sent with an empty tag instead of old_filter.
                if (filteredBitmap != null) {
                    listener.onDone(filteredBitmap, "old_filter");
                } else {
                    listener.onDone(originalBitmap, "");
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // This undoes callFbBanner from onStart; a later onStart builds a new banner.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }

    /**
     * Being a non-static inner class lets the adapter read and write the fragment's selectedIndex
     * and call setFilter and getResources.
     */
    class OldFilterAdapter extends RecyclerView.Adapter<OldFilterAdapter.MyViewHolder> {
        List<FilterItem> items;
        LayoutInflater inflater;
        Context context;

        public OldFilterAdapter(List<FilterItem> items, Context context) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.old_filter_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final FilterItem item = items.get(position);
            final Filter filter = item.getmFilter();
            final String filterName = item.getmFilterName();
            // Every thumbnail shows the bundled sample1 drawable, decoded and filtered again on
            // each bind. The copy gives processFilter a mutable ARGB_8888 bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample1);
            holder.thumbnail.setImageBitmap(filter.processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true)));

            holder.nameText.setText(filterName);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. notifyDataSetChanged rebinds every row,
                    // so both the old and the new highlight are redrawn.
                    selectedIndex = position;
                    setFilter(filter);
                    notifyDataSetChanged();
                }
            });

            // Both branches set all three properties because recycled holders keep the styling of
            // the row they showed before.
            if (selectedIndex == position) {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.filter_label_selected));
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.filter_label_selected_back));
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.filter_label_normal));
                holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.filter_label_normal_back));
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            ImageView thumbnail;
            TextView nameText;
            ImageView selectIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The root of old_filter_item must be a RelativeLayout, or this cast throws.
                container = (RelativeLayout) itemView;
                thumbnail = itemView.findViewById(R.id.old_thumbnail);
                nameText = itemView.findViewById(R.id.old_filter_name);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }
        }
    }

    /**
     * Each call filters a fresh mutable copy of originalBitmap, so filters replace each other
     * instead of stacking. For example, choosing filter 2 and then filter 5 shows only filter 5
     * applied to the original.
     */
    public void setFilter(Filter filter) {
        filteredBitmap = filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        previewImage.setImageBitmap(filteredBitmap);
    }
}
