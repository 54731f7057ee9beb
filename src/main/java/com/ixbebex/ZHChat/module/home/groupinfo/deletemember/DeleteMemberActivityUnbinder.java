/*
 * Binds DeleteMemberActivity's annotated view fields by id through a ButterKnife Finder and wires
 * the delete icon's click to the activity's onClick; unbind clears all of it again.
 * findRequiredView fails when the layout lacks an id, and the description string names the field
 * in the message.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.view.CharIndexView;

public class DeleteMemberActivityUnbinder<T extends DeleteMemberActivity> implements Unbinder {
  protected T target;

  private View deleteIconView;

  public DeleteMemberActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rlView = finder.findRequiredView(source, R.id.delete_group_member_rl, "field 'rlView'");
    target.mSearchImg = finder.findRequiredViewAsType(source, R.id.delete_group_member_search_img, "field 'mSearchImg'", ImageView.class);
    target.mSearchEdt = finder.findRequiredViewAsType(source, R.id.delete_group_member_search_edt, "field 'mSearchEdt'", EditText.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.delete_group_member_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchView = finder.findRequiredView(source, R.id.delete_group_member_fragment, "field 'mSearchView'");
    // The delete icon is both a field and a click target, so its view is also kept in
    // deleteIconView, which unbind uses to detach the listener.
    View view = finder.findRequiredView(source, R.id.delete_group_member_delete_icon, "field 'mDeleteView' and method 'onClick'");
    target.mDeleteView = view;
    deleteIconView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.charIndexView = finder.findRequiredViewAsType(source, R.id.fragment_delete_group_member_charview, "field 'charIndexView'", CharIndexView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlView = null;
    target.mSearchImg = null;
    target.mSearchEdt = null;
    target.mRecyclerView = null;
    target.mSearchView = null;
    target.mDeleteView = null;
    target.charIndexView = null;

    deleteIconView.setOnClickListener(null);
    deleteIconView = null;

    this.target = null;
  }
}
