/*
 * Final screen of trial registration. initViews marks both step tabs, sets the step icons, and
 * chooses which tip sections appear from three intent flags: skip, isRmbChecked and isFxChecked.
 * The login button and the title back action both end every activity tracked by ActivityTracker
 * and open MultiLoginActivity. Each launcher sets only some of the flags, and the rest take their
 * defaults.
 */
package com.ixbebex.ZHChat.module.trial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

public class TrialRegisterSuccessActivity extends BaseActivity {
    @BindView(R.id.img1)
    ImageView imag1;
    @BindView(R.id.img2)
    ImageView imag2;
    @BindView(R.id.img3)
    ImageView imag3;
    @BindView(R.id.success_tip1)
    TextView mTipTv1;
    @BindView(R.id.register_tip_layout)
    View register_tip_layout;
    @BindView(R.id.register_fx_tip_layout)
    View register_fx_tip_layout;
    @BindView(R.id.register_rmb_tip_layout)
    View register_rmb_tip_layout;
    @BindView(R.id.schedule_rl1)
    View tabView1;
    @BindView(R.id.schedule_rl2)
    View tabView2;
    @BindView(R.id.tv3)
    TextView tv3;

    /**
     * Defaults match the getBooleanExtra defaults in initViews.
     */
    private boolean skip = false;
    private boolean isRmbChecked = true;
    private boolean isFxChecked = true;

    @OnClick
    protected void OnClickView(View view) {
        // Only the login button is handled.
        switch (view.getId()) {
            case R.id.trial_register_success_login:
                // 关闭前置页面，跳转到登录界面
                ActivityTracker.finishAll();
                startActivity(new Intent(getActivity(), MultiLoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_tiral_register_success;
    }

    @Override
    protected void initViews() {
        setIMTitle(getStrings(R.string.ideal_register), v -> {
            // 关闭前置页面，跳转到登录界面
            ActivityTracker.finishAll();
            startActivity(new Intent(getActivity(), MultiLoginActivity.class));
            finish();
        });
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));

        // startRegisterSuccess sets only skip, so both checks default to true.
        // startRegisterSuccessWithChecks sets only the checks, so skip defaults to false. Example:
        // startRegisterSuccessWithChecks(ctx, false, false) gives skip false and both checks
        // false, so the skip icon shows and both tip sections are gone.
        skip = getIntent().getBooleanExtra("skip", false);
        isRmbChecked = getIntent().getBooleanExtra("isRmbChecked", true);
        isFxChecked = getIntent().getBooleanExtra("isFxChecked", true);

        // Both step tabs before the last are marked done in every case.
        tabView1.setSelected(true);
        tabView2.setSelected(true);

        imag1.setBackgroundResource(R.mipmap.icon_trial_checkout_final);

        // When not skipped, the second icon and the tip sections follow the two check flags.
        if (!skip) {
            // 两个都未选中时显示跳过图标
            if (!isRmbChecked && !isFxChecked) {
                imag2.setBackgroundResource(R.mipmap.icon_trial_checkout_skip);
            } else {
                imag2.setBackgroundResource(R.mipmap.icon_trial_checkout_final);
            }

            // 根据选中状态显示对应的提示模块
            register_rmb_tip_layout.setVisibility(isRmbChecked ? View.VISIBLE : View.GONE);
            register_fx_tip_layout.setVisibility(isFxChecked ? View.VISIBLE : View.GONE);

            // 给提示区域设置边框背景
            ViewDrawableHelper.setStrokedBackground(register_tip_layout,
                    DensityUtil2.dpToPx(1.0F),
                    DensityUtil2.dpToPx(5.0F),
                    Color.parseColor("#DCDEE0"),
                    Color.parseColor("#F7F8FA"));
        } else {
            // 跳过时隐藏提示模块，显示注册成功说明
            register_tip_layout.setVisibility(View.INVISIBLE);
            mTipTv1.setText(R.string.register_succeed_description);
            // A skipped registration always shows the skip icon for the second step, whatever the
            // check flags hold.
            imag2.setBackgroundResource(R.mipmap.icon_trial_checkout_skip);
        }
        // The third step icon is the same in both branches.
        imag3.setBackgroundResource(R.mipmap.icon_trial_checkout_final);
        // The tv3 view is null-checked before it is marked selected.
        if (tv3 != null) {
            tv3.setSelected(true);
        }
    }

    /**
     * Only the skip flag is sent; both market checks default to true.
     */
    public static void startRegisterSuccess(Context ctx, boolean skip) {
        Intent intent = new Intent(ctx, TrialRegisterSuccessActivity.class);
        intent.putExtra("skip", skip);
        ctx.startActivity(intent);
    }

    /**
     * The skip flag is not sent, so it defaults to false and the checks decide what is shown.
     */
    public static void startRegisterSuccessWithChecks(Context ctx, boolean isFxChecked, boolean isRmbChecked) {
        Intent intent = new Intent(ctx, TrialRegisterSuccessActivity.class);
        intent.putExtra("isFxChecked", isFxChecked);
        intent.putExtra("isRmbChecked", isRmbChecked);
        ctx.startActivity(intent);
    }
}
