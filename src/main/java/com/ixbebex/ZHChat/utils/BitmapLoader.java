package com.ixbebex.ZHChat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.common.MsgBitmap;
import com.ixbebex.ZHChat.utils.avatar.AvatarFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the pictures of up to nine group members and draws them into one group picture, off the
 * main thread; and reads the size or pixels of a local image file.
 */
public class BitmapLoader {

    /** The side of a drawn group picture, in pixels. */
    static final int GROUP_AVATAR_SIZE = 240;
    static final int MAX_MEMBERS = 9;
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    public interface BitmapCallback {
        void onBitmapCreated(MsgBitmap msgBitmap);
    }

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    /** The width and height of an image file, without reading its pixels. */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Fetches the pictures (a missing one stays blank) and hands the drawn group picture to the
     * callback on a background thread.
     */
    public void loadBitmaps(List<String> urls, BitmapCallback callback) {
        final List<String> used = new ArrayList<>(urls.subList(0, Math.min(MAX_MEMBERS, urls.size())));
        AppExecutor.runOnThread(() -> {
            Bitmap[] bitmaps = new Bitmap[used.size()];
            for (int i = 0; i < used.size(); i++) {
                bitmaps[i] = fetch(used.get(i));
            }
            MsgBitmap result = new MsgBitmap();
            result.urls = used;
            result.count = used.size();
            result.bitmap = AvatarFactory.create(bitmaps, GROUP_AVATAR_SIZE).render();
            callback.onBitmapCreated(result);
        });
    }

    private static Bitmap fetch(String url) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Logger.warn("BitmapLoader", "no picture from " + url + ": " + e.getMessage());
            return null;
        }
    }
}
