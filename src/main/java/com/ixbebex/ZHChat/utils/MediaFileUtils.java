package com.ixbebex.ZHChat.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Files of chat and broadcast messages, kept under their file name in StoragePaths.fileDir.
 */
public class MediaFileUtils {

    public interface DownloadListener {
        void onStart();

        void onProgress(long total, long downloaded);

        void onComplete(String filePath);

        void onError();
    }

    /** Where the file of this name is or would be kept. */
    public static String getFilePath(String fileName) {
        return StoragePaths.fileDir + File.separator + fileName;
    }

    public static boolean isFileDownloaded(String fileName) {
        return fileName != null && new File(getFilePath(fileName)).isFile();
    }

    /** Downloads url into the file fileName on a new thread; the listener hears on that thread. */
    public static void download(final String url, final String fileName, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(getFilePath(fileName));
                File partial = new File(target.getPath() + ".part");
                listener.onStart();
                try {
                    target.getParentFile().mkdirs();
                    Response response = HttpClientProvider.getClient().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        response.close();
                        listener.onError();
                        return;
                    }
                    long total = body.contentLength();
                    long downloaded = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(partial);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            downloaded += read;
                            listener.onProgress(total, downloaded);
                        }
                    } finally {
                        out.close();
                        response.close();
                    }
                    // The file takes its name only when complete, so isFileDownloaded never sees
                    // a part of it.
                    if (partial.renameTo(target)) {
                        listener.onComplete(target.getPath());
                    } else {
                        listener.onError();
                    }
                } catch (Exception e) {
                    partial.delete();
                    listener.onError();
                }
            }
        }).start();
    }
}
