/*
 * A bottom action sheet for a previewed image: a dimmed parent layout holds a panel of five action
 * rows and a cancel button. Each action row passes its click to an ImageOperateListener, while
 * cancel and taps on the dimmed area call hide. show and hide run paired animations that fade the
 * parent and slide the panel. They share two flags, so repeated calls during an animation are
 * ignored and each call can clear the other's pending state. The whole view is GONE once a hide
 * finishes.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.chinamoney.ideal.rmb.R;

public class ImageOperatePop extends LinearLayout {

    private LinearLayout bottomOperateLayout;
    private RelativeLayout bottomOperateParentLayout;
    private LinearLayout transpondLayout;
    private LinearLayout downloadLayout;
    private LinearLayout editLayout;
    private LinearLayout chatLocationLayout;
    private LinearLayout identifyQrCodeLayout;
    private Button cancelButton;
    /**
     * Receives the action clicks; while it is null, taps on the action rows do nothing and the
     * sheet stays open.
     */
    private ImageOperateListener listener;

    /**
     * Set from the start of a show until its slide-up ends; a second show in that window returns
     * at once.
     */
    private boolean isShowAnimating = false;
    /**
     * Set from the start of a hide until its fade-out ends; hide ignores calls while it is set.
     */
    private boolean isHideAnimating = false;
    /**
     * Becomes true only when a show's slide completes and false when a hide's fade completes; it
     * keeps its previous value while either animation runs.
     */
    private boolean isShown;

    public ImageOperatePop(Context context) {
        super(context);
    }
    
    /**
     * Inflating the layout and wiring the clicks happen only in this constructor, the one the
     * layout inflater calls when the view is declared in XML.
     */
    public ImageOperatePop(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.layout_image_operate, this);
        bottomOperateLayout = view.findViewById(R.id.ll_bottom_operate);
        bottomOperateParentLayout = view.findViewById(R.id.ll_bottom_operate_parent);
        transpondLayout = view.findViewById(R.id.transPond);
        downloadLayout = view.findViewById(R.id.download);
        editLayout = view.findViewById(R.id.edit);
        chatLocationLayout = view.findViewById(R.id.chat_location);
        identifyQrCodeLayout = view.findViewById(R.id.identify_qr_code);
        cancelButton = view.findViewById(R.id.cancel);
        // Cancel and the dimmed parent both close the sheet; the five action rows below never hide
        // it themselves.
        cancelButton.setOnClickListener(v -> hide());
        transpondLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTranspond();
                }
            }
        });
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownload();
                }
            }
        });
        editLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit();
                }
            }
        });
        chatLocationLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChatLocation();
            }
        });
        identifyQrCodeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIdentifyQrCode();
                }
            }
        });
        // Taps that reach the parent layout rather than a child row close the sheet.
        bottomOperateParentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void hide() {
        if (isHideAnimating) {
            return;
        }
        isHideAnimating = true;
        // A show slide that this hide cancels never runs its end action, so its flag is cleared here.
        isShowAnimating = false;
        // The panel is first placed fully raised, with its bottom at the parent's bottom, then
        // slid down by its own height. Example: a parent bottom of 1920 and a panel height of 400
        // put it at Y 1520 and slide it to 1920.
        bottomOperateLayout.setY(bottomOperateParentLayout.getBottom() - bottomOperateLayout.getHeight());
        bottomOperateLayout.animate().translationYBy(bottomOperateLayout.getHeight())
            .setDuration(300)
            .withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The parent fades from opaque to transparent in 180 ms only after the slide;
                    // the view becomes GONE and the flags reset at the end of that fade.
                    bottomOperateParentLayout.setAlpha(1f);
                    bottomOperateParentLayout.animate().alpha(0f).setDuration(180).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                            isHideAnimating = false;
                            isShown = false;
                        }
                    }).start();
                }
            }).start();
    }

    public void show() {
        if (isShowAnimating) {
            return;
        }
        isShowAnimating = true;
        // A running hide is stopped here; its end action then never runs, so its flag is cleared.
        bottomOperateLayout.animate().cancel();
        bottomOperateParentLayout.animate().cancel();
        isHideAnimating = false;
        // The parent starts transparent so the delayed fade-in below begins from nothing rather
        // than flashing at full opacity.
        bottomOperateParentLayout.setAlpha(0f);
        setVisibility(VISIBLE);
        // The 100 ms delay gives the now visible view a chance to go through layout before
        // getBottom and getHeight are read for the slide start.
        bottomOperateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomOperateParentLayout.animate().alpha(1f).setDuration(200).start();
                bottomOperateLayout.setVisibility(VISIBLE);
                // The panel starts with its top at the parent's bottom and moves up by its height,
                // ending at the position hide starts from; the fade and the slide both take 200
                // ms.
                bottomOperateLayout.setY(bottomOperateParentLayout.getBottom());
                bottomOperateLayout.animate().translationYBy(-bottomOperateLayout.getHeight()).setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            isShowAnimating = false;
                            isShown = true;
                        }
                    }).start();
            }
        }, 100);
    }

    public void setButtonClickListener(ImageOperateListener l) {
        this.listener = l;
    }

    /**
     * Shows the chat-location row when passed true and hides it otherwise; the null check covers
     * the one-argument constructor, which never assigns the view fields.
     */
    public void setFromHistoryRecord(boolean visible) {
        if (chatLocationLayout != null) {
            chatLocationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Callbacks for the five action rows, one per row, each called from that row's click.
     */
    public interface ImageOperateListener {
        void onTranspond();

        void onDownload();

        void onEdit();

        void onChatLocation();

        void onIdentifyQrCode();
    }
}
