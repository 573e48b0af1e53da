/*
 * Shows an image with a seek bar that changes its brightness, and hands the result back to the
 * host activity through OnImageEditing. getInstance stores the image path in the arguments, and
 * onStart reads it and loads the bitmap once. After that, each slider move rebuilds filteredBitmap
 * from a fresh copy of originalBitmap and shows it. The cancel and done icons report to the
 * listener taken from the host in onAttach. A native banner ad is requested each time the view is
 * made, falls back to a Google banner on error, and is destroyed with the view.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnImageEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;

import java.util.ArrayList;
import java.util.List;

public class BrightFragment extends Fragment {

    ImageView cancelIcon, doneIcon, mainImage;
    SeekBar seekBar;
    TextView progressText;
    String imagePath;
    /**
     * originalBitmap is loaded once and never filtered in place. filteredBitmap holds the last
     * result shown, and it starts as the very same object as originalBitmap.
     */
    Bitmap originalBitmap, filteredBitmap;
    /**
     * Set in onAttach from the host context; it receives the close and done events.
     */
    OnImageEditing editingListener;
    private int brightnessFinal = 0;

    /**
     * adView is the inflated native ad layout, and banner_lay gets a border once the native ad has
     * loaded.
     */
    private RelativeLayout adView, banner_lay;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout fbBaner;

    /**
     * Stores the image path under Constants.PATH in the arguments, where onStart reads it back. A
     * fragment built with the plain constructor has no arguments, so this factory is the way to
     * create one.
     */
    public static BrightFragment getInstance(String imagePath) {
        BrightFragment brightnessFragment = new BrightFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, imagePath);
        brightnessFragment.setArguments(bundle);
        return brightnessFragment;
    }

    // Inflate the ad view into the ad container.
    private void inflateAd(NativeBannerAd nativeBannerAd, View rootView) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = rootView.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflate the Ad view.
        adView = (RelativeLayout) inflater.inflate(R.layout.native_banner_fb, nativeAdLayout, false);
        // The inflated layout has to be added by hand because inflate was called with attachToRoot
        // false.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, nativeAdLayout);
        // Clearing the choices container first means it holds a single options view even if the ad
        // is inflated again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // Without a call to action the button is hidden but still takes up its space, because
        // INVISIBLE is used rather than GONE.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the call-to-action button is clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Binds the ad to adView and the icon view so the ad SDK can handle clicks on the listed
        // views.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);


    }

    private void load_Native_Banner(View rootView) {
        // A new ad object replaces the field on each call, and onAdLoaded checks callbacks against
        // whatever this field holds.
        nativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.facebook_native_banner));
        banner_lay = rootView.findViewById(R.id.banner_lay);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Fall back to the Google banner when the native ad fails.
                try {

                    // The Google banner is looked up in the fragment's root view, and it is made
                    // visible only on this failure path.
                    AdView googleAdView = rootView.findViewById(R.id.adView);
                    googleAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    googleAdView.loadAd(adRequest);

                } catch (Exception e) {

                    e.printStackTrace();

                }


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad object other than the one currently held in
                // nativeBannerAd, such as one that a later call has replaced.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                banner_lay.setBackgroundResource(R.drawable.fbad_border);
                inflateAd(nativeBannerAd, rootView);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous, and the listener above runs when it finishes or fails.
        nativeBannerAd.loadAd();
    }

    /**
     * Each call filters a new mutable ARGB_8888 copy of originalBitmap, so moves do not add up.
     * For example, going from 30 to 20 applies brightness 20, not 50.
     */
    private void onBrightnessChanged(int brightness) {
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubFilter(brightness));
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
        // The host activity must implement OnImageEditing, or this cast throws ClassCastException
        // at attach time.
        editingListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bright_fragment, container, false);

        cancelIcon = view.findViewById(R.id.bright_iv_cancel);
        doneIcon = view.findViewById(R.id.bright_iv_done);
        mainImage = view.findViewById(R.id.iv_main_bright);
        seekBar = view.findViewById(R.id.seek_bright);
        progressText = view.findViewById(R.id.tv_bright_progress);
        fbBaner = view.findViewById(R.id.fb_baner_lay);

        // A new ad is requested on every view creation, and onDestroyView destroys it.
        load_Native_Banner(view);


        return view;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The path is saved so onActivityCreated can restore it; onStart later reads the path from
        // the arguments again.
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle bundle = getArguments();
        // getArguments() must be non-null here, which getInstance ensures. The bitmap is loaded on
        // the first start only, so an edit made before a stop is shown again.
        imagePath = bundle.getString(Constants.PATH);

        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            filteredBitmap = originalBitmap;
        }
        mainImage.setImageBitmap(filteredBitmap);

        // The listeners are set again on every start, and each one replaces the previous one.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressText.getVisibility() == View.GONE)
                    progressText.setVisibility(View.VISIBLE);

                // Seek bar range is centered on 100.
                progress = progress - 100;
                // Example: progress 150 shows 50 and applies brightness 50, progress 100 shows 0,
                // and progress 0 applies -100.
                progressText.setText(String.valueOf(progress));
                onBrightnessChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value label is shown only while the progress is changing, and it hides again
                // when the drag ends.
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
                // originalBitmap, so done still reports it with the "bright" tag. The empty tag is
                // sent only when filteredBitmap is null.
                if (filteredBitmap != null)
                    editingListener.onDone(filteredBitmap, "bright");
                else
                    editingListener.onDone(originalBitmap, "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner ad is made with each view in onCreateView, so it goes with the view.
        nativeBannerAd.destroy();
    }
}
