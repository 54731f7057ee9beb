/*
 * Runs the screen for one chat conversation: it works out the conversation key, message table and
 * chat type from the launch intent, pages messages from that local table into a RecyclerView
 * adapter, and sends text, image, file and other messages through ChatMessagePresenter. initViews
 * registers with EventBus and sets up the list and refresh layout, then calls initData, which
 * restores cached unread state and any draft before the first loadMessages. New and changed
 * messages come in as EventBus events on the main thread; they are written back to the database,
 * merged into the adapter list by ChatMessage equality, and may raise the new-message banners or
 * an emoji-rain animation. onStop writes the draft, the @-mention list and the last message into
 * the conversation row, and onDestroy unregisters and cancels the recall timers. The paging
 * cursors, pullRefresh, locateMode, the parallel @-mention lists and pendingRevokeList are fields
 * shared by all these callbacks.
 */
package com.ixbebex.ZHChat.module.home.chatmessage;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.chat.UnreadCounter;
import com.ixbebex.ZHChat.comet.ReeditMessageHelper;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.commonview.MarqueeTextSwitcher;
import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chatting.adapter.ChattingListAdapter;
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.im.chatting.panel.keyboard.PanelSwitchBinder;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList2;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.ChatClassicsHeader;
import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.home.appel.redpackets.RedPacketUI;
import com.ixbebex.ZHChat.module.home.appel.redpackets.RedPackets;
import com.ixbebex.ZHChat.module.home.expression.EmotionPanel;
import com.ixbebex.ZHChat.module.home.expression.helper.ExpressionHelper;
import com.ixbebex.ZHChat.module.home.expression.ui.ResourceCompressActivity;
import com.ixbebex.ZHChat.module.home.file.IDealFileSelectorActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupDetailActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoUI;
import com.ixbebex.ZHChat.module.home.groupmember.GroupMemberActivity;
import com.ixbebex.ZHChat.module.home.ConversationRefreshNotifier;
import com.ixbebex.ZHChat.module.im.ui.chatting.notify.MessageNotifyCenter;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.ChatAutoHidePanelRecyclerView;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.ChatLinearLayoutManager;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooterBar;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app.AppPanel;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app.AppPanelControl;
import com.ixbebex.ZHChat.module.user.ContactDetailForChatActivity;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerBubblePopup;
import com.ixbebex.ZHChat.ronglian.anim.EmojiRainFrameLayout;
import com.ixbebex.ZHChat.ronglian.anim.EmojiRainThemes;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.ChoiceDialog;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.JsonDraftHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.GroupHairCache;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.CacheHelper;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.ConversationDao;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.MultiSendingManager;
import com.ixbebex.ZHChat.utils.groupavatar.GroupMemberSync;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for ChatMessagePresenter, as the ChatAdapterHost that ChattingListAdapter calls
 * back into for the footer, click listeners and context menus, and as the listener for the
 * long-press action popup.
 */
public class ChatMessageActivity extends BaseMVPActivity<ChatMessageView,ChatMessagePresenter> implements ChatMessageView,ChatAdapterHost, ActionMenu.OnActionMenuItemSelectedListener {

    private Context activityContext = this;
    /**
     * Name of this conversation's message table, set in initData. Event handlers compare it with
     * DataBaseUtil.getChatMessageTable(...) for the incoming message or group, so updates meant
     * for other conversations are dropped.
     */
    private String tableName;

    /**
     * Local conversation key. AesUtil.getLastField pulls the contact or group identifier out of
     * it, and it also keys the conversation row, the draft and the CacheBean entry.
     */
    private String conversationId;

    private Groupbean groupBean;
    /**
     * Direction of the next page load. True reads messages older than oldestTime and hands them to
     * refreshData; false reads messages newer than newestTime and hands them to appendData.
     * initData sets it to true when the table already holds messages, so opening a chat starts
     * from now and pages back.
     */
    private boolean pullRefresh = false;
    private GroupHairBean groupHairBean;
    /**
     * Stays -1 until initData resolves it. The code branches on 0 (private chat using
     * contactInfo), 1 and 5 (chats using groupBean) and 4 (chats using groupHairBean). isReadOnly
     * tests for 1 and isEditable tests for 4.
     */
    private int chatType = -1;
    @BindView(R.id.unread_tv_top)
    TextView mUnreadTopTv;
    @BindView(R.id.unread_ll_top)
    LinearLayout mUnreadTopLL;
    @BindView(R.id.unread_tv_bottom)
    TextView mUnreadBottomTv;
    @BindView(R.id.unread_ll_bottom)
    LinearLayout mUnreadBottomLL;
    /**
     * Messages that arrived while the list was not scrolled to the bottom. Shown in the bottom
     * banner, and set back to 0 when the last item becomes visible or the banner is tapped.
     */
    private int unreadBottomCount;
    private int firstVisiblePosition;
    /**
     * Updated only in updateUnreadVisibility, so handleChatMessageUpdate reads the value from the
     * last time scrolling went idle.
     */
    private int lastVisiblePosition;
    /**
     * Probe message that holds only the cached local id of the first unread message. The contains
     * and indexOf lookups find the real item through ChatMessage equality.
     */
    private ChatMessage unreadMessage;
    /**
     * Set when the top banner is tapped and the unread message is not yet in the adapter. The next
     * loadMessages queries the time range from that message's time to oldestTime, then clears the
     * flag.
     */
    private boolean locateMode;
    private int localMessageCount;
    /**
     * Launch mode from the intent extra. 2 means a contact object, 1 means a conversation key. 3
     * and 4 only set chatType in initData.
     */
    private int jumpType = -1;
    private Setting setting;
    /**
     * Parallel to atMemberNames: index i in both lists is the same mentioned member, so every add
     * and remove touches the same index in both. Both are cleared after a send succeeds or fails,
     * and saved with the draft in saveDraft.
     */
    public List<String> atMemberIds = new ArrayList<>();//@成员
    public List<String> atMemberNames = new ArrayList<>();//@成员

    @BindView(R.id.activity_chatmessage_smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Per-conversation cache entry keyed by the conversation id plus a fixed suffix. initData
     * reads the first unread local id from it, and onStop stores the last adapter message in it.
     */
    private CacheBean cacheBean;
    @BindView(R.id.activity_chatmessage_right_img)
    ImageView mRightIcon;
    @BindView(R.id.activity_chatMessage_group_title)
    TextView mTitleTv;
    @BindView(R.id.activity_chatMessage_group_role)
    ImageView mRoleImg;
    @BindView(R.id.activity_chatMessage_group_dept)
    TextView mDeptTv;
    @BindView(R.id.activity_chatmessage_back_tv)
    TextView mBackView;
    @BindView(R.id.activity_chatMessage_group_numbers)
    TextView mGroupNumTv;
    @BindView(R.id.activity_chatMessage_group_name)
    TextView mGroupNameTv;
    @BindView(R.id.activity_chatMessage_double_group_logo)
    View mDoubleGroupImg;
    @BindView(R.id.chatting_footer)
    ChattingFooter mChattingFooter;
    @BindView(R.id.chatting_message_list)
    ChatAutoHidePanelRecyclerView mRecyclerView;
    @BindView(R.id.act_message_group_announce_ll)
    View mAnnounceLL;
    @BindView(R.id.act_message_group_announce_marquee)
    MarqueeTextSwitcher mAnnounceMTS;
    @BindView(R.id.activity_chatMessage_group_subTitle)
    TextView mGroupSubTitle;
    @BindView(R.id.activity_chat_message_emoji_rain)
    EmojiRainFrameLayout mEmojiRain;

    private LinearLayoutManager layoutManager;//默认纵向
    private ChattingListAdapter messageAdapter;

    /**
     * Unread count when the screen opens, taken from the intent extra or from the conversation row
     * in refreshTitle. A value of 10 or more shows the top banner; it also caps how many of the
     * newest messages can start the emoji rain. updateSetting increments it.
     */
    private int unreadCountHint;
    /**
     * True only during a load that fetches messages around searchMessageTime for a search jump.
     * The posted adapter update then scrolls to netMessageId.
     */
    private boolean locateByNetId;
    private String netMessageId;
    private String searchKey;
    private boolean emojiRainPlayed;
    /**
     * Set when a draft is restored, so a restored text ending in "@" does not open the member
     * picker. The next text change that does not open the picker clears it.
     */
    private boolean atMentionSuppressed;

    {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Opens a private chat from a contact. Jump type 2 makes initData build the conversation key
     * from the current user's id and the contact's id.
     */
    public static void startChatWithContact(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("contact_info", userInfo);
        intent.putExtra("jump_type", 2);
        context.startActivity(intent);
    }

    /**
     * initData derives the table name and chat type from the key only when jumpType is 1.
     */
    public static void startChatById(Context context, String conversationId, int jumpType) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("loaclConversationId", conversationId);
        intent.putExtra("jump_type", jumpType);
        context.startActivity(intent);
    }

    /**
     * The unread count becomes unreadCountHint, which decides the top banner and the emoji-rain
     * window.
     */
    public static void startWithUnreadCount(Context context, String conversationId, int jumpType, int unreadCount) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("loaclConversationId", conversationId);
        intent.putExtra("jump_type", jumpType);
        intent.putExtra("unread_message_count", unreadCount);
        context.startActivity(intent);
    }

    /**
     * Jump type 1 plus a message id makes the first load fetch messages around searchMessageTime
     * and scroll to that message. Load more stays on so newer messages can be paged in below it.
     */
    public static void startChatWithSearch(Context context, String conversationId, String netMessageId, String searchKey, String searchMessageTime) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("loaclConversationId", conversationId);
        intent.putExtra("jump_type", 1);
        intent.putExtra("netMessageId", netMessageId);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("searchMessageTime", searchMessageTime);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppLogger.debug(TAG, "chatting ui dispatch key event :"+event);
        // Only the first back press (repeat count 0) is checked. If the emoji or attachment panel
        // is open it is closed and the event is consumed; otherwise back behaves as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if (mChattingFooter != null && mChattingFooter.isPanelShown()){
                closePanels();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Created on the first openContextMenu and reused after that, re-anchored on each call.
     */
    private ZHContentMenuPopHelper menuPopHelper;

    /**
     * Set once the first loadMessages result has been applied or found empty. Until then
     * handleChatMessageUpdate drops messages not already in the list, so they cannot land ahead of
     * the first page.
     */
    private boolean initialLoaded;

