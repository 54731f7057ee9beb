/*
 * Connects the chat screen to sending, resending, revoking and forwarding messages and to editing
 * images. Send and resend pass a ChatMessageListener to ChatMessageSender, which routes results
 * back to the view through showMessage, updateMessage and showMessageFailure. Forwarding branches
 * on the message type and, for some types, first makes a local copy of the image or file before
 * handing a message to ChatForwarder. Image editing loads the picture with Glide, writes a
 * temporary file and decodes it for the editor, whose callbacks send, save or discard the result.
 * The view, apiClient and requestTag fields come from BasePresenter.
 */
package com.ixbebex.ZHChat.module.home.chatmessage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.UserPermission;
import com.ixbebex.ZHChat.common.factory.TypeChatMessageFactory;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.GroupBeanResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.home.groupinfo.specialorg.SpecialGroupOrgDialog;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageListener;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageSender;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.MediaFileUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Objects;

public class ChatMessagePresenter extends BasePresenter<ChatMessageView> {



    /**
     * Returns true only when the path names an existing regular file that was deleted. A
     * directory, a missing path or a failed delete returns false and shows a toast through the
     * application context; success is only logged.
     */
    private boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
				Log.e("--Method--", " 删除单个文件" + filePath + "成功！");
				return true;
			} else {
                Toast.makeText(MyApplication.appContext, "删除单个文件" + filePath + "失败！", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        } else {
            Toast.makeText(MyApplication.appContext, "删除单个文件失败：" + filePath + "不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 发送编辑图片
     */
    private void sendBitmap(Context context, Bitmap bitmap) {
        // The bitmap is encoded as lossless PNG, so the quality of 100 has no effect. Glide then
        // reloads the bytes asynchronously, and the rest of the work happens in onResourceReady.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Glide.with(context).load(bytes).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {

            @Override
            public void onResourceReady(byte[] resource,
                                        GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    // The bytes are written under a newly generated id with a .png suffix, and the
                    // saved file's ImageInfo is read back to build the message content.
                    ImageInfo imageSrc = FileSizeUtils.getImageInfo(MiscUtils.saveImageToPicturesPath(context, IdGenerator.getInstance().nextId() + "." + "png", resource));
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setMessagetype(2);
                    String fileVisitPath = imageSrc.getOriginUrl();
                    // A message is forwarded only when the saved file exists and yields ImageInfo.
                    // Otherwise nothing is sent and no error is shown, and exceptions are only
                    // printed.
                    if(!TextUtils.isEmpty(fileVisitPath) && FileSizeUtils.isFileExists(fileVisitPath)) {
                        ImageInfo mImageInfo = FileSizeUtils.getImageInfo(fileVisitPath);
                        if(mImageInfo != null) {
                            chatMessage.setContent(new Gson().toJson(mImageInfo));
                            // The edited image goes to ChatForwarder rather than being sent
                            // straight into the current chat.
                            ChatForwarder.getInstance().forwardMessage(context, chatMessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 相册图片存储
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        // On API 28 and below, writing to shared storage needs WRITE_EXTERNAL_STORAGE. If it is
        // not granted, permission is requested with code 1001 and the method returns without
        // saving; the grant result arrives through the Activity's onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                int permission = ContextCompat.checkSelfPermission(MyApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) MyApplication.appContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                    return;
                }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Glide delivers the bytes on its callback, and saveImageAndNotify writes them under a
        // fresh id-based .png name.
        Glide.with(MyApplication.appContext).load(bytes).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {

            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    MiscUtils.saveImageAndNotify(MyApplication.appContext, IdGenerator.getInstance().nextId() + "." + "png", resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same listener wiring as sendMessage, but goes through sendWithRecipientCheck and
     * does not restamp the message time, so a resent message keeps its original timestamp.
     */
    public void resendMessage(Context mContext, ChatMessage chatMessage) {
        ChatMessageSender.sendWithRecipientCheck(mContext, chatMessage, new ChatMessageListener() {
            @Override
            public void onMessageReceived(ChatMessage chatMessage) {
                view.showMessage(chatMessage);
            }

            @Override
            public void onMessageSent(ChatMessage chatMessage) {
                view.updateMessage(chatMessage);
            }

            @Override
            public void onMessageStatus(ChatMessage chatMessage, String error) {
                view.showMessageFailure(chatMessage, error);
            }
        }, false);
    }

    /**
     * The object may be a String path or any other source Glide can load. A String without "http"
     * is treated as relative and prefixed with Constant.IP_PATH, so "/img/a.jpg" becomes
     * Constant.IP_PATH + "/img/a.jpg". The file suffix comes from MiscUtils.findImageName, while
     * non-String sources keep "png".
     */
    public void editPicture(Object object) {
        String findImageName = "png";
        if (object instanceof String) {
            if (((String) object).contains("http")) {
            } else {
                object = Constant.IP_PATH + (String) object;
            }
            findImageName = MiscUtils.findImageName((String) object);
        }
        // An effectively final copy is needed because the anonymous Glide target captures it.
        String finalFindImageName = findImageName;
        Glide.with(MyApplication.appContext).load(object).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                try {
                    // The loaded bytes go into a temporary file named by a new id, and loadBitmap
                    // decodes it; it may return null if the file is missing or cannot be decoded.
                    final String filePath = MiscUtils.saveFileReturnPath(MyApplication.appContext, IdGenerator.getInstance().nextId() + "." + finalFindImageName, resource);
                    Bitmap loadBitmap = loadBitmap(filePath);
                    me.kareluo.imaging.d.b(340);
                    // Each of the three callback overrides deletes the temporary file. The two
                    // that receive an edited bitmap first send it through sendBitmap or save it
                    // through saveBitmapToGallery, so the temporary copy is removed whichever way
                    // the edit ends.
                    me.kareluo.imaging.d.a(MyApplication.appContext, loadBitmap, new me.kareluo.imaging.d.a() {
                        @Override
                        public void a() {
                            deleteFile(filePath);
                        }

                        @Override
                        public void b(Bitmap editedBitmap) {
                            sendBitmap(MyApplication.appContext, editedBitmap);
                            deleteFile(filePath);
                        }

                        @Override
                        public void c(Bitmap editedBitmap) {
                            saveBitmapToGallery(editedBitmap);
                            deleteFile(filePath);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否可以发送图片文件
     *
     * @return true:不能发 false:允许
     */
    public boolean showFileSendDenied(Context mContext) {
        // A true result means sending is blocked and the caller should stop. It returns false at
        // once when Constant.isFromLocal() is false or UserPermission.fileSendPermission is set.
        // Otherwise it shows a non-cancelable dialog with a single dismiss button and returns true
        // without waiting for the user.
        if (!Constant.isFromLocal()) {
            return false;
        }
        if (UserPermission.fileSendPermission) {
            return false;
        }
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(LanguageHelper.getAppString(R.string.not_allowed_to_send_pictures_files))
                .setCancelable(false)
                .setPositiveButton(LanguageHelper.getAppString(R.string.Sure), (dialog1, which) -> dialog1.dismiss()).create();
        dialog.show();
        int color = mContext.getResources().getColor(R.color.color_E24545);
        // AlertDialog.getButton returns null until the dialog is shown, so the button is styled
        // only after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        return true;
    }

    /**
     * 主部门或者互选部门切换弹窗
     */
    public void showDoubleGroupOrgDialog(Activity mContext, Groupbean mGroupBean) {
        // Nothing is shown unless the group is a double group and the current user's identifier
        // matches the subID of the member record stored locally for this group.
        if (mGroupBean == null || !mGroupBean.isDoubleGroup()) {
            return;
        }
        RelationshipBean myFriendBean = DataBaseUtil.getGroupMember(mContext, mGroupBean.getMultiChatID());
        if (myFriendBean == null || !TextUtils.equals(MyApplication.getInstance().getIdentifier2(), myFriendBean.getSubID())) {
            return;
        }
        List<GroupBeanResponse.GroupOrg> groupOrg = mGroupBean.getGroupOrg();
        if (groupOrg == null) {
            return;
        }
        // The dialog appears only when the group has one org, or when its first two entries share
        // an org code. For example, codes [A, A, B] show it, while [A, B] or an empty list return
        // early.
        boolean isOneGroupOrg = groupOrg.size() == 1;
        if (!isOneGroupOrg && groupOrg.size() >= 2 && Objects.equals(groupOrg.get(0).getOrgCode(), groupOrg.get(1).getOrgCode())) {
            isOneGroupOrg = true;
        }
        if (!isOneGroupOrg) {
            return;
        }
        new SpecialGroupOrgDialog(mContext, mGroupBean, 2).show();
    }

    /**
     * 转发
     */
    public void forwardMessage(Activity context, ChatMessage message) {
        // The method branches on the message type. Types 1, 11, 15 and 20 are forwarded unchanged,
        // and a null message or any other type does nothing. Type 5 parses TransmitBean, downloads
        // its image and builds a new message through TypeChatMessageFactory once localUrl is set.
        // Type 6 is rebuilt from the parsed BroadcastInfo.
        if (message != null && message.getMessagetype() == 5) {
            TransmitBean transmitBean = new Gson().fromJson(message.getContent(), TransmitBean.class);
            FileSizeUtils.downloadImage(context, transmitBean.getImageUrl(), new FileSizeUtils.ImageDownloadCallback() {
                @Override
                public void onDownloaded(String localUrl) {
                    transmitBean.setLocalUrl(localUrl);
                    ChatForwarder.getInstance().forwardMessage(context, TypeChatMessageFactory.create(5, transmitBean, message));
                }
            });
        } else if (message != null && message.getMessagetype() == 6) {
            BroadcastInfo broadcastInfo = MessageTransUtil.parseBroadcastInfo(message.getContent());
            ChatForwarder.getInstance().forwardMessage(context, MessageTransUtil.buildBroadcastMessage(broadcastInfo));
        } else if (message != null && message.getMessagetype() == 1) {
            ChatForwarder.getInstance().forwardMessage(context, message);
        } else if (message != null && message.getMessagetype() == 2) {
            // Type 2 content is ImageInfo JSON. A fresh message is built so the original is left
            // untouched. If neither a local original nor a remote URL is available, nothing is
            // forwarded.
            String imageContent = message.getContent();
            ImageInfo imageInfo = new Gson().fromJson(imageContent, ImageInfo.class);
            if (imageInfo != null) {
                ChatMessage tempMessage = new ChatMessage();
                tempMessage.setMessagetype(2);
                String originUrl = imageInfo.getOriginUrl();
                //原图文件,已存在就直接访问转发,否则需要拿到远端文件
                if(!TextUtils.isEmpty(originUrl) && FileSizeUtils.isFileExists(originUrl)) {
                    ImageInfo mImageInfo = FileSizeUtils.getImageInfo(originUrl);
                    if(mImageInfo != null) {
                        tempMessage.setContent(new Gson().toJson(mImageInfo));
                        ChatForwarder.getInstance().forwardMessage(context, tempMessage);
                    }
                } else {
                    if (!TextUtils.isEmpty(imageInfo.getRemoteUrl())) {
                        String remoteUrl = imageInfo.getRemoteUrl();
                        ChatMessage mTempMessage = new ChatMessage();
                        mTempMessage.setMessagetype(2);
                        // A relative remote URL gets the same Constant.IP_PATH prefix as in
                        // editPicture. The fetched bytes are saved under a new id and take their
                        // suffix from the remote name.
                        String addr = remoteUrl.contains("http") ? remoteUrl : Constant.IP_PATH + remoteUrl;
                        Glide.with(context).load(addr).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                            @Override
                            public void onResourceReady(byte[] resource,
                                                        GlideAnimation<? super byte[]> glideAnimation) {
                                try {
                                    ImageInfo imageSrc = FileSizeUtils.getImageInfo(MiscUtils.saveImageToPicturesPath(context, IdGenerator.getInstance().nextId() + "." + MiscUtils.findImageName(remoteUrl), resource));
                                    if(imageSrc != null) {
                                        tempMessage.setContent(new Gson().toJson(imageSrc));
                                        ChatForwarder.getInstance().forwardMessage(context, tempMessage);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            }
        } else if (message != null && message.getMessagetype() == 11) {
            ChatForwarder.getInstance().forwardMessage(context, message);
        } else if (message != null && message.getMessagetype() == 15) {
            ChatForwarder.getInstance().forwardMessage(context, message);
        } else if (message != null && message.getMessagetype() == 3) {
            // Type 3 content is FileBean JSON. A download starts only when the stored localPath is
            // empty or missing and MediaFileUtils does not report the file as downloaded by name.
            String fileContent = message.getContent();
            FileBean fileBean = new Gson().fromJson(fileContent, FileBean.class);
            if ((TextUtils.isEmpty(fileBean.getLocalPath()) || !new File(fileBean.getLocalPath()).exists()) && !MediaFileUtils.isFileDownloaded(fileBean.getFileName())) {
                MediaFileUtils.download(fileBean.getRemoteUrl(), fileBean.getFileName(), new MediaFileUtils.DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize) {

                    }

                    @Override
                    public void onComplete(String savePath) {
                        AppLogger.error("onDownloadFinish", savePath);
                        // The bean and the message are updated and forwarded on the Activity's UI
                        // thread, after the download's onComplete callback supplies the save path.
                        context.runOnUiThread(() -> {
                            fileBean.setLocalPath(savePath);
                            message.setParam1(fileBean.getFileName());
                            message.setContent(new Gson().toJson(fileBean));
                            ChatForwarder.getInstance().forwardMessage(context, message);
                        });
                    }

                    @Override
                    public void onError() {
                        // A failed download only shows a toast, and the message is not forwarded.
                        ToastUtil.showShortToast("文件下载失败，不可以转发该消息");
                    }
                });
            } else {
                // An empty or missing localPath is filled from the location of the already
                // downloaded copy.
                if (TextUtils.isEmpty(fileBean.getLocalPath()) || !new File(fileBean.getLocalPath()).exists()) {
                    String localPath = MediaFileUtils.getFilePath(fileBean.getFileName());
                    fileBean.setLocalPath(localPath);
                }
                // A missing extension is taken from the text after the last dot of the local path
                // and lowercased, so "/d/Report.PDF" gives "pdf". A path with no dot yields the
                // whole lowercased path.
                if (TextUtils.isEmpty(fileBean.getFileExt())) {
                    String localPath = fileBean.getLocalPath();
                    fileBean.setFileExt(localPath.substring(localPath.lastIndexOf(".") + 1).toLowerCase());
                }
                // param1 and content are rewritten so the forwarded message carries the file name
                // and the resolved local path.
                message.setParam1(fileBean.getFileName());
                message.setContent(new Gson().toJson(fileBean));
                ChatForwarder.getInstance().forwardMessage(context, message);
            }
        }else if (message != null && message.getMessagetype() == 20) {
            ChatForwarder.getInstance().forwardMessage(context, message);
        }
    }

    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it. Any exception is
     * swallowed and also gives null.
     */
    public Bitmap loadBitmap(String strPath) {
        Bitmap bitmap = null;

        try {
            File f = new File(strPath);
            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(strPath);
            }
        } catch (Exception e) {
        }

        return bitmap;
    }

    public void loadGroupMembers() {
        // Each call replaces the shared apiClient subscriber. Only responses with isSucceed() true
        // reach the view, and unsuccessful ones are dropped without calling showError.
        apiClient = new ApiSubscriber<DataResponse<NewGroupMemberResponse>>(view,requestTag) {
            @Override
            public void onSuccess(DataResponse<NewGroupMemberResponse> response) {
                if (response.isSucceed()) {
                    view.showGroupMembers(response.getData());
                }
            }

            @Override
            public void onError(String error) {
                view.showError(error);
            }
        };
        ApiClient.getInstance().getNewGroupMembers(view.getGroupParams(), apiClient);
    }

    public void sendMessage(Context context, ChatMessage message) {
        // The send time is stamped as epoch milliseconds in string form just before sending, so it
        // records the send attempt rather than when the message was created.
        message.setMessagetime(System.currentTimeMillis() + "");
        ChatMessageSender.sendMessage(context, message, new ChatMessageListener() {
            @Override
            public void onMessageReceived(ChatMessage chatMessage) {
                view.showMessage(chatMessage);
            }

            @Override
            public void onMessageSent(ChatMessage chatMessage) {
                view.updateMessage(chatMessage);
            }

            @Override
            public void onMessageStatus(ChatMessage chatMessage, String error) {
                view.showMessageFailure(chatMessage, error);
            }
        }, false);
    }

    public void revokeMessage(ChatMessage chatMessage, ECChatManager.OnRevokeMessageListener revokeListener) {
        // Returns silently when the message is null, when no ECChatManager is available, or when
        // MessageTransUtil.toEcMessage yields null. The result goes only to revokeListener.
        if (null == chatMessage) {
            return;
        }
        ECChatManager manager = ECDevice.getECChatManager();
        if (null != manager && null != MessageTransUtil.toEcMessage(chatMessage)) {
            manager.revokeMessage(MessageTransUtil.toEcMessage(chatMessage), revokeListener);
        }
    }
}
