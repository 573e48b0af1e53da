/*
 * Lets the user pick gallery images, either one image returned at once or up to ten gathered into
 * a row of preview slots, and returns the chosen file paths as the activity result. onCreate looks
 * up the slot and close views, reads the intent action, sets up the image loader and then calls
 * init, which connects the grid to the single or multi pick listener and loads MediaStore paths
 * into the adapter. In multi pick, each tap calls fillFirstEmptySlot, which decodes a small
 * preview into the first free slot and records its path in selectedPaths at the same index.
 * closeButton clears a slot, and the OK button returns the whole array. The slot views,
 * selectedPaths and the static countInButton are shared state that these methods keep in step.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.Actions;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.CustomGallery;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.adpters.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends Activity {
    /**
     * Created in init on the thread that runs onCreate, so runnables posted to it from the loader
     * thread run on that thread, where the views can be updated.
     */
    Handler handler;
    GalleryAdapter galleryAdapter;
    ImageView slotImage1;
    ImageView slotImage2;
    ImageView slotImage3;
    ImageView slotImage4;
    ImageView slotImage5;
    ImageView slotImage6;
    ImageView slotImage7;
    ImageView slotImage8;
    ImageView slotImage9;
    ImageView slotImage10;

    private ImageLoader imageLoader;
    String action;
    ImageView noMediaImage;
    GridView gridGallery;
    Button okButton;

    /**
     * Built while the slot fields are still null, because field initializers run before onCreate.
     * onCreate overwrites every entry with the looked-up view, and slot index i matches
     * selectedPaths[i] and closeIcons[i].
     */
    ImageView[] slotImages = {slotImage1, slotImage2, slotImage3, slotImage4, slotImage5,
            slotImage6, slotImage7, slotImage8, slotImage9, slotImage10};

    /**
     * Number of slots and of entries in selectedPaths, and the total shown in the button label, as
     * in 3/10.
     */
    int maxSelection = 10;

    ImageView closeIcon1;
    ImageView closeIcon2;
    ImageView closeIcon3;
    ImageView closeIcon4;
    ImageView closeIcon5;
    ImageView closeIcon6;
    ImageView closeIcon7;
    ImageView closeIcon8;
    ImageView closeIcon9;
    ImageView closeIcon10;
    /**
     * Like slotImages, this holds nulls until onCreate puts the close icon for slot i into entry
     * i.
     */
    ImageView[] closeIcons = {closeIcon1, closeIcon2, closeIcon3, closeIcon4, closeIcon5,
            closeIcon6, closeIcon7, closeIcon8, closeIcon9, closeIcon10};


    /**
     * One path per slot, null where a slot is empty or was cleared, so the array returned by OK
     * can hold nulls among the paths.
     */
    String[] selectedPaths;
    int maxCount;

    /**
     * Number of filled slots shown on the OK button. Being static it outlives any one instance, so
     * onCreate resets it to 0 before any slot is filled.
     */
    public static int countInButton = 0;

    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // All maxSelection entries are returned under the key image, however many slots are
            // filled.
            Intent data = new Intent().putExtra("image", selectedPaths);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    };

    private void checkImageStatus() {
        // Called after the adapter is filled, so a device with no images shows the no-media image
        // instead of a blank grid.
        if (galleryAdapter.isEmpty()) {
            noMediaImage.setVisibility(View.VISIBLE);
        } else {
            noMediaImage.setVisibility(View.GONE);
        }
    }

    AdapterView.OnItemClickListener multiPickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            // Every tap also tries to fill a slot, whatever changeSelection did with the item, so
            // tapping one picture twice fills two slots when two are free.
            galleryAdapter.changeSelection(v, position);
            CustomGallery item = galleryAdapter.getItem(position);
            fillFirstEmptySlot(item.sdcardPath);
        }
    };

    AdapterView.OnItemClickListener singlePickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Single pick ends the activity at once and returns only this item's path, under
            // single_path.
            CustomGallery item = galleryAdapter.getItem(position);
            Intent data = new Intent().putExtra("single_path", item.sdcardPath);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    };

    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
        try {
            // Only the file path column is read. _ID is requested for the sort order.
            final String[] columns = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;
            // Rows come sorted by _ID ascending, and managedQuery leaves the cursor's lifetime to
            // the activity.
            Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, orderBy);
            // A null or empty cursor leaves the list empty, which checkImageStatus later turns
            // into the no-media image.
            if (imagecursor != null && imagecursor.getCount() > 0) {
                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();

                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.sdcardPath = imagecursor.getString(dataColumnIndex);
                    galleryList.add(item);

                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the photos read up to that point are still returned.
            e.printStackTrace();
        }
        // Reversing puts the highest _ID first, so IDs 1, 2, 3 appear in the grid as 3, 2, 1.
        Collections.reverse(galleryList);
        return galleryList;
    }

    @SuppressWarnings("unchecked")
    private void init() {
        handler = new Handler();
        gridGallery = findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        // imageLoader must already be configured by initImageLoader, which onCreate calls first.
        galleryAdapter = new GalleryAdapter(getApplicationContext(), imageLoader);
        // Both flags pause image loading while the grid scrolls and while it flings, and loading
        // resumes when it stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);

        // action is non-null here because onCreate finishes on null. An action that matches
        // neither constant leaves the grid without a click listener.
        if (action.equalsIgnoreCase(Actions.ACTION_MULTIPLE_PICK)) {

            // The bottom bar with the slots and the OK button is shown only for multi pick.
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
            gridGallery.setOnItemClickListener(multiPickListener);
            galleryAdapter.setMultiplePick(true);

        } else if (action.equalsIgnoreCase(Actions.ACTION_PICK)) {


            gridGallery.setOnItemClickListener(singlePickListener);
            galleryAdapter.setMultiplePick(false);

        }

        gridGallery.setAdapter(galleryAdapter);
        noMediaImage = findViewById(R.id.imgNoMedia);

        okButton = findViewById(R.id.btnGalleryOk);

        okButton.setOnClickListener(okClickListener);

        // countInButton is 0 here, so the first label is 0/10.
        okButton.setText(countInButton + "/" + maxSelection);

        // The query is posted back to the handler's thread, so getGalleryPhotos and the adapter
        // update run there and not on this short-lived thread.
        new Thread() {

            @Override
            public void run() {
                Looper.prepare();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        galleryAdapter.addAll(getGalleryPhotos());
                        checkImageStatus();
                    }
                });
                // Nothing is posted to this thread's own looper, so it is quit at once and loop()
                // returns, ending the thread.
                Looper.myLooper().quitSafely();
                Looper.loop();
            };
        }.start();

    }

    private void initImageLoader() {
        try {
            // The folder is made up front so that the same folder can serve as the disk cache
            // below.
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();
            // getOwnCacheDirectory takes a path relative to external storage.
            File cacheDir = StorageUtils.getOwnCacheDirectory(
                    getBaseContext(), ".temp_tmp");

            // RGB_565 stores two bytes per pixel instead of four, which halves the memory of
            // decoded grid images, and EXACTLY scales them down to the target size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // The disk cache has no size limit, and the memory cache holds weak references, so
            // cached bitmaps can be reclaimed when memory runs low.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            // ImageLoader is a process-wide singleton, so this init configures it for the whole
            // app.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    private void showImages() {
        // Runs after onCreate has filled slotImages; before that, its entries are still null.
        for (int i = 0; i < maxSelection; i++) {
            slotImages[i].setVisibility(ImageView.VISIBLE);
        }
    }

    /**
     * Each case clears slot N-1 in the same way. A null drawable makes fillFirstEmptySlot
     * treat that slot as free again.
     */
    public void closeButton(View view) {
        // Close icons are visible only over filled slots, and invisible views take no clicks, so
        // the count drops only for a slot that held an image.
        switch (view.getId()) {
            case R.id.close1:
                slotImage1.setImageDrawable(null);
                closeIcon1.setVisibility(ImageView.INVISIBLE);
                selectedPaths[0] = null;
                // Closing one of three filled slots changes the label from 3/10 to 2/10, and after
                // a label of Okay it shows 9/10.
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close2:
                slotImage2.setImageDrawable(null);
                closeIcon2.setVisibility(ImageView.INVISIBLE);
                selectedPaths[1] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close3:
                slotImage3.setImageDrawable(null);
                closeIcon3.setVisibility(ImageView.INVISIBLE);
                selectedPaths[2] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close4:
                slotImage4.setImageDrawable(null);
                closeIcon4.setVisibility(ImageView.INVISIBLE);
                selectedPaths[3] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close5:
                slotImage5.setImageDrawable(null);
                closeIcon5.setVisibility(ImageView.INVISIBLE);
                selectedPaths[4] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close6:
                slotImage6.setImageDrawable(null);
                closeIcon6.setVisibility(ImageView.INVISIBLE);
                selectedPaths[5] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close7:
                slotImage7.setImageDrawable(null);
                closeIcon7.setVisibility(ImageView.INVISIBLE);
                selectedPaths[6] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close8:
                slotImage8.setImageDrawable(null);
                closeIcon8.setVisibility(ImageView.INVISIBLE);
                selectedPaths[7] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close9:
                slotImage9.setImageDrawable(null);
                closeIcon9.setVisibility(ImageView.INVISIBLE);
                selectedPaths[8] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
            case R.id.close10:
                slotImage10.setImageDrawable(null);
                closeIcon10.setVisibility(ImageView.INVISIBLE);
                selectedPaths[9] = null;
                countInButton--;
                okButton.setText(countInButton + "/" + maxSelection);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery);

        countInButton = 0;

        slotImage1 = findViewById(R.id.imageView1);
        slotImage2 = findViewById(R.id.imageView2);
        slotImage3 = findViewById(R.id.imageView3);
        slotImage4 = findViewById(R.id.imageView4);
        slotImage5 = findViewById(R.id.imageView5);
        slotImage6 = findViewById(R.id.imageView6);
        slotImage7 = findViewById(R.id.imageView7);
        slotImage8 = findViewById(R.id.imageView8);
        slotImage9 = findViewById(R.id.imageView9);
        slotImage10 = findViewById(R.id.imageView10);

        closeIcon1 = findViewById(R.id.close1);
        closeIcon2 = findViewById(R.id.close2);
        closeIcon3 = findViewById(R.id.close3);
        closeIcon4 = findViewById(R.id.close4);
        closeIcon5 = findViewById(R.id.close5);
        closeIcon6 = findViewById(R.id.close6);
        closeIcon7 = findViewById(R.id.close7);
        closeIcon8 = findViewById(R.id.close8);
        closeIcon9 = findViewById(R.id.close9);
        closeIcon10 = findViewById(R.id.close10);


        // The action chooses single or multi pick in init. Without an action the activity closes
        // before any loader or grid setup.
        action = getIntent().getAction();
        selectedPaths = new String[maxSelection];
        // maxCount bounds the slot search in fillFirstEmptySlot and equals maxSelection, so all
        // ten slots are searched.
        maxCount = maxSelection;

        if (action == null) {
            finish();
            return;
        }

        // initImageLoader has to run before init, which passes imageLoader to the adapter and the
        // scroll listener.
        initImageLoader();
        init();

        // Fills the arrays that were built with null entries. Running after init is enough,
        // because the slots are used only by showImages and by clicks that come after onCreate
        // returns.
        slotImages[0] = slotImage1;
        slotImages[1] = slotImage2;
        slotImages[2] = slotImage3;
        slotImages[3] = slotImage4;
        slotImages[4] = slotImage5;
        slotImages[5] = slotImage6;
        slotImages[6] = slotImage7;
        slotImages[7] = slotImage8;
        slotImages[8] = slotImage9;
        slotImages[9] = slotImage10;

        closeIcons[0] = closeIcon1;
        closeIcons[1] = closeIcon2;
        closeIcons[2] = closeIcon3;
        closeIcons[3] = closeIcon4;
        closeIcons[4] = closeIcon5;
        closeIcons[5] = closeIcon6;
        closeIcons[6] = closeIcon7;
        closeIcons[7] = closeIcon8;
        closeIcons[8] = closeIcon9;
        closeIcons[9] = closeIcon10;

        // The slot arrays can be walked only now, since their entries were just set.
        showImages();
    }

    // Puts the picked image, decoded smaller by bmFactoryOptions' sample size, into the first empty slot.
    // A file that cannot be decoded fills no slot.
    public void fillFirstEmptySlot(final String path) {
        boolean imageAlreadySet = false;
        BitmapFactory.Options bmFactoryOptions = new BitmapFactory.Options();
        // A sample size of 6 decodes a reduced image, which keeps ten previews small in memory.
        bmFactoryOptions.inSampleSize = 6;
        // Scans from slot 0, so with slots 0 and 1 filled the picture goes to slot 2. With all ten
        // filled, nothing changes.
        for (int i = 0; i < maxCount; i++) {
            // A slot counts as empty while its drawable is null, which closeButton restores.
            if (slotImages[i].getDrawable() == null) {

                Bitmap bmp = BitmapFactory.decodeFile(path, bmFactoryOptions);
                if (bmp == null) {
                    break;
                }

                slotImages[i].setImageBitmap(bmp);


                // The path is kept as the view's tag and copied into selectedPaths at the same
                // index, which OK returns.
                slotImages[i].setTag(path);
                selectedPaths[i] = (String) slotImages[i].getTag();

                closeIcons[i].setVisibility(ImageView.VISIBLE);
                countInButton++;
                okButton.setText(countInButton + "/" + maxSelection);
                // At the tenth image the count label is replaced by Okay.
                if (countInButton == maxSelection) {
                    okButton.setText("Okay");
                }
                imageAlreadySet = true;
            }
            // Stops once a slot is filled, so one tap fills at most one slot.
            if (imageAlreadySet) {
                break;
            }
        }
    }


}
