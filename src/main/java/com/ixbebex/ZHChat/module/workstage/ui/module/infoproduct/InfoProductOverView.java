/*
 * Builds an in-app page that shows descriptions of information products as a scrollable list of
 * tabs, each made of paragraph and image views. The content sits in Object arrays, where each
 * String becomes an HTML-styled text view and each Integer becomes a drawable resource shown as a
 * tappable image. refresh() resets the page, calls loadData() and then inflates the layout, giving
 * a RecyclerView adapter the shared tabItems list. loadData() fills tab 0 at once and builds the
 * other four tabs on a background thread, whose results are appended on the UI thread. The context
 * field must be set before any view is built.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.infoproduct;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.commonview.DelayedClickMovementMethod;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoActivity;
import com.ixbebex.ZHChat.module.workstage.model.TabViewItem;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.ToggleableView;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.ToggleableViewHost;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class InfoProductOverView extends RelativeLayout implements ToggleableView {

    /**
     * Set only by the Context constructors; the app constructor leaves it null until refresh()
     * assigns getContext(). Every view factory below reads it.
     */
    private Context context;
    /**
     * Default target of the form link; bindApp replaces it with the app URL, and loadData hands
     * the value it holds at that moment to the link span.
     */
    private String url = "https://downloads.example/download/示例金融服务机构信息产品许可表.doc";
    /**
     * Shared list backing the adapter. loadData assigns a new list on each call, and the
     * background thread checks this reference to tell whether its result is still current.
     */
    private List<TabViewItem> tabItems;
    private WorkStageView workStageView;
    private WorkStageApp workStageApp;
    private ProductServiceAdapter adapter;


    /**
     * Only element 0 is read, by loadData, which turns it into a link view instead of passing it
     * through buildViews.
     */
    private final Object[] introItems = new Object[]{
        "（1）申请机构填写《示例金融服务机构信息产品许可表》，并根据交易中心要求签字盖章后提交至交易中心。\n" +
            "（2）交易中心对申请机构的材料审核通过后，在许可表上盖章并寄回申请机构。\n" +
            "（3）咨询电话∶4000000000-0 \n" +
            "　　邮箱∶support@mail.example\n" +
            "（4）若您对此申请过程有任何疑问，也可联系iDeal PC终端-iData数据挖掘产品的“DEMO DATA”在线场务，与客服人员进行沟通。"
    };

    /**
     * 数据挖掘产品
     * 基础产品
     * 深度产品
     * 人民币市场
     * 外汇市场
     */
    private final Object[] dataMiningItems = new Object[] {
        "　　交易中心依托完整的交易数据库，为用户提供货币市场、债券市场、外汇市场、外币拆借市场、利率互换市场等多维数据挖掘产品服务。该类产品量价清晰、统计维度合理、数据真实准确，可帮助用户了解市场每日资金供需情况，预判市场未来走势。",
            "<smallTitleTag><strong>（一）基础产品</strong>",
            "　　于每日收盘后提供分机构类型的现券买卖市场、信用拆借市场、质押式回购市场、买断式回购市场的交易数据分析报告，并同时按月度、季度、年度提供汇总数据报告，为市场机构准确分析机构在现券市场的交易行为、了解同业机构每日资金供需情况、获取市场比较基准、预判市场未来走势提供数据参考。",
            R.mipmap.info_product_icon2_1,
            "<smallTitleTag><strong>（二）深度产品</strong>",
            "　　数据挖掘深度产品是交易中心对银行间交易数据库进行深度挖掘的首次尝试，通过大数据技术将银行间市场涉及参与机构和本外币交易品种的海量数据进行联动分析，为用户提供了全面、准确的市场画像、机构个体表现、产品生命周期状态变动等数据服务。",
            "<strong>1. 人民币市场</strong>",
            "（1）现券市场深度产品",
            R.mipmap.info_product_icon2_2,
            "（2）货币市场深度产品",
            R.mipmap.info_product_icon2_3,
            "<strong>2.外汇市场</strong>",
            "（1）外汇掉期市场",
            R.mipmap.info_product_icon2_4,
            "（2）外汇期权市场",
            R.mipmap.info_product_icon2_5,
            "（3）外币拆借市场",
            R.mipmap.info_product_icon2_6,
            R.mipmap.info_product_icon2_7
    };

    /**
     * 基准数据
     * 基准指标
     * 曲线类指标
     * 产品估值
     * 指数类指标
     */
    private final Object[] benchmarkItems = new Object[] {
            "　　交易中心基准数据已有效覆盖银行间外汇市场、货币市场、债券市场、衍生品市场等各核心要素市场，形成基准指标、曲线类指标、产品估值、指数类指标等四大系列22类基准产品。这些指标被广泛应用于产品定价、盯市估值、交易分析、业绩比较和风险管理等多个领域，成为我国外汇市场、货币市场、债券市场、信贷市场和衍生品市场的重要参考基准。",
            "<smallTitleTag><strong>（一）基准指标</strong>",
            "　　交易中心致力于人民币及相关产品定价中心建设，计算和发布人民币汇率中间价、上海银行间同业拆放利率（Shibor）、贷款市场报价利率(LPR)、人民币参考汇率、回购定盘利率、境内美元同业拆放参考利率(USD CIROR)等汇率、利率基准。",
            "<smallTitleTag><strong>（二）曲线类指标</strong>",
            "　　曲线类指标包括债券收益率曲线、利率互换曲线、利率期权隐含波动率曲线、外汇掉期曲线、外币隐含利率曲线、外汇期权隐含波动率曲线、外汇期权Delta头寸计量参数、货币掉期曲线等。",
            R.mipmap.info_product_icon3_1,
            "<smallTitleTag><strong>（三）产品估值</strong>",
            "<strong>1.债券估值</strong>",
            "　　为银行间市场上市流通债券提供的以债券收盘收益率曲线为基础计算而得的债券收盘估值，现已覆盖银行间市场存量债券类型，日常发布约4万只债券收盘估值。",
            R.mipmap.info_product_icon3_2,
            "<strong>2.衍生品估值</strong>",
            "　　为银行间市场利率互换、利率期权、外汇掉期、外汇期权、货币掉期等衍生品提供存量合约估值，现已形成由基础标的指标、曲线、估值、风险指标等所构成的一站式定价服务。",
            R.mipmap.info_product_icon3_3,
            "<smallTitleTag><strong>（四）指数类指标</strong>",
            "　　交易中心充分利用银行间市场交易平台的数据优势，编制人民币汇率指数和债券指数。债券指数包括实时债券指数、DEMO-BANK交易型债券指数、利率债指数、信用债指数、定制指数等多个指数系列。",
            R.mipmap.info_product_icon3_4
    };

    /**
     * 市场数据服务
     * 外汇市场行情数据
     * 本币市场行情数据
     */
    private final Object[] marketItems = new Object[] {
           "　　依托银行间市场交易平台，交易中心可及时准确地向各类用户提供全量高质的银行间市场报价、成交及收盘数据，帮助用户捕捉交易机会、开展市场分析、建立数据模型、进行风险控制，以及搭建前中后台数据直通式处理等业务。",
            "<smallTitleTag><strong>（一）外汇市场行情数据</strong>",
            "　　涵盖银行间人民币外汇和外币对市场的即期、远期、掉期、期权产品，以及外币拆借等银行间外币货币市场产品在不同交易模式下的报价、成交等数据。",
            "<smallTitleTag><strong>（二）本币市场行情数据</strong>",
            "　　涵盖银行间人民币市场信用拆借、质押式回购、买断式回购、现券买卖、债券借贷、利率互换、债券远期、利率期权等各类市场的报价、成交等数据。",
            R.mipmap.info_product_icon4_1,
    };

    /**
     * 免责声明
     */
    private final Object[] disclaimerItems = new Object[] {
            "示例金融服务机构市场数据是指交易中心各市场交易活动中产生的与交易有关的所有信息或数据，包括但不限于交易中心交易或信息平台上产生的所有相关市场及产品的行情数据、基础数据、统计数据、历史数据、基准数据、公告、通知、主管机构授权或要求披露的各类相关信息等。\n",
            "交易中心市场数据归交易中心所有。未经交易中心书面许可，任何机构或个人不得对交易中心市场数据进行任何形式的复制、传输、存储、使用、发布、出售、许可他人使用、加工、开发或产生演绎作品。\n",
            "信息商、媒体或其他机构如需发布、经营、传播或对外提供交易中心市场数据，应向交易中心提出申请，经交易中心书面许可或授权。市场成员或其他最终用户应通过正规途径获取并使用交易中心市场数据，包括直接向交易中心提出申请，从交易中心公共信息发布渠道或经交易中心正式授权的信息服务机构处获得（授权信息商名单详见本栏目\"信息商数据服务一授权信息商名单\"）。交易中心保留追究任何非法使用交易中心市场数据的机构或个人法律责任的权利。"

    };


    /**
     * Order matters: both fields are set before bindApp reads the app URL and before refresh
     * builds the page, which uses workStageApp for the title. The superclass gets the host
     * activity, which refresh then takes up as context.
     */
    public InfoProductOverView(WorkStageApp workStageApp, WorkStageView workStageView) {
        super(workStageView.getActivity());
        this.workStageApp = workStageApp;
        this.workStageView = workStageView;
        bindApp(workStageApp);
        refresh();
    }

    /**
     * The image is full width, and adjustViewBounds makes its height follow the drawable's aspect
     * ratio. Tapping it opens the preview screen with a one-element list holding just this
     * resource id.
     */
    private ImageView createImageView(int resource) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(resource);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtil2.dpIntToPx(context,6), 0, DensityUtil2.dpIntToPx(context, 0));
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(view -> {
            List<Integer> images = new ArrayList<>();
            images.add(resource);
            PreviewPhotoActivity.startWithIds(context, images);
        });
        return imageView;
    }

    /**
     * A movement method is needed for clickable spans in a TextView to receive taps; without it
     * the URL span would only be drawn.
     */
    private TextView createLinkView(SpannableString spannableString) {
        final TextView tv = createBaseTextView();
        tv.setText(spannableString);
        tv.setMovementMethod(new DelayedClickMovementMethod());
        return tv;
    }

    private TextView createTextView(String text) {
        final TextView tv = createBaseTextView();
        // Newlines become <br /> because Html.fromHtml treats raw line breaks as whitespace. For
        // example, the trailing "\n" of the first two disclaimer paragraphs becomes a visible
        // break.
        String html = text.replaceAll("\n", "<br />");
        // Entries prefixed with <smallTitleTag> are section titles
        if(html.startsWith("<smallTitleTag>")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.work_info_product_head_icon);
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv.setTextColor(Color.parseColor("#1841C7"));
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            // Titles get a leading icon, blue bold text and double line spacing; the else branch
            // sets the body style again in full.
            tv.setLineSpacing(0f, 2f);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv.setTextColor(Color.parseColor("#424E85"));
            tv.setTypeface(Typeface.DEFAULT);
            tv.setLineSpacing(0f, 1.3f);
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Titles get a 12dp top margin and body text 6dp, so each section stands apart from the
        // paragraph before it.
        layoutParams.topMargin = DensityUtil2.dpToPx(html.startsWith("<smallTitleTag>") ? 12.0f : 6.0f);
        tv.setLayoutParams(layoutParams);
        // The <smallTitleTag> marker stays in the HTML; fromHtml ignores tags it does not know, so
        // only the <strong> text shows.
        tv.setText(Html.fromHtml(html));
        return tv;
    }

    /**
     * Maps entries one-to-one by index, so views keep the array order; an entry that is neither
     * String nor Integer leaves a null slot. For example, the 19 entries of dataMiningItems yield
     * 19 views. It runs on the worker thread started in loadData.
     */
    private View[] buildViews(Object[] objects) {
        View[] views = new View[objects.length];
        for (int i = 0; i < objects.length; i++) {
            Object item = objects[i];
            if(item instanceof String) {
                views[i] = createTextView((String) item);
            } else if(item instanceof Integer) {
                views[i] = createImageView((Integer) item);
            }
        }
        return views;
    }

    /**
     * Tab 0 is built synchronously so the adapter has content at once; tabs 1 to 4 are built on a
     * new thread.
     */
    private void loadData() {
        List<TabViewItem> tabViewItemList = new ArrayList<>();
        // The cast relies on introItems[0] being a String.
        final SpannableString spannableString = new SpannableString((String) introItems[0]);
        // Characters 9..26 cover the form name in 《》, shown bold and linked to the download
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 9, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1558DF")), 9, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new CustomURLSpan(url), 9, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tabViewItemList.add(new TabViewItem(0,
                "产品申请", createLinkView(spannableString)));
        // Publishing the new list here makes it the current one that the posted callback compares
        // against.
        tabItems = tabViewItemList;

        new Thread(() -> {
            // Ids 1 to 4 follow tab 0, giving the order: application, data mining, benchmark,
            // market data, disclaimer.
            List<TabViewItem> built = new ArrayList<>();
            built.add(new TabViewItem(1,
                    "一、iData数据挖掘产品", buildViews(dataMiningItems)));
            built.add(new TabViewItem(2,
                    "二、基准数据", buildViews(benchmarkItems)));
            built.add(new TabViewItem(3,
                    "三、市场数据", buildViews(marketItems)));
            built.add(new TabViewItem(4,
                    "免责声明", buildViews(disclaimerItems)));
            // The append and notify are posted so they run on the UI thread. A later refresh
            // replaces tabItems, so stale results are dropped. The null check covers an adapter
            // that does not exist yet.
            post(() -> {
                if (tabItems != tabViewItemList) {
                    return;
                }
                // The adapter was created with this same list reference, so appending in place is
                // what makes the new tabs appear.
                tabItems.addAll(built);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            });
        }).start();
    }

    /**
     * Text is 14sp and selectable with 1.3x line spacing; createTextView overrides the colour and
     * spacing for titles.
     */
    private TextView createBaseTextView() {
        final TextView tv = new TextView(context);
        tv.setTextSize(14);
        tv.setTextIsSelectable(true);
        tv.setLineSpacing(0f, 1.3f);
        tv.setTextColor(Color.parseColor("#424E85"));
        return tv;
    }

    /**
     * Only the URL is taken. It affects the link built by the next loadData, because existing
     * spans keep the URL they were created with.
     */
    public void bindApp(WorkStageApp app) {
        url = app.getAppUrl();
    }

    /**
     * These overrides give fixed answers: no visible section, never loading, never intercepting.
     */
    @Override
    public boolean isSectionVisible(int page) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean shouldIntercept(boolean isShow, int appPage) {
        return false;
    }

    /**
     * Both hooks do nothing; the page is rebuilt only through refresh().
     */
    @Override
    public void refreshView() {
    }

    @Override
    public void reloadData() {
    }

    public View getView() {
        return this;
    }

    @Override
    public void setExpanded(boolean isExpand) {
    }

    @Override
    public void setCallBack(WorkStageView workStageView) {
    }

    @Override
    public ToggleableViewHost asView() {
        return null;
    }

    /**
     * Rebuilds the whole page. Clearing tabItems first empties the list the previous adapter still
     * holds before its views are removed.
     */
    public void refresh() {
        // Covers the app constructor, which never assigns context.
        if (null == context) {
            context = getContext();
        }
        if(null != tabItems) {
            tabItems.clear();
        }
        // Hiding the host content view is posted rather than done at once. It is guarded because
        // the Context constructors leave workStageView null.
        post(() -> {
            if (null != workStageView) {
                workStageView.getContentView().setVisibility(GONE);
            }
        });
        removeAllViews();
        // loadData runs before the adapter is created below, so the adapter receives the new list;
        // on the first call tabItems would otherwise still be null.
        loadData();

        // Passing this with attachToRoot true adds the inflated layout as the only child, since
        // removeAllViews cleared the old one.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.info_product_parent, this, true);

        View back = root.findViewById(R.id.ivLeft);
        back.setOnClickListener(view -> {
            if (null != workStageView) {
                workStageView.showPage(1);
            }
        });

        final TextView title = root.findViewById(R.id.tvTitle);
        // workStageApp is set only by the app constructor, so refresh needs that construction
        // path.
        title.setText(workStageApp.getAppName());

        final RecyclerView rvList = root.findViewById(R.id.info_product2);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.info_product_head_item, null);
        final View headerIcon = headerView.findViewById(cn.bertsir.zbar.R.id.icon);
        ViewDrawableHelper.setStrokedBackground(headerIcon, DensityUtil2.dpToPx(0.5f), 100,
                Color.parseColor("#504C7CE3"), Color.parseColor("#709AED"));
        // A new adapter is made on every refresh, bound to the list loadData just published, with
        // the inflated header in front.
        adapter = new ProductServiceAdapter(context, tabItems);
        adapter.addHeaderView(headerView);
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new StickyHeaderDecoration(adapter));
        // At this point the list holds only tab 0; the other tabs arrive through the posted notify
        // in loadData.
        adapter.notifyDataSetChanged();
        adapter.setItemClickListener(position -> {
        });
    }

    /**
     * These constructors set context but leave workStageApp and workStageView null and do not call
     * refresh.
     */
    public InfoProductOverView(Context context) {
        super(context);
        this.context = context;
    }

    public InfoProductOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InfoProductOverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Link span that opens its URL through the app presenter, and only when context is an
     * Activity; otherwise a tap does nothing.
     */
    public class CustomURLSpan extends URLSpan {
        CustomURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View view){
            if(null != context) {
                if(context instanceof Activity) {
                    AppPagePresenter.openSysWebClient((Activity) context, getURL());
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link paint first, so these lines then remove the underline
            // and set a fixed blue.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#3897F1"));
        }
    }
}
