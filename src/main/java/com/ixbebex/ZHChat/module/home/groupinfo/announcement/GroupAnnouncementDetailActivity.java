/*
 * Shows one group announcement as a header row above a two-column grid of its attachments. The
 * screen starts either with a full announcement passed in the intent, which it binds at once, or
 * with an announcement id and group id, which the presenter uses to fetch the announcement before
 * binding it. Binding fills the header views, parses the attachment JSON and builds a new file
 * adapter with the header as its first row. initViews must inflate the header before any binding,
 * because bindAnnouncement writes to those header fields.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import android.content.Context;
import android.content.Intent;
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
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BroadcastFileAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.commonview.NoGridLayoutManager;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.TabLayoutUtils;
import com.ixbebex.ZHChat.utils.photoutil.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAnnouncementDetailActivity extends BaseMVPActivity<AnnouncementDetailView, AnnouncementDetailPresenter>
        implements AnnouncementDetailView {
    private Context context;
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    private List<BroadcastInfo.FileListEntity> files = new ArrayList<>();
    /**
     * Null until the first bind and replaced on every bind; the download-all click checks it for
     * null.
     */
    private BroadcastFileAdapter fileAdapter;//附件列表适配器
    /**
     * Inflated once in initViews and passed to each new file adapter as its header.
     */
    private View headerView;
    /**
     * Set only on the fetch path, when no announcement object was passed; getRequestParams reads
     * both ids.
     */
    private String announceId;
    private String groupId;

    /*头部*/
    ImageView iconView;//头像
    TextView nameView;//用户名
    TextView dateView;//日期
    TextView titleView;//公告标题
    WebView contentView;//公告详情
    ImageView roleView;//角色
    TextView orgNameView;//机构
    View downloadAllView;//下载全部
    TextView fileTotalView;//附件个数
    View fileLayout;


    /**
     * Inflated without a parent, so the root's layout attributes are not applied here; the views
     * found below are the ones bindAnnouncement fills.
     */
    private View createHeaderView() {
        View mHeaderView = LayoutInflater.from(context).inflate(R.layout.item_group_announce_detail_head, null);
        iconView = mHeaderView.findViewById(R.id.item_group_member_icon);
        nameView = mHeaderView.findViewById(R.id.announcement_name);
        dateView = mHeaderView.findViewById(R.id.item_group_data);
        titleView = mHeaderView.findViewById(R.id.announcement_detail_title);
        contentView = mHeaderView.findViewById(R.id.announcement_detail_info);
        roleView = mHeaderView.findViewById(R.id.announcement_role);
        orgNameView = mHeaderView.findViewById(R.id.announcement_orgname);
        downloadAllView = mHeaderView.findViewById(R.id.ga_all_download);
        fileTotalView = mHeaderView.findViewById(R.id.file_total);
        fileLayout = mHeaderView.findViewById(R.id.file_rl);

        return mHeaderView;
    }


    private void loadAnnouncement() {
        presenter.fetchAnnouncement();
    }

    @Override public AnnouncementDetailPresenter createPresenter() {
        return new AnnouncementDetailPresenter();
    }

    /**
     * Passes the whole announcement as a Serializable extra, so initViews binds it without a
     * network request.
     */
    public static void startWithResponse(Context context, GroupAnnounceResponse announceResponse) {
        Intent intent = new Intent(context, GroupAnnouncementDetailActivity.class);
        intent.putExtra("announcement_info", announceResponse);
        context.startActivity(intent);
    }


    /**
     * Passes only the ids; initViews then fetches the announcement through the presenter.
     */
    public static void startWithId(Context context, String announceId, String groupId) {
        Intent intent = new Intent(context, GroupAnnouncementDetailActivity.class);
        intent.putExtra("announceid", announceId);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override protected int setContentView() {
        return R.layout.activity_group_announcement_detail;
    }

    private void bindAnnouncement(GroupAnnounceResponse announceResponse) {
        if (announceResponse != null) {
            // When the update time is empty, the date view keeps whatever text the layout gave it.
            if (!StringUtils.isEmptyText(announceResponse.getUpdateTime())) {
                String dateStr = DateUtils.formatDate(announceResponse.getUpdateTime(), DateUtils.DATE_PATTERN);
                dateView.setText(dateStr);
            }
            // Falls back to the body when content is empty, so an announcement with an empty
            // content and a body of "<p>x</p>" renders that body.
            String content = TextUtils.isEmpty(announceResponse.getContent()) ?
                    announceResponse.getBody() : announceResponse.getContent();
            TabLayoutUtils.loadWebContent(context, this.contentView, content);
            titleView.setText(announceResponse.getTitle());
            if (!TextUtils.isEmpty(announceResponse.getUpdaterOrgName())) {
                // An org name "Dept" is shown as "@Dept"; an empty name clears the view.
                orgNameView.setText(String.format("@%s", announceResponse.getUpdaterOrgName()));
            }else {
                orgNameView.setText("");
            }
            nameView.setText(announceResponse.getUpdateName());

            String picUrl = announceResponse.getUpdatePicUrl();
            if (!StringUtils.isEmptyText(picUrl)) {
                // A relative path such as "/img/a.png" becomes Constant.IP_PATH + "/img/a.png",
                // and any value containing "http" is used as it is. An empty picture URL leaves
                // the icon untouched.
                if (!picUrl.contains("http")) {
                    picUrl = Constant.IP_PATH + picUrl;
                }
                com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load(picUrl);
                request.crossFade();
                request.centerCrop();
                request.error(R.mipmap.icon_default_50);
                request.placeholder(R.mipmap.icon_default_50);
                request.transform(new GlideRoundTransform(context, 4));
                request.into(iconView);
            }

            // Role types 1, 2 and 3 pick a badge, and any other value hides it.
            switch (announceResponse.getUpdateRoleType()) {
                case 1:
                    roleView.setImageResource(R.mipmap.icon_small_v);
                    break;
                case 2:
                    roleView.setImageResource(R.mipmap.icon_big_v);
                    break;
                case 3:
                    roleView.setImageResource(R.mipmap.icon_normal_v);
                    break;
                default:
                    roleView.setVisibility(View.GONE);
                    break;
            }

            downloadAllView.setOnClickListener(v -> {
                // Starts only when an adapter exists and no download is running. It marks the
                // adapter as downloading and refreshes the row at getHeaderCount(), which is the
                // first file row after the header; for example, one header puts it at position 1.
                if (fileAdapter != null && !fileAdapter.isDownloading()) {
                    fileAdapter.setDownloading(true);
                    fileAdapter.notifyItemChanged(fileAdapter.getHeaderCount());
                }
            });

            String fileListObj = announceResponse.getFileList();
            List<BroadcastInfo.FileListEntity> files = new ArrayList<>();
            // The attachment list arrives as a JSON array string. A parse error is caught and
            // printed, and any files added before the failure are kept.
            if (!TextUtils.isEmpty(fileListObj)) {
                try {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    JsonArray Jarray = parser.parse(fileListObj).getAsJsonArray();
                    for (JsonElement obj : Jarray) {
                        BroadcastInfo.FileListEntity mFile =
                                gson.fromJson(obj, BroadcastInfo.FileListEntity.class);
                        files.add(mFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With three parsed files the label reads 附件(3); with none, the whole file section is
            // hidden.
            if (files.size() > 0) {
                fileLayout.setVisibility(View.VISIBLE);
                fileTotalView.setText(String.format("附件(%d)", files.size()));
            } else {
                fileLayout.setVisibility(View.GONE);
            }

            // A new adapter is built on every bind, and it reuses the same headerView.
            fileAdapter = new BroadcastFileAdapter(files, mRecyclerView);
            fileAdapter.setFinishIcon(R.mipmap.icon_file_downed);
            fileAdapter.setHeaderView(headerView);
            mRecyclerView.setAdapter(fileAdapter);

            fileAdapter.setOnFileActionListener(new BroadcastFileAdapter.OnFileActionListener() {
                @Override
                public void onDownloadClick(int pos, BroadcastInfo.FileListEntity fileItem) {
                    //pass
                }

                @Override public void onItemClick(int pos, BroadcastInfo.FileListEntity fileItem) {
                    // Tapping an attachment opens the download screen with that file's path and
                    // name and entry type 1.
                    FileDownLoadActivity.launchWithEntryType(
                            context, fileItem.getFilePath(), fileItem.getFileName(), 1);
                }
            });
        }
    }


    @Override
    public void onAnnouncementLoaded(GroupAnnounceResponse announceResponse) {
        bindAnnouncement(announceResponse);
    }

    /**
     * The header must exist before bindAnnouncement runs below, since binding writes into its
     * views.
     */
    @Override protected void initViews() {
        context = getActivity();
        headerView = createHeaderView();

        // Two columns, so with the span lookup below the header takes a full row and each file
        // takes half a row.
        NoGridLayoutManager layoutManager = new NoGridLayoutManager(context, 2);
        layoutManager.setCanVerticalScroll(true);
        // the header row spans the full width, file items take one column each
        GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        };
        layoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mRecyclerView.setLayoutManager(layoutManager);
        // An announcement in the intent is bound at once; otherwise the ids are stored and the
        // presenter fetches it.
        GroupAnnounceResponse response = (GroupAnnounceResponse) getIntent().getSerializableExtra("announcement_info");
        if (response != null){
            bindAnnouncement(response);
        }else {
            announceId = getIntent().getStringExtra("announceid");
            groupId = getIntent().getStringExtra("groupId");
            loadAnnouncement();
        }
        setTitle(getString(R.string.group_notice));
    }

    /**
     * Used only on the fetch path; the user info returned by MyApplication is dereferenced without
     * a null check.
     */
    @Override public Map<String, Object> getRequestParams() {
        Map<String, Object> p = new HashMap<>();
        p.put("id", announceId);
        p.put("groupId", groupId);
        p.put("token", MyApplication.getInstance().getToken());
        p.put("account", MyApplication.getInstance().getIdentifier2());
        p.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        p.put("deviceNo", "android");
        return p;
    }

    @Override public void hideLoading() {

    }

    @Override public void showLoading() {

    }

    @Override public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
