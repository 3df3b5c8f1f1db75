/*
 * Runs a capture-then-confirm photo screen for translation: the user frames a shot in a Camera2
 * preview, reviews the saved picture, and confirms or retakes it. A shutter tap asks Camera2Proxy
 * for a still; ImageSaveTask writes the image to a file off the UI thread and then switches the
 * screen to review mode. Confirming compresses the picture with Luban, copies it to a temp file
 * and returns its path with the two language labels as the activity result. The source and target
 * labels can be swapped or picked from LangSelectFragment, and the prompt text always follows the
 * source label.
 */
package com.torletia.translate.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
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
import com.torletia.common.views.camera.Camera2Proxy;
import com.torletia.common.views.camera.Camera2TextureView;
import com.torletia.common.views.camera.ImageUtils;
import com.torletia.translate.R;
import com.torletia.translate.entity.Lang;
import com.torletia.translate.ui.dialog.LangSelectFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CameraCusAct extends BaseActivity {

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
    @BindView(R.id.camera2)
    Camera2TextureView cv;
    @BindView(R.id.camera_line)
    CameraLineView cameraLine;

    private String langFrom;
    private String langEnd;

    /**
     * Absolute path of the last saved capture; ImageSaveTask sets it and the confirm and cancel
     * branches read it.
     */
    private String curPic;
    private LangSelectFragment dialog;
    /**
     * Capture handle owned by the preview view; it is used for stills and to ask whether the front
     * camera is active.
     */
    private Camera2Proxy mCameraProxy;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_cus_camera);
    }

    @Override
    protected void init() {
        // The "langFrom" and "langEnd" extras set the labels; the result carries the labels as
        // they stand when the photo is confirmed.
        langFrom = getIntent().getStringExtra("langFrom");
        langEnd = getIntent().getStringExtra("langEnd");

        tvLangFrom.setText(langFrom);
        tvLangEnd.setText(langEnd);

        tvTakePhoto.setText("拍" + langFrom + "照片进行翻译");
        // The proxy comes from the bound view, so this must run after the views are bound.
        mCameraProxy = cv.getCameraProxy();
    }

    /**
     * One handler for the six clickable views; the view id picks the action.
     */
    @OnClick({R.id.img_ok, R.id.img_cancel, R.id.img_takePhoto, R.id.img_changeLang, R.id.lay_langFrom, R.id.lay_langEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_ok:
                // Confirm: starts compression, and the activity finishes from the compression
                // callbacks rather than here.
                resultData(new File(curPic));
                break;
            case R.id.img_cancel:
                try {
                    // A null path means no picture has been saved yet, so nothing is deleted; the
                    // result of delete() is not checked.
                    if (curPic != null) {
                        File pic = new File(curPic);
                        pic.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns to capture mode: preview, guide line, prompt and shutter are shown, and
                // the review image with its confirm and cancel buttons is hidden, the exact
                // reverse of ImageSaveTask.onPostExecute.
                cv.setVisibility(View.VISIBLE);
                cameraLine.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                tvTakePhoto.setVisibility(View.VISIBLE);
                imgTakePhoto.setVisibility(View.VISIBLE);
                imgCancel.setVisibility(View.GONE);
                imgOk.setVisibility(View.GONE);
                break;
            case R.id.img_takePhoto:
                // mkdirs() creates any missing parents of Pictures/transImg and just returns false
                // when the folder already exists.
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File transImgFile = new File(externalStoragePublicDirectory.getAbsolutePath() + "/transImg");
                transImgFile.mkdirs();

                long time = System.currentTimeMillis();
                File imgFile = new File(transImgFile, "image_" + time + ".jpg");
                // The listener fires when the still frame reaches the reader; decoding and saving
                // go to a background task so the UI thread does not block on file I/O.
                mCameraProxy.captureStillPicture(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        // Each acquired Image must be closed later, which ImageSaveTask does once
                        // the bytes are copied.
                        new ImageSaveTask().execute(reader.acquireNextImage());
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
     * Compresses the picture, copies it to a temp file and sets result code 100 with extras
     * "filePath", "langFrom" and "langEnd" before finishing.
     */
    private void resultData(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in ".gif" are compressed; the check
                        // ignores case, so "photo.GIF" is excluded too.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Logs the size in thousands of bytes, so a 245,760-byte file logs 245.
                        LogUtil.e("压缩后大小：" + (file.length() / 1000));
                        try {
                            // The compressed bytes are copied into a fresh temp file, and that
                            // copy's path is what the caller receives.
                            File tempFile = File.createTempFile("record_img_", ".jpeg");
                            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                                fos.write(FileUtils.readFile(file));
                            }

                            Intent intent = new Intent();
                            intent.putExtra("filePath", tempFile.getAbsolutePath());
                            intent.putExtra("langFrom", tvLangFrom.getText().toString());
                            intent.putExtra("langEnd", tvLangEnd.getText().toString());
                            // The result is set only when the copy succeeds; after an IOException
                            // the activity still finishes, but with no result from this branch.
                            setResult(100, intent);
                            mProDialog.dismissDialogLoading();

                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast("图片处理失败");
                        }

                        // Runs after both the success path and the IOException path, so the screen
                        // always closes once compression reports.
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
     * type 1 comes from the source label and 2 from the target label; both current labels go to
     * the dialog so it can show the present pair.
     */
    private void langSelect(int type) {

        dialog = new LangSelectFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("from", tvLangFrom.getText().toString());
        bundle.putString("to", tvLangEnd.getText().toString());
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), "");

        // Setting the listener after show() is enough because the callback fires only on a later
        // user choice; both labels are replaced from the chosen Lang whichever side opened the
        // dialog.
        dialog.setOnSelectListener(new LangSelectFragment.OnSelectedListener() {
            @Override
            public void onSelect(Lang lang) {
                tvLangFrom.setText(lang.getFrom());
                tvLangEnd.setText(lang.getTo());
                tvTakePhoto.setText("拍" + tvLangFrom.getText().toString() + "照片进行翻译");
            }
        });
    }

    /**
     * Swaps the two labels, shakes both, and rebuilds the prompt from the new source, so with
     * labels A and B the source becomes B, the target A, and the prompt names B.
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

    /**
     * Turns a captured Image into a saved file in the background, then puts the screen into review
     * mode on the UI thread.
     */
    private class ImageSaveTask extends AsyncTask<Image, Void, String> {

        @Override
        protected String doInBackground(Image... image) {

            // Only the first plane is read, and its bytes are used as encoded image data that
            // BitmapFactory can decode.
            ByteBuffer buffer = image[0].getPlanes()[0].getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            String pathName;
            // Only front-camera shots are decoded and passed through ImageUtils.rotateBitmap;
            // back-camera bytes are written unchanged.
            if (mCameraProxy.isFrontCamera()) {
                Bitmap rotateBitmap = ImageUtils.rotateBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), 0, true, true);
                // 保存旋转后的Bitmap并返回保存的文件路径
                pathName = ImageUtils.saveBitmap(rotateBitmap);
                // Recycling frees the bitmap's pixel memory right after saving rather than waiting
                // for garbage collection.
                rotateBitmap.recycle();
            } else {
                // 不需要对图片旋转，直接保存图片即可
                pathName = ImageUtils.saveImage(data);
            }
            // Closing gives the buffer back to the ImageReader, which throws on acquire once its
            // maximum number of open images is reached.
            image[0].close();
            return pathName;
        }

        @Override
        protected void onPostExecute(String pathName) {
            // Runs on the UI thread, so it is safe to store the path and switch views here: the
            // saved file shows in the zoomable PhotoView with the confirm and cancel buttons.
            curPic = pathName;
            ImageLoadUtil.load(pathName, image);
            image.setVisibility(View.VISIBLE);
            cv.setVisibility(View.GONE);
            cameraLine.setVisibility(View.GONE);
            imgTakePhoto.setVisibility(View.GONE);
            tvTakePhoto.setVisibility(View.GONE);
            imgCancel.setVisibility(View.VISIBLE);
            imgOk.setVisibility(View.VISIBLE);
        }
    }
}
