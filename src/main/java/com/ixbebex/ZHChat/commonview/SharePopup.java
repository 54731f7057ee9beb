/*
 * Builds a bottom share sheet once in the constructor and dims the activity's window while it is
 * open. The forward, refresh and two WeChat buttons each call the matching ShareActionListener
 * method, if one is set, and then close the sheet. Cancel only closes it. The setters return the
 * instance so they can be chained before show, and every close path resets the window alpha.
 */
package com.ixbebex.ZHChat.commonview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.AppPagePresenter;

/**
 * 从底部弹出的分享窗口
 */
public class SharePopup {
    private View contentView;
    private PopupWindow popupWindow;
    private Activity activity;
    private ShareActionListener listener;
    /**
     * The caller's wish to offer WeChat. The WeChat buttons appear only when this is true and the
     * app is installed.
     */
    private boolean showWeChat;


    private View titleView;
    private View wxFriendView;
    private View wxCircleView;
    private View refreshView;
    /**
     * Shows the refresh button. When false the button is INVISIBLE, so it keeps its space.
     */
    private boolean refreshEnabled;

    public SharePopup(Activity activity, boolean showWeChat) {
        this(activity, showWeChat, false);
    }

    public SharePopup(Activity activity, boolean showWeChat, boolean refreshEnabled) {
        this.activity = activity;
        this.showWeChat = showWeChat;
        this.refreshEnabled = refreshEnabled;
        createPopup();
    }

    /**
     * Called only from the constructor, so popupWindow is still null and the layout is inflated
     * here.
     */
    private void createPopup() {
        if (popupWindow == null) {
            contentView = View.inflate(activity, R.layout.share_popup_layout, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any close, including a back press or an outside touch, brings the window alpha back
            // to 1 through this listener.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    restoreBackground();
                }
            });
            // A background drawable together with focusable and outside-touchable lets the back
            // key and touches outside close the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);

            titleView = contentView.findViewById(cn.bertsir.zbar.R.id.title);
            refreshView = contentView.findViewById(R.id.popup_refresh);
            wxCircleView = contentView.findViewById(R.id.popup_share_wx_friend_circle);
            wxFriendView = contentView.findViewById(R.id.popup_share_wx_friend);

            contentView.findViewById(R.id.popup_forward)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onForwardClick();
                            }
                            dismissPopup();
                        }
                    });

            refreshView.setVisibility(refreshEnabled ? View.VISIBLE : View.INVISIBLE);
            contentView.findViewById(R.id.popup_refresh)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRefresh();
                            }
                            dismissPopup();
                        }
                    });

            contentView.findViewById(R.id.popup_cancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPopup();
                        }
                    });

            // Click handlers for the WeChat buttons are set only when WeChat is installed;
            // otherwise tapping those buttons does nothing.
            if (AppPagePresenter.isWeChatAppInstalled(activity)) {
                wxCircleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onWxCircleClick();
                        }
                        dismissPopup();
                    }
                });

                wxFriendView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onWxFriendClick();
                        }
                        dismissPopup();
                    }
                });
            }

            // Hidden WeChat buttons are INVISIBLE and keep their places in the row, while the
            // title above them is GONE.
            if (showWeChat && AppPagePresenter.isWeChatAppInstalled(activity)) {
                wxFriendView.setVisibility(View.VISIBLE);
                wxCircleView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            } else {
                wxFriendView.setVisibility(View.INVISIBLE);
                wxCircleView.setVisibility(View.INVISIBLE);
                titleView.setVisibility(View.GONE);
            }
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            restoreBackground();
        }
    }

    /**
     * Lowers the activity window to 30% opacity. Errors from reading or setting the window
     * attributes are ignored, so showing the sheet does not fail on them.
     */
    private void dimBackground() {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.3f;
            activity.getWindow().setAttributes(params); //act 是一个Activity
        } catch (Exception e) {

        }
    }

    private void restoreBackground() {
        try {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params); //act 是一个Activity
        } catch (Exception e) {

        }
    }

    /**
     * Restores the alpha even if the sheet was not showing. The dismiss listener may set it again,
     * to the same value of 1.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        restoreBackground();
    }

    /**
     * Replaces the forward button's top icon and label, and returns this for chaining.
     */
    public SharePopup setForwardButton(int drawableId, String text) {
        Button sb = contentView.findViewById(R.id.popup_forward);
        // getDrawable throws Resources.NotFoundException if the id does not name a drawable.
        Drawable drawable = activity.getResources().getDrawable(drawableId);
        sb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        sb.setText(text);
        return this;
    }

    public SharePopup setListener(ShareActionListener listener) {
        this.listener = listener;
        return this;
    }

    public SharePopup setWxFriendButton(int drawableId, String text) {
        Button sb = contentView.findViewById(R.id.popup_share_wx_friend);
        Drawable drawable = activity.getResources().getDrawable(drawableId);
        sb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        sb.setText(text);
        return this;
    }

    /**
     * Switches the root and middle pane to a fixed dark background, hides the footer, turns the
     * labels white and sets a fixed title text.
     */
    public SharePopup applyDarkTheme() {
        contentView.findViewById(R.id.rootView).setBackgroundColor(Color.parseColor("#30215F"));
        contentView.findViewById(R.id.middlePane).setBackgroundColor(Color.parseColor("#30215F"));
        contentView.findViewById(R.id.footer).setVisibility(View.GONE);

        Button forward = (Button) contentView.findViewById(R.id.popup_forward);
        Button friend = (Button) contentView.findViewById(R.id.popup_share_wx_friend);
        Button circle = (Button) contentView.findViewById(R.id.popup_share_wx_friend_circle);
        TextView title = (TextView) contentView.findViewById(cn.bertsir.zbar.R.id.title);
        int color = Color.parseColor("#ffffff");
        forward.setTextColor(color);
        friend.setTextColor(color);
        circle.setTextColor(color);
        title.setTextColor(color);
        title.setText("分享到");

        return this;
    }

    public SharePopup setWxCircleButton(int drawableId, String text) {
        Button sb = contentView.findViewById(R.id.popup_share_wx_friend_circle);
        Drawable drawable = activity.getResources().getDrawable(drawableId);
        sb.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        sb.setText(text);
        return this;
    }

    /**
     * Forces the forward button visible and swaps its icon between the enabled and disabled
     * images. A disabled button gets no clicks, so onForwardClick is not called.
     */
    public SharePopup setForwardEnabled(boolean enabled) {
        if (contentView != null) {
            contentView.findViewById(R.id.popup_forward).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.popup_forward).setEnabled(enabled);
            Button sb = contentView.findViewById(R.id.popup_forward);
            sb.setCompoundDrawablesWithIntrinsicBounds(null,
                    activity.getResources().getDrawable(enabled ? R.mipmap.icon_forward : R.drawable.ic_icon_forword_disable), null, null);
        }
        return this;
    }

    /**
     * Dims first, then shows the sheet at the bottom of root's window, centred, with no offset.
     * root only supplies the window to attach to.
     */
    public SharePopup show(View root) {
        if (contentView != null) {
            dimBackground();
            popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return this;
    }

    /**
     * Callbacks for the sheet's actions. Each one runs before the sheet closes.
     */
    public interface ShareActionListener {
        void onForwardClick();

        void onRefresh();

        void onWxFriendClick();

        void onWxCircleClick();
    }
}
