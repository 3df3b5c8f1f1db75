// Stand-in for icamera's CameraPhotoListener (me.shouheng.icamera, not served by Maven Central):
// the callbacks CameraView.takePicture reports to.
package me.shouheng.icamera.listener;

import java.io.File;

/**
 * Told when a photo has been written to its file, or why the capture failed.
 */
public interface CameraPhotoListener {

    void onPictureTaken(byte[] bytes, File file);

    void onCaptureFailed(Throwable throwable);
}
