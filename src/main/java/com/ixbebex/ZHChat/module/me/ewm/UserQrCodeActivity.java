/*
 * Displays a user's profile card with a QR code carrying that user's account, plus a menu to save,
 * share or scan. The user comes from the "userInfo" extra set by launch, or is the signed-in user
 * when the extra is absent. initViews binds the card and wires the title bar, whose right button
 * opens the menu built in showSelectPop. Gender is shown only for the viewer themself, for users
 * the contact cache allows, or for users whose group view type is "2".
 */
package com.ixbebex.ZHChat.module.me.ewm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bertsir.zbar.utils.QRUtils;
import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.EwmData;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.common.UserEwmData;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.common.pop.ZHBottomListPopWindow;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupViewInfo;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;

import java.util.Objects;

public class UserQrCodeActivity extends BaseActivity {
    /**
     * Stays null when launched without the extra; sharing then falls back to the signed-in user.
     */
    private UserInfo userInfo;

    /**
     * Passes the user as a Serializable extra under "userInfo", which initViews reads back.
     */
    public static void launch(Context context, UserInfo userInfo) {
        context.startActivity(new Intent(context, UserQrCodeActivity.class)
                .putExtra("userInfo", userInfo));
    }

    /**
     * Built on the first menu open and reused for later opens.
     */
    ZHContentMenuPopHelper menuPopHelper = null;
    /**
     * Decodes the corner logo resource on every call and overlays it on a fresh QR bitmap of the
     * given content.
     */
    public Bitmap createQrBitmap(String qrContent) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.corner_logo);
        return QRUtils.getInstance().createQRCodeAddLogo(qrContent, bitmap);
    }

    /**
     * Fills every card view from the given user and renders the QR code; the user must be non-null
     * because its getters are called directly.
     */
    public void bindUserInfo(final UserInfo userInfo) {
        ImageView userIcon = findViewById(R.id.iv_user_detail_icon);
        TextView userName = findViewById(R.id.tv_user_detail_name);
        ImageView userRoleIcon = findViewById(R.id.iv_user_detail_role_iv);
        AppCompatImageView userSex = findViewById(R.id.iv_user_detail_sex);
        TextView userDepartment = findViewById(R.id.tv_user_detail_private_deptname);
        AppCompatImageView ewmImg = findViewById(R.id.ewmImg);

        ImageLoadHelper.loadThumbImage(getActivity(), userInfo.getAvatar(), userIcon);
        userName.setText(userInfo.getNickName());

        // Roles 1 to 3 each pick a badge image; any other role hides the badge and frees its space
        // with GONE.
        switch (userInfo.getRole()) {
            case 1:
                userRoleIcon.setImageResource(R.mipmap.icon_small_v);
                userRoleIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                userRoleIcon.setImageResource(R.mipmap.icon_big_v);
                userRoleIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                userRoleIcon.setImageResource(R.mipmap.icon_normal_v);
                userRoleIcon.setVisibility(View.VISIBLE);
                break;
            default:
                userRoleIcon.setVisibility(View.GONE);
                break;
        }

        // 如果User不是自己，则需要判断是否是好友，如果不是好友则不显示【性别】
        boolean userIsVisibleAll = false;
        // Identifiers are compared with Objects.equals, so a null identifier on both sides counts
        // as the viewer.
        if (!Objects.equals(userInfo.getIdentifier(), MyApplication.getInstance().getIdentifier2())) {
            UserInfoCache2 userInfoCache = UserInfoCache2.getInstance(this);
            boolean isContact = userInfoCache.isContactAllowed(userInfo.getIdentifier());
            GroupViewInfo groupViewInfo = FriendGroupViewRepo.Companion.findGroupView(this, userInfo.getIdentifier());
            // Either the contact cache or a group view of type "2" for this identifier makes the
            // gender visible; a missing view counts as not found.
            boolean isNormalGroup = groupViewInfo != null && "2".equals(groupViewInfo.getGroupType());
            GroupViewInfo groupViewInfo2 = FriendGroupViewRepo.Companion.findGroupView(this, userInfo.getIdentifier());
            boolean isNormalGroup2 = groupViewInfo2 != null && "2".equals(groupViewInfo2.getGroupType());
            if (isContact || isNormalGroup || isNormalGroup2) {
                userIsVisibleAll = true;
            }
        } else {
            userIsVisibleAll = true;
        }

        if (userIsVisibleAll){
            // Gender codes "1" and "0" get their icons; "2", any other code, and the hidden case
            // keep the slot INVISIBLE so its layout space stays.
            if ("1".equals(AppPagePresenter.getGenderCode(userInfo.getSex(), this))) {
                userSex.setImageResource(R.mipmap.sex1);
                userSex.setVisibility(View.VISIBLE);
            } else  if ("0".equals(AppPagePresenter.getGenderCode(userInfo.getSex(), this))) {
                userSex.setImageResource(R.mipmap.sex0);
                userSex.setVisibility(View.VISIBLE);
            } else  if ("2".equals(AppPagePresenter.getGenderCode(userInfo.getSex(), this))) {
                userSex.setImageDrawable(null);
                userSex.setVisibility(View.INVISIBLE);
            }else {
                userSex.setVisibility(View.INVISIBLE);
            }
        }else{
            userSex.setVisibility(View.INVISIBLE);
        }


        // The department stays empty when isModeThree is true or the user has no organization.
        userDepartment.setText(!MyApplication.isModeThree() ?  (userInfo.getOrganizationBean() != null ? userInfo.getOrganizationBean().getNameAddAt() : ""):"");

        // The QR payload is type 1 wrapping the account and Constant.USER_FROM, which EwmUtils
        // encodes to a string.
        EwmData<UserEwmData> ewmData = new EwmData<>();
        UserEwmData data = new UserEwmData();
        data.setAccount(userInfo.getIdentifier());
        data.setUserFrom(Constant.USER_FROM);
        ewmData.setType(1).setData(data);
        String qrContent = EwmUtils.encodeEwmData(ewmData);

        ewmImg.setImageBitmap(createQrBitmap(qrContent));

        // 点击后重新生成
        ewmImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ewmImg.setImageBitmap(createQrBitmap(qrContent));
            }
        });

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_ewm;
    }

    @Override
    protected void initViews() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        // The left arrow acts as back; the right icon opens the menu.
        setTitleBar(new TitleBarConfigBuilder().setTitle(getString(R.string.qr_code))
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setRightImgRes(R.mipmap.icon_more)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSelectPop();
                    }
                })
                .builder());

        // Without an extra the signed-in user's card is shown, while the field stays null.
        if (userInfo == null) {
            bindUserInfo(MyApplication.getInstance().getUserInfo());
        } else {
            bindUserInfo(userInfo);
        }

    }

    /**
     * The items and the click handler are registered again on every open, while the helper and its
     * cancel option are set up once.
     */
    public void showSelectPop() {

        if (null == menuPopHelper) {
            menuPopHelper = new ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.BOTTOM_LIST);

            ZHBottomListPopWindow popWindow = (ZHBottomListPopWindow) menuPopHelper.getListPop();
            popWindow.setShowCancel(true);
        }

        // Item ids 0, 1 and 2 added here are the cases the click handler switches on.
        menuPopHelper.registerListenerForView(findViewById(R.id.ivRigth), (menu, v, menuInfo) -> {
                    ActionMenu actionMenu = (ActionMenu) menu;
                    actionMenu.add(0, R.string.save_qr_to_phone);
                    actionMenu.add(1, R.string.share_qr_code);
                    actionMenu.add(2, R.string.scan_qr_code);
                }
                , (item, position) -> {

                    switch (item.getItemId()) {
                        case 0:
                            // Saves a snapshot of the whole root view from its drawing cache,
                            // named by the current time in milliseconds.
                            View view = findViewById(R.id.rootView);
                            view.buildDrawingCache();
                            MiscUtils.saveBitmapToMediaStore(getActivity(), System.currentTimeMillis() + "", view.getDrawingCache());
                            break;
                        case 1:

                            view = findViewById(R.id.rootView);
                            view.buildDrawingCache();
                            // Without an extra the page shows the current user's code
                            UserInfo shareUser = userInfo != null ? userInfo : MyApplication.getInstance().getUserInfo();
                            // The snapshot is written to a file keyed by the user's identifier and
                            // the "idealUser" tag; an empty path aborts with a failure toast.
                            String file = FileUtils.getInstance().saveImage(shareUser.getIdentifier(), "idealUser", view.getDrawingCache());
                            if (TextUtils.isEmpty(file)) {
                                ToastUtil.showShortToast(getString(R.string.share_qr_code_failed));
                                return;
                            }
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setOriginUrl(file);
                            ChatMessage message = new ChatMessage();
                            // Type 2 is set before the content, which is the image info as JSON.
                            message.setMessagetype(2);

                            String imgPath = imageInfo.getOriginUrl();
                            // The saved file is read again as image info; if the path is not an
                            // image or no info comes back, nothing is forwarded and no toast is
                            // shown.
                            if (!TextUtils.isEmpty(imgPath) && FileSizeUtils.isImageFile(imgPath)) {
                                imageInfo = FileSizeUtils.getImageInfo(imgPath);
                                if (null != imageInfo) {
                                    message.setContent(new Gson().toJson(imageInfo));
                                    ChatForwarder.getInstance().forwardMessage(getActivity(), message);

                                }
                            }
                            break;
                        case 2:
                            // Starts scanning with a callback built for this activity.
                            EwmUtils.startScan(getActivity(), EwmUtils.createScanCallback(getActivity()));
                            break;
                    }
                });

        menuPopHelper.show();

    }
}
