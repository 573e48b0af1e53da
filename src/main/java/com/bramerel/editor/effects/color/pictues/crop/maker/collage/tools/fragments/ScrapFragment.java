/*
 * Shows two horizontal rows of bitmaps loaded from app assets: a row of main categories and a row
 * of items in the chosen category. The mode comes from the "scrap_type" argument: "scrap_back" for
 * backgrounds or "scrap_sticker" for stickers. onCreateView sets up both RecyclerViews, and
 * onActivityCreated attaches adapters and fills both lists with the first category. Tapping a main
 * category refills the sub list from an asset folder chosen by its position. Tapping a sub item
 * passes its bitmap to the host through ScrapInterface. The close and done buttons hide
 * ScratchActivity's static container, reset its open flag and report back to the host.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.StickerImageView;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.activities.ScratchActivity;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.ScrapInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ScrapFragment extends Fragment {
    private RecyclerView mRecyclerViewSubCategories, mRecyclerViewMainCategories;
    private RecyclerView.LayoutManager mLayoutManagerMain, mLayoutManagerSub;
    /**
     * SubCategoriesAdapter holds this same list object, so every reload clears and refills it in
     * place and then notifies the adapter instead of assigning a new list.
     */
    private List<Bitmap> mSubCatList = new ArrayList<>();
    private List<Bitmap> mMainCatList = new ArrayList<>();
    private SubCategoriesAdapter mSubCategoriesAdapter;
    private MainCategoriesAdapter mMainCategoriesAdapter;
    private ImageView mIVClose, mIVDone;
    private Activity activity;
    private String scrapType;
    private ScrapInterface mScrapInterface;
    /**
     * Static, so it is shared by all instances; it is set only by changeSubCategoriesBack,
     * becoming true for category 5 and false for every other handled category.
     */
    public static boolean gradient;
    TextView titleLabel;


    /**
     * Code is the tapped main-category position in sticker mode, from 0 to 4, and each branch
     * reads up to ten PNGs from one asset folder. Emoji files are numbered from s0 to s9, while
     * the other folders are numbered from 1 to 10. Any other code only clears the list and does
     * not notify the sub adapter.
     */
    private void changeSubCategoriesSticker(int Code) {
        if (mSubCatList.size() > 0) {
            mSubCatList.clear();
        }
        if (Code == 0) {
            for (int i = 0; i < 10; i++) {
                // Try-with-resources closes each stream before the next one is opened. Any
                // exception ends the loop, so the list keeps only the files found before the first
                // missing or unreadable one. For example, if love8.png were absent, only love1 to
                // love7 would be shown and love9 would never be tried.
                try (InputStream inStr = getContext().getAssets().open("emoji/s" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 1) {
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("cartoons/cartoon_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 2) {
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("flower/flower_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 3) {
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("love/love" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 4) {
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("sticker_text/text_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Background-mode version of the sticker reload, for main positions 0 to 6. Each branch also
     * sets the static gradient flag before loading. Folder sizes differ: bg_color is read up to
     * color_11 and bg_flower only up to flowers_5, and each loop stops early at the first file
     * that fails to open or decode.
     */
    private void changeSubCategoriesBack(int Code) {
        if (mSubCatList.size() > 0) {
            mSubCatList.clear();
        }
        if (Code == 0) {
            gradient = false;
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("bg_cloth/cloth_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 1) {
            gradient = false;
            for (int i = 1; i <= 11; i++) {
                try (InputStream inStr = getContext().getAssets().open("bg_color/color_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 2) {
            gradient = false;
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("bg_floor/floor_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 3) {
            gradient = false;
            for (int i = 1; i <= 5; i++) {
                try (InputStream inStr = getContext().getAssets().open("bg_flower/flowers_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 4) {
            gradient = false;
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("bg_fruit/fruits_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 5) {
            // The only branch that marks the current background set as gradients.
            gradient = true;
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("bg_gradient/gradient_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (Code == 6) {
            gradient = false;
            for (int i = 1; i <= 10; i++) {
                try (InputStream inStr = getContext().getAssets().open("bg_love/love_" + i + ".png")) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                    mSubCatList.add(bitmap);
                } catch (Exception ex) {
                    break;
                }
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the host activity. It is later used as the context for layout managers and adapters
     * and as the target of runOnUiThread. AndroidX's onAttach(Context) calls this overload when
     * the host is an activity, so this field and mScrapInterface are both set on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Puts the type into the arguments Bundle rather than a field, so the framework restores it
     * when it recreates the fragment. onCreateView reads it back under the same "scrap_type" key.
     */
    public static ScrapFragment getInstance(String scrapType) {
        ScrapFragment scrapFragment = new ScrapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scrap_type", scrapType);
        scrapFragment.setArguments(bundle);
        return scrapFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scrap, container, false);
        mIVClose = view.findViewById(R.id.background_iv_cancel);
        mIVDone = view.findViewById(R.id.background_iv_done);
        this.titleLabel = view.findViewById(R.id.txt_background_lbl);
        // Assumes the fragment was built through getInstance. Otherwise getArguments returns null
        // and this line throws.
        scrapType = getArguments().getString("scrap_type");

        mRecyclerViewSubCategories = view.findViewById(R.id.recycler_backgrounds_sub_categories);
        // Both rows scroll sideways. The activity must already be attached here, because it is
        // used as the context.
        mLayoutManagerSub = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewSubCategories.setLayoutManager(mLayoutManagerSub);
        mRecyclerViewSubCategories.setHasFixedSize(true);

        mRecyclerViewMainCategories = view.findViewById(R.id.recycler_background_main_categories);
        mLayoutManagerMain = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewMainCategories.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewMainCategories.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so both RecyclerViews exist. The adapters wrap the fragment's
        // own lists, which later reloads mutate.
        mSubCategoriesAdapter = new SubCategoriesAdapter(mSubCatList, activity);
        mRecyclerViewSubCategories.setAdapter(mSubCategoriesAdapter);
        mMainCategoriesAdapter = new MainCategoriesAdapter(mMainCatList, activity);
        mRecyclerViewMainCategories.setAdapter(mMainCategoriesAdapter);

        // Switching on a String throws NullPointerException when scrapType is null. Any value
        // other than the two known types leaves both rows empty.
        switch (scrapType) {
            case "scrap_back":
                titleLabel.setText("Backgrounds's");
                if (mMainCatList.size() > 0) {
                    mMainCatList.clear();
                }
                if (mSubCatList.size() > 0) {
                    mSubCatList.clear();
                }
                // Lifecycle callbacks run on the main thread, and Activity.runOnUiThread runs the
                // action at once on that thread, so loading here is synchronous. One try covers
                // both loops, so a single failed asset stops all later loads in this block. The
                // notify calls after the catch still run.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loads seven main-category icons, then the cloth backgrounds that
                            // changeSubCategoriesBack shows for position 0. This matches
                            // MainCategoriesAdapter's initial selectedPosition of 0.
                            for (int i = 1; i <= 7; i++) {
                                InputStream inStr = getContext().getAssets().open("bg_main_cat/bg_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                                inStr.close();
                                mMainCatList.add(bitmap);
                            }
                            for (int i = 1; i <= 10; i++) {
                                InputStream inStr = getContext().getAssets().open("bg_cloth/cloth_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                                inStr.close();
                                mSubCatList.add(bitmap);
                            }
                        } catch (Exception ex) {
                        }
                        mSubCategoriesAdapter.notifyDataSetChanged();
                        mMainCategoriesAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case "scrap_sticker":
                titleLabel.setText("Stickers's");
                if (mMainCatList.size() > 0) {
                    mMainCatList.clear();
                }
                if (mSubCatList.size() > 0) {
                    mSubCatList.clear();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Five main icons numbered s_cat_0 to s_cat_4, then emoji s0 to s9,
                            // the same set changeSubCategoriesSticker loads for position 0.
                            for (int i = 0; i < 5; i++) {
                                InputStream inStr = getContext().getAssets().open("sticker_main_cat/s_cat_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                                inStr.close();
                                mMainCatList.add(bitmap);
                            }
                            for (int i = 0; i < 10; i++) {
                                InputStream inStr = getContext().getAssets().open("emoji/s" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inStr);
                                inStr.close();
                                mSubCatList.add(bitmap);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
                break;
            default:
                break;

        }

    }

    /**
     * Listeners are attached on every start and replace the ones set before. Both buttons compare
     * scrapType with the two mode strings, so an unknown type makes them do nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        mIVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing in background mode hides the shared container, clears ScratchActivity's
                // backOpenClose flag and then notifies the host. The sticker branch below does the
                // same with stickerOpenClose and the sticker callback.
                if ("scrap_back".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.backOpenClose = false;
                    mScrapInterface.OnBackClose();
                }
                if ("scrap_sticker".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.stickerOpenClose = false;
                    mScrapInterface.OnStickerClose();
                }
            }
        });

        mIVDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before reporting done in either mode, this hides the control items on every
                // sticker in ScratchActivity's static list. Because the click runs on the main
                // thread, this happens before the host callback below.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (StickerImageView sticker : ScratchActivity.stickers) {
                            sticker.setControlItemsHidden(true);
                        }
                    }
                });
                if ("scrap_back".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.backOpenClose = false;
                    mScrapInterface.OnBackDone();
                }
                if ("scrap_sticker".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.stickerOpenClose = false;
                    mScrapInterface.OnStickerDone();
                }
            }
        });
    }

    /**
     * Casts the host to ScrapInterface, so any activity that hosts this fragment must implement it
     * or attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mScrapInterface = (ScrapInterface) context;
    }

    /**
     * Shows the current sub-category bitmaps. A tap sends the selected bitmap to the host's
     * background or sticker callback, depending on the mode.
     */
    private class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.SubCatViewHolder> {
        List<Bitmap> subCatBitmaps;
        LayoutInflater inflater;

        public SubCategoriesAdapter(List<Bitmap> subCatBitmaps, Context context) {
            this.subCatBitmaps = subCatBitmaps;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.sub_cat_scrap, parent, false);
            return new SubCatViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SubCatViewHolder holder, int position) {
            // The listener captures this bind's position. Every reload ends with
            // notifyDataSetChanged, which rebinds all visible holders, so the captured index
            // refers to the current list contents.
            holder.image.setImageBitmap(subCatBitmaps.get(position));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("scrap_back".equals(scrapType)) {
                        mScrapInterface.OnBackAdded(subCatBitmaps.get(position));
                    }
                    if ("scrap_sticker".equals(scrapType)) {
                        mScrapInterface.OnStickerAdded(subCatBitmaps.get(position));
                    }
                }
            });
        }

        class SubCatViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public SubCatViewHolder(@NonNull View itemView) {
                super(itemView);
                // The sub_cat_scrap layout's root view must itself be an ImageView, or this cast
                // throws.
                image = (ImageView) itemView;
            }


        }

        @Override
        public int getItemCount() {
            return subCatBitmaps.size();
        }
    }


    /**
     * Shows the main-category icons and marks the selected one. selectedPosition starts at 0 to
     * match the category that onActivityCreated loads first.
     */
    private class MainCategoriesAdapter extends RecyclerView.Adapter<MainCategoriesAdapter.MainCatViewHolder> {
        List<Bitmap> mainCatBitmaps;
        int selectedPosition = 0;
        LayoutInflater inflater;

        public MainCategoriesAdapter(List<Bitmap> mainCatBitmaps, Context context) {
            this.mainCatBitmaps = mainCatBitmaps;
            inflater = LayoutInflater.from(context);
        }

        @Override
        @NonNull
        public MainCatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.main_cat_scrap, parent, false);
            return new MainCatViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MainCatViewHolder holder, int position) {
            holder.image.setImageBitmap(mainCatBitmaps.get(position));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records the tap, refills the shared sub list for that category and then
                    // rebinds every row, so the marker moves to the tapped icon. For example,
                    // tapping position 3 in background mode loads flowers_1 to flowers_5 and moves
                    // the marker from 0 to 3.
                    selectedPosition = position;
                    if ("scrap_back".equals(scrapType)) {
                        changeSubCategoriesBack(position);
                    }
                    if ("scrap_sticker".equals(scrapType)) {
                        changeSubCategoriesSticker(position);
                    }
                    notifyDataSetChanged();
                }
            });
            // Both branches set visibility explicitly, because recycled holders may carry the
            // marker state from an earlier position.
            if (selectedPosition == position) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return mainCatBitmaps.size();
        }

        class MainCatViewHolder extends RecyclerView.ViewHolder {
            ImageView image, selectIcon;

            public MainCatViewHolder(@NonNull View itemView) {
                super(itemView);
                // Unlike the sub-item layout, this row wraps the icon and a separate selection
                // marker, so both are found by id.
                image = itemView.findViewById(R.id.iv_main_cat_scrap);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }
        }
    }


}
