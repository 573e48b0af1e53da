package com.bramerel.editor.effects.color.pictues.crop.maker.collage.tools.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared helpers: storing and loading pictures under ImageEditor/ on external storage, and the
 * pixel transforms of the editor tools.
 */
public class Utils {

    /** The path of the last picture stored by storeTempBitmap or storeFinalBitmap. */
    public static String filepath;

    /** getCompressedBitmap halves a picture only while its longest side stays at least this. */
    private static final int COMPRESSED_SIZE = 800;

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Bitmap getTempBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Stores an edit in ImageEditor/temp/, named after its tag. */
    public static boolean storeTempBitmap(Context context, Bitmap bitmap, String tag) {
        return store(new File(Environment.getExternalStorageDirectory(), "ImageEditor/temp"), "temp_" + tag, bitmap);
    }

    /** Stores a finished picture in ImageEditor/, the folder ViewImagesActivity lists. */
    public static boolean storeFinalBitmap(Context context, Bitmap bitmap) {
        return store(new File(Environment.getExternalStorageDirectory(), "ImageEditor"), "Image", bitmap);
    }

    private static boolean store(File dir, String prefix, Bitmap bitmap) {
        dir.mkdirs();
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + i + ".png");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        filepath = file.getAbsolutePath();
        return true;
    }

    /** Decodes the picture at path scaled down by powers of two; null when it can't be read. */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= COMPRESSED_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** Mirrors the picture left to right. */
    public static Bitmap flipImage(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** A positive amount adds red and takes away blue (warmer), a negative one the reverse. */
    public static Bitmap warming(Bitmap source, float amount) {
        float shift = amount * 255;
        return applyColorMatrix(source, new ColorMatrix(new float[]{
                1, 0, 0, 0, shift,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, -shift,
                0, 0, 0, 1, 0}));
    }

    /** Exposure in stops: each unit doubles (or, below 0, halves) the light; 0 changes nothing. */
    public static Bitmap changeBitmapExposure(Bitmap source, float value) {
        float scale = (float) Math.pow(2, value);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1);
        return applyColorMatrix(source, matrix);
    }

    /** Draws the picture through the colour matrix into a new picture of its size. */
    public static Bitmap applyColorMatrix(Bitmap source, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** Draws the view, with its background and children, into a new picture of its size; null before it has one. */
    public static Bitmap getBitmapOfView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lays the frame picture over the photo, stretched to the photo's size. */
    public static Bitmap addFrame(Context context, Bitmap photo, Bitmap frame) {
        new Canvas(photo).drawBitmap(frame, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), null);
        return photo;
    }
}
