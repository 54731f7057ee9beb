/*
 * Chat message list that scrolls to its newest item when the input panel or keyboard opens, and
 * hides the panel when the user taps outside a message. A layout-change listener detects the panel
 * or keyboard becoming visible and calls scheduleScrollToBottom. That method jumps or
 * smooth-scrolls to the last position and may add a ScrollToBottomListener, which finishes with
 * scrollToBottom once scrolling stops. An item-touch listener watches down and up events to decide
 * when to call the PanelListener's hidePanel. hideState is 1 while a scroll is scheduled, 2 once
 * it runs, and 0 when scrolling goes idle or the list is empty.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChattingListAdapter;
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow;
import com.ixbebex.ZHChat.im.chat.panel.PanelListener;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;

public class ChatAutoHidePanelRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Cached on first use; a layout manager that is not a LinearLayoutManager fails the cast.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Source of panel and keyboard state. While it is null, no auto-scroll is triggered and taps
     * hide nothing.
     */
    private PanelListener panelSwitchHelper;
    public int hideState = 0;
    /**
     * At most one ScrollToBottomListener is attached at a time; it clears this field when it
     * removes itself.
     */
    RecyclerView.OnScrollListener scrollListener;

    /**
     * Handles a last item that is only partly shown: it scrolls down by the item's full measured
     * height, and the list stops at its end.
     */
    public void scrollToBottom() {
        post(() -> {
            // Synchronized on the view itself; posted runs execute on the UI thread.
            synchronized (ChatAutoHidePanelRecyclerView.this) {
                if (null == layoutManager) {
                    layoutManager = (LinearLayoutManager) getLayoutManager();
                    if (null == layoutManager) {
                        return;
                    }
                }
                // Nothing is done when the list is already at its bottom edge.
                if (!canScrollVertically(1))
                    return;
                int bottomPosition = getAdapter().getItemCount() - 1;
                // findViewByPosition returns null when the last item is not laid out, and then
                // nothing scrolls.
                View lastView = layoutManager.findViewByPosition(bottomPosition);
                if (lastView != null) {
                    smoothScrollBy(0, lastView.getMeasuredHeight());
                }
            }
        });
    }

    public void scheduleScrollToBottom() {
        hideState = 1;
        // The 10 ms delay lets pending layout settle before the positions are read.
        postDelayed(() -> {
            hideState = 2;
            if (null == layoutManager) {
                layoutManager = (LinearLayoutManager) getLayoutManager();
                if (null == layoutManager) {
                    return;
                }
            }
            // When no item is fully visible, e.g. one item is taller than the list, the last
            // partly visible position is used instead.
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastPosition == RecyclerView.NO_POSITION) {
                lastPosition = layoutManager.findLastVisibleItemPosition();
            }
            boolean canScrollDown = canScrollVertically(1);
            int bottomPosition = getAdapter().getItemCount() - 1;
            Log.d("ChatAutoHidePanelView",
                    String.format("scrollRecyclerToBottom,last visible position=%s,bottom position=%s,scrollVertically:%s",
                            lastPosition, bottomPosition,
                            canScrollDown));
            // An empty adapter gives -1, and the state resets because nothing will scroll.
            if (bottomPosition < 0) {
                hideState = 0;
                return;
            }
            if (bottomPosition != lastPosition) {
                // Far targets jump without animation. Last visible 70 and bottom 100 differ by 30,
                // so scrollToPosition runs; 90 and 100 differ by 10, so a smooth scroll runs.
                if (bottomPosition - lastPosition > 20) {
                    scrollToPosition(bottomPosition);
                } else {
                    smoothScrollToPosition(bottomPosition);
                }
                // After the move settles, the listener calls scrollToBottom to reveal the rest of
                // a tall last item.
                if (scrollListener == null) {
                    scrollListener = new ScrollToBottomListener(this);
                    addOnScrollListener(scrollListener);
                }
            } else {
                // The last item is already the last visible one, so only its hidden remainder
                // needs scrolling.
                scrollToBottom();
            }
        }, 10);
    }

    public ChatAutoHidePanelRecyclerView(Context context) {
        this(context, null);
    }

    public ChatAutoHidePanelRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAutoHidePanelRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnItemTouchListener(touchListener);
        addOnLayoutChangeListener(layoutChangeListener);
        // Any scroll that ends, whether by the user or by code, resets hideState to 0.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideState = 0;
                }
            }
        });
    }

    protected final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        // These hold the last seen states, so only a change from hidden to shown triggers a
        // scroll.
        boolean lastPanelVisible = false;
        boolean lastKeyboardVisible = false;

        // Posted after the layout pass, so the panel and keyboard state read here reflect the new
        // layout.
        final Runnable checkStateRunnable = () -> {
            if (getAdapter() == null) {
                return;
            }
            int itemCount = getAdapter().getItemCount();
            if (itemCount <= 0) {
                return;
            }
            boolean needScrollToBottom = false;
            if (null != panelSwitchHelper) {
                boolean newPanelVisibleState = panelSwitchHelper.isVisible();
                Log.d("ChatAutoHidePanelView",
                        String.format("newPanelVisibleState:%s,oldKeyboardVisibleState:%s", newPanelVisibleState,
                                lastPanelVisible));
                // Only a rising edge counts. false then true sets needScrollToBottom, while true
                // then true does not, so a panel that stays open does not keep pulling the list
                // down.
                if (!lastPanelVisible && newPanelVisibleState) {
                    needScrollToBottom = true;
                    lastPanelVisible = true;
                } else {
                    lastPanelVisible = newPanelVisibleState;
                }
                boolean newKeyboardVisibleState = panelSwitchHelper.isKeyboardVisible();
                Log.d("ChatAutoHidePanelView",
                        String.format("newKeyboardState:%s,oldKeyboardVisibleState:%s", newKeyboardVisibleState,
                                lastKeyboardVisible));
                if (!lastKeyboardVisible && newKeyboardVisibleState) {
                    needScrollToBottom = true;
                    lastKeyboardVisible = true;
                } else {
                    lastKeyboardVisible = newKeyboardVisibleState;
                }
            }
            if (needScrollToBottom) {
                scheduleScrollToBottom();
            }
        };

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Log.d("ChatAutoHidePanelView",
                    String.format("onLayoutChange: left:%s,top:%s,right:%s,bottom:%s,oldLeft:%s,oldTop:%s,oldRight:%s,oldBottom:%s"
                            , left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
            // oldBottom 0 means the view had no earlier layout, as on first layout, so no check is
            // made.
            if (oldBottom == 0) {
                return;
            }
            // Removing before posting folds several layout changes in one frame into a single
            // check.
            removeCallbacks(checkStateRunnable);
            post(checkStateRunnable);
        }
    };

    protected final OnItemTouchListener touchListener = new OnItemTouchListener() {
        // Down position and time, read on up to tell a tap from a drag or a long press.
        private float lastDownY = -1;
        private long downTimeMillis = -1;

        // Returns true when the row's renderer consumes the event, and then panel hiding is
        // skipped. Adapters that are not ChattingListAdapter always give false.
        private boolean isItemHandlingTouch(RecyclerView rv, MotionEvent e, View child) {
            boolean isHandled = false;
            if (rv.getAdapter() instanceof ChattingListAdapter) {
                int position = rv.getChildAdapterPosition(child);
                // Negative when the child has no adapter position, e.g. while it is being removed.
                if (position < 0) {
                    return false;
                }
                ChattingBaseViewHolder holder = null;
                if (rv.getChildViewHolder(child) instanceof ChattingBaseViewHolder) {
                    holder = ((ChattingBaseViewHolder) rv.getChildViewHolder(child));
                }
                BaseChattingRow message = ((ChattingListAdapter) rv.getAdapter()).getRenderer(position);
                if (message != null && message.onItemTouch(child, position, holder, e)) {
                    isHandled = true;
                }
            }
            return isHandled;
        }

        //点击屏幕时，如果当前有弹出的面板，关闭它
        public void hidePanel() {
            if (panelSwitchHelper != null) {
                panelSwitchHelper.hidePanel();
            }
        }

        // Compares raw screen coordinates because getLocationOnScreen gives the screen position.
        // Bounds are exclusive, so a view at left 100 with width 50 accepts raw x strictly between
        // 100 and 150.
        public boolean isTouchInsideView(View view, MotionEvent e) {
            if (view == null) {
                return false;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0], top = location[1];
            int right = left + view.getWidth(), bottom = top + view.getHeight();
            return left < e.getRawX() && e.getRawX() < right && top < e.getRawY() && e.getRawY() < bottom;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getAction();
            // On down, the panel is hidden for taps on empty space, on rows without an avatar, and
            // on rows touched outside both avatar and content. Touches that the row's renderer
            // handles are left alone.
            if (action == MotionEvent.ACTION_DOWN) {
                //按下的时候记录一下位置
                lastDownY = e.getY();
                downTimeMillis = System.currentTimeMillis();
                View v = rv.findChildViewUnder(e.getX(), e.getY());
                if (null == v) {
                    hidePanel();
                    return false;
                }
                if (isItemHandlingTouch(rv, e, v)) {
                    return false;
                }
                View avatarView = v.findViewById(R.id.chatting_avatar_iv);
                // A row without the avatar view always hides the panel.
                if (avatarView == null) {
                    hidePanel();
                    return false;
                }
                View contentView = v.findViewById(R.id.chatting_layout_content_to);
                // The content_to id is tried first, then content_from.
                if (contentView == null) {
                    contentView = v.findViewById(R.id.chatting_layout_content_from);
                }
                if (!(isTouchInsideView(avatarView, e) || isTouchInsideView(contentView, e))) {
                    hidePanel();
                }
            } else if (action == MotionEvent.ACTION_UP) {
                View v = rv.findChildViewUnder(e.getX(), e.getY());
                if (null == v) {
                    return false;
                }
                if (isItemHandlingTouch(rv, e, v)) {
                    return false;
                }
                View contentView = null;
                contentView = v.findViewById(R.id.chatting_layout_content_to);
                if (contentView == null) {
                    contentView = v.findViewById(R.id.chatting_layout_content_from);
                }
                int configTimeOut = ViewConfiguration.getLongPressTimeout();
                // Only vertical movement is measured, e.g. down at y 200 and up at y 205 counts as
                // a tap.
                boolean isClick = Math.abs(lastDownY - e.getY()) < 10;
                long pressedTime = System.currentTimeMillis() - downTimeMillis;
                // A press longer than the system long-press timeout counts as a long press and is
                // ignored when the row has content.
                boolean isLongClick = pressedTime > configTimeOut;
                Log.d("ChatAutoHidePanelView", String.format("pressed time:%s", pressedTime));
                if (contentView != null && isLongClick)
                    return false;
                if (!isClick)
                    return false;
                if (isTouchInsideView(contentView, e)){
                    hidePanel();
                }
            }
            // Always returning false means the list never takes the gesture from its children, so
            // RecyclerView does not call onTouchEvent below.
            return false;
        }


        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    public void setPanelSwitchHelper(PanelListener panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }
}
