/*
 * Shows a HistoryFragment full-screen inside container_framelayout, under a title bar whose right
 * button closes the activity. onCreate installs a skin layout factory on the inflater before the
 * base creation runs. initViews then styles the window and title bar and adds the fragment once,
 * and onDestroy clears the factory. start marks the launch bundle with isPortrait false.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.AppSkinResources;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinLayoutFactory;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class HistoryActivity extends BaseActivity implements SkinFactoryProvider {
    private SkinLayoutFactory skinFactory;

    /**
     * bundle must be non-null. The put changes the caller's own bundle before it is copied into
     * the intent.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HistoryActivity.class);
        bundle.putBoolean("isPortrait", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public SkinLayoutFactory getSkinFactory() {
        return this.skinFactory;
    }

    @Override
    protected void initViews() {
        // full-screen immersive mode where supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        setTitleBar(new TitleBarConfigBuilder().setLeftImgRes(-1).setRightImgRes(R.mipmap.black_close).setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryActivity.this.finish();
            }
        }).builder());
        getTitleBarView().setBackgroundColor(getActivity().getResources().getColor(R.color.color_333F71));
        AppPagePresenter.setImgStyleImmer(this, findViewById(R.id.titleBar));
        // Under a non-default skin the close icon is tinted white.
        if (this.skinFactory != null && !this.skinFactory.getSkinEngine().isDefaultState()) {
            ((ImageView) findViewById(R.id.ivRigth)).setImageDrawable(DrawableUtils.tintDrawable(getActivity(), ContextCompat.getDrawable(getActivity(), R.mipmap.black_close), ContextCompat.getColor(getActivity(), R.color.white)));
        }
        // After recreation the fragment manager restores the existing fragment into the container,
        // so adding another would stack a duplicate. A restored fragment keeps the arguments it
        // was first given.
        if (getSupportFragmentManager().findFragmentById(R.id.container_framelayout) != null) {
            return;
        }
        // The intent extras, including isPortrait set by start, become the fragment's arguments.
        Bundle extras = getIntent().getExtras();
        HistoryFragment historyFragment = new HistoryFragment();
        historyFragment.setArguments(extras);
        historyFragment.onPositionChanged(-1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container_framelayout, historyFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This must come before super.onCreate. An inflater accepts setFactory2 only once, and the
        // skin factory has to be in place before the base activity inflates its layout.
        this.skinFactory = new SkinLayoutFactory(getDelegate());
        this.skinFactory.setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()));
        LayoutInflater.from(this).setFactory2(this.skinFactory);
        SkinUtils.applySavedTheme(this.skinFactory);
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        // From here on getSkinFactory returns null, so nothing may ask for the factory once
        // destruction has begun.
        this.skinFactory.clearCache();
        this.skinFactory = null;
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.history_activity;
    }

    @Override
    protected boolean isNeedSetOrientation() {
        return false;
    }
}
