/*
 * Runs a single pick cycle: init reads the language extras and launches the picker at once,
 * onActivityResult turns the picked content into a File, and imgCompress compresses it and writes
 * the result to a temp file before finishing. The two language strings are only carried from the
 * incoming intent to the result.
 */
package com.torletia.translate.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torletia.common.base.BaseActivity;
import com.torletia.common.utils.FileUtils;
import com.torletia.common.utils.LogUtil;
import com.torletia.common.utils.ToastUtil;
import com.torletia.translate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Gallery pick: opens Android's image picker, copies the chosen image, compresses it like the
 * camera screens and returns its path under "filePath" with result code 100, together with the
 * "langFrom"/"langEnd" it was given. Backing out of the picker closes with no result.
 */
public class GallerySelectAct extends BaseActivity {

    /**
     * Request code that marks the picker's answer in onActivityResult; other codes are passed
     * over.
     */
    private static final int REQUEST_PICK = 1;

    private String langFrom;
    private String langEnd;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_gallery_select);
    }

    @Override
    protected void init() {
        // Either may be null if the caller omitted it; they are returned unchanged.
        langFrom = getIntent().getStringExtra("langFrom");
        langEnd = getIntent().getStringExtra("langEnd");

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to super, already called above.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // A cancelled pick, or an OK without a URI, ends the screen without setResult, so the
        // caller receives RESULT_CANCELED.
        if (resultCode != RESULT_OK || uri == null) {
            finishWithAnim();
            return;
        }
        File file;
        try {
            file = FileUtils.getFileFromContentUri(this, uri);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("图片读取失败");
            finishWithAnim();
            return;
        }
        imgCompress(file);
    }

    /**
     * Compresses the copied image with Luban and copies the result to a new temp file, whose path
     * is returned under "filePath" with result code 100.
     */
    private void imgCompress(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false for an empty path or a .gif in any letter case, e.g.
                        // PHOTO.GIF, keeps that file out of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Logs the size in thousands of bytes, e.g. 245760 bytes gives 245.
                        LogUtil.e("压缩后大小：" + (file.length() / 1000));
                        try {
                            // Created in the JVM's default temp directory with a generated middle
                            // part, e.g. record_img_123.jpeg.
                            File tempFile = File.createTempFile("record_img_", ".jpeg");
                            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                                fos.write(FileUtils.readFile(file));
                            }

                            Intent intent = new Intent();
                            intent.putExtra("filePath", tempFile.getAbsolutePath());
                            intent.putExtra("langFrom", langFrom);
                            intent.putExtra("langEnd", langEnd);
                            // Reached only when the copy succeeded; on IOException no result is
                            // set, and the caller sees RESULT_CANCELED after finishWithAnim below.
                            setResult(100, intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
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
}
