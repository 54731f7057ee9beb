/*
 * A draggable bench view whose layout and icon lookup come from the DragView constructor, which
 * calls getLayoutId and then initViews. iconView is assigned during that superclass call and has
 * no field initializer, so the value survives once the subclass constructor body runs.
 */
package com.ixbebex.ZHChat.commonview.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class BenchDragView extends DragView {
    private ImageView iconView;

    public BenchDragView(Context context) {
        super(context);
    }

    public BenchDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.drag_view_bench;
    }

    @Override
    public void initViews(View rootView) {
        TextView content = rootView.findViewById(R.id.drag_content);
        iconView = rootView.findViewById(cn.bertsir.zbar.R.id.icon);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Works only after construction, because iconView is set in initViews during the superclass
     * constructor.
     */
    public void setImageResource(int imageResource) {
        iconView.setImageResource(imageResource);
    }
}
