/*
 * Horizontal RecyclerView that shows a PageAdapter's items in pages and snaps to a whole page
 * after each swipe. setPageSize installs an AutoGridLayoutManager and must run before the
 * PageAdapter is built, since the adapter sizes itself from the page dimensions. setIndicator and
 * setPageMargin should also come before setAdapter, which computes the page count. Scroll position
 * is kept as a running pixel total from onScrolled, and currentPage changes only on touch release,
 * in setCurrentPageView and in updatePageIndicator. Every smoothScrollBy through this class
 * reports currentPage and totalPages to the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PageRecyclerView extends RecyclerView {

    private Context context = null;
    private PageAdapter adapter = null;
    private float downX = 0;
    private float deltaX = 0;
    private float totalScrollX = 0;
    private int pageColumnCount = 0;
    private int pageRowCount = 0;
    private int totalPages = 0;
    private int currentPage = 1;                        //当前页
    private int pageMargin = 0;                         //容器的padding
    private PageIndicatorView indicator = null;         //指示器
    /**
     * Set in onMeasure to a third of the measured width; a release beyond it changes the page.
     */
    private int itemWidth;                              //翻页的滑动阈值
    private OnPageChangeListener onPageChangeListener;

    public PageRecyclerView(Context context) {
        this(context,null);
        initView(context);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initView(context);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public int getCurrentPage(){
        return currentPage;
    }

    public int getTotalPage(){
        return  totalPages;
    }

    protected void updatePageIndicator(){
        // Example: 7 items with 2 by 3 cells per page gives ceil(7 / 6) = 2 pages.
        double c = (double)(pageColumnCount*pageRowCount);
        double t = adapter.items.size();
        int pages = (int)Math.ceil(t/c);
        if(pages != totalPages){
            if(indicator!=null) {
                indicator.setPageCount(pages);
            }

            // If the page count shrank while the view was on the last page, it moves back one page
            // width. Example: at page 3 of 3, shrinking to 2 pages sets page 2 and scrolls by
            // minus the width.
            if(pages<totalPages && currentPage==totalPages){
                currentPage = pages;
                int offsetX = -getWidth();
                smoothScrollBy(offsetX,0);
            }

            if(indicator!=null) {
                indicator.setSelectedPage(currentPage-1);
            }
            totalPages = pages;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        itemWidth = getMeasuredWidth()/3;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Running total of horizontal scroll in pixels; the snap on release is measured against
        // it.
        totalScrollX += dx;
        super.onScrolled(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // On the last page, a leftward finger movement is swallowed, so the blank page
                // after the data cannot be dragged into.
                if(currentPage==totalPages && downX-e.getX()>0){
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:{
                deltaX = e.getX() - downX;
                // Example: a width of 900 gives a threshold of 300. From page 1, content dragged
                // 350 to the left moves to page 2 and scrolls by 900 - 350 = 550, while a drag of
                // 200 stays on page 1 and scrolls by 0 - 200 = -200. The page never leaves the
                // range 1 to totalPages.
                if(Math.abs(deltaX)>itemWidth){
                    if(deltaX>0){
                        currentPage = (currentPage==1)?1:currentPage-1;
                    }else {
                        currentPage = (currentPage==totalPages) ? totalPages : currentPage + 1;
                    }
                    if(indicator!=null) {
                        indicator.setSelectedPage(currentPage-1);
                    }
                }
                int offsetX = (int)((currentPage-1)*getWidth() - totalScrollX);
                smoothScrollBy(offsetX,0);
                // The release is consumed here, so the base class does not fling.
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a PageAdapter or this cast throws.
        this.adapter = (PageAdapter)adapter;
        updatePageIndicator();
    }

    public void setCurrentPageView(int page){
        // Clamps to 1 to totalPages, with 1 winning when totalPages is 0. It then scrolls by the
        // page difference times the width, which assumes the view is resting on a page boundary.
        page = (page>totalPages)?totalPages:page;
        page = (page<1)?1:page;
        int lastPage = currentPage;
        currentPage = page;
        if(indicator!=null) {
            indicator.setSelectedPage(currentPage-1);
        }
        smoothScrollBy((currentPage-lastPage)*getWidth(),0);
    }

    public void setIndicator(PageIndicatorView indicator){
        this.indicator = indicator;
    }

    public void setOnPageSelect(OnPageChangeListener listener){
        this.onPageChangeListener = listener;
    }

    public void setPageMargin(int margin){
        this.pageMargin = margin;
    }

    public void setPageSize(int column,int row){
        // Values of zero or less keep the previous setting. The grid is horizontal with
        // pageColumnCount as the span count, so each vertical strip holds pageColumnCount cells
        // and a page spans pageRowCount strips.
        pageColumnCount = (column<=0) ? pageColumnCount : column;
        pageRowCount = (row<=0) ? pageRowCount : row;
        setLayoutManager(new AutoGridLayoutManager(context,pageColumnCount, RecyclerView.HORIZONTAL,false));
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        // The listener fires on every call, including a snap back to the same page.
        super.smoothScrollBy(dx, dy);
        if(onPageChangeListener!=null){
            onPageChangeListener.onPageChanged(currentPage,totalPages);
        }
    }

    /**
     * Inner class that reads the view's page size, margin and currentPage, so those values must be
     * set before its methods run.
     */
    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<?> items = null;
        private PageViewFactory factory = null;
        private int itemWidth = 0;
        private int itemCount = 0;

        public PageAdapter(List<?> items, PageViewFactory factory){
            this.items = items;
            this.factory = factory;
            // Adds one page of blank cells after the data. Example: 7 items with 6 cells per page
            // gives 13 positions.
            itemCount = this.items.size() + pageColumnCount*pageRowCount;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        //数据之外多出一页空白item
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With one row per page, each strip gets the margin on both sides.
            if(pageRowCount==1){
                holder.itemView.getLayoutParams().width = itemWidth+pageMargin*2;
                holder.itemView.setPadding(pageMargin,0,pageMargin,0);
            }else{
                int pageViewCount = pageColumnCount*pageRowCount;
                // Example: 2 by 3 gives 6 cells per page. Indices 0 and 1 fill the first strip and
                // get left padding, 4 and 5 fill the last strip and get right padding, and 2 and 3
                // get none.
                int index = position%pageViewCount;
                if(index<pageColumnCount){
                    holder.itemView.getLayoutParams().width = itemWidth+pageMargin;
                    holder.itemView.setPadding(pageMargin,0,0,0);
                }else if(index>=pageViewCount-pageColumnCount){
                    holder.itemView.getLayoutParams().width = itemWidth+pageMargin;
                    holder.itemView.setPadding(0,0,pageMargin,0);
                }else{
                    holder.itemView.getLayoutParams().width = itemWidth;
                    holder.itemView.setPadding(0,0,0,0);
                }
            }

            // Cells past the data, including the blank page, stay laid out but invisible.
            if(position<items.size()){
                holder.itemView.setVisibility(View.VISIBLE);
                factory.bindViewHolder(holder,position);
            }else{
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The width is fixed once, from the first parent width, split into pageRowCount strips
            // after the margins; later size changes do not update it.
            if(itemWidth<=0){
                itemWidth = (parent.getWidth()-pageMargin*2)/pageRowCount;
            }
            RecyclerView.ViewHolder holder = factory.createViewHolder(parent,viewType);
            // Measuring with unspecified specs gives the cell's natural height, which is then
            // fixed. The factory's view must already have layout params.
            holder.itemView.measure(0,0);
            holder.itemView.getLayoutParams().width = itemWidth;
            holder.itemView.getLayoutParams().height = holder.itemView.getMeasuredHeight();
            return holder;
        }

        public void remove(int index){
            if(index<items.size()){
                // The list passed in must support removal.
                items.remove(index);
                itemCount--;
                notifyItemRemoved(index);
                // Rebinds cells from the removed index on, so shifted cells get new padding and
                // visibility, then recounts the pages.
                notifyItemRangeChanged(index,currentPage*pageColumnCount*pageRowCount);
                updatePageIndicator();
            }
        }
    }

    public interface OnPageChangeListener{
        void onPageChanged(int currentPage,int totalPage);
    }

    public interface PageViewFactory{
        RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);
        void bindViewHolder(final RecyclerView.ViewHolder holder,final int position);
    }
}
