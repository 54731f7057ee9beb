/*
 * Shows a single photo with a title bar and returns the current photo path to the caller. The
 * photo loads from a network URL or a local path, depending on the isNetUrl extra. When re-upload
 * is allowed, the title bar's right button opens an AvatarPickerPopup, and each picked or
 * compressed image replaces photoUrl and the displayed image. The left button always returns
 * photoUrl as "photo" with RESULT_OK, whether or not it changed.
 */
package com.ixbebex.ZHChat.module.trial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.trial.register.AvatarPickerPopup;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class TrialPreviewPhotoActivity extends BaseActivity {

    @BindView(R.id.trial_preview_photo_img)
    ImageView mPhotoImg;

    private String photoUrl;
    private boolean isNetUrl;
    /**
     * The intent extra uses the same default, so launchers that omit it still allow re-upload.
     */
    private boolean needReUpload = true;
    private AvatarPickerPopup photoPreviewHelper;

    /**
     * Both callbacks store the local path, so the result sent back is the newest pick. A picked
     * path is shown at once, then shown again after compression.
     */
    private void initPhotoPreview() {
        photoPreviewHelper = new AvatarPickerPopup(this, mPhotoImg, new AvatarPickerPopup.ResultListener() {
            @Override
            public void onImagePicked(String path) {
                photoUrl = path;
                ImageLoadHelper.loadImageNoPlaceholder(TrialPreviewPhotoActivity.this, photoUrl, mPhotoImg);
            }

            @Override
            public void onImageCompressed(String path) {
                photoUrl = path;
                ImageLoadHelper.loadImageNoPlaceholder(TrialPreviewPhotoActivity.this, photoUrl, mPhotoImg);
            }
        });
    }

    public static void startPreviewPhotoForResult(Activity activity, String photoUrl, String title, boolean isNetUrl, boolean needReUpload, int requestCode) {
        Intent intent = new Intent(activity, TrialPreviewPhotoActivity.class);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("title", title);
        intent.putExtra("isNetUrl", isNetUrl);
        intent.putExtra("needReUpload", needReUpload);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets neither isNetUrl nor needReUpload, so this launcher loads the photo as a local path
     * (false) and allows re-upload (true).
     */
    public static void startPreviewPhotoFromFragment(Context ctx, Fragment fragment, String photoUrl, String title, int requestCode) {
        Intent intent = new Intent(ctx, TrialPreviewPhotoActivity.class);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startPreviewPhotoFromFragmentWithFlags(Fragment fragment, String photoUrl, String title, boolean isNetUrl, boolean needReUpload, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TrialPreviewPhotoActivity.class);
        intent.putExtra("photoUrl", photoUrl);
        intent.putExtra("title", title);
        intent.putExtra("isNetUrl", isNetUrl);
        intent.putExtra("needReUpload", needReUpload);
        fragment.startActivityForResult(intent, requestCode);
    }



    @Override
    protected void initViews() {
        Intent intent = getIntent();
        photoUrl = intent.getStringExtra("photoUrl");
        isNetUrl = intent.getBooleanExtra("isNetUrl", false);
        needReUpload = intent.getBooleanExtra("needReUpload", true);
        String title = intent.getStringExtra("title");
        // When re-upload is off the right text is empty, and the click handler checks the flag
        // again, so nothing opens.
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(title)
                .setRightText(needReUpload ? "重新上传" : "")
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needReUpload) {
                            photoPreviewHelper.showPopup();
                        }
                    }
                })
                .setLeftClick(new View.OnClickListener() {
                    // Returns whatever photoUrl holds now: the original value, or the last path
                    // from the picker.
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("photo", photoUrl);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .builder());
        // Creates the popup that the right-button handler uses when clicked.
        initPhotoPreview();

        // Network URLs go through the prefixed loader; local paths and freshly picked files use
        // the plain one.
        if (isNetUrl) {
            ImageLoadHelper.loadImageNoPlaceholderPrefixed(this, photoUrl, mPhotoImg);
        } else {
            ImageLoadHelper.loadImageNoPlaceholder(this, photoUrl, mPhotoImg);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_trial_preview_photo;
    }
}
