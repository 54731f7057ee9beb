/*
 * Base view holder for chat rows. It looks up the row's shared child views by resource id and sets
 * up press feedback and click handling. The constructor applies pressed-state colour filters to
 * the state icon and the avatar. bindClickListeners attaches the host's click and long-click
 * listeners to a child, and subclasses pair this with a ChattingViewTag set on that child.
 * isTouchInside lets subclasses hit-test a raw touch against a view's on-screen bounds.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.AvatarImageView;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

public class ChattingBaseViewHolder extends BaseViewHolder {

    /**
     * Nine black colours whose alpha rises from 0x10 to 0x90 in steps of 0x10, so index n has
     * alpha (n+1)*0x10. For example, index 1 is 0x20 and index 4 is 0x50. The array is public and
     * static, so any write affects every holder.
     */
    public static int[] alphaColors;

    static {
        alphaColors = new int[]{
                Color.parseColor("#10000000"),
                Color.parseColor("#20000000"),
                Color.parseColor("#30000000"),
                Color.parseColor("#40000000"),
                Color.parseColor("#50000000"),
                Color.parseColor("#60000000"),
                Color.parseColor("#70000000"),
                Color.parseColor("#80000000"),
                Color.parseColor("#90000000"),
        };

    }

    public ChattingBaseViewHolder(View itemView) {
        super(itemView);
        initStateColors();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initStateColors() {
        // This runs from the constructor, so every subclass row gets the lighter tint on the state
        // icon and the darker one on the avatar.
        ViewDrawableHelper.setPressColorFilter(getStateIcon(), alphaColors[1]);
        ViewDrawableHelper.setPressColorFilter(getAvatar(), alphaColors[4]);
    }

    public AvatarImageView getAvatar() {
        return getView(R.id.chatting_avatar_iv);
    }

    public View getHistoryMsgTip() {
        return getView(R.id.chatting_history_msg_tip);
    }

    public TextView getHistoryMsgTime() {
        return getView(R.id.chatting_history_msg_time);
    }

    public View getItemView(){
        return getView(R.id.chatting_item);
    }

    public TextView getTimeText() {
        return getView(R.id.chatting_time_tv);
    }

    public TextView getUserName() {
        return getView(R.id.chatting_user_tv);
    }

    public TextView getUserDept() {
        return getView(R.id.chatting_user_dept);
    }

    public ImageView getUserRole() {
        return getView(R.id.chatting_user_role);
    }

    public ImageView getStateIcon() {
        return getView(R.id.chatting_state_iv);
    }

    public ProgressBar getUploadingProgress() {
        return getView(R.id.chatting_uploading_pb);
    }

    public View getUserInfoContent() {
        return getView(R.id.chatting_user_info_content);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle using strict bounds, so
     * a touch exactly on an edge counts as outside. For example, a view 100 wide at x=20 accepts
     * rawX only strictly between 20 and 120. A null view returns false.
     */
    public boolean isTouchInside(View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int x = locations[0];
        int y = locations[1];
        //判断是否在text contnet 范围内
        return x < event.getRawX() && event.getRawX() < x + view.getWidth()
                && y < event.getRawY() && event.getRawY() < y + view.getHeight();
    }

    public void bindClickListeners(ChatAdapterHost host, int resId) {
        setOnClickListener(resId, host.getClickListener());
        setOnLongClickListener(resId, host.getLongClickListener());
    }

    @Override
    @Deprecated
    public BaseViewHolder setNestView(int... resId) {
        return super.setNestView(resId);
    }
}
