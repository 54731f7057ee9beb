/*
 * Turns stored chat messages into outgoing SDK messages and hands them to MsgForwardLauncher so
 * the user can pick recipients. It then builds one new ChatMessage per picked account and sends it
 * through ChatMessageSender on the io scheduler. Each recipient's conversation key depends on its
 * identifier: identifiers starting with "g" or "G" get a group or anonymous-group key, and all
 * others get a private key. A second flow lets the user pick contacts or groups and, after a
 * confirm dialog, sends each of them a contact card. The class is used through one lazily created
 * instance, so sendListener and accountsCallback are state shared by every caller.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.TransmitCardDialog;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.RXMessage;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.rlmodel.UserData;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;
import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageListener;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageSender;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.asset.AssetReader;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 转发消息装载器
 */
public class ChatForwarder {
        /**
         * Optional extra receiver of the accounts picked in forwardMessage. It is called at most
         * once and then set to null, so a later forward does not reach it.
         */
        private AccountsCallback accountsCallback;

    /**
     * Builds a text message for a broadcast. The body is the title when the broadcasting source is
     * "1" and the content otherwise. Param1 gets no prefix if it already starts with the 607 or
     * 611 prefix. It gets 611 when Constant.isFromIM() is false and the source is "1", and 607
     * otherwise. Example: param1 "id=5", source "1" and isFromIM() false give
     * "customtype=611,id=5".
     */
    private RXMessage buildBroadcastMessage(BroadcastInfo info) {
        RXMessage rxMessage = new RXMessage();
        rxMessage.setSessionId("rx_notify1");
        rxMessage.setMsgId(info.getMessageId());
        rxMessage.setFrom(info.getSender());
        rxMessage.setTo(info.getReceiver());
        rxMessage.setType(ECMessage.Type.TXT);
        rxMessage.setDirection(ECMessage.Direction.SEND);
        ECTextMessageBody body = new ECTextMessageBody();
        if ("1".equals(info.getBroadcastingSource())) {
            body.setMessage(info.getTitle());
        } else {
            body.setMessage(info.getContent());
        }
        // 已带自定义类型前缀的不再追加，否则默认补 607，非 IM 来源的广播补 611
        String param1 = info.getParam1();
        String prefix = "customtype=607,";
        if (!param1.startsWith("customtype=607,") && !info.getParam1().startsWith("customtype=611,")) {
            if (!Constant.isFromIM() && "1".equals(info.getBroadcastingSource())) {
                prefix = "customtype=611,";
            }
        } else {
            prefix = "";
        }
        rxMessage.setUserData(prefix + info.getParam1());
        rxMessage.setBody(body);
        return rxMessage;
    }

    /**
     * Copies the sender, receiver, local message id and content of a text ChatMessage into a
     * send-direction TXT message, and the sender also serves as the session id.
     */
    private RXMessage buildTextMessage(ChatMessage msg) {
        RXMessage rxMessage = new RXMessage();
        rxMessage.setSessionId(msg.getSender());
        rxMessage.setMsgId(msg.getLocalmessageid());
        rxMessage.setFrom(msg.getSender());
        rxMessage.setTo(msg.getReceiver());
        rxMessage.setType(ECMessage.Type.TXT);
        rxMessage.setDirection(ECMessage.Direction.SEND);
        ECTextMessageBody body = new ECTextMessageBody();
        body.setMessage(msg.getContent());
        rxMessage.setBody(body);
        return rxMessage;
    }

        /**
         * Lazily created by getInstance. Because the class keeps per-use fields, every caller
         * shares sendListener and accountsCallback.
         */
        private static ChatForwarder instance;
    
        /**
         * Private, so instances come only from getInstance.
         */
        private ChatForwarder() {
    
        }
    
        /**
         * Creates the instance on the first call and returns that same object once it exists.
         */
        public static ChatForwarder getInstance() {
            if (instance == null) {
                synchronized (ChatForwarder.class) {
                    instance = new ChatForwarder();
                }
            }
            return instance;
        }
    
