/*
 * Chooses a cache directory once when the class loads: the external cache when storage is mounted,
 * otherwise the internal files dir. It then provides helpers that build folders under that
 * directory, read whole files into byte arrays, delete files, and copy assets or content uris to
 * local files. getCacheFilePath stores the last path it built in a static field, which getFilePath
 * returns, so getFilePath is null until getCacheFilePath has run. The static block calls
 * MyApp.getInstance(), so this class must not be loaded before that instance exists.
 */
package com.torletia.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.torletia.translate.MyApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtils {
    private static File cacheDir;
    private static String filePath;
    static {
        if(!isExternalStorageWritable()){
            cacheDir=MyApp.getInstance().getFilesDir();
        }else{
            cacheDir=MyApp.getInstance().getExternalCacheDir();
        }
    }

    /**
     * Returns false for an empty path or a missing file, otherwise the result of delete().
     */
    public static boolean deleteFile(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        File file=new File(filePath);
        if(file.exists()){
            return file.delete();
        }else{
            return false;
        }

    }

    public static String getCacheFilePath(String extendPath) {
        // For example, extendPath "voice" gives <cacheDir>/record/voice. The directory is created
        // if it is absent, and the path is also kept for getFilePath.
        filePath=cacheDir.getAbsolutePath()+"/record/"+extendPath;


        File cacheDir = new File(filePath);
        if (!cacheDir.exists()) cacheDir.mkdirs();
        return cacheDir.getAbsolutePath();
    }

    public static String getFilePath() {
        return filePath;
    }

    // 判断是否可以访问外部存储
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 读取Raf文件
     * @param file
     * @return
     */
    public static byte[] readFile(File file) {

        // If opening or reading fails, the error is only printed and the method returns null.
        byte[] bytes = null;
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "r");
            bytes = new byte[(int) raf.length()];
            raf.readFully(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(raf);
        }

        return bytes;

    }

    /**
     * Does nothing for null and swallows any exception thrown by close().
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文件  无关Raf文件
     * @param path
     * @return
     * @throws Exception
     */
    public static byte[] getContent(String path) throws Exception {
        // Unlike readFile, this throws on a missing file or an incomplete read. It returns null
        // only for files larger than Integer.MAX_VALUE bytes.
        File file =new File(path);
        long fileSize=file.length();
        if(fileSize>Integer.MAX_VALUE){
            System.out.println("file too big...");
            return null;
        }
        FileInputStream fi=new FileInputStream(file);
        byte[] buffer = new byte[(int) fileSize];
        int offset = 0;
        int numRead = 0;
        try {
            // A single read may return fewer bytes than requested, so the loop advances offset
            // until the buffer is full or read returns -1 at end of stream.
            while (offset < buffer.length
                    && (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0) {
                offset += numRead;
            }
            // 确保所有数据均被读取
            if (offset != buffer.length) {
                throw new IOException("Could not completely read file "
                        + file.getName());
            }
        } finally {
            fi.close();
        }
        return buffer;
    }

    /**
     * Copies the asset 1 KB at a time into a new temp file named record_*.mp3 in the default temp
     * directory. It returns that file's path, or null if the copy fails.
     */
    public static String copyAssetToInternalStorage(Context context, String assetFileName) {
        AssetManager assetManager = context.getAssets();
        File tempFile = null;

        try {
            tempFile = File.createTempFile("record_",  ".mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try (InputStream inputStream = assetManager.open(assetFileName);
             FileOutputStream outputStream = new FileOutputStream(tempFile)) {

            byte[] buffer = new byte[1024];
            int read;

            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }

            return tempFile.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

   /**
    * Copies the bytes behind the uri into a file in the app's external files dir, named by
    * createFileFromUri. Streams are closed in finally even when copying throws, and exceptions
    * still reach the caller.
    */
   public static File getFileFromContentUri(Context context, Uri contentUri) throws Exception {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            file = createFileFromUri(context, contentUri);
            inputStream = context.getContentResolver().openInputStream(contentUri);

            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            closeQuietly(outputStream);
        }

        return file;
    }

    /**
     * 从Uri创建文件
     * @param context
     * @param contentUri
     * @return
     */
    private static File createFileFromUri(Context context, Uri contentUri) {
        String[] projection = {OpenableColumns.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);

        // Without a display name the uri's last segment names the copy.
        String fileName = contentUri.getLastPathSegment();
        // When the provider returns a row, its display name replaces the uri-segment fallback.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                fileName = cursor.getString(columnIndex);
            }
            cursor.close();
        }

        // getName() keeps only the last path component, so a name containing slashes still lands
        // directly in the external files dir. An existing file with that name is overwritten when
        // the copy opens it.
        File file = new File(context.getExternalFilesDir(null), new File(fileName).getName());
        return file;
    }



}
