/*
 * Lets the user brighten or darken a photo with a seek bar and hands the result to the host
 * through OnImageEditing. onStart loads the photo once, wires the seek bar and buttons, and adds a
 * Facebook banner that onStop destroys, with an AdMob banner requested if it fails. Each seek bar
 * change calls onExposureChaged, which starts from a fresh copy of originalBitmap, so changes
 * never stack and resultBitmap reflects only the latest position.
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

import java.text.DecimalFormat;

public class ExposureFragment extends Fragment {

    String imagePath;
    Bitmap resultBitmap, originalBitmap;
    /**
     * Last seek bar position applied.
     */
    private float exposureFinal;
    ImageView cancelButton, doneButton;
    ImageView mainImage;
    OnImageEditing editingListener;
    SeekBar exposureSeekBar;
    TextView progressText;
    ImageView adImageView;
    com.google.android.gms.ads.AdView adMobView;
    AdView fbAdView;
    private LinearLayout fbBaner;

    /**
     * Adds and loads a Facebook banner. On an error it requests an AdMob banner instead; on
     * success it shows adImageView. onStop removes the banner.
     */
    private void callFbBanner() {
        fbAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    adMobView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        fbAdView.loadAd();
    }

    /**
     * Stores the path in the arguments, where onStart reads it back.
     */
    public static ExposureFragment getInstance(String path) {
        ExposureFragment exposureFragment = new ExposureFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, path);
        exposureFragment.setArguments(bundle);
        return exposureFragment;
    }

    private void onExposureChaged(float progress) {
        exposureFinal = progress;
        // Maps the bar position to the exposure argument as progress / 10 * 4: position 5 gives
        // 2.0 and position 0 gives 0. The copy keeps originalBitmap unchanged for the next call.
        float f = exposureFinal / 10;
        Bitmap b = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultBitmap = Utils.changeBitmapExposure(b, f * 4);
        mainImage.setImageBitmap(resultBitmap);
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
        // The host activity must implement OnImageEditing, otherwise this cast throws
        // ClassCastException.
        editingListener = (OnImageEditing) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exposure_fragment, container, false);
        cancelButton = view.findViewById(R.id.exposure_iv_cancel);
        doneButton = view.findViewById(R.id.exposure_iv_done);
        mainImage = view.findViewById(R.id.iv_main_exposure);
        exposureSeekBar = view.findViewById(R.id.seek_exposure);
        progressText = view.findViewById(R.id.tv_exposure_progress);
        adMobView = view.findViewById(R.id.adView);
        fbBaner = view.findViewById(R.id.fb_baner_lay);
        adImageView = view.findViewById(R.id.idImageViewPic);

        // Only looks up views; the photo and listeners are set in onStart.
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
        try {
            callFbBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The original bitmap is loaded on the first start only, so an adjustment made before a
        // stop is shown again.
        imagePath = getArguments().getString(Constants.PATH);
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            // resultBitmap starts as the very same object as originalBitmap, so pressing done
            // before any change still returns a non-null bitmap tagged "exposure".
            resultBitmap = originalBitmap;
        }
        // After a restart this shows the last adjusted bitmap, not the original.
        mainImage.setImageBitmap(resultBitmap);
        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value label shows only while the bar is being moved; onStopTrackingTouch
                // hides it again.
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                // progress is an int, so the label shows whole numbers only.
                DecimalFormat df = new DecimalFormat("##.##");
                progressText.setText(df.format(progress));
                onExposureChaged(progress);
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
            public void onClick(View view) {
                editingListener.onClose();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty tag marks that the unedited original is returned.
                if (resultBitmap != null) {
                    editingListener.onDone(resultBitmap, "exposure");
                } else {
                    editingListener.onDone(originalBitmap, "");
                }

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes and destroys the banner added in onStart, so the next start adds a fresh one.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }
}
