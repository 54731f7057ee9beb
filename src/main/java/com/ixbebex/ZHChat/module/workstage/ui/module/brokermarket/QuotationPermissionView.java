/*
 * A LinearLayout that shows a broker name, a no-permission message and an apply-for-permission
 * button. The owning screen fills and toggles them through protected setters. Every constructor
 * runs initView, which inflates the layout into this view. initView also makes the button forward
 * its clicks to the listener set through setOnCOntactClickListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class QuotationPermissionView extends LinearLayout {

    View rootView;
    /**
     * May be null, and it is read at click time, so setting it after initView still takes effect.
     */
    private OnClickListener contactClickListener;

    LinearLayout permissionLayout;
    TextView brokerNameView;
    TextView noPermissionView;

    public QuotationPermissionView(Context context) {
        super(context);
        initView(context);
    }

    public QuotationPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuotationPermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children are added to this view, and this view is
        // returned as rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.quotation_permission_view, this, true);

        permissionLayout = (LinearLayout) rootView.findViewById(R.id.apply_to_permission_layout);
        brokerNameView = (TextView) rootView.findViewById(R.id.broker_name);
        noPermissionView = (TextView) rootView.findViewById(R.id.tv_no_permission);
        //申请查看权限
        permissionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactClickListener != null) {
                    contactClickListener.onClick(v);
                }
            }
        });
    }

    //隐藏权限提示view
    protected void hideView() {
        // GONE removes the whole view from layout instead of only hiding it.
        this.setVisibility(View.GONE);
    }

    protected void showView() {
        this.setVisibility(View.VISIBLE);
    }

    //设置是否能显示申请权限按钮
    protected void setBrokeShowPermission(boolean isShow) {
        if (isShow) {
            permissionLayout.setVisibility(View.VISIBLE);
            noPermissionView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the apply button but keeps its space. The message stays visible in
            // both branches.
            permissionLayout.setVisibility(View.INVISIBLE);
            noPermissionView.setVisibility(View.VISIBLE);

        }
    }

    //设置经纪商名称
    protected void setBrokerName(String name) {
        brokerNameView.setText(name);
    }

    public void setOnCOntactClickListener(OnClickListener clickListener) {
        contactClickListener = clickListener;
    }

    //设置无权限提示文字
    protected void setTvPermissionText(String text) {
        noPermissionView.setText(text);
    }
}
