/*
 * Shows the chat thread for one feedback issue and keeps it in step with the server through an
 * IssueFeedbackPresenter, using a per-user local message table as a cache. initViews builds the
 * list and derives the table key, then loads a first page from the table and runs a version check.
 * Loaded, added, sent and updated messages arrive through the ChatMessageView callbacks. Each
 * callback writes to the local table first and then patches the adapter's list, so the table and
 * the list hold the same messages. A cached last server message id acts as the version: when it is
 * positive, only newer messages are requested. That check runs on start, when the network comes
 * back, after a successful handshake with messages that have sender operation 3, and on every
 * tenth newly inserted message.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.home.expression.EmotionSchedulerView;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoInChatActivity;
import com.ixbebex.ZHChat.module.workstage.model.FileTransferInfo;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedbackInfo;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat.IssueFeedbackChatAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.view.FeedbackChatFooterBar;
import com.ixbebex.ZHChat.module.workstage.ui.feedback.IssueFeedbackPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.view.ChatMessageView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.net.NetworkListener;
import com.ixbebex.ZHChat.net.NetworkListenerHub;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cometd.bayeux.Message;

/**
 * 反馈聊天窗口
 */
public class FeedbackChatFragment extends WorkStageFragment2<ChatMessageView, IssueFeedbackPresenter>
        implements ChatMessageView {

    /**
     * Bound with ButterKnife from fragment_feedback_chat_layout; callbacks that can run without a
     * view guard on mRecyclerView being null.
     */
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Panel shared by emotions and the camera/photo add layout; it is hidden when the keyboard
     * rises or the editor is touched.
     */
    @BindView(R.id.emotion_scheduler)
    EmotionSchedulerView emotionSchedulerView;
    @BindView(R.id.chaing_bottom_bar)
    FeedbackChatFooterBar mChatFooterBar;


    /**
     * Working copy set in onCreate; its msgId keys the local table, the version key and every
     * server request, and its unread count is kept current by onFeedbackUpdated.
     */
    private IssueFeedback issueFeedback;
    private IssueFeedbackChatAdapter chatAdapter;

    /**
     * Created on the first long-press and reused for later menus.
     */
    private ZHContentMenuPopHelper menuPopHelper;//内容长按弹出
    private LinearLayoutManager layoutManager;
    private String logTag = AppLogger.getSimpleClassName(FeedbackChatFragment.class);
    //聊天界面CacheKey,AES加密
    private String chatCacheKey;//每个人的缓存是自己私有的dataBase
    //消息版本号,key:消息版本号Key,value：最后一条消息的netMessageId
    private String versionKey;
    /**
     * Number of rows read from the local table per history page.
     */
    private int pageSize = 20;//消息条数

    /**
     * True when the current user is not the feedback side; it decides who calls markAsRead and
     * whether getParams adds the receive fields.
     */
    private boolean isReceiverMode;
    /**
     * Row count of the local table, re-read after writes; loadChatMessages treats the adapter
     * holding at least this many items as local history being used up.
     */
    private int messageCount;
    /**
     * Counts newly inserted messages and triggers a version check at 10.
     */
    private int messageListChangeCount = 0;

    /**
     * Packs the work app and the feedback into the arguments so the fragment can be rebuilt from
     * them.
     */
    public static FeedbackChatFragment newInstance(WorkStageApp app, IssueFeedback feedback) {
        FeedbackChatFragment fragment = new FeedbackChatFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", app);
        bundle.putParcelable("feedback", feedback);
        // "feedback" is the key read back in onCreate.
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null &&
                getArguments().containsKey("feedback")) {
            IssueFeedback model = (IssueFeedback) getArguments().getParcelable("feedback");
            // A missing or null parcel leaves issueFeedback null, and setupTitle, initVersionKey
            // and checkMessageVersion then return early.
            if (model != null)
                this.issueFeedback = model.clone();
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the view hierarchy goes away.
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_chat_layout;
    }

    @Override
    protected void initViews() {
        setupTitle();
        // Pulling the header calls loadChatMessages, which reads the next older page from the
        // table or, once that is used up, asks the server.
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getContext()));
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadChatMessages());

        layoutManager = new LinearLayoutManager(getContext());//创建布局管理
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Change animations are off so notifyItemChanged on status updates redraws the row in
        // place without a cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        chatAdapter = new IssueFeedbackChatAdapter(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(chatAdapter);

        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Receiver mode comes from the user info's param1 being "2". When Constant.USER_FROM is
        // "3", it comes instead from the stored login user having role 4, and that second check
        // replaces the first.
        isReceiverMode = "2".equals(MyApplication.getInstance().getUserInfo().getParam1());

        if (Constant.USER_FROM.equals(String.valueOf(3))) {
            UserInfo sp = MutiLoginHelper.getSPImUsreinfo(getActivity());
            isReceiverMode = null != sp && sp.getRole() == 4;
        }
        // Only the feedback side marks the issue read on opening.
        if (!isReceiverMode) {// 反馈方读取消息
            presenter.markAsRead(issueFeedback);
        }
        // Order matters: initVersionKey sets chatCacheKey and messageCount, which loadChatMessages
        // and later callbacks read, and the version check runs only after the first local page is
        // shown.
        initVersionKey();
        setupListeners();
        checkMessageVersion();
    }

    /**
     * Builds the table key from the encrypted identifier plus the md5 of the feedback msgId. A
     * StringCache entry records that the table exists: if it is present, the row count is read;
     * otherwise the table is created and the key recorded. On a new key messageCount stays 0, so
     * loadChatMessages finds 0 >= 0 and asks the server with -1.
     */
    private void initVersionKey() {
        if (issueFeedback == null) return;
        chatCacheKey = String.format("work_user_help_%s",
                AesUtil
                        .encryptDefault(
                                MyApplication.getInstance().getIdentifier2()
                                        + "_" + MiscUtils.md5(issueFeedback.getMsgId())));
        if (StringCache.getInstance(getContext()).contains(chatCacheKey)) {
            messageCount = DataBaseUtil.getChatMessageCount(getContext(), chatCacheKey);
        } else {
            DatabaseManager.getInstance(getContext()).createMessageTable(chatCacheKey);
            StringCache.getInstance(getContext()).putToMemory(chatCacheKey, chatCacheKey);
        }
        loadChatMessages();
    }

    private void setupKeyboardListener() {
        // When the keyboard rises, the emotion panel takes the keyboard's height and hides, and
        // the list jumps to its newest message.
        KeyboardManager.createKeyboardListenerOnPage(mSmartRefreshLayout,
                mChatFooterBar.getmChattingSend(),
                new KeyboardManager.OnKeyboardChangeListener() {
                    @Override
                    public void onKeyboardUp() {
                        emotionSchedulerView.adjustHeightToKeyboard();
                        emotionSchedulerView.hide();
                        scrollToBottom();
                    }

                    @Override
                    public void onKeyboardDown() {

                    }

                    @Override
                    public void onGlobalLayout(boolean isKeyboardShowing) {

                    }
                });
    }

    private void setupListeners() {
        setupKeyboardListener();

        // Request codes 1001 (gallery, up to 9 photos) and 1002 (camera) are the only ones
        // galleryResultCallback accepts.
        emotionSchedulerView.setOnAddLayoutClick(v -> {
            switch (v.getId()) {
                case R.id.add_message_camare_view:
                    // The camera opens only when requestPermissionsIfNeeded returns true for both
                    // camera and storage.
                    if (requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1)) {
                        GalleryFinal.openCamera(1002, galleryResultCallback);
                    }
                    break;
                case R.id.add_message_photo_view:
                    GalleryFinal.openGalleryMuti(1001, 9, galleryResultCallback);
                    break;
            }
        });
        // Registered with empty bodies; typing triggers nothing here.
        mChatFooterBar.addTextWatcher(new android.text.TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mChatFooterBar.setOnChattingFooterLinstener(new FeedbackChatFooterBar.OnFooterActionListener() {
            @Override
            public void onSendText(CharSequence text) {

                // Empty or null input sends nothing.
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                if (presenter != null) {
                    // Builds a text-only message with no file and sends it through resendMessage
                    // with false; retries from the list pass true instead.
                    ChatMessage eMMessage = presenter.buildFeedbackMessage(issueFeedback, text.toString(), null);
                    ((IssueFeedbackPresenter) presenter).resendMessage(eMMessage, false);
                }

            }

            @Override
            public void onEditorTouched() {
                emotionSchedulerView.hide();
            }

            @Override
            public void onAttachToggled(boolean isChecked) {
                // When the panel reports state 2, the keyboard is hidden first; then the add
                // layout is toggled and the newest message kept in view.
                if (emotionSchedulerView.getNowState() == 2)
                    hideKeyboard();
                emotionSchedulerView.toggleAddLayout();
                scrollToBottom();
            }
        });

        chatAdapter.setOnActionListener(new IssueFeedbackChatAdapter.ChatActionListener() {
            @Override
            public void onAvatarClick(IssueFeedbackInfo model) {

            }

            @Override
            public void onItemLongClick(int position, ChatMessage msg, IssueFeedbackInfo model, View view) {
                if (msg.getMessagetype() == 1) {//仅文字支持复制
                    showMessageMenu(view, model);
                }
            }

            @Override
            public void onResend(ChatMessage msg) {
                if (presenter != null) {
                    // Type 2 messages go back through uploadAndSend so the file is uploaded again;
                    // all other types use resendMessage; both pass true.
                    if (msg.getMessagetype() == 2) {
                        ((IssueFeedbackPresenter) presenter).uploadAndSend(msg, true);
                    } else {

                        ((IssueFeedbackPresenter) presenter).resendMessage(msg, true);
                    }
                }
            }

            @Override
            public void onFileClick(int position, IssueFeedbackInfo model) {

            }

            @Override
            public void onTransmitClick(int position, IssueFeedbackInfo model) {

            }


            @Override
            public void onAvatarLongClick(String userId) {

            }

            @Override
            public void onImageClick(int position, ChatMessage msg) {
                // Passes the conversation id, the time of the first message in the adapter list
                // and the clicked message to the preview screen.
                PreviewPhotoInChatActivity.start(getContext(), msg.getLocalconversationID(), ((ChatMessage) chatAdapter.getmData().get(0)).getMessagetime(), msg);
            }
        });
    }

    /**
     * 刷新列表中的消息
     */
    public void refreshChatMessage(ChatMessage msg) {
        // Finds the message with indexOf, so matching follows ChatMessage.equals. A match is
        // replaced in place and redrawn with payload 1; otherwise the message is appended. For
        // example, with 5 items and no match it lands at index 5 and notifyItemInserted(5) runs.
        if (chatAdapter == null) return;
        if (chatAdapter.getmData() != null) {
            int pos = chatAdapter.getmData().indexOf(msg);
            AppLogger.debug(logTag, "refreshChatMessage pos-- >" + pos + "\n content-->" + msg.getContent());
            if (pos >= 0) {//列表已有当前数据
                chatAdapter.getmData().set(pos, msg);
                chatAdapter.notifyItemChanged(pos, 1);//刷新当前项
            } else {
                chatAdapter.getmData().add(msg);
                chatAdapter.notifyItemInserted(chatAdapter.getmData().size() - 1);//刷最后一项及后面未刷项
            }
        } else {
            chatAdapter.addMessage(msg);
        }
    }

    /**
     * Styles the title from index 4 to the end at 14dp in a dark colour, leaving the first four
     * characters at the TextView's own size and colour.
     */
    private void setupTitle() {
        if (issueFeedback == null) return;
        TextView tvTitle = (TextView) findView(R.id.tvTitle);
        if (tvTitle != null) {
            String text = getString(R.string.feedback_issue_title, issueFeedback.getMsgId());
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new AbsoluteSizeSpan(14, true), 4, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0F0F0F")), 4, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTitle.setText(ss);
            tvTitle.setMaxEms(13);
        }
        ImageView ivLeft = (ImageView) findView(R.id.ivLeft);
        if (ivLeft != null) {
            // The back arrow asks the host page to show page 1.
            ivLeft.setOnClickListener(v -> {
                WorkStageView callBackHandle = getCallBackHandle();
                if (callBackHandle != null)
                    callBackHandle.showPage(1);
            });
        }
    }

    //显示复制menu
    private void showMessageMenu(View anchor, final IssueFeedbackInfo model) {
        if (menuPopHelper == null) {
            menuPopHelper = new ZHContentMenuPopHelper(getActivity());
            menuPopHelper.getListPop().setShowMask(true);
        }
        // Each call re-anchors the shared popup and registers the menu again: item 0 copies, item
        // 1 opens the complaint screen.
        menuPopHelper.setAnchorView(anchor);
        menuPopHelper.registerListenerForView(anchor, (menu, view, menuInfo) -> {
            ActionMenu actionMenu = (ActionMenu) menu;
            actionMenu.add(0, R.string.app_copy);
            actionMenu.add(1, R.string.app_complain);
        }, ((item, postion) -> {
            if (item.getItemId() == 0) {
                ClipboardManager clipboard = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // With empty content only the domain is copied; otherwise content and domain are
                // joined by a newline, so "abc" and "x" give "abc\nx".
                ClipData clip = ClipData.newPlainText("Label", TextUtils.isEmpty(model.getMsgContent())
                        ? model.getMsgDomain() : model.getMsgContent() + "\n" + model.getMsgDomain());
                if (clipboard != null)
                    clipboard.setPrimaryClip(clip);
            } else if (item.getItemId() == 1) {
                Intent intent = new Intent(getActivity(), ComplainActivity.class);
                startActivity(intent);
            }
        }));
        menuPopHelper.show();
    }

    private void refreshHelpCenterWithFeedback(ChatMessage msg) {
        // The message's param1 carries an IssueFeedback as JSON; when it does not parse, the
        // parent list is left unchanged.
        IssueFeedback feedback = GsonUtils.fromJson(msg.getParam1(), IssueFeedback.class);
        if (feedback == null) return;
        // The feedback side shows zero unread; the receiver side keeps the count held on the
        // current issue.
        if (!isReceiverMode) {
            feedback.setUnReadCount(0);
        } else {
            feedback.setUnReadCount(issueFeedback.getUnReadCount());
        }
        // Only a HelpCenterFragment parent is updated; any other parent is ignored.
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof HelpCenterFragment) {
            ((HelpCenterFragment) fragment).updateFeedback(feedback, false);
        }
    }

    private void scrollToBottom() {
        if (mRecyclerView != null) {
            // Focus moves to the list before the jump to the last item and is then handed back to
            // the input box.
            mRecyclerView.setFocusable(true);
            mRecyclerView.requestFocus();
            layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
            mChatFooterBar.getmEditText().setFocusable(true);
            mChatFooterBar.getmEditText().requestFocus();
        }
    }

    private void scrollToPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * 检查数据版本号
     */
    private void checkMessageVersion() {
        if (issueFeedback == null) return;
        String identifier = MyApplication.getInstance().getIdentifier2();
        if (TextUtils.isEmpty(identifier)) return;
        versionKey = String.format("work_user_help_%s",
                AesUtil
                        .encryptDefault(identifier + "_" + MiscUtils.md5(issueFeedback.getMsgId())));
        AppLogger.debugFormat(logTag, "checkMessageVersion:versionKey:%s,feedbackMsgId:%s"
                , versionKey, issueFeedback.getMsgId());
        CacheBean cacheBean = CacheHelper.findCacheBean(getContext(), versionKey);
        // Without a cached version, or with a value of 0 or less, nothing is requested here and
        // loading is left to loadChatMessages.
        if (cacheBean != null && cacheBean.getData1() > 0 && presenter != null) {
            AppLogger.debug(logTag, "checkMessageVersion:bean:" + cacheBean.toString());
            presenter.loadMessages(cacheBean.getData1(), issueFeedback.getMsgId(), true);
        }
    }

    @Override
    protected IssueFeedbackPresenter createPresenter() {
        return new IssueFeedbackPresenter();
    }

    @Override
    public void onMessagesLoaded(int action, List<ChatMessage> list, boolean isMessageVersion) {
        if (mRecyclerView == null) return;
        // The work is posted to the RecyclerView's queue, so it runs on the main thread after any
        // pending layout.
        mRecyclerView.post(() -> {
            // Measured before any change: true when the list is empty or cannot scroll further
            // down, that is when the user is already at the bottom.
            boolean smoothToBottom = !(chatAdapter.getmData() != null
                    && chatAdapter.getmData().size() > 0 && mRecyclerView.canScrollVertically(1));
            // An empty non-version load turns off pull-to-refresh for the rest of this fragment's
            // life; nothing here turns it back on.
            if (list.size() <= 0 && !isMessageVersion) {
                mSmartRefreshLayout.setEnableRefresh(false);
            }
            List<ChatMessage> newMessages = new ArrayList<>();
            for (ChatMessage mgs : list) {
                // Each message is looked up by local message id. New ones are inserted and
                // collected into newMessages only when the insert succeeds; existing rows are
                // updated.
                ChatMessage msg = DataBaseUtil.getChatMessage(getContext(), chatCacheKey, mgs.getLocalmessageid());
                AppLogger.debug(logTag, "netMessageId:" + mgs.toString());
                if (msg == null) {//不存在
                    boolean insert = DataBaseUtil.updateChatMessage(getContext(), chatCacheKey, mgs);
                    if (insert) {
                        newMessages.add(mgs);
                    }
                } else {
                    DataBaseUtil.updateChatMessageByKey(getContext(), chatCacheKey, mgs);
                }
            }
            messageCount = DataBaseUtil.getChatMessageCount(getContext(), chatCacheKey);
            //非版本加载时刷新列表
            if (!isMessageVersion) {
                // For normal loads the whole page goes to refreshData, and the scroll target is
                // the new count minus the old one. With 20 shown and 20 loaded that is index 20;
                // with none shown it is the last item.
                int refreshPos = chatAdapter.getItemCount();
                chatAdapter.refreshData(list);
                scrollToPosition(chatAdapter.getItemCount() - (refreshPos == 0 ? 1 : refreshPos));
            }

            // Version loads and action -1 loads store the last message's net id as the new
            // version; version loads also append only the newly inserted messages.
            if (isMessageVersion || action == -1) {
                if (isMessageVersion) {
                    chatAdapter.addDataRefresh(newMessages);
                }
                if (list.size() > 0) {
                    ChatMessage message = list.get(list.size() - 1);
                    if (versionKey != null) {
                        CacheBean cacheBean = new CacheBean(versionKey, Integer.parseInt(message.getNetmessageid()), null);
                        AppLogger.debug(logTag, "insertOrUpdate message version:" + cacheBean.toString());
                        CacheHelper.saveCacheBean(getContext(), cacheBean);
                    }
                }
                // The help-center list is refreshed from whichever message is now last in the
                // adapter.
                if (chatAdapter.getmData().size() > 0) {
                    refreshHelpCenterWithFeedback(
                            (ChatMessage) chatAdapter.getmData().get(chatAdapter.getmData().size() - 1));
                }
            }
            //列表为空或已在底部时滚动到底部
            if (smoothToBottom) {
                scrollToBottom();
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        AppLogger.debug(logTag, "queryChatMessageFailed.");
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.isRefreshing())
            mSmartRefreshLayout.finishRefresh(false);
    }

    @Override
    public HashMap<String, Object> getParams() {

        HashMap<String, Object> map = new HashMap<>();

        map.put("mark", "");
        map.put("msgId", issueFeedback.getMsgId());
        map.put("msgType", issueFeedback.getMsgType());
        if (isReceiverMode) {
            map.put("receive", issueFeedback.getQuestionUser());
            map.put("receiveUserFrom", issueFeedback.getQuestionUserFrom());
        }
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            map.put("userlogin", MyApplication.getInstance().getLoginName());
        } else
            map.put("userlogin", MyApplication.getInstance().getUserId2());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onStop, so network changes trigger checks only
        // while the page is visible.
        NetworkListenerHub.getInstance().addListener(networkListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetworkListenerHub.getInstance().removeListener(networkListener);
    }

    /**
     * A reachable network triggers a version check to pick up messages missed while offline.
     */
    private NetworkListener networkListener = (info, networkType) -> {
        if (info != null && info.isAvailable()) {
            checkMessageVersion();
        }
    };

    /**
     * Uses the current item count as the offset and reads up to pageSize rows from the table,
     * ordered by messagetime.
     */
    public void loadChatMessages() {
        int refresh = 0;
        if (chatAdapter != null)
            refresh = chatAdapter.getItemCount();
        List<ChatMessage> historyMessages
                = DataBaseUtil.getChatMessages(getContext(), chatCacheKey, "messagetime",
                refresh, messageCount, pageSize);
        if (mSmartRefreshLayout.isRefreshing())
            mSmartRefreshLayout.finishRefresh();
        // When the page is empty or the adapter already holds messageCount items, the server is
        // asked instead. With 20 items shown and messageCount 20, the local table is skipped.
        if (historyMessages == null || historyMessages.size() <= 0 ||
                (chatAdapter.getmData() != null && chatAdapter.getmData().size() >= messageCount)) {
            // Stays -1 when nothing is shown or no shown item has a net id.
            int lastNetMessageId = -1;
            if (chatAdapter.getItemCount() > 0) {
                // Takes the first item in list order that carries a net id and uses its id as the
                // point to load from.
                for (Object data : chatAdapter.getmData()) {
                    ChatMessage item = (ChatMessage) data;
                    if (item != null && !TextUtils.isEmpty(item.getNetmessageid())) {
                        lastNetMessageId = Integer.parseInt(item.getNetmessageid());
                        break;
                    }
                }
            }
            if (presenter != null)
                presenter.loadMessages(lastNetMessageId
                        , issueFeedback.getMsgId(), false);
        } else {
            chatAdapter.refreshData(historyMessages);
            // Uses the same scroll rule as onMessagesLoaded so the view stays where it was after
            // older messages come in.
            scrollToPosition(chatAdapter.getItemCount() - (refresh == 0 ? 1 : refresh));
        }
    }

    @Override
    public void onMessageAdded(ChatMessage chatMessage) {
        // Only a true insert counts toward the periodic version check; the row count is re-read in
        // either case.
        boolean insert = DataBaseUtil.updateChatMessage(getContext(), chatCacheKey, chatMessage);
        if (insert) {
            onMessageListChanged();
        }
        AppLogger.debug(logTag, "onSendingFeedbackMessage:insert status:" + insert);
        messageCount = DataBaseUtil.getChatMessageCount(getContext(), chatCacheKey);
        refreshChatMessage(chatMessage);
        // Jumps to the last item so the new message is in view.
        scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        // Stores the sent state, then redraws the row on the main thread and updates the
        // help-center entry; in receiver mode the issue is also marked read.
        boolean update = DataBaseUtil.updateChatMessageByKey(getContext(), chatCacheKey, chatMessage);
        AppLogger.debug(logTag, "onSendFeedbackMessageSuccess:update status:" + update);
        if (mRecyclerView != null)
            mRecyclerView.post(() -> refreshChatMessage(chatMessage));
        refreshHelpCenterWithFeedback(chatMessage);
        if (presenter != null && isReceiverMode)
            ((IssueFeedbackPresenter) presenter).markAsRead(issueFeedback);
    }

    @Override
    public void onMessageUpdated(ChatMessage msg) {
        // Sets sender operation 4 before storing, so both the saved row and the redrawn item carry
        // that state.
        msg.setSenderoperation(4);
        boolean update = DataBaseUtil.updateChatMessageByKey(getContext(), chatCacheKey, msg);
        AppLogger.debug(logTag, "onSendFeedbackMessageFailed:update status:" + update);
        if (mRecyclerView == null) return;
        mRecyclerView.post(() -> refreshChatMessage(msg));
    }

    /**
     * 消息列表数据变化计数，达到阈值后比对服务器版本号，拉取最新数据更新本地
     */
    private void onMessageListChanged() {
        // Every tenth call resets the counter and compares with the server version.
        messageListChangeCount++;
        AppLogger.debug(logTag, "messageListTag change after:" + messageListChangeCount);
        if (messageListChangeCount >= 10) {
            messageListChangeCount = 0;
            checkMessageVersion();
        }
    }

    /**
     * 服务器握手成功后，本地没有消息则重新拉取，有消息则比对服务器最新消息版本
     */
    public void onHandshake(Message message) {
        AppLogger.debug(logTag, message.getChannel());
        // Acts only on a successful message on a handshake channel.
        if (message.getChannel().contains("handshake") && message.isSuccessful()) {
            boolean hasSendMsg = false;
            if (chatAdapter.getItemCount() > 0) {
                hasSendMsg = true;
            }
            if (hasSendMsg) {
                // Scans from the end; the flag ends true only if some item has sender operation 3.
                if (chatAdapter.getmData() != null)
                    for (int i = chatAdapter.getmData().size() - 1; i >= 0; i--) {
                        ChatMessage msg = (ChatMessage) chatAdapter.getmData().get(i);
                        if (msg != null && msg.getSenderoperation() == 3) {
                            hasSendMsg = true;
                            break;
                        }
                        // 未找到状态为3的消息时标记为false
                        hasSendMsg = false;
                    }
            }
            AppLogger.debug(logTag, String.format("hasSuccess:%s", hasSendMsg));
            // With an empty list, or no such item, a full reload from -1 is requested; otherwise a
            // version check runs.
            if (!hasSendMsg) {
                presenter.loadMessages(-1, issueFeedback.getMsgId(), false);
            } else
                checkMessageVersion();
        }
    }

    public void onFeedbackUpdated(IssueFeedback feedback) {
        if (mRecyclerView == null) return;
        // Ignored unless the update's msgId matches the open issue; the unread count is copied
        // over, and only the feedback side marks it read.
        mRecyclerView.post(() -> {
            if (presenter == null || this.issueFeedback == null
                    || !TextUtils.equals(this.issueFeedback.getMsgId(), feedback.getMsgId()))
                return;
            if (!isReceiverMode) {// 反馈方读取消息
                this.issueFeedback.setUnReadCount(feedback.getUnReadCount());
                ((IssueFeedbackPresenter) presenter).markAsRead(this.issueFeedback);
            } else this.issueFeedback.setUnReadCount(feedback.getUnReadCount());
            ChatMessage msg
                    = ((IssueFeedbackPresenter) presenter).convertToMessage(feedback);
            // Insert-or-update keeps the table in step; only a fresh insert counts toward the
            // version check.
            boolean insert = DataBaseUtil.updateChatMessage(getContext(), chatCacheKey, msg);
            if (insert) {
                onMessageListChanged();
            } else {
                DataBaseUtil.updateChatMessageByKey(getContext(), chatCacheKey, msg);
            }
            // Replaces an equal message already in the list, or appends it, then scrolls only if
            // the user was already at the bottom.
            if (chatAdapter.getmData() != null
                    && chatAdapter.getmData().indexOf(msg) >= 0) {
                chatAdapter.getmData().set(chatAdapter.getmData().indexOf(msg), msg);
            } else {
                chatAdapter.addMessage(msg);
            }
            if (!mRecyclerView.canScrollVertically(1))
                scrollToBottom();
        });
    }

    private GalleryFinal.OnHanlderResultCallback galleryResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Results with other request codes are ignored.
            if (!(reqeustCode == 1001 || reqeustCode == 1002))
                return;
            if (resultList != null && resultList.size() > 0) {
                for (PhotoInfo photoInfo : resultList) {
                    ImageInfo imageInfo = FileSizeUtils.getImageInfo(photoInfo.getPhotoPath());
                    if (imageInfo == null) continue;
                    // Photos with no image info, or whose original file is missing, are skipped;
                    // the others are sent one by one.
                    File file = new File(imageInfo.getOriginUrl());
                    if (!file.exists())
                        continue;
                    // The file length is cast to int for the transfer info.
                    FileTransferInfo fileTransferInfo = new FileTransferInfo(imageInfo.getOriginUrl(),
                            file.getName(), (int) file.length());
                    if (presenter != null) {
                        // Builds a file-only message with no text and sends it through
                        // uploadAndSend with false.
                        ChatMessage eMMessage = presenter.buildFeedbackMessage(issueFeedback,
                                null,
                                fileTransferInfo);
                        ((IssueFeedbackPresenter) presenter).uploadAndSend(eMMessage, false);
                    }
                }
            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the library's error text as a short toast.
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

}
