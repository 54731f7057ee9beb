/*
 * Grid that lets the user drag an item to a new cell after a long press and reports each cell
 * change to an OnChangeListener. On ACTION_DOWN, dispatchTouchEvent records the pressed item, its
 * offsets and a bitmap copy, then schedules longPressRunnable after dragResponseMs. Leaving the
 * item, lifting or cancelling removes that runnable. When it runs, it hides the item and floats
 * the copy in a WindowManager overlay, and onTouchEvent then consumes moves: the overlay follows
 * the finger, updateDragPosition reports cell changes, and scrollRunnable scrolls while the finger
 * is in the top or bottom quarter. The constructor casts the context to Activity, so the grid must
 * be created from one.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 
 * 功能描述：可拖动的Item，外部主要通过setOnChangeListener调用
 */
@SuppressLint("NewApi")
public class DragGridView extends GridView {
	/**
	 * Read on each ACTION_DOWN, so setDragResponseMS only affects later presses.
	 */
	private long dragResponseMs = 800; // 长按多久启动拖动
	private boolean isDragging = false; // 是否正在拖动
	private int dragPosition; // 正在被拖曳的position
	private View dragView = null; // 正在被拖曳的view

	private int downX; // 按下时的X值
	private int downY; // 按下时的Y值
	private int moveX; // 拖动时的X值
	private int moveY; // 拖动时的Y值

	/**
	 * Finger position inside the pressed item, from downX minus the item's left edge. Subtracting
	 * it later puts the copy's corner where the item's corner was.
	 */
	private int pointOffsetX;
	private int pointOffsetY;
	/**
	 * Computed as raw screen X minus view X at the press, which is the grid's own offset on
	 * screen; it turns grid coordinates into window coordinates.
	 */
	private int dragOffsetX; // 相对于drag item左部的偏移量
	private int dragOffsetY; // 相对于drag item顶部的偏移量

