/*
 * A LinearLayout holding a header scroll view, a content scroll view and a vertically stacked
 * RecyclerView, all inflated from one layout. The two horizontal scroll views are kept at the same
 * x offset. Each one's custom listener scrolls the other to its scrollX with y pinned to 0, so
 * scrolling either one moves both. Setup runs once from the two-argument constructor, to which the
 * one-argument constructor delegates.
 */
package com.ixbebex.ZHChat.commonview.horizantalrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;

public class HorizontalRecycleview extends LinearLayout {
    RecyclerView recyclerView;
    MyHorizontalScrollView tabHeadScrollView;
    MyHorizontalScrollView contentScrollView;
    /**
     * Stored before initViews runs, because inflation and the layout manager both need it.
     */
    private Context context;

    public HorizontalRecycleview(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflated with a null root, so the layout params are supplied explicitly in addView: full
        // width, height wrapping the content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_recycleview, null);
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout headContainerView = (LinearLayout) contentView.findViewById(R.id.tab_head_container_view);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_content);
        contentScrollView = (MyHorizontalScrollView) contentView.findViewById(R.id.content_scrollview);
        tabHeadScrollView = (MyHorizontalScrollView) contentView.findViewById(R.id.tab_head_scrollview);
        // LinearLayoutManager defaults to vertical, so rows stack top to bottom while horizontal
        // movement comes from the scroll views.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Tells RecyclerView that adapter content changes do not alter its own size, so it can
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        // 内容区与表头横向滚动保持同步
        contentScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header follows the content's horizontal offset; the vertical offset is
                // always 0.
                tabHeadScrollView.scrollTo(scrollX, 0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        tabHeadScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The reverse direction, so dragging the header also moves the content.
                contentScrollView.scrollTo(scrollX, 0);
            }
        });

    }

    public HorizontalRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be assigned before initViews, which reads it.
        this.context = context;
        initViews();
    }
}
