package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChatAttachPanel;

import java.util.List;

/**
 * The attach panel below the chat's input bar: one cell a {@link PanelAppItem}, in the order of
 * the items given. A tap goes first to {@link OnChattingPanelClickListener#onItemClick}; when that
 * does not consume it, the cell's action calls the matching listener method.
 */
public class AppPanel extends ChatAttachPanel {

    public interface OnChattingPanelClickListener {
        boolean onItemClick(View v, int position, int item, String id);

        void onGalleryClick();

        void onCameraClick();

        boolean onItemAction(int id, int item, String content);

        void onRedPacketClick();

        void onFileClick();
    }

    private OnChattingPanelClickListener listener;

    public AppPanel(Context context) {
        this(context, null);
    }

    public AppPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setOnAppPanelItemClickListener(OnChattingPanelClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AppPanelControl.Item> items) {
        removeAllViews();
        int position = 0;
        for (AppPanelControl.Item item : items) {
            for (PanelAppItem cell : AppPanelControl.cellsOf(getContext(), item)) {
                addView(createCell(cell, item.getType(), position++));
            }
        }
    }

    private View createCell(final PanelAppItem cell, final int type, final int position) {
        TextView view = new TextView(getContext());
        view.setText(cell.getTitle());
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> {
            if (listener == null || listener.onItemClick(v, position, type, cell.getTitle())) {
                return;
            }
            switch (cell.getAction()) {
                case AppPanelControl.ACTION_GALLERY:
                    listener.onGalleryClick();
                    break;
                case AppPanelControl.ACTION_CAMERA:
                    listener.onCameraClick();
                    break;
                case AppPanelControl.ACTION_FILE:
                    listener.onFileClick();
                    break;
                case AppPanelControl.ACTION_RED_PACKET:
                    listener.onRedPacketClick();
                    break;
                default:
                    listener.onItemAction(cell.getAction(), type, cell.getTitle());
                    break;
            }
        });
        return view;
    }
}
