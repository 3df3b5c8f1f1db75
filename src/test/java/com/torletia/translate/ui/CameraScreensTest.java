/*
 * Tests both camera screens under Robolectric with a custom image shadow. CameraCusAct1 is driven
 * through the language swap, the picker, a photo saved under transImg, a cancel and a confirmed
 * retake. CameraCusAct gets a back camera registered with CameraManager and a SurfaceTexture
 * handed to its Camera2TextureView, and then a JPEG frame is pushed through the proxy's
 * ImageReader. Confirming finishes either screen with result code 100, with the photo path and the
 * languages in the result intent. The helpers idle the main looper after clicks and during
 * polling, and private fields are read with ReflectionHelpers.
 */
package com.torletia.translate.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.common.views.camera.Camera2TextureView;
import com.torletia.translate.R;
import com.torletia.translate.TestServers;
import com.torletia.translate.ui.dialog.LangSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The two camera screens: capture, cancel, confirm (result 100), language swap and picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreensTest.JpegFrames.class)
public class CameraScreensTest {
    static {
        // Runs while the class loads, so the backend address is set before the screens read
        // ConstVal.
        TestServers.start();
    }

    /**
     * Polls up to 300 times, sleeping 20 ms and idling the main looper each time, which is about 6
     * s; the last assertTrue fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity act, int id) {
        // Idling after the click runs the work it posted to the main looper before the caller
        // checks the screen.
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as not shown.
     */
    static boolean shown(Activity act, int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Taps a language in the open language picker's full list. */
    static void pick(AppCompatActivity act, String name) {
        // The picker's rows live in the dialog of a LangSelectFragment, and its RecyclerView has
        // no children until it is measured and laid out; an exact 2000 by 2000 pass binds enough
        // rows to find the name, and each matching row is clicked.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof LangSelectFragment) {
                RecyclerView rv = ((LangSelectFragment) f).getDialog().findViewById(R.id.rv_langAll);
                int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
                rv.measure(size, size);
                rv.layout(0, 0, 2000, 2000);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_lang)).getText().toString())) {
                        rv.getChildAt(i).performClick();
                    }
                }
            }
        }
        // Idling lets the click's language change and the dialog's closing run before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both screens start with 中文 as the source and 英文 as the target, passed as the langFrom and
     * langEnd extras.
     */
    private static Intent langs(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("langFrom", "中文").putExtra("langEnd", "英文");
    }

    @Test
    public void icameraScreenTakesCancelsRetakesAndReturnsPhoto() throws Exception {
        CameraCusAct1 act = Robolectric.buildActivity(CameraCusAct1.class, langs(CameraCusAct1.class)).setup().get();
        // The swap exchanges the two languages, so the prompt names 英文 and the target becomes 中文;
        // picking 日文 then changes only the source.
        assertEquals("拍中文照片进行翻译", text(act, R.id.tv_takePhoto));
        click(act, R.id.img_changeLang);
        assertEquals("拍英文照片进行翻译", text(act, R.id.tv_takePhoto));
        assertEquals("中文", text(act, R.id.tv_langEnd));
        click(act, R.id.lay_langFrom);
        pick(act, "日文");
        assertEquals("拍日文照片进行翻译", text(act, R.id.tv_takePhoto));
        assertEquals("中文", text(act, R.id.tv_langEnd));

        click(act, R.id.img_takePhoto);
        // After a shot the preview view cv hides, and the photo and its confirm button show.
        assertTrue(shown(act, R.id.img_ok) && shown(act, R.id.image) && !shown(act, R.id.cv));
        // curPic holds the path of the last photo, which must be in a transImg folder and
        // non-empty.
        File first = new File(ReflectionHelpers.<String>getField(act, "curPic"));
        assertTrue(first.getParent().endsWith("transImg") && first.length() > 0);

        click(act, R.id.img_cancel);
        // Cancel deletes the file and brings back the preview and the shutter button.
        assertFalse("cancel deletes the photo", first.exists());
        assertTrue(shown(act, R.id.cv) && shown(act, R.id.img_takePhoto) && !shown(act, R.id.img_ok));

        click(act, R.id.img_takePhoto);
        File second = new File(ReflectionHelpers.<String>getField(act, "curPic"));
        click(act, R.id.img_ok);
        waitFor(act::isFinishing);
        // The result carries code 100, a copy of the retaken photo with the same bytes in
        // filePath, and the languages as last chosen, 日文 to 中文.
        assertEquals(100, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        // the photo is small, so Luban keeps it as it is and the copy has the same bytes
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(result.getStringExtra("filePath")).toPath()));
        assertEquals("日文", result.getStringExtra("langFrom"));
        assertEquals("中文", result.getStringExtra("langEnd"));
    }

    @Test
    public void camera2ScreenPreviewsOnItsSurfaceAndSavesTheCapturedJpeg() throws Exception {
        // One back-facing camera with id 0 is registered, so the proxy opens it and reports it as
        // not front-facing.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", back);

        CameraCusAct act = Robolectric.buildActivity(CameraCusAct.class, langs(CameraCusAct.class)).setup().get();
        Camera2TextureView cv = act.findViewById(R.id.camera2);
        // No real surface ever becomes available here, so calling the listener by hand with a new
        // SurfaceTexture starts the camera.
        cv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 480);
        Object proxy = cv.getCameraProxy();
        // The capture session is created asynchronously; waiting for the private field makes sure
        // the preview has started before the shutter is pressed.
        waitFor(() -> ReflectionHelpers.getField(proxy, "mCaptureSession") != null);
        assertFalse(cv.getCameraProxy().isFrontCamera());

        click(act, R.id.img_takePhoto);
        // the device delivers the picture: one JPEG frame into the reader
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        JpegFrames.jpeg = jpeg.toByteArray();
        Surface surface = ReflectionHelpers.<ImageReader>getField(proxy, "mImageReader").getSurface();
        // Locking and posting a canvas on the reader's surface queues one frame, which the reader
        // then delivers as an available image.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        waitFor(() -> shown(act, R.id.img_ok));

        File saved = new File(ReflectionHelpers.<String>getField(act, "curPic"));
        // The saved file must equal the delivered JPEG bytes exactly, and both the preview and the
        // shutter are hidden.
        assertArrayEquals(JpegFrames.jpeg, Files.readAllBytes(saved.toPath()));
        assertFalse(shown(act, R.id.camera2) || shown(act, R.id.img_takePhoto));
        // Swapping after the capture makes 英文 the source returned in the result.
        click(act, R.id.img_changeLang);
        click(act, R.id.img_ok);
        waitFor(act::isFinishing);
        assertEquals(100, shadowOf(act).getResultCode());
        assertEquals("英文", shadowOf(act).getResultIntent().getStringExtra("langFrom"));
    }

    /**
     * Plays the camera's JPEG output: the image read from the reader holds {@link #jpeg}.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class JpegFrames extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Static so that the test can set it before Robolectric creates the shadow for the image.
         */
        static byte[] jpeg;
        @RealObject
        Object image;

        /**
         * Replaces native plane creation with one plane that wraps the jpeg bytes, built through
         * the private SurfacePlane constructor with both int arguments set to 0.
         */
        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int format, long usage) throws Exception {
            // The plane class is private to the framework, so it is loaded by name and its
            // constructor is made accessible.
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> ctor = plane.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            ctor.setAccessible(true);
            Object planes = Array.newInstance(plane, 1);
            Array.set(planes, 0, ctor.newInstance(image, 0, 0, ByteBuffer.wrap(jpeg)));
            return planes;
        }
    }
}
