// Stand-in for icamera's CameraOpenListener (me.shouheng.icamera, not served by Maven Central):
// the callbacks CameraView.openCamera reports to.
package me.shouheng.icamera.listener;

/**
 * Told when the camera has opened, or why it could not.
 */
public interface CameraOpenListener {

    void onCameraOpened(int cameraId);

    void onCameraOpenError(Throwable throwable);
}
