/*
 * Adapts a list of collapsible benchmark groups into one flat RecyclerView list of header rows and
 * typed data rows, using the inherited mDataList of groups and mIndexMap, which maps each flat
 * position to a group and child index. getItemViewType walks the groups to classify a position,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills it from the
 * child's model. Header rows and SHIBOR rows hold horizontal scroll views that are kept in step
 * through the shared offestX and the mViewHolderList registry. Tapping a header flips its group's
 * expand flag and refreshes the whole list. Pinned-header code can read back cached header holders
 * by position.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.benchmarket.BenchHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.BenchMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.SDDSInterestRateModel;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.GroupChildIndex;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LPRAdapter extends ExpandGroupAdapter<BenchHeadBean, BenchMarketModel, RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType; 0 is reserved for group header rows, and each
     * constant selects one layout in onCreateViewHolder.
     */
    protected static final int LPR_VIEW_TYPE_ITEM_CONTENT = 3;

    protected static final int SHIBOR_VIEW_TYPE_ITEM_CONTENT = 5;

    protected static final int SDDSER_VIEW_TYPE_ITEM_CONTENT = 7;

    protected static final int SDDSIR_VIEW_TYPE_ITEM_CONTENT = 9;

    protected static final int BUYBACK_VIEW_TYPE_ITEM_CONTENT = 11;

    //自定义添加，底部汇率
    protected static final int SDDSER_VIEW_TYPE_ITEM_BOTTOM = 12;

    /**
     * Stored and exposed through setmListener/getmListener; no click path in this class calls it.
     */
    OnClickItemListener mListener;

    /**
     * Last horizontal scroll offset seen on any SHIBOR header or row, shared by all of them; each
     * newly laid-out scroll view is moved to this offset, and getComplexViewHolder hands it to
     * callers.
     */
    private int offestX = 0;

    private Context mContext;

    /**
     * Every header holder and every SHIBOR row holder that has been bound; the scroll listeners
     * walk it to move the other scroll views. This class only adds to it, and contains() checks
     * keep duplicates out.
     */
    private List<RecyclerView.ViewHolder> mViewHolderList = new ArrayList<>();

    //保存头部viewHolder，key为position
    private Map<Integer, RecyclerView.ViewHolder> mPinnHeadVH = new HashMap<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the second constructor sets this; when it is null the header scroll listener skips the
     * item-decoration refresh.
     */
    RecyclerView recyclerView;
    private OnBenchClickItemListener listener;

    /**
     * Builds the adapter around a ready list of groups; recyclerView stays null here.
     */
    public LPRAdapter(Context context, List<ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel>> data) {
        super(data);
        mContext = context;
    }

    /**
     * Starts with an empty group list and keeps the RecyclerView so horizontal scrolls can refresh
     * its item decorations.
     */
    public LPRAdapter(Context mContext, RecyclerView recyclerView) {
        super(new ArrayList());
        this.mContext = mContext;
        this.recyclerView = recyclerView;
    }
    /**
     * 获取生成的viewHolder列表
     */
    public List<RecyclerView.ViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Exposes the inherited position-to-(group, child) map so callers can resolve a flat position
     * the same way this adapter does.
     */
    public SparseArray<GroupChildIndex> getIndexMap() {
        return mIndexMap;
    }

    /**
     * Returns 0 for a header row, or a content type chosen from the child's market type. It counts
     * one header per group plus that group's children when the group is expanded. Example: group A
     * expanded with 3 children, group B collapsed. Position 0 is A's header; position 2 passes A's
     * header (count 1), adds 3 children (count 4), and since 2 < 4 it is a child row; position 4
     * becomes B's header when the count reaches 5. Any position past the end, or a child whose
     * market type matches no branch, ends in the exception.
     */
    @Override
    public int getItemViewType(int position) {
        int itemCount = 0;
        for (ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> item : mDataList) {
            itemCount++;
            //头布局
            if (position == itemCount - 1) {
                return 0;
            }
            //内容view
            if (item.getChildList() != null && item.isExpand()) {
                itemCount += item.getChildList().size();
            }
            if (position < itemCount) {
                // The group and child indices come from mIndexMap rather than from the loop, so
                // the map must describe the same expanded layout that this count walks.
                int groupIndex = mIndexMap.get(position).getGroupIndex();
                int childIndex = mIndexMap.get(position).getChildIndex();
                BenchMarketModel model = mDataList.get(groupIndex).getChildList().get(childIndex);
                int type = model.getMarketType();
                int itemType = model.getItemType();
                if (type == BenchHeadBean.BenchHeadEnum.LPR.getId()) {
                    return LPR_VIEW_TYPE_ITEM_CONTENT;
                } else if (type == BenchHeadBean.BenchHeadEnum.SDDS_EXCHARGE_RATE.getId()) {

                    //外汇的底部是另一种布局
                    if (itemType == 3) {
                        return SDDSER_VIEW_TYPE_ITEM_BOTTOM;

                    } else {
                        return SDDSER_VIEW_TYPE_ITEM_CONTENT;

                    }

                } else if (type == BenchHeadBean.BenchHeadEnum.SDDS_INTEREST_RATE.getId()) {
                    return SDDSIR_VIEW_TYPE_ITEM_CONTENT;

                } else if (type == BenchHeadBean.BenchHeadEnum.SHIBOR.getId()) {
                    return SHIBOR_VIEW_TYPE_ITEM_CONTENT;

                } else if (type == BenchHeadBean.BenchHeadEnum.BUYBACK_ORDER.getId()) {
                    return BUYBACK_VIEW_TYPE_ITEM_CONTENT;
                }
            }

        }
        throw new IllegalArgumentException("getItemViewType exception");
    }


    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int viewType) {
        super.onBindPinnedViewHolder(holder, viewType);
    }

    /**
     * The second parameter, named viewType, is used as the adapter position throughout: it is
     * passed to getItemViewType and used as the key into mIndexMap and mPinnHeadVH. Each branch
     * casts the holder to the class that onCreateViewHolder made for that type.
     */
    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int viewType) {

        // The type is computed again from the position, so a position that getItemViewType rejects
        // throws here too.
        int type = getItemViewType(viewType);
        //0为头布局
        if (type == 0) {
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            ParentHolder parentHolder = (ParentHolder) holder;
            BenchHeadBean benchHeadBean = mDataList.get(groupIndex).getParent();
            parentHolder.nametextView.setText(benchHeadBean.getName());
            parentHolder.timeTv.setText(TextUtils.isEmpty(benchHeadBean.getTime()) ? "" : benchHeadBean.getTime());
            int id = benchHeadBean.getId();

            // Registering the header lets SHIBOR row scrolls move this header's scroll view as
            // well.
            if (!mViewHolderList.contains(parentHolder)) {
                mViewHolderList.add(parentHolder);
            }
            // Caches the header under its position so getComplexViewHolder can find it later.
            mPinnHeadVH.put(viewType, parentHolder);
            // Only the sub-header that matches the group's id is shown, and only while the group
            // is expanded; every other sub-header is hidden, and an unknown id hides all four.
            if (id == BenchHeadBean.BenchHeadEnum.LPR.getId()) {
                parentHolder.buyBackView.setVisibility(View.GONE);
                parentHolder.shiborHeadView.setVisibility(View.GONE);
                parentHolder.sddsErView.setVisibility(View.GONE);
                parentHolder.lprView.setVisibility(mDataList.get(groupIndex).isExpand() ? View.VISIBLE : View.GONE);
            } else if (id == BenchHeadBean.BenchHeadEnum.SDDS_EXCHARGE_RATE.getId()) {
                parentHolder.buyBackView.setVisibility(View.GONE);
                parentHolder.shiborHeadView.setVisibility(View.GONE);
                parentHolder.sddsErView.setVisibility(mDataList.get(groupIndex).isExpand() ? View.VISIBLE : View.GONE);
                parentHolder.lprView.setVisibility(View.GONE);
            } else if (id == BenchHeadBean.BenchHeadEnum.SHIBOR.getId()) {
                parentHolder.buyBackView.setVisibility(View.GONE);
                parentHolder.shiborHeadView.setVisibility(mDataList.get(groupIndex).isExpand() ? View.VISIBLE : View.GONE);
                parentHolder.sddsErView.setVisibility(View.GONE);
                parentHolder.lprView.setVisibility(View.GONE);
            } else if (id == BenchHeadBean.BenchHeadEnum.BUYBACK_ORDER.getId()) {
                parentHolder.buyBackView.setVisibility(mDataList.get(groupIndex).isExpand() ? View.VISIBLE : View.GONE);
                parentHolder.shiborHeadView.setVisibility(View.GONE);
                parentHolder.sddsErView.setVisibility(View.GONE);
                parentHolder.lprView.setVisibility(View.GONE);
            } else {
                parentHolder.buyBackView.setVisibility(View.GONE);
                parentHolder.shiborHeadView.setVisibility(View.GONE);
                parentHolder.sddsErView.setVisibility(View.GONE);
                parentHolder.lprView.setVisibility(View.GONE);
            }
            // The tags carry the group entity, so the click listener below finds the group from
            // the clicked view and not from a position that may have changed since binding.
            parentHolder.itemView.setTag(mDataList.get(groupIndex));
            parentHolder.headVeiw.setTag(mDataList.get(groupIndex));
            parentHolder.shiborHeadView.setTag(mDataList.get(groupIndex));
            parentHolder.headVeiw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpandGroupItemEntity itemEntity = (ExpandGroupItemEntity) view.getTag();
                    // Flips the group's expand flag, then rebuilds every row because expanding or
                    // collapsing changes the positions of all rows after it.
                    itemEntity.setExpand(!itemEntity.isExpand());
                    notifyDataSetChanged();

                }
            });

            //头部滑动事件，用于控制内容滑动
            parentHolder.shiborMSV.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {

                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldX, int oldy) {

                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder contentholder = mViewHolderList.get(i);
                        if (contentholder != parentHolder) {
                            if (contentholder instanceof SHIBORChildContentHolder) {
                                ((SHIBORChildContentHolder) contentholder).scrollView.scrollTo(l, 0);
                            }
                        }
                    }
                    // Sets the header to the offset it just reported and stores that offset for
                    // rows laid out later.
                    parentHolder.shiborMSV.setScrollX(l);
                    offestX = l;
                    //刷新decoration
                    if (recyclerView != null) {
                        // Posting defers the decoration refresh until after the current scroll
                        // callback, so decorations redraw with the new offset.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.invalidateItemDecorations();
                            }
                        });

                    }
                }
            });
            // One-shot listener: it removes itself on the first layout pass and moves the header
            // to the shared offset only if this holder has not done so before. Once the flag is
            // set, later binds of the same holder skip the restore.
            parentHolder.shiborMSV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    parentHolder.shiborMSV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!parentHolder.isLayoutFinish()) {
                        parentHolder.shiborMSV.scrollTo(offestX, 0);
                        parentHolder.setLayoutFinish(true);
                    }
                }
            });

            // The arrow shows the expand state: down while expanded, right while collapsed.
            if (mDataList.get(groupIndex).isExpand()) {
                parentHolder.arrowImg.setImageResource(R.mipmap.single_arrow_down);
            } else {
                parentHolder.arrowImg.setImageResource(R.mipmap.single_arrow_right);
            }

        } else if (type == LPR_VIEW_TYPE_ITEM_CONTENT) {
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            int childIndex = mIndexMap.get(viewType).getChildIndex();
            // The child's data is cast by market type, so each branch assumes the model class that
            // matches the view type getItemViewType returned.
            LPRModel model = (LPRModel) mDataList.get(groupIndex).getChildList().get(childIndex).getData();
            LPRChildContentHolder childContentHolder = (LPRChildContentHolder) holder;
            // A null model leaves the row showing whatever a recycled holder last held.
            if (model == null || childContentHolder == null) {
                return;
            }
            childContentHolder.tenorTv.setText(model.getPrd());
            childContentHolder.prdRateTv.setText(model.getLprRate());
        } else if (type == SDDSER_VIEW_TYPE_ITEM_CONTENT) {
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            int childIndex = mIndexMap.get(viewType).getChildIndex();
            SDDSExchargeRateModel model = (SDDSExchargeRateModel) mDataList.get(groupIndex).getChildList().get(childIndex).getData();
            SDDSERChildContentHolder childContentHolder = (SDDSERChildContentHolder) holder;
            if (model == null || childContentHolder == null) {
                return;
            }
            childContentHolder.tenorTv.setText(model.getCcy());
            childContentHolder.spotTv.setText(model.getSpotPrc());
            childContentHolder.rate3.setText(model.getThreeFwdPrc());
            childContentHolder.rate6.setText(model.getSixFwdPrc());
        } else if (type == SDDSIR_VIEW_TYPE_ITEM_CONTENT) {
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            int childIndex = mIndexMap.get(viewType).getChildIndex();
            // Interest-rate rows read three government-rate entries and two benchmark-rate entries
            // by fixed index, so those lists need at least 3 and 2 items or the get calls throw.
            SDDSIRRequest.SDDSIRRecodes model = (SDDSIRRequest.SDDSIRRecodes) mDataList.get(groupIndex).getChildList().get(childIndex).getData();
            SDDSIRChildContentHolder childContentHolder = (SDDSIRChildContentHolder) holder;
            if (model == null || childContentHolder == null) {
                return;
            }
            // Appends a percent sign to the raw rate text; for example a rate of "2.35" shows as
            // "2.35%".
            childContentHolder.govRate3MTv.setText(String.format("%s%s", ((SDDSInterestRateModel) model.getGovRate().get(0)).getIntRt(), "%"));
            childContentHolder.govRate1YTv.setText(String.format("%s%s", ((SDDSInterestRateModel) model.getGovRate().get(1)).getIntRt(), "%"));
            childContentHolder.govRate10YTv.setText(String.format("%s%s", ((SDDSInterestRateModel) model.getGovRate().get(2)).getIntRt(), "%"));
            childContentHolder.govRateTimeTv.setText(model.getIssue_dt());

            childContentHolder.depositTv.setText(String.format("%s%s", ((SDDSInterestRateModel) model.getBenchRate().get(0)).getIntRt(), "%"));
            childContentHolder.loadTv.setText(String.format("%s%s", ((SDDSInterestRateModel) model.getBenchRate().get(1)).getIntRt(), "%"));

        } else if (type == BUYBACK_VIEW_TYPE_ITEM_CONTENT) {
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            int childIndex = mIndexMap.get(viewType).getChildIndex();
            BuyBackOrderModel model = (BuyBackOrderModel) mDataList.get(groupIndex).getChildList().get(childIndex).getData();
            BuyBackChildContentHolder childContentHolder = (BuyBackChildContentHolder) holder;
            if (model == null || childContentHolder == null) {
                return;
            }
            childContentHolder.tenorTv.setText(model.getRateNm());
            childContentHolder.prdRateTv.setText(model.getIntRate());

        } else if (type == SHIBOR_VIEW_TYPE_ITEM_CONTENT) {
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            int childIndex = mIndexMap.get(viewType).getChildIndex();
            ShiborModel model = (ShiborModel) mDataList.get(groupIndex).getChildList().get(childIndex).getData();
            SHIBORChildContentHolder childContentHolder = (SHIBORChildContentHolder) holder;
            // SHIBOR rows register before the null-model check, so even a row with no data follows
            // the shared horizontal scroll.
            if (!mViewHolderList.contains(childContentHolder)) {
                mViewHolderList.add(childContentHolder);
            }
            if (model == null || childContentHolder == null) {
                return;
            }

            childContentHolder.tenorTv.setText(model.getPrd());
            childContentHolder.shiborTv.setText(model.getShiborPrc());
            childContentHolder.shiborDpTv.setText(model.getPrcChngPnt());
            childContentHolder.fiveDayTv.setText(model.getMa5());
            childContentHolder.tenDayTv.setText(model.getMa10());
            childContentHolder.twentyDayTv.setText(model.getMa20());
            // The change text must parse as a number: a null value or non-numeric text makes
            // parseDouble throw while binding. For example, "0.12" takes the positive branch,
            // "-0.30" the negative one, and "0" the neutral one.
            double dp = Double.parseDouble(model.getPrcChngPnt());
            if (dp > 0) {
                childContentHolder.arrowImg.setVisibility(View.VISIBLE);
                childContentHolder.dpContainerView.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
                childContentHolder.arrowImg.setImageResource(R.mipmap.icon_trigle_red);
                childContentHolder.shiborDpTv.setTextColor(Color.parseColor("#EA4949"));
            } else if (dp < 0) {
                childContentHolder.arrowImg.setVisibility(View.VISIBLE);
                childContentHolder.dpContainerView.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
                childContentHolder.arrowImg.setImageResource(R.mipmap.icon_trigle_green);
                childContentHolder.shiborDpTv.setTextColor(Color.parseColor("#219730"));
            } else {
                // For no change the arrow becomes INVISIBLE rather than GONE, so it still holds
                // its space and the row keeps its alignment with rows that show an arrow.
                childContentHolder.dpContainerView.setBackground(null);
                childContentHolder.arrowImg.setVisibility(View.INVISIBLE);
                childContentHolder.shiborDpTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }

            // Tags record the bind position on the row and its scroll view.
            childContentHolder.itemView.setTag(viewType);
            childContentHolder.scrollView.setTag(viewType);
            // Scrolling one SHIBOR row moves every other registered SHIBOR row and every
            // registered header to the same offset. The row itself is moved only when its scroll
            // position differs from the reported one, which keeps the callback from scrolling it a
            // second time. Unlike the header listener, it does not refresh item decorations.
            childContentHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldX, int oldy) {
                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder contentholder = mViewHolderList.get(i);
                        if (contentholder != childContentHolder) {
                            if (contentholder instanceof SHIBORChildContentHolder) {
                                ((SHIBORChildContentHolder) contentholder).scrollView.scrollTo(l, 0);
                            } else if (contentholder instanceof ParentHolder) {
                                ((ParentHolder) contentholder).shiborMSV.scrollTo(l, 0);
                            }
                        } else {
                            if (childContentHolder.scrollView.getScrollX() != l) {
                                childContentHolder.scrollView.scrollTo(l, 0);
                            }
                        }
                    }
                    offestX = l;
                }
            });

            // Same one-shot offset restore as the header: the listener removes itself, and the
            // holder's flag limits it to the first layout of that holder.
            childContentHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    childContentHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!childContentHolder.isLayoutFinish()) {
                        childContentHolder.scrollView.scrollTo(offestX, 0);
                        childContentHolder.setLayoutFinish(true);
                    }
                }
            });


            // Both the row container and its line view report the same click, with the bind
            // position and the model that was captured at bind time.
            childContentHolder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onShiborClick(viewType, model);
                    }
                }
            });
            childContentHolder.lineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onShiborClick(viewType, model);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return super.onCreatePinnedViewHolder(parent, viewType);
    }

    /**
     * Maps each view type to its layout and holder class. Only the types listed here produce a
     * holder; any other value returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ParentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bench_market_parent_view, parent, false));
        } else if (viewType == LPR_VIEW_TYPE_ITEM_CONTENT) {
            return new LPRChildContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benchmarket_lpr, parent, false));
        } else if (viewType == SHIBOR_VIEW_TYPE_ITEM_CONTENT) {
            return new SHIBORChildContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benchmarket_shibor, parent, false));
        } else if (viewType == SDDSER_VIEW_TYPE_ITEM_CONTENT) {
            return new SDDSERChildContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benchmarket_sdds_excharge_rate, parent, false));
        } else if (viewType == SDDSIR_VIEW_TYPE_ITEM_CONTENT) {
            return new SDDSIRChildContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bench_market_sdds_interest_rate, parent, false));
        } else if (viewType == BUYBACK_VIEW_TYPE_ITEM_CONTENT) {
            return new BuyBackChildContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benchmarket_buyback_order, parent, false));
        } else if (viewType == SDDSER_VIEW_TYPE_ITEM_BOTTOM) {
            return new BuyBackChildContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benchmarket_sdds_excharge_rate_bottom, parent, false));
        }
        return null;
    }

    /**
     * Static so callers outside the adapter can reach its scroll view by type checks. The
     * isLayoutFinish flag records that the first-layout offset restore has already run for this
     * holder.
     */
    public static class SHIBORChildContentHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;
        View dpContainerView, lineView, containerView;
        TextView tenorTv, shiborTv, shiborDpTv, fiveDayTv, tenDayTv, twentyDayTv;
        ImageView arrowImg;
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public SHIBORChildContentHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.item_benchmarket_shibor_container_view);
            tenorTv = itemView.findViewById(R.id.item_benchmarket_shibor_tenor);
            shiborTv = itemView.findViewById(R.id.item_benchmarket_shibor_shibor);
            arrowImg = itemView.findViewById(R.id.item_benchmarket_shibor_dp_image);
            shiborDpTv = itemView.findViewById(R.id.item_benchmarket_shibor_dp_tv);

            fiveDayTv = itemView.findViewById(R.id.item_benchmarket_shibor_5qeualization);
            tenDayTv = itemView.findViewById(R.id.item_benchmarket_shibor_10qeualization);
            twentyDayTv = itemView.findViewById(R.id.item_benchmarket_shibor_20qeualization);
            scrollView = itemView.findViewById(R.id.item_benchmarket_shibor_scrollview);
            dpContainerView = itemView.findViewById(R.id.item_benchmarket_shibor_dp_view);
            lineView = itemView.findViewById(R.id.item_benchmarket_shibor_scrollview_line);
        }

    }

    /**
     * A header row holding the group name, time, expand arrow and four sub-header views, of which
     * onBindViewHolder shows at most one. shiborMSV is the header's horizontal scroll view that is
     * synced with the SHIBOR rows.
     */
    public class ParentHolder extends RecyclerView.ViewHolder {
        public View headVeiw, shiborHeadView, shiborPinnTab1;
        ImageView arrowImg;
        TextView nametextView;
        TextView timeTv;
        View lprView;
        View sddsErView;
        View buyBackView;
        public MyHorizontalScrollView shiborMSV;
        /**
         * Set after the first layout pass restores offestX, so that restore runs only once per
         * holder.
         */
        private boolean isLayoutFinish;


        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ParentHolder(View itemView) {
            super(itemView);
            headVeiw = itemView.findViewById(R.id.item_bench_market_head);
            nametextView = itemView.findViewById(R.id.item_bench_market_content);
            timeTv = itemView.findViewById(R.id.item_bench_market_time);
            arrowImg = itemView.findViewById(R.id.item_bench_market_arrow);
            lprView = itemView.findViewById(R.id.lpr_head);
            sddsErView = itemView.findViewById(R.id.sdds_er_head);
            shiborMSV = itemView.findViewById(R.id.shibor_head_msc);
            buyBackView = itemView.findViewById(R.id.buy_back_order_head);
            shiborHeadView = itemView.findViewById(R.id.shibor_head);
            shiborPinnTab1 = itemView.findViewById(R.id.shibor_pinn_tab1);
        }
    }

    /**
     * Takes a flat position, not a group index: mIndexMap turns it into the group whose flag is
     * flipped, and the whole list is refreshed because later positions shift.
     */
    public void switchExpand(int groupPosition) {
        int realParentPosition = mIndexMap.get(groupPosition).getGroupIndex();
        ExpandGroupItemEntity<BenchHeadBean, BenchMarketModel> item = mDataList.get(realParentPosition);
        item.setExpand(!item.isExpand());

        notifyDataSetChanged();
    }

    class LPRChildHeadHolder extends RecyclerView.ViewHolder {

        public LPRChildHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class LPRChildContentHolder extends RecyclerView.ViewHolder {
        TextView tenorTv, prdRateTv;

        public LPRChildContentHolder(View itemView) {
            super(itemView);
            tenorTv = itemView.findViewById(R.id.item_benchmarket_lpr_tenor);
            prdRateTv = itemView.findViewById(R.id.item_benchmarket_lpr_lpr);
        }
    }

    class SHIBORChildHeadHolder extends RecyclerView.ViewHolder {

        public SHIBORChildHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class SDDSERChildHeadHolder extends RecyclerView.ViewHolder {

        public SDDSERChildHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class SDDSERChildContentHolder extends RecyclerView.ViewHolder {
        TextView tenorTv, spotTv, rate3, rate6;

        public SDDSERChildContentHolder(View itemView) {
            super(itemView);
            tenorTv = itemView.findViewById(R.id.item_benchmarket_sdds_rate_ccy);
            spotTv = itemView.findViewById(R.id.item_benchmarket_sdds_rate_spot);
            rate3 = itemView.findViewById(R.id.item_benchmarket_sdds_rate_3);
            rate6 = itemView.findViewById(R.id.item_benchmarket_sdds_rate_6);
        }
    }

    class SDDSIRChildHeadHolder extends RecyclerView.ViewHolder {

        public SDDSIRChildHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class SDDSIRChildContentHolder extends RecyclerView.ViewHolder {
        TextView govRate3MTv, govRate1YTv, govRate10YTv, govRateTimeTv, depositTv, loadTv;

        public SDDSIRChildContentHolder(View itemView) {
            super(itemView);
            govRate3MTv = itemView.findViewById(R.id.govRate_tv);
            govRate1YTv = itemView.findViewById(R.id.govRate_1tv);
            govRate10YTv = itemView.findViewById(R.id.govRate_10tv);
            govRateTimeTv = itemView.findViewById(R.id.date_tv);
            depositTv = itemView.findViewById(R.id.deposit_tv);
            loadTv = itemView.findViewById(R.id.loan_tv);
        }
    }

    class BuyBackChildHeadHolder extends RecyclerView.ViewHolder {

        public BuyBackChildHeadHolder(View itemView) {
            super(itemView);
        }
    }

    class BuyBackChildContentHolder extends RecyclerView.ViewHolder {
        TextView tenorTv, prdRateTv;

        public BuyBackChildContentHolder(View itemView) {
            super(itemView);
            tenorTv = itemView.findViewById(R.id.item_benchmarket_buyback_tenor);
            prdRateTv = itemView.findViewById(R.id.item_benchmarket_buyback_lpr);
        }
    }


    public interface OnClickItemListener {
        void onClickItem(DerivateMarketInfo model);
    }

    public void setmListener(OnClickItemListener mListener) {
        this.mListener = mListener;
    }

    public OnClickItemListener getmListener() {
        return mListener;
    }

    public int getOffestX() {
        return offestX;
    }

    public void setOffestX(int offestX) {
        this.offestX = offestX;
    }

    /**
     * Returns, for a header cached at this position, a list in fixed order: the holder, its head
     * view and, when the group is SHIBOR and its sub-header is visible, the scroll view and the
     * current offset as an Integer. Callers must read it by index. Returns null when no header was
     * cached at that position.
     */
    public List<Object> getComplexViewHolder(int viewType) {
        if (mPinnHeadVH != null && mPinnHeadVH.containsKey(viewType)) {
            ParentHolder parentHolder = (ParentHolder) mPinnHeadVH.get(viewType);
            List<Object> objectList = new ArrayList<>();
            objectList.add(parentHolder);
            objectList.add(parentHolder.headVeiw);
            // The group index comes from mIndexMap for the same position, so an entry cached
            // before an expand or collapse may now point to a different group.
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            if (mDataList.get(groupIndex).getParent().getId() == BenchHeadBean.BenchHeadEnum.SHIBOR.getId() && parentHolder.shiborHeadView.getVisibility() == View.VISIBLE) {
                objectList.add(parentHolder.shiborMSV);
                objectList.add(offestX);
            }
            return objectList;
        }
        return null;

    }

    /**
     * If the position belongs to the SHIBOR group, returns the first registered header whose
     * SHIBOR sub-header is visible, in registration order; returns null when nothing is registered
     * or the group is not SHIBOR.
     */
    public RecyclerView.ViewHolder getShiborViewHolder(int viewType) {
        if (mViewHolderList != null && mViewHolderList.size() > 0) {
            int groupIndex = mIndexMap.get(viewType).getGroupIndex();
            if (mDataList.get(groupIndex).getParent().getId() == BenchHeadBean.BenchHeadEnum.SHIBOR.getId()) {
                for (RecyclerView.ViewHolder holder : mViewHolderList) {
                    if (holder instanceof ParentHolder) {
                        ParentHolder parentHolder = (ParentHolder) holder;
                        if (parentHolder.shiborHeadView.getVisibility() == View.VISIBLE) {
                            return parentHolder;
                        }
                    }
                }
            }

        }
        return null;
    }


    /**
     * The only listener the SHIBOR row clicks report to; if it is left null, those clicks do
     * nothing.
     */
    public void setListener(OnBenchClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bind position of the clicked SHIBOR row together with that row's model.
     */
    public interface OnBenchClickItemListener {
        void onShiborClick(int viewType, ShiborModel shiborModel);
    }

}
