/*
 * Long-press preview popup for one emotion item. It loads the item's image, and for items of type
 * 2 it shows a bottom bar with move-to-first and delete actions. Delete works in two steps: the
 * first tap turns the bar red and shows a confirm view, and the second tap asks ExpressionHelper
 * to delete the item. Results go back through PopupActionListener. showPopup builds the popup,
 * sets the anchor and shows it above the anchor, in that order.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.module.home.expression.helper.ExpressionHelper;
import com.ixbebex.ZHChat.utils.MiscUtils;

public class EmotionLongClickPopup extends BasePopupWindow {
    public Context context;

    /**
     * 内容视图
     */
    public View contentView;
    /**
     * 锚定视图
     */
    public View anchorView;
    public View movePanel;
    public View firstMoveView;
    public View deleteView;
    public View confirmDeleteView;
    public View bottomParent;
    private EmotionGroup.EmotionItem item;
    private ImageView emotionImage;

    /**
     * 绑定锚定视图
     *
     * @param anchorView 锚定视图
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * The root of emotion_long_click_pop_layout is cast to EmotionPreviewCornerView in the
     * listeners below, so the layout's root view must be that class.
     */
    public EmotionLongClickPopup(Context context, final EmotionGroup.EmotionItem item, final PopupActionListener listener) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.emotion_long_click_pop_layout, null);
        this.item = item;
        setContentView(contentView);
        setWidth(getMeasuredWidth());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AlphaScaleAnim);
        setShowMask(false);
        // Stops the soft keyboard from being shown or resized for this focusable popup.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        emotionImage = (ImageView) contentView.findViewById(R.id.emotion_iv);
        bottomParent = contentView.findViewById(R.id.emotion_bottom_parent);
        movePanel = contentView.findViewById(R.id.emotion_move_parent);
        firstMoveView = contentView.findViewById(R.id.emotion_move_first);
        deleteView = contentView.findViewById(R.id.emotion_del);
        confirmDeleteView = contentView.findViewById(R.id.emotion_confirm_del);

        confirmDeleteView = contentView.findViewById(R.id.emotion_confirm_del);

        String url = AppPagePresenter.imgUrlFilterWithIP(item.getImageUrl());
        DrawableTypeRequest request = com.bumptech.glide.Glide.with(this.context).load(url);
        // Caches only the fetched source image on disk, not resized copies.
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.into(emotionImage);

        // Only type 2 items offer the move and delete actions; for any other type the bar is
        // hidden and the bubble is painted without a separate bottom part.
        if (item.getType() != 2) {
            bottomParent.setVisibility(View.GONE);
        } else {
            ((EmotionPreviewCornerView) contentView).setPartPaintListener((bounds, paint) -> {
                // Measuring first means the bar's height is known even before layout, since
                // getHeight is still 0 then; the larger of the two values marks the white strip at
                // the bottom of the bubble.
                bottomParent.measure(0, 0);
                bounds.top = bounds.bottom - Math.max(bottomParent.getHeight(), bottomParent.getMeasuredHeight());
                paint.setColor(Color.WHITE);
                ((EmotionPreviewCornerView) contentView).setStrokeColor(Color.parseColor("#F1F0F0"));
                return true;
            });
            ((EmotionPreviewCornerView) contentView).forceRedraw();
        }

        // Dismisses at once without waiting for the sort-time update; the listener is told about
        // the refreshed item only when ExpressionHelper calls back.
        firstMoveView.setOnClickListener(v -> {
            EmotionGroup.EmotionItem current = this.item;
            if (current != null) {
                ExpressionHelper.refreshExpressionSortTime(this.context, current.getCode(), item2 -> {
                    if (listener != null) {
                        listener.onItemSelected(item2);
                    }
                });
            }

            dismiss();
        });

        // First delete step: repaints the bottom strip red, hides the move panel and shows the
        // confirm view instead.
        deleteView.setOnClickListener(v -> {
            ((EmotionPreviewCornerView) contentView).setStrokeColor(Color.parseColor("#F1F0F0"));
            ((EmotionPreviewCornerView) contentView).forceRedraw();
            ((EmotionPreviewCornerView) contentView).setPartPaintListener((bounds, paint) -> {
                bounds.top = bounds.bottom - bottomParent.getHeight();
                paint.setColor(Color.parseColor("#E14C51"));
                ((EmotionPreviewCornerView) contentView).setStrokeColor(Color.parseColor("#F1F0F0"));
                return true;
            });
            movePanel.setVisibility(View.GONE);
            confirmDeleteView.setVisibility(View.VISIBLE);
        });

        // The listener hears of the deletion only when ExpressionHelper reports success; the popup
        // is dismissed either way.
        confirmDeleteView.setOnClickListener(v -> {
            EmotionGroup.EmotionItem current = this.item;
            if (current != null) {
                ExpressionHelper.deleteExpression(this.context, current.getCode(), success -> {
                    if (success) {
                        if (listener != null) {
                            listener.onDeleteConfirmed();
                        }
                    }
                });
            }

            dismiss();
        });
    }

    /**
     * 设置锚定视图并弹出popup
     */
    public static EmotionLongClickPopup showPopup(Context context, final EmotionGroup.EmotionItem item, View anchorView, final PopupActionListener listener) {
        EmotionLongClickPopup popup = new EmotionLongClickPopup(context, item, listener);
        popup.setAnchorView(anchorView);
        popup.show();

        return popup;
    }

    public void show() {
        RectF bounds = MiscUtils.getViewBounds(anchorView);
        if (contentView instanceof EmotionPreviewCornerView) {
            ((EmotionPreviewCornerView) contentView).setBubbleParams(EmotionPreviewCornerView.BubbleCornerOrientation.BOTTOM, anchorView);
            ((EmotionPreviewCornerView) contentView).forceRedraw();
        }
        // Centres the popup over the anchor: an anchor 100 wide and a popup 160 wide give xOffset
        // −30.
        int xOffset = (anchorView.getWidth() - getMeasuredWidth()) / 2;
        // The y value subtracts the popup height from the anchor's top, so the popup sits directly
        // above the anchor.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, (int) bounds.left + xOffset, (int) bounds.top - getMeasureHeight());
    }

    public interface PopupActionListener {
        void onItemSelected(DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean item);

        void onDeleteConfirmed();
    }
}
