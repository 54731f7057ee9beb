/*
 * Connects RankingActivity's view fields to views found in a layout source and clears them again
 * in unbind. The constructor uses a ButterKnife Finder to look up each required view by id with
 * its expected type and assigns it to the matching field on the target. No click listeners are
 * attached, so unbind only has to null the same fields and drop the target. Every field set in the
 * constructor is cleared in unbind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * 榜单列表Activity 自动生成绑定类
 */
public class RankingBinder<T extends RankingActivity> implements Unbinder {
        /**
         * Holds the activity being bound; once unbind has cleared it, another unbind call throws.
         */
        protected T target;

    /**
     * Must run after the ranking layout is in place in source, because each required lookup fails
     * on a missing id or a view of the wrong type, and the description string names the field in
     * that failure.
     */
    public RankingBinder(T target, Finder finder, Object source) {
        this.target = target;
        // The list and its CardView parent are bound along with the header, user, count and tab
        // views; nothing here fills them with data.
        target.rvRanking = finder.findRequiredViewAsType(source, R.id.rv_ranking, "field 'rvRanking'", RecyclerView.class);
        target.ivHeaderBg = finder.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'ivHeaderBg'", ImageView.class);
        target.iv_user_avatar = finder.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", ImageView.class);
        target.tv_user_nickname = finder.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
        target.tv_ranking = finder.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
        target.tv_thumb_count = finder.findRequiredViewAsType(source, R.id.tv_thumb_count, "field 'tv_thumb_count'", TextView.class);
        target.iv_thumb = finder.findRequiredViewAsType(source, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
        target.tv_walk_count = finder.findRequiredViewAsType(source, R.id.tv_walk_count, "field 'tv_walk_count'", TextView.class);
        target.tv_energy_count = finder.findRequiredViewAsType(source, R.id.tv_energy_count, "field 'tv_energy_count'", TextView.class);
        target.tv_department = finder.findRequiredViewAsType(source, R.id.tv_department, "field 'tv_department'", TextView.class);
        target.mTvTab1 = finder.findRequiredViewAsType(source, R.id.tv_tab1, "field 'mTvTab1'", TextView.class);
        target.mTvTab3 = finder.findRequiredViewAsType(source, R.id.tv_tab3, "field 'mTvTab3'", TextView.class);
        target.iv_level = finder.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", ImageView.class);
        target.rvRankingParent = finder.findRequiredViewAsType(source, R.id.rv_ranking_parent, "field 'rvRankingParent'", CardView.class);
    }

    /**
     * The fields are cleared in the same order they were assigned, so the activity keeps no
     * references to the layout's views after unbinding.
     */
    public void unbind() {
        T target = this.target;
        // A null target means this binder was already unbound, so a repeated call fails here
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rvRanking = null;
        target.ivHeaderBg = null;
        target.iv_user_avatar = null;
        target.tv_user_nickname = null;
        target.tv_ranking = null;
        target.tv_thumb_count = null;
        target.iv_thumb = null;
        target.tv_walk_count = null;
        target.tv_energy_count = null;
        target.tv_department = null;
        target.mTvTab1 = null;
        target.mTvTab3 = null;
        target.iv_level = null;
        target.rvRankingParent = null;

        // Clearing the target last is what makes any later unbind call throw.
        this.target = null;
    }
}
