/*
 * Shows one image loaded from a temp path and lets a seek bar apply a vignette to it, then reports
 * the result to the host activity. getInstance stores the path in the arguments, onAttach takes
 * the host as the OnImageEditing callback, and onCreateView binds the views. onStart loads the
 * bitmap once, wires the seek bar and buttons, and starts a banner ad that onStop tears down. Each
 * seek change rebuilds editedBitmap from originalBitmap, and the done or cancel button hands
 * editedBitmap or a close to the host.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnImageEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

public class VignetteFragment extends Fragment {

    ImageView cancelButton, doneButton, previewImage;
    Bitmap originalBitmap, editedBitmap;
    String path;
    private int vignetteeFinal;
    private int brightnessFinal;
    SeekBar seekBar;
    TextView progressText;
    OnImageEditing editingListener;

    private LinearLayout fbBaner;
    com.google.android.gms.ads.AdView adView;
    AdView fbAdView;
    ImageView picImage;

    /**
     * Builds a new banner on every onStart and adds it to fbBaner; onStop removes and destroys it,
     * so starts and stops must stay paired. A null activity throws here, and onStart catches and
     * prints that.
     */
    private void callFbBanner() {
        fbAdView = new AdView(VignetteFragment.this.getActivity(),
                VignetteFragment.this.getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner when the Facebook banner fails
                try {
                    // getView() is null once the view is gone; the resulting exception is caught
                    // below and only printed.
                    adView = (com.google.android.gms.ads.AdView) VignetteFragment.this.getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // picImage stays as laid out until a banner has actually loaded.
                picImage.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Request an ad
        fbAdView.loadAd();

    }


    public VignetteFragment() {
        // Required empty public constructor
    }


    /**
     * Use this instead of the constructor: the framework keeps the arguments bundle across
     * re-creation, and onStart reads the path back from it.
     */
    public static VignetteFragment getInstance(String imagePath) {
        VignetteFragment vignetteFrag = new VignetteFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, imagePath);
        vignetteFrag.setArguments(bundle);
        return vignetteFrag;
    }

    /**
     * Filters a fresh mutable ARGB_8888 copy of originalBitmap, so each call shows one vignette of
     * the given strength instead of stacking on earlier results; sliding from 40 back to 10 gives
     * a plain strength-10 image.
     */
    private void onVignetteChanged(int vignette) {

        Filter filter = new Filter();
        filter.addSubFilter(new VignetteSubfilter(getContext(), vignette));
        editedBitmap = filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        previewImage.setImageBitmap(editedBitmap);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the path that onSaveInstanceState stored; onStart later reassigns it from the
        // arguments anyway.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnImageEditing, or this cast throws ClassCastException
        // during attach.
        editingListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views; the bitmap and listeners are set up in onStart, which runs after the
        // view exists.
        View rootView = inflater.inflate(R.layout.vignette_fragment, container, false);
        cancelButton = rootView.findViewById(R.id.vignette_iv_cancel);
        doneButton = rootView.findViewById(R.id.vignette_iv_done);
        previewImage = rootView.findViewById(R.id.iv_main_vignette);
        seekBar = rootView.findViewById(R.id.seek_vignette);
        progressText = rootView.findViewById(R.id.tv_vignette_progress);

        adView =  rootView.findViewById(R.id.adView);
        fbBaner = rootView.findViewById(R.id.fb_baner_lay);
        picImage = rootView.findViewById(R.id.idImageViewPic);

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.PATH, path);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ad failures are printed and ignored so that the editor setup below still runs.
        try {
            callFbBanner();

        }catch (Exception e)
        {
            e.printStackTrace();
        }


        // Needs the arguments that getInstance sets; without them getArguments() returns null.
        path = getArguments().getString(Constants.PATH);
        // Loaded on the first start only, so a vignette applied before a stop is kept.
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(path);
            editedBitmap = originalBitmap;
        }
        previewImage.setImageBitmap(editedBitmap);
        // Registered again on each start, replacing the previous listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label appears while the bar moves and hides when the touch ends. It shows
                // the raw progress, which is also the vignette strength; fromUser is ignored, so
                // programmatic changes filter too.
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(String.valueOf(progress));
                onVignetteChanged(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressText.getVisibility() == View.VISIBLE) {
                    progressText.setVisibility(View.GONE);
                }
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingListener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editedBitmap starts as originalBitmap, so an untouched image is still reported
                // with the "vignette" tag; an empty tag is sent only when editedBitmap is null.
                if (editedBitmap != null)
                    editingListener.onDone(editedBitmap,"vignette");
                else editingListener.onDone(originalBitmap, "");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the banner added in this start's callFbBanner, so the next onStart can add a new
        // one without stacking views.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }
}
