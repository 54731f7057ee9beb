/*
 * Fills the view fields of a BondFilterActivity through a ButterKnife Finder and routes nine click
 * targets to the activity's single onClick(View). It undoes both steps in unbind. The constructor
 * does all the binding in one pass, and every lookup is a required one, so a layout that lacks one
 * of these ids fails here, at construction, rather than later. Views bound only for a click are
 * held in this object's private fields so that unbind can detach their listeners. Each instance is
 * single-use: unbind clears target, and a second unbind throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.SwitchView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.StaggeredCheckBoxListView;
import com.ixbebex.ZHChat.view.ClearableEditText;

/**
 * Binds the views and click handlers of {@link BondFilterActivity} and releases them again.
 */
public class BondFilterActivityUnbinder<T extends BondFilterActivity>
  implements Unbinder
{
  /**
   * Views that carry a click listener, kept only so unbind can remove the listener again; each is
   * set in the constructor and nulled in unbind.
   */
  private View btnOk;
  private View btnReset;
  private View endDateParent;
  private View endDateParent1;
  private View issuerDateParent;
  /**
   * The activity being bound; it is non-null from construction until unbind, whose null check
   * treats null as the already-cleared marker.
   */
  protected T target;
  private View ivSendSwitch;
  private View startDateParent;
  private View startDateParent1;
  private View underwriterParent;

  /**
   * paramObject is the source the Finder searches for each id, and paramT receives the views it
   * finds. The quoted descriptions appear only in the error raised when a required view is missing
   * or has the wrong type.
   */
  public BondFilterActivityUnbinder(T paramT, Finder paramFinder, Object paramObject)
  {
    this.target = paramT;
    paramT.rlParentView = paramFinder.findRequiredViewAsType(paramObject, R.id.rl_parnet_view, "field 'rlParentView'", RelativeLayout.class);
    paramT.cvLevelItem = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_level_item, "field 'cvLevelItem'", CheckBoxListView.class);
    paramT.cvTermItem = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_term_item, "field 'cvTermItem'", CheckBoxListView.class);
    paramT.cvStatusItem = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_status_item, "field 'cvStatusItem'", CheckBoxListView.class);
    paramT.cvBondTypeItem = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_bond_type_item, "field 'cvBondTypeItem'", StaggeredCheckBoxListView.class);
    paramT.cvDateItem = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_date_item, "field 'cvDateItem'", CheckBoxListView.class);
    paramT.cvOrderSourceItem = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_order_source_item, "field 'cvOrderSourceItem'", CheckBoxListView.class);
    paramT.cv_coupon_source_item = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_coupon_source_item, "field 'cv_coupon_source_item'", CheckBoxListView.class);
    paramT.cv_bond_type_quick_filter_item = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_bond_type_quick_filter, "field 'cv_bond_type_quick_filter_item'", CheckBoxListView.class);
    paramT.cv_bond_type_issued_date_item = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_bond_type_issued_date_item, "field 'cv_bond_type_issued_date_item'", CheckBoxListView.class);
    paramT.cvAllVisibleItem = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_all_visible_item, "field 'cvAllVisibleItem'", CheckBoxListView.class);
    paramT.cv_send_method_item = paramFinder.findRequiredViewAsType(paramObject, R.id.cv_send_method_item, "field 'cv_send_method_item'", CheckBoxListView.class);
    // mSearchParent, llDateSelector, searchClear and rlSendSwitch are bound as plain View, so no
    // type cast is checked for them.
    paramT.mSearchParent = paramFinder.findRequiredView(paramObject, R.id.search_parent, "field 'mSearchParent'");
    paramT.tvStartDateText = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_start_date_text, "field 'tvStartDateText'", TextView.class);
    paramT.tvStartDateText_1 = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_start_date_text_1, "field 'tvStartDateText_1'", TextView.class);
    paramT.tvEndDateText = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_end_date_text, "field 'tvEndDateText'", TextView.class);
    paramT.tvEndDateText_1 = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_end_date_text_1, "field 'tvEndDateText_1'", TextView.class);
    paramT.llDateSelector = paramFinder.findRequiredView(paramObject, R.id.ll_date_selector, "field 'llDateSelector'");
    paramT.llDateSelector_1 = paramFinder.findRequiredView(paramObject, R.id.ll_date_selector_1, "field 'llDateSelector_1'");
    paramT.tvSearch = paramFinder.findRequiredViewAsType(paramObject, cn.bertsir.zbar.R.id.search_bar, "field 'tvSearch'", ClearableEditText.class);
    paramT.searchClear = paramFinder.findRequiredView(paramObject, R.id.search_clear, "field 'searchClear'");
    paramT.rlSendSwitch = paramFinder.findRequiredView(paramObject, R.id.rl_send_switch, "field 'rlSendSwitch'");
    // The switch is looked up once as a plain View for the listener, then cast to SwitchView for
    // the activity field. The uncast reference goes to this.ivSendSwitch so unbind can detach it.
    View localView = paramFinder.findRequiredView(paramObject, R.id.iv_send_switch, "field 'ivSendSwitch' and method 'onClick'");
    paramT.ivSendSwitch = paramFinder.castView(localView, R.id.iv_send_switch, "field 'ivSendSwitch'", SwitchView.class);
    this.ivSendSwitch = localView;
    // Every listener here forwards to the same onClick(View), so the activity has to tell the
    // sources apart by the clicked view. DebouncingOnClickListener suppresses further clicks until
    // the current one has been handled, so a quick double tap is delivered once.
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        // The listener captures paramT, the constructor parameter, not this.target. Clearing
        // target in unbind would therefore not stop an attached listener, which is why unbind
        // removes every listener explicitly.
        paramT.onClick(paramView);
      }
    });
    paramT.tv_send_desc = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_send_desc, "field 'tv_send_desc'", TextView.class);
    // OK, reset and the date, issuer-date and underwriter containers are bound for their click
    // alone. Their description names only the method, since no activity field receives them.
    localView = paramFinder.findRequiredView(paramObject, R.id.btn_ok, "method 'onClick'");
    this.btnOk = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
    localView = paramFinder.findRequiredView(paramObject, R.id.btn_reset, "method 'onClick'");
    this.btnReset = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
    localView = paramFinder.findRequiredView(paramObject, R.id.rl_start_date_parent_1, "method 'onClick'");
    this.startDateParent1 = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
    localView = paramFinder.findRequiredView(paramObject, R.id.rl_end_date_parent_1, "method 'onClick'");
    this.endDateParent1 = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
    localView = paramFinder.findRequiredView(paramObject, R.id.rl_start_date_parent, "method 'onClick'");
    this.startDateParent = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
    localView = paramFinder.findRequiredView(paramObject, R.id.rl_issuer_date_parent, "method 'onClick'");
    this.issuerDateParent = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
    localView = paramFinder.findRequiredView(paramObject, R.id.rl_end_date_parent, "method 'onClick'");
    this.endDateParent = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
    localView = paramFinder.findRequiredView(paramObject, R.id.rl_underwriter_parent, "method 'onClick'");
    this.underwriterParent = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramView)
      {
        paramT.onClick(paramView);
      }
    });
  }

  /**
   * Clears the activity's view fields, then detaches the listeners, and drops target last, so the
   * null check at the top is what rejects a second call. Calling twice therefore throws
   * IllegalStateException with a clear message instead of failing on the listener fields, which
   * are already null after the first call.
   */
  @Override
  public void unbind()
  {
    T localBondFilterActivity = this.target;
    if (localBondFilterActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulls every view field the constructor set on the activity; any activity code that reads
    // these fields after unbind will get null.
    localBondFilterActivity.rlParentView = null;
    localBondFilterActivity.cvLevelItem = null;
    localBondFilterActivity.cvTermItem = null;
    localBondFilterActivity.cvStatusItem = null;
    localBondFilterActivity.cvBondTypeItem = null;
    localBondFilterActivity.cvDateItem = null;
    localBondFilterActivity.cvOrderSourceItem = null;
    localBondFilterActivity.cv_coupon_source_item = null;
    localBondFilterActivity.cv_bond_type_quick_filter_item = null;
    localBondFilterActivity.cv_bond_type_issued_date_item = null;
    localBondFilterActivity.cvAllVisibleItem = null;
    localBondFilterActivity.cv_send_method_item = null;
    localBondFilterActivity.mSearchParent = null;
    localBondFilterActivity.tvStartDateText = null;
    localBondFilterActivity.tvStartDateText_1 = null;
    localBondFilterActivity.tvEndDateText = null;
    localBondFilterActivity.tvEndDateText_1 = null;
    localBondFilterActivity.llDateSelector = null;
    localBondFilterActivity.llDateSelector_1 = null;
    localBondFilterActivity.tvSearch = null;
    localBondFilterActivity.searchClear = null;
    localBondFilterActivity.rlSendSwitch = null;
    localBondFilterActivity.ivSendSwitch = null;
    localBondFilterActivity.tv_send_desc = null;
    // Each listener holds the activity through paramT, so a view that outlived this binding would
    // otherwise keep the activity reachable and could still call its onClick.
    this.ivSendSwitch.setOnClickListener(null);
    this.ivSendSwitch = null;
    this.btnOk.setOnClickListener(null);
    this.btnOk = null;
    this.btnReset.setOnClickListener(null);
    this.btnReset = null;
    this.startDateParent1.setOnClickListener(null);
    this.startDateParent1 = null;
    this.endDateParent1.setOnClickListener(null);
    this.endDateParent1 = null;
    this.startDateParent.setOnClickListener(null);
    this.startDateParent = null;
    this.issuerDateParent.setOnClickListener(null);
    this.issuerDateParent = null;
    this.endDateParent.setOnClickListener(null);
    this.endDateParent = null;
    this.underwriterParent.setOnClickListener(null);
    this.underwriterParent = null;
    // Marks the binding as released; any later unbind call throws at the check above.
    this.target = null;
  }
}
