/*
 * Shows a tip screen after a multi-mode login, choosing images by the current user's type and
 * setting a per-account preference flag for that type to false. Either button makes itself
 * unclickable and then restarts the app flow. The restart resets application state, finishes every
 * tracked activity and launches MainActivity with an openAccountManager flag. The bind button sets
 * the flag to true and the know button sets it to false. The screen also opts out of the base
 * class's automatic SDK connection.
 */
package com.ixbebex.ZHChat.module.multimodallogin.bindtip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;

public class BindTipActivity extends BaseActivity{

    @BindView(R.id.activity_bind_top)
    ImageView mTopImg;
    @BindView(R.id.activity_bind_bottom)
    ImageView mBottomImg;
    @BindView(R.id.activity_bind_tip_view)
    View mContainerView;

    @BindView(R.id.activity_bind_tip_bind)
    View bindTipeView;

    @BindView(R.id.activity_bind_tip_know)
    View knowView;

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_tip;
    }


    @OnClick({R.id.activity_bind_tip_know, R.id.activity_bind_tip_bind})
    void clickView(View view){
        switch (view.getId()){
            case R.id.activity_bind_tip_bind:
                // Making the tapped view unclickable before restarting stops a second tap from
                // starting another restart while this screen is closing.
                bindTipeView.setClickable(false);
                restartToMain(true);
                break;
            case R.id.activity_bind_tip_know:
                knowView.setClickable(false);
                restartToMain(false);
                break;
            default:
                break;
        }
    }

    /**
     * Application state is reset before the tracked activities are finished, so the new
     * MainActivity starts with fresh state. This activity is finished explicitly as well, which
     * does no harm if the loop already finished it.
     */
    private void restartToMain(boolean toOpenAcountmanager){
        MyApplication.getInstance().reset();
        for (Activity activity : ActivityTracker.getActivities()) {
            activity.finish();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("openAccountManager", toOpenAcountmanager);
        startActivity(intent);
        finish();
    }
    @Override
    protected boolean isAutoConnectSDK() {
        // Returning false keeps the base class from connecting the SDK automatically on this
        // screen.
        return false;
    }

    @Override
    protected void initViews() {
        // User types 1, 2 and 3 each pick their own image pair; any other type keeps the layout's
        // default images and writes no flag.
        int userType = MyApplication.getInstance().getUserInfo().getUserType();
        // The account returned for this type is dereferenced at once, so an account of the current
        // type must already be cached.
        String loginid = LocalAccountCache.getInstance(BindTipActivity.this).getLatestAccountByType(userType).getUser_id();
        if (userType==3){
            // For type 3 the top image is hidden, although its resource is still set below.
            mTopImg.setVisibility(View.GONE);
            mBottomImg.setImageResource(R.mipmap.bg_bindtip_im_bottom);
            mTopImg.setImageResource(R.mipmap.bg_bindtip_im_top);

        }else if (userType== 2){
            mTopImg.setVisibility(View.VISIBLE);
            mBottomImg.setImageResource(R.mipmap.bg_bindtip_bb_bottom);
            mTopImg.setImageResource(R.mipmap.bg_bindtip_bb_top);
        }
        else if (userType== 1){
            mTopImg.setVisibility(View.VISIBLE);
            mBottomImg.setImageResource(R.mipmap.bg_bindtip_wh_bottom);
            mTopImg.setImageResource(R.mipmap.bg_bindtip_wh_top);
        }

        // The key joins a type prefix and the login id. For example, type 2 with id 123 writes
        // false under "multi_bb_type_first123".
        if (userType == 1){
            PreferenceUtils.putBoolean2("multi_wb_type_first" + loginid, false);
        } else if (userType == 2) {
            PreferenceUtils.putBoolean2("multi_bb_type_first" + loginid, false);

        } else if (userType == 3) {
            PreferenceUtils.putBoolean2("multi_im_type_first" + loginid, false);
        }

    }



}
