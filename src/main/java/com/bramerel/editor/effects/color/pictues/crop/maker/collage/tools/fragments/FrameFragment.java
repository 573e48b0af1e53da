/*
 * Lets the user pick a decorative frame for an image and hands the framed result back to the host
 * activity. The image path and frame category arrive as fragment arguments. onCreateView loads the
 * bitmap and builds a horizontal thumbnail list. onStart fills the shared frameDrawables list from
 * the category's asset folder, and tapping a thumbnail draws that frame onto a fresh copy of
 * originalBitmap. Done snapshots the on-screen container and passes it with the frame name to the
 * OnImageEditing host, and cancel just closes; a banner ad is created on every start and destroyed
 * on every stop.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends Fragment {

    /**
     * Set in onAttach(Activity) and used only to run the adapter refresh after the frame assets
     * load.
     */
    Activity activity;

    RecyclerView recyclerView;
    ImageView mainImage;
    TextView titleLabel;
    RelativeLayout imageContainer;

    ImageView cancelButton;
    ImageView doneButton;

    /**
     * Assigned by casting the attaching context, so a host that does not implement OnImageEditing
     * makes onAttach throw ClassCastException.
     */
    OnImageEditing editingListener;

    RecyclerView.LayoutManager layoutManager;
    FrameAdapter adapter;

    /**
     * Shared by reference with every FrameAdapter built here, so clearing and refilling this list
     * changes what the adapter shows once notifyDataSetChanged runs.
     */
    List<Drawable> frameDrawables = new ArrayList<>();

    /**
     * Never drawn on; each frame choice starts from a copy of it, so switching frames replaces the
     * previous frame instead of stacking on it.
     */
    Bitmap originalBitmap;
    Bitmap resultBitmap;

    String imagePath;
    String frameType;
    /**
     * Set only inside onStart's loader from frameType and passed to onDone; it stays null if
     * frameType matches no known category.
     */
    String frameName;

    com.google.android.gms.ads.AdView adMobView;

    private LinearLayout fbBaner;
    private AdView facebookAdView;
    private ImageView pictureView;

    public FrameFragment() {
    }

    /**
     * Builds a new banner on each call and adds it to fbBaner; onStop removes and destroys it, so
     * each start and stop pair leaves one banner at most.
     */
    private void callFbBanner() {

        facebookAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // Add the banner to its container
        fbBaner.addView(facebookAdView);

        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Fall back to the AdMob banner
                try {
                    // The fallback banner is looked up again from the fragment's current view; any
                    // exception from the lookup or the load is only logged.
                    adMobView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The picture view is made visible only after the banner has actually loaded.
                pictureView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookAdView.loadAd();
    }


    /**
     * Stores the path and frame type in the arguments bundle, which the framework keeps across
     * recreation; onCreateView reads both keys back.
     */
    public static FrameFragment getInstance(String imagePath, String frameType) {
        FrameFragment fragment = new FrameFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, imagePath);
        bundle.putString("frame_type", frameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so on recreation these saved values replace the ones just read
        // from the arguments before onStart uses them.
        if (savedInstanceState != null) {
            // Restore image path and frame type
            imagePath = savedInstanceState.getString(Constants.PATH);
            frameType = savedInstanceState.getString("frame_type");
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_fragment, container, false);

        cancelButton = view.findViewById(R.id.frame_iv_cancel);
        doneButton = view.findViewById(R.id.frame_iv_done);
        mainImage = view.findViewById(R.id.iv_main_frame);
        titleLabel = view.findViewById(R.id.txt_frame_lbl);
        imageContainer = view.findViewById(R.id.image_container_frame);
        adMobView = view.findViewById(R.id.adView);
        fbBaner = view.findViewById(R.id.fb_baner_lay);
        pictureView = view.findViewById(R.id.idImageViewPic);

        // getArguments returns non-null only when the fragment was made through getInstance or
        // otherwise given arguments.
        imagePath = getArguments().getString(Constants.PATH);
        frameType = getArguments().getString("frame_type");

        originalBitmap = Utils.getTempBitmap(imagePath);
        // A mutable ARGB_8888 copy becomes the preview, leaving originalBitmap as the untouched
        // source.
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (resultBitmap != null) {
            mainImage.setImageBitmap(resultBitmap);
        }

        recyclerView = view.findViewById(R.id.recycler_frame);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The list is still empty here; the items appear after onStart loads them.
        adapter = new FrameAdapter(frameDrawables, getContext());
        recyclerView.setAdapter(adapter);
        return view;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys match those written by getInstance and read back in onActivityCreated.
        outState.putString(Constants.PATH, imagePath);
        outState.putString("frame_type", frameType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Ad setup errors are logged so they cannot stop the rest of onStart from wiring up the
        // list and buttons.
        try {
            callFbBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new FrameAdapter(frameDrawables, getContext());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The Handler is created on the main thread, so this runnable runs on the main thread
        // after onStart returns, and the asset loading happens then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                // Clearing first keeps a second onStart from appending a duplicate set of frames.
                if (frameDrawables.size() > 0) {
                    frameDrawables.clear();
                }

                // For an unknown frameType the code stays -1, no branch runs, and the list stays
                // empty with the title unchanged; a null frameType makes the String switch throw
                // NullPointerException.
                int code = -1;

                switch (frameType) {
                    case "color":
                        code = 0;
                        break;
                    case "dots":
                        code = 1;
                        break;
                    case "grad":
                        code = 2;
                        break;
                    case "love":
                        code = 3;
                        break;
                    case "texture":
                        code = 4;
                        break;
                }

                // Load frame images from assets until one fails
                if (code == 0) {

                    titleLabel.setText("Color Frame");
                    frameName = "color_frame";

                    // Tries color_1.png through color_13.png and stops at the first one that fails
                    // to open, so if color_7.png were absent only six frames would appear.
                    for (int i = 1; i <= 13; ++i) {

                        try (InputStream inputStream = getContext().getAssets().open("color_f/" + "color_" + i + ".png")) {
                            Drawable object = Drawable.createFromStream(inputStream, null);
                            frameDrawables.add(object);
                        } catch (Exception ex) {
                            break;
                        }
                    }

                } else if (code == 1) {

                    titleLabel.setText("Dots Frame");
                    frameName = "dots_frame";

                    // Same pattern as the color branch, with at most ten files.
                    for (int i = 1; i <= 10; ++i) {

                        try (InputStream inputStream = getContext().getAssets().open("dots_f/" + "dots_" + i + ".png")) {
                            Drawable object = Drawable.createFromStream(inputStream, null);
                            frameDrawables.add(object);
                        } catch (Exception ex) {
                            break;
                        }
                    }

                } else if (code == 2) {

                    titleLabel.setText("Gradient Frame");
                    frameName = "gradient_frame";

                    // Same pattern as the color branch, with at most ten files.
                    for (int i = 1; i <= 10; ++i) {

                        try (InputStream inputStream = getContext().getAssets().open("grad_f/" + "grad_" + i + ".png")) {
                            Drawable object = Drawable.createFromStream(inputStream, null);
                            frameDrawables.add(object);

                        } catch (Exception ex) {
                            break;
                        }
                    }

                } else if (code == 3) {

                    titleLabel.setText("Love Frame");
                    frameName = "love_frame";

                    // Same pattern as the color branch, with at most ten files.
                    for (int i = 1; i <= 10; ++i) {

                        try (InputStream inputStream = getContext().getAssets().open("love_f/" + "love_" + i + ".png")) {
                            Drawable object = Drawable.createFromStream(inputStream, null);
                            frameDrawables.add(object);

                        } catch (Exception ex) {
                            break;
                        }
                    }

                } else if (code == 4) {

                    titleLabel.setText("Texture Frame");
                    frameName = "texture_frame";

                    for (int i = 1; i <= 10; ++i) {

                        // Texture files use the prefix tex_, not the folder name.
                        try (InputStream inputStream = getContext().getAssets().open("texture_f/" + "tex_" + i + ".png")) {
                            Drawable object = Drawable.createFromStream(inputStream, null);
                            frameDrawables.add(object);

                        } catch (Exception ex) {
                            break;
                        }
                    }
                }


                // Tells the adapter, which already holds this list, to redraw with the newly
                // loaded frames.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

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
            public void onClick(View view) {
                // The container view is snapshotted as drawn, and that image replaces resultBitmap
                // before it is sent to the host.
                resultBitmap = Utils.getBitmapOfView(imageContainer);
                editingListener.onDone(resultBitmap, frameName);
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes and destroys the banner created by callFbBanner in onStart.
        fbBaner.removeView(facebookAdView);
        facebookAdView.destroy();
    }

    /**
     * This overload supplies the listener; the Activity overload above keeps the activity
     * reference.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        editingListener = (OnImageEditing) context;
    }

    /**
     * Inner, non-static class, so setFrame can reach the fragment's originalBitmap, resultBitmap
     * and mainImage directly.
     */
    class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyFrameViewHolder> {

        List<Drawable> drawables;
        LayoutInflater inflater;

        public FrameAdapter(List<Drawable> drawables, Context context) {
            this.drawables = drawables;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return drawables.size();
        }

        public class MyFrameViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MyFrameViewHolder(@NonNull View itemView) {
                super(itemView);
                // The cast needs the root view of frame_item to be an ImageView.
                imageView = (ImageView) itemView;
            }
        }

        /**
         * Composites the chosen frame onto a fresh mutable copy of originalBitmap and shows it; if
         * the drawable is not a BitmapDrawable, or any step throws, the exception is dropped and
         * the preview keeps its last image.
         */
        public void setFrame(Drawable drawable) {

            try {
                BitmapDrawable frame = (BitmapDrawable) drawable;
                resultBitmap = Utils.addFrame(getContext(), originalBitmap.copy(Bitmap.Config.ARGB_8888, true), frame.getBitmap());
                mainImage.setImageBitmap(resultBitmap);

            } catch (Exception ex) {
            }
        }

        @NonNull
        @Override
        public MyFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.frame_item, parent, false);
            return new MyFrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyFrameViewHolder holder, int position) {
            holder.imageView.setImageDrawable(drawables.get(position));

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this item was bound to pick the frame for
                    // the click.
                    setFrame(drawables.get(position));
                }
            });
        }
    }
}
