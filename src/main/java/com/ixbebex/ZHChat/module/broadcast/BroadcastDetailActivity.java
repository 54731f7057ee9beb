/*
 * Shows one broadcast in detail: a header with title, body (plain text or HTML in a WebView),
 * sender, time and attachment count, followed by a two-column grid of attachments. initViews picks
 * the source from the broadcast_type extra: 241 reads a serialized object, 242 parses the content
 * string and refreshes it from the server, and 243 queries the message id taken from an
 * "&"-separated string. It then parses the JSON attachment list, builds the header and installs
 * BroadcastFileAdapter with the header as its first item. A server reply in loadBroadcast either
 * switches to the invalid view when status is "0" or rebinds the header on the main thread through
 * bindData. A revoke event for the same message id clears the broadcast and shows a dialog that
 * closes the screen, and onDestroy tears down the WebView and the EventBus registration.
 */
package com.ixbebex.ZHChat.module.broadcast;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixbebex.ZHChat.adapter.BroadcastFileAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.SharePopup;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.QueryBroadCastInfoNew;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.TabLayoutUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class BroadcastDetailActivity extends BaseActivity {

    @BindView(R.id.broad_invalid_parent)
    View mBroadInvalidParent;

    @BindView(R.id.broadcast_detail_parent)
    View mParentView;

    @BindView(R.id.broadcast_detail_rv)
    RecyclerView mRecyclerView;



    private BroadcastFileAdapter mFileAdapter;


    /**
     * The broadcast being shown; replaced by server results in loadBroadcast and set to null when
     * a revoke for its message id arrives.
     */
    BroadcastInfo mBroadcastInfo;


    Context mContext;

    /**
     * Header views are found by createHeaderView rather than bound by ButterKnife, because they
     * live in the header layout given to the adapter; they stay null until it runs.
     */
    private View     mPreviewImg;
    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mIconView;
    private ImageView mRoleView;
    private TextView mNameView;
    private TextView mDeptView;
    private TextView mTimeView;
    private View     mFileParent;
    private TextView mFileView;
    private TextView mDownloadAllView;
    private WebView  mContentWebView;

    /**
     * Source of the broadcast, from the broadcast_type extra or 241 when absent. Type 243 also
     * shows the preview image and disables forwarding in the share popup.
     */
    private int broadcastType;

    @Override
    protected int setContentView() {
        return R.layout.activity_broadcast_detail;
    }

    /**
     * Fetches the broadcast by message id; an empty id does nothing. With no broadcast yet, only a
     * reply with code 0 is parsed, otherwise MessageSyncHelper merges the reply into the current
     * one. A null result keeps the previous broadcast, and errors are ignored, leaving the screen
     * as it was.
     */
    final void loadBroadcast(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        MessageSyncHelper.queryBroadcastInfo(messageId, new MessageSyncHelper.BroadcastInfoCallback() {
            @Override
            public void onSuccess(QueryBroadCastInfoNew qbcin) {
                BroadcastInfo broadcastInfo = null;
                if(mBroadcastInfo == null){
                    if(qbcin != null && qbcin.getCode() == 0){
                        broadcastInfo= qbcin.parseBroadInfo();
                    }
                }else{
                    broadcastInfo = MessageSyncHelper.mergeBroadcastInfo(BroadcastDetailActivity.this, mBroadcastInfo, qbcin);
                }
                if(broadcastInfo != null){
                    mBroadcastInfo = broadcastInfo;
                }
                if(mBroadcastInfo != null && "0".equals(mBroadcastInfo.getStatus())){   //status==0，广播失效
                    // UI changes are posted to a view so they run on the main thread; if the views
                    // are not bound nothing is shown.
                    if(mBroadInvalidParent != null && mParentView != null) {
                        mBroadInvalidParent.post(() -> {
                            mBroadInvalidParent.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            setTitleBar(new TitleBarConfigBuilder().setTitle("iDeal广播").builder());
                        });
                    }
                }else{
                    if(mParentView != null) {
                        mParentView.post(()->bindData());
                    }
                }
            }

            @Override
            public void onError(String errInfo) {
            }
        });
    }

    /**
     * Fills the header from mBroadcastInfo and can run more than once, from createHeaderView and
     * again after a server reply, so the content views and the attachment area are shown or hidden
     * explicitly on each call. Sender details come from senderInfo or, when it is missing, from an
     * async cache lookup. Role 1 shows the small badge, 2 the big badge and 3 the normal badge;
     * any other value hides it, and the department is "@" plus the organisation name or empty.
     */
    private void bindData() {
        if(mBroadcastInfo != null) {
            AppLogger.error("broadcastinfo",mBroadcastInfo.getParam1());
            mTitleView.setText(mBroadcastInfo.getTitle());
            // A non-empty imUEditor value is treated as HTML and rendered in the WebView instead
            // of the text view.
            if (TextUtils.isEmpty(mBroadcastInfo.getImUEditor())) {
                mContentView.setVisibility(View.VISIBLE);
                mContentWebView.setVisibility(View.GONE);
                mContentView.setText(mBroadcastInfo.getContent());
            } else {
                mContentView.setVisibility(View.GONE);
                mContentWebView.setVisibility(View.VISIBLE);
                TabLayoutUtils.loadHtml(mContext,mContentWebView, mBroadcastInfo.getImUEditor());
            }
            mTimeView.setText(DateUtils.formatTime(mBroadcastInfo.getTime()));

            UserInfo userInfo = mBroadcastInfo.getSenderInfo();
            final String userId = mBroadcastInfo.getSender();
            if (userInfo == null) {
                // The callback updates views only when a profile came back; the profile is not
                // stored on the broadcast, so a later bindData looks it up again.
                UserInfoCache2.getInstance(mContext).loadUserAsync(userId, new CacheLoadListener<UserInfo>() {
                    @Override
                    public void onCacheLoader(UserInfo userInfo) {
                        if (null != userInfo) {
                            OrganizationBean organizationBean = OrganizationCache.getInstance(mContext).get(userInfo.getOrganizationId());
                            mNameView.setText(userInfo.getNickName());
                            ImageLoadHelper.loadImageRoundedCorners(mContext, userInfo.getAvatar(), mIconView);
                            int role = userInfo.getRole();
                            switch (role) {
                                case 3:
                                    mRoleView.setVisibility(View.VISIBLE);
                                    mRoleView.setImageResource(R.mipmap.icon_normal_v);
                                    break;
                                case 1:
                                    mRoleView.setVisibility(View.VISIBLE);
                                    mRoleView.setImageResource(R.mipmap.icon_small_v);
                                    break;
                                case 2:
                                    mRoleView.setVisibility(View.VISIBLE);
                                    mRoleView.setImageResource(R.mipmap.icon_big_v);
                                    break;
                                default:
                                    mRoleView.setVisibility(View.GONE);
                                    break;
                            }
                            if (null != organizationBean && !TextUtils.isEmpty(organizationBean.getName())) {
                                mDeptView.setText(String.format("@%s", organizationBean.getName()));
                            } else {
                                mDeptView.setText("");
                            }
                        }
                    }
                });

            } else {
                mNameView.setText(userInfo.getNickName());
                ImageLoadHelper.loadImageRoundedCorners(mContext, userInfo.getAvatar(), mIconView);
                int role = userInfo.getRole();
                switch (role) {
                    case 1:
                        mRoleView.setVisibility(View.VISIBLE);
                        mRoleView.setImageResource(R.mipmap.icon_small_v);
                        break;
                    case 2:
                        mRoleView.setVisibility(View.VISIBLE);
                        mRoleView.setImageResource(R.mipmap.icon_big_v);
                        break;
                    case 3:
                        mRoleView.setVisibility(View.VISIBLE);
                        mRoleView.setImageResource(R.mipmap.icon_normal_v);
                        break;
                    default:
                        mRoleView.setVisibility(View.GONE);
                        break;
                }
                OrganizationBean organizationBean = OrganizationCache.getInstance(mContext).get(userInfo.getOrganizationId());
                if (null != organizationBean && !TextUtils.isEmpty(organizationBean.getName())) {
                    mDeptView.setText(String.format("@%s", organizationBean.getName()));
                } else {
                    mDeptView.setText("");
                }
            }
        }

        if(mBroadcastInfo!=null){
            List<BroadcastInfo.FileListEntity> fileListEntities = mBroadcastInfo.getFileListEntities();
            // Attachment count is appended to the label in parentheses, e.g. 3 entries add "(3)";
            // the adapter gets the same list so the grid matches the count.
            if (fileListEntities != null && fileListEntities.size() > 0) {
                mFileParent.setVisibility(View.VISIBLE);
                mFileView.setText("附件" + "(" + fileListEntities.size() + ")");
                if (mFileAdapter != null) {
                    mFileAdapter.setData(fileListEntities);
                    mFileAdapter.notifyDataSetChanged();
                }
            } else {
                mFileParent.setVisibility(View.GONE);
            }
        }else{
            mFileParent.setVisibility(View.GONE);
        }

        // Long-pressing the title or text copies it to the clipboard; returning false leaves the
        // press unconsumed, so the selectable text view can still handle it.
        mTitleView.setOnLongClickListener(view -> {
            DeviceUtils.copyToClipboard(getActivity(), mTitleView.getText().toString());
            return false;
        });

        mContentView.setOnLongClickListener(view -> {
            DeviceUtils.copyToClipboard(getActivity(), mContentView.getText().toString());
            return false;
        });

        // Download-all sets the adapter's downloading flag once and redraws the first item after
        // the header, at position getHeaderCount(); taps while the flag is set do nothing.
        mDownloadAllView.setOnClickListener(v->{
            if(mFileAdapter != null){
                boolean downloading = mFileAdapter.isDownloading();
                if(!downloading){
                    mFileAdapter.setDownloading(true);
                    mFileAdapter.notifyItemChanged(mFileAdapter.getHeaderCount());
                }
            }
        });
    }

    /**
     * Inflates the header without a parent and keeps references to its views, then underlines the
     * download-all label and makes the title and text selectable. It calls bindData last, so the
     * header is filled before the adapter shows it.
     */
    private View createHeaderView(){
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_broadcast_detail_head, null);
        mPreviewImg = headerView.findViewById(R.id.preview_img);
        mTitleView = headerView.findViewById(R.id.broadcast_detail_title);
        mContentView = headerView.findViewById(R.id.broadcast_detail_content);
        mIconView = headerView.findViewById(R.id.broadcast_detail_icon);
        mRoleView = headerView.findViewById(R.id.broadcast_detail_role);
        mNameView = headerView.findViewById(R.id.broadcast_detail_name);
        mDeptView = headerView.findViewById(R.id.broadcast_detail_dept);
        mTimeView = headerView.findViewById(R.id.broadcast_detail_time);

        mFileParent = headerView.findViewById(R.id.board_detail_file_parent);
        mFileView = headerView.findViewById(R.id.broadcast_detail_file);
        mDownloadAllView = headerView.findViewById(R.id.broadcast_all_download);
        mDownloadAllView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDownloadAllView.getPaint().setAntiAlias(true);
        mContentWebView = headerView.findViewById(R.id.broadcast_detail_content_web);
        mTitleView.setTextIsSelectable(true);
        mContentView.setTextIsSelectable(true);
        if (broadcastType == 243) {
            mPreviewImg.setVisibility(View.VISIBLE);
        }

        bindData();
        return headerView;
    }

    /**
     * Reacts only to a revoke whose message id equals that of the shown broadcast: the broadcast
     * is cleared and a non-cancelable dialog appears whose only button closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void boardRevokeNotify(MessageEvent event) {
        if (event.code == MessageEvent.BOARD_REVOKE_NOTIFY && event.message instanceof BroadcastInfo) {
            BroadcastInfo receiveInfo = (BroadcastInfo) event.message;
            if (mBroadcastInfo != null && TextUtils.equals(receiveInfo.getMessageId(), mBroadcastInfo.getMessageId())) {
                mBroadcastInfo = null;
                new AlertDialog.Builder(this).
                        setMessage("该广播已失效").
                        setPositiveButton(R.string.ok, (dialog, which) -> finish()).
                        setCancelable(false).
                        show();
            }
        }
    }

    @Override
    protected void initViews() {
        setTitle("iDeal广播");
        this.mContext = this;
        EventBus.getDefault().register(this.mContext);
        Intent intent = getIntent();
        if(intent != null){
            broadcastType = intent.getIntExtra("broadcast_type", 241);
        }else{
            broadcastType = 241;
        }
        // The more button opens a share popup; forwarding is enabled for every type except 243,
        // and menu actions go to BroadcastDetailActivityMenuListener.
        setTitleBar(new TitleBarConfigBuilder().setTitle("iDeal广播").setRightImgRes(R.mipmap.ic_more_vert_green).setRightClick(anchor -> {
            SharePopup sharePopup = new SharePopup(this, false, true);
            sharePopup.show(mParentView);
            sharePopup.setListener(new BroadcastDetailActivityMenuListener(this));
            sharePopup.setForwardEnabled(broadcastType != 243);
        }).builder());
        // Type 241 takes the serialized broadcast as is and makes no server call.
        if (broadcastType == 241 && intent != null) {
            mBroadcastInfo = (BroadcastInfo) intent.getSerializableExtra("broadcast");
        }else if(broadcastType == 242){
            String msg = intent.getStringExtra("content");
            // The content string is parsed into a broadcast, which is then refreshed from the
            // server by its message id.
            mBroadcastInfo = MessageTransUtil.parseBroadcastInfo(msg);
            if(mBroadcastInfo != null){
                loadBroadcast(mBroadcastInfo.getMessageId());
            }
        } else if(broadcastType == 243){
            // "&"-separated content; the second field is the message id
            String content = intent.getStringExtra("content");
            // E.g. "a&ID&b" splits into three fields and ID is queried; fewer than three fields
            // loads nothing.
            String[] split = content.split("&");
            if(split.length >= 3){
                loadBroadcast(split[1]);
            }
        }

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        // the header spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Position 0 is the header; every attachment takes one of the two columns.
                if (i == 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // Attachments arrive as a JSON array string, and each element becomes a FileListEntity. An
        // empty string still stores an empty list, so the adapter and bindData get a list rather
        // than null from this step.
        if(mBroadcastInfo != null) {
            String filelist = mBroadcastInfo.getFilelist();
            List<BroadcastInfo.FileListEntity> list = new ArrayList<>();
            if(!TextUtils.isEmpty(filelist)){
                Gson gson = new Gson();
                JsonArray jsonArray = new JsonParser().parse(filelist).getAsJsonArray();
                for (JsonElement jsonElement: jsonArray) {
                    BroadcastInfo.FileListEntity entity = gson.fromJson(jsonElement, BroadcastInfo.FileListEntity.class);
                    list.add(entity);
                }
            }
            mBroadcastInfo.setFileListEntities(list);
        }

        View headerView = createHeaderView();
        // With no broadcast known yet, the adapter starts with an empty list and bindData fills it
        // once a reply arrives.
        mFileAdapter = new BroadcastFileAdapter(mBroadcastInfo==null?new ArrayList<>():mBroadcastInfo.getFileListEntities(), mRecyclerView);
        mFileAdapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(mFileAdapter);
        mFileAdapter.setOnFileActionListener(new BroadcastFileAdapter.OnFileActionListener() {
            @Override
            public void onDownloadClick(int position, BroadcastInfo.FileListEntity entity) {

            }

            @Override
            public void onItemClick(int position, BroadcastInfo.FileListEntity entity) {
                // Tapping an attachment opens FileDownLoadActivity with its path, name and entry
                // type 1.
                FileDownLoadActivity.launchWithEntryType(mContext, entity.getFilePath(), entity.getFileName(), 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed through TabLayoutUtils, and the EventBus registration made in
        // initViews is removed.
        super.onDestroy();
        TabLayoutUtils.destroyWebView(mContentWebView);
        EventBus.getDefault().unregister(this);
    }
}