    /**
     * Order matters here: the adapter, layout manager and refresh listeners must exist before
     * initData, because initData ends by calling loadMessages, and that may also run
     * footerBarListener.onSend for an auto-send draft.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        AppPagePresenter.setImmerAfterFitsSystemWindows(this,true);
        List<ChatMessage> mMessages = new ArrayList<>();
        messageAdapter = new ChattingListAdapter(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setRefreshHeader(new ChatClassicsHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartRefreshLayout.setEnableFooterTranslationContent(true);
        // Pull-down loads older messages. The progress-dialog flag is switched off first so the
        // gesture shows only the header animation.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pullRefresh = true;
                ApiSubscriber.sShowProgressDialog = false;
                loadMessages();
            }
        });
        // Pull-up loads newer messages. initData enables this only for search jumps, and an empty
        // newer page turns it off.
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                pullRefresh = false;
                loadMessages();
            }
        });
        layoutManager = new ChatLinearLayoutManager(ChatMessageActivity.this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // Turn off the item change animation.
        mRecyclerView.setItemAnimator(null);
        messageAdapter.bindToRecyclerView(mRecyclerView);// set adapter
        // Fixed size is declared so adapter changes do not re-measure the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        //绑定面板
        mRecyclerView.setPanelSwitchHelper(mChattingFooter.panelLayout);
        // The scroll listener is added only on API 23 and up, so on older devices scrolling does
        // not update the banners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Banner visibility is checked only when scrolling stops, not on every
                    // scrolled frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        updateUnreadVisibility();
                    }
                }

                 @Override
                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                     super.onScrolled(recyclerView, dx, dy);
                     // While paging older messages, any upward scroll (dy < 0) within 200 pixels
                     // of the top loads the next older page without a pull gesture. For example,
                     // an offset of 150 with dy -8 triggers a load, and an offset of 250 does not.
                     if (pullRefresh){
                         int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                         if (computeVerticalScrollOffset <= 200){
                             if (dy < 0){
                                 loadMessages();
                             }
                         }
                     }
                 }
             });
        }
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // initData must come before setupListeners; setupFooter inside it reads chatType and
        // groupBean, which initData resolves.
        initData();
        setupListeners(panelListener, footerBarListener);

        // Delays the group announcement, intro dialog and red-packet query until the main queue
        // first goes idle, so the first frames are not held up.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    /**
     * The file metadata is sent as JSON with message type 3. sendMessage later reads the file name
     * back out of that JSON into param1.
     */
    private void sendFile(File file) {
        FileBean fileBean = FileBean.toFileBean(file);
        String fileContent = new Gson().toJson(fileBean);
        sendMessage(fileContent,3);
    }



    MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            //空闲任务
            if (isReadOnly() && mAnnounceMTS != null){
                String identifier = AesUtil.getLastField(conversationId);
                mAnnounceMTS.setContainerView(mAnnounceLL);
                mAnnounceMTS.loadGroupAnnouncements(identifier);
                //双网群入群介绍
                if (presenter != null) {
                    presenter.showDoubleGroupOrgDialog(ChatMessageActivity.this, groupBean);
                }
                RedPackets.RedPacketApi.queryRedPacketState(getActivity(), identifier, success -> {
                    if (success && isReadOnly()) {
                        if (mChattingFooter != null) {
                            mChattingFooter.setAppItems(Collections.singletonList(new AppPanelControl.Item(3)));
                        }
                    }
                });
            }
            return false;
        }
    };

    private void updateGroupMembers(List<NewGroupMemberResponse.MemberInfo> body) {
        // Passes the freshly fetched member list, together with the current groupBean, to
        // GroupMemberSync.
        GroupMemberSync.syncGroupMembers(this,groupBean,body);
    }

    /**
     * Paging cursors as millisecond timestamps in strings. newestTime starts at "0" so the first
     * forward page has no lower bound; oldestTime starts at construction time so the first
     * backward page ends at now. Each page can only move oldestTime earlier and newestTime later.
     */
    private String newestTime = "0";
    private String oldestTime = String.format("%s%s",System.currentTimeMillis(),"");
    /**
     * Picks one of three queries: around searchMessageTime for the first load of a search jump,
     * the unread-to-oldest range in locate mode, or one page past whichever cursor pullRefresh
     * selects. Index 0 of a page is treated as its oldest message and the last index as its
     * newest. Cursors, sender lookups and emoji rain run at once; the adapter change is posted.
     */
    private void loadMessages(){
        AppLogger.error("tttttttt-",String.format("%s%s",pullRefresh,""));
        List<ChatMessage> mVisibleCustomMessages = null;
        locateByNetId = false;
        // Search positioning applies only while the adapter is still empty. Later loads, even with
        // netMessageId set, page normally.
        if (messageAdapter.getItemCount() == 0 && !TextUtils.isEmpty(netMessageId)){
            locateByNetId = true;
            mVisibleCustomMessages = ChatMessageDb.loadMessagesAroundTime(this,tableName,searchMessageTime);
        }else {
            if (locateMode) {
                mVisibleCustomMessages = ChatMessageDb.queryMessagesInTimeRange(activityContext,tableName,unreadMessage.getMessagetime(),oldestTime);
            } else {
                mVisibleCustomMessages = ChatMessageDb.loadMessagesPage(this, tableName, "messagetime", pullRefresh, pullRefresh ? oldestTime : newestTime);
            }
        }
        // Stops the header spinner before the possibly long post-processing below.
        if (mSmartRefreshLayout.isRefreshing()){
            mSmartRefreshLayout.finishRefresh();
        }
        if (mVisibleCustomMessages != null && mVisibleCustomMessages.size() > 0){
            // Worked case: a page spanning times 1000..1900 with oldestTime 5000 and newestTime 0
            // ends with oldestTime 1000 and newestTime 1900. A following older page of 400..900
            // moves only oldestTime, to 400.
            if (Long.parseLong(mVisibleCustomMessages.get(0).getMessagetime()) < Long.parseLong(oldestTime) || TextUtils.equals(oldestTime,"0")){
                oldestTime = mVisibleCustomMessages.get(0).getMessagetime();
            }
            if (Long.parseLong(mVisibleCustomMessages.get(mVisibleCustomMessages.size()-1).getMessagetime()) > Long.parseLong(newestTime)){
                newestTime = mVisibleCustomMessages.get(mVisibleCustomMessages.size()-1).getMessagetime();
            }
            // Queue recalled messages whose re-edit window is still open.
            queueRevocableMessages(mVisibleCustomMessages);
            List<ChatMessage> finalMVisibleCustomMessages = mVisibleCustomMessages;
            // Posted to the UI thread so the list changes after the current layout pass. Messages
            // without a local id get their net id, so later indexOf and replace-by-equality calls
            // can match them.
            mSmartRefreshLayout.post(()->{
                for (ChatMessage chatMessage : finalMVisibleCustomMessages){
                    if (chatMessage.getLocalmessageid() == null){
                        chatMessage.setLocalmessageid(chatMessage.getNetmessageid());
                    }
                }
                // An older page goes through refreshData and a newer one through appendData. In
                // both cases initialLoaded becomes true before scrolling.
                if (pullRefresh){
                    messageAdapter.refreshData(finalMVisibleCustomMessages);
                }else {
                    messageAdapter.appendData(finalMVisibleCustomMessages);
                }
                initialLoaded = true;
                // A probe carrying only the searched id finds the target's index in this page, and
                // the list scrolls so the target sits 400 px below the top.
                if (locateByNetId && !TextUtils.isEmpty(netMessageId)){
                    ChatMessage to = new ChatMessage();
                    to.setLocalmessageid(netMessageId);
                    int i = finalMVisibleCustomMessages.indexOf(to);
                    layoutManager.scrollToPositionWithOffset(i,400);
                }else if (locateMode){
                    int i = finalMVisibleCustomMessages.indexOf(unreadMessage);
                    if (i+1 < finalMVisibleCustomMessages.size()){
                        messageAdapter.setHighlightedMessageId(finalMVisibleCustomMessages.get(i+1).getLocalmessageid());
                    }
                    setLastItemPosition(finalMVisibleCustomMessages.indexOf(unreadMessage));
                    locateMode = false;
                }else {
                    // After an older page the view scrolls to that page's last item, after a newer
                    // one to the adapter's last item. For example, a 20-message older page scrolls
                    // to position 19, and appending 5 to 40 existing items scrolls to position 44.
                    setLastItemPosition((pullRefresh?finalMVisibleCustomMessages.size():messageAdapter.getItemCount()) - 1);
                }

            });
            // Runs until one rain has played. It walks the page from the newest message backwards
            // and counts messages whose type is not 4 in receivedCount. While that count is within
            // unreadCountHint, the first type 1 text whose content selects a theme starts a
            // 5-second rain. With unreadCountHint 3, only the three newest counted messages
            // qualify. receivedCount is not reset between pages.
            if (!emojiRainPlayed) {
                for (int i = mVisibleCustomMessages.size() - 1; i > 0; i--) {
                    ChatMessage message = mVisibleCustomMessages.get(i);
                    AppLogger.error("chatmessage", message.toString());
                    if (message.getMessagetype() != 4){
                        receivedCount = receivedCount+1;
                    }else {
                        continue;
                    }

                    if (!emojiRainPlayed && unreadCountHint >= receivedCount) {
                        if (message.getMessagetype() == 1 && EmojiRainThemes.selectImagesForText(message.getContent())) {
                            mEmojiRain.clear();
                            mEmojiRain.reset();
                            mEmojiRain.prepareRain();
                            mEmojiRain.setImages(EmojiRainThemes.getSelectedImages());
                            mEmojiRain.setPer(2);
                            mEmojiRain.setDuration(5000);
                            mEmojiRain.setDropDuration(4000);
                            mEmojiRain.setDropFrequency(300);
                            mEmojiRain.start();
                            emojiRainPlayed = true;
                        }
                    }
                }
            }
            // Types 13 and 14 hold JSON whose "content" field is itself a JSON string. Each
            // message's sender profile is also loaded asynchronously, and its row is redrawn when
            // the profile arrives.
            for (ChatMessage chatMessage : mVisibleCustomMessages){
                if (chatMessage.getMessagetype() == 13){
                    try {
                        JSONObject jsonObject = new JSONObject(chatMessage.getContent());
                        JSONObject object = new JSONObject(jsonObject.optString("content"));
                        JSONObject extra = object.optJSONObject("ForeignSwapPrivacyList2");
                        // If the privacy list is already inside the message it is parsed locally.
                        // Otherwise it is fetched, merged into the content and written back by
                        // local id, so later loads find it inline.
                        if (extra != null){
                            chatMessage.setForeignSwapPrivacyList2(new Gson().fromJson(extra.toString(),ForeignSwapPrivacyList2.class));
                        }else {
                            MessageSyncHelper.queryPrivacyList(chatMessage.getContent(), new MessageSyncHelper.PrivacyListCallback() {
                                @Override
                                public void onSuccess(ForeignSwapPrivacyList2 foreignList) {
                                    chatMessage.setForeignSwapPrivacyList2(foreignList);
                                    refreshMessageItem(chatMessage);
                                    chatMessage.setContent(MessageSyncHelper.buildPrivacyContent(chatMessage.getContent(),foreignList));
                                    ChatMessageDb.updateMessageByLocalId(activityContext,tableName,chatMessage);
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (chatMessage.getMessagetype() == 14){
                    try {
                        JSONObject jsonObject = new JSONObject(chatMessage.getContent());
                        JSONObject object = new JSONObject(jsonObject.optString("content"));
                        // A type 14 message names a user by cardId. That user's profile, with its
                        // organization attached when cached, becomes the card shown in the row.
                        String cardId = object.optString("cardId");
                        UserInfoCache2.getInstance(this).loadUserAsync(cardId, new CacheLoadListener<UserInfo>() {
                            @Override
                            public void onCacheLoader(UserInfo cacheable) {
                                OrganizationBean organizationBean = OrganizationCache.getInstance(activityContext).get(cacheable.getOrganizationId());
                                if (organizationBean != null) {
                                    cacheable.setOrganizationBean(organizationBean);
                                }
                                chatMessage.setShareCardInfo(cacheable);
                                refreshMessageItem(chatMessage);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AppLogger.error("chatmessage",chatMessage.toString());
                // Any sender's cached organization is attached to the profile before it is set on
                // the message, so rows can show the department.
                UserInfoCache2.getInstance(this).loadUserAsync(chatMessage.getSender(), new CacheLoadListener<UserInfo>() {
                    @Override
                    public void onCacheLoader(UserInfo cacheable) {
                        OrganizationBean organizationBean = OrganizationCache.getInstance(activityContext).get(cacheable.getOrganizationId());
                        if (organizationBean != null) {
                            cacheable.setOrganizationBean(organizationBean);
                        }
                        chatMessage.setSenderInfo(cacheable);
                        refreshMessageItem(chatMessage);
                    }
                });
            }
        }else {
            // An empty page still counts as a finished first load, and it switches off paging in
            // that direction: no older messages disables pull refresh, no newer ones disables load
            // more.
            initialLoaded = true;
            if (pullRefresh) {
                mSmartRefreshLayout.setEnableRefresh(false);
            } else {
                mSmartRefreshLayout.setEnableLoadmore(false);
            }
        }
        // Ends whichever indicator the triggering gesture started, including load more, which the
        // earlier check does not cover.
        if (mSmartRefreshLayout.isRefreshing()){
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isLoading()){
            mSmartRefreshLayout.finishLoadmore();
        }
    }


    /**
     * Wires the footer callbacks and app-panel items. The list scrolls to the bottom when the
     * keyboard shows, or when the emoji or attachment button switches its panel, so the newest
     * messages stay in view.
     */
    public void setupListeners(PanelListener panelListener, ChattingFooterBar.FooterBarListener footerBarListener) {
        mChattingFooter.setOnChattingFooterListener(footerBarListener);
        mChattingFooter.setOnChattingPanelClickListener(panelListener);
        setupFooter();
        KeyboardUtils.register(this, mChattingFooter.panelLayout, new KeyboardUtils.KeyboardStateListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                AppLogger.debugFormat(TAG, "onKeyboardShowing show %b", isShowing);
                if (isShowing) {
                    scrollToBottom();
                }
            }

            @Override
            public void onPrepareShow(boolean isShowing) {
                AppLogger.debugFormat(TAG, "onPrepareShow show %b", isShowing);
            }
        });
        PanelSwitchBinder.bind(mChattingFooter.panelLayout, mChattingFooter.editText, mChattingFooter, new PanelSwitchBinder.SwitchListener() {
            @Override
            public void onClickSwitch(boolean isOpen, View panelView) {
                AppLogger.debug(TAG, " onClickSwitch " + isOpen);
                if (panelView.getId() == mChattingFooter.getChattingEmojiBtn().getId() ||
                        panelView.getId() == mChattingFooter.getChattingAttachBtn().getId()){
                        scrollToBottom();
                }
            }

            @Override
            public void onPrepareSwitch(boolean isOpen) {
                AppLogger.debugFormat(TAG, "onPrepareSwitch show %b", isOpen);

            }

            @Override
            public boolean consumeClick(View clickTarget) {
                return true;
            }
        }, new PanelSwitchBinder.PanelTarget(findViewById(R.id.chatting_bottom_smiley_panel), mChattingFooter.getChattingEmojiBtn()),
                new PanelSwitchBinder.PanelTarget(findViewById(R.id.chatting_bottom_attach_panel), mChattingFooter.getChattingAttachBtn()));
        // Tracks the text before each change so @-mentions can be added and removed as whole
        // tokens. Only chatType 1 uses this.
        mChattingFooter.getChattingFooterBar().addTextWatcher(new TextWatcher() {
                String lastStr = "";
            int lastLength;
            boolean isAllSpace;
            int newLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The previous length, whether the previous text ended in a space, and the
                // previous text itself are needed to tell typing from deleting in onTextChanged.
                lastLength = s.toString().length();
                isAllSpace = s.toString().endsWith(" ");
                lastStr = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newLength = s.length();
                EmotionPanel mSmileyPanel = mChattingFooter.getmSmileyPanel();
                if (mSmileyPanel != null) {
                    // The emoji panel's delete key is enabled only while the input has text; this
                    // runs for every chat type, before the early return.
                    mSmileyPanel.setDeleteEnabled(!TextUtils.isEmpty(s.toString()));
                }

                if (TextUtils.isEmpty(s.toString())||chatType != 1){
                    return;
                }

                // Text that grew and now ends in "@" opens the member picker under request 1003,
                // unless a restored draft suppressed it. onActivityResult then appends the chosen
                // name and a space after the typed "@".
                if (newLength > lastLength && s.toString().trim().endsWith("@") && !atMentionSuppressed) {
                    GroupMemberActivity.start(ChatMessageActivity.this,groupBean,1003);
                }else {
                    atMentionSuppressed = false;
                }
                // A deletion whose previous text ended in a space removes a whole mention. The
                // span from the last "@" to the last space is compared with atMemberNames. For
                // example, "hi @Ann " gives "@Ann"; if "Ann" is a mentioned name, its id and name
                // are removed at the same index and the text becomes "hi ".
                if(newLength < lastLength && isAllSpace){
                    if(lastStr.lastIndexOf(" ")!= -1 && lastStr.lastIndexOf("@")!= -1 ){
                        String sub = lastStr.substring(lastStr.lastIndexOf("@"),lastStr.lastIndexOf(" "));
                        if (atMemberNames.contains(sub.replace("@",""))){
                            int index = atMemberNames.indexOf(sub.replace("@", ""));
                            atMemberIds.remove(index);
                            atMemberNames.remove(index);
                            mChattingFooter.setEditText(lastStr.replace(sub+" ",""));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Items 1 and 0 are always offered, and item 2 is added for every chat type except 4. For
     * chatType 1 in a whitelisted group, the editor's new mode and extra emoji tabs are enabled,
     * and any existing text is set again after the switch.
     */
    private void setupFooter() {
        List<AppPanelControl.Item> items = new ArrayList<>();
        Collections.addAll(items,
                new AppPanelControl.Item(1),
                new AppPanelControl.Item(0)
                );
        if (!isEditable()) {
            items.add(new AppPanelControl.Item(2));
        }
        mChattingFooter.setAppItems(items);
        if (isReadOnly() && groupBean != null && FeatureGate.isWhitelisted(groupBean.getMultiChatID())) {
            mChattingFooter.editText.setUseNewVersion(true);
            mChattingFooter.getmSmileyPanel().setExtraTabsEnabled(true);
            Editable origin = mChattingFooter.editText.getText();
            if (!TextUtils.isEmpty(origin)) {
                mChattingFooter.editText.setText(origin);
            }
        }
    }

    @Override
    public boolean isEditable() {
        if (chatType==4){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean isReadOnly() {
        return chatType==1;
    }
    @Override
    public View.OnLongClickListener getLongClickListener() {
        return messageAdapter != null ? messageAdapter.getLongClickListener() : null;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return messageAdapter != null ? messageAdapter.getClickListener() : null;
    }
    /**
     * Created with the activity instance, before initViews runs. That lets initData call
     * footerBarListener.onSend for an auto-send draft before setupListeners hands the listener to
     * the footer. onDestroy nulls both listeners.
     */
    private FooterBarListener footerBarListener = new FooterBarListener(getActivity());
    private PanelListener panelListener = new PanelListener();
    /**
     * Used only to post PhotoDisposeTask with the photos picked from the gallery or camera.
     */
    private ECHandlerHelper handlerHelper = new ECHandlerHelper();

    @Override
    public ChattingFooter getFooter() {
        return mChattingFooter;
    }

    public Groupbean getGroupBean() {
        return groupBean;
    }

    @Override
    public Activity getActivity2() {
        return this;
    }

    /**
     * Sends each picked photo path as a type 2 message, one per photo; sendMessage replaces the
     * path with ImageInfo JSON. A null or empty list sends nothing.
     */
    public class PhotoDisposeTask implements Runnable {
        List<PhotoInfo> photos;
        public PhotoDisposeTask(List<PhotoInfo> photos) {
            this.photos = photos;
        }
        
        @Override
        public void run() {
            AppLogger.debugFormat(TAG, "ImageDispose run, paths size: %d, thread: %s"
                    , photos == null ? 0 : photos.size(), Thread.currentThread().getName());
            if(photos == null || photos.size() == 0){
                return;
            }
            for (PhotoInfo path : photos){
                sendMessage(path.getPhotoPath(), 2);

            }
        }
    }


    /**
     * Handles taps in the app panel. Gallery, camera and file first ask the presenter whether file
     * sending is denied, and stop if it is.
     */
    private class PanelListener implements AppPanel.OnChattingPanelClickListener {

        @Override
        public boolean onItemClick(View v, int position, int item, String id) {
            // Item 2 shows a fixed notice in a white bubble popup anchored to the tapped item and
            // consumes the tap. Any other item id returns false.
            if (item == 2){
                BondBrokerBubblePopup bondBrokerBubblePopup = new BondBrokerBubblePopup(ChatMessageActivity.this);
                bondBrokerBubblePopup.setAnchorView(v);
                View contentView = bondBrokerBubblePopup.getContentView();
                BubbleCornerView bubbleWrap = (BubbleCornerView) contentView;
                bubbleWrap.setPadding(DensityUtils.dpToPx(10.0F));
                bubbleWrap.setFillColor(Color.WHITE);
                bubbleWrap.setShadowColor(Color.parseColor("#1A323233"));
                bubbleWrap.setStrokeColor(Color.parseColor("#1A323233"));
                bubbleWrap.setStrokeWidth(0.5f);
                bubbleWrap.setBlurMaskWidth(DensityUtils.dpToPx(20.0F));
                TextView market_remarks = contentView.findViewById(R.id.market_remarks);
                market_remarks.setBackgroundColor(Color.WHITE);
                market_remarks.setTextColor(Color.parseColor("#2b2b2b"));
                market_remarks.setText("严禁处理、传输、存储国家秘密");
                bondBrokerBubblePopup.showAtAnchor();
                return true;
            }
            return false;
        }

        @Override
        public void onGalleryClick() {
            if (presenter.showFileSendDenied(getActivity())){
                return;
            }
            // Multi-select of up to 9 images under request 1001. The picked photos come back
            // through galleryCallback.onHanlderSuccess.
            GalleryFinal.openGalleryMuti(1001,9,galleryCallback);
        }

        @Override
        public void onCameraClick() {
            if (presenter.showFileSendDenied(getActivity())){
                return;
            }
            // The camera opens under request 1002 only when requestPermission returns true for
            // camera and storage.
            if (requestPermission(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},1)){
                GalleryFinal.openCamera(1002,galleryCallback);
            }

        }

        @Override
        public boolean onItemAction(int id, int item, String content) {
            return false;
        }

        @Override
        public void onRedPacketClick() {
            // Uses groupBean's id, so this entry works only in chats where groupBean is set; the
            // idle handler offers it only in chatType 1.
            RedPacketUI.LAUNCHER.start(getActivity(),groupBean.getMultiChatID());
        }

        @Override
        public void onFileClick() {
            if (presenter.showFileSendDenied(getActivity())){
                return;
            }
            // The file picker opens only if the storage permission check passes, and reports back
            // under request 1004.
            if (requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1)){
                IDealFileSelectorActivity.LAUNCHER.start(getActivity(), 1004);
            }
        }
    }

    public class FooterBarListener implements ChattingFooterBar.FooterBarListener{

        public FooterBarListener(Activity activity) {

        }

        @Override
        public void onPanelToggle() {
            GalleryFinal.openGallerySingle(2001,GalleryFinal.getHookFunctionConfig(),galleryCallback);
        }

        @Override
        public void onSend() {
            // The limit is 999 characters, or 499 for chatType 4, counted after trimming; length
            // is checked before emptiness. For example, 600 characters are refused in chatType 4
            // but sent in other chats.
            int realLen = 999;
            if (chatType == 4){
                realLen = 499;
            }
            String content = mChattingFooter.getEditText();
            content = content.trim();
            if (content.length() > realLen){
                CustomToast.showAppToast(LanguageHelper.getAppString(R.string.The_message_length_exceeded_limit));
                return;
            }
            if (TextUtils.isEmpty(content)){
                CustomToast.showAppToast(LanguageHelper.getAppString(R.string.blank_message_cannot_be_sent));
                return;
            }
            // Any running rain is cleared before a matching text starts a new one, and the input
            // is emptied before the send so the footer resets at once.
            mEmojiRain.clear();
            mEmojiRain.reset();
            if (EmojiRainThemes.selectImagesForText(content)) {
                ChatMessageActivity.this.mEmojiRain.prepareRain();
                mEmojiRain.setImages(EmojiRainThemes.getSelectedImages());
                mEmojiRain.setPer(2);
                mEmojiRain.setDuration(5000);
                mEmojiRain.setDropDuration(4000);
                mEmojiRain.setDropFrequency(300);
                mEmojiRain.start();
            }
            mChattingFooter.setEditText("");
            sendMessage(content, 1);
        }

        @Override
        public void onTextOutput(String content, int realLen) {
            sendMessage(content,realLen);
        }
    }

    /**
     * Request codes: 1001 (gallery) and 1002 (camera) send photos; 2001 is the single pick that
     * becomes a custom expression through the hook methods.
     */
    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHandlerHookResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> photos) {
            if (requestCode == 1001 || requestCode == 1002){
                closePanels();
                // In chatType 1, a groupBean with type 1 stops the send with the dismissed-group
                // toast.
                if (chatType == 1) {
                    if (groupBean != null && groupBean.getType() == 1) {//解散
                        ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.The_group_dismissed));
                        return;
                    }
                }
                if (handlerHelper != null) {
                    // The photo list is copied before being posted, so the task does not hold the
                    // picker's own list.
                    handlerHelper.postRunnOnThead(new PhotoDisposeTask(new ArrayList<>(photos)));
                }
            }else if (requestCode == 2002){
                if (photos!=null){
                    photos.size();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ChatMessageActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHandlerHookBack(int requestCode, int resultCode, Intent data) {
            // Only a successful 2001 result with data counts. The expression bean from the "data"
            // extra is handed to the footer so it shows in the emoji panel.
            if (requestCode == 2001 && resultCode == Activity.RESULT_OK){
                if (data != null) {
                    CustomToast.showAppToast("添加表情成功");
                    DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean serializableExtra = (DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean) data.getSerializableExtra("data");
                    if (mChattingFooter != null){
                        mChattingFooter.setExpressionBeans(serializableExtra);
                    }
                }
            }
        }

        @Override
        public void onHandlerHook(Activity activity, int requestCode, List<PhotoInfo> photos) {
            // Takes only the first photo of request 2001 and starts compression with the same
            // request code, so the result returns through onHandlerHookBack.
            if (requestCode == 2001 && photos != null && photos.size() > 0){
                String path = photos.get(0).getPhotoPath();
                ResourceCompressActivity.Companion.startForResult(activity,path,2001);
            }
        }
    };

    /**
     * Posted so the panel switch runs after current layout work. switchPanel(0) is the value the
     * back key and photo results use to close panels.
     */
    public void closePanels() {
        if (mChattingFooter != null) {
            mChattingFooter.post(() -> {
                mChattingFooter.switchPanel(0);
            });
        }
    }

    /**
     * One type 3 message is sent per path that exists on disk; missing paths are skipped without
     * notice.
     */
    public void sendFiles(List<String> files){
        File file;
        for (String path : files) {
            file = new File(path);
            if (file.exists())
                sendFile(file);
        }
    }

    /**
     * Runs when scrolling stops. The top banner hides once the unread message's index is at or
     * past the first visible item, and the bottom banner hides and resets when the last item is
     * visible. An unread message not in the adapter gives index -1, so the top banner stays.
     */
    private void updateUnreadVisibility() {
        if (mRecyclerView == null){
            return;
        }
        RecyclerView.LayoutManager layoutManager1 = mRecyclerView.getLayoutManager();
        if (layoutManager1 instanceof LinearLayoutManager) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager)layoutManager1;
            firstVisiblePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = mLinearLayoutManager.findLastVisibleItemPosition();
            if (unreadMessage != null){
                if (messageAdapter.getmData().indexOf(unreadMessage) >= firstVisiblePosition){
                    if (mUnreadTopLL !=  null){
                        mUnreadTopLL.setVisibility(View.GONE);
                    }
                }
            }
            if (lastVisiblePosition == messageAdapter.getItemCount()-1){
                if (unreadBottomCount != 0){
                    unreadBottomCount = 0;
                    mUnreadBottomLL.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. 1003 is the @-member picker and 1004 is the file
        // picker; other codes go straight to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    // For a single member, the id and nickname are recorded at the same index and
                    // the name plus a space is appended after the typed "@". The trailing space is
                    // what lets the text watcher later delete the mention as one token.
                    boolean all = data.getBooleanExtra("all", false);
                    if (!all) {
                        UserInfo userInfo = (UserInfo) data.getSerializableExtra("user");
                        if (userInfo != null) {
                            atMemberIds.add(userInfo.getIdentifier());
                            atMemberNames.add(userInfo.getNickName());
                            mChattingFooter.setEditText(mChattingFooter.getEditText() + userInfo.getNickName() + " ");
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    } else {
                        // "All" records every returned identifier with its cached nickname and
                        // appends a fixed text instead of the names.
                        ArrayList<String> allMember = data.getStringArrayListExtra("allMember");
                        if (allMember != null) {
                            for (String identifier : allMember) {
                                atMemberIds.add(identifier);
                                atMemberNames.add(UserInfoCache2.getInstance(activityContext).getNickName(identifier));
                            }
                        }
                        mChattingFooter.setEditText(mChattingFooter.getEditText()+"所有人");
                    }
                    break;
                case 1004:
                    closePanels();
                    ArrayList<String> selectedFiles = data.getStringArrayListExtra("files");
                    if(selectedFiles != null){
                        sendFiles(selectedFiles);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }
    int receivedCount;
    // Clears the re-edit state of the oldest queued recalled message five minutes after it was sent.
    private void scheduleRevokeCheck() {
        if (pendingRevokeList != null && pendingRevokeList.size() > 0) {
            revokeHandler.removeMessages(1);
            Message message = revokeHandler.obtainMessage();
            ChatMessage chatMessage = pendingRevokeList.get(0);
            message.what = 1;
            message.obj = chatMessage;
            // removeMessages(1) keeps one timer at a time for the head of the list. The delay is
            // the sent time plus 300,000 ms minus now: a message sent 120,000 ms ago waits 180,000
            // ms. A negative delay is treated by Handler as 0, so an expired head fires at once.
            revokeHandler.sendMessageDelayed(message, Long.parseLong(chatMessage.getMessagetime()) + 5 * 60 * 1000 - System.currentTimeMillis());
        }
    }

    @OnClick(value = {R.id.activity_chatmessage_back_img, R.id.activity_chatmessage_right_img, R.id.unread_ll_bottom, R.id.unread_ll_top})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_chatmessage_back_img:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.activity_chatmessage_right_img:
                hideSoftKeyboard();
                // Group details open only when groupBean type is 0, and contact details only once
                // contactInfo has loaded.
                if (chatType == 1){
                    if (groupBean != null&&groupBean.getType() == 0) {
                        GroupInfoUI.launcher.start(this, groupBean);
                    }
                }else if (chatType == 0){
                    if (contactInfo != null){
                        ContactDetailForChatActivity.Launcher.start(activityContext,contactInfo.getIdentifier());
                    }
                }else if (chatType == 4){
                    if (groupHairBean != null){
                        GroupDetailActivity.start(this,groupHairBean);
                    }
                }
                break;
            case R.id.unread_ll_top:
                // If the unread message is already loaded, the message after it is highlighted and
                // the marker is scrolled to the top. Otherwise locate mode loads the range from
                // the marker's time to oldestTime, and loadMessages does the same positioning.
                if (messageAdapter.getmData().contains(unreadMessage)){

                    int position = messageAdapter.getmData().indexOf(unreadMessage);
                    if (position+1 <= messageAdapter.getmData().size()){
                        ChatMessage item = messageAdapter.getItem(position + 1);
                        messageAdapter.setHighlightedMessageId(item != null ? item.getLocalmessageid() : null);
                    }
                    setLastItemPosition(position);
                    if (mUnreadTopLL != null){
                        mUnreadTopLL.setVisibility(View.GONE);
                    }
                }else {
                    locateMode = true;
                    loadMessages();
                }
                break;
            case R.id.unread_ll_bottom:
                scrollToBottom();
                unreadBottomCount = 0;
                mUnreadBottomLL.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    protected boolean pressedTakeKeyboard() {
        return false;
    }
    @Override
    protected int setContentView() {
        // EmojiCompat is set up with bundled fonts and told to replace all emoji before the layout
        // id is returned, so text views in the layout can use it. Failure is only logged.
        EmojiCompat.Config config = new BundledEmojiCompatConfig(getApplicationContext());
        config.setReplaceAll(true);

        config.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onFailed(Throwable throwable) {
                AppLogger.printErrorStackTrace("EmojiCompat", throwable, "EmojiCompat initialization failed", null);
            }

            @Override
            public void onInitialized() {
                AppLogger.info("EmojiCompat", "EmojiCompat initialized");
            }
        });
        EmojiCompat.init(config);

        return R.layout.activity_chat_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //切换动画
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending recall timers are cancelled so handleMessage cannot touch the adapter after
        // destruction. removeAllStickyEvents clears every sticky event on the default bus, not
        // only this screen's.
        revokeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        panelListener = null;
        footerBarListener = null;
    }


    @Override
    public String getConversationId2() {
        return conversationId;
    }

    @Override
    public void OnActionMenuSelected(MenuItem item, int key) {
        // onCreateContextMenu adds each item with the adapter position as its group id. Item ids
        // map to actions: 12 delete, 11 copy text, 6 quote, 13 edit picture, 16 complain, 15
        // forward, 9 add as expression, 14 recall.
        int position = item.getGroupId();
        if (position < 0) {
            return;
        }
        ChatMessage mMsgInfo = messageAdapter.getItem(position);
        if (mMsgInfo == null) {
            return;
        }
        int id = item.getItemId();
        switch (id) {
            case 12:
                deleteMessage(mMsgInfo);
                break;
            case 11:
                // Only type 1 (text) messages are copied; for other types the copy action does
                // nothing.
                if (mMsgInfo.getMessagetype() == 1) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", mMsgInfo.getContent()));
                }
                break;
            case 6:
                quoteMessage(mMsgInfo);
                break;
            case 13:
                // The content is read as ImageInfo, and its remote URL is what the presenter
                // edits.
                String editContent = mMsgInfo.getContent();
                ImageInfo imageInfo = new Gson().fromJson(editContent, ImageInfo.class);
                String imgUrl = imageInfo.getRemoteUrl();
                presenter.editPicture(imgUrl);
                break;
            case 16:
                startActivity(new Intent(this, ComplainActivity.class));
                break;
            case 15:
                if (presenter != null){
                    presenter.forwardMessage(this,mMsgInfo);
                }
                break;
            case 9:
                // Image messages are added as expressions by their remote URL; other types pass
                // their raw content. Unparsable image JSON stops with a failure toast.
                String collageContent = mMsgInfo.getContent();
                if (mMsgInfo.getMessagetype() == 2) {
                    ImageInfo editImageInfo = GsonUtils.fromJson(mMsgInfo.getContent(), ImageInfo.class);
                    if (editImageInfo == null){
                        CustomToast.showAppToast("添加表情失败");
                        return;
                    }
                    collageContent = editImageInfo.getRemoteUrl();
                }
                ExpressionHelper.addCustomExpression(getActivity(),collageContent,(expressionBeansBean -> {
                    CustomToast.showAppToast("添加表情成功");
                    if (mChattingFooter != null){
                        mChattingFooter.setExpressionBeans(expressionBeansBean);
                    }
                }));
                break;
            case 14:
                if (presenter == null) {
                    return;
                }
                // On error code 200, the original content moves into revokeInfo and the content
                // becomes JSON with Chinese and English recall texts. senderoperation becomes 5,
                // and the row is saved and redrawn. Recalled text messages also join
                // pendingRevokeList; a timer starts only when the list was empty, because a
                // running timer reschedules itself for the next entry.
                presenter.revokeMessage(mMsgInfo, (ecError, mecmessage) -> {
                    if (ecError.errorCode == 200){
                        AppLogger.debug(TAG,String.format("revokeMessage from:%s,to:%s,sessionId:%s",mecmessage.getForm(),mecmessage.getTo(),mecmessage.getSessionId()));
                        Map<String,Object> map = new HashMap<>();
                        map.put("content","你撤回了一条消息");
                        map.put("enContent","You recalled a message");
                        if (mMsgInfo.getMessagetype() == 1){
                            ReeditMessageHelper.putReeditTexts(map);
                            if (pendingRevokeList != null && pendingRevokeList.size() > 0){
                                pendingRevokeList.add(mMsgInfo);
                            }else {
                                pendingRevokeList.add(mMsgInfo);
                                scheduleRevokeCheck();
                            }
                        }
                        mMsgInfo.setRevokeInfo(mMsgInfo.getContent());
                        mMsgInfo.setContent(new Gson().toJson(map));
                        mMsgInfo.setSenderoperation(5);
                        DataBaseUtil.updateChatMessageByKey(activityContext,tableName,mMsgInfo);
                        refreshMessage(mMsgInfo);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Puts the sender's nickname (or raw id if no profile is loaded) and the quoted content, then
     * a separator line, in front of whatever is already typed, and switches to the input panel.
     * For example, sender Ann, content "hi" and typed "ok" give "\"Ann:hi\"", the separator, then
     * "ok".
     */
    private void quoteMessage(ChatMessage message) {
        UserInfo senderInfo = message.getSenderInfo();
        String senderName = senderInfo != null ? senderInfo.getNickName() : message.getSender();
        StringBuffer quoted = new StringBuffer().append("\"").append(senderName).append(":")
                .append(message.getContent()).append("\"\n -----------------------------\n")
                .append(mChattingFooter.getEditText());
        mChattingFooter.setEditText(quoted.toString());
        mChattingFooter.switchPanel(1);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the activity. what 1 carries the message whose re-edit time ran out: it is
     * removed from the list, its row is redrawn, and the next head is scheduled.
     */
    Handler revokeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                ChatMessage chatMessage = (ChatMessage) message.obj;
                pendingRevokeList.remove(chatMessage);
                messageAdapter.notifyItemChanged(messageAdapter.getmData().indexOf(chatMessage));
                scheduleRevokeCheck();
            }
        }
    };
    /**
     * Ordered queue of recalled messages still inside the re-edit period. Only the head has a
     * timer, and entries leave the list when their timer fires.
     */
    private List<ChatMessage> pendingRevokeList = new ArrayList<>();
    private String searchMessageTime;

    /**
     * Filtered messages are inserted at the front of the list, ahead of anything recalled earlier
     * in this session, and the head's timer is started again.
     */
    private void queueRevocableMessages(List<ChatMessage> messages) {
        List<ChatMessage> chatMessages = ReeditMessageHelper.filterReeditMessages(messages);
        if (chatMessages != null && chatMessages.size() > 0){
            pendingRevokeList.addAll(0,chatMessages);
            scheduleRevokeCheck();
        }
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Row views carry a ChattingViewTag with their adapter position; views without one get no
        // menu.
        ChattingViewTag tag = (ChattingViewTag) v.getTag();
        if(tag == null)return;
        int mPosition = tag.position;
        if (mPosition < 0) {
            return;
        }
        ChatMessage mMsgInfo = messageAdapter.getItem(mPosition);
        if (mMsgInfo == null) {
            return;
        }
        BaseChattingRow.isSelfSender(mMsgInfo.getSender());
        // A row renderer can build the whole menu itself by returning true. Otherwise delete and
        // complain are added, plus quote for text messages, each with the position as group id for
        // OnActionMenuSelected.
        if(messageAdapter.getRenderer(mPosition).buildContextMenu(menu, v, mMsgInfo, this)) return;
        menu.add(mPosition, 12, 12,
                LanguageHelper.getAppString(R.string.app_delete));

        menu.add(mPosition, 16, 16,
                LanguageHelper.getAppString(R.string.app_complain));
        if (mMsgInfo.getMessagetype() == 1){
            menu.add(mPosition, 6, 16,
                    LanguageHelper.getAppString(R.string.app_quote));
        }

    }



    @Override
    public void openContextMenu(View anchor) {
        ChattingViewTag tag = (ChattingViewTag) anchor.getTag();
        if (tag == null) {
            return;
        }
        // Rows whose tag has no detail get no popup; otherwise the shared helper is anchored to
        // the view and shown.
        if (tag.detail == null) {
            return;
        }
        if (menuPopHelper == null) {
            menuPopHelper = new ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.GRID);
        }
        menuPopHelper.setAnchorView(anchor);
        menuPopHelper.registerListenerForView(anchor, this, this);
        menuPopHelper.show();
    }


    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    /**
     * realLen is the message type: 1 text, 2 image path, 3 file JSON, or whatever onTextOutput
     * passes. The method is synchronized, so calls from the photo task and from UI callbacks build
     * and hand off one message at a time. A dissolved group, or a chatType 4 chat with no members,
     * stops the send before anything is built.
     */
    private synchronized void sendMessage(String content,int realLen) {
        if (chatType == 1){
            if (groupBean.getType() == 1){
                //解散
                ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.The_group_dismissed));
                return;
            }
        }else if (chatType == 4){
            int size = GroupDataUtil2.countMembers(activityContext, groupHairBean.getGroupHairID());
            if (size <= 0) {
                DialogUtils.showSingleContentDialog(activityContext,getString(R.string.add_members_hint),LanguageHelper.getAppString(R.string.Apply1),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return;
            }
        }
        long startCall = System.currentTimeMillis();
        ChatMessage msg = new ChatMessage();
        // The message starts with a generated local id and an empty net id, so equality lookups in
        // refreshMessage can match it before the server assigns an id.
        msg.setLocalmessageid("" + IdGenerator.getInstance().nextId());
        msg.setLocalconversationID(conversationId);
        msg.setNetmessageid("");
        msg.setMessagetype(realLen);
        msg.setSenderoperation(1);
        msg.setContent(content);
        msg.setMessagetime("" + startCall);
        // The current @-mention ids are stored on every message; group chats also get them as an
        // array through setAtMember.
        msg.setUsersToAttract(JsonDraftHelper.putIdentifiers("", atMemberIds));
        msg.setUniversalinfo("");
        if (chatType == 0) {
            // contactInfo loads asynchronously for jump type 1, so until it arrives the receiver
            // comes from the last field of the conversation key.
            if (contactInfo != null) {
                msg.setReceiver(contactInfo.getIdentifier());
                msg.setRecriverInfo(contactInfo);
            } else {
                msg.setReceiver(AesUtil.getLastField(conversationId));
            }
        }else if (chatType == 1 || chatType == 5){
            msg.setReceiver(groupBean.getMultiChatID());
            msg.setGroupbean(groupBean);
            msg.setAtMember(getAtMemberIds());
        }else if (chatType == 4){
            msg.setReceiver(groupHairBean.getGroupHairID());
            msg.setGroupHairBean(groupHairBean);
        }
        // For images the file path is swapped for serialized ImageInfo; if parseImageInfo returns
        // null, the raw path stays as the content.
        if (realLen == 2){
            ImageInfo imageInfo = FileSizeUtils.parseImageInfo(content);
            if (imageInfo != null){
                String toJson = new Gson().toJson(imageInfo);
                msg.setContent(toJson);
            }
        }else if (realLen == 3){
            FileBean fileBean = new Gson().fromJson(msg.getContent(), FileBean.class);
            if (fileBean != null){
                String fileName = fileBean.getFileName();
                msg.setParam1(fileName);
            }
        }
        // Sender fields are filled last, and the message goes to the presenter's resend path,
        // which reports back through updateMessage, showMessage or showMessageFailure.
        msg.setSenderInfo(selfInfo);
        msg.setSender(MyApplication.getInstance().getAccount());
        presenter.resendMessage(activityContext, msg);
    }

    public String[] getAtMemberIds() {
        // Copies the ids in order, so index i matches atMemberNames at the same index.
        String[] atMembers = new String[atMemberIds.size()];
        atMemberIds.toArray(atMembers);
        return atMembers;
    }

    private UserInfo selfInfo;

    /**
     * Messages for other conversations are ignored. The rest are marked receiveroperation 2 and
     * written back. A known message is replaced in place; a new one is appended only after the
     * first load, with a scroll if the user was at the bottom, or a count in the bottom banner
     * otherwise. The conversation row and emoji rain are then updated.
     */
    private void handleChatMessageUpdate(ChatMessage msg) {
        AppLogger.debug("testrl", "updateChatMessage msg-->"+msg.toString());
        String rightTable = DataBaseUtil.getChatMessageTable(msg.getLocalconversationID());
        if (!TextUtils.equals(tableName,rightTable)) {
            return;
        }
        msg.setReceiveroperation(2);
        DataBaseUtil.updateChatMessageByKey(this, DataBaseUtil.getChatMessageTable(msg.getLocalconversationID()),msg);
        if (messageAdapter.getmData()!=null) {
            int pos = messageAdapter.getmData().indexOf(msg);
            if (pos >= 0) {
                messageAdapter.getmData().set(pos, msg);
                messageAdapter.notifyItemChanged(pos);
            } else {
                if (!initialLoaded){
                    return;
                }
                // At the bottom means the last item is visible: with 30 items and last visible
                // position 29, the new message is appended and the list scrolls to it.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                boolean isBottom = ((messageAdapter.getItemCount() - 1) == lastPosition);
                messageAdapter.addData(msg);
                if (isBottom){
                    scrollToBottom();
                }else {
                    if (lastVisiblePosition < messageAdapter.getItemCount()-1) {
                        // The bottom banner is used only when the list's hideState is 0, and it
                        // hides the top banner so only one banner shows.
                        if (mRecyclerView != null && mRecyclerView.hideState == 0){
                            unreadBottomCount++;
                            mUnreadBottomLL.setVisibility(View.VISIBLE);
                            mUnreadBottomTv.setText(String.format("%s条新消息", unreadBottomCount));
                            if (mUnreadTopLL.getVisibility() == View.VISIBLE) {
                                mUnreadTopLL.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else {
            messageAdapter.addData(msg);
            messageAdapter.notifyItemChanged(messageAdapter.getItemCount()-1);
        }
        boolean needUpdateMessage = true;
        // For chatType 5, a type 4 message updates the conversation row only if its JSON has
        // operateType. Content that fails to parse keeps the default of updating.
        if (chatType == 5 && msg.getMessagetype() == 4){

            String content = msg.getContent();
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("operateType")){
                    needUpdateMessage = true;
                }else {
                    needUpdateMessage = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (needUpdateMessage) {
            // The open conversation is marked read: unread and mention flags are cleared, state
            // becomes 2, and the message and its time become the last operation. A list refresh is
            // then scheduled for it.
            ConversationBean conversation = DataBaseUtil.getConversation(this, msg.getLocalconversationID());
            if (conversation != null) {
                conversation.setClearUnreadCount();
                conversation.setSomeoneAttractMe(0);
                conversation.setState(2);
                conversation.setChatMessage(msg);
                conversation.setLastOperationTime(Long.parseLong(msg.getMessagetime()));
                DataBaseUtil.saveConversation(this, conversation);
                ConversationRefreshNotifier.getInstance().scheduleRefresh(msg.getLocalconversationID(), new RefreshConversation(1, conversation));
            }
        }
        // A matching text starts the rain; a non-matching message from the current account only
        // clears any rain that is running.
        if (msg.getMessagetype() == 1 && EmojiRainThemes.selectImagesForText(msg.getContent())) {
            mEmojiRain.clear();
            mEmojiRain.reset();
            mEmojiRain.prepareRain();
            mEmojiRain.setImages(EmojiRainThemes.getSelectedImages());
            mEmojiRain.setPer(2);
            mEmojiRain.setDuration(5000);
            mEmojiRain.setDropDuration(4000);
            mEmojiRain.setDropFrequency(300);
            mEmojiRain.start();
        }else if (TextUtils.equals(msg.getSender(),MyApplication.getInstance().getAccount())){
            mEmojiRain.clear();
            mEmojiRain.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatMessage(ChatMessage msg) {
        handleChatMessageUpdate(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChatMessageList(EventMessage msg) {
        // Branches on the event type number: a batch of messages, a pair of conversation keys, an
        // unread total for the back label, a group id whose announcement is refreshed, and a new
        // expression.
        if (msg.getType() == 262161){
            List<ChatMessage> chatMessages = (List<ChatMessage>) msg.getData();
            if (chatMessages != null && chatMessages.size() > 0){
                for (ChatMessage chatMessage : chatMessages){
                    handleChatMessageUpdate(chatMessage);
                }
            }
        }else if (msg != null && msg.getType() == 327703){
            List<String> list = (List<String>) msg.getData();
            String conversation = list.get(0);
            String conversation2 = list.get(1);
            // If either key in the pair is this conversation, the screen closes and reopens on the
            // first key from the top activity, with jump type 1.
            if (TextUtils.equals(conversation,conversationId) || TextUtils.equals(conversation2,conversationId)){
                finish();
                startChatById(ActivityTracker.getTopActivity(),conversation,1);
            }
        }else if (131073 == msg.getType()){
            // The back label shows the total unread count only outside chatType 1, the same rule
            // refreshTitle follows.
            if (chatType != 1) {
                Object data = msg.getData();
                if (data instanceof Integer) {
                    if ((Integer) data > 0) {
                        mBackView.setText("消息(" + data + ")");
                    } else {
                        mBackView.setText("消息");
                    }
                }
            }
            AppPagePresenter.refreshLogoCornerNumber(getActivity());

        }else if (msg.getType() == 327730){
            CharSequence key= (CharSequence) msg.getData();
            if (groupBean != null && TextUtils.equals(key,groupBean.getMultiChatID())){
                if (mAnnounceMTS != null){
                    mAnnounceMTS.refreshAnnouncements();
                }
            }
        }else if (msg.getType() == 327733){
            Object data = msg.getData();
            if (data instanceof DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean) {
                if (mChattingFooter != null) {
                    mChattingFooter.setExpressionBeans((DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean) data);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup group) {
        Groupbean groupbean = group.getGroupbean();

        if (groupbean != null){
            int type = group.getType();
            AppLogger.debug("yun", "change groupName-->"+group.toString());
            String rightTable = DataBaseUtil.getChatMessageTable(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getUserInfo().getIdentifier(),groupbean.getMultiChatID()));
            if (TextUtils.equals(tableName,rightTable)) {
                int memberCount = DataBaseUtil.getGroupMemberCount(activityContext, groupbean.getMultiChatID());
                if (type == 33) {
                    groupBean = groupbean;
                    mGroupNameTv.setText(groupbean.getMultiChatName());
                    mGroupNumTv.setText("("+memberCount+")");
                }else if (type == 34) {
                    groupBean = groupbean;
                    mGroupNameTv.setText(groupbean.getMultiChatName());
                    mGroupNumTv.setText("(" + memberCount + ")");
                    updateFooterBar();
                } else if (type == 35) {
                    groupBean = groupbean;
                    mGroupNameTv.setText(groupbean.getMultiChatName());
                    mGroupNumTv.setText("(" + memberCount + ")");

                }else if (type == 70) {
                    groupBean = groupbean;
                    updateFooterBar();
                }else if (type == 71) {
                    groupBean = groupbean;
                    updateFooterBar();
                }
            }
        }
        GroupHairBean groupHairBean = group.getGroupHairBean();
        if (groupHairBean != null){
            String rightTable = DataBaseUtil.getChatMessageTable(AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getUserInfo().getIdentifier(),groupHairBean.getGroupHairID()));
            if (TextUtils.equals(tableName,rightTable)){
                int size = GroupDataUtil2.countMembers(activityContext, this.groupHairBean.getGroupHairID());
                this.groupHairBean = groupHairBean;
                mGroupNameTv.setText(groupHairBean.getGroupHairName());
                mGroupNumTv.setText("("+size +")");

            }
        }
    }

    private void updateFooterBar() {
        //恢复聊天
        if (chatType == 1 && groupBean != null){
            ChattingFooterBar chattingFooterBar = mChattingFooter.getChattingFooterBar();
            if (chattingFooterBar != null){
                if (groupBean.getType() == 1){
                    chattingFooterBar.showMask("无法在已解散的群聊中发送消息",true,false);
                }else if (!GroupDataUtil.isRelatedToGroup(this, groupBean.getMultiChatID())) {
                    //不在群

                    chattingFooterBar.showMask("无法在已退出的群聊中发送消息",true,false);
                } else if (groupBean.isWordsProhibited()){
                    RelationshipBean relationshipBean = GroupDataUtil.getRelationship(this, groupBean.getMultiChatID());
                    if (relationshipBean != null && relationshipBean.getRelationShip() == 101) {
                        //全员禁言
                        chattingFooterBar.showMask("全员禁言中",true,true);
                    }
                }else {
                    // When none of those hold, a visible mask is removed and the send buttons are
                    // set from whether text is present.
                    if (chattingFooterBar.maskView.getVisibility() == View.VISIBLE){
                        chattingFooterBar.showMask("",false,true);
                        String content = chattingFooterBar.getEditText();
                        chattingFooterBar.updateButtons(!TextUtils.isEmpty(content));
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(RefreshConversation conversation) {
        String rightTable = DataBaseUtil.getChatMessageTable(conversation.getConversationBean().getLocalconversationID());
        ConversationBean conversationBean = conversation.getConversationBean();
        if (TextUtils.equals(tableName,rightTable)){
            if (conversation.getType() == 3){
                conversationClosed = true;
            }else {
                unreadCountHint = unreadCountHint+1;
                receivedCount = receivedCount+1;
                conversation.getType();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(MessageEvent msg) {
        if (msg != null && msg.code == 10005){
            if (messageAdapter != null && messageAdapter.getmData() != null){
                UserInfo nickname = (UserInfo) msg.message;
                if (nickname == null){
                    return;
                }
                String account = nickname.getIdentifier();
                for (ChatMessage chatMessage : messageAdapter.getmData()){
                    if (chatMessage.getSender().equals(account)){
                        chatMessage.setSenderInfo(nickname);
                        refreshMessageItem(chatMessage);
                    }
                }
            }
        }

    }
    @Override
    protected void onStop() {
        MessageNotifyCenter.getInstance().recycle();
        if (mChattingFooter != null) {
            mChattingFooter.clearEditFocus();
            String draft = mChattingFooter.getEditText().trim();
            saveDraft(conversationId, draft);
            if (cacheBean == null) {
                cacheBean = new CacheBean();
                cacheBean.setCacheId(String.format("%s%s",getConversationId2(),"_%^$@#@**"));
            }
            if (messageAdapter.getmData() != null && messageAdapter.getmData().size() > 0){
                int index = messageAdapter.getItemCount() - 1;
                ChatMessage chatMessage = messageAdapter.getmData().get(index);
                cacheBean.updateChatLastMessage(chatMessage);
            }
            CacheHelper.saveCacheBean(activityContext,cacheBean);
        }
        super.onStop();
    }

    boolean conversationClosed;
    /**
     * With no conversation row, one is created only for a non-empty draft. An existing row gets
     * its last message refreshed and the draft and @ list saved. On a successful save a
     * RefreshConversation event is posted, with the group bean attached for chatType 1 or 4.
     */
    private void saveDraft(String conversationId,String draft) {
        if (conversationClosed){
            //删除这条会话后不进行操作
            return;
        }
        String otherPartID;
        boolean saved = false;
        ConversationBean conversation = DataBaseUtil.getConversation(ChatMessageActivity.this, conversationId);
        if(conversation == null){
            if (!TextUtils.isEmpty(draft)) {
                conversation = new ConversationBean();
                conversation.setUniversalInfo("");
                conversation.setLocalconversationID(conversationId);
                otherPartID = AesUtil.getLastField(conversationId);
                conversation.setOtherPartID(otherPartID);
                conversation.setConversationType(chatType);
                conversation.setLastOperationTime(System.currentTimeMillis());
                conversation.setOwner(MyApplication.getInstance().getAccount());

                conversation.setDraft(JsonDraftHelper.putDraft(conversation.getDraft(), draft));//保存草稿

                // putDraft and putAtList both edit the same draft JSON string, so the text and the
                // mention ids are kept side by side.
                conversation.setDraft(JsonDraftHelper.putAtList(conversation.getDraft(), atMemberIds));//保存草稿
                saved = DataBaseUtil.updateConversation(ChatMessageActivity.this, conversation);
                if (saved){
                    if (chatType == 1){
                        conversation.setGroupbean(groupBean);
                    }else if (chatType == 4){
                        conversation.setGroupHairBean(groupHairBean);
                    }
                    EventBus.getDefault().post(new RefreshConversation(1,conversation));
                }
            }
        }else {
            conversation.setUniversalInfo("");
            conversation.setConversationType(chatType);
            conversation.setState(2);
            conversation.setOwner(MyApplication.getInstance().getAccount());
            if (messageAdapter != null && messageAdapter.getItemCount() > 0) {
                int index = messageAdapter.getItemCount() - 1;
                ChatMessage chatMessage = messageAdapter.getmData().get(index);
                // For chatType 0 and 1 the last message comes from MultiSendingManager's latest
                // plain message instead of the adapter's last item.
                if (chatType == 0||chatType == 1) {
                    chatMessage = MultiSendingManager.findLatestPlainMessage(chatMessage.getLocalconversationID());
                }
                boolean needUpdateMessage = true;
                if (chatType == 5 && chatMessage.getMessagetype() == 4){
                    String content = chatMessage.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.has("operateType")){
                            needUpdateMessage = true;
                        }else {
                            needUpdateMessage = false;
                        }
                    } catch (Exception e) {
                    }
                }else if (chatMessage.getMessagetype() == 4){
                    // A type 4 notice whose content holds the fixed send-failure text does not
                    // replace the conversation's last message.
                    String content = chatMessage.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.optString("content").contains("包含敏感词，发送失败")){
                            needUpdateMessage = false;
                        }else {
                            needUpdateMessage = true;
                        }
                    } catch (Exception e) {
                    }
                }
                if (needUpdateMessage){
                    conversation.setChatMessage(chatMessage);
                }
            } else {
                conversation.setChatMessage(null);
            }
            // The draft is saved even when empty, so a cleared input also clears the stored draft.
            conversation.setDraft(JsonDraftHelper.putDraft(conversation.getDraft(), draft));//保存草稿
            conversation.setDraft(JsonDraftHelper.putAtList(conversation.getDraft(), atMemberIds));//保存草稿
            saved = DataBaseUtil.saveConversation(ChatMessageActivity.this, conversation);
            if (saved){
                if (chatType == 1){

                    conversation.setGroupbean(groupBean);
                }else if (chatType == 4){
                    conversation.setGroupHairBean(groupHairBean);
                }
                EventBus.getDefault().post(new RefreshConversation(1,conversation));
            }

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen returns with text in the input, the input panel is reopened after 500
        // ms.
        if (mChattingFooter != null && !TextUtils.isEmpty(mChattingFooter.getEditText())) {
            mChattingFooter.postDelayed(() -> {
                mChattingFooter.switchPanel(1);
            }, 500);
        }
    }



    private void initData() {
        // Reads the search extras first. Load more is on only for search jumps, because ordinary
        // opens start at the newest messages and page older. Jump type 2 builds the key and an md5
        // table name from the contact. Jump type 1 decodes the chat type from the key and starts
        // async contact or group loads. Jump types 3 and 4 set only chatType here.
        Intent intent = getIntent();
        selfInfo = MyApplication.getInstance().getUserInfo();
        netMessageId = getIntent().getStringExtra("netMessageId");
        searchKey = getIntent().getStringExtra("searchKey");
        searchMessageTime = getIntent().getStringExtra("searchMessageTime");
        if (TextUtils.isEmpty(netMessageId)){
            mSmartRefreshLayout.setEnableLoadmore(false);
        }else {
            mSmartRefreshLayout.setEnableLoadmore(true);
        }
        if (intent != null) {
            jumpType = intent.getIntExtra("jump_type", -1);
            switch (jumpType) {
                case 2:
                    contactInfo = (UserInfo) intent.getSerializableExtra("contact_info");
                    conversationId = AesUtil.buildPrivateConversationKeyForUser(
                            MyApplication.getInstance().getUserInfo().getIdentifier(),
                            contactInfo.getIdentifier()
                    );
                    chatType = 0;
                    tableName = "chatmessage_" + MiscUtils.md5(conversationId);
                    break;
                case 4:
                    chatType = 4;
                    break;
                case 3:
                    chatType = 1;
                    break;
                case 1:
                    conversationId = intent.getStringExtra("loaclConversationId");
                    tableName = DataBaseUtil.getChatMessageTable(conversationId);
                    this.chatType = AesUtil.getConversationType(conversationId);
                    unreadCountHint = intent.getIntExtra("unread_message_count", 0);
                    String lastField = AesUtil.getLastField(conversationId);
                    //会话消息里来的情况
                    if (chatType == 0) {
                        String contactId = AesUtil.getLastField(conversationId);
                        // Only the contact load calls refreshTitle on arrival. The group loads
                        // just assign their bean, and refreshTitle is run later by updateGroupInfo
                        // events or the member fetch.
                        UserInfoCache2.getInstance(activityContext).loadUserAsync(contactId, new CacheLoadListener<UserInfo>() {
                            @Override
                            public void onCacheLoader(UserInfo cacheable) {
                                contactInfo = cacheable;
                                OrganizationBean organizationBean = OrganizationCache.getInstance(activityContext).get(contactInfo.getOrganizationId());
                                if (organizationBean != null) {
                                    contactInfo.setOrganizationBean(organizationBean);
                                }
                                refreshTitle();
                            }
                        });

                    } else if (chatType == 1 || chatType == 5) {
                        String groupId = AesUtil.getLastField(conversationId);
                        GroupCache.getInstance(activityContext).loadGroupOrFetch(groupId, new CacheLoadListener<Groupbean>() {
                            @Override
                            public void onCacheLoader(Groupbean cacheable) {
                                groupBean = cacheable;
                            }
                        });
                    } else if (chatType == 4) {
                        String groupId = AesUtil.getLastField(conversationId);
                        GroupHairCache.getInstance(activityContext).getGroup(groupId, new CacheLoadListener<GroupHairBean>() {
                            @Override
                            public void onCacheLoader(GroupHairBean cacheable) {
                                groupHairBean = cacheable;
                            }
                        });
                    }
                    break;

            }
            AppLogger.debug("chatMessage","tableName-->"+tableName);
        }
        cacheBean = CacheHelper.findCacheBean(activityContext,String.format("%s%s",getConversationId2(),"_%^$@#@**"));
        if (cacheBean != null){
            String unReadId = cacheBean.parsUnReadId();
            if (!TextUtils.isEmpty(unReadId)){
                // A cached unread id shows the top banner only when unreadCountHint is 10 or more.
                // For example, 12 shows the banner with 12 and marks that id as unreadMessage; 9
                // shows nothing.
                if (unreadCountHint>=10){
                    mUnreadTopLL.setVisibility(View.VISIBLE);
                    mUnreadTopTv.setText(String.format("%d条新消息",unreadCountHint));
                    unreadMessage = new ChatMessage();
                    unreadMessage.setLocalmessageid(unReadId);
                }
            }



        }
        refreshTitle();
        // The table is ensured the first time it is seen in the in-memory StringCache. The local
        // count is then read, and a non-zero count makes the first load page older from now.
        if (!StringCache.getInstance(activityContext).contains(tableName)){
            DatabaseManager.getInstance(this).ensureTable(conversationId);
            StringCache.getInstance(activityContext).putToMemory(tableName, tableName);
            localMessageCount = DataBaseUtil.getChatMessageCount(this, tableName);
        }else {
            localMessageCount = DataBaseUtil.getChatMessageCount(this, tableName);
        }
        // Existing local messages make the first load page older from now; an empty table leaves
        // pullRefresh false.
        if (localMessageCount > 0) {
            pullRefresh = true;

        }
        ConversationBean conversationBean = DataBaseUtil.getConversation(activityContext, conversationId);
        if (conversationBean != null) {
            //草稿
            String draft = JsonDraftHelper.getDraft(conversationBean.getDraft());
            if (!TextUtils.isEmpty(draft)){
                // The suppress flag is set first so restored text ending in "@" does not open the
                // member picker. An autoSend flag of "true" sends the draft at once through
                // onSend, which trims, checks and clears it. Otherwise the text is restored after
                // 300 ms and the input panel opens at 400 ms.
                atMentionSuppressed = true;
                String autoSend = JsonDraftHelper.getJsonString("autoSend", conversationBean.getDraft());
                if (Objects.equals("true",autoSend)){
                    mChattingFooter.editText.setText(draft);
                    footerBarListener.onSend();
                }else {
                    mChattingFooter.setEditText(draft, false, 300L);
                    mChattingFooter.postDelayed(()-> {
                        mChattingFooter.switchPanel(1);
                    }, 400);
                }
            }
            // The stored @ list replaces atMemberIds, and names are rebuilt from cached nicknames
            // in the same order, so the two lists stay parallel. A null list becomes empty.
            List<String> atList = JsonDraftHelper.getAtList(conversationBean.getDraft());
            atMemberIds = atList;
            if (atList == null){
                atMemberIds = new ArrayList<>();
            }else {
                for (String identifier : atList){
                    atMemberNames.add(UserInfoCache2.getInstance(activityContext).getNickName(identifier));
                }
            }
            setting = ConversationSettingDao.findSetting(activityContext, conversationBean.getLocalconversationID());
        }
        loadMessages();
    }

    private void refreshTitle() {
        // Skipped before views are bound or while finishing. Otherwise it sets the header for the
        // chat type, marks an unread conversation row as read, and updates the back label and
        // footer mask.
        if (mGroupNumTv == null || isFinishing()) {
            return;
        }
        if (chatType == 1 || chatType == 4) {
            mGroupNumTv.setVisibility(View.VISIBLE);
            mGroupNameTv.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
            mRoleImg.setVisibility(View.GONE);
            mDeptTv.setVisibility(View.GONE);
            if (groupBean == null && groupHairBean == null) {
                mGroupNameTv.setText("");
                mGroupNumTv.setText("");
            } else {
                if (chatType == 1) {
                    // A local member count of 1 or less is not shown; the presenter is asked to
                    // load members, and showGroupMembers then sets both the name and the count.
                    int memberNumber = DataBaseUtil.getGroupMemberCount(activityContext,groupBean.getMultiChatID());
                    if (groupBean.isDoubleGroup()){
                        mDoubleGroupImg.setVisibility(View.VISIBLE);
                    }else {
                        mDoubleGroupImg.setVisibility(View.GONE);
                    }
                    if (memberNumber>1){
                        mGroupNameTv.setText(groupBean.getMultiChatName());
                        mGroupNumTv.setText(String.format("(%s)",memberNumber));
                    }else {
                        presenter.loadGroupMembers();
                    }
                } else if (chatType == 4) {
                    mGroupNameTv.setText(groupHairBean.getGroupHairName());
                    mGroupSubTitle.setText(getString(R.string.broadcast_groups));
                    mGroupSubTitle.setVisibility(View.VISIBLE);
                    int size = GroupDataUtil2.countMembers(activityContext, groupHairBean.getGroupHairID());
                    if (size >= 0) {
                        mGroupNumTv.setText(String.format("(%s)", size));
                    }
                }
            }
        } else if (chatType == 0) {
            mTitleTv.setVisibility(View.VISIBLE);
            mGroupNumTv.setVisibility(View.GONE);
            mGroupNameTv.setVisibility(View.GONE);
            if (contactInfo != null){
                // The footer and right icon are hidden for three fixed contact identifiers, so
                // those chats show no input and no detail link.
                if (TextUtils.equals(contactInfo.getIdentifier(), "iDeal_fx_sassistant-2-cmfx") || TextUtils.equals(contactInfo.getIdentifier(), "iDeal_ComStar-2-cmrmb") || TextUtils.equals(contactInfo.getIdentifier(), "iDeal_ComStar-2-cmfx")){
                    mRightIcon.setVisibility(View.GONE);
                    mChattingFooter.setVisibility(View.GONE);
                }
            }
            if (contactInfo != null) {
                if (TextUtils.equals(contactInfo.getIdentifier(), "iDeal_fx_sassistant-2-cmfx") || TextUtils.equals(contactInfo.getIdentifier(), "iDeal_ComStar-2-cmrmb") || TextUtils.equals(contactInfo.getIdentifier(), "iDeal_ComStar-2-cmfx")){
                    mRightIcon.setVisibility(View.GONE);
                    mChattingFooter.setVisibility(View.GONE);
                }
                mTitleTv.setText(contactInfo.getNickName());
                mRoleImg.setVisibility(View.VISIBLE);
                mDeptTv.setVisibility(View.VISIBLE);
                OrganizationBean organizationBean = contactInfo.getOrganizationBean();
                if (organizationBean != null) {
                    mDeptTv.setVisibility(View.VISIBLE);
                    mDeptTv.setText(organizationBean.getNameAddAt());
                } else {
                    mDeptTv.setText("");
                }
                int role = contactInfo.getRole();
                // Roles 1 to 3 each pick a badge image; any other role leaves the image as it is.
                switch (role) {
                    case 3:
                        mRoleImg.setImageResource(R.mipmap.icon_normal_v);
                        break;
                    case 2:
                        mRoleImg.setImageResource(R.mipmap.icon_big_v);
                        break;
                    case 1:
                        mRoleImg.setImageResource(R.mipmap.icon_small_v);
                        break;
                }
            } else {
                mTitleTv.setText("");
                mRoleImg.setVisibility(View.GONE);
            }
        } else if (chatType == 5) {
            mGroupNumTv.setVisibility(View.GONE);
            mGroupNameTv.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
            mRightIcon.setVisibility(View.GONE);
            mRoleImg.setVisibility(View.GONE);
            mDeptTv.setVisibility(View.GONE);
            if (groupBean != null){
                mGroupNameTv.setText(groupBean.getMultiChatName());
            }else {
                mGroupNameTv.setText("");
            }
        }

        ConversationBean conversationBean = DataBaseUtil.getConversation(activityContext, conversationId);
        // A row in state 1 has unread messages. Its count, at least 1, becomes unreadCountHint;
        // for example, 0 unread gives 1. The row is then marked read (state 2), counters are reset
        // and the conversation list is told to refresh.
        if (conversationBean != null && conversationBean.getState() == 1) {
            if (conversationBean.getState() == 1) {
                int unreadCount = conversationBean.getUnreadCount();
                if (unreadCount <= 0) {
                    unreadCount = 1;
                }
                unreadCountHint = unreadCount;
            }
            conversationBean.setState(2);
            conversationBean.setClearUnreadCount();
            UnreadCounter.resetCount(conversationBean.getLocalconversationID());
            conversationBean.setSomeoneAttractMe(0);
            DataBaseUtil.saveConversation(activityContext, conversationBean);
            EventBus.getDefault().post(new RefreshConversation(1, conversationBean));
        }
        int totalUnreadCount = ConversationDao.getTotalUnreadCount(this);
        if (chatType == 1) {
            mBackView.setText("消息");
        }else {

            if (totalUnreadCount > 0){
                mBackView.setText(String.format("消息(%s)",totalUnreadCount));
            }else {
                mBackView.setText("消息");
            }
        }

        updateFooterBar();
    }


    @Override
    public ChatMessagePresenter createPresenter() {
        return new ChatMessagePresenter();
    }

    @Override
    public void showMessage(ChatMessage msgInfo) {
        AppLogger.debug("testrl", "onSuccess msg-->"+msgInfo.toString());
        refreshMessage(msgInfo);
        atMemberIds.clear();
        atMemberNames.clear();
    }

    @Override
    public void updateMessage(ChatMessage msgInfo) {
        AppLogger.debug("testrl", "onSendingMsg msg-->"+msgInfo.toString());
        localMessageCount = DataBaseUtil.getChatMessageCount(this, tableName);
        refreshMessage(msgInfo);
        scrollToBottom();
    }

    @Override
    public void setLastItemPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public synchronized void showMessageFailure(ChatMessage chatMessage,String error1) {
        AppLogger.debug("testrl", "onFailerrorMsg-->"+ error1+"\nmsg-->"+chatMessage.toString());
        String code = null;
        if (!TextUtils.isEmpty(error1) && error1.contains("-->errmsg--》")){
            String[] split = error1.split("-->errmsg--》");
            if (split != null && split.length >= 1){
                code = split[0];
            }
            if (TextUtils.equals(code,"580011")){
                CustomToast.showAppToast("发送内容存在敏感词");
            }
        }
        ChatMessageActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                atMemberIds.clear();
                atMemberNames.clear();
                refreshMessage(chatMessage);
            }
        });

    }
    public void scrollToBottom() {
        if (mRecyclerView != null) {
            // Scheduled through the custom RecyclerView instead of scrolling at once, so it can
            // run after pending panel or keyboard changes.
            mRecyclerView.scheduleScrollToBottom();
        }
    }

    /**
     * Posted to the UI thread. A message equal to one in the list replaces it in place with
     * payload 1; any other message is appended to the end.
     */
    public void refreshMessage(ChatMessage msg) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (messageAdapter.getmData() != null) {
                        int pos = messageAdapter.getmData().indexOf(msg);
                        AppLogger.debug("testrl", "refreshChatMessage pos-- >"+pos+"\n content-->"+msg.getContent());
                        if (pos >= 0) {
                            messageAdapter.getmData().set(pos, msg);
                            messageAdapter.notifyItemChanged(pos, 1);
                        } else {
                            messageAdapter.addData(msg);
                        }
                    } else {
                        messageAdapter.addData(msg);
                    }
                }
            });
        }
    }

    /**
     * The list entry is replaced at once, but the redraw is posted to the UI thread. Messages not
     * in the list are ignored.
     */
    public synchronized void refreshMessageItem(ChatMessage chatMessage){
        if (messageAdapter != null && messageAdapter.getmData() != null){
            int index = messageAdapter.getmData().indexOf(chatMessage);
            if (index >= 0){
                messageAdapter.getmData().set(index,chatMessage);
                if (mSmartRefreshLayout != null){
                    mSmartRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            messageAdapter.notifyItemChanged(index,1);
                        }
                    });
                }

            }
        }
    }
    @Override
    public void showError(String error) {
        AppLogger.debug("chatMessage", error);
    }


    @Override
    public String getReceiverId() {
        return searchKey;
    }

    @Override
    public List<ChatMessage> getMessages() {
        return messageAdapter != null?messageAdapter.getData():null;
    }

    @Override
    public BaseQuickAdapter<?,?> getAdapter2() {
        return messageAdapter;
    }

    /**
     * Asks for confirmation. On confirm, a message whose local id exists in the table is taken out
     * of the adapter list and the whole list redrawn. Type 15 messages get no success toast.
     */
    public void deleteMessage(ChatMessage message) {
        final ChatMessage finalMessage = message;
        ChoiceDialog messageDialog = new ChoiceDialog(activityContext) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        dismiss();
                        break;
                    case R.id.btn_right:
                        dismiss();
                        if (finalMessage != null) {
                            if (DataBaseUtil.hasChatMessage(activityContext, tableName, finalMessage.getLocalmessageid())) {
                                messageAdapter.getmData().remove(finalMessage);
                                messageAdapter.notifyDataSetChanged();
                                if (finalMessage.getMessagetype() != 15) {
                                    Toast.makeText(activityContext, LanguageHelper.getAppString(R.string.Message_deletion_success), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(activityContext, LanguageHelper.getAppString(R.string.Message_deletion_failed), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        messageDialog.setMessageText(LanguageHelper.getAppString(R.string.Delete_this_message));
        messageDialog.setLeftButtonText(LanguageHelper.getAppString(R.string.Cancel));
        messageDialog.setRightButtonText(LanguageHelper.getAppString(R.string.Sure));
        messageDialog.setTitleText("");
        messageDialog.show();
    }

    /**
     * Resends a message by type. Types 1 and 11 get their receiver or group attached. Types 2, 3,
     * 14 and 15 are first marked senderoperation 2 and redrawn. Type 6 gets broadcast info and
     * type 5 its forward bean. Other types do nothing.
     */
    public void openMessage(ChatMessage messageInfo) {
        int msgtype = messageInfo.getMessagetype();
        AppLogger.debug("Chatmessage_photo", messageInfo.toString());
            String content = messageInfo.getContent();
           if (msgtype == 1 || msgtype == 11) {
                if (chatType == 0) {
                    messageInfo.setRecriverInfo(contactInfo);
                    presenter.sendMessage(activityContext, messageInfo);
                } else {
                    if (chatType == 4){
                        messageInfo.setGroupHairBean(groupHairBean);
                    }else {
                        messageInfo.setGroupbean(groupBean);
                    }
                    presenter.sendMessage(activityContext, messageInfo);
                }
            }else if (msgtype == 2) {
                messageInfo.setSenderoperation(2);
                refreshMessage(messageInfo);
                ImageInfo imageInfo = new Gson().fromJson(content, ImageInfo.class);
                messageInfo.setPictureOrigin(true);
                presenter.sendMessage(activityContext, messageInfo);
            }else if (msgtype == 6) {
                messageInfo.setBroadcastInfo(MessageTransUtil.parseBroadcastInfo(messageInfo.getContent()));
                presenter.sendMessage(activityContext,messageInfo);
            } else if (msgtype == 5) {
                // 转发
                TransmitBean transmitBean = new Gson().fromJson(messageInfo.getContent(), TransmitBean.class);
                messageInfo.setTransmitBean(transmitBean);
                presenter.sendMessage(activityContext, messageInfo);
            }else if (msgtype == 3){
                messageInfo.setSenderoperation(2);
                refreshMessage(messageInfo);
                presenter.sendMessage(activityContext,messageInfo);
            }else if (msgtype == 14){
                messageInfo.setSenderoperation(2);
                refreshMessage(messageInfo);
                presenter.sendMessage(activityContext,messageInfo);

            }else if (msgtype == 15){
                // A bond snapshot with no snapshot id goes through BondBrokerDataManager with the
                // receiver's login name, or an empty name if no profile is found; otherwise it
                // goes to the presenter like other types.
                messageInfo.setSenderoperation(2);
                refreshMessage(messageInfo);
                BondSnapShotDetail detail = GsonUtils.fromJson(messageInfo.getContent(), BondSnapShotDetail.class);
                if (detail != null && TextUtils.isEmpty(detail.getSnapshotId())){
                    UserInfo recriveUserInfo = contactInfo;
                    if (recriveUserInfo == null) {
                        recriveUserInfo = UserInfoCache2.getInstance(this).getUser(messageInfo.getReceiver());
                    }
                    BondBrokerDataManager.getInstance().sendBondSnapshot(activityContext, messageInfo,recriveUserInfo!=null?recriveUserInfo.getLoginname():"");
                    return;
                }
                presenter.sendMessage(activityContext, messageInfo);
            }

    }

    @Override
    public String getChatName() {
        return netMessageId;
    }


    @Override
    public void showGroupMembers(NewGroupMemberResponse body) {
        if (body != null){
            if (mGroupNumTv != null){
                mGroupNumTv.post(new Runnable() {
                    @Override
                    public void run() {
                        List<NewGroupMemberResponse.MemberInfo> memberInfos = body.getMemberInfos();
                        mGroupNameTv.setText(groupBean.getMultiChatName());
                        mGroupNumTv.setText(String.format("(%s)",memberInfos.size()));
                        updateGroupMembers(memberInfos);
                    }
                });
            }
        }
    }

    @Override
    public Map<String, Object> getGroupParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getAccount());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType()+"");
        params.put("groupId", groupBean.getMultiChatID());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("deviceNo", "android");
        return params;
    }

    /**
     * Set from the intent for jump type 2 and loaded asynchronously for jump type 1 private chats,
     * so it can still be null when sending or opening details.
     */
    private UserInfo contactInfo;
}
