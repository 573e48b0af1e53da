/*
 * Shows a picture loaded from a temporary path, lets the user pick a filter from a horizontal row
 * of thumbnails, and returns the result through the host's OnImageEditing callbacks. onCreateView
 * loads the picture and keeps an untouched original beside a mutable working copy. onStart sets up
 * a banner ad, an empty thumbnail adapter and a background thread that fills that adapter. A tap
 * on a thumbnail goes through the inner adapter to setFilter, which replaces the working copy
 * shown in the main view. The fragment has to be built with getInstance so that its arguments hold
 * the path, and its host has to implement OnImageEditing.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters.StandardFilterPack;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters.ThumbnailItem;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.filters.ThumbnailsManager;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnImageEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class StandardFilterFragment extends Fragment {

    /**
     * adImageView is made visible when the Facebook banner loads; adMobView is the fallback banner
     * that is loaded when the Facebook one reports an error.
     */
    ImageView adImageView ;
    private LinearLayout fbBaner;
    com.google.android.gms.ads.AdView adMobView;
    private AdView facebookAdView;
    Activity activity;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter thumbnailAdapter;
    /**
     * This is the list the adapter displays; onStart replaces it, and it is filled only on the
     * main thread from prepareRecyclerData.
     */
    private List<ThumbnailItem> thumbnailItemList;
    private Bitmap mBitmapThumb;

    ImageView cancelButton, doneButton;
    ImageView mainImageView;
    /**
     * originalBitmap is never altered here; filteredBitmap is what the main view shows and what
     * Done hands back.
     */
    Bitmap originalBitmap, filteredBitmap;
    OnImageEditing editingListener;
    String imagePath;


    /**
     * The path goes into the arguments bundle under Constants.PATH, and onCreateView reads it from
     * there, so a fragment made with the empty constructor has no arguments to read.
     */
    public static StandardFilterFragment getInstance(String path) {
        StandardFilterFragment standardFilterFragment = new StandardFilterFragment();
        Bundle dataBundle = new Bundle();
        dataBundle.putString(Constants.PATH, path);
        standardFilterFragment.setArguments(dataBundle);
        return standardFilterFragment;
    }

    public StandardFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a recreated fragment gets a non-null bundle here; it holds the path written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.standard_filter_fragment, container, false);

        cancelButton = fragView.findViewById(R.id.stand_filter_iv_cancel);
        doneButton = fragView.findViewById(R.id.stand_filter_iv_done);
        mainImageView = fragView.findViewById(R.id.iv_main_stand_filter);
        adMobView = fragView.
                findViewById(R.id.adView);
        fbBaner = fragView.findViewById(R.id.fb_baner_lay);
        adImageView = fragView.findViewById(R.id.idImageViewPic);

        imagePath = getArguments().getString(Constants.PATH);
        originalBitmap = Utils.getTempBitmap(imagePath);
        // The main view gets a mutable ARGB_8888 copy, so the original bitmap object is never
        // shown or changed.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImageView.setImageBitmap(filteredBitmap);

        recyclerView = fragView.findViewById(R.id.recycler_stand_filter);
        // Thumbnails scroll sideways; the adapter is attached later, in onStart.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPosition(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);


        return fragView;
    }

    private void callFbBanner(){
        // Each call makes a new banner view and adds it to fbBaner; onStop removes and destroys
        // the one held in facebookAdView, so every call must pair with a stop.
        facebookAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(facebookAdView);
        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adImageView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a Facebook error the AdMob view from the layout is loaded instead. getView()
                // returns null once the fragment has no view, so the lookup and the load sit in
                // the try and a failure is only printed.
                try {
                    adMobView = getView()
                            .findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adMobView.loadAd(adRequest);

                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookAdView.loadAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A failure in ad setup is printed and does not stop the thumbnail and button setup
            // below.
            callFbBanner();
        } catch (Exception e){
            e.printStackTrace();
        }
        // This runs on every start. Each time, a new banner is added to fbBaner (onStop takes the
        // last one out) and a fresh adapter is built, so the highlight returns to the first
        // thumbnail.
        thumbnailItemList = new ArrayList<>();
        thumbnailAdapter = new ThumbnailsAdapter(getContext(), thumbnailItemList);
        recyclerView.setAdapter(thumbnailAdapter);
        prepareRecyclerData();

        // Both buttons report to the host listener that onAttach(Context) sets.
        cancelButton.setOnClickListener(view -> editingListener.onClose());

        doneButton.setOnClickListener(view -> {

            // Done sends the working copy tagged "standard_filter"; the original, with an empty
            // tag, is sent only if the working copy is null.
            if (filteredBitmap != null) {
                editingListener.onDone(filteredBitmap, "standard_filter");
            } else {
                editingListener.onDone(originalBitmap, "");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the banner added by the matching onStart and releases it; without this, each
        // start would stack another banner in fbBaner.
        fbBaner.removeView(facebookAdView);
        facebookAdView.destroy();
    }

    /**
     * Builds the thumbnails on a background thread. All items share one sample bitmap, and
     * processThumbs renders the filtered versions before the list is filled on the main thread.
     * The context is taken here, since the fragment may be detached before the thread runs.
     */
    private void prepareRecyclerData() {
        final Context context = getContext();

        Runnable runnable = () -> {
            // The row holds one normal item plus one item per filter in the pack; with 12 filters
            // it shows 13 thumbnails.
            mBitmapThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.sample1);
            List<ThumbnailItem> thumbs;

            // The thumb queue belongs to the class, not to this fragment, so one thread at a time
            // fills and renders it. Clearing it first stops a repeated start from doubling the
            // items.
            synchronized (ThumbnailsManager.class) {
                ThumbnailsManager.clearThumbs();

                // The first item has no filter and carries the normal label; it sits at position
                // 0, which is the adapter's starting selection.
                ThumbnailItem normalThumbItem = new ThumbnailItem();
                normalThumbItem.image = mBitmapThumb;
                normalThumbItem.filterName = context.getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(normalThumbItem);

                List<Filter> filterList = StandardFilterPack.getFilterPack(context);

                for (Filter filter : filterList) {
                    ThumbnailItem thumbnailItem = new ThumbnailItem();
                    thumbnailItem.image = mBitmapThumb;
                    thumbnailItem.filter = filter;
                    thumbnailItem.filterName = filter.getName();

                    ThumbnailsManager.addThumb(thumbnailItem);
                }
                // processThumbs is called inside the lock, so no other thread can clear or add to
                // the shared queue while it renders.
                thumbs = ThumbnailsManager.processThumbs(context);
            }
            // The adapter's list is changed and announced on the main thread only. activity is
            // set in onAttach(Activity).
            activity.runOnUiThread(() -> {
                thumbnailItemList.clear();
                thumbnailItemList.addAll(thumbs);
                thumbnailAdapter.notifyDataSetChanged();
            });
        };

        new Thread(runnable).start();

    }

    private void setFilter(Filter filter) {
        // Each filter runs on a fresh copy of the original, so picks do not stack: choosing filter
        // A and then filter B shows only B applied to the original.
        filteredBitmap = filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        mainImageView.setImageBitmap(filteredBitmap);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Stores the path so that onActivityCreated can read it back after recreation.
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnImageEditing, or this cast throws ClassCastException.
        // super.onAttach(context) also calls onAttach(Activity) when the host is an activity, and
        // that is where activity gets set.
        editingListener = (OnImageEditing) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * Binds thumbnail items to rows and tracks which row is highlighted. Its list is the
     * fragment's own list, so changes made there show after notifyDataSetChanged.
     */
    public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {

        private List<ThumbnailItem> thumbnailItemList;
        private Context mContext;
        /**
         * Starts at 0, so the first item, the unfiltered one, stays highlighted until another item
         * is tapped.
         */
        private int selectedIndex = 0;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail, selectedIcon;
            TextView filterNameLabel;
            RelativeLayout container;

            public MyViewHolder(View view) {
                super(view);
                // The root of thumbnail_item is cast to RelativeLayout, so that layout's root has
                // to be one.
                container = (RelativeLayout) view;
                thumbnail = view.findViewById(R.id.thumbnail);
                filterNameLabel = view.findViewById(R.id.filter_name);
                selectedIcon = view.findViewById(R.id.iv_select);
            }
        }

        public ThumbnailsAdapter(Context mContext, List<ThumbnailItem> thumbnailItemList) {
            this.mContext = mContext;
            this.thumbnailItemList = thumbnailItemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.thumbnail_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
            holder.thumbnail.setImageBitmap(thumbnailItem.image);

            // A tap records the position, applies that item's filter to the main image and rebinds
            // every row, which moves the highlight off the old row.
            holder.thumbnail.setOnClickListener(view -> {
                selectedIndex = position;
                setFilter(thumbnailItem.filter);
                notifyDataSetChanged();
            });

            holder.filterNameLabel.setText(thumbnailItem.filterName);

            // Both branches set all three views because rows are recycled; without the else
            // branch, a row bound as selected would keep its highlight when it is reused for
            // another position.
            if (selectedIndex == position) {
                holder.filterNameLabel.setTextColor(ContextCompat.getColor(mContext, R.color.filter_label_selected));
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.filter_label_selected_back));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.filterNameLabel.setTextColor(ContextCompat.getColor(mContext, R.color.filter_label_normal));
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.filter_label_normal_back));
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return thumbnailItemList.size();
        }
    }


}
