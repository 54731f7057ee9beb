package com.ixbebex.ZHChat.commonview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's pop-ups. While one shows, the window behind it is dimmed to the light-off
 * alpha (unless the mask is turned off), and it is lit again on dismiss. The content view is kept
 * in the contentView field: a subclass may assign it and the window takes it when it is shown.
 */
public class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    protected View contentView;
    private boolean showMask = true;
    private float lightOffAlpha = 0.7f;
    private boolean lightIsOff;

    public BasePopupWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    /** The text names the pop-up (such as the date it is for); the window does not show it. */
    public BasePopupWindow(Context context, String name) {
        this(context);
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
        this.contentView = contentView;
        this.mContext = contentView != null ? contentView.getContext() : null;
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        this.contentView = contentView;
        this.mContext = contentView != null ? contentView.getContext() : null;
    }

    @Override
    public void setContentView(View contentView) {
        this.contentView = contentView;
        if (contentView != null && mContext == null) {
            mContext = contentView.getContext();
        }
        super.setContentView(contentView);
    }

    @Override
    public View getContentView() {
        return contentView != null ? contentView : super.getContentView();
    }

    /** A view of the content, as the pop-ups that lay themselves out look theirs up. */
    public <T extends View> T findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public boolean isShowMask() {
        return showMask;
    }

    /** Alpha of the window behind while this shows: 1 leaves it as it is. */
    public void setLightOffAlpha(float lightOffAlpha) {
        this.lightOffAlpha = lightOffAlpha;
    }

    /** Width of the content measured with no limit. */
    public int getMeasuredWidth() {
        View view = getContentView();
        if (view == null) return 0;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /** Height of the content measured with no limit. */
    public int getMeasureHeight() {
        View view = getContentView();
        if (view == null) return 0;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    private void takeContentView() {
        if (contentView != null && contentView != super.getContentView()) {
            super.setContentView(contentView);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        takeContentView();
        super.showAsDropDown(anchor);
        lightOff();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        takeContentView();
        super.showAsDropDown(anchor, xoff, yoff);
        lightOff();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        takeContentView();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        lightOff();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        takeContentView();
        super.showAtLocation(parent, gravity, x, y);
        lightOff();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        lightOn();
    }

    private Window hostWindow() {
        Context context = mContext;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }

    private void lightOff() {
        if (!showMask || lightOffAlpha >= 1f || !isShowing()) {
            return;
        }
        setWindowAlpha(lightOffAlpha);
        lightIsOff = true;
    }

    private void lightOn() {
        if (lightIsOff) {
            setWindowAlpha(1f);
            lightIsOff = false;
        }
    }

    private void setWindowAlpha(float alpha) {
        Window window = hostWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
