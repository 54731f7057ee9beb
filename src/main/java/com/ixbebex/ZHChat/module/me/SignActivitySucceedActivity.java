/*
 * Shows a message in a single TextView under an empty title bar. newIntent puts the text under the
 * "msg" extra and starts the activity from the given context; initViews reads that extra back and
 * shows empty text when StringUtils reports it empty.
 */
package com.ixbebex.ZHChat.module.me;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.utils.StringUtils;

public class SignActivitySucceedActivity extends BaseActivity {


    public static void newIntent(Context context, String msg) {
        Intent intent = new Intent(context, SignActivitySucceedActivity.class);
        // The key must match the one read back in initViews.
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setNormalTitleBar("");

        String msg = getIntent().getStringExtra("msg");

        if (StringUtils.isEmptyText(msg)) {
            msg = "";
        }

        TextView tv = (TextView) findViewById(R.id.tv);

        tv.setText(msg);
    }

    @Override
    protected int setContentView() {
        return R.layout.sign_succeed_layout;
    }
}
