package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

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
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.AppSkinResources;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinLayoutFactory;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

/**
 * The real-time chart of a depth detail page in landscape. The chart's data source is handed over
 * in graphConfig or lineObservable before start, so the full-screen chart shares it.
 */
public class RealTimeActivity extends BaseActivity implements SkinFactoryProvider {
    public static ChartController graphConfig;
    public static GraphDataCache lineObservable;

    private SkinLayoutFactory skinDelegate;

    @Override
    protected boolean isNeedSetOrientation() {
        return false;
    }

    @Override
    protected int setContentView() {
        return R.layout.history_activity;
    }

    /**
     * Writes isPortrait=false into the caller's bundle, so the caller's object is changed. The
     * bundle must not be null.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RealTimeActivity.class);
        bundle.putBoolean("isPortrait", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The factory must be installed before super.onCreate. LayoutInflater accepts only one
        // factory, so installing it first keeps the skin factory ahead of any the base class would
        // set.
        this.skinDelegate = new SkinLayoutFactory(getDelegate());
        this.skinDelegate.setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()));
        LayoutInflater.from(this).setFactory2(this.skinDelegate);
        SkinUtils.applySavedTheme(this.skinDelegate);
        super.onCreate(bundle);
    }

    @Override
    protected void initViews() {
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
                RealTimeActivity.this.finish();
            }
        }).builder());
        AppPagePresenter.setImgStyleImmer(this, findViewById(R.id.titleBar));
        // The close icon is tinted white only when a non-default skin is active.
        if (!(this.skinDelegate == null || this.skinDelegate.getSkinEngine().isDefaultState())) {
            ((ImageView) findViewById(R.id.ivRigth)).setImageDrawable(DrawableUtils.tintDrawable(getActivity(), ContextCompat.getDrawable(getActivity(), R.mipmap.black_close), ContextCompat.getColor(getActivity(), R.color.white)));
        }
        // All launch extras, including isPortrait, are passed to the fragment unchanged.
        Bundle extras = getIntent().getExtras();
        RealTimeFragment realTimeFragment = new RealTimeFragment();
        realTimeFragment.setGraphObservable(graphConfig);
        realTimeFragment.setLineObservable(lineObservable);
        realTimeFragment.setArguments(extras);
        realTimeFragment.onPositionChanged(-1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_framelayout, realTimeFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // After destroy, getSkinFactory returns null.
        this.skinDelegate.clearCache();
        this.skinDelegate = null;
        super.onDestroy();
    }

    @Override
    public SkinLayoutFactory getSkinFactory() {
        return this.skinDelegate;
    }
}
