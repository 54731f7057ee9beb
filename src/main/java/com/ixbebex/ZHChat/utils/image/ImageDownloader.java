package com.ixbebex.ZHChat.utils.image;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixbebex.ZHChat.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves an image of a link into StoragePaths.imageDir, named by the link's hash so that the same
 * image is fetched once, and hands its local path to the listener on the main thread. A failed
 * download calls nothing.
 */
public class ImageDownloader {

    public interface OnDownloadListener {
        void onDownloaded(String localPath);
    }

    private static final OkHttpClient client = new OkHttpClient();

    public static void download(Context context, String url, OnDownloadListener listener) {
        if (url == null || url.isEmpty()) {
            return;
        }
        String dir = StoragePaths.imageDir != null ? StoragePaths.imageDir : context.getCacheDir().getPath();
        File target = new File(dir, Integer.toHexString(url.hashCode()) + ".jpg");
        if (target.exists() && target.length() > 0) {
            deliver(listener, target.getPath());
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                File temp = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    temp = File.createTempFile(target.getName(), ".part", parent);
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (!temp.renameTo(target)) {
                        temp.delete();
                        return;
                    }
                    deliver(listener, target.getPath());
                } catch (IOException e) {
                    if (temp != null) {
                        temp.delete();
                    }
                }
            }
        });
    }

    private static void deliver(OnDownloadListener listener, String path) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDownloaded(path));
    }
}
