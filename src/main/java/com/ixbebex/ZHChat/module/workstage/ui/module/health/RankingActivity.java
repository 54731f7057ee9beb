/*
 * Shows a two-tab leaderboard: tab 0 ranks entries by account, tab 1 by institution code. The
 * launching Intent sets the starting tab, a query type and a display mode. initViews configures
 * the adapter and header, then loadRanking fetches that tab's data and caches it in tab1Response
 * or tab3Response, and refreshRankList binds the header entry and the list. Switching tabs reuses
 * a cached response instead of fetching again. Thumb taps on list rows, and on the header in tab
 * 1, toggle a like through HealthApiRequests. On success the shared SingleRankBean and its visible
 * views are updated, and a sticky HEALTH_THUMB_NOTIFY event is posted.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.HealthBaseResponse;
import com.ixbebex.ZHChat.model.SingleRankBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.adapter.RankingAdapter;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * <pre>
 *     desc   : 排行榜页面
 * </pre>
 */
public class RankingActivity extends BaseActivity {

    /**
     * Display mode from the "state_param" extra, default 1. It is handed to the adapter, and a
     * value of 2 makes hideViews hide the views passed to it.
     */
    private int stateParam = 1;
    /**
     * 0 selects the account ranking and 1 the institution ranking. Tab clicks change it, and
     * callbacks read it when they run, not when their request was sent.
     */
    private int tabType;
    /**
     * Sent with every ranking and thumb request. A value of 1 picks the "today" header background
     * and any other value the "total" one; rows cannot be thumbed while it is 2.
     */
    private int queryType;

    private RankingAdapter adapter;
    /**
     * Last successful response for tab 0. It stays null until one arrives, so a click on that tab
     * fetches instead of redrawing.
     */
    private HealthBaseResponse<SingleRankBean> tab1Response;
    /**
     * Last successful response for tab 1. It is also read by the tab-1 header binding and by the
     * row thumb handler.
     */
    private HealthBaseResponse<SingleRankBean> tab3Response;

