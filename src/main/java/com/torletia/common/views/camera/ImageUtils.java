package com.torletia.common.views.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns and saves camera pictures. Pictures go to Pictures/transImg as image_<millis>.jpg, the
 * folder the camera screens use; the save methods return the file's path, or null on failure.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Rotates {@code source} by {@code degree} and mirrors it left to right if asked. With
     * {@code recycle} the source is recycled once a new bitmap was made.
     */
    public static Bitmap rotateBitmap(Bitmap source, int degree, boolean flipHorizontal, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (flipHorizontal) {
            matrix.postScale(-1, 1);
        }
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && rotated != source) {
            source.recycle();
        }
        return rotated;
    }

    /**
     * Saves the bitmap as JPEG.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = newPictureFile();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "save bitmap failed", e);
            return null;
        }
    }

    /**
     * Saves already encoded JPEG bytes unchanged.
     */
    public static String saveImage(byte[] data) {
        File file = newPictureFile();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "save image failed", e);
            return null;
        }
    }

    private static File newPictureFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "transImg");
        dir.mkdirs();
        return new File(dir, "image_" + System.currentTimeMillis() + ".jpg");
    }
}
