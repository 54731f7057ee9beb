/*
 * Shows a card with a short ranking list, either of people (from 0) or of institutions (from 1),
 * for today (queryType 1) or for the past year (queryType 2). requestRanking fetches a ranking
 * through HealthApiRequests and caches it per tab in rankingResponse or institutionResponse.
 * refreshList then binds that response's single bean to the header and its list to RankingAdapter.
 * Tab clicks switch from and reuse the cached response, or fetch one if it is missing. Likes can
 * start from a list row or from the institution header, and each success updates the liked bean,
 * the visible views and the matching entry on the other side.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.HealthBaseResponse;
import com.ixbebex.ZHChat.model.SingleRankBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.RankingActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.HealthApiRequests;
import com.ixbebex.ZHChat.module.workstage.ui.module.health.adapter.RankingAdapter;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RankingListView extends CardView {

    RecyclerView recyclerView;
    RankingAdapter adapter;
    ImageView levelIcon;
    ImageView avatarView;
    TextView nicknameView;
    TextView rankView;
    TextView departmentView;
    TextView walkCountView;
    TextView thumbCountView;
    TextView typeView;
    TextView energyCountView;
    ImageView thumbIcon;
    private TextView tab1View, tab3View;

    /**
     * Cached personal ranking. Null means it has not loaded yet, and the tab click uses that to
     * decide whether to request it.
     */
    private HealthBaseResponse<SingleRankBean> rankingResponse;
    private HealthBaseResponse<SingleRankBean> institutionResponse;

    /**
     * Picks the cached response, the thumb-up API and the header layout. setFrom only stores it;
     * the adapter gets it on the next setQueryType call or tab click.
     */
    int from;//0：个人；1：机构
    /**
     * While this is 2, likes are ignored, and the header thumb colour follows whether the count is
     * non-zero instead of isThumb.
     */
    private int queryType = 1;
    /**
     * Only 2 hides the header energy view. Other values leave visibility alone. It is also
     * forwarded to the adapter and to RankingActivity.
     */
    private int activeState;

    public RankingListView(Context context) {
        super(context);
        initView(context);
    }

    public RankingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /***
     * 给个人点赞后提示去告诉对方
     */
    private void showPraiseDialog(SingleRankBean item) {
        // Institution likes get no dialog, because the dialog addresses a single person by name
        // and account.
        if (from == 1) {
            return;
        }
        // The liked account's contact permission is read from the user cache and passed to the
        // dialog together with that account.
        boolean isContact = UserInfoCache2.getInstance(getContext()).isContactAllowed(item.getAccount());
        HealthApiRequests.showMessageDialog(getContext(), "您已给" + item.getUserName() + "点赞，快去告诉Ta吧", item.getAccount(), isContact);
    }

    /**
     * 头部部分控件（能量值等），在活动结束后，需隐藏这些控件
     *
     * @param view
     */
    private void hideIfActive(View view) {
        // This method never sets VISIBLE, so once a view is hidden in state 2 it stays hidden. Any
        // state other than 2 leaves it as it is.
        if (activeState == 1) {
            return;
        } else if (activeState == 2) {
            view.setVisibility(GONE);
        }
    }

    /**
     * Every constructor runs this, so from, queryType and activeState still hold their defaults
     * here (0, 1 and 0). Values from the setters arrive later.
     */
    private void initView(Context context) {
        // Inflating with this card as the root attaches the layout, and the returned root is this
        // card.
        View rootView = View.inflate(context, R.layout.ranking_list_view_layout, this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new RankingAdapter();
        adapter.setModes(from, queryType);
        adapter.bindToRecyclerView(recyclerView);

        levelIcon = rootView.findViewById(R.id.iv_level);
        avatarView = rootView.findViewById(R.id.iv_user_avatar);
        nicknameView = rootView.findViewById(R.id.tv_user_nickname);
        rankView = rootView.findViewById(R.id.tv_ranking);
        departmentView = rootView.findViewById(R.id.tv_department);
        walkCountView = rootView.findViewById(R.id.tv_walk_count);
        thumbCountView = rootView.findViewById(R.id.tv_thumb_count);
        typeView = rootView.findViewById(R.id.tv_type);
        energyCountView = rootView.findViewById(R.id.tv_energy_count);
        thumbIcon = rootView.findViewById(R.id.iv_thumb);

        tab1View = rootView.findViewById(R.id.tv_tab1);
        tab3View = rootView.findViewById(R.id.tv_tab3);

        // The personal tab is marked selected to match the default from of 0.
        tab1View.setSelected(true);
        // Because activeState is still 0 at construction, this call changes nothing yet.
        // bindHeader repeats it once data arrives.
        hideIfActive(energyCountView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only a tap on a row's thumb icon or thumb count starts a like.
                if (id == R.id.iv_thumb || id == R.id.tv_thumb_count) {
                    SingleRankBean rankBean = (SingleRankBean) adapter.getItem(position);

                    // A tap on the current user's own row does nothing.
                    if (TextUtils.equals(rankBean.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                        return;
                    }
                    if (queryType == 2) {
                        return;
                    }
                    ICommonListener listener = new ICommonListener() {
                        @Override
                        public void onSucceed(Object o) {
                            // The event carries the current from and a fixed queryType of 2.
                            postQueryEvent(from, 2);

                            // The row's views are looked up only while that position still holds
                            // this row.
                            TextView countView = null;
                            ImageView icon = null;
                            // Rows are compared by reference. If a refresh or tab switch has put
                            // another bean at this position, only rankBean is updated and the
                            // views are left alone.
                            if (adapter.getItem(position) == rankBean) {
                                countView = (TextView) adapter.getViewByPosition(position, R.id.tv_thumb_count);
                                icon = (ImageView) adapter.getViewByPosition(position, R.id.iv_thumb);
                            }
                            // The result is the new like state as a Boolean, where true means the
                            // row is now liked.
                            boolean thumb = (boolean) o;
                            if (thumb) {
                                // The stored count must be a decimal integer string, or parseInt
                                // throws. Example: "5" becomes 6 and shows "6". "999" becomes
                                // 1000, which is stored as "1000" but shown as "999+".
                                int count = Integer.parseInt(rankBean.getThumbCount()) + 1;
                                String countString;
                                if (count > 0) {
                                    countString = String.valueOf(count);
                                    if (count > 999) {
                                        countString = "999+";
                                    }
                                } else {
                                    countString = "0";
                                    count = 0;
                                }
                                rankBean.setThumbCount("" + count);
                                rankBean.setThumb(true);
                                if (countView != null && icon != null) {
                                    countView.setText(countString);
                                    countView.setTextColor(getContext().getResources().getColor(R.color.color_FA970F));
                                    icon.setImageResource(R.mipmap.health_campaign_praise_icon_press);
                                }

                                // The prompt appears only after a like, never after an unlike.
                                showPraiseDialog(rankBean);
                            } else {
                                // Example: "0" becomes -1, which the else branch clamps to 0 and
                                // shows as "0".
                                int count = Integer.parseInt(rankBean.getThumbCount()) - 1;
                                String countString;
                                if (count > 0) {
                                    countString = String.valueOf(count);
                                    if (count > 999) {
                                        countString = "999+";
                                    }
                                } else {
                                    countString = "0";
                                    count = 0;
                                }
                                rankBean.setThumbCount("" + count);
                                rankBean.setThumb(false);
                                if (countView != null && icon != null) {
                                    countView.setText(countString);
                                    countView.setTextColor(getContext().getResources().getColor(R.color.color_9E9E9E));
                                    icon.setImageResource(R.mipmap.health_campaign_praise_icon);
                                }
                            }
                            // On the institution tab, a like on the row matching the header
                            // institution is mirrored into the header and its bean.
                            if (from == 1) {
                                // The header institution is matched by instnCd. When the header
                                // bean is null, nothing is mirrored.
                                if (institutionResponse.getData() != null && TextUtils.equals(rankBean.getInstnCd(), institutionResponse.getData().getInstnCd())) {
                                    institutionResponse.getData().setThumbCount(rankBean.getThumbCount());
                                    institutionResponse.getData().setThumb(rankBean.isThumb());
                                    int headerCount = Integer.parseInt(rankBean.getThumbCount());
                                    // The header uses the stored count and caps it for display
                                    // above 999, the same way the row does.
                                    thumbCountView.setText(headerCount > 999 ? "999+" : String.valueOf(headerCount));
                                    if (rankBean.isThumb()) {
                                        thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_FA970F));
                                        thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon_press);
                                    } else {
                                        thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_9E9E9E));
                                        thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object o) {
                        }
                    };
                    // The API is chosen by from. Any value other than 0 or 1 sends no request.
                    if (from == 0) {
                        HealthApiRequests.queryThumbUpByAccount(queryType, rankBean.getAccount(), listener);
                    } else if (from == 1) {
                        HealthApiRequests.queryThumbUpByInstitution(queryType, rankBean.getInstnCd(), listener);
                    }
                }
            }
        });
        adapter.setVisibilityMode(activeState);

        // Neither the cache nor the clear actions touch the responses, so after a tab's first
        // load, switching back redraws that cached data without a new request.
        tab1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1View.setSelected(true);
                tab3View.setSelected(false);
                from = 0;
                // The adapter gets the new mode before refreshList hands it the other list, so
                // rows are drawn for the right tab.
                adapter.setModes(from, queryType);
                if (rankingResponse == null) {
                    requestRanking(from);
                } else {
                    refreshList();
                }
            }
        });
        tab3View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1View.setSelected(false);
                tab3View.setSelected(true);
                from = 1;
                adapter.setModes(from, queryType);
                if (institutionResponse == null) {
                    requestRanking(from);
                } else {
                    refreshList();
                }
            }
        });

        rootView.findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full ranking with the card's current from, queryType and activeState.
                RankingActivity.start(getContext(), from, queryType, activeState, 10);
            }
        });
    }

    /***
     * 发送点赞（或取消点赞）事件
     * @param postFrom RankingListView的from
     * @param postQueryType queryType
     */
    private void postQueryEvent(int postFrom, int postQueryType) {
        // Subscribers to HEALTH_THUMB_NOTIFY receive the values under the keys "from" and
        // "queryType".
        HashMap<String, Integer> map = new HashMap<>();
        map.put("from", postFrom);
        map.put("queryType", postQueryType);

        MessageEvent event = new MessageEvent(MessageEvent.HEALTH_THUMB_NOTIFY, map);
        EventBus.getDefault().post(event);
    }

    /**
     * Ranks "1" to "3" show a level image in place of the rank text. Any other string, including
     * "--" or "4", hides the image and shows rankView.
     */
    private void setRankLevel(String levelString, ImageView levelIcon, TextView rankView) {
        switch (levelString) {
            case "1":
                levelIcon.setImageResource(R.mipmap.ic_ranking_level1);
                levelIcon.setVisibility(VISIBLE);
                rankView.setVisibility(GONE);
                break;
            case "2":
                levelIcon.setImageResource(R.mipmap.ic_ranking_level2);
                levelIcon.setVisibility(VISIBLE);
                rankView.setVisibility(GONE);
                break;
            case "3":
                levelIcon.setImageResource(R.mipmap.ic_ranking_level3);
                levelIcon.setVisibility(VISIBLE);
                rankView.setVisibility(GONE);
                break;
            default:
                levelIcon.setVisibility(GONE);
                rankView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 刷新头部信息
     *
     * @param bean
     */
    private void bindHeader(SingleRankBean bean) {
        // A null bean leaves the header exactly as it was.
        if (bean == null) {
            return;
        }
        // The energy value is written first and then hidden if activeState is 2.
        energyCountView.setText(bean.getPublicWelfare());
        hideIfActive(energyCountView);
        // Example: "8000" shows as "8000步", and an empty value shows as "--步".
        walkCountView.setText(String.format("%s步", LinkTextUtils.isEmptyText(bean.getWalkCount()) ? "--" : bean.getWalkCount()));
        // The raw count is shown uncapped here, while the like handlers cap it at "999+".
        thumbCountView.setText(bean.getThumbCount());

        // An empty rank goes through the default branch with "--", so the text view is visible to
        // show it.
        if (TextUtils.isEmpty(bean.getRank())) {
            setRankLevel("--", levelIcon, rankView);
            rankView.setText("--");
        } else {
            setRankLevel(bean.getRank(), levelIcon, rankView);
        }


        // In the past-year mode the icon is pressed whenever the count is not empty or "0".
        // Example: "3" shows orange, and "0" shows grey.
        if (queryType == 2) {
            if (LinkTextUtils.isEmptyText(bean.getThumbCount()) || TextUtils.equals("0", bean.getThumbCount())) {
                thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_9E9E9E));
                thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon);
            } else {
                thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_FA970F));
                thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon_press);
            }
        } else {
            if (bean.isThumb()) {
                thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_FA970F));
                thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon_press);
            } else {
                thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_9E9E9E));
                thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon);
            }
        }

        if (from == 0) {
            avatarView.setVisibility(VISIBLE);
            ImageLoadHelper.loadAvatarPrefixed(getContext(), bean.getPhotoUrl(), avatarView);
            nicknameView.setText(bean.getUserName());
            departmentView.setText(bean.getInstnCnShrtNm());
            departmentView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(bean.getRank())) {
                // A non-empty rank must be numeric, or parseInt throws. Example: rank "1200" shows
                // a styled "999+", and "45" shows "45".
                if (Integer.parseInt(bean.getRank()) > 999) {
                    rankView.setText(TextFormatUtils2.applyColorResSpanStyled(
                            "999+", getContext(), R.color.color_9E9E9E, 3, 4, 0.7f, false, false));
                } else {
                    rankView.setText(bean.getRank());
                }
            }
            // This removes any header like handler left by an earlier institution binding, so the
            // header can't be liked in person mode.
            thumbIcon.setOnClickListener(null);
        } else if (from == 1) {
            avatarView.setVisibility(GONE);
            nicknameView.setText(bean.getInstnCnShrtNm());
            departmentView.setVisibility(GONE);
            if (!TextUtils.isEmpty(bean.getRank())) {
                // Institutions cap at 99, where people cap at 999. Example: "120" shows "99+".
                if (Integer.parseInt(bean.getRank()) > 99) {
                    rankView.setText(TextFormatUtils2.applyColorResSpanStyled(
                            "99+", getContext(), R.color.color_9E9E9E, 2, 3, 0.7f, false, false));
                } else {
                    rankView.setText(bean.getRank());
                }
            }
            // Each bindHeader builds a new listener that captures this bean and replaces the
            // previous click handler below.
            ICommonListener listener = new ICommonListener() {
                @Override
                public void onSucceed(Object o) {
                    boolean thumb = (boolean) o;
                    if (thumb) {
                        int count = Integer.parseInt(bean.getThumbCount()) + 1;
                        String countString;
                        if (count > 0) {
                            countString = String.valueOf(count);
                            if (count > 999) {
                                countString = "999+";
                            }
                        } else {
                            countString = "0";
                            count = 0;
                        }
                        bean.setThumbCount("" + count);
                        bean.setThumb(true);
                        thumbCountView.setText(countString);
                        thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_FA970F));
                        thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon_press);

                        // showPraiseDialog checks from when it runs, so it does nothing while the
                        // institution tab is still showing.
                        showPraiseDialog(bean);
                    } else {
                        int count = Integer.parseInt(bean.getThumbCount()) - 1;
                        String countString;
                        if (count > 0) {
                            countString = String.valueOf(count);
                            if (count > 999) {
                                countString = "999+";
                            }
                        } else {
                            countString = "0";
                            count = 0;
                        }
                        bean.setThumbCount("" + count);
                        bean.setThumb(false);
                        thumbCountView.setText(countString);
                        thumbCountView.setTextColor(getContext().getResources().getColor(R.color.color_9E9E9E));
                        thumbIcon.setImageResource(R.mipmap.health_campaign_praise_icon);
                    }
                    // The header change is copied into the first list row with the same instnCd,
                    // and notifyItemChanged redraws only that row.
                    if (adapter.getData() == null) {
                        return;
                    }
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        SingleRankBean rankBean = (SingleRankBean) adapter.getData().get(i);
                        if (TextUtils.equals(rankBean.getInstnCd(), bean.getInstnCd())) {
                            rankBean.setThumb(bean.isThumb());
                            rankBean.setThumbCount(bean.getThumbCount());
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

                @Override
                public void onFailed(Object o) {
                }
            };
            thumbIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likes are ignored in the past-year mode, as they are for list rows.
                    if (queryType == 2) {
                        return;
                    }
                    HealthApiRequests.queryThumbUpByInstitution(queryType, bean.getInstnCd(), listener);
                }
            });
        }
    }

    /**
     * Binds the cached response of the current tab. If it is null, the views keep the previous
     * tab's content until the request completes.
     */
    private void refreshList() {
        if (from == 0) {
            if (rankingResponse == null) {
                return;
            }
            SingleRankBean data = rankingResponse.getData();
            if (data != null) {
                bindHeader(data);
            }
            // A null list keeps the adapter's current rows.
            if (rankingResponse.getDatas() != null) {
                adapter.setNewData(rankingResponse.getDatas());
            }
        } else if (from == 1) {
            if (institutionResponse == null) {
                return;
            }
            SingleRankBean data = institutionResponse.getData();
            if (data != null) {
                bindHeader(data);
            }
            if (institutionResponse.getDatas() != null) {
                adapter.setNewData(institutionResponse.getDatas());
            }
        }
    }

    /**
     * The adapter updates at once, but the header energy view changes only on the next bindHeader.
     */
    public void setActiveState(int activeState) {
        this.activeState = activeState;
        if (adapter != null) {
            adapter.setVisibilityMode(activeState);
        }
    }

    /**
     * This changes neither the selected tab highlight nor the adapter mode.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Values other than 1 or 2 keep the previous label but are still passed to the adapter.
     * typeView exists because the constructor already ran initView.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
        if (queryType == 1) {
            typeView.setText("今日排行榜");
        } else if (queryType == 2) {
            typeView.setText("累计排行榜（近一年）");
        }
        adapter.setModes(from, queryType);
    }

    public void requestRanking(int type) {
        // type takes a from value (0 or 1). The request uses the queryType in effect at call time.
        HealthApiRequests.queryRankings(type, 1, queryType, new ICommonListener() {
            @Override
            public void onSucceed(Object o) {
                // The response is cached under its own type, but refreshList redraws whichever tab
                // is current. A late reply for the other tab is stored without being shown. A null
                // result or a failure leaves the cache unchanged, so the next tab click asks
                // again.
                if (o != null) {
                    HealthBaseResponse<SingleRankBean> response = (HealthBaseResponse<SingleRankBean>) o;
                    if (type == 0) {
                        rankingResponse = response;
                    } else if (type == 1) {
                        institutionResponse = response;
                    }
                    refreshList();
                }
            }

            @Override
            public void onFailed(Object o) {
            }
        });
    }
}
