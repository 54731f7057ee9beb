/*
 * Adds a press-and-hold preview to a RecyclerView of image items. dispatchTouchEvent schedules a
 * delayed runnable on down; if the finger is still down it performs a long click, whose listener
 * shows a popup over the ImageView child under the press. While the preview is active, moves
 * beyond 20 px update it to the child under the finger and are consumed, and up or cancel closes
 * it and swallows the event. The popup and the longPressing flag are static, so all instances
 * share them.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.Priority;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class LongClickShowRecyclerView extends RecyclerView {
    /**
     * Static: true from a down to the next up or cancel in any instance, and read by the
     * long-press runnable.
     */
    public static boolean longPressing;


    public LongClickShowRecyclerView(Context context) {
        super(context);
        initListeners();
    }

    public LongClickShowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public LongClickShowRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }
    /**
     * Static, so one popup serves every instance; it is created lazily and its content replaced on
     * each new selection.
     */
    public static PopupWindow popupWindow;
    private int downX;
    private int downY;
    private Runnable longPressRunnable;

    private boolean longPressTriggered;
    private int selectedIndex = -1;
    /**
     * Uses the child's hit rect in this view's coordinates, which match the event coordinates
     * passed in.
     */
    private boolean isPointInView(View view, float x, float y) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect.contains((int)x, (int)y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Unless a preview is active, any event closes a leftover popup.
        if (!longPressTriggered) {
            dismissPopup();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 检测触摸是否超出可点击的范围
                if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                    // 如果超出了一个区域，不应该触发点击事件，所以移除长按监听
                    removeCallbacks(longPressRunnable);
                    // 已触发长按时，根据当前触摸位置更新预览
                    if (longPressTriggered) {
                        showPreviewForTouch(x,y);
                    }
                    // While previewing the move is consumed; otherwise it reaches super so the
                    // list can scroll.
                    if (longPressTriggered) return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // 松开或者触摸到外部时，移除长按触发并关闭预览
                longPressing = false;
                // Returning true for the release after a preview keeps super from seeing it, so
                // the list gets no click.
                boolean previousState = longPressTriggered;
                longPressTriggered = false;
                removeCallbacks(longPressRunnable);
                dismissPopup();
                if (previousState) return previousState;
                break;
            case MotionEvent.ACTION_DOWN:
                Log.e("onLong","LongClickShowRecyclerViewdown====");
                longPressing = true;
                downX = x;
                downY = y;
                // 延迟触发长按操作
                int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                // The runnable fires 100 ms after the system long-press timeout; a move beyond 20
                // px or a release before then removes it.
                postDelayed(longPressRunnable, longPressTimeout+100);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    public View createPreviewView(View itemView,String url) {
        // 自定义布局展示预览图片
        AppCompatImageView previewImage = new AppCompatImageView(getContext());
        previewImage.setBackgroundResource(R.drawable.white_bg);
        // The preview is a 72dp square; a .gif URL loads as an animated GIF stretched to fit,
        // other URLs crop to centre, both at immediate priority.
        int px = ScreenAdapter.getInstance(getContext()).dpToPx(72f);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(px, px);
        previewImage.setLayoutParams(layoutParams);

        if (TextUtils.isEmpty(url)) {
            com.bumptech.glide.Glide.with(getContext()).load("").into(previewImage)
            ;
        } else {
            if (url.endsWith(".gif")) {
                previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                com.bumptech.glide.GifTypeRequest<String> load = com.bumptech.glide.Glide.with(getContext()).load(url).asGif();
                load.priority(Priority.IMMEDIATE);
                load.into(previewImage);

            } else {
                previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getContext()).load(url);
                request.priority(Priority.IMMEDIATE);
                request.into(previewImage);

            }
        }


        return previewImage;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            Log.e("onLong","dismiss===========");
            popupWindow.dismiss();
        }
    }
    void initListeners(){
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 根据按下时的位置显示预览
                showPreviewForTouch(downX,downY);
                // Returns false, so the long click is not reported as handled.
                return false;
            }
        });

        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                // 触发长按后，禁止父布局拦截触摸事件
                requestDisallowInterceptTouchEvent(true);
                // The flag is set before the long click so moves right after already update the
                // preview; performLongClick runs only while the finger is still down, and its
                // exceptions are ignored.
                longPressTriggered = true;
                Log.e("onLong","performLongClick====");
                if (longPressing)
                    try {
                        performLongClick();
                    }catch (Exception e){

                    }
            }
        };


    }

    public void showPreviewForTouch(float x,float y) {
        try {
            Log.e("onLongPressState","onLongPressState=============");
            // Only ImageView children are considered; the first one containing the point wins and
            // ends the scan, and no match closes the popup.
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView instanceof ImageView) {
                    if (isPointInView(childView, (int) x, (int) y)) {
                        // The content is rebuilt only when the selection changes or the popup is
                        // not showing, so moves within one item do not reload the image.
                        if (selectedIndex != i || popupWindow == null || !popupWindow.isShowing()) {
                            selectedIndex = i;
                            Log.e("onLongPressState","TouchPointInViewIndex================"+i);
                            if (popupWindow == null) {
                                // An existing popup is closed before its content is swapped and it
                                // is shown again.
                                popupWindow = new PopupWindow(getContext());
                            } else {
                                dismissPopup();
                            }

                            // The img_url_tag must be a String; any other type throws, the
                            // exception is logged below, and no preview appears.
                            popupWindow.setContentView(createPreviewView(childView,(String)childView.getTag(R.id.img_url_tag)));

                            positionPopup(childView);
                        }
                        return; // 找到目标后退出循环，不再处理其他ImageView
                    }
                }
            }
            dismissPopup();
        }catch (Exception e){
            Log.e("onLongPressState", "showPreviewForTouch error", e);
        }
    }

    public void positionPopup(View imageView) {
        int[] location = new int[2];
        imageView.getLocationInWindow(location);
        // Places the popup above and left of the item: a 40 px item at window (300, 800) gives
        // popupX 300 - 70 = 230 and popupY 800 - 96 = 704.
        int popupY = location[1] - (int) (imageView.getHeight() * 2.4f);
        int popupX = location[0] - (int) (imageView.getWidth() * 1.75f);
        popupWindow.showAtLocation(imageView, Gravity.TOP | Gravity.START, popupX, popupY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.error("onLong","onLayout===changed="+changed);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release the shared popup when it was built for this view's context.
        if (popupWindow != null && (popupWindow.getContentView() == null
                || popupWindow.getContentView().getContext() == getContext())) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Logger.error("onLong","onScrolled===="+Math.abs(dx));
    }
}
