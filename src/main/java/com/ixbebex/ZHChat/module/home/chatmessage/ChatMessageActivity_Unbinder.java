/*
 * Binds a ChatMessageActivity's view fields to views in the source by resource id, gives four of
 * them click handling, and undoes both on unbind. The constructor resolves each view once. The
 * back, right icon, unread-top and unread-bottom views also get debounced listeners that forward
 * clicks to the activity's onClick. Their references are kept in private fields so that unbind can
 * detach those listeners. unbind nulls every bound field, removes the four listeners and drops the
 * target, after which a second call throws.
 */
package com.ixbebex.ZHChat.module.home.chatmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixbebex.ZHChat.commonview.MarqueeTextSwitcher;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.ChatAutoHidePanelRecyclerView;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.ronglian.anim.EmojiRainFrameLayout;

public class ChatMessageActivity_Unbinder<T extends ChatMessageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still reach this view's listener after the activity field is nulled; the
   * three fields below serve the same purpose.
   */
  private View backView;

  private View rightIconView;

  private View unreadTopView;

  private View unreadBottomView;

  /**
   * For each clickable view the untyped lookup comes first, so the same View instance is both cast
   * into the typed field and given the listener.
   */
  public ChatMessageActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.activity_chat_message_recyclerView, "field 'mRecyclerView'", ChatAutoHidePanelRecyclerView.class);
    target.mSmartRefreshLayout = finder.findRequiredViewAsType(source, R.id.activity_tchat_message_swip, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.activity_chatmessage_back_img, "field 'mBackView' and method 'onClick'");
    // castView checks the found view against the field's type, so a layout where this id is not a
    // TextView fails here instead of at first use.
    target.mBackView = finder.castView(view, R.id.activity_chatmessage_back_img, "field 'mBackView'", TextView.class);
    backView = view;
    // Butterknife's debouncing listener ignores further clicks until its pending re-enable has run
    // on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views route to the same onClick, so the activity must tell them apart
        // by the passed view, e.g. by its id.
        target.onClick(v);
      }
    });
    target.mTitleTv = finder.findRequiredViewAsType(source, R.id.activity_chatmessage_title, "field 'mTitleTv'", TextView.class);
    target.mGroupNameTv = finder.findRequiredViewAsType(source, R.id.activity_chatmessage_groupname, "field 'mGroupNameTv'", TextView.class);
    target.mGroupNumTv = finder.findRequiredViewAsType(source, R.id.activity_chatmessage_groupnum, "field 'mGroupNumTv'", TextView.class);
    target.mGroupSubTitle = finder.findRequiredViewAsType(source, R.id.activity_chatmessage_group_subtitle, "field 'mGroupSubTitle'", TextView.class);
    target.mRoleImg = finder.findRequiredViewAsType(source, R.id.activity_chatmessage_role, "field 'mRoleImg'", ImageView.class);
    target.mDeptTv = finder.findRequiredViewAsType(source, R.id.activity_chatmessage_dept, "field 'mDeptTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.activity_chatmessage_right_img, "field 'mRightIcon' and method 'onClick'");
    target.mRightIcon = finder.castView(view, R.id.activity_chatmessage_right_img, "field 'mRightIcon'", ImageView.class);
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmojiRain = finder.findRequiredViewAsType(source, R.id.rain, "field 'mEmojiRain'", EmojiRainFrameLayout.class);
    target.mChattingFooter = finder.findRequiredViewAsType(source, R.id.chatting_footer, "field 'mChattingFooter'", ChattingFooter.class);
    // Bound as a plain View, so no type is checked for this id; mAnnounceLL below is bound the
    // same way.
    target.mDoubleGroupImg = finder.findRequiredView(source, R.id.activity_chatmessage_group_double_img, "field 'mDoubleGroupImg'");
    // Same pattern as the back view: find, cast into mUnreadTopLL, keep the view and attach the
    // forwarding listener.
    view = finder.findRequiredView(source, R.id.unread_ll_top, "field 'mUnreadTopLL' and method 'onClick'");
    target.mUnreadTopLL = finder.castView(view, R.id.unread_ll_top, "field 'mUnreadTopLL'", LinearLayout.class);
    unreadTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUnreadTopTv = finder.findRequiredViewAsType(source, R.id.unread_top_tv, "field 'mUnreadTopTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.unread_ll_bottom, "field 'mUnreadBottomLL' and method 'onClick'");
    target.mUnreadBottomLL = finder.castView(view, R.id.unread_ll_bottom, "field 'mUnreadBottomLL'", LinearLayout.class);
    unreadBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUnreadBottomTv = finder.findRequiredViewAsType(source, R.id.unread_bottom_tv, "field 'mUnreadBottomTv'", TextView.class);
    target.mAnnounceMTS = finder.findRequiredViewAsType(source, R.id.chat_stick_top_textSwitcher, "field 'mAnnounceMTS'", MarqueeTextSwitcher.class);
    // When this line completes, all nineteen fields are set. If any earlier lookup throws, the
    // fields and listeners set before it stay in place and the rest remain untouched.
    target.mAnnounceLL = finder.findRequiredView(source, R.id.chat_stick_topll, "field 'mAnnounceLL'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than touching the nulled
    // view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mBackView = null;
    target.mTitleTv = null;
    target.mGroupNameTv = null;
    target.mGroupNumTv = null;
    target.mGroupSubTitle = null;
    target.mRoleImg = null;
    target.mDeptTv = null;
    target.mRightIcon = null;
    target.mEmojiRain = null;
    target.mChattingFooter = null;
    target.mDoubleGroupImg = null;
    target.mUnreadTopLL = null;
    target.mUnreadTopTv = null;
    target.mUnreadBottomLL = null;
    target.mUnreadBottomTv = null;
    target.mAnnounceMTS = null;
    target.mAnnounceLL = null;

    // The listeners are cleared through the kept references because the activity fields were just
    // nulled. Without this step the views would keep listeners that still point at the activity.
    backView.setOnClickListener(null);
    backView = null;
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    unreadTopView.setOnClickListener(null);
    unreadTopView = null;
    unreadBottomView.setOnClickListener(null);
    unreadBottomView = null;

    // Marks this unbinder as spent; any later unbind fails on the null check above.
    this.target = null;
  }
}
