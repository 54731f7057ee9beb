/*
 * Forwards an external link launch to the splash screen, after first registering a deferred task
 * that opens the page the link asks for. initViews reads the type, action and extra query
 * parameters from the launch URI and passes them to handleOutsideLink. It then restarts the same
 * intent against SplashActivity, so the URI travels on. The registered task later either returns
 * to the main screen or posts a bill-page event through openBillFromLink. Every branch finishes
 * this activity, so it never stays on screen.
 */
package com.ixbebex.ZHChat.module.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.receiver.TaskRegistry;

import org.greenrobot.eventbus.EventBus;

public class OutsideEntranceActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();

            if (uri != null) {
                String type = uri.getQueryParameter("type");
                String action = uri.getQueryParameter("action");
                String extra = uri.getQueryParameter("extra");
                // Only registration happens here; the task body runs when the registry invokes it,
                // not during this call.
                handleOutsideLink(this, action, intent, type, extra);
                // setClass reuses the original intent, keeping its data URI and extras, so
                // SplashActivity.checkLaunchIntent reads the same type parameter.
                startActivity(intent.setClass(this, SplashActivity.class));
                finish();
            } else {
                // 没有链接数据，正常进入Splash页
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * 登记一个外部链接任务，任务执行时按 action 打开对应页面。
     *
     * @param context 用于打开首页的上下文
     * @param action  main_page、bill
     * @param intent  启动当前页面的 Intent
     * @param type    任务的 key
     * @param extra   传给账单页面的参数
     */
    public void handleOutsideLink(Context context, String action, Intent intent, String type, String extra) {

        // call runs only when the registry executes the task; any action other than main_page or
        // bill does nothing, and the result is always null.
        TaskRegistry.TaskRequest taskRequest = new TaskRegistry.TaskRequest() {
            @Override
            public Object call() {
                if (TextUtils.equals(action, "main_page")) {
                    AppPagePresenter.backToMainActivityWithIndex(context, 0);
                } else if (TextUtils.equals(action, "bill")) {
                    OutsideEntranceActivity.this.openBillFromLink(extra);
                }

                return null;
            }

            @Override
            public String taskKey() {
                // The key is the raw type query value, which is null when the link omits it.
                return type;
            }
        };

        TaskRegistry.createTask(taskRequest).registerKeyedTask();
    }

    /**
     * Does something only when Constant.isFromLocal() is true; otherwise the extra is dropped. It
     * builds a web-page action config with extra as its data and posts it on the default EventBus
     * as event 1008; any exception is only printed.
     */
    private void openBillFromLink(String extra) {
        try {
            if (Constant.isFromLocal()) {
                EventBus eventbus = EventBus.getDefault();
                WorkStageActionBuilder workStageActionBuilder = new WorkStageActionBuilder();

                workStageActionBuilder.setWebUrl("rmb-pages/rmb-source/rmb_year");
                workStageActionBuilder.setData(extra);
                workStageActionBuilder.setActionType(2);
                WorkStageActionConfig config = workStageActionBuilder.build();
                eventbus.post(new MessageEvent(1008, config));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
