/*
 * Wraps camera2 for a single preview-and-capture flow. openCamera picks a camera, records whether
 * it faces front and its sensor orientation, builds a JPEG ImageReader and asks CameraManager to
 * open the device. Once the device opens, the state callback runs startPreview, whose session
 * holds both the preview surface and the reader, so captureStillPicture can target the reader
 * without a new session. The SurfaceTexture must be set before the device opens, and captures work
 * only after onConfigured has stored the session. releaseCamera undoes all of this, including
 * stopping the HandlerThread on which every camera callback and the image listener run.
 */
package com.torletia.common.views.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import java.util.Arrays;

/**
 * Camera2 wrapper: opens a camera (the back one when there is one) through CameraManager, shows its
 * preview on a SurfaceTexture and takes still pictures as JPEG through an ImageReader. Camera
 * callbacks run on a background thread.
 */
public class Camera2Proxy {

    private static final String TAG = "Camera2Proxy";

    private final CameraManager mCameraManager;
    private SurfaceTexture mPreviewSurfaceTexture;
    private Surface mPreviewSurface;
    private int mPreviewWidth;
    /**
     * Size from openCamera, later applied to the SurfaceTexture's buffer in startPreview.
     */
    private int mPreviewHeight;

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    /**
     * Kept as a field because the repeating request is built from it later, inside onConfigured.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;
    private ImageReader mImageReader;
    private boolean mFrontCamera;
    /**
     * Degrees as reported by the camera, 0 when it reports none; used as the JPEG orientation of
     * each capture.
     */
    private int mSensorOrientation;

    private HandlerThread mBackgroundThread;
    /**
     * Null while no thread is running; it is handed to openCamera, session creation and every
     * request, so all their callbacks run on that thread.
     */
    private Handler mBackgroundHandler;

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            mCameraDevice = camera;
            // This is the only call site of startPreview, so the preview surface must already be
            // set when the device opens.
            startPreview();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Log.e(TAG, "camera disconnected");
            // A disconnect or error releases everything, including the thread this callback runs
            // on; the next openCamera starts a new thread.
            releaseCamera();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e(TAG, "camera error " + error);
            releaseCamera();
        }
    };

    public Camera2Proxy(Context context) {
        mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * The surface the preview is drawn on; set before openCamera.
     */
    public void setPreviewSurface(SurfaceTexture surfaceTexture) {
        mPreviewSurfaceTexture = surfaceTexture;
    }

    /**
     * Opens the back camera, or the first one if there is none, for a preview of width x height.
     * The preview starts once the camera is open.
     */
    @SuppressLint("MissingPermission")
    public void openCamera(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        // The handler must exist before it is passed to CameraManager.openCamera below.
        startBackgroundThread();
        try {
            String[] ids = mCameraManager.getCameraIdList();
            if (ids.length == 0) {
                Log.e(TAG, "no camera");
                return;
            }
            // Falls back to the first id; the loop replaces it with the first camera whose lens
            // faces back.
            String cameraId = ids[0];
            for (String id : ids) {
                Integer facing = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    break;
                }
            }
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // A camera that reports no facing counts as not front.
            mFrontCamera = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            mSensorOrientation = orientation == null ? 0 : orientation;

            // Pictures are taken at the largest JPEG size the camera offers, or at the preview
            // size when it names none.
            Size pictureSize = new Size(width, height);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
            if (sizes != null) {
                for (Size size : sizes) {
                    // Pixel counts are compared as long so width times height cannot overflow.
                    // Because the search starts from the preview size, an offered size is taken
                    // only if it has more pixels: 4000x3000 (12,000,000) beats a 1080x1920 preview
                    // (2,073,600).
                    if ((long) size.getWidth() * size.getHeight() > (long) pictureSize.getWidth() * pictureSize.getHeight()) {
                        pictureSize = size;
                    }
                }
            }
            // The reader can hold up to two images at a time.
            mImageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
            // Opening is asynchronous; the result arrives in mStateCallback on the background
            // thread.
            mCameraManager.openCamera(cameraId, mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "open camera failed", e);
        }
    }

    /**
     * Starts a repeating preview request on the preview surface in a session that also holds the
     * picture reader.
     */
    private void startPreview() {
        // Returns without doing anything until both the device is open and a texture has been set.
        if (mCameraDevice == null || mPreviewSurfaceTexture == null) {
            return;
        }
        try {
            // The camera's frames for this surface take the texture's default buffer size, which
            // here is the size passed to openCamera.
            mPreviewSurfaceTexture.setDefaultBufferSize(mPreviewWidth, mPreviewHeight);
            mPreviewSurface = new Surface(mPreviewSurfaceTexture);
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewRequestBuilder.addTarget(mPreviewSurface);
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Both surfaces are listed at creation because a capture request may only target
            // surfaces that are configured in its session.
            mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The camera may have been released while the session was being
                            // configured; in that case the session is not kept.
                            if (mCameraDevice == null) {
                                return;
                            }
                            mCaptureSession = session;
                            try {
                                // The repeating request keeps frames flowing to the preview until
                                // the session closes; the null callback means no per-frame results
                                // are received.
                                session.setRepeatingRequest(mPreviewRequestBuilder.build(), null, mBackgroundHandler);
                            } catch (CameraAccessException e) {
                                Log.e(TAG, "preview failed", e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log.e(TAG, "session configuration failed");
                        }
                    }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    /**
     * Takes a still picture; the JPEG arrives through {@code listener} on the camera thread. Does
     * nothing while the preview is not running yet.
     */
    public void captureStillPicture(ImageReader.OnImageAvailableListener listener) {
        if (mCameraDevice == null || mCaptureSession == null) {
            Log.e(TAG, "camera not ready");
            return;
        }
        try {
            // The listener is replaced on each call, so only the latest one receives images.
            mImageReader.setOnImageAvailableListener(listener, mBackgroundHandler);
            CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(mImageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            builder.set(CaptureRequest.JPEG_ORIENTATION, mSensorOrientation);
            // This is a single capture; the repeating preview request keeps running.
            mCaptureSession.capture(builder.build(), null, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(TAG, "capture failed", e);
        }
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    /**
     * Closes the session, the camera and the picture reader and stops the camera thread.
     */
    public void releaseCamera() {
        // Every step checks for null and clears its field, so a second call, or a call after a
        // failed open, does nothing more.
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        // Only the Surface made over the texture is released; mPreviewSurfaceTexture stays set for
        // a later openCamera.
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
        stopBackgroundThread();
    }

    private void startBackgroundThread() {
        // Only one thread exists at a time; calling openCamera again without a release reuses it.
        if (mBackgroundThread == null) {
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }
    }

    private void stopBackgroundThread() {
        if (mBackgroundThread != null) {
            // quitSafely lets messages already queued run before the looper stops.
            mBackgroundThread.quitSafely();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }
    }
}
