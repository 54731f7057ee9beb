/*
 * Shows the registration-success screen with a blank title and a hidden title-bar line. Its one
 * login button opens MultiLoginActivity with the extra index set to 1, then finishes this
 * activity.
 */
package com.ixbebex.ZHChat.module.register;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.module.multimodallogin.MultiLoginActivity;

/**
 * @describe 注册成功提示界面
 */

public class RegisterSuccessActivity extends BaseActivity {

    @BindView(R.id.register_success_login)
    View mLoginView;

    @Override
    protected int setContentView() {
        return R.layout.activity_register_success;
    }

    @Override
    protected void initViews() {
        setTitle("");
        setTitleBarLineVisibility(View.GONE);
    }

    @OnClick({R.id.register_success_login})
    void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.register_success_login) {
            Intent intent = new Intent(this, MultiLoginActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
            // Finishing drops the success screen, so going back from the login screen does not
            // return here.
            finish();
        }
    }
}
