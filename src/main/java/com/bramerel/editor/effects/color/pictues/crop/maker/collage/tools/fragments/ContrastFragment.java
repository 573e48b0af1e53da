/*
 * Shows an image with a seek bar that changes its contrast, and hands the result back to the host
 * activity through OnImageEditing. getInstance puts the image path in the arguments, and onStart
 * reads it, loads the bitmap once and sets up the listeners. Each slider move turns the progress
 * into a contrast factor and filters a fresh copy of originalBitmap. A banner ad is created and
 * added in every onStart, then removed and destroyed in every onStop. If the banner fails, a
 * Google banner is loaded in its place.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;

import java.text.DecimalFormat;

public class ContrastFragment extends Fragment {

    ImageView cancelIcon, doneIcon, mainImage;
    SeekBar seekBar;
    TextView progressText;
    String imagePath;
    Bitmap originalBitmap, filteredBitmap;
    OnImageEditing editingListener;
    /**
     * Holds the last factor taken from the slider; it is used for the label and passed to
     * onContrastChanged.
     */
    private float contrastFinal = 0;
    private LinearLayout fbBaner;
    /**
     * The Google banner, loaded only when the other banner reports an error. It is looked up in
     * onCreateView and again in onError.
     */
    private com.google.android.gms.ads.AdView adView;
    /**
     * Created in callFbBanner on each start, then removed from fbBaner and destroyed in onStop.
     */
    AdView fbAdView;
    /**
     * Made visible once the banner ad has loaded.
     */
    ImageView picView;

    private void callFbBanner() {

        // Each call makes a new banner and adds it to fbBaner. onStop removes it, so each start
        // and stop pair holds a single banner.
        fbAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the Google banner when the Facebook banner fails.
                try {

                    // getView() is read only when the error arrives, and any exception on this
                    // path is caught below and printed.
                    adView = getView().findViewById(R.id.adView);

                    AdRequest adRequest = new AdRequest.Builder().build();

                    adView.loadAd(adRequest);


                } catch (Exception e) {

                    e.printStackTrace();

                }


            }

            @Override
            public void onAdLoaded(Ad ad) {
                picView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous, and the listener above runs when it completes or fails.
        fbAdView.loadAd();

    }


    /**
     * Stores the image path under Constants.PATH in the arguments for onStart to read. A fragment
     * built any other way has no arguments.
     */
    public static ContrastFragment getInstance(String imagePath) {
        ContrastFragment contrastFragment = new ContrastFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, imagePath);
        contrastFragment.setArguments(bundle);
        return contrastFragment;
    }

    /**
     * Filters a new mutable copy of originalBitmap each time, so factors do not stack. For
     * example, moving from 1.5 to 1.2 applies 1.2.
     */
    private void onContrastChanged(float contrast) {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ContrastSubFilter(contrast));
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        filteredBitmap = myFilter.processFilter(filteredBitmap);
        mainImage.setImageBitmap(filteredBitmap);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnImageEditing, or this cast throws ClassCastException.
        editingListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.contrast_fragment, container, false);

        cancelIcon = view.findViewById(R.id.contrast_iv_cancel);
        doneIcon = view.findViewById(R.id.contrast_iv_done);
        mainImage = view.findViewById(R.id.iv_main_contrast);
        seekBar = view.findViewById(R.id.seek_contrast);
        progressText = view.findViewById(R.id.tv_contrast_progress);

        adView = view.findViewById(R.id.adView);
        fbBaner = view.findViewById(R.id.fb_baner_lay);
        picView = view.findViewById(R.id.idImageViewPic);


        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();


        try {

            // Wrapped so that an error while creating the banner does not stop the image and
            // listeners below from being set up.
            callFbBanner();

        } catch (Exception e) {

            e.printStackTrace();
        }


        Bundle bundle = getArguments();
        // getArguments() must be non-null, as getInstance ensures. The image is loaded on the
        // first start only, so an edit made before a stop is shown again.
        imagePath = bundle.getString(Constants.PATH);

        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            filteredBitmap = originalBitmap;
        }
        mainImage.setImageBitmap(filteredBitmap);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressText.getVisibility() == View.GONE)
                    progressText.setVisibility(View.VISIBLE);

                // Maps progress to a contrast factor starting at 1.0.
                contrastFinal = (progress + 10) * .1f;

                DecimalFormat decimalFormat = new DecimalFormat("##.##");
                // Example: progress 0 gives (0+10)*0.1 = 1.0, shown as "1". Progress 13 gives a
                // float near 1.3, which the "##.##" pattern rounds and shows as "1.3".
                progressText.setText(decimalFormat.format(contrastFinal));
                onContrastChanged(contrastFinal);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value label is visible only while the progress is changing.
                if (progressText.getVisibility() == View.VISIBLE)
                    progressText.setVisibility(View.GONE);
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingListener.onClose();
            }
        });

        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the slider was never moved, filteredBitmap is the same object as
                // originalBitmap, so the unedited image is reported with the "contrast" tag.
                if (filteredBitmap != null)
                    editingListener.onDone(filteredBitmap, "contrast");
                else
                    editingListener.onDone(originalBitmap, "");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the banner before destroying it leaves fbBaner empty for the next onStart,
        // which adds a fresh banner.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }
}
