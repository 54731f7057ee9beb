// Stand-in for GalleryFinal: opens the system's photo picker or camera (through
// GalleryFinalActivity), copies the chosen photos to the image folder and reports their paths;
// openCrop cuts the middle of a photo to the asked size.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    static final int ACTION_GALLERY = 1;
    static final int ACTION_CAMERA = 2;

    private static CoreConfig coreConfig;
    private static FunctionConfig hookConfig;
    /** The one picking under way: what GalleryFinalActivity is to do and whom it tells. */
    static int pendingRequestCode;
    static int pendingAction;
    static FunctionConfig pendingConfig;
    static OnHanlderResultCallback pendingCallback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    /** The config that makes a single pick go through onHandlerHook instead of onHanlderSuccess. */
    public static FunctionConfig getHookFunctionConfig() {
        if (hookConfig == null) {
            hookConfig = new FunctionConfig.Builder().setMutiSelect(false).build();
            hookConfig.hook = true;
        }
        return hookConfig;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(ACTION_CAMERA, requestCode, new FunctionConfig.Builder().setMutiSelect(false).build(), callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        FunctionConfig single = config;
        if (config.mutiSelectMaxSize != 1) {
            single = new FunctionConfig.Builder().setMutiSelect(false).build();
            single.hook = config.hook;
        }
        open(ACTION_GALLERY, requestCode, single, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(ACTION_GALLERY, requestCode, new FunctionConfig.Builder().setMutiSelectMaxSize(maxSize).build(), callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(ACTION_GALLERY, requestCode, config, callback);
    }

    private static void open(int action, int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal 未初始化");
            }
            return;
        }
        pendingRequestCode = requestCode;
        pendingAction = action;
        pendingConfig = config;
        pendingCallback = callback;
        Intent intent = new Intent(coreConfig.context, GalleryFinalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    /** Crops the middle of the photo to cropWidth:cropHeight (square when unset), scaled to that size. */
    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        Bitmap source = BitmapFactory.decodeFile(photoPath);
        if (source == null || coreConfig == null) {
            post(() -> callback.onHanlderFailure(requestCode, "图片读取失败"));
            return;
        }
        int outWidth = config.cropWidth > 0 ? config.cropWidth : Math.min(source.getWidth(), source.getHeight());
        int outHeight = config.cropHeight > 0 ? config.cropHeight : outWidth;
        float scale = Math.min(source.getWidth() / (float) outWidth, source.getHeight() / (float) outHeight);
        int cutWidth = Math.max(1, (int) (outWidth * scale));
        int cutHeight = Math.max(1, (int) (outHeight * scale));
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - cutWidth) / 2, (source.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
        Bitmap cropped = Bitmap.createScaledBitmap(cut, outWidth, outHeight, true);
        File out = newPhotoFile("crop");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            post(() -> callback.onHanlderFailure(requestCode, "图片保存失败"));
            return;
        }
        List<PhotoInfo> result = new ArrayList<>(Collections.singletonList(new PhotoInfo(out.getAbsolutePath())));
        post(() -> callback.onHanlderSuccess(requestCode, result));
    }

    static File newPhotoFile(String prefix) {
        File dir = coreConfig.imageDir;
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".jpg");
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static void setScrollActivity(Activity activity) {
        if (coreConfig != null && coreConfig.pauseOnScrollListener != null) {
            coreConfig.pauseOnScrollListener.setActivity(activity);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /** With the hook config: the picking activity is handed over, and its later result comes back. */
    public interface OnHandlerHookResultCallback extends OnHanlderResultCallback {
        void onHandlerHook(Activity activity, int requestCode, List<PhotoInfo> resultList);

        void onHandlerHookBack(int requestCode, int resultCode, Intent data);
    }
}