	/**
	 * Set on every press to a quarter and three quarters of the grid height. A finger beyond
	 * either one starts auto-scroll.
	 */
	private int upScrollBorder; // 上边缘
	private int downScrollBorder; // 下边缘
	private Bitmap dragBitmap; // 被拖动的Item对象的镜像
	private ImageView dragImageView; // 拖动的Item对象的镜像
	private WindowManager windowManager; // windows窗口控制类
	private WindowManager.LayoutParams windowLayoutParams; // 用于控制拖动item的镜像位置
	private OnChangeListener onChangeListener; // 交换监听器
	private Vibrator vibrator; // 震动器
	/**
	 * Pixels added to the target offset on each 25 ms auto-scroll pass.
	 */
	private static final int SCROLL_STEP = 80; // 单位滚动距离
	private int statusBarHeight;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
	}

	/**
	 * 创建拖动的镜像
	 */
	private void showDragImage(Bitmap bitmap, int downX, int downY) {
		windowLayoutParams = new WindowManager.LayoutParams();
		windowLayoutParams.format = PixelFormat.TRANSLUCENT; // 图片之外其他地方透明
		windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		windowLayoutParams.x = downX - pointOffsetX + dragOffsetX;
		windowLayoutParams.y = downY - pointOffsetY + dragOffsetY - statusBarHeight;
		// 设置悬浮窗口透明度和长宽数据
		windowLayoutParams.alpha = 0.85f;
		windowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not touchable, so touches pass through the copy to this grid, which keeps driving the
		// drag.
		windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		// 初始化悬浮窗界面
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		// 显示悬浮窗
		windowManager.addView(dragImageView, windowLayoutParams);
	}

	/**
	 * Uses the top of the visible display frame. If that is 0, it reads the status_bar_height
	 * dimension through reflection, and it returns 0 if that fails too.
	 */
	private static int getStatusBarHeight(Context context) {
		Rect rect = new Rect();
		Activity activity = (Activity) context;
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		if (statusBarHeight == 0) {
			Class<?> c;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resId = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Inclusive bounds in the grid's coordinates; a null view counts as outside.
	 */
	private boolean isPointInView(View view, int x, int y) {
		if (view == null) return false;
		int left = view.getLeft();
		int top = view.getTop();
		int right = left + view.getWidth();
		int bottom = top + view.getHeight();
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	/**
	 * 拖动item
	 */
	private void onDragMove(int moveX, int moveY) {
		// 拖动图像
		windowLayoutParams.x = moveX - pointOffsetX + dragOffsetX;
		windowLayoutParams.y = moveY - pointOffsetY + dragOffsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImageView, windowLayoutParams); // 更新镜像的位置
		updateDragPosition(moveX, moveY);
		// Removing before posting keeps a single scroll chain running, however many move events
		// arrive.
		handler.removeCallbacks(scrollRunnable);
		handler.post(scrollRunnable); // 为了实现拖动到顶部或底部的自动向上或向下滚
	}

	/**
	 * 更新拖动时的position
	 */
	private void updateDragPosition(int moveX, int moveY) {
		// Each time the finger enters a different valid cell, that cell is hidden, the previous
		// one is shown again, the listener is told and dragPosition moves on. Both cells must be
		// on screen for getChildAt to return them.
		int referPosition = pointToPosition(moveX, moveY);
		if (referPosition != dragPosition && referPosition != AdapterView.INVALID_POSITION) {
			getChildAt(referPosition - getFirstVisiblePosition()).setVisibility(View.INVISIBLE);
			getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
			if (onChangeListener != null) {
				onChangeListener.onItemMoved(dragPosition, referPosition);
			}
			dragPosition = referPosition;
		}
	}

	/**
	 * 当拖动到最顶部或最底部时，自动滚动使Item可以漂移到下一区域
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			int offset = 0;
			// Example: a grid height of 800 gives borders at 200 and 600. A moveY of 650 gives an
			// offset of -80, so the dragged cell's target top is 80 px higher and the grid scrolls
			// toward later rows, repeating every 25 ms while the finger stays there.
			if (moveY > downScrollBorder) { // 如果到最底部,则向上滚动
				offset = -SCROLL_STEP;
				handler.postDelayed(scrollRunnable, 25);
			} else if (moveY < upScrollBorder) {
				offset = SCROLL_STEP;
				handler.postDelayed(scrollRunnable, 25);
			} else {
				offset = 0;
				// Finger in the middle half: the chain stops after this pass.
				handler.removeCallbacks(scrollRunnable);
			}
			// 重新拖动位置
			updateDragPosition(moveX, moveY);
			View view = getChildAt(dragPosition - getFirstVisiblePosition());
			smoothScrollToPositionFromTop(dragPosition, view.getTop() + offset);
		}
	};

	/**
	 * 停止拖动，使item变为可见
	 */
	private void stopDrag() {
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		view.setVisibility(View.VISIBLE);
		removeDragImage();
	}

	/**
	 * 移除拖动的镜像，从WindowManager中移除
	 */
	private void removeDragImage() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private Handler handler = new Handler();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		long downTime = ev.getDownTime();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The long-press timer starts on every press on an item. Moving off the item or
			// lifting the finger cancels it.
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// A press off any item sets up nothing, so no long press can start.
			dragPosition = pointToPosition(downX, downY);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}
			handler.postDelayed(longPressRunnable, dragResponseMs);
			dragView = getChildAt(dragPosition - getFirstVisiblePosition());
			pointOffsetX = downX - dragView.getLeft();
			pointOffsetY = downY - dragView.getTop();
			dragOffsetX = (int) (ev.getRawX() - downX);
			dragOffsetY = (int) (ev.getRawY() - downY);
			upScrollBorder = getHeight() / 4;
			downScrollBorder = getHeight() * 3 / 4;
			// The snapshot is taken at the press, before the long press fires. createBitmap copies
			// it, so destroying the cache afterwards leaves the copy intact.
			dragView.setDrawingCacheEnabled(true); // 开启dragView的绘图缓存
			dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache()); // 复制一份dragView的Bitmap
			// 销毁dragView的绘图缓存
			dragView.destroyDrawingCache();
			break;

		case MotionEvent.ACTION_MOVE:
			// These locals hide the fields, so the moveX and moveY read by scrollRunnable change
			// only in onTouchEvent.
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			// Leaving the pressed item before the delay ends cancels the drag; once the drag has
			// started, this removal has no effect.
			if(!isPointInView(dragView,moveX,moveY)){
				handler.removeCallbacks(longPressRunnable);
			}
			break;

		case MotionEvent.ACTION_UP:
			long eventTime = ev.getEventTime();
			int spaceTime = (int) (eventTime - downTime);
			// A release less than 500 ms after the press hides any overlay still shown.
			if (spaceTime > 0 && spaceTime < 500) {
				if(dragImageView!=null){
					dragImageView.setVisibility(View.GONE);
				}
			}
			// Ending an active drag on release is left to onTouchEvent, which
			// super.dispatchTouchEvent calls after these removals.
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(scrollRunnable);
			break;
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(scrollRunnable);
			// Cancel ends the drag here, because onTouchEvent handles only move and up.
			if (isDragging) {
				stopDrag();
				isDragging = false;
			}
			break;
		default:
			break;
		}
		// Every event still goes to GridView, so taps and normal scrolling work when no drag is
		// active.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 长按后触发
	 */
	private Runnable longPressRunnable = new Runnable() {
		@Override
		public synchronized void run() {
			// Setting this makes onTouchEvent consume events, so the grid does not scroll on its
			// own during the drag.
			isDragging = true; // 设置可以拖动
			vibrator.vibrate(50); // 震动一下
			dragView.setVisibility(View.INVISIBLE); // 隐藏该item
			showDragImage(dragBitmap, downX, downY); // 创建用于拖动的镜像
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isDragging && dragImageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				onDragMove(moveX, moveY); // 拖动item
				break;

			case MotionEvent.ACTION_UP:
				// Shows the item at the last dragPosition and removes the overlay.
				stopDrag();
				isDragging = false;
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 设置交换事件监听器
	 */
	public void setOnChangeListener(OnChangeListener listener) {
		this.onChangeListener = listener;
	}

	public void setDragResponseMS(long dragResponseMs) {
		this.dragResponseMs = dragResponseMs;
	}

	/**
	 * Called once per cell change, so a drag from cell 2 through 3 to 4 reports (2,3) and then
	 * (3,4).
	 */
	public interface OnChangeListener {
		void onItemMoved(int from, int to);
	}
}
