/*
 * Runs the same capture-and-confirm translation photo screen as the Camera2 version, but drives
 * the camera through the icamera CameraView. The camera is opened in onResume when it is not open,
 * closed in onPause and released in onDestroy, so the device is held only while the screen is in
 * front. A shutter tap has the view write a JPEG into Pictures/transImg and then switches to
 * review mode. Confirming compresses the file with Luban, copies it to a temp file and returns its
 * path with the current language labels as result code 100; the label swap and dialog selection
 * match the Camera2 version.
 */
package com.torletia.translate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.PhotoView;
import com.torletia.common.base.BaseActivity;
import com.torletia.common.utils.CusAnimation;
import com.torletia.common.utils.FileUtils;
import com.torletia.common.utils.ImageLoadUtil;
import com.torletia.common.utils.LogUtil;
import com.torletia.common.utils.ToastUtil;
import com.torletia.common.views.CameraLineView;
import com.torletia.translate.R;
import com.torletia.translate.entity.Lang;
import com.torletia.translate.ui.dialog.LangSelectFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.shouheng.icamera.CameraView;
import me.shouheng.icamera.listener.CameraCloseListener;
import me.shouheng.icamera.listener.CameraOpenListener;
import me.shouheng.icamera.listener.CameraPhotoListener;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CameraCusAct1 extends BaseActivity {

    @BindView(R.id.tv_langFrom)
    TextView tvLangFrom;
    @BindView(R.id.lay_langFrom)
    LinearLayout layLangFrom;
    @BindView(R.id.img_changeLang)
    ImageView imgChangeLang;
    @BindView(R.id.tv_langEnd)
    TextView tvLangEnd;
    @BindView(R.id.lay_langEnd)
    LinearLayout layLangEnd;
    @BindView(R.id.tv_takePhoto)
    TextView tvTakePhoto;
    @BindView(R.id.img_takePhoto)
    ImageView imgTakePhoto;
    @BindView(R.id.image)
    PhotoView image;
    @BindView(R.id.img_ok)
    ImageView imgOk;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    /**
     * The camera view handles preview, capture and the camera's open, close and release lifecycle.
     */
    @BindView(R.id.cv)
    CameraView cv;
    @BindView(R.id.camera_line)
    CameraLineView cameraLine;

    private String langFrom;
    private String langEnd;

    /**
     * Absolute path of the last captured photo; the capture callback sets it, confirm reads it,
     * and cancel deletes the file it names.
     */
    private String curPic;
    private LangSelectFragment langSelectDialog;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_cus_camera1);
    }

    @Override
    protected void init() {
        // The two extras fill the labels and the prompt; afterwards the labels are read back from
        // the TextViews, not from these fields.
        langFrom = getIntent().getStringExtra("langFrom");
        langEnd = getIntent().getStringExtra("langEnd");

        tvLangFrom.setText(langFrom);
        tvLangEnd.setText(langEnd);

        tvTakePhoto.setText("拍" + langFrom + "照片进行翻译");
    }

    /**
     * The camera is reopened each time the screen returns to the front, unless the view reports it
     * already open; the open callbacks do nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!cv.isCameraOpened()) {
            cv.openCamera(new CameraOpenListener() {
                @Override
                public void onCameraOpened(int cameraId) {

                }

                @Override
                public void onCameraOpenError(Throwable throwable) {

                }

            });
        }
    }

    /**
     * Closing on every pause releases the camera device while the screen is in the background, and
     * onResume opens it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cv.closeCamera(new CameraCloseListener() {
            @Override
            public void onCameraClosed(int cameraId) {

            }
        });

    }

    /**
     * releaseCamera() runs last, after onPause has already closed the camera, to free whatever the
     * view still holds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cv.releaseCamera();
    }

    @OnClick({R.id.img_ok, R.id.img_cancel, R.id.img_takePhoto, R.id.img_changeLang, R.id.lay_langFrom, R.id.lay_langEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_ok:
                // Confirm hands the captured file to compression; the screen closes from the
                // compression callbacks.
                imgCompress(new File(curPic));
                break;
            case R.id.img_cancel:
                try {
                    // If no photo has been taken, the path is null and no file is deleted; a
                    // failed delete is not reported.
                    if (curPic != null) {
                        File pic = new File(curPic);
                        pic.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Back to capture mode: the preview, guide line, prompt and shutter appear and the
                // review image and its buttons hide, the reverse of the capture callback.
                cv.setVisibility(View.VISIBLE);
                cameraLine.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                tvTakePhoto.setVisibility(View.VISIBLE);
                imgTakePhoto.setVisibility(View.VISIBLE);
                imgCancel.setVisibility(View.GONE);
                imgOk.setVisibility(View.GONE);
                break;
            case R.id.img_takePhoto:
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File transImgFile = new File(externalStoragePublicDirectory.getAbsolutePath() + "/transImg");
                // Ensures Pictures/transImg exists; each shot gets a millisecond timestamp name,
                // for example "image_1700000000000.jpg", so consecutive shots do not overwrite
                // each other.
                transImgFile.mkdirs();

                long time = System.currentTimeMillis();
                File imgFile = new File(transImgFile, "image_" + time + ".jpg");
                // The view writes the picture to imgFile and reports through the listener.
                cv.takePicture(imgFile, new CameraPhotoListener() {
                    @Override
                    public void onPictureTaken(byte[] bytes, File file) {
                        // The stored path comes from the callback's file, while the preview loads
                        // imgFile, the target passed to takePicture.
                        curPic = file.getAbsolutePath();
                        ImageLoadUtil.load(imgFile.getAbsolutePath(), image);
                        image.setVisibility(View.VISIBLE);
                        cv.setVisibility(View.GONE);
                        cameraLine.setVisibility(View.GONE);
                        imgTakePhoto.setVisibility(View.GONE);
                        tvTakePhoto.setVisibility(View.GONE);
                        imgCancel.setVisibility(View.VISIBLE);
                        imgOk.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCaptureFailed(Throwable throwable) {

                    }
                });

                break;
            case R.id.img_changeLang:
                changeLang();
                break;
            case R.id.lay_langFrom:
                langSelect(1);
                break;
            case R.id.lay_langEnd:
                langSelect(2);
                break;
        }
    }

    /**
     * Compresses the picture with Luban and returns the copied result to the caller, finishing the
     * activity on success and on failure.
     */
    private void imgCompress(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Compression is skipped for empty paths and for paths ending in ".gif",
                        // compared in lower case.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Size is logged as bytes divided by 1000, for example 512,000 bytes gives
                        // 500.
                        LogUtil.e("压缩后大小：" + (file.length() / 1000));
                        try {
                            // The caller gets a copy in a new temp file instead of Luban's output
                            // path.
                            File tempFile = File.createTempFile("record_img_", ".jpeg");
                            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                                fos.write(FileUtils.readFile(file));
                            }

                            Intent intent = new Intent();
                            intent.putExtra("filePath", tempFile.getAbsolutePath());
                            intent.putExtra("langFrom", tvLangFrom.getText().toString());
                            intent.putExtra("langEnd", tvLangEnd.getText().toString());
                            // Code 100 with "filePath", "langFrom" and "langEnd" is set only when
                            // the copy succeeds; on IOException a failure toast shows instead.
                            setResult(100, intent);
                            mProDialog.dismissDialogLoading();

                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast("图片处理失败");
                        }

                        // The activity finishes after either branch of the success callback.
                        finishWithAnim();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("图片处理失败");
                        finishWithAnim();
                    }
                }).launch();
    }

    /**
     * The type tells the dialog which side was tapped (1 source, 2 target); it also receives both
     * current labels.
     */
    private void langSelect(int type) {

        langSelectDialog = new LangSelectFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("from", tvLangFrom.getText().toString());
        bundle.putString("to", tvLangEnd.getText().toString());
        langSelectDialog.setArguments(bundle);

        langSelectDialog.show(getSupportFragmentManager(), "");

        // Any choice replaces both labels from the returned Lang and rebuilds the prompt from the
        // new source label.
        langSelectDialog.setOnSelectListener(new LangSelectFragment.OnSelectedListener() {
            @Override
            public void onSelect(Lang lang) {
                tvLangFrom.setText(lang.getFrom());
                tvLangEnd.setText(lang.getTo());
                tvTakePhoto.setText("拍" + tvLangFrom.getText().toString() + "照片进行翻译");
            }
        });
    }

    /**
     * Exchanges source and target labels, shakes both views and updates the prompt to the new
     * source language.
     */
    private void changeLang() {
        String from = tvLangFrom.getText().toString();
        String to = tvLangEnd.getText().toString();

        tvLangFrom.setText(to);
        tvLangEnd.setText(from);
        CusAnimation.shakeAnimation(tvLangFrom).start();
        CusAnimation.shakeAnimation(tvLangEnd).start();

        tvTakePhoto.setText("拍" + tvLangFrom.getText().toString() + "照片进行翻译");
    }


}
