/*
 * Connects HealthCampaignActivity's view fields and click handler to the views found in a layout
 * source, and undoes all of it in unbind. The constructor uses a ButterKnife Finder to look up
 * each required view by id and, where a typed field needs it, casts it before storing it on the
 * target. Three of the views also get a DebouncingOnClickListener that forwards to
 * target.onViewClicked. The binder keeps its own references to those three so that unbind can
 * remove their listeners after it has cleared the target's fields. unbind can succeed only once
 * per binder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.widget.IDealNestedScrollView;
import com.ixbebex.ZHChat.widget.sport.HeaderAnimationView;
import com.ixbebex.ZHChat.widget.sport.SportLine;
import com.ixbebex.ZHChat.widget.sport.StepProgressView;

/**
 * 健康行走Activity ButterKnife 自动生成绑定类
 */
public class HealthCampaignBinder<T extends HealthCampaignActivity> implements Unbinder {
  /**
   * Holds the activity being bound; unbind sets it to null, and a second unbind call then throws.
   */
  protected T target;

  /**
   * This and the next two fields keep the clickable views so their listeners can be removed later;
   * the target's own fields are nulled first in unbind.
   */
  private View energyParent;

  private View mEnergyValue;

  private View tv_rule;

  /**
   * The constructor must run after the layout is in place in source, because each findRequired
   * call fails when its id is missing; the description string names the field in that failure.
   */
  public HealthCampaignBinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The energy parent is stored as a plain View, so no cast is needed, unlike the two clickable
    // text views after it.
    view = finder.findRequiredView(source, R.id.energy_parnet, "field 'mEnergyParent' and method 'onViewClicked'");
    target.mEnergyParent = view;
    energyParent = view;
    // The debouncing listener drops clicks that come too fast, so a double tap calls onViewClicked
    // only once, and onViewClicked must tell the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.energy_value, "field 'mEnergyValue' and method 'onViewClicked'");
    // castView checks that the found view is a BoldTextView, while the binder keeps the uncast
    // View for removing its listener.
    target.mEnergyValue = finder.castView(view, R.id.energy_value, "field 'mEnergyValue'", BoldTextView.class);
    mEnergyValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tv_rule' and method 'onViewClicked'");
    target.tv_rule = finder.castView(view, R.id.tv_rule, "field 'tv_rule'", BoldTextView.class);
    tv_rule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rest of the views only need to be looked up and typed, with no listeners, so nothing for
    // them is kept on the binder.
    target.sportLine = finder.findRequiredViewAsType(source, R.id.sport_line, "field 'sportLine'", SportLine.class);
    target.stepProgressView = finder.findRequiredViewAsType(source, R.id.step_view, "field 'stepProgressView'", StepProgressView.class);
    target.llHomeRankingRootView = finder.findRequiredViewAsType(source, R.id.home_ranking_root_view, "field 'llHomeRankingRootView'", LinearLayout.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tv_welfare_descript = finder.findRequiredViewAsType(source, R.id.tv_welfare_descript, "field 'tv_welfare_descript'", TextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", IDealNestedScrollView.class);
    target.header_animation = finder.findRequiredViewAsType(source, R.id.header_animation, "field 'header_animation'", HeaderAnimationView.class);
    target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MyViewPager.class);
    target.rightPane = finder.findRequiredView(source, R.id.right_pane, "field 'rightPane'");
    target.leftPane = finder.findRequiredView(source, R.id.left_pane, "field 'leftPane'");
    target.dot1 = finder.findRequiredView(source, R.id.dot1, "field 'dot1'");
    target.dot2 = finder.findRequiredView(source, R.id.dot2, "field 'dot2'");
  }

  public void unbind() {
    T target = this.target;
    // The null target marks a binder that was already unbound, which makes a second call fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mEnergyParent = null;
    target.mEnergyValue = null;
    target.tv_rule = null;
    target.sportLine = null;
    target.stepProgressView = null;
    target.llHomeRankingRootView = null;
    target.tvDesc = null;
    target.tv_welfare_descript = null;
    target.scrollView = null;
    target.header_animation = null;
    target.viewpager = null;
    target.rightPane = null;
    target.leftPane = null;
    target.dot1 = null;
    target.dot2 = null;

    // The listeners are removed after the target's fields are cleared, using the binder's own
    // references, which are still set at this point.
    energyParent.setOnClickListener(null);
    energyParent = null;
    mEnergyValue.setOnClickListener(null);
    mEnergyValue = null;
    tv_rule.setOnClickListener(null);
    tv_rule = null;
    this.target = null;
  }
}
