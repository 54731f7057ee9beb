/*
 * Finds where a chat image sits on screen so that a preview can animate out of that spot.
 * getImageEntry scans a chat adapter for the item with a matching local message id. It resolves
 * that item's row through getViewByPosition and measures the row's click area with
 * buildImageEntry. startPreViewAnimationActivity puts the same window position and size into an
 * Intent and opens it with the default transition turned off.
 */
package com.ixbebex.ZHChat.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.RecyclerProvider;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;

public class ImagePreViewMgr {
    public static OnPreviewImageListener mOnPreviewImageListener;
    public interface OnPreviewImageListener {
        ImageEntry onPreviewImage(String localMessageId);
    }

    /**
     * Window-relative rectangle in pixels; every field stays 0 when no view was found or measured.
     */
    public static class ImageEntry {
        public int left;
        public int top;
        public int width;
        public int height;

        @Override
        public String toString() {
            return "ImageEntry{" +
                    "left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    // 构建图片属性 （4个参数）
    public static ImageEntry buildImageEntry(View view) {
        ImageEntry entry = new ImageEntry();
        // A null view yields an all-zero entry rather than null, so this method never returns
        // null.
        if (view == null) {
            return entry;
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);
        entry.left = location[0];
        entry.top = location[1];
        entry.width = view.getWidth();
        entry.height = view.getHeight();
        return entry;
    }

    /**
     * 获取图片相对位置信息
     */
    public static ImageEntry getImageEntry(BaseQuickAdapter<?, ?> baseAdapter, String localMessageId) {

        // Any exception, such as a null localMessageId or an item that is not a ChatMessage, is
        // swallowed and ends in an all-zero entry.
        try {
            // 获取 BaseQuickAdapter 的RecycleView
            RecyclerView recyclerView = null;
            if (baseAdapter instanceof RecyclerProvider) {
                recyclerView = ((RecyclerProvider)baseAdapter).getChattingRecyclerView();
            }

            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Turns the first visible adapter position into a data index by removing
                    // header rows, clamped at 0; e.g. first visible 5 with 1 header gives index 4.
                    int firstVisible = Math.max(0, ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() - baseAdapter.getHeaderLayoutCount());
                    // The scan covers index firstVisible up to firstVisible plus the adapter's
                    // item count minus 1, not only the rows on screen.
                    int lastVisible = firstVisible + baseAdapter.getItemCount() - 1;

                    for (int i = firstVisible; i <= lastVisible; i++) {

                        ChatMessage message = (ChatMessage) baseAdapter.getItem(i);
                        if (message != null && localMessageId.equals(message.getLocalmessageid())) {

                            // Adding the header count back gives the adapter position the layout
                            // manager uses; e.g. index 6 with 1 header looks up position 7.
                            View view = getViewByPosition(i+baseAdapter.getHeaderLayoutCount(), (LinearLayoutManager)layoutManager);

                            if (view != null) {
                                View clickView = view.findViewById(R.id.chatting_click_area);
                                if (clickView != null) {
                                    return buildImageEntry(clickView);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return new ImageEntry();
    }

    public static View getViewByPosition(int position, LinearLayoutManager layoutManager) {
        // Positions in the visible range map straight to a child index: first 10 with 5 children
        // gives 10..14, so position 12 returns getChildAt(2); other positions fall back to
        // findViewByPosition.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = first + layoutManager.getChildCount() - 1;

        if (position >= first && position <= last) {
            return layoutManager.getChildAt(position - first);
        } else {
            return layoutManager.findViewByPosition(position);
        }
    }

    public static void startPreViewAnimationActivity(Context context, View view, Intent intent) {
        if (context == null) {
            return;
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);
        // view must be non-null, because only context is checked; its window position and size go
        // into the four img_gallery_* extras.
        intent.putExtra("img_gallery_left", location[0])
                .putExtra("img_gallery_top", location[1])
                .putExtra("img_gallery_width", view.getWidth())
                .putExtra("img_gallery_height", view.getHeight());
        context.startActivity(intent);
        // Zero enter and exit animation ids suppress the default window transition, so only the
        // preview's own animation is seen.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(0,0);
        }
    }
}
