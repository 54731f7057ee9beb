/*
 * Shows one broadcast in detail and takes it from arguments in one of three forms: a serialized
 * BroadcastInfo, a content string to parse, or an "&"-separated string that carries only an id.
 * initViews resolves the arguments, lays out a two-column grid with a full-width header, parses
 * the attachment JSON and starts loadBroadcast. loadBroadcast merges or parses the server reply
 * into broadcastInfo, then posts bindDetails to fill the header, or switches to the invalid view.
 * The share menu, the EventBus revoke handler and the menu listener all read or replace the same
 * broadcastInfo field. The EventBus registration made in initViews is undone in onDestroyView.
 */
package com.ixbebex.ZHChat.module.broadcast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.NoGridLayoutManager;
import com.ixbebex.ZHChat.commonview.SharePopup;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.QueryBroadCastInfoNew;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.TabLayoutUtils;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.BroadcastDao;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class BroadcastDetailFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> {


    @BindView(R.id.preview_img) View previewImg;
    @BindView(R.id.broadcast_detail_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.broadcast_detail_parent)
    View mParentView;
    @BindView(R.id.broad_invalid_parent)
    View mBroadInvalidParent;

    /**
     * The header views from here down to downloadText stay null until createHeaderView inflates
     * the header layout.
     */
    private TextView titleText;

    private TextView contentText;

    private WebView contentWebView;

    private ImageView iconImage;

    private ImageView roleImage;

    private TextView nameText;

    private TextView deptText;

    private TextView timeText;

    private View fileParentView;

    private TextView fileText;

    private TextView downloadText;

    /**
     * This holds the host activity captured in initViews. bindDetails casts it to Activity to
     * check whether it is finishing, and the menu listener uses it as the context for forwarding.
     */
    Context context2;

    /**
     * The broadcast currently on screen. A load result replaces it, a matching revoke event sets
     * it to null, and the menu listener reads it to refresh or forward.
     */
    BroadcastInfo broadcastInfo;

    private BroadcastFileAdapter fileAdapter;
    /**
     * 241 means a serialized BroadcastInfo, 242 means a content string parsed by MessageTransUtil,
     * and 243 means a string that starts with "0002&"; newInstance sets the value.
     */
    private int broadcastType;

    @Override
    protected void initViews() {
        super.initViews();
        setupTitleBar("");

        context2 = getActivity();
        // Registers for MessageEvent delivery to boardRevokeNotify. onDestroyView unregisters
        // again, so each view lifetime pairs one register with one unregister.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Missing arguments or a missing key count as 241, so a bundle without "broadcast" ends
        // with broadcastInfo null and nothing is loaded.
        broadcastType = bundle != null ? bundle.getInt("broadcast_type", 241) : 241;
        if (broadcastType == 241) {
            if (bundle != null) {
                broadcastInfo = (BroadcastInfo) bundle.getSerializable("broadcast");
                if (broadcastInfo != null) {
                    loadBroadcast(broadcastInfo.getMessageId());
                }
            }
        } else if (broadcastType == 242) {
            if (bundle != null) {
                broadcastInfo = MessageTransUtil.parseBroadcastInfo(bundle.getString("content", ""));
                if (broadcastInfo != null) {
                    loadBroadcast(broadcastInfo.getMessageId());
                }
            }
        } else if (broadcastType == 243) {
            if (bundle != null) {
                String content = bundle.getString("content", "");
                // Only the id is taken from the string. For example, "0002&abc&x" splits into
                // three parts and loads "abc"; broadcastInfo stays null until that load succeeds.
                String[] arr = content.split("&");
                if (arr.length >= 3) {
                    loadBroadcast(arr[1]);
                }
            }
        }

        NoGridLayoutManager layoutManager = new NoGridLayoutManager(context2, 2);
        layoutManager.setCanVerticalScroll(true);
        // Position 0 is the header added by setHeaderView, so it takes both spans. Every file item
        // takes one span, which gives two files per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        if (broadcastInfo != null) {
            String filelist = broadcastInfo.getFilelist();
            List<BroadcastInfo.FileListEntity> fileListEntityList = new ArrayList<>();
            // A JSON parse failure is caught and keeps any entries already added, so the list may
            // be partial. A non-null list is always stored, so the adapter never receives null
            // from here.
            if (!TextUtils.isEmpty(filelist)) {
                try {
                    Gson gson = new Gson();
                    JsonArray jsonArray = new JsonParser().parse(filelist).getAsJsonArray();
                    for (JsonElement jsonElement : jsonArray) {
                        BroadcastInfo.FileListEntity fileListEntity = gson.fromJson(jsonElement, BroadcastInfo.FileListEntity.class);
                        fileListEntityList.add(fileListEntity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            broadcastInfo.setFileListEntities(fileListEntityList);
        }

        // createHeaderView calls bindDetails before fileAdapter exists, which is why bindDetails
        // checks fileAdapter for null.
        View view = createHeaderView();
        fileAdapter = new BroadcastFileAdapter(broadcastInfo == null ? new ArrayList<>() : broadcastInfo.getFileListEntities(), mRecyclerView);
        fileAdapter.setHeaderView(view);

        mRecyclerView.setAdapter(fileAdapter);

        fileAdapter.setOnFileActionListener(new BroadcastFileAdapter.OnFileActionListener() {
            @Override
            public void onItemClick(int position, BroadcastInfo.FileListEntity entity) {
                // Tapping a file opens the download screen for that file's path and name with
                // entry type 1.
                FileDownLoadActivity.launchWithEntryType(context2, entity.getFilePath(), entity.getFileName(), 1);
            }

            @Override
            public void onDownloadClick(int position, BroadcastInfo.FileListEntity entity) {

            }
        });
    }

    /**
     * Runs asynchronously, and an empty id returns without a request. The menu listener calls it
     * to refresh, so it is package-private.
     */
    final void loadBroadcast(String id) {
        if (TextUtils.isEmpty(id)) return;
        MessageSyncHelper.queryBroadcastInfo(id, new MessageSyncHelper.BroadcastInfoCallback() {
            @Override
            public void onSuccess(QueryBroadCastInfoNew qc) {
                BroadcastInfo info = null;
                // With no current broadcast, the reply is parsed only when its code is 0.
                // Otherwise the reply is merged into the existing object.
                if (broadcastInfo == null) {
                    if (qc != null && qc.getCode() == 0) {
                        info = qc.parseBroadInfo();
                    } else {
                        info = null;
                    }
                } else {
                    info = MessageSyncHelper.mergeBroadcastInfo(getActivity(), broadcastInfo, qc);
                }
                // A null result keeps the previous broadcast, so a failed parse does not blank the
                // screen.
                if (info != null) broadcastInfo = info;
                // 失效广播：显示失效提示并隐藏列表
                if (broadcastInfo != null && "0".equals(broadcastInfo.getStatus())) {
                    // These bound views are nulled when the view is unbound, so a reply that
                    // arrives late skips the UI work.
                    if (mBroadInvalidParent != null && mParentView != null)
                        mBroadInvalidParent.post(() -> {
                            mBroadInvalidParent.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            setTitleBar(new TitleBarConfigBuilder()
                                    .setTitle(broadcastInfo.getBroadcastingName())
                                    .builder());
                        });
                    return;
                }
                // 更新标题和详情
                if (mParentView != null) {
                    if (broadcastInfo != null) {
                        // For example, a source of "1" with the name "Daily" gives the title
                        // "Daily". An empty result falls back to the generic notification string.
                        String title = "1".equals(broadcastInfo.getBroadcastingSource()) ? broadcastInfo.getBroadcastingName() : broadcastInfo.getTitle();//1广播名称   0广播主题
                        if (TextUtils.isEmpty(title)) {
                            title = getString(R.string.ytx_radio_notify);
                        }
                        setupTitleBar(title);
                        // Cached sender info that belongs to someone other than the sender is
                        // dropped, so bindDetails reloads the sender by id.
                        if (broadcastInfo.getSenderInfo() != null && !TextUtils.equals(broadcastInfo.getSender(), broadcastInfo.getSenderInfo().getIdentifier())) {
                            broadcastInfo.setSenderInfo(null);
                        }
                    }
                    mParentView.post(() -> bindDetails());
                }
                // 本地已有相同广播时更新保存并发送通知
                if (broadcastType == 241 && broadcastInfo != null) {
                    BroadcastInfo dbInfo = BroadcastDao.getBroadcast(getActivity(), broadcastInfo.getMessageId());
                    if (dbInfo != null && dbInfo.equals(broadcastInfo)) {
                        BroadcastDao.saveBroadcast(getActivity(), broadcastInfo);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.BOARD_REFRESH_NOTIFY, broadcastInfo));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * This runs once synchronously while the header is built and again, posted, after each
     * successful load. Each run sets the click listeners again.
     */
    private void bindDetails() {
        // context2 must be an Activity, because it is cast here.
        if (context2 == null ||
                ((Activity) context2).isDestroyed() ||
                ((Activity) context2).isFinishing()) {
            return;
        }

        if (broadcastInfo != null) {
            titleText.setText(TextUtils.isEmpty(broadcastInfo.getTitle()) ? getString(R.string.ytx_radio_notify) : broadcastInfo.getTitle());
            // A non-empty imUEditor value is shown as web content. Otherwise the plain content
            // text is shown and the web view is hidden.
            if (TextUtils.isEmpty(broadcastInfo.getImUEditor())) {
                contentText.setVisibility(View.VISIBLE);
                contentWebView.setVisibility(View.GONE);
                contentText.setText(broadcastInfo.getContent());
            } else {
                contentText.setVisibility(View.GONE);
                contentWebView.setVisibility(View.VISIBLE);
                TabLayoutUtils.loadWebContent(context2, contentWebView, broadcastInfo.getImUEditor());
            }

            // getTime must be a numeric millisecond string. A parse failure leaves the time text
            // unchanged.
            try {
                timeText.setText(DateUtils.formatTime(Long.parseLong(broadcastInfo.getTime()), DateUtils.DATE_FORMAT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserInfo senderInfoEntity = broadcastInfo.getSenderInfo();
            String senderId = broadcastInfo.getSender();
            // Without sender info, the sender is loaded asynchronously by id. A null user leaves
            // the name, avatar and department as they were.
            if (senderInfoEntity == null) {
                UserInfoCache2.getInstance(context2).loadUserAsync(senderId, userInfo -> {
                    if (userInfo != null) {
                        OrganizationBean roleInfo = OrganizationCache.getInstance(context2).getOrganizationChecked(true, userInfo.getOrganizationId());
                        nameText.setText(userInfo.getNickName());
                        ImageLoadHelper.loadImageRoundedCorners(context2, userInfo.getAvatar(), iconImage);
                        BadgeUtils.showVerifiedBadge(context2, userInfo.getRole(), roleImage);
                        if (roleInfo != null && !TextUtils.isEmpty(roleInfo.getName())) {
                            // For example, the organization "Finance" shows as "@Finance". A
                            // missing organization or an empty name clears the text.
                            deptText.setText(String.format("@%s", roleInfo.getName()));
                        } else {
                            deptText.setText("");
                        }
                    }
                });
            } else {
                nameText.setText(senderInfoEntity.getNickName());
                ImageLoadHelper.loadImageRoundedCorners(context2, senderInfoEntity.getAvatar(), iconImage);
                BadgeUtils.showVerifiedBadge(context2, senderInfoEntity.getRole(), roleImage);
                OrganizationBean roleInfo = OrganizationCache.getInstance(context2).getOrganizationChecked(true, senderInfoEntity.getOrganizationId());
                if (roleInfo != null && !TextUtils.isEmpty(roleInfo.getName())) {
                    deptText.setText(String.format("@%s", roleInfo.getName()));
                } else {
                    deptText.setText("");
                }
            }
        }
        if (broadcastInfo != null) {
            List<BroadcastInfo.FileListEntity> fileListEntityList = broadcastInfo.getFileListEntities();
            if (fileListEntityList != null && fileListEntityList.size() > 0) {
                fileParentView.setVisibility(View.VISIBLE);
                // For example, three files give the attachment label followed by "(3)".
                fileText.setText(LanguageHelper.getAppString(R.string.b_Attachment) + "(" + fileListEntityList.size() + ")");

                if (fileAdapter != null) {
                    fileAdapter.setData(fileListEntityList);
                    fileAdapter.notifyDataSetChanged();
                }

            } else {
                fileParentView.setVisibility(View.GONE);
            }
        } else {
            fileParentView.setVisibility(View.GONE);
        }
        titleText.setOnLongClickListener(v -> {
            DeviceUtils.copyToClipboard(getActivity(), titleText.getText().toString());
            // Returning false leaves the long click unconsumed, so the default handling for
            // selectable text still runs after the copy.
            return false;
        });

        contentText.setOnLongClickListener(v -> {
            DeviceUtils.copyToClipboard(getActivity(), contentText.getText().toString());
            return false;
        });

        downloadText.setOnClickListener(v -> {
            // The downloading flag blocks repeat taps. The adapter position getHeaderCount is the
            // first file row after the header.
            if (fileAdapter != null && !fileAdapter.isDownloading()) {
                fileAdapter.setDownloading(true);
                fileAdapter.notifyItemChanged(fileAdapter.getHeaderCount());
            }
        });
    }

    private View createHeaderView() {
        View headView = LayoutInflater.from(context2).inflate(R.layout.item_broadcast_detail_head, null);

        titleText = headView.findViewById(R.id.broadcast_detail_title);
        contentText = headView.findViewById(R.id.broadcast_detail_content);
        iconImage = headView.findViewById(R.id.broadcast_detail_icon);
        roleImage = headView.findViewById(R.id.broadcast_detail_role);
        nameText = headView.findViewById(R.id.broadcast_detail_name);
        deptText = headView.findViewById(R.id.broadcast_detail_dept);
        timeText = headView.findViewById(R.id.broadcast_detail_time);
        fileParentView = headView.findViewById(R.id.board_detail_file_parent);
        fileText = headView.findViewById(R.id.broadcast_detail_file);
        downloadText = headView.findViewById(R.id.broadcast_all_download);
        downloadText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        downloadText.getPaint().setAntiAlias(true);
        contentWebView = headView.findViewById(R.id.broadcast_detail_content_web);
        titleText.setTextIsSelectable(true);
        contentText.setTextIsSelectable(true);
        // The preview view is shown only for the id-only 243 form.
        if (broadcastType == 243) {
            previewImg.setVisibility(View.VISIBLE);
        }
        // Fills the header right away from any broadcast the arguments provided. fileAdapter is
        // still null at this point.
        bindDetails();
        return headView;
    }

    private void setupTitleBar(String title) {
        TitleBarConfigBuilder builder = new TitleBarConfigBuilder()
                .setTitle(title)
                .setLeftClick(v -> {
                    if (getCallBackHandle() != null) {
                        getCallBackHandle().onCallBack(1);
                    }
                })
                .setRightImgRes(R.mipmap.ic_more_vert_green)
                .setRightClick(v -> {
                    // The popup is anchored on mParentView, and its actions go to a
                    // BroadcastDetailFragmentMenuListener that works on this fragment.
                    SharePopup popup = new SharePopup(getActivity(), false, true);
                    popup.show(mParentView);
                    popup.setListener(new BroadcastDetailFragmentMenuListener(BroadcastDetailFragment.this));
                    // Forwarding is turned off for the 243 form.
                    popup.setForwardEnabled(broadcastType != 243);
                });
        setTitleBar(builder.builder());
    }


    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broadcast_detail;
    }


    /**
     * For example, "0002&abc&x" becomes type 243, and any other string becomes 242. A
     * BroadcastInfo is stored with no type, so it reads as 241. Any other object leaves the bundle
     * empty.
     */
    public static WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> newInstance(Object object) {
        BroadcastDetailFragment fragment = new BroadcastDetailFragment();
        Bundle bundle = new Bundle();
        if (object instanceof BroadcastInfo) {
            bundle.putSerializable("broadcast", (BroadcastInfo) object);
        } else if (object instanceof String) {
            String content = (String) object;
            if (content.startsWith("0002&")) {
                bundle.putString("content", content);
                bundle.putInt("broadcast_type", 243);
            } else {
                bundle.putString("content", content);
                bundle.putInt("broadcast_type", 242);
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the web view and stops event delivery once the view is gone.
        TabLayoutUtils.releaseWebView(contentWebView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void boardRevokeNotify(MessageEvent event) {
        // Only a revoke event whose message id matches the broadcast on screen is acted on.
        // Clearing broadcastInfo then makes a menu refresh do nothing.
        if (event.code == MessageEvent.BOARD_REVOKE_NOTIFY && event.message instanceof BroadcastInfo) {
            BroadcastInfo revokeInfo = (BroadcastInfo) event.message;
            if (broadcastInfo != null && TextUtils.equals(revokeInfo.getMessageId(), broadcastInfo.getMessageId())) {
                broadcastInfo = null;
                // The dialog cannot be cancelled, so the user has to press OK, which closes the
                // page through callback code 1.
                new AlertDialog.Builder(getActivity()).setMessage(LanguageHelper.isChineseLocale() ? "该广播已失效" : "The broadcast has expired").setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (getCallBackHandle() != null)
                        getCallBackHandle().onCallBack(1);
                }).setCancelable(false).show();
            }
        }
    }
}
