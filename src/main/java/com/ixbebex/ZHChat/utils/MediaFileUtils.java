package com.ixbebex.ZHChat.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.ixbebex.ZHChat.model.Constant;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a chat or broadcast file into StoragePaths.fileDir under its file name, and tells
 * whether such a copy is there. Listeners are called on the download thread.
 */
public class MediaFileUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /** The download's steps; the callers use either of the two sets of names. */
    public interface DownloadListener {
        default void onStart() {
        }

        default void onProgress(long total, long downloaded) {
        }

        default void onComplete(String filePath) {
        }

        default void onError() {
        }

        default void onDownloadStart() {
        }

        default void onDownloadFinish(String savePath) {
        }

        default void onDownloadFailed() {
        }
    }

    public static String getFilePath(String fileName) {
        return StoragePaths.fileDir + File.separator + fileName;
    }

    public static boolean isFileDownloaded(String fileName) {
        return new File(getFilePath(fileName)).exists();
    }

    public static void downloadFile(String url, String fileName, DownloadListener listener) {
        download(url, fileName, listener);
    }

    public static void download(String url, String fileName, final DownloadListener listener) {
        final File target = new File(getFilePath(fileName));
        // A server path without "http" (e.g. /files/a.pdf) gets Constant.IP_PATH in front, as FileDownLoadActivity does.
        url = (url != null && url.contains("http")) ? url : Constant.IP_PATH + url;
        listener.onStart();
        listener.onDownloadStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(target, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(target, listener);
                        return;
                    }
                    File dir = target.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    long total = body.contentLength();
                    long downloaded = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            downloaded += read;
                            if (total > 0) {
                                listener.onProgress(total, downloaded);
                            }
                        }
                    }
                    listener.onComplete(target.getPath());
                    listener.onDownloadFinish(target.getPath());
                } catch (IOException e) {
                    fail(target, listener);
                }
            }
        });
    }

    private static void fail(File target, DownloadListener listener) {
        target.delete();
        listener.onError();
        listener.onDownloadFailed();
    }
}
