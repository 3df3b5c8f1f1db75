// Stand-in for icamera's CameraView (me.shouheng.icamera, not served by Maven Central): a plain
// camera device. Opening and closing only switch its state; a photo is a plain grey JPEG of the
// view's size written to the file asked for. Callbacks arrive on the main thread.
package me.shouheng.icamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.shouheng.icamera.listener.CameraCloseListener;
import me.shouheng.icamera.listener.CameraOpenListener;
import me.shouheng.icamera.listener.CameraPhotoListener;

/**
 * Camera preview view. Open it before taking a picture; once released it cannot be opened again.
 */
public class CameraView extends View {

    private static final int CAMERA_ID = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean opened;
    private boolean released;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void openCamera(final CameraOpenListener listener) {
        if (released) {
            handler.post(() -> listener.onCameraOpenError(new IllegalStateException("camera released")));
            return;
        }
        opened = true;
        handler.post(() -> listener.onCameraOpened(CAMERA_ID));
    }

    public void closeCamera(final CameraCloseListener listener) {
        opened = false;
        handler.post(() -> listener.onCameraClosed(CAMERA_ID));
    }

    public void releaseCamera() {
        opened = false;
        released = true;
    }

    /**
     * Writes a photo as JPEG to {@code file} and reports its bytes and file, or the failure.
     */
    public void takePicture(final File file, final CameraPhotoListener listener) {
        if (!opened) {
            handler.post(() -> listener.onCaptureFailed(new IllegalStateException("camera not opened")));
            return;
        }
        int w = getWidth() > 0 ? getWidth() : 640;
        int h = getHeight() > 0 ? getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        final byte[] bytes = out.toByteArray();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        } catch (IOException e) {
            handler.post(() -> listener.onCaptureFailed(e));
            return;
        }
        handler.post(() -> listener.onPictureTaken(bytes, file));
    }
}
