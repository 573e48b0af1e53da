/*
 * Hue tool screen for the editor host. getInstance puts the picture path into the fragment's
 * arguments. onStart decodes the picture once, shows it and wires the controls, and the seek bar
 * re-renders the preview through onHueChanged on every change. Cancel and done report to the host
 * through OnImageEditing, which onAttach takes from the attaching context.
 */
package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.R;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.interfaces.OnImageEditing;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Constants;
import com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools.Utils;

/**
 * Rotates the hue of the image with a seek bar (degrees) and returns the result through
 * OnImageEditing with the tag "hue".
 */
public class HueFragment extends Fragment {

    ImageView cancelButton;

    ImageView doneButton;

    ImageView previewImage;

    SeekBar seekBar;

    TextView progressText;

    /**
     * The host activity, cast in onAttach; a host that does not implement OnImageEditing fails
     * there with a ClassCastException.
     */
    OnImageEditing listener;

    String imagePath;
    /**
     * originalBitmap is the decoded picture that every hue change starts from. filteredBitmap is
     * the latest preview, and it is the same object as originalBitmap until the first change.
     */
    Bitmap originalBitmap;
    Bitmap filteredBitmap;

    public static HueFragment getInstance(String path) {
        HueFragment fragment = new HueFragment();
        Bundle args = new Bundle();
        args.putString(Constants.PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a restored state carries the path here; onStart still reads the path from the
        // arguments.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hue_fragment, container, false);
        cancelButton = view.findViewById(R.id.hue_iv_cancel);
        doneButton = view.findViewById(R.id.hue_iv_done);
        previewImage = view.findViewById(R.id.iv_main_hue);
        seekBar = view.findViewById(R.id.seek_hue);
        progressText = view.findViewById(R.id.tv_hue_progress);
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
        imagePath = getArguments().getString(Constants.PATH);
        // Decoding happens once per fragment instance, so coming back from the background keeps
        // the current preview instead of resetting it.
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            filteredBitmap = originalBitmap;
        }

        previewImage.setImageBitmap(filteredBitmap);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The number shows only while the bar is being moved; onStopTrackingTouch hides it
                // again. fromUser is not checked, so a change not made by the user also re-renders
                // the preview.
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                progressText.setText(String.valueOf(progress));
                onHueChanged(progress);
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
                listener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done sends the preview with the tag "hue"; the other branch sends the unchanged
                // picture with an empty tag.
                if (filteredBitmap != null) {
                    listener.onDone(filteredBitmap, "hue");
                } else {
                    listener.onDone(originalBitmap, "");
                }
            }
        });

    }

    /**
     * Draws originalBitmap through a hue-rotation colour matrix (rotation about the grey axis,
     * keeping luminance), so each move sets the hue shift absolutely.
     */
    private void onHueChanged(int degrees) {
        // At 0 degrees, c = 1 and s = 0, so the first row is lr + (1 - lr) = 1, then 0 and 0, and
        // the whole matrix is the identity.
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        // These luminance weights sum to 1, so the three colour terms in each row add up to 1 at
        // any angle, and greys stay grey.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
                lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
                lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
        // Each call builds a new full-size bitmap from originalBitmap and replaces the previous
        // preview.
        filteredBitmap = Utils.applyColorMatrix(originalBitmap, matrix);
        previewImage.setImageBitmap(filteredBitmap);
    }
}
