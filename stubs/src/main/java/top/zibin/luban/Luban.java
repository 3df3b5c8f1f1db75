// Replacement of Luban (top.zibin:Luban, not served by Maven Central) for this project: image
// compression. Each loaded image is scaled down by a power of two until its longer side is at most
// MAX_SIDE and re-encoded as JPEG into the cache dir's "luban_disk_cache"; files of at most
// ignoreBy KB and files the filter refuses are passed on unchanged. The work runs on a background
// thread and the listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder-style compressor: {@code Luban.with(ctx).load(file).ignoreBy(kb).filter(p)
 * .setCompressListener(l).launch()}.
 */
public class Luban {

    /** Longest side, in pixels, of a compressed image. */
    private static final int MAX_SIDE = 1280;
    /** JPEG quality of a compressed image. */
    private static final int QUALITY = 60;

    private final File targetDir;
    private final List<File> files = new ArrayList<>();
    private int ignoreBy = 100;
    private CompressionPredicate predicate;
    private OnCompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        targetDir = new File(cache, "luban_disk_cache");
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    /** Files of at most this many KB are not compressed. */
    public Luban ignoreBy(int size) {
        ignoreBy = size;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Compresses the loaded files one after another on a background thread.
     */
    public void launch() {
        for (final File file : files) {
            handler.post(() -> listener.onStart());
            new Thread(() -> {
                try {
                    final File result = compress(file);
                    handler.post(() -> listener.onSuccess(result));
                } catch (final Throwable e) {
                    handler.post(() -> listener.onError(e));
                }
            }, "luban").start();
        }
    }

    private File compress(File file) throws IOException {
        if (!file.exists()) {
            throw new IOException("file not found: " + file);
        }
        if (predicate != null && !predicate.apply(file.getAbsolutePath())) {
            return file;
        }
        if (file.length() <= ignoreBy * 1024L) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + file);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        targetDir.mkdirs();
        File out = File.createTempFile("luban_", ".jpg", targetDir);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
