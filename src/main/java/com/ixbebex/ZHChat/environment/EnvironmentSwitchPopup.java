/*
 * Shows a full-width popup for picking a server environment and applying it. The spinner opens a
 * SearchSpinnerPopup listing EnvironmentHelper.getEnvironments(). A pick goes through updateViews,
 * which stores it in the environment field and fills the IP box and spinner label. The confirm
 * button copies the edited IP into that object, persists it, and re-runs environment resolution,
 * config setup and SDK setup before closing. setEnvironment seeds the form with an existing
 * environment before the popup is shown.
 */
package com.ixbebex.ZHChat.environment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.environment.data.Environment;
import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

public class EnvironmentSwitchPopup extends BasePopupWindow {
    private Environment environment;
    private View contentView;
    private TextView titleView;
    private TextView spinner;
    private EditText localIpEdit;


    /**
     * Views are inflated and listeners wired inside the constructor, so setEnvironment can be
     * called right after construction.
     */
    public EnvironmentSwitchPopup(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 设置监听器
     *
     * @param context
     */
    private void initListeners(Context context) {
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new popup over a fresh list of environments, and only the
                // chosen item is used while the index is ignored.
                SearchSpinnerPopup<Environment> popup = new SearchSpinnerPopup<Environment>(context, (index, data) -> {
                    updateViews(data);
                });
                popup.setOutsideTouchable(true);
                popup.setParentBackground(R.drawable.pop_select_border_bg);
                popup.setItems(EnvironmentHelper.getEnvironments());
                popup.show(v);
            }
        });
        TextView tv_save = contentView.findViewById(R.id.tv_delete);
        TextView tv_close = contentView.findViewById(R.id.tv_save);
        // tv_save only dismisses the popup, without saving or applying anything.
        tv_save.setOnClickListener(v -> dismiss());
        tv_close.setOnClickListener(v -> {
            // Confirming before any environment is picked or seeded only shows a toast and keeps
            // the popup open.
            if (environment == null) {
                ToastUtil.show("请选择环境");
                return;

            }
            // The IP typed by the user is written onto the selected object before it is saved, so
            // the persisted environment carries it.
            environment.setLocalIp(localIpEdit.getText().toString());
            titleView.setText("当前环境：" + environment.getPopItemDes());
            applyEnvironment();
            ToastUtil.show(String.format("环境已经切换为%s~~~~~", environment.getPopItemDes()));
            dismiss();

        });
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.environment_list_pop_layout, null);
        titleView = contentView.findViewById(R.id.tv_title);
        localIpEdit = contentView.findViewById(R.id.edit_text1);
        EditText editText2 = contentView.findViewById(R.id.edit_text2);
        EditText editText3 = contentView.findViewById(R.id.edit_text3);

        spinner = contentView.findViewById(R.id.spinner);
        // contentView and spinner must already be assigned here, because initListeners attaches
        // listeners to them immediately.
        initListeners(context);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setAnimationStyle(R.style.AlphaScaleAnim);
    }

    /**
     * Order matters: the choice is saved first so resolveEnvironment can read it back for
     * non-product build codes, and config and SDKs are re-initialised only after
     * EnvironmentHelper.current has been reassigned.
     */
    private void applyEnvironment() {
        EnvironmentHelper.saveEnvironment(environment);
        EnvironmentHelper.resolveEnvironment();
        Constant.initCofig();
        MyApplication.getInstance().initThirdPartySdks();

    }

    /**
     * Makes data the pending choice, pre-fills the IP field with its network IP and moves the
     * cursor to the end of that text; data must be non-null.
     */
    private void updateViews(Environment data) {
        environment = data;
        localIpEdit.setText(data.getNetIp());
        localIpEdit.setSelection(localIpEdit.getText().toString().length());
        spinner.setText(data.getPopItemDes());
    }

    /**
     * environment must be non-null, since updateViews and the title both call its methods; unlike
     * a spinner pick, this also sets the title line.
     */
    public void setEnvironment(Environment environment) {
        this.environment = environment;
        updateViews(environment);
        titleView.setText("当前环境：" + this.environment.getPopItemDes());

    }
}
