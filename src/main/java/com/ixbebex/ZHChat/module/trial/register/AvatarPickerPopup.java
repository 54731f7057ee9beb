/*
 * Shows a bottom popup for choosing an avatar image, with camera, gallery, an optional file action
 * and cancel, and returns the chosen path through ResultListener. The popup view is built on the
 * first showPopup and reused after that. A camera tap checks camera and storage permissions, then
 * opens the GalleryFinal camera under request code 1002. A gallery tap checks storage permission
 * and opens single-image selection under code 1001. The shared galleryCallback routes by that
 * code: gallery paths go straight to onImagePicked, while camera paths first pass through
 * compressAndDeliver and then reach onImageCompressed.
 */
package com.ixbebex.ZHChat.module.trial.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AvatarPickerPopup implements View.OnClickListener {

    /**
     * Holds the code of the last request made through requestPermissionsFor; 153 is only the
     * starting value before any request.
     */
    public int requestCode = 153;
    private Activity activity;
    private PopupWindow popupWindow;
    private View anchorView;
    private ResultListener resultListener;
    private FileListener fileListener;
    /**
     * Read only when the popup view is first built, so it must be set before the first showPopup
     * to change the file button.
     */
    boolean fileEnabled;

    /**
     * Below API 23 permissions are granted at install time, so every check passes. Otherwise it
     * returns false at the first permission that is not granted.
     */
    private boolean hasPermissions(String[] perms) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String perm : perms) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, perm);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Returns true when all permissions are already granted, so the caller may go on at once.
     * Otherwise it asks only for the permissions filterDeniedPermissions keeps and returns false,
     * leaving the outcome to the activity's permission result under code.
     */
    public boolean requestPermissionsFor(String[] perms, int code) {
        requestCode = code;
        if (hasPermissions(perms)) return true;
        List<String> needPermissions = filterDeniedPermissions(perms);
        // Activity.requestPermissions exists only from API 23; the camera branch reaches here only
        // when SDK_INT is above 22, and hasPermissions already returns true below 23.
        activity.requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), requestCode);

        return false;
    }

    /**
     * Encodes the bitmap as JPEG, lowering the quality until the output fits in maxCapacity
     * kilobytes, then writes it to compressedFile and returns its absolute path. A null file gives
     * an empty string before any encoding.
     */
    public static String compressBitmapToFile(Bitmap bitmap, File compressedFile, int maxCapacity) {
        if (compressedFile == null) return "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 95;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality steps through 95, 85, ..., 15, 5, so there are at most ten encodings, and the
        // loop stops at 5 even if the output is still too large. Size is compared in whole
        // kilobytes: with maxCapacity 2048, 2,098,175 bytes gives 2048 and is accepted, while
        // 2,098,176 bytes gives 2049 and triggers another pass.
        while (options > 10 && baos.toByteArray().length / 1024 > maxCapacity) {
            // compress appends to the stream, so without reset each pass would add a new image
            // after the old bytes.
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(compressedFile);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string is returned when writing failed.
        return compressedFile.getAbsolutePath();
    }

    @SuppressLint("InflateParams")
    private View createPopupView() {
        View inflater = LayoutInflater.from(activity).inflate(R.layout.pop_avataedit, null);

        View btnCamera = inflater.findViewById(R.id.btn_camera);
        ViewUtils.prepare(btnCamera);
        btnCamera.setOnClickListener(this);

        View btnPhoto = inflater.findViewById(R.id.btn_photo);
        ViewUtils.prepare(btnPhoto);

        btnPhoto.setOnClickListener(this);
        View btnSave = inflater.findViewById(R.id.btn_save);
        ViewUtils.prepare(btnSave);
        // The save button is hidden and gets no click listener, so onClick has no case for it.
        btnSave.setVisibility(View.GONE);

        View btnFile = inflater.findViewById(R.id.btn_file);
        ViewUtils.prepare(btnFile);
        btnFile.setOnClickListener(this);

        View btnCancle = inflater.findViewById(R.id.btn_cancle);
        ViewUtils.prepare(btnCancle);
        btnCancle.setOnClickListener(this);

        // The file button follows fileEnabled as it is at build time; later changes to the flag do
        // not reach an existing popup.
        inflater.findViewById(R.id.btn_file).setVisibility(fileEnabled ? View.VISIBLE : View.GONE);
        inflater.findViewById(R.id.btn_cancle).setVisibility(View.VISIBLE);

        return inflater;
    }

    /**
     * Keeps a permission if it is not granted, or if the system reports that a rationale should be
     * shown for it.
     */
    private List<String> filterDeniedPermissions(String[] perms) {
        List<String> needPermissions = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                needPermissions.add(perm);
            }
        }
        return needPermissions;
    }

    public AvatarPickerPopup(Activity act, View anchorView, ResultListener listener) {
        this.anchorView = anchorView;
        this.activity = act;
        this.resultListener = listener;
    }

    public AvatarPickerPopup(Activity act, View anchorView, ResultListener listener, FileListener fileListener) {
        this.anchorView = anchorView;
        this.activity = act;
        this.fileListener = fileListener;
        this.resultListener = listener;
    }

    public void setFileEnabled(boolean fileEnabled) {
        this.fileEnabled = fileEnabled;
    }

    /**
     * The first call builds the view and lets BottomPopupManager show it. Later calls only re-show
     * the same window at the bottom of anchorView when it is hidden, so the buttons are not
     * rebuilt.
     */
    public void showPopup() {
        if (popupWindow == null) {
            popupWindow = BottomPopupManager.getInstance().showBottomPopup(createPopupView(), anchorView);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

        } else if (!popupWindow.isShowing()) popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Decodes and compresses on the io scheduler and delivers the resulting path on the main
     * thread, with a loading dialog on the top activity in the meantime. Files within the size
     * limit are passed on unchanged.
     */
    public static void compressAndDeliver(String filePath, CustomListener<String> listener) {
        LoadingDialogUtil.showLoading(ActivityTracker.getTopActivity());

        Observable.just(filePath).map(s -> BitmapFactory.decodeFile(filePath)).map(bitmap -> {
            // The limit is 1024*1024*2 = 2097152 in the units FileSizeUtils.getFileSize reports.
            // On this path the bitmap decoded in the previous step is not used.
            if (FileSizeUtils.getFileSize(filePath) <= 1024 * 1024 * 2) return filePath;
            String destFileName = filePath, baseName = "ideal_temp_";
            File shadowFile = new File(destFileName);
            // Writes next to the source under a prefix: a photo at dir/IMG_1.jpg is compressed
            // into dir/ideal_temp_IMG_1.jpg, overwriting any earlier file of that name.
            shadowFile = new File(shadowFile.getParentFile(), baseName + shadowFile.getName());
            try {
                // If createNewFile fails it is only logged; compressBitmapToFile then opens the
                // file itself and reports its own failure as an empty path.
                shadowFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String compressedPath = compressBitmapToFile(bitmap, shadowFile, 1024 * 2);
            // Throwing sends the failure to the error consumer, which dismisses the loading dialog
            // without calling the listener.
            if (compressedPath.isEmpty()) throw new IllegalStateException("Compressed image could not be written");
            return compressedPath;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // On success, the loading dialog is dismissed only when a listener is given.
            if (listener != null) {
                LoadingDialogUtil.dismissLoading();
                listener.onBack(s);
            }
        }, e -> {
            LoadingDialogUtil.dismissLoading();
            e.printStackTrace();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera: {
                if (activity instanceof BaseActivity) {
                    // BaseActivity.requestPermission decides whether the camera opens now. When it
                    // returns false nothing more happens here, and this class does not open the
                    // camera later.
                    if (((BaseActivity) activity).requestPermission(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100)) {
                        openCameraCapture();
                    }
                } else {
                    if (Build.VERSION.SDK_INT > 22) {
                        if (requestPermissionsFor(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100)) {
                            openCameraCapture();
                        }
                    } else {
                        openCameraCapture();
                    }
                }

                break;
            }
            case R.id.btn_photo: {
                // Without storage permission this requests it under code 1001 and returns with the
                // popup still open, so the user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(activity,
                        "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
                    return;
                }
                // Single selection with camera, editing, cropping, rotation and preview all turned
                // off, so the result is the selected file's own path.
                FunctionConfig config = new FunctionConfig.Builder()
                        .setEnableCamera(false)
                        .setEnableEdit(false)
                        .setEnableCrop(false)
                        .setEnableRotate(false)
                        .setCropSquare(false)
                        .setEnablePreview(false)
                        .setForceCrop(false)
                        .setForceCropEdit(false)
                        .setMutiSelect(false)
                        .setMutiSelectMaxSize(1)
                        .build();
                // Code 1001 makes galleryCallback pass the path straight to onImagePicked without
                // compression.
                GalleryFinal.openGallerySingle(1001, config, galleryCallback);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            }
            case R.id.btn_cancle: {
                if (popupWindow != null) popupWindow.dismiss();
                break;
            }
            case R.id.btn_file:
                if (fileListener != null) {
                    fileListener.onFileClicked();
                }
                if (popupWindow != null) popupWindow.dismiss();
                break;
        }
    }

    private void openCameraCapture() {
        // Code 1002 makes galleryCallback compress the captured photo before onImageCompressed.
        // The popup is dismissed right after the camera is launched.
        GalleryFinal.openCamera(1002, galleryCallback);
        if (popupWindow != null) popupWindow.dismiss();
    }

    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // Only the first photo is used; a null or empty list is ignored and no listener is
            // called.
            if (resultList == null || resultList.size() <= 0) return;
            String photoPath = resultList.get(0).getPhotoPath();
            switch (requestCode) {
                case 1001: {
                    if (resultListener != null) resultListener.onImagePicked(photoPath);
                    break;
                }
                case 1002: {
                    // The path arrives on the main thread, either the original or an ideal_temp_
                    // copy when the photo was over the size limit.
                    compressAndDeliver(photoPath, new CustomListener<String>() {
                        @Override
                        public void onBack(String obj) {
                            if (resultListener != null) resultListener.onImageCompressed(obj);
                        }
                    });
                    break;
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // For either request code a failure is shown only as a toast; ResultListener is not
            // told.
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    public interface FileListener {
        void onFileClicked();
    }

    public interface ResultListener {
        void onImagePicked(String photoPath);

        void onImageCompressed(String photoPath);
    }
}
