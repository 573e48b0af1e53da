/*
 * Shows the entries of the ImageEditor folder on external storage in a two-column staggered grid,
 * with native ads mixed in and a banner ad at the bottom. onCreate deletes the temp subfolder and
 * collects the folder's paths. Offline, it builds the grid at once; online, it first chains native
 * ad loads through loadNativeAd, whose last step splices the ads into the same list and builds the
 * adapter. The adapter shares that list and tells ads from paths by their type. Tapping a tile
 * opens showImageDialog, whose share, wallpaper and delete actions work on that file; an AdMob
 * banner failure falls back to a Facebook banner through callFbBanner.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.nativeads.NativeAppInstallAdViewHolder;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.nativeads.NativeContentAdViewHolder;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ViewImagesActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    File imageDir;
    /**
     * Container of the bottom banner; onCreate shows it when online and hides it otherwise.
     */
    View bannerView;
    /**
     * Raw result of listFiles on imageDir, read once in onCreate to fill FilePathStrings.
     */
    private File[] listFile;
    /**
     * Created in loadRecyclerView only, after any ads are already in the list.
     */
    ViewImagesAdapter adapter;

    AdView fbBannerAd;

    /**
     * AdMob banner looked up from the layout; its failure listener starts the Facebook fallback.
     */
    com.google.android.gms.ads.AdView adView;
    /**
     * Shown in onCreate before any path can reach loadRecyclerView, which dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Target count of native ad requests, set in onCreate from the number of paths; it stays 1
     * when there are 3 or fewer paths.
     */
    private int NUMBER_OF_ADS = 1;
    private InterstitialAd interstitial, interstitial2;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    private LinearLayout adView1;
    private LinearLayout nativeAdContainer;
    private NativeAd nativeAd;
    /**
     * Grid items: absolute path Strings first, then native ad objects spliced in. The adapter
     * receives this same list object, so it must be complete before loadRecyclerView runs.
     */
    private ArrayList<Object> FilePathStrings = new ArrayList<Object>();

    /**
     * Native ads gathered by the loadNativeAd chain, in arrival order, before insertAdsInMainItems
     * spreads them through FilePathStrings.
     */
    private List<com.google.android.gms.ads.formats.NativeAd> mNativeAds = new ArrayList<>();

    /**
     * Adds a Facebook banner to the bottom layout and loads it; it runs only when the AdMob banner
     * fails. Each call builds and adds a new Facebook view.
     */
    private void callFbBanner() {

        fbBannerAd = new AdView(this, getApplicationContext().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = findViewById(R.id.botmainlay);
        RelativeLayout.LayoutParams adViewLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without the container the banner is still loaded but never attached to the screen.
        if (adContainer != null) {
            adContainer.addView(fbBannerAd, adViewLayoutParams);
        }
        fbBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    // On a Facebook error the AdMob banner is requested again. The listener set in
                    // onCreate stays on it, so another AdMob failure calls callFbBanner again.
                    adView = findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbBannerAd.loadAd();
    }

    /**
     * Center-crops a bitmap to a square whose side is its shorter edge. For 400x300 the first
     * branch starts at x = 200 - 150 = 50 and takes 300x300. For 300x400 the second branch starts
     * at y = 50.
     */
    public static Bitmap createSquaredBitmap(Bitmap srcBmp) {
        Bitmap dstBmp;
        if (srcBmp.getWidth() >= srcBmp.getHeight()) {

            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2,
                    0,
                    srcBmp.getHeight(),
                    srcBmp.getHeight()
            );

        } else {

            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2,
                    srcBmp.getWidth(),
                    srcBmp.getWidth()
            );
        }

        return dstBmp;
    }

    /**
     * Spreads the loaded ads evenly through the path list, one every count slots. With 7 paths and
     * 2 ads, count = 7 / 2 + 1 = 4. The ads go to index 0 and then index 4, giving ad, p0, p1, p2,
     * ad, p3 to p6. Because count exceeds paths divided by ads, each insert index stays within the
     * list's current size.
     */
    private void insertAdsInMainItems() {
        // With no ads the list is left as it is, which also keeps the division below from dividing
        // by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        int count = FilePathStrings.size() / mNativeAds.size() + 1;
        int index = 0;
        for (com.google.android.gms.ads.formats.NativeAd ad : mNativeAds) {
            FilePathStrings.add(index, ad);
            index = index + count;
        }
    }

    private void loadNativeAd() {
        loadNativeAd(1);
    }

    private void loadRecyclerView() {


        // Two columns, scrolling vertically; tiles keep their own heights.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets FilePathStrings itself, so later changes to the list show only after
        // the adapter is told of them.
        adapter = new ViewImagesAdapter(ViewImagesActivity.this, FilePathStrings);
        recyclerView.setAdapter(adapter);

        // Ends the wait dialog shown in onCreate; both the offline path and the end of the ad
        // chain pass through here.
        progressDialog.dismiss();
    }

    /**
     * Goes back to FirstActivity instead of the default back action. CLEAR_TOP finishes whatever
     * lies above an existing FirstActivity in the task, this screen included.
     */
    @Override
    public void onBackPressed() {

        Intent myIntent = new Intent(ViewImagesActivity.this, FirstActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
    }

    /**
     * Order matters here: the temp folder is deleted, the paths are collected and the progress
     * dialog is shown before the grid or the ad chain starts, because both of them end by
     * dismissing that dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_images);

        bannerView = findViewById(R.id.banner);

        // The temp folder lies inside ImageEditor and is removed before listing, so it is not
        // listed as a grid item. A failed delete is only logged.
        File deleteCacheDir = new File(Environment.getExternalStorageDirectory() + "/ImageEditor/temp/");
        try {
            FileUtils.deleteDirectory(deleteCacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.recycler_saved_img);

        // When storage is not mounted, imageDir stays null, the list stays empty and an empty grid
        // is still shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(ViewImagesActivity.this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            // create new directory
            imageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "ImageEditor");
            // Creates the folder on first use so that the listing below finds a directory; its
            // result is not checked.
            imageDir.mkdirs();
        }
        if (imageDir != null && imageDir.isDirectory()) {
            listFile = imageDir.listFiles();
            // Each entry of the folder becomes one absolute path, in the order listFiles returns
            // them.
            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings.add(listFile[i].getAbsolutePath());
            }
        }

        // The list is shown, after the progress dialog, on every creation, recreation from saved
        // state included, since the grid's adapter does not survive it.
        progressDialog = ProgressDialog.show(ViewImagesActivity.this, "", "Wait.....");
        // Native ads are requested only when a connection is detected; otherwise the grid is built
        // at once with paths alone.
        if (Utils.isConnectingToInternet(ViewImagesActivity.this)) {

            // Ad count tiers by path count: 4 to 5 gives 1, 6 to 10 gives 2, 11 to 15 gives 3, 16
            // to 20 gives 4, and more than 20 gives 5. For example, 12 paths lead to 3 ad
            // requests.
            if (FilePathStrings.size() > 3 && FilePathStrings.size() <= 5) {
                NUMBER_OF_ADS = 1;
            } else if (FilePathStrings.size() > 5 && FilePathStrings.size() <= 10) {
                NUMBER_OF_ADS = 2;
            } else if (FilePathStrings.size() > 10 && FilePathStrings.size() <= 15) {
                NUMBER_OF_ADS = 3;
            } else if (FilePathStrings.size() > 15 && FilePathStrings.size() <= 20) {
                NUMBER_OF_ADS = 4;
            } else if (FilePathStrings.size() > 20) {
                NUMBER_OF_ADS = 5;
            }

            // Starts the chain at index 1; the grid appears only when the chain passes
            // NUMBER_OF_ADS.
            loadNativeAd();

        } else {
            loadRecyclerView();
        }

        adView = findViewById(R.id.adView);

        // The connection check is made again for the banner, apart from the native ad decision
        // above.
        if (Utils.isConnectingToInternet(ViewImagesActivity.this)) {
            try {
                bannerView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // An AdMob banner failure hands the slot to the Facebook banner.
                        callFbBanner();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens a full-screen dialog for one saved image with share, wallpaper and delete actions.
     * Each action builds its File from imagePath when it runs.
     */
    public void showImageDialog(final String imagePath) {
        final Dialog dialog = new Dialog(ViewImagesActivity.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.viewimageitem);
        ImageView image = dialog.findViewById(R.id.iv_saved_image);
        // Decodes the file at full size for the preview, with no scaling.
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        ImageView shareImage = dialog.findViewById(R.id.iv_share);
        ImageView wallImage = dialog.findViewById(R.id.iv_wall);
        ImageView deleteImage = dialog.findViewById(R.id.iv_delete);
        // Sends the image through a chooser as a content Uri from FileProvider, together with
        // subject and text strings; the text ends with this app's package name.
        shareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.share_intent_text));
                    intent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.share_img_intent_text) + getApplicationContext().getPackageName());
                    File file = new File(imagePath);
                    // The authority must match the FileProvider entry for the package name plus
                    // ".provider". If it does not, getUriForFile throws and the share is skipped
                    // with a toast.
                    Uri uri = FileProvider.getUriForFile(ViewImagesActivity.this, getApplication().getPackageName() + ".provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share Image via"));
                } catch (Exception e) {
                    Toast.makeText(ViewImagesActivity.this, "Share failed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Asks for confirmation before making the image the system wallpaper.
        wallImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The WallpaperManager is taken up front so that the YES handler can use it.
                final WallpaperManager instance = WallpaperManager
                        .getInstance(getApplicationContext());
                try {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            ViewImagesActivity.this);
                    alertDialogBuilder.setTitle("Wallapaper Image");
                    alertDialogBuilder
                            .setMessage("Do you want to set this Image Wallpaper ");
                    alertDialogBuilder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Decodes the file again at full size and hands the bitmap
                                        // to the system. An IOException shows a toast and returns
                                        // before the restart.
                                        instance.setBitmap(BitmapFactory
                                                .decodeFile(imagePath));
                                    } catch (IOException e) {
                                        Toast.makeText(
                                                ViewImagesActivity.this,
                                                "Wallpaper set failured!!!!! ",
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        // Restarts this activity after a successful set. CLEAR_TOP
                                        // finishes the current instance.
                                        Intent intent = new Intent(
                                                ViewImagesActivity.this,
                                                ViewImagesActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                    // This toast is shown even when starting the activity threw,
                                    // since that exception is ignored.
                                    Toast.makeText(ViewImagesActivity.this,
                                            "Wallpaper set successfully", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });

                    alertDialogBuilder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder.create().show();
                } catch (Exception e) {
                }

            }
        });
        // Asks for confirmation and then deletes the file from storage. On success the screen
        // restarts so that the grid is rebuilt without it.
        deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The File object is made once and captured by the YES handler below.
                    final File fdelete = new File(imagePath);

                    AlertDialog.Builder adb = new AlertDialog.Builder(
                            ViewImagesActivity.this);
                    adb.setTitle("Delete Image");
                    adb.setMessage("Do you want to Delete permentely");
                    adb.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // A file that could not be deleted stays, and the user is told so.
                                    if (!fdelete.delete()) {
                                        Toast.makeText(getApplicationContext(), "Delete failed",
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        Intent intent = new Intent(
                                                ViewImagesActivity.this,
                                                ViewImagesActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // finish is called here as well as CLEAR_TOP, so the old
                                        // instance closes when the new one starts.
                                        finish();
                                    } catch (Exception e) {
                                    }
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Deleted Successfully",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                    adb.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Close dialog
                                    dialog.cancel();
                                }
                            });
                    adb.create().show();
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Requests native ads one at a time: each load, whether it succeeds or fails, calls this
     * method with adIndex + 1. With NUMBER_OF_ADS = 2, requests are made at indices 1 and 2, and
     * index 3 inserts the ads and builds the grid. Because failures advance too, the chain always
     * reaches its end once each request reports back.
     */
    private void loadNativeAd(final int adIndex) {
        // Past the target count the chain stops. Ads are spliced in before the adapter is made,
        // since the adapter reads the list as it stands.
        if (adIndex > NUMBER_OF_ADS) {
            // NUMBER_OF_ADS has been loaded, don't need to load
            // additional ad.
            insertAdsInMainItems();
            loadRecyclerView();
            return;
        }

        // One loader accepts both app install and content ads; whichever kind arrives is added to
        // mNativeAds.
        AdLoader.Builder builder = new AdLoader.Builder(this,
                getString(R.string.ads_without_mediation));
        AdLoader adLoader = builder
                .forAppInstallAd(
                        new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(
                                    NativeAppInstallAd appInstallAd) {
                                // Add the app install ad to the loaded ads list and try to
                                // load another.
                                mNativeAds.add(appInstallAd);
                                loadNativeAd(adIndex + 1);
                            }
                        })
                .forContentAd(
                        new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(
                                    NativeContentAd contentAd) {
                                // Add the content ad to the loaded ads list and try to load
                                // another.
                                mNativeAds.add(contentAd);
                                loadNativeAd(adIndex + 1);
                            }
                        })
                .withAdListener(
                        new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                                // Load another ad in the event of a failure.

                                loadNativeAd(adIndex + 1);
                            }
                        }).build();

        // Each call sends a single request; the listeners above decide the next step.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds a mixed list: NativeAppInstallAd and NativeContentAd objects get ad layouts, and every
     * other item is read as a path String.
     */
    class ViewImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        private final static int MAIN_ITEM_VIEW_TYPE = 0;
        private final static int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
        private final static int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

        /**
         * The activity's FilePathStrings list, shared rather than copied by the constructor.
         */
        ArrayList<Object> items;
        LayoutInflater inflater;

        /**
         * Path of the tile last tapped, passed on to showImageDialog.
         */
        String selectedPath;

        public ViewImagesAdapter(Context context, ArrayList<Object> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The type is taken from the item's class, so an ad keeps its layout wherever
         * insertAdsInMainItems put it.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if (item instanceof NativeAppInstallAd) {
                return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
            } else if (item instanceof NativeContentAd) {
                return NATIVE_CONTENT_AD_VIEW_TYPE;
            } else {
                return MAIN_ITEM_VIEW_TYPE;
            }
        }

        /**
         * Copies the ad's assets into the install ad view. Price, store and rating may be null and
         * get the visibility handling below, while the icon, headline, body and call to action are
         * set directly.
         */
        private void populateAppInstallAdView(NativeAppInstallAd ad,
                                              NativeAppInstallAdView adView) {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon()
                    .getDrawable());

            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            ((TextView) adView.getBodyView()).setText(ad.getBody());
            ((TextView) adView.getCallToActionView()).setText(ad
                    .getCallToAction());

            // Optional assets are hidden when missing, and shown again when a recycled view later
            // gets an ad that has them.
            if (ad.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getPriceView()).setText(ad.getPrice());
                adView.getPriceView().setVisibility(View.VISIBLE);
            }

            if (ad.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getStoreView()).setText(ad.getStore());
                adView.getStoreView().setVisibility(View.VISIBLE);
            }

            if (ad.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(ad
                        .getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Registering the ad last ties the filled views to this ad for the ads SDK.
            adView.setNativeAd(ad);
        }

        /**
         * Fills the content ad view. Only the first of the ad's images is used, and it is set only
         * when the list has one.
         */
        private void populateContentAdView(NativeContentAd ad,
                                           NativeContentAdView adView) {
            ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
            ((TextView) adView.getBodyView()).setText(ad.getBody());
            ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();

            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            // The logo is optional; it is hidden when absent and shown again when a recycled view
            // later gets an ad that has one.
            com.google.android.gms.ads.formats.NativeAd.Image  logoImage = ad.getLogo();
            if (logoImage == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(ad);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The case is chosen by the same type rule that picked the holder, so each cast
            // matches the view inflated for it.
            switch (getItemViewType(position)) {
                case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                    populateAppInstallAdView((NativeAppInstallAd) items.get(position),
                            (NativeAppInstallAdView) holder.itemView);
                    break;
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                    populateContentAdView((NativeContentAd) items.get(position),
                            (NativeContentAdView) holder.itemView);
                    break;
                case MAIN_ITEM_VIEW_TYPE:
                    MyViewImageHolder mainHolder = (MyViewImageHolder) holder;
                    // The bitmap is compressed before display. If it returns null, the tile is
                    // emptied and takes no taps.
                    Bitmap bm = Utils.getCompressedBitmap((String) items.get(position));
                    if (bm != null) {
                        mainHolder.image.setImageBitmap(bm);
                        mainHolder.image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The path is read from the list again at tap time, using the
                                // position this binding captured.
                                selectedPath = (String) items.get(position);
                                getActivity().showImageDialog(selectedPath);
                            }
                        });
                    } else {
                        mainHolder.image.setImageBitmap(null);
                        mainHolder.image.setOnClickListener(null);
                    }
                    break;
            }
        }

        /**
         * Inflates the layout for each view type. The ad cases must inflate layouts whose root is
         * the matching native ad view, because onBindViewHolder casts holder.itemView to that
         * type.
         */
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view = null;
            switch (viewType) {

                case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_app_install22,
                            viewGroup, false);
                    viewHolder = new NativeAppInstallAdViewHolder(view);
                    break;
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_content1,
                                viewGroup, false);
                        viewHolder = new NativeContentAdViewHolder(view);
                        break;
                default:

                    // Path tiles use the adapter's own inflater, made from the activity context in
                    // the constructor.
                    view = inflater.inflate(R.layout.saved_image, viewGroup, false);
                    viewHolder = new MyViewImageHolder(view);
                    break;
            }
            return viewHolder;
        }

        /**
         * Holds the single image view of a path tile so that binding skips the lookup.
         */
        class MyViewImageHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public MyViewImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_saved_img);
            }
        }

        /**
         * Gives listeners inside the adapter access to the enclosing activity, which is needed to
         * open the image dialog.
         */
        final ViewImagesActivity getActivity() {
            return ViewImagesActivity.this;
        }
    }

}
