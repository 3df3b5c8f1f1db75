// Stand-in for icamera's CameraCloseListener (me.shouheng.icamera, not served by Maven Central):
// the callback CameraView.closeCamera reports to.
package me.shouheng.icamera.listener;

/**
 * Told when the camera has closed.
 */
public interface CameraCloseListener {

    void onCameraClosed(int cameraId);
}
