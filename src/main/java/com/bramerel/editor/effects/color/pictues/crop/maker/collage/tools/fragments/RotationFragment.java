/*
 * Lets the user rotate and flip a picture loaded from the path in the fragment arguments, previews
 * each step, and returns the result through the host's OnImageEditing callbacks. onCreateView only
 * binds views. onStart loads the bitmap once, shows the current result and wires the four buttons.
 * Rotate and flip both act on the running result rather than the original. The banner ad built in
 * onStart is torn down in onStop.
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

public class RotationFragment extends Fragment {

    ImageView cancelButton;

    ImageView doneButton;

    ImageView previewImage;

    ImageView rotateButton;

    ImageView flipButton;

    /**
     * Google banner from the layout, requested only when the Facebook banner fails.
     */
    private com.google.android.gms.ads.AdView adView;
    private LinearLayout fbBaner;
    AdView fbAdView;
    ImageView adImage;

    /**
     * Adds a newly built Facebook banner to fb_baner_lay on each onStart; onStop removes and
     * destroys it. On load, adImage is shown; on error, the Google banner is requested instead.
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
                    // getView() is null once the view is gone; the catch absorbs that failure
                    // along with any failure to load.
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
     * Current result. It starts as the very same object as originalBitmap and is replaced by each
     * rotate or flip.
     */
    Bitmap rotatedBitmap;

    /**
     * The path goes into the arguments Bundle so it is still there when the framework recreates
     * the fragment.
     */
    public static RotationFragment getInstance(String path) {
        RotationFragment fragment = new RotationFragment();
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
        View view = inflater.inflate(R.layout.rotation_fragment, container, false);
        cancelButton = view.findViewById(R.id.rotate_iv_cancel);
        doneButton = view.findViewById(R.id.rotate_iv_done);
        previewImage = view.findViewById(R.id.iv_main_rotate);
        rotateButton = view.findViewById(R.id.iv_rotate);
        flipButton = view.findViewById(R.id.iv_flip);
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
        // The bitmap is loaded on the first onStart only, so edits made before the fragment was
        // stopped are kept.
        imagePath = arguments.getString(Constants.PATH);
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            rotatedBitmap = originalBitmap;
        }

        // After a restart this shows the latest rotated or flipped state rather than the original.
        previewImage.setImageBitmap(rotatedBitmap);

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap passes the current result, not originalBitmap, so successive rotations
                // build on each other.
                rotatedBitmap = Utils.rotateImage(rotatedBitmap, 90);
                previewImage.setImageBitmap(rotatedBitmap);
            }
        });

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flip likewise works on the current result, so it combines with any rotations
                // made before it.
                rotatedBitmap = Utils.flipImage(rotatedBitmap);
                previewImage.setImageBitmap(rotatedBitmap);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original goes back with an empty tag only when rotatedBitmap is null;
                // otherwise the result is tagged rotate.
                if (rotatedBitmap != null) {
                    listener.onDone(rotatedBitmap, "rotate");
                } else {
                    listener.onDone(originalBitmap, "");
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes callFbBanner; the next onStart creates a new banner.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }

}
