/*
 * Landscape screen that hosts a MoneyMarketHistoryFragment with skin support. start copies the
 * caller's extras into the launch intent. onCreate installs the skin layout factory, applies a
 * fixed theme, and inflates the layout. It then adds the history fragment with the intent's extras
 * plus a horizontal-screen flag, and wires the close icon to back navigation. attachThemeStyle
 * tints that close icon using the skin options received through setOptions.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.skin.AppSkinResources;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinLayoutFactory;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

public class MoneyHorizontalHistoryActivity extends AppCompatActivity implements SkinFactoryProvider, ThemeAware {
    private SkinLayoutFactory skinFactory;
    Options options;

    public static void start(Context mContext, Bundle extras){
        Intent intent = new Intent(mContext, MoneyHorizontalHistoryActivity.class);
        intent.putExtras(extras);
        mContext.startActivity(intent);
    }

    @Override
    public void attachThemeStyle() {
        // Null or default-state options tint the close icon with color_0089CE; any other state
        // uses color_5EC0F5.
        if (options == null || options.isDefaultState()) {
            Drawable ic_product_push_msg = DrawableUtils.tintDrawable(this,
                    ContextCompat.getDrawable(this, R.mipmap.black_close), ContextCompat.getColor(this, R.color.color_0089CE));
            ((ImageView)findViewById(R.id.iv_out)).setImageDrawable(ic_product_push_msg);
        }else {
            Drawable ic_product_push_msg = DrawableUtils.tintDrawable(this,
                    ContextCompat.getDrawable(this, R.mipmap.black_close), ContextCompat.getColor(this, R.color.color_5EC0F5));
            ((ImageView)findViewById(R.id.iv_out)).setImageDrawable(ic_product_push_msg);
        }
    }

    @Override
    public SkinLayoutFactory getSkinFactory() {
        return skinFactory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be set on the inflater before super.onCreate, because LayoutInflater
        // accepts a factory only once and throws if one is already set. This way every view
        // inflated for this activity passes through the skin factory.
        skinFactory = new SkinLayoutFactory(getDelegate());
        skinFactory.setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()));
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        layoutInflater.setFactory2(skinFactory);

        super.onCreate(savedInstanceState);

        // The theme is applied before the layout is inflated and before the skin pass runs on this
        // activity.
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        setContentView(R.layout.activity_money_dark_horizontal_history_chart);
        // Must follow setContentView, since attachThemeStyle looks up the close icon by id.
        SkinUtils.skinThemeAware(this, this);


        MoneyMarketHistoryFragment historyFragment = new MoneyMarketHistoryFragment();
        // The position is set on the fragment before it has arguments or views.
        historyFragment.onPositionChanged(-1);
        if(getIntent() != null){
            // start always puts a bundle, so the extras are non-null when the activity is launched
            // through it.
            Bundle extras = getIntent().getExtras();
            extras.putBoolean("extra_horizontal_screen", true);
            historyFragment.setArguments(extras);
        }
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a duplicate; in that case the new instance is not added.
        if (savedInstanceState == null && getSupportFragmentManager() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.money_history_view, historyFragment);
            transaction.commit();
        }

        findViewById(R.id.iv_out).setOnClickListener(v -> onBackPressed());

    }

    @Override
    protected void onDestroy() {
        // After this the factory is dropped, and getSkinFactory returns null.
        skinFactory.clearCache();
        skinFactory = null;
        super.onDestroy();
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }
}
