/*
 * Lets the user lay one of up to fifteen bundled overlay images over a photo, move, zoom and
 * rotate the photo under it with touch, and return a snapshot of the combined view. onCreate loads
 * thumbnails and overlays from assets into two lists that match by index. onCreateView loads the
 * photo from the path in the arguments. onStart sets up the thumbnail strip, applies the overlay
 * at selectedIndex and wires the buttons, and onResume installs the touch handler that edits
 * imageMatrix. The adapter and touch handler share selectedIndex, imageMatrix and resultBitmap
 * with the fragment, and results go to the host through OnImageEditing.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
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

public class EffectFragment extends Fragment {
    String imagePath;
    /**
     * resultBitmap holds the latest snapshot of effectContainer; originalBitmap is the photo as
     * loaded, kept unchanged for the done fallback.
     */
    Bitmap resultBitmap, originalBitmap;

    ImageView cancelButton, doneButton;
    ImageView mainImage;

    RecyclerView.LayoutManager layoutManager;
    RecyclerView effectRecycler;
    OnImageEditing editingListener;

    ImageView adImageView;
    com.google.android.gms.ads.AdView adMobView;
    AdView fbAdView;

    /**
     * Full-size overlays that match thumbnailItemList_desel by index: tapping the thumbnail at
     * position i applies entry i of effect_list.
     */
    private List<Bitmap> effect_list;
    private List<Bitmap> thumbnailItemList_desel;

    private Bitmap mBitmapThumb;
    RecyclerView.Adapter effectAdapter;

    /**
     * imageMatrix is the photo's live transform; startMatrix is copied from it when a gesture
     * begins, so each move is applied from that fixed start instead of building up event by event.
     */
    Matrix imageMatrix;
    Matrix startMatrix;

    PointF startPoint, midPoint;
    /**
     * Finger distance in pixels when a two-finger gesture starts, used as the denominator of the
     * zoom scale.
     */
    float initialSpacing = 1f;
    // 0 = idle, 1 = drag, 2 = zoom and rotate
    int touchMode = 0;
    /**
     * Position of the chosen overlay, shared by onStart and the adapter; 0 means the first overlay
     * is applied when the screen first shows.
     */
    private int selectedIndex = 0;

    RelativeLayout effectLayer, effectContainer;
    private LinearLayout fbBaner;


    /**
     * Adds a new Facebook banner to fbBaner and loads it; onStop removes and destroys it, so each
     * start gets a fresh banner.
     */
    private void callFbBanner() {
        fbAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBaner.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a Facebook load error an AdMob banner is requested instead; the try also
                // covers getView() returning null when the callback arrives after the view is
                // gone.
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
                // adImageView becomes visible only once the Facebook banner has loaded.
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
     * Passes the photo path through the arguments bundle, where onCreateView reads it back under
     * Constants.PATH.
     */
    public static EffectFragment getInstance(String path) {
        EffectFragment effectFragment = new EffectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, path);
        effectFragment.setArguments(bundle);
        return effectFragment;
    }

    /**
     * Sets the overlay as the background of effectLayer, then snapshots effectContainer, which
     * holds both the layer and the photo, into resultBitmap; both branches do the same, each using
     * the background call available on the running platform.
     */
    private void setEffect(final Bitmap overlay) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            effectLayer.setBackground(new BitmapDrawable(overlay));
            resultBitmap = Utils.getBitmapOfView(effectContainer);
        } else {
            effectLayer.setBackgroundDrawable(new BitmapDrawable(overlay));
            resultBitmap = Utils.getBitmapOfView(effectContainer);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the path that onSaveInstanceState stored.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thumbnailItemList_desel = new ArrayList<>();
        effect_list = new ArrayList<>();
        // Loads pairs for N = 1 to 15: the thumbnail effect_desel/N.jpg and the overlay
        // effect/N.png. Both streams are opened before anything is added, and the first pair that
        // fails to open ends the loop, so the lists stay the same length; if only files 1 to 7
        // exist, both lists hold 7 items.
        int e = 1;
        while (e <= 15) {
            try (InputStream inputStream_desel = getContext().getAssets().open("effect_desel/" + e + ".jpg");
                 InputStream inputStream = getContext().getAssets().open("effect/" + e + ".png")) {
                Bitmap b_desel = BitmapFactory.decodeStream(inputStream_desel);
                Bitmap b = BitmapFactory.decodeStream(inputStream);
                thumbnailItemList_desel.add(b_desel);
                effect_list.add(b);
                e++;
            } catch (Exception ex) {
                break;
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.effect_fragment, container, false);
        cancelButton = view.findViewById(R.id.effect_iv_cancel);
        doneButton = view.findViewById(R.id.effect_iv_done);
        mainImage = view.findViewById(R.id.iv_main_effect);
        effectLayer = view.findViewById(R.id.effect_layer1);
        effectContainer = view.findViewById(R.id.effect_main);
        adMobView = view.findViewById(R.id.adView);
        fbBaner = view.findViewById(R.id.fb_baner_lay);
        adImageView = view.findViewById(R.id.idImageViewPic);
        // Reads the path set by getInstance and loads the photo from it.
        imagePath = getArguments().getString(Constants.PATH);
        originalBitmap = Utils.getTempBitmap(imagePath);
        // Shows a mutable ARGB_8888 copy, so originalBitmap stays as loaded.
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImage.setImageBitmap(resultBitmap);
        effectRecycler = view.findViewById(R.id.recycler_effect);
        // Horizontal thumbnail strip; its adapter is set later, in onStart.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPosition(0);
        effectRecycler.setHasFixedSize(true);
        effectRecycler.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The photo's matrix is made on the first resume only, so the next touch after a pause
        // starts from where the photo was left.
        if (imageMatrix == null) {
            imageMatrix = new Matrix();
        }
        // The gesture start state and the touch listener are recreated on each resume, while
        // imageMatrix carries over.
        startMatrix = new Matrix();
        startPoint = new PointF();
        midPoint = new PointF();

        mainImage.setOnTouchListener(new View.OnTouchListener() {
            private float[] lastEvent;
            private float newRot, startRotation;

            @Override
            public boolean onTouch(View view, @NonNull MotionEvent motionEvent) {
                ImageView v = (ImageView) view;
                // MATRIX scale type is needed for setImageMatrix below to take effect.
                v.setScaleType(ImageView.ScaleType.MATRIX);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // One finger down: the current matrix and touch point are recorded so
                        // moves translate from here; mode 1 is drag.
                        startMatrix.set(imageMatrix);
                        startPoint.set(motionEvent.getX(), motionEvent.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Second finger down: zoom and rotate start only when the fingers are more
                        // than 10 pixels apart, which also keeps the scale denominator away from
                        // zero; otherwise the mode stays as it was.
                        initialSpacing = spacing(motionEvent);
                        if (initialSpacing > 10f) {
                            startMatrix.set(imageMatrix);
                            midPoint(midPoint, motionEvent);
                            touchMode = 2;
                        }
                        // lastEvent being non-null is what enables rotation during moves;
                        // startRotation is the angle that later move angles are measured from.
                        lastEvent = new float[4];
                        lastEvent[0] = motionEvent.getX(0);
                        lastEvent[1] = motionEvent.getX(1);
                        lastEvent[2] = motionEvent.getY(0);
                        lastEvent[3] = motionEvent.getY(1);
                        startRotation = rotation(motionEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger ends the gesture, so the remaining fingers do nothing
                        // until a new down event.
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            // Drag: resets to the start matrix and translates by the total finger
                            // offset; down at (100,100) and now at (130,80) gives a shift of
                            // (30,-20).
                            imageMatrix.set(startMatrix);
                            imageMatrix.postTranslate
                                    (motionEvent.getX() - startPoint.x,
                                            motionEvent.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newSpacing = spacing(motionEvent);
                            if (newSpacing > 10f) {
                                imageMatrix.set(startMatrix);
                                // Scales relative to the starting spacing, about the starting
                                // midpoint: fingers 100 px apart at the start and 150 px now give
                                // a scale of 1.5.
                                float scale = (newSpacing / initialSpacing);
                                imageMatrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                            if (lastEvent != null) {
                                // Rotates by the change in the angle between the fingers, about
                                // the view centre. With finger 0 at (200,100) and finger 1 at
                                // (100,100) the angle is 0 degrees; if finger 0 moves to (100,200)
                                // it becomes 90, so r is 90.
                                newRot = rotation(motionEvent);
                                float r = newRot - startRotation;
                                imageMatrix.postRotate(r,
                                        v.getMeasuredWidth() / 2,
                                        v.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                }
                v.setImageMatrix(imageMatrix);
                // Returning true consumes the gesture, so the later move and up events reach this
                // listener.
                return true;
            }

            private void midPoint(PointF point, MotionEvent e) {
                // Average of the first two pointers' coordinates, used as the zoom pivot.
                point.set((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
            }

            @SuppressLint("FloatMath")
            private float rotation(MotionEvent e) {
                // Angle in degrees, between -180 and 180, of the vector from the second pointer to
                // the first.
                double delta_x = (e.getX(0) - e.getX(1));
                double delta_y = (e.getY(0) - e.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }

            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                // Euclidean distance between the first two pointers.
                return (float) Math.sqrt(x * x + y * y);
            }
        });


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the path for onActivityCreated to restore.
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Ad setup errors are printed and ignored, so the editor still starts.
            callFbBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter on each start rebinds the thumbnails and draws the selection border at
        // selectedIndex.
        effectAdapter = new EffectAdapter(thumbnailItemList_desel, getContext());
        effectRecycler.setAdapter(effectAdapter);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Reapplies the selected overlay, so the choice made before a stop is shown again;
            // effect_list must hold an entry at selectedIndex.
            effectLayer.setBackground(new BitmapDrawable(effect_list.get(selectedIndex)));
            resultBitmap = Utils.getBitmapOfView(effectContainer);
        } else {
            effectLayer.setBackgroundDrawable(new BitmapDrawable(effect_list.get(selectedIndex)));
            resultBitmap = Utils.getBitmapOfView(effectContainer);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands control back to the host without a bitmap.
                editingListener.onClose();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken now, so the photo's pan, zoom and rotation since the
                // overlay was chosen are kept. A null result (a view not laid out yet) falls back
                // to the untouched original, with an empty tag instead of "effect_filter".
                resultBitmap = Utils.getBitmapOfView(effectContainer);
                if (resultBitmap != null) {
                    editingListener.onDone(resultBitmap, "effect_filter");
                } else {
                    editingListener.onDone(originalBitmap, "");
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with callFbBanner in onStart: the banner is removed and destroyed so the next
        // start can add a new one.
        fbBaner.removeView(fbAdView);
        fbAdView.destroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * Shows the thumbnails from the list it is given. A tap selects that position and applies the
     * overlay at the same index of effect_list, so the two lists must stay aligned.
     */
    class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyEffectViewHolder> {
        List<Bitmap> items;
        Context context;
        LayoutInflater inflater;

        public EffectAdapter(List<Bitmap> items, Context context) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(@NonNull MyEffectViewHolder holder, final int position) {
            holder.effectImage.setImageBitmap(items.get(position));
            holder.effectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the item is bound; the full refresh below rebinds
                    // every holder, so each click uses its current position.
                    selectedIndex = position;
                    setEffect(effect_list.get(position));
                    // Rebinds every item, so the old selection loses its border and the new one
                    // gains it.
                    notifyDataSetChanged();
                }
            });
            if (selectedIndex == position) {
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_border_sel));
            } else {
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_border_nor));
            }

        }

        @NonNull
        @Override
        public MyEffectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.effect_item, viewGroup, false);
            return new MyEffectViewHolder(view);
        }

        class MyEffectViewHolder extends RecyclerView.ViewHolder {
            ImageView effectImage;
            RelativeLayout container;

            public MyEffectViewHolder(View v) {
                super(v);
                // The item layout's root must be a RelativeLayout, since it carries the selection
                // border.
                container = (RelativeLayout) v;
                effectImage = v.findViewById(R.id.effect);
            }
        }
    }
}
