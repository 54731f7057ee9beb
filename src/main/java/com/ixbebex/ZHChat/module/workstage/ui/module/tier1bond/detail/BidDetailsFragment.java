/*
 * Shows the detail of one tender result. The static factory packs the model and three ints into
 * the fragment's argument bundle. When views are initialised, the fragment reads them back, fills
 * the bond header fields and a corner badge, sets its own title bar, then fills two multi-line
 * text views whose lines pair labels with values. Text sizes under the root view are scaled after
 * all text is set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

/**
 * <b>功能描述：</b>中标详情页Fragment<br>
 */
public class BidDetailsFragment extends WorkStageFragment2 {

    @BindView(R.id.tv_bond_short_name)
    TextView tv_bond_short_name;
    @BindView(R.id.tv_bond_code)
    TextView tv_bond_code;
    @BindView(R.id.tv_key1)
    TextView tv_key1;
    @BindView(R.id.tv_bond_name)
    TextView tv_bond_name;
    @BindView(R.id.tv_issuer)
    TextView tv_issuer;
    @BindView(R.id.tv_value1)
    TextView tv_value1;
    @BindView(R.id.tv_term)
    TextView tv_term;
    @BindView(R.id.tv_issuance_scale)
    TextView tv_issuance_scale;

    @BindView(R.id.iv_type)
    ImageView iv_type;

    /**
     * Filled only from the arguments in loadArguments; bindBondInfo binds nothing when it is null.
     */
    private TenderResultModel model;
    private int userType;
    /**
     * A value of 0 selects the credit corner badge; any other value selects the interest-rate
     * badge.
     */
    private int tabType;

    /**
     * <b>功能描述：</b>工厂方法：根据中标结果模型创建该Fragment实例<br>
     * <b>参数说明：</b><br>
     *
     * @param model       中标结果模型
     * @param subTabCode  子标签码
     * @param userType    用户类型
     * @param tabType     标签页类型（0=信用债；其他=利率债）
     * @return BidDetailsFragment
     * @see TenderResultModel
     */
    public static BidDetailsFragment newInstance(TenderResultModel model, int subTabCode, int userType, int tabType) {
        BidDetailsFragment fragment = new BidDetailsFragment();
        Bundle bundle = new Bundle();
        // The model must be Serializable here, and every key written below must match the key read
        // back in loadArguments.
        bundle.putSerializable("model", model);
        bundle.putInt("userType", userType);
        bundle.putInt("tabType", tabType);
        bundle.putInt("subTabCode", subTabCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * <b>功能描述：</b>从Fragment参数中加载数据<br>
     */
    private void loadArguments() {
        // getArguments() is expected to be non-null, as newInstance always sets it; an instance
        // created without the factory would throw here.
        model = (TenderResultModel) getArguments().getSerializable("model");
        userType = getArguments().getInt("userType");
        tabType = getArguments().getInt("tabType");
        getArguments().getInt("subTabCode");
    }

    /**
     * <b>功能描述：</b>设置key和value字段<br>
     */
    private void bindValueFields() {
        // The first label depends on whether the marker text contains "%"; a null marker gets the
        // same label as a marker without "%".
        String key1 = (model.getTenderMarker() == null ||
                !model.getTenderMarker().contains("%")) ? "\u4e2d\u6807\u4ef7\u683c" : "\u4e2d\u6807\u5229\u7387";
        // Seven labels joined by newlines; their order must match the seven values appended into
        // value1SB, or label and value rows misalign.
        StringBuilder key1SB = new StringBuilder()
                .append(key1).append("\n")
                .append("\u53c2\u8003\u5229\u7387").append("\n")
                .append("\u6bcf\u767e\u5143\u5238\u9762\u5e94\u7f34\u91d1\u989d").append("\n")
                .append("\u4e2d\u6807\u91cf").append("\n")
                .append("\u7968\u9762\u5229\u7387").append("\n")
                .append("\u8fb9\u9645\u6295\u6807\u91cf").append("\n")
                .append("\u8fb9\u9645\u4e2d\u6807\u91cf");
        tv_key1.setText(key1SB.toString());
        // The marker is formatted with no suffix, while each of the other six values gets its own
        // unit suffix from the helper.
        String tenderMarker = Tier1BondApi.formatOrDash(model.getTenderMarker());
        String riskFreeRate = Tier1BondApi.formatOrDashWithSuffix(model.getReferenceRate(), "%");
        String tradePrice = Tier1BondApi.formatOrDashWithSuffix(model.getTradePrice(), "\u5143");
        String tenderQuantity = Tier1BondApi.formatOrDashWithSuffix(model.getTenderQuantity(), "\u4e07\u5143");
        String issCoupon = Tier1BondApi.formatOrDashWithSuffix(model.getCpnRate(), "%");
        String bidQuantity = Tier1BondApi.formatOrDashWithSuffix(model.getBidQuantity(), "\u4ebf");
        String centerScalar = Tier1BondApi.formatOrDashWithSuffix(model.getCenterScalar(), "\u4ebf");
        StringBuilder value1SB = new StringBuilder()
                .append(tenderMarker).append("\n")
                .append(riskFreeRate).append("\n")
                .append(tradePrice).append("\n")
                .append(tenderQuantity).append("\n")
                .append(issCoupon).append("\n")
                .append(bidQuantity).append("\n")
                .append(centerScalar);
        tv_value1.setText(value1SB.toString());
    }

    /**
     * <b>功能描述：</b>绑定债券信息<br>
     */
    private void bindBondInfo() {
        // With no model, nothing is bound, including the badge and the title.
        if (model == null) {
            return;
        }

        // 设置角标
        if (tabType == 0) {
            iv_type.setImageResource(R.mipmap.credit_corner);
        } else {
            iv_type.setImageResource(R.mipmap.interest_rate_corner);
        }

        tv_bond_short_name.setText(Tier1BondApi.formatOrDash(model.getBondShortName()));
        tv_bond_code.setText(Tier1BondApi.formatOrDash(model.getBondCode()));
        tv_bond_name.setText(Tier1BondApi.formatOrDash(model.getBondName()));
        tv_issuer.setText(formatText(model.getIssuer()));
        tv_term.setText(formatText(model.getTerm()));
        tv_issuance_scale.setText(Tier1BondApi.formatOrDashWithSuffix(model.getIssueScale(), "\u4ebf"));

        // The title is set here rather than in initViews, so it appears only when a model is
        // present.
        setTitleText("\u4e2d\u6807\u8be6\u60c5");

        if (userType == 0) {
            bindValueFields();
        } else {
            bindValueFields();
        }
    }

    /**
     * Returns "--" whenever LinkTextUtils.isEmptyText reports the text as empty; otherwise returns
     * the text unchanged.
     */
    public String formatText(String text) {
        return LinkTextUtils.isEmptyText(text) ? "--" : text;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Order matters: arguments must load before bindBondInfo reads model, tabType and
        // userType, and scaling must run after the text is set.
        loadArguments();
        bindBondInfo();
        Tier1BondApi.scaleTextSizes(rootView);
    }

    @Override
    protected void setTitleText(String title) {
        // Builds a new title bar configuration on each call, replacing the one set before.
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(title)
                .setLeftClick(v -> isSectionVisible(1))
                .builder());
    }

    @Override
    protected boolean hasOwnTitleBar() {
        // Returning true tells the base class that this fragment supplies its own title bar, which
        // setTitleText configures.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bid_details_fragment;
    }
}
