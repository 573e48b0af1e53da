/*
 * Shows one image from a temp path and lets a seek bar warm or cool it, reporting the result to
 * the host activity. The flow matches the vignette tool: getInstance stores the path, onAttach
 * takes the host as OnImageEditing, onCreateView binds views, and onStart loads the bitmap once,
 * wires the controls and starts a banner that onStop removes. Each seek change recentres the
 * progress, warms a fresh copy of originalBitmap into editedBitmap, and writes the signed value to
 * the label.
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

@SuppressWarnings("ALL")
public class WarmFragment extends Fragment {

    ImageView cancelButton, doneButton, previewImage;
    Bitmap originalBitmap, editedBitmap;
    String path;
    private int warmnessFinal;
    SeekBar seekBar;
    TextView progressText;
    OnImageEditing editingListener;

    private LinearLayout fbBaner;
    com.google.android.gms.ads.AdView adView;
    AdView fbAdView;
    ImageView picImage;

    /**
     * Creates, attaches and requests a banner on every onStart; onStop detaches and destroys it.
     * On error the listener tries the layout's AdMob view instead.
     */
    private void callFbBanner() {
        fbAdView = new AdView(WarmFragment.this.getActivity(),
                WarmFragment.this.getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner when the Facebook banner fails
                try {
                    // After the view is destroyed getView() is null; the catch below absorbs that
                    // and just prints it.
                    adView = (com.google.android.gms.ads.AdView) WarmFragment.this.getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only a successful banner load makes picImage visible.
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


    public WarmFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the path into the arguments, which survive re-creation and are where onStart looks for
     * it.
     */
    public static WarmFragment getInstance(String imagePath) {
        WarmFragment warmFrag = new WarmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, imagePath);
        warmFrag.setArguments(bundle);
        return warmFrag;
    }

    /**
     * Centres the progress on 50 and scales it. Progress 80 gives warmnessFinal 30, a label of 60
     * and a warming amount of 30/220 ≈ 0.136; progress 50 gives 0, and progress 20 gives −0.136.
     */
    private void onWarmnessChanged(int progress) {

        warmnessFinal = progress - 50;
        progressText.setText(String.valueOf(warmnessFinal * 2));
        // Working on a copy leaves originalBitmap untouched, so each change applies a single
        // warming instead of adding to the last one.
        Bitmap tempBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Casting to float first keeps 30/220 from truncating to 0.
        float warmAmount=(float)warmnessFinal/220;
        editedBitmap = Utils.warming(tempBitmap, warmAmount);
        previewImage.setImageBitmap(editedBitmap);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads back the path from onSaveInstanceState, though onStart overwrites it from the
        // arguments.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(Constants.PATH);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity implements OnImageEditing.
        editingListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views only; loading and listeners wait for onStart.
        View rootView = inflater.inflate(R.layout.warm_fragment, container, false);
        cancelButton = rootView.findViewById(R.id.warm_iv_cancel);
        doneButton = rootView.findViewById(R.id.warm_iv_done);
        previewImage = rootView.findViewById(R.id.iv_main_warm);
        seekBar = rootView.findViewById(R.id.seek_warm);
        progressText = rootView.findViewById(R.id.tv_warm_progress);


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
        // A failing ad must not stop the bitmap and control setup that follows.
        try {
            callFbBanner();

        }catch (Exception e)
        {
            e.printStackTrace();
        }


        // getInstance must have supplied the arguments, or this call dereferences null.
        path = getArguments().getString(Constants.PATH);
        // Loaded on the first start only, so warmth applied before a stop is kept.
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(path);
            editedBitmap = originalBitmap;
        }
        previewImage.setImageBitmap(editedBitmap);
        // Each start installs a new listener in place of the old one.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the vignette tool, the label text is set inside onWarmnessChanged as
                // twice the centred value. fromUser is ignored, so programmatic changes also warm
                // the image.
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                onWarmnessChanged(progress);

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
                // Because editedBitmap is seeded with originalBitmap, an unchanged image still
                // goes out tagged "warm"; the empty tag appears only if editedBitmap is null.
                if (editedBitmap != null)
                    editingListener.onDone(editedBitmap,"warm");
                else editingListener.onDone(originalBitmap, "");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the banner added by this start so views do not pile up across restarts.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }
}
