/*
 * Binds SingleRankBean rows of a ranking list: a medal or number for the rank, a name shown either
 * as a user with institution and avatar or as the institution only, walk count, energy and like
 * count, and a divider under every row but the last. The modes set through setModes and
 * setVisibilityMode are read on each bind, so a change shows only on rows bound afterwards.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.SingleRankBean;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

public class RankingAdapter extends BaseQuickAdapter<SingleRankBean, BaseViewHolder> {

    /**
     * Its initial 0 and any value other than 2 leave the energy column as it is.
     */
    private int visibilityMode; // 1 unchanged, 2 gone

    private int rankMode; // 0 user with department and avatar, 1 institution only
    /**
     * Only 2 is checked: it makes likes display-only, while any other value, 0 included, shows the
     * viewer's own like state and registers child clicks for liking.
     */
    private int thumbMode;

    public void setVisibilityMode(int visibilityMode) {
        this.visibilityMode = visibilityMode;
    }

    /**
     * @param rankMode  0 user with department and avatar, 1 institution only
     * @param thumbMode 0 可以点赞,2 不可以点赞
     */
    public void setModes(int rankMode, int thumbMode) {
        this.rankMode = rankMode;
        this.thumbMode = thumbMode;
    }

    public RankingAdapter() {
        super(R.layout.item_ranking_layout);
    }

    /**
     * Only mode 2 changes anything, and it sets the view to GONE.
     */
    private void applyVisibility(View target) {
        if (visibilityMode == 1) {  //1   unchanged
            return;
        }
        if (visibilityMode == 2) { //2   gone
            target.setVisibility(View.GONE);
        }
    }

    /**
     * Ranks "1" to "3" replace the number text with a medal image and recolor the walk count. Any
     * other string, including the empty one passed for a null rank, shows the number text in the
     * default color. Each branch sets both views' visibility because rows are recycled.
     */
    private void applyRankBadge(String rank, ImageView levelView, TextView tvRanking, TextView tvWalkCount) {
        switch (rank) {
            case "1":
                levelView.setImageResource(R.mipmap.ic_ranking_level1);
                levelView.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                tvWalkCount.setTextColor(Color.parseColor("#B82317"));
                break;
            case "2":
                levelView.setImageResource(R.mipmap.ic_ranking_level2);
                levelView.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                tvWalkCount.setTextColor(Color.parseColor("#B82317"));
                break;
            case "3":
                levelView.setImageResource(R.mipmap.ic_ranking_level3);
                levelView.setVisibility(View.VISIBLE);
                tvRanking.setVisibility(View.GONE);
                tvWalkCount.setTextColor(Color.parseColor("#B82317"));
                break;
            default:
                levelView.setVisibility(View.GONE);
                tvRanking.setVisibility(View.VISIBLE);
                tvWalkCount.setTextColor(Color.parseColor("#212121"));
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final SingleRankBean item) {
        ImageView ivLevel = helper.getView(R.id.iv_level);
        ImageView ivUserAvater = helper.getView(R.id.iv_user_avatar);
        TextView tvUserNickname = helper.getView(R.id.tv_user_nickname);
        TextView tvDepartment = helper.getView(R.id.tv_department);
        TextView tvWalkCount = helper.getView(R.id.tv_walk_count);
        TextView tvEnergyCount = helper.getView(R.id.tv_thumb_count);
        TextView tvPubWelfare = helper.getView(R.id.tv_energy_count);
        TextView tvRanking = helper.getView(R.id.tv_ranking);
        ImageView ivThubImg = helper.getView(R.id.iv_thumb);

        applyRankBadge(item.getRank() == null ? "" : item.getRank(), ivLevel, tvRanking, tvWalkCount);
        applyVisibility(tvPubWelfare);
        //set user_nickname/department
        switch (rankMode) {
            case 0:
                tvUserNickname.setText(item.getUserName());
                tvDepartment.setText(item.getInstnCnShrtNm());
                tvDepartment.setVisibility(View.VISIBLE);
                //头像显示
                ivUserAvater.setVisibility(View.VISIBLE);
                ivUserAvater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contact page opens only when chat permission is granted; otherwise
                        // the tap does nothing.
                        if (MyApplication.getInstance().hasChatPermission()) {
                            ContactMoreDetailActivity.Companion.start(getRecyclerView().getContext(), item.getAccount());
                        }
                    }
                });
                ImageLoadHelper.loadAvatarPrefixed(mContext, item.getPhotoUrl(), ivUserAvater);
                break;
            case 1:
                tvUserNickname.setText(item.getInstnCnShrtNm());
                tvDepartment.setVisibility(View.GONE);
                ivUserAvater.setVisibility(View.GONE);
                break;
        }

        //横线
        if (helper.getAdapterPosition() < getData().size() - 1) {
            helper.setVisible(R.id.line, true);
        } else {
            helper.setVisible(R.id.line, false);
        }

        //working count update
        tvWalkCount.setText(String.format("%s步", LinkTextUtils.isEmptyText(item.getWalkCount()) ? "--" : item.getWalkCount()));
        tvPubWelfare.setText(item.getPublicWelfare());
        tvEnergyCount.setText(item.getThumbCount());
        if (!LinkTextUtils.isEmptyText(item.getRank())) {
            // The rank is parsed only when non-empty, so a blank rank just clears the ranking
            // text.
            int rank = Integer.parseInt(item.getRank());
            if (rankMode == 1) {
                //排名超过99的按照99+的方式显示
                if (rank > 99) {
                    tvRanking.setText(TextFormatUtils2.applyColorResSpanStyled("99+", getRecyclerView().getContext(), R.color.color_9E9E9E, 2, 3, 0.7f, false, false));
                } else {
                    tvRanking.setText(item.getRank());
                }
            } else if (rankMode == 0) {
                // User rankings cap at 999, so rank 1234 shows "999+" and rank 150 shows "150".
                // The same 150 in institution mode shows "99+".
                if (rank > 999) {
                    tvRanking.setText(TextFormatUtils2.applyColorResSpanStyled("999+", getRecyclerView().getContext(), R.color.color_9E9E9E, 3, 4, 0.7f, false, false));
                } else {
                    tvRanking.setText(item.getRank());
                }
            }
        } else {
            tvRanking.setText("");
        }
        // In display-only mode the icon is highlighted whenever the count is non-empty and not
        // "0". No click targets are registered, so the host gets no child-click callback for these
        // views.
        if (thumbMode == 2) {
            //不可以
            if (LinkTextUtils.isEmptyText(item.getThumbCount()) || TextUtils.equals("0", item.getThumbCount())) {
                tvEnergyCount.setTextColor(mContext.getResources().getColor(R.color.color_9E9E9E));
                ivThubImg.setImageResource(R.mipmap.health_campaign_praise_icon);
            } else {
                tvEnergyCount.setTextColor(mContext.getResources().getColor(R.color.color_FA970F));
                ivThubImg.setImageResource(R.mipmap.health_campaign_praise_icon_press);
            }
        } else {
            //可以
            if (item.isThumb()) {
                tvEnergyCount.setTextColor(mContext.getResources().getColor(R.color.color_FA970F));
                ivThubImg.setImageResource(R.mipmap.health_campaign_praise_icon_press);
            } else {
                tvEnergyCount.setTextColor(mContext.getResources().getColor(R.color.color_9E9E9E));
                ivThubImg.setImageResource(R.mipmap.health_campaign_praise_icon);
            }
            // Both the icon and the count become child-click targets, so the host's child-click
            // handler can perform the like; this adapter never changes the like state itself.
            helper.addOnClickListener(R.id.iv_thumb);
            helper.addOnClickListener(R.id.tv_thumb_count);
        }
    }
}
