/*
 * Row of centred dots, one per page. The selected page's dot uses presence_online and every other
 * dot uses presence_invisible. setPageCount must be called before setSelectedPage, since only it
 * creates the dot list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbebex.ZHChat.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorView extends LinearLayout{
    private Context context = null;
    /**
     * Given in dp here; init converts both values to pixels once, in the constructor, and the
     * layout params use the pixel values.
     */
    private int dotSize = 15;
    private int dotMargin = 4;
    private List<View> dots = null;

    public PageIndicatorView(Context context) {
        this(context,null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        dotSize = DensityUtils.getInstance(context).dip2px(dotSize);
        dotMargin = DensityUtils.getInstance(context).dip2px(dotMargin);
    }

    /**
     * Rebuilds the row from scratch and selects the first dot; a count of zero or less leaves the
     * row empty. All dots share one params object, so they get the same size and margins.
     */
    public void setPageCount(int pageCount){
        if(dots==null){
            dots = new ArrayList<>();
        }else{
            dots.clear();
            removeAllViews();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize,dotSize);
        params.setMargins(dotMargin,dotMargin,dotMargin,dotMargin);

        for(int i=0;i<pageCount;i++){
            View view = new View(context);
            view.setBackgroundResource(android.R.drawable.presence_invisible);
            addView(view,params);
            dots.add(view);
        }
        if(dots.size()>0){
            dots.get(0).setBackgroundResource(android.R.drawable.presence_online);
        }
    }

    /**
     * An index outside 0 to dots.size() - 1 leaves every dot unselected; PageRecyclerView passes
     * its page number minus one.
     */
    public void setSelectedPage(int index){
        for(int i=0;i< dots.size();i++){
            if(i==index){
                dots.get(i).setBackgroundResource(android.R.drawable.presence_online);
            }else{
                dots.get(i).setBackgroundResource(android.R.drawable.presence_invisible);
            }
        }
    }
}
