/*
 * Lets the user drop sticker images onto a picture and returns a snapshot of the result through
 * the host's OnImageEditing callbacks. onCreateView loads the picture and reads the sticker type
 * from the arguments. onResume adds a banner ad, builds a horizontal adapter and posts a task that
 * fills the adapter from the one asset folder the type selects. A tap in the adapter creates a
 * StickerImageView inside stickerContainer and records it in addedStickers. Done and touches on
 * the container use that list to hide every sticker's controls, and Done then captures
 * stickerContainer as a bitmap.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.StickerImageView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnImageEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickersFragment extends Fragment {

    /**
     * Set in onAttach(Activity); used to run adapter updates and control hiding on the main
     * thread.
     */
    Activity activity;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    StickersAdapter stickersAdapter;
    List<Bitmap> stickerBitmaps;

    ImageView cancelButton, doneButton;
    ImageView mainImageView;
    FrameLayout stickerContainer;
    /**
     * addedSticker is the sticker created most recently; addedStickers holds every sticker added
     * to stickerContainer, in the order they were added.
     */
    StickerImageView addedSticker;
    List<StickerImageView> addedStickers;
    Bitmap originalBitmap, filteredBitmap;
    OnImageEditing editingListener;
    String imagePath;
    TextView labelView;
    /**
     * stickerType picks the asset set, and stickerKey is the tag sent with the result; stickerKey
     * is set only when a known set is loaded.
     */
    String stickerType;
    String stickerKey;

    ImageView adImageView ;
    private LinearLayout fbBaner;
    com.google.android.gms.ads.AdView adMobView;
    private AdView facebookAdView;

    /**
     * Both values go into the arguments bundle, which onCreateView reads, so a fragment made with
     * the empty constructor has no arguments to read.
     */
    public static StickersFragment getInstance(String path, String type) {
        StickersFragment stickersFragment = new StickersFragment();
        Bundle dataBundle = new Bundle();
        dataBundle.putString(Constants.PATH, path);
        dataBundle.putString("sticker_type", type);
        stickersFragment.setArguments(dataBundle);
        return stickersFragment;
    }

    public StickersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a recreated fragment gets a non-null bundle here; it holds the values written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
            stickerType = savedInstanceState.getString("sticker_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.stickers_fragment, container, false);

        cancelButton = fragView.findViewById(R.id.sticker_iv_cancel);
        doneButton = fragView.findViewById(R.id.sticker_iv_done);
        mainImageView = fragView.findViewById(R.id.iv_main_sticker);
        labelView = fragView.findViewById(R.id.txt_sticker_lbl);
        stickerContainer = fragView.findViewById(R.id.image_container_sticker);
        adMobView = fragView.
                findViewById(R.id.adView);
        fbBaner = fragView.findViewById(R.id.fb_baner_lay);
        adImageView = fragView.findViewById(R.id.idImageViewPic);

        imagePath = getArguments().getString(Constants.PATH);
        stickerType = getArguments().getString("sticker_type");


        originalBitmap = Utils.getTempBitmap(imagePath);
        // The main view shows a mutable ARGB_8888 copy; the result Done sends comes from the
        // container snapshot, not from this copy.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImageView.setImageBitmap(filteredBitmap);

        // The layout manager and the adapter are set in onResume, not here.
        recyclerView = fragView.findViewById(R.id.recycler_sticker);

        return fragView;
    }

    /**
     * The adapter and the bitmap list are rebuilt on every resume. addedStickers is made on the
     * first resume only, so it keeps every sticker still in the container.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A failure in ad setup is printed, and the rest of onResume still runs.
        try {
            callFbBanner();
        } catch (Exception e){
            e.printStackTrace();
        }
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        stickerBitmaps = new ArrayList<>();
        stickersAdapter = new StickersAdapter(stickerBitmaps, getContext());
        recyclerView.setAdapter(stickersAdapter);
        if (addedStickers == null) {
            addedStickers = new ArrayList<>();
        }

        // A Handler made without a Looper uses the calling thread's looper, here the main
        // thread's, so the loading below runs on the main thread after onResume returns.
        Handler handler = new Handler();
        handler.post(() -> {
            if (stickerBitmaps.size() > 0) {
                stickerBitmaps.clear();
            }

            // Map the sticker type to the asset set to load
            int key = -1;
            // Switching on a String throws NullPointerException when stickerType is null, so the
            // type has to be in the arguments. An unknown type leaves key at -1, which loads
            // nothing and leaves the label and stickerKey unchanged.
            switch (stickerType) {
                case "Emoji" :
                    key = 0;
                    break;
                case "Flower" :
                    key = 1;
                    break;
                case "Cartoon" :
                    key = 2;
                    break;
                case "Love" :
                    key = 3;
                    break;
                case "Sticker_text" :
                    key = 4;
                    break;
            }

            switch (key){
                case 0:

                    labelView.setText("Emoji Sticker");
                    stickerKey = "emoji";
                    // Emoji files are numbered from 0 (s0 to s9) and the other sets from 1 to 10.
                    // An open that fails ends the loop at the first missing file, so a set with
                    // files 1 to 6 shows six stickers.
                    for (int i = 0; i <= 9; i++) {
                        try (InputStream inputStream = getContext().getAssets().open("emoji/s" + i + ".png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            stickerBitmaps.add(bitmap);
                        } catch (Exception e) {
                            break;
                        }
                    }
                    break;

                case 1:

                    labelView.setText("Flower Sticker");
                    stickerKey = "flower";

                    for (int i = 1; i <= 10; i++) {
                        try (InputStream inputStream = getContext().getAssets().open("flower/flower_" + i + ".png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            stickerBitmaps.add(bitmap);
                        } catch (Exception e) {
                            break;
                        }
                    }
                    break;

                case 2:

                    labelView.setText("Cartoon Sticker");
                    stickerKey = "cartoon";

                    for (int i = 1; i <= 10; i++) {
                        try (InputStream inputStream = getContext().getAssets().open("cartoons/cartoon_" + i + ".png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            stickerBitmaps.add(bitmap);
                        } catch (Exception e) {
                            break;
                        }
                    }
                    break;

                case 3:

                    labelView.setText("Love Sticker");
                    stickerKey = "love";

                    for (int i = 1; i <= 10; i++) {
                        try (InputStream inputStream = getContext().getAssets().open("love/love" + i + ".png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            stickerBitmaps.add(bitmap);
                        } catch (Exception e) {
                            break;
                        }
                    }
                    break;

                case 4:

                    labelView.setText("Text Sticker");
                    stickerKey = "text";

                    for (int i = 1; i <= 10; i++) {
                        try (InputStream inputStream = getContext().getAssets().open("sticker_text/text_" + i + ".png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            stickerBitmaps.add(bitmap);
                        } catch (Exception e) {
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }


            // The task already runs on the main thread, so runOnUiThread runs this at once and
            // tells the adapter that the list was filled.
            activity.runOnUiThread(() -> stickersAdapter.notifyDataSetChanged());
        });

        cancelButton.setOnClickListener(view -> editingListener.onClose());

        // Controls are hidden before the snapshot so that their handles do not appear in the saved
        // image. A click arrives on the main thread, so runOnUiThread runs the hiding at once and
        // keeps that order.
        doneButton.setOnClickListener(view -> {

            activity.runOnUiThread(() -> {
                for (StickerImageView stickerImageView : addedStickers) {
                    stickerImageView.setControlItemsHidden(true);
                }
            });

            // The result is the container's rendering, the picture plus its stickers, tagged with
            // stickerKey.
            filteredBitmap = Utils.getBitmapOfView(stickerContainer);
            editingListener.onDone(filteredBitmap,  stickerKey);
        });


        // A touch down anywhere on the container hides the controls of every added sticker.
        // Returning false leaves the event unconsumed.
        stickerContainer.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                activity.runOnUiThread(() -> {
                    for (StickerImageView stickerImageView : addedStickers) {
                        stickerImageView.setControlItemsHidden(true);
                    }
                });

            }
            return false;
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with callFbBanner in onResume: the banner added there is removed and destroyed
        // here, so repeated resumes do not stack banners.
        fbBaner.removeView(facebookAdView);
        facebookAdView.destroy();
    }


    /**
     * Builds a new Facebook banner inside fbBaner. When it loads, adImageView is shown; when it
     * fails, the AdMob view from the layout is loaded instead.
     */
    private void callFbBanner(){
        facebookAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(facebookAdView);
        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adImageView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                // getView() is null once the fragment's view is gone, so the lookup and the load
                // stay in the try and a failure is only printed.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the type and the path so that onActivityCreated can restore them after recreation.
        outState.putString("sticker_type", stickerType);
        outState.putString(Constants.PATH, imagePath);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnImageEditing, or this cast throws ClassCastException.
        editingListener = (OnImageEditing) context;
    }



    /**
     * Shows the loaded bitmaps, one ImageView per row; tapping a row adds its bitmap to the
     * picture as a new sticker.
     */
    class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.MyViewHolder> {
        List<Bitmap> bitmaps;
        Context context;
        LayoutInflater inflater;

        public StickersAdapter(List<Bitmap> bitmaps, Context context) {
            this.bitmaps = bitmaps;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.stickers_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.thumbnailView.setImageBitmap(bitmaps.get(position));

            holder.thumbnailView.setOnClickListener(view -> {

                try {

                    // Each tap makes a new sticker view, even for the same bitmap, so tapping one
                    // thumbnail twice adds two stickers; each one starts with its controls hidden.
                    addedSticker = new StickerImageView(context);
                    addedSticker.setImageBitmap(bitmaps.get(position));
                    addedSticker.setOwnerId("onex");
                    addedSticker.setControlItemsHidden(true);

                    stickerContainer.addView(addedSticker);
                    // Recording the sticker in addedStickers lets Done and container touches hide
                    // its controls later.
                    addedStickers.add(addedSticker);

                } catch (Exception e) {

                }

            });
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnailView;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The root of stickers_item has to be an ImageView for this cast to succeed.
                thumbnailView = (ImageView) itemView;
            }
        }
    }

}