    @BindView(R.id.rv_ranking)
    RecyclerView rvRanking;
    @BindView(R.id.rv_ranking_parent)
    CardView rvRankingParent;
    //头部选中
    @BindView(R.id.tv_tab_1)
    TextView mTvTab1;
    @BindView(R.id.tv_tab_3)
    TextView mTvTab3;
    @BindView(R.id.tv_user_nickname)
    TextView tv_user_nickname;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_ranking)
    TextView tv_ranking;
    @BindView(R.id.tv_walk_count)
    TextView tv_walk_count;
    @BindView(R.id.tv_thumb_count)
    TextView tv_thumb_count;
    @BindView(R.id.tv_energy_count)
    TextView tv_energy_count;
    @BindView(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    @BindView(R.id.iv_level)
    ImageView iv_level;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;
    @BindView(R.id.ivHeaderBg)
    ImageView ivHeaderBg;


    @Override
    protected int setContentView() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void initViews() {
        setTitleBar(
                new TitleBarConfigBuilder()
                        .setTitle("排行榜")
                        .builder()
        );
        // The adapter is bound to the RecyclerView first, because setVisibilityMode and
        // updateTabState configure it right after.
        adapter = new RankingAdapter();
        adapter.bindToRecyclerView(rvRanking);

        // Without these extras the defaults are mode 1, tab 0 and query type 1.
        Intent intent = getIntent();
        if (intent != null) {
            stateParam = intent.getIntExtra("state_param", 1);
            tabType = getIntent().getIntExtra("from", 0);
            queryType = getIntent().getIntExtra("queryType", 1);
        }
        adapter.setVisibilityMode(stateParam);
        updateTabState();

        loadRanking(tabType);
        initListeners();
    }


    /**
     * Fetches the ranking for fromType with a fixed second argument of 2 and the current
     * queryType. A non-null result is cached under the tab it was requested for, but
     * refreshRankList draws whichever tab is selected now. A late reply for a tab the user has
     * left therefore only fills the cache. Failures are ignored and the cache stays null, so the
     * next click on that tab fetches again.
     */
    private void loadRanking(int fromType) {
        HealthApiRequests.queryRankings(fromType, 2, queryType, new ICommonListener() {
            @Override
            public void onSucceed(Object o) {
                if (o != null) {
                    // The listener delivers a plain Object; this unchecked cast assumes the
                    // request returns this response type.
                    HealthBaseResponse<SingleRankBean> response = (HealthBaseResponse<SingleRankBean>) o;
                    if (fromType == 0) {
                        tab1Response = response;
                    } else if (fromType == 1) {
                        tab3Response = response;
                    }
                    refreshRankList();
                }
            }

            @Override
            public void onFailed(Object o) {
            }
        });
    }

    private void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_thumb:
                    case R.id.tv_thumb_count:
                        SingleRankBean rankBean = (SingleRankBean) adapter.getItem(position);
                        // A row whose account equals the current user's identifier is not sent to
                        // the server, so users cannot like themselves.
                        if (TextUtils.equals(rankBean.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                            return;
                        }
                        if (queryType == 2) {
                            return;
                        }
                        // Captures rankBean and position from the tap; on success, the adapter's
                        // data and tabType are read as they stand when the reply arrives.
                        ICommonListener listener = new ICommonListener() {
                            @Override
                            public void onSucceed(Object o) {
                                // Posted on every success, for both a like and a cancel, before
                                // any count is changed.
                                postRankingEvent(tabType, queryType);
                                // Row views are looked up by position when the callback fires,
                                // only while that position still holds this row.
                                TextView tvThumbCount = null;
                                ImageView ivThumb = null;
                                if (adapter.getItem(position) == rankBean) {
                                    tvThumbCount = (TextView) adapter.getViewByPosition(position, R.id.tv_thumb_count);
                                    ivThumb = (ImageView) adapter.getViewByPosition(position, R.id.iv_thumb);
                                }

                                // true 是点赞成功 false是点赞取消
                                if ((Boolean) o) {
                                    // Worked example: a stored count of "999" becomes 1000, which
                                    // is saved as "1000" and shown as "999+". parseInt expects the
                                    // stored count to be a decimal integer string.
                                    int newCount = Integer.parseInt(rankBean.getThumbCount()) + 1;
                                    String value = "0";
                                    if (newCount > 0) {
                                        value = String.valueOf(newCount);
                                        if (newCount > 999) {
                                            value = "999+";
                                        }
                                    } else {
                                        newCount = 0;
                                    }
                                    rankBean.setThumbCount(newCount + "");
                                    rankBean.setThumb(true);
                                    if (tvThumbCount != null && ivThumb != null) {
                                        tvThumbCount.setText(value);
                                        tvThumbCount.setTextColor(getResources().getColor(R.color.color_FA970F));
                                        ivThumb.setImageResource(R.mipmap.health_campaign_praise_icon_press);
                                    }
                                    // Only a new like, not a cancel, reaches notifyThumbUp, and
                                    // that method returns at once on tab 1.
                                    notifyThumbUp(rankBean);
                                } else {
                                    // Worked example: a stored count of "0" gives -1, which is
                                    // clamped back to 0 and saved and shown as "0", so the count
                                    // never goes negative.
                                    int newCount = Integer.parseInt(rankBean.getThumbCount()) - 1;
                                    String value = "0";
                                    if (newCount > 0) {
                                        value = String.valueOf(newCount);
                                        if (newCount > 999) {
                                            value = "999+";
                                        }
                                    } else {
                                        newCount = 0;
                                    }
                                    rankBean.setThumbCount(newCount + "");
                                    rankBean.setThumb(false);
                                    if (tvThumbCount != null && ivThumb != null) {
                                        tvThumbCount.setText(value);
                                        tvThumbCount.setTextColor(getResources().getColor(R.color.color_9E9E9E));
                                        ivThumb.setImageResource(R.mipmap.health_campaign_praise_icon);
                                    }
                                }

                                // On the institution tab, when the tapped row is the same
                                // institution as the header entry, the cached header data and the
                                // header views are synced to the row's new state. The count is
                                // capped at "999+" the same way.
                                if (tabType == 1 && tab3Response.getData() != null && TextUtils.equals(rankBean.getInstnCd(), tab3Response.getData().getInstnCd())) {
                                    tab3Response.getData().setThumbCount(rankBean.getThumbCount());
                                    tab3Response.getData().setThumb(rankBean.isThumb());
                                    int headerCount = Integer.parseInt(rankBean.getThumbCount());
                                    tv_thumb_count.setText(headerCount > 999 ? "999+" : String.valueOf(headerCount));
                                    if (rankBean.isThumb()) {
                                        tv_thumb_count.setTextColor(getResources().getColor(R.color.color_FA970F));
                                        iv_thumb.setImageResource(R.mipmap.health_campaign_praise_icon_press);
                                    } else {
                                        tv_thumb_count.setTextColor(getResources().getColor(R.color.color_9E9E9E));
                                        iv_thumb.setImageResource(R.mipmap.health_campaign_praise_icon);
                                    }
                                }

                            }

                            @Override
                            public void onFailed(Object o) {
                            }
                        };
                        // Tab 0 likes by account and tab 1 by institution code; no request is sent
                        // for any other tab value.
                        if (tabType == 0) {
                            HealthApiRequests.queryThumbUpByAccount(queryType, rankBean.getAccount(), listener);
                        } else if (tabType == 1) {
                            HealthApiRequests.queryThumbUpByInstitution(queryType, rankBean.getInstnCd(), listener);
                        }
                        break;
                }
            }
        });
        // Marks this tab selected and reconfigures the adapter. It redraws from the cache when a
        // response exists, otherwise it fetches.
        mTvTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTab1.setSelected(true);
                mTvTab3.setSelected(false);
                tabType = 0;
                adapter.setModes(tabType, queryType);
                if (tab1Response == null) {
                    loadRanking(tabType);
                } else {
                    refreshRankList();
                }
            }
        });
        mTvTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTab1.setSelected(false);
                mTvTab3.setSelected(true);
                tabType = 1;
                adapter.setModes(tabType, queryType);
                if (tab3Response == null) {
                    loadRanking(tabType);
                } else {
                    refreshRankList();
                }
            }
        });
    }

    /**
     * The map keys mirror the Intent extra names. Being sticky, the event stays held by EventBus
     * as the latest of its type and is also delivered to subscribers that register later.
     */
    private void postRankingEvent(int tabType, int queryType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("from", tabType);
        hashMap.put("queryType", queryType);
        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.HEALTH_THUMB_NOTIFY, hashMap));
    }

    /**
     * 刷新排行列表
     */
    private void refreshRankList() {
        if (tabType == 0) {
            if (tab1Response != null) {
                SingleRankBean data = tab1Response.getData();
                if (data != null) {
                    bindRankInfo(data);
                }
                if (tab1Response.getDatas() != null) {
                    adapter.setNewData(tab1Response.getDatas());
                }
            }
        } else if (tabType == 1) {
            if (tab3Response != null) {
                SingleRankBean data = tab3Response.getData();
                if (data != null) {
                    bindRankInfo(data);
                }
                if (tab3Response.getDatas() != null) {
                    adapter.setNewData(tab3Response.getDatas());
                }
            }
        }
    }

    private void bindRankInfo(SingleRankBean rankBean) {
        // The welfare value is always set, then hidden when the display mode is 2.
        tv_energy_count.setText(rankBean.getPublicWelfare());
        hideViews(tv_energy_count);

        // An empty walk count shows "--步" instead of a number.
        if (TextUtils.isEmpty(rankBean.getWalkCount())) {
            tv_walk_count.setText(String.format("%s步", "--"));
        } else {
            tv_walk_count.setText(String.format("%s步", rankBean.getWalkCount()));
        }

        tv_thumb_count.setText(rankBean.getThumbCount());
        // An empty rank passes "--", which falls into setRankLevel's default case, so the text
        // label shows "--" and the medal image hides.
        if (TextUtils.isEmpty(rankBean.getRank())) {
            setRankLevel("--", iv_level, tv_ranking);
            tv_ranking.setText("--");
        } else {
            setRankLevel(rankBean.getRank(), iv_level, tv_ranking);
        }

        if (rankBean.isThumb()) {
            tv_thumb_count.setTextColor(getResources().getColor(R.color.color_FA970F));
            iv_thumb.setImageResource(R.mipmap.health_campaign_praise_icon_press);
        } else {
            tv_thumb_count.setTextColor(getResources().getColor(R.color.color_9E9E9E));
            iv_thumb.setImageResource(R.mipmap.health_campaign_praise_icon);
        }

        // Tab 0 shows the user's avatar, name and department.
        if (tabType == 0) {
            iv_user_avatar.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadAvatarPrefixed(getActivity(), rankBean.getPhotoUrl(), iv_user_avatar);
            tv_user_nickname.setText(rankBean.getUserName());
            tv_department.setText(rankBean.getInstnCnShrtNm());
            tv_department.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(rankBean.getRank())) {
                // Ranks above 999 show "999+", styled over the span 3 to 4, which is the "+"
                // character; parseInt expects a numeric rank here.
                int rank = Integer.parseInt(rankBean.getRank());
                if (rank > 999) {
                    tv_ranking.setText(TextFormatUtils2.applyColorResSpanStyled("999+", getActivity(), R.color.color_9E9E9E, 3, 4, 0.7f, false, false));
                } else {
                    tv_ranking.setText(rankBean.getRank());
                }
            }
            // Clears any header click left over from tab 1, so the header cannot be thumbed on the
            // account tab.
            iv_thumb.setOnClickListener(null);
        } else if (tabType == 1) {
            // Institution ranks are capped lower: above 99 shows "99+", styled over the span 2 to
            // 3, which covers the "+".
            if (!TextUtils.isEmpty(rankBean.getRank())) {
                int rank = Integer.parseInt(rankBean.getRank());
                if (rank > 99) {
                    tv_ranking.setText(TextFormatUtils2.applyColorResSpanStyled("99+", getActivity(), R.color.color_9E9E9E, 2, 3, 0.7f, false, false));
                } else {
                    tv_ranking.setText(rankBean.getRank());
                }
            }
            iv_user_avatar.setVisibility(View.GONE);
            // The title comes from the cached tab-1 header entry rather than from the rankBean
            // argument.
            tv_user_nickname.setText(tab3Response.getData().getInstnCnShrtNm());
            tv_department.setVisibility(View.GONE);
            // Header like handler for the institution tab; it changes the counts the same way as
            // the row handler, including the 999+ cap and clamping at zero.
            ICommonListener listener = new ICommonListener() {
                @Override
                public void onSucceed(Object o) {
                    postRankingEvent(tabType, queryType);
                    // true 是点赞成功 false是点赞取消
                    if ((Boolean) o) {
                        int newCount = Integer.parseInt(rankBean.getThumbCount()) + 1;
                        String value = "0";
                        if (newCount > 0) {
                            value = String.valueOf(newCount);
                            if (newCount > 999) {
                                value = "999+";
                            }
                        } else {
                            newCount = 0;
                        }
                        rankBean.setThumbCount(newCount + "");
                        rankBean.setThumb(true);
                        tv_thumb_count.setText(value);
                        tv_thumb_count.setTextColor(getResources().getColor(R.color.color_FA970F));
                        iv_thumb.setImageResource(R.mipmap.health_campaign_praise_icon_press);
                        notifyThumbUp(rankBean);
                    } else {
                        int newCount = Integer.parseInt(rankBean.getThumbCount()) - 1;
                        String value = "0";
                        if (newCount > 0) {
                            value = String.valueOf(newCount);
                            if (newCount > 999) {
                                value = "999+";
                            }
                        } else {
                            newCount = 0;
                        }
                        rankBean.setThumbCount(newCount + "");
                        rankBean.setThumb(false);
                        tv_thumb_count.setText(value);
                        tv_thumb_count.setTextColor(getResources().getColor(R.color.color_9E9E9E));
                        iv_thumb.setImageResource(R.mipmap.health_campaign_praise_icon);
                    }
                    // Mirrors the header's new state into the first list row with the same
                    // institution code. notifyItemChanged redraws only that row.
                    if (adapter.getData() != null) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            SingleRankBean bean = adapter.getData().get(i);
                            if (TextUtils.equals(bean.getInstnCd(), rankBean.getInstnCd())) {
                                bean.setThumb(rankBean.isThumb());
                                bean.setThumbCount(rankBean.getThumbCount());
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailed(Object o) {
                }
            };
            // The listener is replaced on each bind, so it always points at the bean most recently
            // bound.
            iv_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HealthApiRequests.queryThumbUpByInstitution(queryType, rankBean.getInstnCd(), listener);
                }
            });
        }
    }

    /**
     * Ranks "1", "2" and "3" map to the three medal images, which are shown in place of the rank
     * text. Any other string, including "--", hides the image and shows the text.
     */
    private void setRankLevel(String ranking, ImageView iv_level, TextView tv_ranking) {
        int drawableFile = -1;
        switch (ranking) {
            case "1":
                drawableFile = 0;
                break;
            case "2":
                drawableFile = 1;
                break;
            case "3":
                drawableFile = 2;
                break;
        }
        switch (drawableFile) {
            case 0:
                iv_level.setImageResource(R.mipmap.ic_ranking_level1);
                iv_level.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                break;
            case 1:
                iv_level.setImageResource(R.mipmap.ic_ranking_level2);
                iv_level.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                break;
            case 2:
                iv_level.setImageResource(R.mipmap.ic_ranking_level3);
                iv_level.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                break;
            default:
                iv_level.setVisibility(View.GONE);
                tv_ranking.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Runs only after a successful like on the account tab. It shows a dialog that names the liked
     * user, with a flag from the user cache saying whether that account may be contacted.
     */
    private void notifyThumbUp(SingleRankBean rankBean) {

        if (tabType == 1) {
            return;
        }

        UserInfoCache2 instance = UserInfoCache2.getInstance(getActivity());
        boolean isPrimaryAccount = instance.isContactAllowed(rankBean.getAccount());
        String content = "您已给" + rankBean.getUserName() + "点赞，快去告诉Ta吧";

        HealthApiRequests.showMessageDialog(getActivity(),
                content, rankBean.getAccount(), isPrimaryAccount);
    }

    /**
     * The context must be an Activity, because it is cast to start this screen for a result. The
     * extra keys must match those read in initViews.
     */
    public static void start(Context context, int type, int queryType, int stateParam, int requestCode) {
        Intent starter = new Intent(context, RankingActivity.class);
        starter.putExtra("from", type);
        starter.putExtra("queryType", queryType);
        starter.putExtra("state_param", stateParam);
        ((Activity) context).startActivityForResult(starter, requestCode);
    }


    /**
     * Picks the header background from queryType, marks the tab that matches tabType as selected,
     * and passes both values to the adapter. For a tabType other than 0 or 1, both tabs are left
     * as they are.
     */
    private void updateTabState() {

        if (queryType == 1) {
            ivHeaderBg.setBackgroundResource(R.mipmap.bg_athletic_ranking_head_today);
        } else {
            ivHeaderBg.setBackgroundResource(R.mipmap.bg_athletic_ranking_head_total);
        }

        if (tabType == 0) {
            mTvTab1.setSelected(true);
            mTvTab3.setSelected(false);
        } else if (tabType == 1) {
            mTvTab1.setSelected(false);
            mTvTab3.setSelected(true);
        }
        adapter.setModes(tabType, queryType);
    }

    /**
     * Only mode 2 hides the views passed in; mode 1 and any other value leave them visible.
     */
    private void hideViews(View... views) {
        // state_param 为 2 时隐藏传入的控件
        if (stateParam == 1) {
            return;
        }
        if (stateParam == 2) {
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
        }
    }

}
