/*
 * Shows and changes either the user's own avatar (mode 0) or a group's avatar (mode 1), chosen by
 * the "from" extra that startForUser or startForGroup sets. The right icon in the title bar opens
 * a bottom popup offering camera, gallery, save and cancel. A camera or gallery result comes back
 * to galleryCallback and opens a square crop, and the cropped file is uploaded through
 * MyInfoPresenter. Results return through the AvatarUploadView callbacks: onAvatarUpdated updates
 * the session user, and onUploadSucceeded shows the group image and stores it on the saved group.
 * EventBus registration in initViews is paired with unregistration in onDestroy.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UpLoadUserAvatarBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateAvatarActivity extends BaseMVPActivity<AvatarUploadView, MyInfoPresenter> implements View.OnClickListener, AvatarUploadView {


    /**
     * A dimming overlay that is shown while the popup is open.
     */
    @BindView(R.id.screen)
    View screen;
    @BindView(R.id.acImgUserAvatar)
    AppCompatImageView userAvatar;

    /**
     * avatarPath is the image shown at start. groupId is null in mode 0, because startForUser puts
     * no groupId extra.
     */
    private String avatarPath = "";
    private String groupId = "";
    private int mode;// 0 修改自己头像 1 修改群头像

    /**
     * Created on the first call to showSelectPop and reused after that; a null value means it has
     * never been shown.
     */
    private PopupWindow popupWindow;

    public static void startForGroup(Context context, String groupId, String path) {
        Intent starter = new Intent(context, UpdateAvatarActivity.class);
        starter.putExtra("from", 1);// 0 修改自己头像 1 修改群头像
        starter.putExtra("path", path);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }

    public static void startForUser(Context context, String path) {
        Intent starter = new Intent(context, UpdateAvatarActivity.class);
        starter.putExtra("from", 0);// 0 修改自己头像 1 修改群头像
        starter.putExtra("path", path);
        context.startActivity(starter);
    }

    /**
     * Tags 1001 (gallery) and 1002 (camera) both send the first photo to a crop tagged 1003. The
     * crop width and height are both set to the avatar view's width, so the result is square.
     */
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int tag, List<PhotoInfo> photoList) {
            switch (tag) {
                case 1001:
                    //相册
                    if (photoList != null && photoList.size() > 0) {
                        FunctionConfig.Builder builder = new FunctionConfig.Builder();
                        builder.setCropWidth(userAvatar.getWidth());
                        builder.setCropHeight(userAvatar.getWidth());
                        GalleryFinal.openCrop(1003, builder.build(), photoList.get(0).getPhotoPath(), this);
                    }
                    break;
                case 1002:
                    //拍照
                    if (photoList != null && photoList.size() > 0) {
                        FunctionConfig.Builder builder = new FunctionConfig.Builder();
                        builder.setCropWidth(userAvatar.getWidth());
                        builder.setCropHeight(userAvatar.getWidth());
                        GalleryFinal.openCrop(1003, builder.build(), photoList.get(0).getPhotoPath(), this);
                    }
                    break;
                case 1003:
                    if (photoList != null && photoList.size() > 0) {
                        // When the application is not ready, nothing is uploaded and the failure
                        // dialog is shown instead.
                        if (MyApplication.isReady) {
                            if (mode == 0) {
                                presenter.uploadAvatar(photoList.get(0).getPhotoPath());
                            } else if (mode == 1) {
                                RelationshipBean relationshipBean = DataBaseUtil.getRelationshipByKeys(getActivity(), MyApplication.getInstance().getIdentifier2(), groupId);
                                // A missing relationship record, or a relationship value of 101,
                                // stops the group upload with a dialog.
                                if (relationshipBean == null || relationshipBean.getRelationShip() == 101) {
                                    DialogUtils.showSecondarySingleButtonDialog(getActivity(), "您暂无权限", getString(R.string.apply), null);
                                    return;
                                }

                                String path = photoList.get(0).getPhotoPath();
                                // The limit is 1024 * 1024 * 2 = 2,097,152 bytes, so a
                                // 2,500,000-byte crop is rejected. This check applies only to
                                // group avatars.
                                if (FileSizeUtils.getFileSize(path) > 1024 * 1024 * 2) {
                                    DialogUtils.showSecondarySingleButtonDialog(getActivity(), "图片大小不能超过2M", getString(R.string.apply), null);
                                    return;
                                }
                                presenter.uploadGroupAvatar(path, groupId);
                            }
                        } else {
                            onNotLoggedIn();
                        }
                    }
                    break;
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public MyInfoPresenter createPresenter() {
        return new MyInfoPresenter();
    }

    /**
     * The message is ignored; every upload error shows the same generic failure dialog.
     */
    @Override
    public void showUploadError(String message) {
        onNotLoggedIn();
    }

    /**
     * The camera is opened first and the popup dismissed afterwards; the photo arrives in
     * galleryCallback with tag 1002.
     */
    private void takePhoto() {
        GalleryFinal.openCamera(1002, galleryCallback);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * With an empty url, the group is looked up by groupId. If it has no custom avatar, an image
     * is composed from its member photos; otherwise the custom avatar is loaded rounded. A missing
     * group leaves the view unchanged.
     */
    public void showAvatarImage(String url) {
        if (TextUtils.isEmpty(url)) {
            Groupbean bean = GroupDataUtil.getGroup(this, groupId);
            if (bean != null) {
                if (StringUtils.isEmptyText(bean.getMultiChatAvatar())) {
                    List<String> avatarList = bean.getMemberPhotos();
                    if (avatarList != null) {
                        GroupAvatarUtil.Companion.composeAvatar((ArrayList<String>) avatarList, userAvatar);
                    }
                } else {
                    ImageLoadHelper.loadGroupImageRounded(this, bean.getMultiChatAvatar(), userAvatar);
                }
            }
        } else {
            ImageLoadHelper.loadGroupImage(getActivity(), url, userAvatar);
        }
    }

    /**
     * Ignored in group mode, so user-avatar events cannot overwrite a group image.
     */
    public void showUserAvatar(String url) {
        if (mode == 0) {
            ImageLoadHelper.loadImageWithPriority(getActivity(), url, userAvatar);
        }
    }

    /**
     * The new image is shown at once. The stored group, the memory cache and a sticky RefreshGroup
     * event with code 37 are then updated on the executor, so database work stays off the calling
     * thread. If the group is not found, nothing is stored or posted.
     */
    @Override
    public void onUploadSucceeded(final String url) {
        showAvatarImage(url);
        AppExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Groupbean bean = DataBaseUtil.getGroup(getActivity(), groupId);
                if (bean != null) {
                    bean.setMultiChatAvatar(url);
                    DataBaseUtil.saveGroup(getActivity(), bean);
                    GroupCache.getInstance(getActivity()).putToMemory(bean.getMultiChatID(), bean);
                    EventBus.getDefault().postSticky(new RefreshGroup(37, bean));
                }
            }
        });
    }

    /**
     * Skips the dialog once the activity is destroyed, since a late callback would otherwise try
     * to show it on a dead window.
     */
    @Override
    public void onNotLoggedIn() {
        if (getActivity() != null && !isDestroyed()) {
            DialogUtils.showSingleButtonDialog(getActivity(), getString(R.string.modification_failed_Please_try_again_later), getString(R.string.apply), null);
        }
    }


    /**
     * All four buttons route to onClick; cancel alone is not passed through prepareClickView.
     */
    public View createBottomPopView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_avataedit, null);
        View linshi = view.findViewById(R.id.btn_camera);
        ViewUtils.prepareClickView(linshi);
        linshi.setOnClickListener(this);
        linshi = view.findViewById(R.id.btn_photo);
        ViewUtils.prepareClickView(linshi);
        linshi.setOnClickListener(this);
        linshi = view.findViewById(R.id.btn_save);
        ViewUtils.prepareClickView(linshi);
        linshi.setOnClickListener(this);
        linshi = view.findViewById(R.id.btn_cancle);
        linshi.setOnClickListener(this);
        return view;
    }


    /**
     * A null result is ignored. Otherwise the session UserInfo is updated, the view refreshed, and
     * a non-sticky MessageEvent with code 10 is posted with the upload result.
     */
    @Override
    public void onAvatarUpdated(UpLoadUserAvatarBean auth) {
        if (auth == null) {
            return;
        }
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.setAvatar(auth.getImgurl());
            MyApplication.getInstance().setUserInfo(userInfo);
        }
        showUserAvatar(auth.getImgurl());
        EventBus.getDefault().post(new MessageEvent(10, auth));
    }

    /**
     * A missing "from" extra defaults to mode 0. Any mode other than 0 or 1 keeps the default
     * avatar title and shows no initial image.
     */
    @Override
    protected void initViews() {
        mode = getIntent().getIntExtra("from", 0);
        avatarPath = getIntent().getStringExtra("path");
        groupId = getIntent().getStringExtra("groupId");
        String title = getString(R.string.avatar);
        if (mode == 0) {
            title = getStrings(R.string.avatar);
        } else if (mode == 1) {
            title = "更换群头像";
        }
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(title)
                .setRightImgRes(R.mipmap.icon_more)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectPop();
                    }
                })
                .builder());

        if (mode == 0) {
            showUserAvatar(avatarPath);
        } else if (mode == 1) {
            showAvatarImage(avatarPath);
        }
        // Registration happens here and is removed in onDestroy, so updateUserInfo only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.me_myinfo_myavatar_activity;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:   // 相机
                // Above API 22, the camera and storage permissions are requested with code 100,
                // and the camera opens only when requestPermission returns true. On older versions
                // it opens directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String[] permissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (requestPermission(permissionList, 100)) {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                break;
            case R.id.btn_photo:    //相册
                // Opens a single-image gallery with editing, crop and preview turned off;
                // galleryCallback does the cropping under tag 1001.
                GalleryFinal.openGallerySingle(1001, new FunctionConfig.Builder().setEnableCamera(false).setEnableEdit(false).setEnableCrop(false).setEnableRotate(false).setCropSquare(false).setEnablePreview(false).setForceCrop(false).setForceCropEdit(false).setMutiSelect(false).setMutiSelectMaxSize(1).build(), galleryCallback);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_save://保存
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Above API 28, the save goes straight to MediaStore without the storage
                // permission. Otherwise it needs that permission granted. The current view is
                // saved from its drawing cache, named by the current milliseconds. When permission
                // is missing, it is requested with code 1001, and this method does not save
                // afterwards.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    userAvatar.buildDrawingCache();
                    MiscUtils.saveBitmapToMediaStore(getActivity(), System.currentTimeMillis() + "", userAvatar.getDrawingCache());
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
                break;
            case R.id.btn_cancle: {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first call creates and shows the popup and shows the overlay immediately. Later calls
     * show the popup again only if it is hidden, and reveal the overlay 100 ms later. On dismissal
     * the overlay hides after 100 ms.
     */
    public void showSelectPop() {
        if (popupWindow == null) {
            popupWindow = BottomPopupManager.getInstance().showBottomPopup(createBottomPopView(), userAvatar);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    screen.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            screen.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            });
            screen.setVisibility(View.VISIBLE);
        } else {
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(userAvatar, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                screen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screen.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }

    }

    /**
     * Only code 400 is handled, and its message is expected to be a UserInfo. Through
     * showUserAvatar, it changes the view only in mode 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(MessageEvent notification) {
        if (400 == notification.code) {
            UserInfo userInfo = (UserInfo) notification.message;
            if (userInfo != null) {
                showUserAvatar(userInfo.getAvatar());
            }
        }
    }

}