        /**
         * 将消息转发
         *
         * @param context 调用转发的上下文
         * @param msg     需要转发的消息实体
         */
        public void forwardMessage(final Context context, final ChatMessage msg) {
            if (context == null) return;
            if (msg == null) return;
            // This empty RXMessage is what gets forwarded for any type not matched below. Cases 5
            // and 6 return early when their bean is missing. Case 11 hands off to
            // sendImageMessage, which downloads the picture first.
            RXMessage rxMessage = new RXMessage();
            switch (msg.getMessagetype()) {
                case 1: // 文本
                    rxMessage = buildTextMessage(msg);
                    break;
                case 2: // 图片
                    rxMessage = buildImageMessage(msg);
                    break;
                case 3: // 文件
                    rxMessage = buildFileMessage(msg);
                    break;
                case 5: // 图文链接
                    TransmitBean transmitBean = msg.getTransmitBean();
                    if (transmitBean == null) return;
                    // The preview uses the current user's identifier as both session and receiver.
                    // Param1 is passed as the user-data candidate, which buildPreviewMessage keeps
                    // only when it is JSON containing releaseMethod and id.
                    rxMessage = RXMessage.copyForm(buildPreviewMessage(MyApplication.getInstance().getIdentifier2(), transmitBean.getTitle(), transmitBean.getContent(), transmitBean.getLinkUrl(), transmitBean.getImageUrl(), transmitBean.getLocalUrl(), false, msg.getParam1()));
                    break;
                case 6: // 广播
                    BroadcastInfo broadcastInfo = msg.getBroadcastInfo();
                    if (broadcastInfo==null)return;
                    rxMessage = buildBroadcastMessage(broadcastInfo);
                    break;
                case 11: // 先下载图片再转发
                    sendImageMessage(context, msg);
                    return;
                default:
                    break;
            }
            // A single-item list goes to the forward launcher, and the callback below runs with
            // the accounts the user picked.
            List<RXMessage> list = new ArrayList<>();
            list.add(rxMessage);
            MsgForwardLauncher.getInstance().forwardMessages(context, list, new AccountsCallback(){

                @Override
                public void onAccountsSelected(String... accounts) {
                    // The one-shot accountsCallback is told about the accounts before any sending
                    // starts.
                    if (accountsCallback!=null){
                        accountsCallback.onAccountsSelected(accounts);
                        accountsCallback = null;
                    }
                    AtomicBoolean canCancelMulti = new AtomicBoolean(false);
                    // Accounts are emitted one by one on an io thread, and each one builds and
                    // sends its own copy of the message.
                    Observable.from(accounts).
                            subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String account) {
                                    Logger.error("transt_account-->" + account);
    
                                    //转换成历史消息对象
                                    ChatMessage chatMessage = new ChatMessage();
                                    // A recipient missing from the user cache still gets a
                                    // UserInfo holding just its identifier, so the receiver info
                                    // set below is never null.
                                    UserInfo info = UserInfoCache2.getInstance(context).get(account);
                                    if (info == null) {
                                        info = new UserInfo();
                                        info.setIdentifier(account);
                                    }
                                    // Each copy gets a fresh local id and an empty network id. The
                                    // sender is always the current user, whatever the original
                                    // message's sender was.
                                    chatMessage.setLocalmessageid("" + IdGenerator.getInstance().nextId());
                                    chatMessage.setNetmessageid("");
                                    chatMessage.setSender(MyApplication.getInstance().getIdentifier2());
                                    chatMessage.setReceiver(account);
                                    chatMessage.setMessagetype(msg.getMessagetype());
                                    // String concatenation turns a null content into the text
                                    // "null".
                                    chatMessage.setContent("" + msg.getContent());
                                    chatMessage.setTransmitBean(msg.getTransmitBean());
                                    chatMessage.setBroadcastInfo(msg.getBroadcastInfo());
                                    chatMessage.setGroupbean(msg.getGroupbean());
                                    chatMessage.setRecriverInfo(info);
                                    chatMessage.setMessagetime("" + System.currentTimeMillis());
                                    chatMessage.setParam1(msg.getParam1());
                                    // Sender operation 2 is set on every forwarded copy, the same
                                    // value the contact-card flow uses.
                                    chatMessage.setSenderoperation(2);
                                    // Accounts starting with "g" in either case are treated as
                                    // groups. The cached group's anonymity flag picks the
                                    // anonymous or the plain group key, and any other account gets
                                    // a private key. For example, "G123" with a non-anonymous
                                    // cached group gets buildGroupConversationKey(self, "G123").
                                    chatMessage.setLocalconversationID(account.toLowerCase().startsWith("g") ? GroupCache.getInstance(context).get(account).isAnonymity() ?
                                            AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().getIdentifier2(), account) :
                                            AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), account) :
                                            AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), account));
                                    // Type 20 copies go through sendBondNotice instead, so they
                                    // skip the recipient-checked send along with its toasts and
                                    // listener calls.
                                    if (chatMessage.getMessagetype() == 20) {
                                        ChatMessageSender.sendBondNotice(context, chatMessage);
                                        return;
                                    }
                                    // Each outcome shows a toast and is passed to sendListener if
                                    // one is set. One forward to three accounts can therefore call
                                    // the listener three times.
                                    ChatMessageSender.sendWithRecipientCheck(context, chatMessage, new ChatMessageListener() {
                                        @Override
                                        public void onMessageReceived(ChatMessage message) {
                                            Toast.makeText(context, LanguageHelper.getAppString(R.string.Sent), Toast.LENGTH_SHORT).show();
                                            if (sendListener != null)
                                                sendListener.onMessageReceived(message);
                                        }
    
                                        @Override
                                        public void onMessageSent(ChatMessage message) {
                                            Logger.error("发送中" + message.toString());
                                            if (sendListener != null)
                                                sendListener.onMessageSent(message);
                                        }
    
                                        @Override
                                        public void onMessageStatus(ChatMessage message, String errMsg) {
                                            Logger.error("发送失败" + errMsg + message.toString() + "\nmsg");
                                            // The error text is expected to be a code, then the
                                            // separator "-->errmsg--》", then more text. When the
                                            // part before the separator is 580011, as in
                                            // "580011-->errmsg--》x", a dedicated toast replaces
                                            // the generic failure toast. Any other code, or no
                                            // separator at all, shows the generic one.
                                            boolean checkFlag = !TextUtils.isEmpty(errMsg) && errMsg.contains("-->errmsg--》");
                                            if (checkFlag) {
                                                String[] split = errMsg.split("-->errmsg--》");
                                                checkFlag = false;
                                                if (split != null && split.length >= 1) {
                                                    String errmsg = split[0];
                                                    if (TextUtils.equals(errmsg, "580011")) {
                                                        CustomToast.showAppToast("发送内容存在敏感词");
                                                        checkFlag = true;
                                                    }
                                                }
                                            }
                                            if (!checkFlag) {
                                                Toast.makeText(context, LanguageHelper.getAppString(R.string.fail_in_send), Toast.LENGTH_SHORT).show();
                                            }
                                            if (sendListener != null)
                                                sendListener.onMessageStatus(message, errMsg);
                                        }
                                    }, true);
                                }
                            });
                }
                
            });
        }

    /**
     * Caller-supplied listener held on the shared instance. ForwardMessage passes each send
     * outcome to it, while sendImageMessage and the card flow do not.
     */
    private ChatMessageListener sendListener;

    /**
     * Without this call, the shared instance keeps the listener, and forwards started later still
     * notify it.
     */
    public void clearSendListener() {
        sendListener = null;
    }

    /**
     * The listener replaces any earlier one and stays in place until clearSendListener is called.
     */
    public void setSendListener(ChatMessageListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Opens the share-contact picker. Whenever the picker calls searchContacts, the values of its
     * result map become the recipients of cardUser's card and keyTags are ignored. No identifier
     * is reported as preselected.
     */
    public void showContactPicker(Context context, UserInfo cardUser) {
        SelectContactLauncher.launchShareContact(context, new SearchRequester() {
            @Override
            public boolean searchContacts(List<String> keyTags, LinkedHashMap<String, Object> result, CommonListener<Boolean> canListenSearch) {
                sendCardToContacts(new ArrayList<>(result.values()),cardUser,canListenSearch);
                return true;
            }

            @Override
            public void clearSearch() {

            }
        }, new SelectionProvider() {
            @Override
            public Pair<Integer, String> getSearchTab() {
                // Search tab index 0 together with a hint text.
                return new Pair<>(0,"最多可选择9个好友");
            }

            @Override
            public boolean isSelectedFor(String identifier) {
                return false;
            }
        });
    }
    /**
     * Shows a confirm dialog listing the recipients, built on the application context rather than
     * a caller's context, and sending starts only on confirm. The listener gets true for each
     * recipient whose send is received and false for each failure.
     */
    private void sendCardToContacts(List<Object> contacts,UserInfo cardInfo,CommonListener<Boolean> listener) {
        TransmitCardDialog dialog = new TransmitCardDialog(MyApplication.appContext);
        dialog.bindUserList(contacts);
        dialog.setConfirmListener(new TransmitCardDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Recipients are processed on an io thread. A UserInfo supplies its identifier and
                // a Groupbean its multi-chat id. Any other object, or an empty or null id, is
                // skipped.
                Observable.from(contacts).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(o->{
                    String identify=null;
                    if (o instanceof UserInfo){
                        UserInfo info = (UserInfo) o;
                        identify = info.getIdentifier();
                    }
                    else if (o instanceof Groupbean){
                        Groupbean info = (Groupbean) o;
                        identify = info.getMultiChatID();
                    }
                    if (identify==null||identify.isEmpty()){
                        return;
                    }
                    ChatMessage msg =new ChatMessage();
                    // Unlike forwarded copies, a card's network id equals its local id.
                    msg.setLocalmessageid("" + IdGenerator.getInstance().nextId());
                    msg.setNetmessageid(msg.getLocalmessageid());
                    msg.setSender(MyApplication.getInstance().getIdentifier2());
                    msg.setReceiver(identify);
                    msg.setSenderoperation(2);
                    // 名片消息
                    msg.setMessagetype(14);
                    // The content wraps the card owner's id twice, so identifier "u1" gives
                    // {"content":{"cardId":"u1"}}. If building the JSON throws, the content stays
                    // unset and the message is still sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cardId", cardInfo.getIdentifier());
                        JSONObject cardJson = new JSONObject();
                        cardJson.put("content", jsonObject);
                        msg.setContent(cardJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg.setShareCardInfo(cardInfo);
                    msg.setTransmitBean(null);
                    msg.setBroadcastInfo(null);
                    msg.setMessagetime("" + System.currentTimeMillis());
                    // Group detection again uses the "g" prefix, here with no anonymity check. The
                    // recipient object is then cast to the matching type and attached to the
                    // message.
                    if (identify.toLowerCase().startsWith("g")) {
                        msg.setLocalconversationID(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), identify));
                        msg.setGroupbean((Groupbean) o);
                    } else {
                        msg.setLocalconversationID(AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), identify));
                        msg.setRecriverInfo((UserInfo) o);
                    }
                    // Sent with the application context. Each received or failed send shows an app
                    // toast and reports true or false to the listener.
                    ChatMessageSender.sendWithRecipientCheck(MyApplication.appContext, msg, new ChatMessageListener() {
                        @Override
                        public void onMessageReceived(ChatMessage message) {
                            CustomToast.showAppToast(LanguageHelper.getAppString(R.string.Sent));
                            if (listener!=null){
                                listener.onBack(true);
                            }
                        }

                        @Override
                        public void onMessageSent(ChatMessage message) {
                            Logger.error("发送中" + message.toString());
                        }

                        @Override
                        public void onMessageStatus(ChatMessage message, String errMsg) {
                            Logger.error("发送失败" + errMsg + message.toString() + "\nmsg");
                            CustomToast.showAppToast(LanguageHelper.getAppString(R.string.fail_in_send));
                            if (listener!=null){
                                listener.onBack(false);
                            }
                        }
                    }, true);
                });
            }
        });
        dialog.show();
    }

    /**
     * Builds an image message for a local file, addressed to the current user as both session and
     * receiver. SendImageMessage uses it after downloading a picture.
     */
    public ECMessage buildLocalImageMessage(String url) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        ecMessage.setSessionId(MyApplication.getInstance().getIdentifier2());
        ecMessage.setTo(MyApplication.getInstance().getIdentifier2());
        ECFileMessageBody body = new ECImageMessageBody();
        body.setFileName(AssetReader.getFileName(url));
        body.setFileExt(AssetReader.getFileExt(url));
        body.setLocalUrl(url);
        ecMessage.setBody(body);
        // 图片宽高扩展信息
        UserData userData = UserData.getInstance();
        userData.clear();
        BitmapFactory.Options projection = AssetReader.getImageOptions(url);
        userData.appendUserData("imginfo", "outWidth://" + projection.outWidth + ",outHeight://" + projection.outHeight + ",THUMBNAIL://");
        ecMessage.setUserData(userData.create());
        return ecMessage;
    }

    /**
     * Parses the ChatMessage content as JSON into a FileBean and copies its name, extension, local
     * path and length into a FILE body. The original sender stays as the session and the original
     * receiver as the target.
     */
    public RXMessage buildFileMessage(ChatMessage msg) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.FILE);
        ecMessage.setSessionId(msg.getSender());
        ecMessage.setTo(msg.getReceiver());
        String content = msg.getContent();
        FileBean fileBean = new Gson().fromJson(content, FileBean.class);
        ECFileMessageBody body = new ECFileMessageBody();
        body.setFileName(fileBean.getFileName());
        body.setFileExt(fileBean.getFileExt());
        body.setLocalUrl(fileBean.getLocalPath());
        body.setLength(fileBean.getFileLength());
        ecMessage.setBody(body);
        RXMessage rxMessage = RXMessage.copyForm(ecMessage);
        rxMessage.setImgInfo(ecMessage.getUserData());
        return rxMessage;
    }

    /**
     * Works like buildFileMessage, but the content is parsed as ImageInfo and its origin URL is
     * used as the local file. A null parse result leaves the URL empty, and size info is attached
     * the same way as in buildLocalImageMessage.
     */
    public RXMessage buildImageMessage(ChatMessage msg) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        ecMessage.setSessionId(msg.getSender());
        ecMessage.setTo(msg.getReceiver());
        ECFileMessageBody body = new ECImageMessageBody();
        String content = msg.getContent();
        ImageInfo imageInfo = new Gson().fromJson(content, ImageInfo.class);
        String url = (imageInfo!=null?imageInfo.getOriginUrl():"");
        body.setFileName(AssetReader.getFileName(url));
        body.setFileExt(AssetReader.getFileExt(url));
        body.setLocalUrl(url);
        ecMessage.setBody(body);
        // 图片宽高扩展信息
        UserData userData = UserData.getInstance();
        userData.clear();
        BitmapFactory.Options projection = AssetReader.getImageOptions(url);
        userData.appendUserData("imginfo", "outWidth://" + projection.outWidth + ",outHeight://" + projection.outHeight + ",THUMBNAIL://");
        ecMessage.setUserData(userData.create());
        RXMessage msgAdapter = RXMessage.copyForm(ecMessage);
        msgAdapter.setImgInfo(ecMessage.getUserData());
        return msgAdapter;
    }

    /**
     * Builds a rich-text link preview addressed to sessionId, with the current user as sender. The
     * thumbnail URL fills both the thumbnail and the remote URL.
     */
    public ECMessage buildPreviewMessage(String sessionId, String title, String content, String url, String thumbnailUrl, String localUrl, boolean isInternalShare, String userDataBase) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
        ecMessage.setSessionId(sessionId);
        ecMessage.setTo(sessionId);
        ecMessage.setFrom(MyApplication.getInstance().getIdentifier2());
        ECPreviewMessageBody body = new ECPreviewMessageBody();
        body.setUrl(url);
        body.setTitle(title);
        body.setDescContent(content);
        body.setThumbnailFileUrl(thumbnailUrl);
        body.setLocalUrl(localUrl);
        body.setRemoteUrl(thumbnailUrl);

        ecMessage.setBody(body);
        // UserDataBase is attached only when it parses as a JSON object holding both releaseMethod
        // and id. Empty, malformed or incomplete input leaves the user data unset, and parse
        // errors are only printed.
        if (!TextUtils.isEmpty(userDataBase)) {
            try {
                JSONObject jsonObject = new JSONObject(userDataBase);
                if (jsonObject.has("releaseMethod") && jsonObject.has("id")) {
                    ecMessage.setUserData(userDataBase);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The message is returned already marked as SENDING.
        ecMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
        return ecMessage;
    }
    
    /**
     * 图片消息转发：先下载原图，再选择联系人发送
     */
    public void sendImageMessage(final Context context, final ChatMessage msg) {
        // The download runs on an io thread and blocks on future.get(). A message is emitted, on
        // the main thread, only when the file exists, so a failed or missing download never opens
        // the picker.
        Observable.create(new Observable.OnSubscribe<RXMessage>() {
            @Override
            public void call(Subscriber<? super RXMessage> subscriber) {
                try {
                    String originPath;
                    String path = msg.getContent();
                    // Paths containing "http" are loaded as given, and any other path is prefixed
                    // with Constant.IP_PATH. DownloadOnly with SIZE_ORIGINAL keeps the full-size
                    // file.
                    FutureTarget<File> future = Glide.with(context)
                        .load(path.contains("http") ? path :
                            Constant.IP_PATH + path)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            
                    File cacheFile = future.get();
            
                    if (cacheFile != null && cacheFile.exists()) {
                        originPath = cacheFile.getAbsolutePath();
                        ECMessage message = buildLocalImageMessage(originPath);
                        RXMessage msgAdapter = RXMessage.copyForm(message);
                        msgAdapter.setImgInfo(message.getUserData());
                        subscriber.onNext(msgAdapter);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RXMessage>() {
            @Override
            public void call(final RXMessage message) {
                List<RXMessage> list = new ArrayList<>();
                list.add(message);
                MsgForwardLauncher.getInstance().forwardMessages(context, list, new AccountsCallback() {
                    @Override
                    public void onAccountsSelected(String... accounts) {
                        // Per-account handling follows forwardMessage, but without
                        // accountsCallback, sendListener, the type 20 branch or the 580011 check.
                        Observable.from(accounts).
                                subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String account) {
                                        Logger.error("transt_account-->" + account);
    
                                        //转换成历史消息对象
                                        ChatMessage chatMessage = new ChatMessage();
    
                                        chatMessage.setLocalmessageid("" + IdGenerator.getInstance().nextId());
                                        chatMessage.setNetmessageid("");
                                        chatMessage.setSender(MyApplication.getInstance().getIdentifier2());
                                        chatMessage.setReceiver(account);
                                        // Each copy keeps the original type and content string,
                                        // not the downloaded path held in the forwarded RXMessage.
                                        chatMessage.setMessagetype(msg.getMessagetype());
                                        chatMessage.setContent("" + msg.getContent());
                                        chatMessage.setTransmitBean(msg.getTransmitBean());
                                        chatMessage.setBroadcastInfo(msg.getBroadcastInfo());
                                        chatMessage.setGroupbean(msg.getGroupbean());
                                        // The receiver info is looked up for each account, as in
                                        // forwardMessage.
                                        UserInfo info = UserInfoCache2.getInstance(context).get(account);
                                        if (info == null) {
                                            info = new UserInfo();
                                            info.setIdentifier(account);
                                        }
                                        chatMessage.setRecriverInfo(info);
                                        chatMessage.setMessagetime("" + System.currentTimeMillis());
                                        String conversationId;
                                        if (account.toLowerCase().startsWith("g")) {
                                            // A group account uses the original message's
                                            // Groupbean when there is one. Otherwise the group is
                                            // read from GroupCache and attached, and its anonymity
                                            // flag picks the key.
                                            if (msg.getGroupbean() == null) {
                                                Groupbean groupbean = GroupCache.getInstance(context).get(account);
                                                chatMessage.setGroupbean(groupbean);
                                                conversationId = groupbean.isAnonymity() ?
                                                        AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().getIdentifier2(), account)
                                                        : AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), account);
                                            } else {
                                                conversationId = msg.getGroupbean().isAnonymity() ?
                                                        AesUtil.buildAnonymityConversationKey(MyApplication.getInstance().getIdentifier2(), account) :
                                                        AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), account);
                                            }
                                        } else {
                                            conversationId = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), account);
                                        }
                                        chatMessage.setLocalconversationID(conversationId);
                                        ChatMessageSender.sendWithRecipientCheck(context, chatMessage, new ChatMessageListener() {
                                            @Override
                                            public void onMessageReceived(ChatMessage message) {
                                                Toast.makeText(context, LanguageHelper.getAppString(R.string.Sent), Toast.LENGTH_SHORT).show();
                                            }
                                
                                            @Override
                                            public void onMessageSent(ChatMessage message) {
                                                Logger.error("发送中" + message.toString());
                                            }
                                
                                            @Override
                                            public void onMessageStatus(ChatMessage message, String errMsg) {
                                                Logger.error("发送失败" + errMsg + message.toString() + "\nmsg");
                                                Toast.makeText(context, LanguageHelper.getAppString(R.string.fail_in_send), Toast.LENGTH_SHORT).show();
                                            }
                                        }, true);
                                    }
                                });
                    }
                });
            }
        });
    }
}
