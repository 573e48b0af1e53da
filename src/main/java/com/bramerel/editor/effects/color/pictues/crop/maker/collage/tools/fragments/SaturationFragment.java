/*
 * Changes the saturation of a picture loaded from the path in the fragment arguments using a seek
 * bar, previews each value, and returns the result through the host's OnImageEditing callbacks.
 * onStart loads the bitmap once and wires the seek bar and the buttons. Every progress change goes
 * through onSaturationChanged, which rebuilds filteredBitmap from originalBitmap. The banner ad
 * built in onStart is torn down in onStop.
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
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.text.DecimalFormat;

public class SaturationFragment extends Fragment {

    ImageView cancelButton;

    ImageView doneButton;

    ImageView previewImage;

    SeekBar seekBar;

    TextView progressText;

    /**
     * Google banner from the layout, loaded only after the Facebook banner reports an error.
     */
    com.google.android.gms.ads.AdView adView;
    private LinearLayout fbBaner;
    AdView fbAdView;
    ImageView adImage;

    /**
     * Creates a Facebook banner inside fb_baner_lay each time onStart runs; onStop removes and
     * destroys it. A successful load reveals adImage, and an error falls back to the Google
     * banner.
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
                adImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                try {
                    // getView() is null once the view is gone; the catch covers that case.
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

    OnImageEditing listener;

    String imagePath;
    Bitmap originalBitmap;
    /**
     * Result of the latest adjustment. It is the same object as originalBitmap until the seek bar
     * first moves.
     */
    Bitmap filteredBitmap;

    private float saturationFinal;

    /**
     * The path is stored in the arguments Bundle, which survives recreation of the fragment by the
     * framework.
     */
    public static SaturationFragment getInstance(String path) {
        SaturationFragment fragment = new SaturationFragment();
        Bundle args = new Bundle();
        args.putString(Constants.PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnImageEditing, or this cast throws ClassCastException.
        listener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.saturation_fragment, container, false);
        cancelButton = view.findViewById(R.id.saturation_iv_cancel);
        doneButton = view.findViewById(R.id.saturation_iv_done);
        previewImage = view.findViewById(R.id.iv_main_saturation);
        seekBar = view.findViewById(R.id.seek_saturation);
        progressText = view.findViewById(R.id.tv_saturation_progress);
        adView = view.findViewById(R.id.adView);
        fbBaner = view.findViewById(R.id.fb_baner_lay);
        adImage = view.findViewById(R.id.idImageViewPic);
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


        // Getting image path from arguments
        Bundle arguments = getArguments();
        // Loaded on the first start only, so a restart shows the earlier adjustment again.
        imagePath = arguments.getString(Constants.PATH);
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            filteredBitmap = originalBitmap;
        }

        previewImage.setImageBitmap(filteredBitmap);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value label appears on any progress change and is hidden again when a touch
                // on the bar ends.
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                // Progress maps linearly to the saturation factor. Progress 15 gives 1.5, which
                // the ##.## pattern shows as 1.5; progress 0 gives 0, shown as 0.
                float saturationValue = progress * 0.1f;
                progressText.setText(new DecimalFormat("##.##").format(saturationValue));
                // fromUser is not checked, so changes made from code are applied too. Each change
                // filters the full-size image on the thread that delivers the callback.
                onSaturationChanged(saturationValue);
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
                // Cancel closes the editor through the host without returning any bitmap.
                listener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original goes back with an empty tag only if filteredBitmap is null;
                // otherwise the adjusted bitmap is tagged saturation.
                if (filteredBitmap != null) {
                    listener.onDone(filteredBitmap, "saturation");
                } else {
                    listener.onDone(originalBitmap, "");
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes callFbBanner; the next onStart builds a new banner.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }

    /**
     * Builds a one-subfilter Filter and runs it on a fresh mutable copy of originalBitmap, so
     * values replace each other rather than stack. Moving to 1.5 and then to 0.5 gives 0.5 applied
     * to the original, not on top of 1.5. If anything throws, filteredBitmap and the preview keep
     * their previous value.
     */
    private void onSaturationChanged(float saturationValue) {
        try {
            Filter saturationFilter = new Filter();
            saturationFilter.addSubFilter(new SaturationSubfilter(saturationValue));
            filteredBitmap = saturationFilter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
            previewImage.setImageBitmap(filteredBitmap);
        } catch (Exception e) {
        }
    }
}
