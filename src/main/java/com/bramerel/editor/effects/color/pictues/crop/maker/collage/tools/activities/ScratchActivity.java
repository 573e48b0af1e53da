/*
 * Collage screen: it lays up to ten images from FirstActivity.imagePaths into fixed frame views,
 * takes background bitmaps and stickers from ScrapFragment through the ScrapInterface callbacks,
 * and saves the composed container as one bitmap. onCreate finds the views, starts a primary
 * interstitial that falls back to a second ad unit, and sets a tiled default background. onResume
 * attaches the save, panel and touch listeners and fills the frames on the first pass. The static
 * flags backOpenClose and stickerOpenClose track which panel is open, and both onClick and
 * onBackPressed read them. With no panel open, Back shows an exit dialog whose ad area loads a
 * native banner when the device is online.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.StickerImageView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments.ScrapFragment;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.ScrapInterface;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.ScrapImageView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ScratchActivity extends AppCompatActivity implements ScrapInterface, View.OnClickListener
{


    private ImageView mIVBackground, mIVStickers, mIVSave;
    private RelativeLayout mImagesContainer;
    BitmapDrawable backgroundDrawable;
    /**
     * Starts empty so that onResume loads frames on its first pass; onResume then points it at
     * FirstActivity.imagePaths itself, not at a copy.
     */
    private ArrayList<String> mResults= new ArrayList<>();
    /**
     * Ten fixed slots from the layout. onResume fills them in order, one per image path, so paths
     * past the tenth get no frame.
     */
    private ScrapImageView frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10;

    /**
     * The second interstitial gets its ad unit and listener only after the first one fails to
     * load. The save button shows whichever of the two is loaded, trying the first before the
     * second.
     */
    private InterstitialAd interstitial,interstitial2;
    /**
     * One-based number of the next frame slot to fill. Only the frame-filling loop in onResume
     * raises it. The save and touch listeners each declare a local count that hides this field.
     */
    private int count = 1;
    private FrameLayout mScrapCatFrame;
    /**
     * Static, so ScrapFragment can reach it. onCreate assigns it each time this activity is
     * created, and onDestroy clears it.
     */
    public static RelativeLayout mScrapCatContainer;
    /**
     * Static, so they keep their values across instances. At most one is true after any onClick,
     * because opening either panel clears the other flag.
     */
    public static boolean backOpenClose = false,stickerOpenClose = false;
    FragmentTransaction fragmentTransaction;
    ScrapFragment scrapFragment;
    /**
     * Stickers added since the last OnStickerDone. The list is static, so it is shared by every
     * instance of this activity; onDestroy empties it. OnStickerClose detaches these views;
     * OnStickerDone forgets them and leaves them on screen.
     */
    public static List<StickerImageView> stickers = new ArrayList<>();
    /**
     * Collects the frames filled in onResume, in slot order. onBackPressed and the exit dialog's
     * "don't save" button empty it.
     */
    List<ScrapImageView> frameViews=new ArrayList<>();
    RelativeLayout adFbLayout;
    RelativeLayout natLayout;
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdItem;
    private RelativeLayout bannerAdView;
    private RelativeLayout banner_lay;
    /**
     * Holds the container found in the exit dialog on the latest banner load; inflateAd reassigns
     * it on each call.
     */
    private NativeAdLayout nativeAdLayout;

    /**
     * Fills the exit dialog's banner slot with a freshly inflated native_banner_fb layout, copies
     * the ad's text into it, and registers the view so the library tracks clicks and impressions.
     * Only load_Native_Banner's onAdLoaded calls it, after checking that the loaded ad is still
     * the current one.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, Dialog dialog) {

        // Detaches the ad from any views registered earlier, so that registerViewForInteraction
        // below binds only to the new layout.
        nativeBannerAd.unregisterView();

        nativeAdLayout = dialog.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        bannerAdView = (RelativeLayout) inflater.inflate(R.layout.native_banner_fb, nativeAdLayout, false);
        nativeAdLayout.addView(bannerAdView);

        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        // The options view is put at index 0 after the container is cleared, so repeated loads
        // never stack more than one in this slot.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(bannerAdView, nativeAdIcon, clickableViews);
    }

    /**
     * Creates a new NativeBannerAd on every exit dialog and replaces the field. The listener
     * captures the dialog, so a late load draws into that dialog's views. A failed load leaves the
     * slot empty, with no fallback.
     */
    private void load_Native_Banner(Dialog dialog) {
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.facebook_native_banner));
        banner_lay=dialog.findViewById(R.id.banner_lay);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
            }

            // The identity check drops callbacks from an older NativeBannerAd whose field value
            // was since replaced by a later exitDialog call, so only the newest request fills the
            // dialog.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                banner_lay.setBackgroundResource(R.drawable.fbad_border);
                // The border is set before inflation, so the slot is framed only once an ad has
                // actually arrived.
                inflateAd(nativeBannerAd,dialog);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.setAdListener(nativeAdListener);
        // Loading is asynchronous. The listener above runs later, which is why the dialog
        // reference is captured instead of read back from a field.
        nativeBannerAd.loadAd();
    }

    /**
     * Binds a UnifiedNativeAd's headline, body, call to action and icon to the views of an
     * ad_app_install_dialog layout, then hands the ad to the view. Both AdMob loaders share it for
     * the exit dialog's placeholder.
     */
    private void populateAppInstallAdViewMedia(UnifiedNativeAd ad, UnifiedNativeAdView adView)
    {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (ad.getBody() == null)
        {
            // A missing body or call to action is hidden with INVISIBLE, which keeps the layout
            // fixed. A missing icon is removed with GONE, which collapses its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else
            {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else
            {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        } else
            {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is assigned and filled, so the library registers the final
        // set of views for clicks and impressions.
        adView.setNativeAd(ad);

        // The callback only forwards onVideoEnd to its superclass, so video ads need no extra
        // handling here.
        VideoController vc = ad.getVideoController();

        if (vc.hasVideoContent())
        {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
            {
                @Override
                public void onVideoEnd()
                {
                    super.onVideoEnd();
                }
            });
        }
    }
    /**
     * Loads a native ad from the second AdMob unit into the dialog's fl_adplaceholder. On failure
     * it falls back to showNativeAd, which closes the loop showNativeAd → showAdMobAdvancedNative
     * → showAdMobAdvancedNative2 → showNativeAd for as long as every source keeps failing.
     */
    private void showAdMobAdvancedNative2(Dialog dialog)
    {
        AdLoader.Builder builder = new AdLoader.Builder(ScratchActivity.this,getResources().getString(R.string.admob_unit_id2));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
            {
                FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
                // Inflated with a null parent because the view is added to the placeholder by hand
                // below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_dialog, null);
                frameLayout.setVisibility(View.VISIBLE);

                populateAppInstallAdViewMedia(ad, adView);
                // Clearing first keeps the placeholder at a single ad view if several loads
                // succeed for the same dialog.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });
        // errorCode is ignored: any failure moves on to the next source in the chain.
        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {

                showNativeAd(dialog);
            }
        }).build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    /**
     * Loads a native ad from the com.facebook.ads library into the dialog's native_ad_container.
     * The item layout is inflated before the request but attached only once the ad loads. On error
     * it falls back to showAdMobAdvancedNative.
     */
    private void showNativeAd(Dialog dialog)
    {
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        nativeAdItem = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_dialog, nativeAdContainer, false);

        // The ad and its views are built on the application context, not on the activity, and the
        // nativeAd field is replaced on every call.
        nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.facebook_native));
        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Falls through to the first AdMob unit, which may in turn try the second.
                showAdMobAdvancedNative(dialog);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Each successful load attaches nativeAdItem again; the container is not cleared
                // first.
                nativeAdContainer.addView(nativeAdItem);
                nativeAdContainer.setVisibility(View.VISIBLE);

                // If making adfblay visible throws, the ad is unregistered, but the code below
                // still fills and registers the item.
                try {
                    adFbLayout=dialog.findViewById(R.id.adfblay);
                    adFbLayout.setVisibility(View.VISIBLE);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    nativeAd.unregisterView();
                }


                AdIconView nativeAdIcon = nativeAdItem.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdItem.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdItem.findViewById(R.id.native_ad_media);
                Button nativeAdCallToAction = nativeAdItem.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // The AdChoices view goes into the dialog's own ad_choices_container, outside
                // nativeAdItem, and is appended without clearing earlier ones.
                LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                // Icon, media and button all trigger the ad's action; nativeAdItem is the root
                // that registerViewForInteraction tracks.
                clickableViews.add(nativeAdCallToAction);

                // Registering a touch listener to execute the call to action from the custom UI
                nativeAd.registerViewForInteraction(nativeAdItem, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }


    /**
     * Sets mImagesContainer's background to the picked bitmap. setBackground needs API 16, hence
     * the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void OnBackAdded(Bitmap bitmap)
    {
        // ScrapFragment.gradient picks the mode: a gradient is drawn once, stretched to the
        // container's size, while any other bitmap is tiled.
        if(ScrapFragment.gradient == true) {
            mImagesContainer.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        else {
            // Only the tiled case is kept in backgroundDrawable; a gradient background is not
            // stored in that field.
            backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
            backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mImagesContainer.setBackground(backgroundDrawable);
        }
    }

    /**
     * Cancelling the background panel restores the same tiled back1 drawable that onCreate sets,
     * dropping any background picked meanwhile.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void OnBackClose() {
        Bitmap bmp1= BitmapFactory.decodeResource(getResources(),R.drawable.back1);
        backgroundDrawable = new BitmapDrawable(getResources(),bmp1);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mImagesContainer.setBackground(backgroundDrawable);
    }

    /**
     * Accepting leaves whatever OnBackAdded last set.
     */
    @Override
    public void OnBackDone(){}

    /**
     * Adds each chosen sticker to the collage at 400×400 raw pixels with its controls hidden, and
     * records it so that OnStickerClose can take it back out.
     */
    @Override
    public void OnStickerAdded(Bitmap bitmap)
    {
        StickerImageView stickerImageView = new StickerImageView(ScratchActivity.this);
        stickerImageView.setControlItemsHidden(true);

        stickerImageView.setImageBitmap(bitmap);
        // Plain pixel sizes, not dp, so a sticker's starting size on screen depends on the
        // device's density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400,400);
        mImagesContainer.addView(stickerImageView, params);
        stickers.add(stickerImageView);
    }

    /**
     * Undoes every sticker added since the last OnStickerDone by detaching it from its parent. The
     * list itself is kept; OnStickerDone or onDestroy empties it.
     */
    @Override
    public void OnStickerClose() {
        for (int i=0;i<stickers.size();i++) {
            // Stickers already detached have no parent and are skipped, so a second call is
            // harmless.
            if (stickers.get(i).getParent() != null) {
                ((ViewGroup) stickers.get(i).getParent()).removeView(stickers.get(i));
            }
        }
    }

    /**
     * Emptying the list commits the stickers: they stay in the container, and a later
     * OnStickerClose can no longer remove them.
     */
    @Override
    public void OnStickerDone() {
        stickers.clear();

    }

    /**
     * The background and sticker buttons each toggle the same panel and replace the same fragment
     * slot. Each keeps its own open flag, and opening the panel with one clears the other's.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_background:
                // Closing only hides the panel. The fragment stays in place, so reopening with the
                // same button replaces it with a new instance anyway.
                if (backOpenClose) {
                    mScrapCatContainer.setVisibility(View.GONE);
                    backOpenClose = false;
                }
                else {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_up);
                    mScrapCatContainer.startAnimation(animation);
                    mScrapCatContainer.setVisibility(View.VISIBLE);
                    backOpenClose = true;
                    stickerOpenClose = false;
                    // Example: with the sticker panel open, tapping background sets backOpenClose,
                    // clears stickerOpenClose and swaps a "scrap_back" fragment into the same
                    // slot, so the panel never holds both.
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    scrapFragment = ScrapFragment.getInstance("scrap_back");
                    // Any exception from the transaction is swallowed, leaving the panel visible
                    // with its previous fragment.
                    try {
                        if (mScrapCatContainer != null) {
                            fragmentTransaction.replace(R.id.scrap_cat_fragment, scrapFragment);
                            fragmentTransaction.commit();
                        }
                    } catch (Exception e) {
                    }
                }

                break;

            case R.id.iv_stickers:
                if (stickerOpenClose) {
                    mScrapCatContainer.setVisibility(View.GONE);
                    stickerOpenClose = false;
                }
                else {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_up);
                    mScrapCatContainer.startAnimation(animation);
                    mScrapCatContainer.setVisibility(View.VISIBLE);
                    stickerOpenClose = true;
                    backOpenClose = false;
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                scrapFragment =ScrapFragment.getInstance("scrap_sticker");
                try {
                    if (mScrapCatContainer != null) {
                        fragmentTransaction.replace(R.id.scrap_cat_fragment, scrapFragment);
                        fragmentTransaction.commit();
                    }
                } catch (Exception e) {
                }
                }
                break;

        }
    }

    /**
     * Binds the views, clears no state, starts interstitial loading, finds the ten frames and sets
     * the tiled default background. Listeners are attached in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        mIVBackground = findViewById(R.id.iv_background);
        mIVStickers   = findViewById(R.id.iv_stickers);
        mIVSave       = findViewById(R.id.iv_save);

        mImagesContainer = findViewById(R.id.multi_image_container);
        mScrapCatContainer = findViewById(R.id.scrap_cat_container);
        mScrapCatFrame= findViewById(R.id.scrap_cat_fragment);


        try{
            // Both interstitials are created up front, but only the first gets an ad unit and a
            // request here.
            interstitial = new InterstitialAd(ScratchActivity.this);
            interstitial2 = new InterstitialAd(ScratchActivity.this);
            interstitial.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial1));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
        catch (Exception ignored)
        {

        }

        // After each close the first interstitial requests a new ad, so one is usually ready for
        // the next save.
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);

            }

            // On a failure of the first interstitial, the second is given its own unit, loaded and
            // given a listener. This runs again on each later failure of the first.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                try{

                    interstitial2.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial2));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial2.loadAd(adRequest);

                }
                catch (Exception ex)
                {

                }


                // The second interstitial retries on close and on every failure, so its requests
                // keep going while loads fail.
                interstitial2.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdClosed()
                    {
                        super.onAdClosed();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest);
                    }

                });
            }

        });

        // Frames are only looked up here. onResume decides which ones become visible, based on the
        // number of image paths.
        frame1 = findViewById(R.id.frame1);
        frame2 = findViewById(R.id.frame2);
        frame3 = findViewById(R.id.frame3);
        frame4 = findViewById(R.id.frame4);
        frame5 = findViewById(R.id.frame5);
        frame6 = findViewById(R.id.frame6);
        frame7 = findViewById(R.id.frame7);
        frame8 = findViewById(R.id.frame8);
        frame9 = findViewById(R.id.frame9);
        frame10 = findViewById(R.id.frame10);

        // back1 is decoded at resource density and tiled in both directions; OnBackClose rebuilds
        // the same drawable.
        Bitmap bmp1= BitmapFactory.decodeResource(getResources(),R.drawable.back1);
        backgroundDrawable = new BitmapDrawable(getResources(),bmp1);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // Guarded because setBackground exists only from API 16. On older versions the container
        // keeps its layout background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mImagesContainer.setBackground(backgroundDrawable);
        }
    }


    @Override
    protected void onDestroy() {
        // The static list and panel would otherwise keep this activity's views alive.
        stickers.clear();
        mScrapCatContainer = null;
        super.onDestroy();
    }

    /**
     * Attaches the save button, panel buttons and container touch handler on each resume,
     * replacing the previous listeners instead of stacking them. It also fills the frames when
     * mResults is still empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Save flow: hide all editing controls, schedule removal of the temp folder, capture the
        // container into HomeActivity.mBitmapOrg, store it, then open SaveActivity and show a
        // loaded interstitial.
        mIVSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ScrapImageView children are matched in this loop, while stickers are
                // reached through the static stickers list instead.
                int count = mImagesContainer.getChildCount();
                for (int i=0;i<count;i++) {
                    View view = mImagesContainer.getChildAt(i);
                    if (view instanceof ScrapImageView) {
                        ((ScrapImageView)view).setControlItemsHidden(true);
                    }
                    for(StickerImageView stickerImageView : stickers)
                    {
                        stickerImageView.setControlItemsHidden(true);
                    }
                }
                // The temp folder under external storage is removed 2000 ms later on the main
                // thread. The capture and store below run first, without waiting for it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File localFile = new File(Environment.getExternalStorageDirectory()+"/ImageEditor/temp/");
                        try {
                            FileUtils.deleteDirectory(localFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }, 2000);


                // The capture runs right after the controls were hidden, in the same click, and
                // its result is also kept in the static HomeActivity.mBitmapOrg for the exit
                // dialog's save button.
                HomeActivity.mBitmapOrg=Utils.getBitmapOfView(mImagesContainer);
                // Utils.filepath is passed to SaveActivity as the "ss" extra, together with
                // "scrap" as the screen tag.
                if(Utils.storeFinalBitmap(ScratchActivity.this,HomeActivity.mBitmapOrg))
                {
                    Intent intent = new Intent(ScratchActivity.this, SaveActivity.class);
                    intent.putExtra("ss", Utils.filepath);
                    intent.putExtra("screen", "scrap");
                    startActivity(intent);
                    // SaveActivity is started before the interstitial is shown, so the ad appears
                    // over the new screen; the first interstitial wins when both are loaded.
                    try {
                        if (interstitial.isLoaded()) {
                            displayInterstitial();
                        } else if (interstitial2.isLoaded()) {
                            displayInterstitial2();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    Toast.makeText(ScratchActivity.this,"Image Saved Successfully",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(ScratchActivity.this," Save Failed!",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // The frames are filled only when mResults is still empty. After the first pass it refers
        // to FirstActivity.imagePaths, so a non-empty list stops later resumes from adding images
        // again.
        if(mResults.size() == 0)
        {
            // The cast requires the shared list to be an ArrayList; mResults then aliases that
            // list.
            mResults= (ArrayList<String>) FirstActivity.imagePaths;
            // onResume already runs on the UI thread, so runOnUiThread runs this block at once
            // instead of queueing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(String path:mResults) {
                        // count picks the slot for each path. Example: three paths fill frames 1,
                        // 2 and 3 and leave count at 4, while an eleventh path matches no case and
                        // is dropped.
                        switch (count) {
                            case 1:
                                frame1.setVisibility(View.VISIBLE);
                                frame1.setControlItemsHidden(true);
                                if(!path.equals(null))
                            {   frame1.setImageBitmap(Utils.getCompressedBitmap(path));
                            }
                            // Each case shows its frame, hides its controls, sets a compressed
                            // bitmap of the path and records the frame in frameViews.
                            frameViews.add(frame1);
                            count++;
                            break;
                            case 2:
                                frame2.setVisibility(View.VISIBLE);
                                frame2.setControlItemsHidden(true);
                                frame2.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame2);
                                break;
                            case 3:
                                frame3.setVisibility(View.VISIBLE);
                                frame3.setControlItemsHidden(true);
                                frame3.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame3);
                                break;
                            case 4:
                                frame4.setVisibility(View.VISIBLE);
                                frame4.setControlItemsHidden(true);
                                frame4.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame4);
                                break;
                            case 5:
                                frame5.setVisibility(View.VISIBLE);
                                frame5.setControlItemsHidden(true);
                                frame5.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame5);
                                break;
                            case 6:
                                frame6.setVisibility(View.VISIBLE);
                                frame6.setControlItemsHidden(true);
                                frame6.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame6);
                                break;
                            case 7:
                                frame7.setVisibility(View.VISIBLE);
                                frame7.setControlItemsHidden(true);
                                frame7.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame7);
                                break;
                            case 8:
                                frame8.setVisibility(View.VISIBLE);
                                frame8.setControlItemsHidden(true);
                                frame8.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame8);
                                break;
                            case 9:
                                frame9.setVisibility(View.VISIBLE);
                                frame9.setControlItemsHidden(true);
                                frame9.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame9);
                                break;
                            case 10:
                                frame10.setVisibility(View.VISIBLE);
                                frame10.setControlItemsHidden(true);
                                frame10.setImageBitmap(Utils.getCompressedBitmap(path));
                                count++;
                                frameViews.add(frame10);
                                break;


                        }
                    }
                }
            });
        }

        // Both buttons share the activity's onClick, which tells them apart by view id.
        mIVBackground.setOnClickListener(ScratchActivity.this);
        mIVStickers.setOnClickListener(ScratchActivity.this);

        // Tapping empty space in the collage hides the controls of every frame and sticker, so
        // only the item touched next shows them again.
        mImagesContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the press starts the reset; move and up events change nothing.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    int count = mImagesContainer.getChildCount();
                    for (int i=0;i<count;i++) {
                        View view = mImagesContainer.getChildAt(i);
                        if (view instanceof ScrapImageView) {
                            ((ScrapImageView)view).setControlItemsHidden(true);
                        }
                        if (view instanceof StickerImageView)
                        {
                            ((StickerImageView) view).setControlItemsHidden(true);
                        }
                    }

                }
                // Returning true claims the whole gesture, so the container keeps getting its
                // events.
                return true;
            }
        });
    }

    /**
     * Shows the first interstitial only when loaded; its listener then reloads it on close.
     */
    public void displayInterstitial()
    {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Same check for the fallback interstitial, which also reloads itself when closed.
     */
    public void displayInterstitial2()
    {
        if (interstitial2.isLoaded()) {
            interstitial2.show();
        }
    }
    /**
     * Back first closes an open panel, then asks to leave through the exit dialog. The background
     * flag is checked before the sticker flag.
     */
    @Override
    public void onBackPressed()
    {
        if (backOpenClose) {
            mScrapCatContainer.setVisibility(View.GONE);
            backOpenClose = false;
        }
        else if(stickerOpenClose)
        {
            mScrapCatContainer.setVisibility(View.GONE);
            stickerOpenClose = false;
        }
        else {
            exitDialog();
        }
        // frameViews is emptied on every Back press, including those that only close a panel.
        frameViews.clear();

    }

    /**
     * Builds a non-cancellable dialog with save, cancel and don't-save buttons, and loads a native
     * banner into it when the device is online.
     */
    public void exitDialog() {

        final Dialog dialog = new Dialog(this,R.style.CustomDialog);
        dialog.setContentView(R.layout.exit_dialog);
        // With both cancel routes off, the dialog closes only through its own buttons or by
        // leaving the screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView save = dialog.findViewById(R.id.iv_save_exit);
        ImageView cancel = dialog.findViewById(R.id.iv_cancel_exit);
        ImageView no = dialog.findViewById(R.id.iv_dontsave_exit);
        natLayout = dialog.findViewById(R.id.nat);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving here reuses HomeActivity.mBitmapOrg, which the save button sets, so it
                // does nothing while that field is null.
                if (HomeActivity.mBitmapOrg != null) {

                    try {
                        // Same steps as the main save button: temp folder removal 2000 ms later,
                        // then SaveActivity with the same extras. No interstitial is shown on this
                        // path.
                        if (Utils.storeFinalBitmap(ScratchActivity.this, HomeActivity.mBitmapOrg)) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    File localFile = new File(Environment.getExternalStorageDirectory() + "/ImageEditor/temp/");
                                    try {
                                        FileUtils.deleteDirectory(localFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, 2000);
                            Intent intent = new Intent(ScratchActivity.this, SaveActivity.class);
                            intent.putExtra("ss", Utils.filepath);
                            intent.putExtra("screen", "scrap");
                            startActivity(intent);
                            // The save icon is made visible on both outcomes; exceptions from
                            // storing are only printed.
                            mIVSave.setVisibility(View.VISIBLE);
                            Toast.makeText(ScratchActivity.this, "Image Successfully Store", Toast.LENGTH_SHORT).show();
                        } else {
                            mIVSave.setVisibility(View.VISIBLE);
                            Toast.makeText(ScratchActivity.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Leaves for FirstActivity without saving. CLEAR_TOP removes the activities above an
        // existing FirstActivity in the task, and NEW_TASK lets it start as a task root.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameViews.clear();
                Intent intent = new Intent(ScratchActivity.this, FirstActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // When offline, no ad is requested and the ad area is collapsed before the dialog is
        // shown.
        if (Utils.isConnectingToInternet(getApplicationContext())) {
            try {
                load_Native_Banner(dialog);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            natLayout.setVisibility(View.GONE);
        }
        // Shown after the ad request is sent, since loading is asynchronous and fills the dialog's
        // views later.
        dialog.show();
    }

    /**
     * Loads a native ad from the first AdMob unit into the dialog's placeholder, falling back to
     * the second unit on failure.
     */
    public void showAdMobAdvancedNative(Dialog dialog)
    {
        // Makes the ad area visible again, reversing the GONE that exitDialog sets when offline.
        natLayout.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(ScratchActivity.this,getResources().getString(R.string.admob_unit_id1));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
                {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
                    {
                        FrameLayout frameLayout = dialog.findViewById(R.id.fl_adplaceholder);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_dialog, null);
                        frameLayout.setVisibility(View.VISIBLE);

                        populateAppInstallAdViewMedia(ad, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }

                });
        // Each failure passes the same dialog on, so the fallback ad lands in the same
        // placeholder.
        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {

                showAdMobAdvancedNative2(dialog);
            }
        }).build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);
    }

    /**
     * Shows a non-cancellable spinner for three seconds on a background thread, then opens
     * SaveActivity with the same extras as the save paths.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            try {
                // The wait is a plain sleep; an interrupt only ends it early, and "Executed" is
                // still returned.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the wait, dismissing the dialog that onPreExecute
            // showed.
            progressDialog.dismiss();
            Intent intent = new Intent(ScratchActivity.this, SaveActivity.class);
            intent.putExtra("ss", Utils.filepath);
            intent.putExtra("screen", "scrap");
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {


            // Built on the activity and set to non-cancellable, so it stays up for the whole three
            // seconds.
            progressDialog = new ProgressDialog(ScratchActivity.this);
            progressDialog.setTitle("Wait");
            progressDialog.setMessage("Showing Ads...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
