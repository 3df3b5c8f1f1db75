package com.torletia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: loading into views through Glide, Base64 of image files, saving bitmaps.
 */
public class ImageLoadUtil {

    /**
     * Loads an image from a URL or a local path into the view.
     */
    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * The file's bytes as one line of Base64.
     */
    public static String encodeBase64File(File file) throws Exception {
        byte[] bytes = FileUtils.getContent(file.getAbsolutePath());
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Saves the bitmap as JPEG to dir/name, creating dir if needed.
     */
    public static void saveBitmap(String dir, Bitmap bitmap, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the drawable resource at the given width, with the height that keeps its ratio.
     */
    public static void imgSetHeightAuto(int resId, int width, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(imageView.getResources(), resId, options);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        if (options.outWidth > 0) {
            params.height = width * options.outHeight / options.outWidth;
        }
        imageView.setLayoutParams(params);
        imageView.setImageResource(resId);
    }
}
