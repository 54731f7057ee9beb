/*
 * Shows a RealTimeFragment full screen, under a title bar whose right button closes the screen.
 * launch sets isPortrait to false in the caller's bundle and starts the screen, and initViews
 * passes those extras on as the fragment's arguments. The chart controller and data cache do not
 * travel in the Intent: callers put them in the static graphParams and graphData fields, which
 * initViews hands to the fragment. onCreate installs a skin-aware layout factory before the base
 * class runs, and onDestroy releases it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail;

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
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.AppSkinResources;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinLayoutFactory;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

public class RealTimeActivity extends BaseActivity implements SkinFactoryProvider {
    /**
     * These fields are shared by every instance and read in initViews, so they must be assigned
     * before launch. Nothing here clears them.
     */
    public static ChartController graphParams;
    public static GraphDataCache graphData;
    private SkinLayoutFactory skinInflater;


    /**
     * Writes into the caller's bundle, not a copy, so bundle must not be null and the caller sees
     * isPortrait as false afterward.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RealTimeActivity.class);
        bundle.putBoolean("isPortrait", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.history_activity;
    }

    @Override
    protected boolean isNeedSetOrientation() {
        return false;
    }

    @Override
    public SkinLayoutFactory getSkinFactory() {
        return skinInflater;
    }

    @Override
    protected void initViews() {
        // API 21 and up hide both system bars with sticky immersive mode and lay content out
        // behind them. API 16 to 20 hide only the status bar, and older versions change nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        setTitleBar(new TitleBarConfigBuilder()
                .setLeftImgRes(-1)
                .setRightImgRes(R.mipmap.black_close)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RealTimeActivity.this.finish();
                    }
                }).builder());

        // With a non-default skin, the close icon is redrawn tinted white.
        if (skinInflater != null && !skinInflater.getSkinEngine().isDefaultState()) {
            ((ImageView) findViewById(R.id.ivRigth)).setImageDrawable(
                    DrawableUtils.tintDrawable(getActivity(),ContextCompat.getDrawable(getActivity(), R.mipmap.black_close),ContextCompat.getColor(getActivity(),R.color.white)));
        }

        getTitleBarView().setBackgroundColor(getActivity().getResources().getColor(R.color.color_333F71));
        AppPagePresenter.setImgStyleImmer(this,findViewById(R.id.titleBar));
        Bundle bundle = getIntent().getExtras();
        RealTimeFragment fragment = new RealTimeFragment();
        fragment.setGraphManager(graphParams);
        fragment.setVolumeManager(graphData);
        fragment.setArguments(bundle);
        // The managers and arguments are set before the transaction commits, so they are in place
        // before the fragment's own lifecycle begins.
        fragment.onPositionChanged(-1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container_framelayout, fragment);
        // Allowing state loss lets the commit go through even after the activity's state was
        // saved, at the cost that this change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be set before super.onCreate. An inflater accepts one Factory2 and
        // throws on a second, and the AppCompat delegate would otherwise install its own during
        // creation.
        skinInflater = new SkinLayoutFactory(getDelegate());
        skinInflater.setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()));
        LayoutInflater.from(this).setFactory2(skinInflater);
        SkinUtils.applySavedTheme(skinInflater);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // After this, getSkinFactory returns null.
        skinInflater.clearCache();
        skinInflater = null;
        super.onDestroy();
    }
}
