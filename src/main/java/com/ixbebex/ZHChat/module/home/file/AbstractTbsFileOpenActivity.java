/*
 * Base activity that shows a local file inside a caller-supplied FrameLayout. openFile sends image
 * extensions to an ImageView: GIFs are animated through Glide and other images are decoded into a
 * bitmap. Every other format goes to the TBS file reader, which is sized to the frame's height and
 * closed in onDestroy. parseFormat derives the extension from a file name for use as fileExt.
 */
package com.ixbebex.ZHChat.module.home.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.GifTypeRequest;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.utils.AppLogger;

public abstract class AbstractTbsFileOpenActivity extends BaseActivity {

    private final String TAG = "TbsFileOpenActivity";

    /**
     * Case-insensitive match against jpg, jpeg, png and gif; null or empty input returns false.
     */
    private boolean isImagePath(String fileExt) {
        if (!TextUtils.isEmpty(fileExt)) {
            fileExt = fileExt.toLowerCase();
            if (fileExt.equals("jpg")
                    || fileExt.equals("jpeg")
                    || fileExt.equals("png")
                    || fileExt.equals("gif")) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the TBS reader when the activity goes away, whichever branch opened the file.
        TbsFileInterfaceImpl.getInstance().closeFileReader();
    }

    protected void openFile(FrameLayout frameLayout, String filePath, String tempPathDirector, String fileExt) {

        // Clears the frame first so that repeated calls replace the shown file instead of stacking
        // views.
        frameLayout.removeAllViews();
        if (isImagePath(fileExt)) {
            final AppCompatImageView appCompatImageView = new AppCompatImageView(this);

            android.widget.FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
            appCompatImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            AppLogger.debug(TAG, "filePath===" + filePath);
            // The animation choice uses the path's own suffix, case-sensitively, not fileExt; a
            // path ending in ".GIF" takes the bitmap branch and shows a single frame.
            if (filePath.endsWith("gif")) {
                com.bumptech.glide.GifTypeRequest requestBuilder = com.bumptech.glide.Glide.with(this).load(filePath).asGif();
                requestBuilder.priority(Priority.IMMEDIATE);
                requestBuilder.into(appCompatImageView);
            } else {
                // decodeFile returns null for an unreadable file, which leaves the image view
                // blank.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                appCompatImageView.setImageBitmap(bitmap);
            }


            frameLayout.addView(appCompatImageView, params1);
        } else {

            // 阅读器关闭回调（7000）且点击的按钮 typeId 为 1 时关闭页面
            ITbsReaderCallback callback = (actionType, args, result) -> {
                Log.i(TAG, "actionType=" + actionType + "，args=" + args + "，result=" + result);
                if (7000 == actionType && args instanceof Bundle) {
                    if (1 == ((Bundle) args).getInt("typeId")) {
                        finish();
                    }
                }
            };

            final Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putString("fileExt", fileExt);
            bundle.putString("tempPath", tempPathDirector);
            bundle.putBoolean("file_reader_enable_long_press_menu", true);
            bundle.putBoolean("file_reader_enable_long_press_menu", true);
            AppLogger.debug(TAG, "filePath===" + filePath);
            AppLogger.debug(TAG, "tempPathDirector===" + tempPathDirector);
            // Unsupported extensions are only logged, and the frame stays empty.
            if (TbsFileInterfaceImpl.canOpenFileExt(fileExt)) {
                // Posting defers the open until the frame is laid out, so getHeight returns its
                // real height instead of 0 for the reader's content height.
                frameLayout.post(() -> {
                    int height = frameLayout.getHeight();
                    bundle.putInt("set_content_view_height", height);
                    AppLogger.debug(TAG, "openFileReader result : "
                            + TbsFileInterfaceImpl.getInstance().openFileReader(AbstractTbsFileOpenActivity.this, bundle, callback, frameLayout));
                });

            } else {
                AppLogger.error(TAG, "open file failed");
            }
        }

    }

    /**
     * Returns the text after the last dot, so "report.final.pdf" gives "pdf". With no dot,
     * lastIndexOf gives -1 and the whole name comes back, so "README" gives "README".
     */
    protected String parseFormat(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

}
