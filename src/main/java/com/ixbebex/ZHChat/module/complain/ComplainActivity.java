/*
 * Screen that shows complaint or report information, where an int "type" extra chooses the title
 * and text. openComplain packs the type and title into the intent, and initViews reads them back
 * once the views are bound.
 */
package com.ixbebex.ZHChat.module.complain;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;

public class ComplainActivity extends BaseActivity{


    @BindView(R.id.complain_info)
    TextView mComplainInfo;
    private int type = 0;


    public static void openComplain(Context context, int type, String title) {

        Intent intent = new Intent(context, ComplainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);

    }


    @Override
    protected void initViews() {

        // Defaults to 0 when the extra is missing, so a launch without it gets the report title.
        type = getIntent().getIntExtra("type", 0);

        // Type 0 sets the fixed report title and leaves the text as the layout has it. Type 1 uses
        // the caller's title plus fixed contact text. Any other value changes neither.
        if (type == 0) {
            setTitle(getString(R.string.report_tips));
        } else if (type == 1) {
            setTitle(getIntent().getStringExtra("title"));
            mComplainInfo.setText("　　当您有修改或注销个人信息相关问题时，请致电000-00000000与我们联系，您也可以将您的问题投递至 support@mail.example邮箱，感谢您的反馈。");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_complain;
    }
}
