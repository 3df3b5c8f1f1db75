/*
 * Ties a Camera2Proxy's life to this view's SurfaceTexture. When the texture becomes available, it
 * is handed to the proxy and the camera is opened at the texture's size; when the texture is
 * destroyed, the camera is released. The view registers itself as its own listener in the
 * constructor.
 */
package com.torletia.common.views.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that opens the camera on its surface as soon as the surface exists and releases it
 * when the surface goes away. The camera is reached through getCameraProxy().
 */
public class Camera2TextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private final Camera2Proxy mCameraProxy;

    public Camera2TextureView(Context context) {
        this(context, null);
    }

    public Camera2TextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Camera2TextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCameraProxy = new Camera2Proxy(context);
        setSurfaceTextureListener(this);
    }

    public Camera2Proxy getCameraProxy() {
        return mCameraProxy;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface must be set first, because the preview starts only if a texture is present
        // when the device opens.
        mCameraProxy.setPreviewSurface(surface);
        mCameraProxy.openCamera(width, height);
    }

    /**
     * Size changes are ignored; the preview keeps the size it had when the camera opened.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mCameraProxy.releaseCamera();
        // Returning true lets TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
