/*
 * Replacement of OkGo's FileCallback for this project: writes the answer's body to a file and
 * reports the download progress on the main thread.
 */
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Saves the downloaded body as a file; the response's body is that file.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    /**
     * Saves under the external storage's "download" folder, named after the url's last segment.
     */
    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirPath = destFileDir != null ? destFileDir
                : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
        String fileName = destFileName;
        if (fileName == null) {
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.isEmpty() || segments.get(segments.size() - 1).isEmpty()
                    ? "download" : segments.get(segments.size() - 1);
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        Handler main = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    Progress progress = new Progress(current, total);
                    main.post(() -> downloadProgress(progress));
                }
            }
        }
        if (total <= 0) {
            // Unknown length: one report of the whole file at the end.
            Progress progress = new Progress(current, current);
            main.post(() -> downloadProgress(progress));
        }
        return file;
    }
}
