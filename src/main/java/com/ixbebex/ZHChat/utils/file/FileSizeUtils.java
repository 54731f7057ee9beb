package com.ixbebex.ZHChat.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.utils.HttpClientProvider;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Local image files of chat messages: their size and dimensions (the ImageInfo a picture message
 * carries), a smaller copy for sending, and the download of a remote picture to a local file.
 */
public class FileSizeUtils {

    /** Pictures are sent with their longer side at most this long. */
    static final int MAX_SIDE = 1280;
    private static final String TAG = "FileSizeUtils";

    public interface ImageDownloadCallback {
        void onDownloaded(String localUrl);
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Whether the file decodes as a picture. */
    public static boolean isImageFile(String path) {
        return isFileExists(path) && bounds(path).outWidth > 0;
    }

    /** Whether the path names a picture by its extension, or decodes as one. */
    public static boolean isImageUrl(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        return lower.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$") || isImageFile(path);
    }

    /** The local picture as a message's ImageInfo (origin path and size); null when it is none. */
    public static ImageInfo getImageInfo(String path) {
        if (!isImageFile(path)) {
            return null;
        }
        BitmapFactory.Options options = bounds(path);
        return new ImageInfo("", "", path, options.outHeight, options.outWidth);
    }

    public static ImageInfo createImageBean(String path) {
        return getImageInfo(path);
    }

    /** The ImageInfo of a picked picture, which its message carries as content; null when the path is no picture. */
    public static ImageInfo parseImageInfo(String path) {
        return getImageInfo(path);
    }

    /**
     * A JPEG copy beside the picture whose longer side is at most MAX_SIDE; the picture itself
     * when it is small enough or cannot be read.
     */
    public static ImageInfo compressImage(String path) {
        BitmapFactory.Options options = bounds(path);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= MAX_SIDE) {
            return getImageInfo(path);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = Math.max(1, Integer.highestOneBit(longer / MAX_SIDE));
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return getImageInfo(path);
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File out = new File(new File(path).getParentFile(), "compressed_" + IdGenerator.getInstance().nextId() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        } catch (Exception e) {
            Logger.warn(TAG, "compress failed: " + e.getMessage());
            return getImageInfo(path);
        }
        return getImageInfo(out.getAbsolutePath());
    }

    /** Downloads the picture into the app's cache; the callback gets its path on the main thread. */
    public static void downloadImage(Context context, String url, ImageDownloadCallback callback) {
        final File dir = new File(context.getCacheDir(), "images");
        final Handler main = new Handler(Looper.getMainLooper());
        AppExecutor.runOnThread(() -> {
            String local = null;
            dir.mkdirs();
            File file = new File(dir, IdGenerator.getInstance().nextId() + ".img");
            Request request = new Request.Builder().url(url).build();
            try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    local = file.getAbsolutePath();
                }
            } catch (Exception e) {
                Logger.warn(TAG, "download failed: " + e.getMessage());
            }
            final String result = local;
            main.post(() -> callback.onDownloaded(result));
        });
    }

    public static void cacheImage(Context context, String url, ImageDownloadCallback callback) {
        downloadImage(context, url, callback);
    }
}
