/*
 * Binds eight views of a FragmentChatViewPage, found by resource id in a layout source, straight
 * onto the fragment's fields, and clears them later. The constructor does all lookups at once
 * through the Finder. unbind sets the same fields to null and forgets the target, so it belongs
 * after construction and can succeed only once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview.IDealChart;

public class ChatViewPageBinding<T extends FragmentChatViewPage> implements Unbinder {
  protected T target;

  public ChatViewPageBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is absent or the view has another
    // type, and the quoted field name goes into that error message.
    target.mIvLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", AppCompatImageView.class);
    target.chartView = finder.findRequiredViewAsType(source, R.id.chatview, "field 'chartView'", IDealChart.class);
    target.recycler_view = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv1 = finder.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = finder.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = finder.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.et1 = finder.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.et2 = finder.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvLeft = null;
    target.chartView = null;
    target.recycler_view = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.et1 = null;
    target.et2 = null;

    // Dropping the reference is what makes any later unbind hit the check above.
    this.target = null;
  }
}
