/*
 * Places every subclass layout below a spacer view sized to the system status bar, so content
 * starts beneath the bar. onCreate installs the shell layout through super.setContentView, and the
 * overridden setContentView(int) then inflates into the shell's content frame, so subclasses must
 * call it only after super.onCreate.
 */
package com.ixbebex.ZHChat.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.chinamoney.ideal.rmb.R;

public abstract class BaseCompatStatusBarActivity extends AppCompatActivity{

    private int statusBarHeight;
    private View statusBarPlace;
    private FrameLayout contentPlaceLayout;

    public int getStatusBarHeight() {
        // Looks up the platform dimen status_bar_height by name and returns 0 when it is not
        // found.
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_compat_status_bar);
        statusBarPlace = findViewById(R.id.view_status_bar_place);
        contentPlaceLayout = (FrameLayout)findViewById(R.id.frame_layout_content_place);

        FrameLayout topViewGroup = (FrameLayout)findViewById(R.id.rl_top_view);

        // On Android 4.4 and later the spacer takes the measured height; below that it keeps the
        // shell layout's size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
            statusBarHeight = getStatusBarHeight();
            layoutParams.height = statusBarHeight;
            statusBarPlace.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        //将布局加到内容FrameLayout中
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        contentPlaceLayout.addView(view);
    }
}
