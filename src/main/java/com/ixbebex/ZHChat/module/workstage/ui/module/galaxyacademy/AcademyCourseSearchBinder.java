/*
 * Binds the search fragment's views into its fields and releases them. These cover the search bar
 * and button, the result count, the results list and its group, and the history block with its
 * clear button and flow layout. The constructor performs one required lookup per field. unbind()
 * nulls all eight fields and then the target, after which any further unbind() call throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.module.home.expression.EmojiconEditText;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.HistoryFlowLayout;

public class AcademyCourseSearchBinder<T extends AcademyCourseSearchFragment> implements Unbinder {
  protected T target;

  /**
   * Lookups run in field order, and the first id missing from the source stops binding with an
   * exception, so later fields stay unset. mHistoryParent is fetched as a plain view with no class
   * given.
   */
  public AcademyCourseSearchBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerGroup = finder.findRequiredViewAsType(source, R.id.recycler_group, "field 'mRecyclerGroup'", Group.class);
    target.mSearchBar = finder.findRequiredViewAsType(source, cn.bertsir.zbar.R.id.search_bar, "field 'mSearchBar'", EmojiconEditText.class);
    target.mSearchBtn = finder.findRequiredViewAsType(source, R.id.search_btn, "field 'mSearchBtn'", BoldTextView.class);
    target.mSearchNumber = finder.findRequiredViewAsType(source, R.id.search_number, "field 'mSearchNumber'", BoldTextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mHistoryParent = finder.findRequiredView(source, R.id.history_parent, "field 'mHistoryParent'");
    target.mClearHistory = finder.findRequiredViewAsType(source, R.id.clear_history, "field 'mClearHistory'", BoldTextView.class);
    target.mHistoryFlowLayout = finder.findRequiredViewAsType(source, R.id.history_flow_layout, "field 'mHistoryFlowLayout'", HistoryFlowLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing every field lets the fragment drop its view references. Setting target to null last
    // is what makes a second call throw.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerGroup = null;
    target.mSearchBar = null;
    target.mSearchBtn = null;
    target.mSearchNumber = null;
    target.mRecyclerView = null;
    target.mHistoryParent = null;
    target.mClearHistory = null;
    target.mHistoryFlowLayout = null;

    this.target = null;
  }
}
