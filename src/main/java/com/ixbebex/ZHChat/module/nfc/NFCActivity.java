/*
 * Screen with a fixed layout and a title taken from the touch string resource. Activity results
 * and exceptions are only written to the debug log, with no other handling.
 */
package com.ixbebex.ZHChat.module.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;

public class NFCActivity extends BaseActivity{

    private static final String TAG = NFCActivity.class.getSimpleName();



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: "+resultCode);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_nfc;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, once the base class has set up the screen.
        setTitle(getResources().getString(R.string.touch));
    }

    /**
     * Exceptions reported by the base class are logged with their code and message and are not
     * shown to the user.
     */
    @Override
    public void onException(int code, String message) {
        Log.d(TAG, "onException: "+ "code = "+ code +",message = "+message);
    }

}
