package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.CandleNotifier;
import com.ixbebex.ZHChat.model.DepthMarketKLineBean;
import com.ixbebex.ZHChat.model.DepthMarketKLineResponse;
import com.ixbebex.ZHChat.model.DepthMarketRefPrcValueResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.KLineGraph;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISettingClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史图: the K-line history of one product. The rows come from DepthMarketHelper.queryMarketHistory
 * with the arguments that MarketDetailFragment (or HistoryActivity in landscape) hands in; the
 * central parity of each day is taken from ref_prc_vls by its date.
 */
public class HistoryFragment extends BaseFragment implements OnPositionChangeListener, ScrollManagerCallback {

    /** Pairs without a central parity, so their history offers no Central Parity line. */
    public static final List<String> currencyPairs = DepthMarketHelper.getSpecialPairNames();

    @BindView(R.id.graph_banner)
    GraphBannerView graph_banner;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;

    KLineGraph kLineGraph;
    private CandleNotifier candleNotifier;
    private ScrollLinearLayoutManager layoutManager;
    private ISettingClickListener settingClickListener;
    private Setting.History historySetting;
    private int bannerHeight = 0;
    private int minBannerHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 260.0F);
    private int productType;
    private String currency;
    private String deadline;
    private String method;
    private String volType;
    private boolean isPortrait = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_graph_with_setting;
    }

    public void setSettingClickListener(ISettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    /** The source of the candles; null until the views are set up. */
    public CandleNotifier getCandleNotifier() {
        return candleNotifier;
    }

    @Override
    public void bindScrollManager(ScrollLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        if (iv_setting != null) {
            int color = options != null && !options.isDefaultState() ? R.color.depth_black_market_graph_setting_icon : R.color.market_graph_setting_icon;
            iv_setting.setImageDrawable(DrawableUtils.tint(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting), ContextCompat.getColor(getContext(), color)));
        }
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            productType = getArguments().getInt("prodouctType");
            currency = getArguments().getString("currency");
            deadline = getArguments().getString("deadline");
            method = getArguments().getString("method");
            volType = getArguments().getString("vol_type");
            isPortrait = getArguments().getBoolean("isPortrait", true);
            historySetting = (Setting.History) getArguments().getSerializable("history");
        }
        candleNotifier = CandleNotifier.create();
        kLineGraph = new KLineGraph(getActivity(), isPortrait);
        kLineGraph.setPara(productType, currency, deadline);
        kLineGraph.setShowCentral(productType == 1 && currency != null && !currencyPairs.contains(currency));
        if (historySetting != null) {
            kLineGraph.applySetting(historySetting);
        }
        if (layoutManager != null) {
            kLineGraph.setManager(layoutManager);
        }
        candleNotifier.register(kLineGraph);
        if (isPortrait) {
            kLineGraph.setOnSimpleClickListener(v -> HistoryActivity.start(getActivity(), getArguments()));
            iv_setting.setVisibility(View.VISIBLE);
            iv_setting.setOnClickListener(view -> {
                if (settingClickListener != null) {
                    settingClickListener.onClick(view, HistoryFragment.this);
                }
            });
        } else {
            iv_setting.setVisibility(View.GONE);
        }
        if (bannerHeight != 0) {
            updateBannerLayout();
        }
        SkinUtils.skinBaseActivity(this);
        loadHistory();
    }

    private void loadHistory() {
        DepthMarketHelper.queryMarketHistory(productType, currency, deadline, method, volType, response -> {
            if (!isAdded() || candleNotifier == null) return;
            final List<CandleItem> candles = toCandles(response);
            candleNotifier.setData(() -> candles).notifyChanged();
            showNewest();
        });
    }

    /** Scrolls the chart to its newest candles, at once when it has its size, else once it is laid out. */
    private void showNewest() {
        if (kLineGraph.getWidth() > 0) {
            kLineGraph.clampZoom();
            return;
        }
        kLineGraph.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right <= left) return;
                v.removeOnLayoutChangeListener(this);
                kLineGraph.clampZoom();
            }
        });
    }

    /**
     * One candle a row of ltsl_prcs. A day with a ref_prc_vls entry gets that value as its central
     * parity; the others keep the empty placeholder that the row builds.
     */
    static List<CandleItem> toCandles(DepthMarketKLineResponse response) {
        Map<String, String> parities = new HashMap<>();
        if (response.getRef_prc_vls() != null) {
            for (DepthMarketRefPrcValueResponse ref : response.getRef_prc_vls()) {
                if (!TextUtils.isEmpty(ref.getRef_prc_vl())) parities.put(ref.getCreate_time(), ref.getRef_prc_vl());
            }
        }
        List<CandleItem> candles = new ArrayList<>();
        if (response.getLtsl_prcs() == null) return candles;
        for (DepthMarketKLineBean bean : response.getLtsl_prcs()) {
            CandleItem candle = bean.transtoKPointModel();
            String parity = parities.get(bean.getCreate_time());
            if (parity != null) {
                candle.getStyle().setFourth(DepthMarketKLineBean.maToPoint("Central Parity", Double.parseDouble(parity)));
            }
            candles.add(candle);
        }
        return candles;
    }

    private void updateBannerLayout() {
        if (kLineGraph == null || graph_banner == null) return;
        kLineGraph.setLayoutParams(new FrameLayout.LayoutParams(-1, bannerHeight));
        graph_banner.addGraph(kLineGraph);
        graph_banner.copy();
    }

    /** Sets the chart height, never below 260 dp unless it is MATCH_PARENT. */
    @Override
    public void onPositionChanged(int pos) {
        this.bannerHeight = pos;
        if (pos < minBannerHeight && pos != FrameLayout.LayoutParams.MATCH_PARENT) {
            bannerHeight = minBannerHeight;
        }
        updateBannerLayout();
    }

    @Override
    public void onDestroy() {
        if (candleNotifier != null && kLineGraph != null) {
            candleNotifier.unRegister(kLineGraph);
        }
        super.onDestroy();
    }
}
