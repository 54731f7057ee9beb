/*
 * Receives a file opened in the app from outside through an ACTION_VIEW intent. It resolves the
 * intent URI to a local path and rejects empty paths or paths inside the app's own data directory.
 * It builds a chat message into shareMessage: an image message for png, jpeg, jpg or gif,
 * otherwise a file message. It then shows the file's name and icon. When the user taps send while
 * logged in, the message goes to ChatForwarder with forwardCallback, which opens the resulting
 * conversation and finishes. When not logged in, the forward is wrapped in a FutureTask registered
 * in TaskRegistry, and the same intent is redirected to SplashActivity.
 */
package com.ixbebex.ZHChat.module.share;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.previewfile.PreviewFileUtils;
import com.ixbebex.ZHChat.module.splash.SplashActivity;
import com.ixbebex.ZHChat.receiver.TaskRegistry;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageListener;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ReceiverOutSideShareAcitivity extends BaseActivity{

    @BindView(R.id.receive_file_icon)
    ImageView mFileIconImg;
    @BindView(R.id.receive_file_name)
    TextView mFileNameTv;
    private String filePath;
    private String fileName;
    /**
     * Null until a valid ACTION_VIEW intent is parsed. The send click does nothing while it is
     * null.
     */
    private ChatMessage shareMessage;

    /**
     * Drawable resource chosen from the file name's extension.
     */
    int fileIconRes;

    @Override
    protected int setContentView() {
        return R.layout.activity_receive_outside_share;
    }

    /**
     * On success it clears the listener before opening the chat by the sent message's local
     * conversation ID and finishing. Status updates only dismiss the loading dialog, and received
     * messages are ignored.
     */
    private ChatMessageListener forwardCallback = new ChatMessageListener() {
        @Override
        public void onMessageSent(ChatMessage res) {
            clearForward();
            ChatMessageActivity.startChatById(
                    getActivity(), res.getLocalconversationID(), 1);
            //finishing this activity
            finish();
        }

        @Override
        public void onMessageReceived(ChatMessage message) {

        }
        @Override
        public void onMessageStatus(ChatMessage message, String errorMessage) {
            LoadingDialogUtil.dismissLoading();
        }
    };

    /**
     * 记录转发的数据
     * @param message 要转发的消息
     * @param key 该句柄的唯一key
     */
    private void forwardMessage(ChatMessage message, String key) {

        // The sender and the target activity are read when call runs, not when the task is
        // registered. The top activity is used because this one may be gone by then.
        final ChatMessage cmessage = message;
        Callable callable = new Callable() {
            @Override
            public ChatMessage call() throws Exception {
                cmessage.setSender(MyApplication.getInstance().getIdentifier2());
                ChatForwarder.getInstance().forwardMessage(ActivityTracker.getTopActivity() ,cmessage);
                return null;
            }
        };
        // The callable returns null, so the FutureTask's result is always null.
        TaskRegistry.newHandle(key, new FutureTask<ChatMessage>(callable)).registerSingleTask();
    }

    /**
     * Message type 3 with JSON of the file's name, absolute path and length as content.
     * File.length gives 0 for a missing file.
     */
    private ChatMessage buildFileMessage(File file){
        ChatMessage fileMsg = new ChatMessage();
        fileMsg.setMessagetype(3);
        FileBean fileBean = new FileBean();
        fileBean.setFileName(file.getName());
        fileBean.setLocalPath(file.getAbsolutePath());
        fileBean.setFileLength(file.length());
        fileMsg.setContent(new Gson().toJson(fileBean));
        return fileMsg;
    }

    /**
     * Message type 2. When getImageInfo returns null, the content is left unset.
     */
    private ChatMessage buildImageMessage(String filePath){
        ChatMessage fileMsg = new ChatMessage();
        fileMsg.setMessagetype(2);
        ImageInfo imageInfo = FileSizeUtils.getImageInfo(filePath);
        if(imageInfo!=null)
            fileMsg.setContent(new Gson().toJson(imageInfo));
        return fileMsg;
    }

    /*
     *清除转发的listener
     */
    private void clearForward(){
        ChatForwarder.getInstance().clearSendListener();
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a path that leads back into the data
     * directory is still caught. The separator in the prefix check keeps a sibling directory whose
     * name merely starts with the same text from matching. An IOException counts as inside, so the
     * path is rejected.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }


    private void doIntent(Intent intent) {

        if(intent == null)
            return;

        // Only ACTION_VIEW intents are handled. Other actions leave every field unchanged.
        final String action = intent.getAction();

        //获取Uri对象
        if(Intent.ACTION_VIEW.equals(action)) {
            final Uri fileUri = intent.getData();

            //获取文件路径
            if (ContentResolver.SCHEME_FILE.equals(fileUri.getScheme().toLowerCase())) {
                // getEncodedPath keeps percent escapes, so decoding turns, for example, "%20" back
                // into a space.
                filePath = Uri.decode(fileUri.getEncodedPath());
            } else if (ContentResolver.SCHEME_CONTENT.equals(fileUri.getScheme().toLowerCase())) {
                filePath = PreviewFileUtils.getPath(getActivity(), fileUri);
            }
            Logger.debug(TAG, "" +filePath);

            // On rejection a toast is shown and shareMessage keeps its previous value.
            if (TextUtils.isEmpty(filePath) || isInAppDataDir(filePath)) {
                ToastUtil.showShortToast("文件路径解析异常");
                return;
            }

            File file = new File(filePath);
            fileName = file.getName();
            String format = FileUtils.getFileExtension(filePath);
            // Only these four extensions produce an image message. A null or any other extension
            // produces a file message.
            if (format != null && ("png".equals(format)||"jpeg".equals(format)||"jpg".equals(format)||"gif".equals(format))) {
                //build image message
                shareMessage = buildImageMessage(filePath);
            } else {
                //build file message
                shareMessage = buildFileMessage(file);
            }

            // The views can be used here because the Butter Knife binding assigns them before
            // initViews runs.
            mFileNameTv.setText(fileName);
            fileIconRes = FileUtils.getFileIconRes(fileName);
            mFileIconImg.setImageResource(fileIconRes);
        }
    }

    @Override
    protected void initViews() {

        setLeftBar("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("iDeal");
        // Parses the intent first, so shareMessage is ready for the login check below.
        doIntent(getIntent());

        // When not logged in, the forward is registered under the fixed outside-transmit key. The
        // same intent, with its action and data, is retargeted at SplashActivity. This activity is
        // not finished here.
        if (!MyApplication.getInstance().hasLoginName()) {
            if (shareMessage != null)
                forwardMessage(shareMessage, TaskRegistry.outsideTransmitFileKey);
            Intent myIntent = getIntent();
            myIntent.setClass(this, SplashActivity.class);
            startActivity(myIntent);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        doIntent(intent);
    }

    @OnClick(R.id.receive_send_friend_view)
    protected void onClickView(View view) {

        int id = view.getId();
        if (id == R.id.receive_send_friend_view) {
            if(shareMessage==null) return;

            if (MyApplication.getInstance().hasLoginName()) {

                shareMessage.setSender(MyApplication.getInstance().getIdentifier2());
                // The forward starts before the send listener is attached.
                ChatForwarder.getInstance().forwardMessage(this ,shareMessage);
                //set listener
                ChatForwarder.getInstance().setSendListener(forwardCallback);
            } else {
                // Same deferral as in initViews: register the forward and hand the intent to
                // SplashActivity.
                forwardMessage(shareMessage, TaskRegistry.outsideTransmitFileKey);
                Intent myIntent = getIntent();
                myIntent.setClass(this, SplashActivity.class);
                startActivity(myIntent);
            }
        }
    }
}
