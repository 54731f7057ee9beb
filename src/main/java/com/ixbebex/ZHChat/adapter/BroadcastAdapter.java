/*
 * Binds broadcast messages into list rows, and prepends newly arriving broadcasts to the top of
 * the list. toBindViewHolder fills a row in three stages: the timestamp, then the sender header (a
 * fixed system label, or the sender's avatar, name, badge and department), then one of two content
 * layouts chosen by the broadcast source. The newer layout reads its fields from a Base64-encoded
 * JSON payload. Item clicks go to the base class's listener, and long clicks go to the optional
 * BroadcastLongClickListener together with whichever content view is showing.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广播
 *
 */

public class BroadcastAdapter extends BaseRecyclerAdapter<BroadcastInfo> {

    /**
     * Optional; while it is null, long clicks on rows do nothing beyond returning false.
     */
    private BroadcastLongClickListener longClickListener;

    public BroadcastAdapter(Context ctx, List<BroadcastInfo> data) {
        super(ctx, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_broadcast_layout;
    }

    public interface BroadcastLongClickListener {
        void onItemLongClick(View longClickView, BroadcastInfo info);
    }

    public void setLongClickListener(BroadcastLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    protected void toBindViewHolder(com.ixbebex.ZHChat.adapter.CommonViewHolder holder, int position, BroadcastInfo info) {
        TextView timeTv = (TextView) holder.getView(R.id.item_broadcast_time);
        ImageView icon = (GFImageView) holder.getView(R.id.item_broadcast_icon);
        //名称
        TextView nameTv = (TextView) holder.getView(R.id.item_broadcast_name);
        ImageView imgRole = (ImageView) holder.getView(R.id.item_broadcast_role);
        //部门
        TextView deptNameTv = (TextView) holder.getView(R.id.item_broadcast_dept);
        View personInfoView = holder.getView(R.id.item_broadcast_info_view);
        TextView systemTv = (TextView) holder.getView(R.id.item_broadcast_system_tv);

        // 广播内容布局
        // 老版本
        View oldVersionBroadcastContent = holder.getView(R.id.board_old_version);
        TextView title = (TextView) holder.getView(R.id.item_broadcast_title);
        TextView content = (TextView) holder.getView(R.id.item_broadcast_content);
        // 新版本
        View newVersionBroadcastContent = holder.getView(R.id.board_new_version);
        ImageView previewIv = (ImageView) holder.getView(R.id.board_preview_iv);
        TextView themeTv = (TextView) holder.getView(R.id.board_theme_tv);
        TextView summaryTv = (TextView) holder.getView(R.id.board_summary_tv);
        try {
            // getTime() is parsed as a long for DateUtils; if it is null or non-numeric, parseLong
            // throws, the error is printed, and the time view keeps whatever text it already had.
            timeTv.setText(DateUtils.formatDate(Long.parseLong(info.getTime()), DateUtils.DATE_FORMAT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A sender equal to the system-broadcast label swaps the person header for one fixed label
        // and the broadcast icon. TextUtils.equals also accepts a null sender, which falls through
        // to the person branch.
        if (TextUtils.equals(info.getSender(), "系统广播")) {
            personInfoView.setVisibility(View.GONE);
            systemTv.setVisibility(View.VISIBLE);
            systemTv.setText("系统广播");
            icon.setImageResource(R.mipmap.icon_broadcast);
        } else {
            personInfoView.setVisibility(View.VISIBLE);
            systemTv.setVisibility(View.GONE);
            UserInfo senderInfo = info.getSenderInfo();
            if (senderInfo != null) {
                ImageLoadHelper.loadImageRoundedCorners(mContext, senderInfo.getAvatar(), icon); // 头像

                nameTv.setText(senderInfo.getNickName()); // 姓名
                int role = senderInfo.getRole();
                Drawable drawable = BadgeUtils.getVerifiedBadgeDrawable(mContext, role);

                if (drawable != null) {
                    imgRole.setVisibility(View.VISIBLE); // v
                    imgRole.setImageDrawable(drawable);
                } else {
                    imgRole.setVisibility(View.GONE); // v
                }
                OrganizationBean organizationBean = senderInfo.getOrganizationBean();
                if (organizationBean != null) {
                    deptNameTv.setText(String.format("@%s", organizationBean.getName())); // 部门
                } else {
                    deptNameTv.setText("");
                }
            } else {
                // With no sender details, the avatar, name, department and badge are cleared so a
                // recycled row does not show a previous sender.
                icon.setImageDrawable(null);
                nameTv.setText("");
                deptNameTv.setText("");
                imgRole.setVisibility(View.GONE); // v
            }
        }
        // Styled on every bind, whichever content layout ends up visible, so the new-version card
        // always carries its bordered white background.
        ViewDrawableHelper.setStrokedBackground(
                newVersionBroadcastContent,
                DensityUtil2.dpToPx(0.5f),
                DensityUtil2.dpToPx(5f),
                Color.parseColor("#EBEBEB"),
                mContext.getResources().getColor(R.color.white));
        // 广播源
        String broadcastingSource = info.getBroadcastingSource();
        // Only the exact string "1" selects the new layout; null or any other value, such as "0",
        // shows the older title-and-content layout.
        if ("1".equals(broadcastingSource)) { // 新版本
            oldVersionBroadcastContent.setVisibility(View.GONE);
            newVersionBroadcastContent.setVisibility(View.VISIBLE);

            try {
                String param1 = info.getParam1();
                // The payload may carry a prefix that ends in a comma; for "customtype,XYZ"
                // everything after the first comma, "XYZ", is kept for decoding.
                if (param1.startsWith("customtype")) {
                    param1 = param1.substring(param1.indexOf(",") + 1);
                }

                // Decoding errors, JSON parse errors and a null getParam1() all throw into the
                // catch below, which only prints the error, so the new-version views keep their
                // earlier content.
                JSONObject contentJson = new JSONObject(new String(Base64Utils.decode(param1))) ;
                // 缩略图
                final String previewCover = contentJson.optString("previewCover", "");
                // optString falls back to "" for a missing key, so an absent cover URL and an
                // empty one both show the bundled placeholder.
                if (TextUtils.isEmpty(previewCover)) {
                    previewIv.setImageResource(R.mipmap.icon_board_preview_bg);
                } else {
                    ImageLoadHelper.loadThumbnailFade(mContext, previewCover, previewIv);
                }
                // 主题
                final String subject = contentJson.optString("subject", "");
                // A missing or empty subject falls back to the generic notification string
                // resource.
                if (TextUtils.isEmpty(subject)) {
                    themeTv.setText(mContext.getString(R.string.ytx_radio_notify));
                } else {
                    themeTv.setText(subject);
                }
                // 摘要
                final String abstractContent = contentJson.optString("abstractContent", "");
                summaryTv.setText(abstractContent);
                // The summary line collapses when there is no abstract text, so the card shrinks
                // instead of showing a blank line.
                summaryTv.setVisibility(!TextUtils.isEmpty(abstractContent) ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // 老版本
            oldVersionBroadcastContent.setVisibility(View.VISIBLE);
            newVersionBroadcastContent.setVisibility(View.GONE);

            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(info.getTitle());
            content.setText(info.getContent());
        }
        // position is captured at bind time, so the click reports the index this row had when it
        // was last bound.
        holder.itemView.setOnClickListener(v -> {
            if (setOnClickListener != null) {
                setOnClickListener.onItemClick(info, position);
            }
        });
        // The long-click listener receives whichever content view is currently visible; returning
        // false leaves the event unconsumed.
        holder.itemView.setOnLongClickListener(view -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(newVersionBroadcastContent.getVisibility() == View.VISIBLE ? newVersionBroadcastContent : oldVersionBroadcastContent, info);
            }
            return false;
        });
    }

    /**
     * 将数据插入到列表头部
     */
    @Override
    public void refreshData(List<BroadcastInfo> data) {
        // A null argument or a missing list resets mData to an empty list, so refreshData(null)
        // clears all rows. Otherwise the new batch is inserted at index 0, in its own order, ahead
        // of the existing items. Example: existing [C, D] plus incoming [A, B] becomes [A, B, C,
        // D].
        if (data == null || mData == null) {
            mData = new ArrayList<>();
        }
        if (data != null) {
            mData.addAll(0, data);
        }
        notifyDataSetChanged();
    }

}
