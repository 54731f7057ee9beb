/*
 * Shows a group's QR code and lets the user save or share it. start passes the group as a
 * serializable extra, and initViews reads it, keeps its id in multiChatId and calls
 * showGroupQrCode. That method fills the name, id and avatar, then draws a type 2 EwmData holding
 * the group id and Constant.USER_FROM, encrypted by EwmUtils.encodeEwmData. The overflow menu
 * captures the rendered rootView as a bitmap, either saving it to the gallery or forwarding it as
 * an image message.
 */
package com.ixbebex.ZHChat.module.me.ewm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bertsir.zbar.utils.QRUtils;
import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.EwmData;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.common.pop.ZHBottomListPopWindow;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupBeanForEwm;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

import java.util.ArrayList;

/**
 * 群二维码分享页面
 */
public class GroupEWMActivity extends BaseMVPActivity<Object, BaseObjectHolder> implements BaseView2 {
    /**
     * Set only from the intent extra; when it is null, the name and avatar stay empty and both
     * menu actions return without acting.
     */
    private Groupbean groupInfo;
    /**
     * Group id placed in the QR payload and used as the shared file name; stays "" when no group
     * was passed, so the code then encodes an empty id.
     */
    private String multiChatId = "";

    /**
     * Created on the first menu opening and reused afterwards.
     */
    ZHContentMenuPopHelper menuPopHelper = null;

    public static void start(Context context, Groupbean groupbean) {
        Intent intent = new Intent(context, GroupEWMActivity.class);
        intent.putExtra("groupInfo", groupbean);
        context.startActivity(intent);
    }

    /**
     * Renders content as a QR image with the corner_logo drawable added and a fixed colour.
     */
    public Bitmap createQrBitmap(String content) {
        return QRUtils.getInstance().createQRCodeAddLogo(content, BitmapFactory.decodeResource(getResources(), R.mipmap.corner_logo), Color.parseColor("#09458B"));
    }

    @Override
    public BaseObjectHolder createPresenter() {
        return new BaseObjectHolder();
    }

    /**
     * Relies on initViews having set groupInfo and multiChatId first; a non-empty multi-chat
     * avatar URL is loaded rounded, otherwise an avatar is composed from member photos, and none
     * is shown when that list is null.
     */
    public void showGroupQrCode() {
        if (groupInfo != null) {
            bindGroupInfo(groupInfo);
            ImageView imageView = findViewById(R.id.iv_user_detail_icon);
            if (TextUtils.isEmpty(groupInfo.getMultiChatAvatar())) {
                ArrayList<String> photoList = (ArrayList<String>) groupInfo.getMemberPhotos();
                if (photoList != null) {
                    GroupAvatarUtil.Companion.createGroupAvatar(photoList, bitmap -> {
                        if (imageView != null) {
                            // post queues the bitmap assignment on the view's UI thread, whatever
                            // thread the composer calls back on.
                            imageView.post(() -> imageView.setImageBitmap(bitmap));
                        }
                    });
                }
            } else {
                ImageLoadHelper.loadGroupImageRounded(GroupEWMActivity.this, groupInfo.getMultiChatAvatar(), imageView);
            }
        }
        AppCompatImageView imgView = findViewById(R.id.ewmImg);
        EwmData data = new EwmData();
        GroupBeanForEwm ewmSent = new GroupBeanForEwm();
        ewmSent.setGroupId(multiChatId);
        ewmSent.setUserFrom(Constant.USER_FROM);
        data.setType(2).setData(ewmSent);
        // The scanning side compares this userFrom with its local uid in EwmUtils.handleEwmData,
        // so whether a scan opens the group depends on that value.
        String qrContent = EwmUtils.encodeEwmData(data);
        imgView.setImageBitmap(createQrBitmap(qrContent));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click redraws the same content; the payload is not rebuilt.
                imgView.setImageBitmap(createQrBitmap(qrContent));
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void initViews() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getString(R.string.group_qr_code))
                .setLeftClick(v -> onBackPressed())
                .setRightImgRes(R.mipmap.icon_more)
                .setRightClick(v -> {
                    showSelectPop();
                })
                .builder());
        // The extra must be read before showGroupQrCode, because the QR content is built from
        // multiChatId.
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("groupInfo")) {
                groupInfo = (Groupbean) intent.getSerializableExtra("groupInfo");
                if (groupInfo != null) {
                    multiChatId = groupInfo.getMultiChatID();
                }

            }
        }

        showGroupQrCode();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_ewm;
    }

    public void showSelectPop() {
        if (menuPopHelper == null) {
            menuPopHelper = new ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.BOTTOM_LIST);
            ((ZHBottomListPopWindow) menuPopHelper.getListPop()).setShowCancel(true);
        }
        // The listener is registered each time the menu opens; items get ids 0 and 1, which the
        // switch below matches.
        menuPopHelper.registerListenerForView(findViewById(R.id.ivRigth), (menu, view, info) -> {
            //添加菜单项
            ActionMenu actionMenu = (ActionMenu) menu;
            actionMenu.add(0,R.string.save_qr_to_phone);
            actionMenu.add(1,R.string.share_qr_code);
        }, (item, position) -> {
            if (groupInfo==null){
                return;
            }
            switch (item.getItemId()) {
                case 0:
                    View xhView = findViewById(R.id.rootView);
                    // Both actions capture the whole rootView from its drawing cache, not just the
                    // QR image.
                    xhView.buildDrawingCache();
                    Bitmap bitmap = xhView.getDrawingCache();
                    // The current time in milliseconds is used as the image name.
                    MiscUtils.saveBitmapToMediaStore(getActivity(), "" + System.currentTimeMillis(), bitmap);
                    break;
                case 1:
                    View xhView1 = findViewById(R.id.rootView);
                    xhView1.buildDrawingCache();
                    Bitmap bitmap1 = xhView1.getDrawingCache();
                    // An empty path means the file was not written, so sharing stops with a toast.
                    String path = FileUtils.getInstance().saveImage(multiChatId, "idealGroup", bitmap1);
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showShortToast(getString(R.string.share_qr_code_failed));
                        return;
                    }
                    ImageInfo originImageInfo = new ImageInfo();
                    originImageInfo.setOriginUrl(path);
                    ChatMessage mChatMessage = new ChatMessage();
                    // The message carries the saved file's image info as JSON content and is
                    // passed to ChatForwarder.
                    mChatMessage.setMessagetype(2);
                    String localPath = originImageInfo.getOriginUrl();
                    // Forwarding happens only when the path looks like an image and image info can
                    // be read from it; otherwise nothing further happens.
                    if (!TextUtils.isEmpty(localPath) && FileSizeUtils.isImageUrl(localPath)) {
                        ImageInfo info = FileSizeUtils.getImageInfo(localPath);
                        if (info != null) {
                            String mContent = new Gson().toJson(info);
                            mChatMessage.setContent(mContent);
                            ChatForwarder.getInstance().forwardMessage(getActivity(), mChatMessage);
                        }
                    }
                    break;
            }
        });
        menuPopHelper.show();
    }

    /**
     * Fills the name and id text views; null input leaves them unchanged.
     */
    public void bindGroupInfo(Groupbean groupInfo) {
        if (groupInfo != null) {
            TextView nameText = findViewById(R.id.tv_user_detail_name);
            nameText.setText(groupInfo.getMultiChatName());
            TextView idText = findViewById(R.id.tv_group_id);
            idText.setText(groupInfo.getMultiChatID());
        }
    }
}
