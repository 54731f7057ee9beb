/*
 * Adapts a list of ChatMessage items into RecyclerView rows, where each view type maps to a
 * ChatRow renderer kept in viewTypeRenderers. That map is shared with the ChatMessageAdapter
 * delegate, which supplies the layout id for each type. onCreateDefViewHolder wraps each layout in
 * a ChattingItemContainer and lets the matching renderer build the holder. convert then lets the
 * renderer bind the row and applies shared decoration: the time label, the name and department
 * colours, and a history tip for the highlighted message id. appendData adds messages at the tail
 * and refreshData inserts them at the head; both create the list if it is absent and redraw the
 * whole list.
 */
package com.ixbebex.ZHChat.chatting.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChatMessageAdapter;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.ChattingItemContainer;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.chatting.adapter.action.ChattingClickListener;
import com.ixbebex.ZHChat.chatting.adapter.action.ChattingListLongClickListener;
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow;
import com.ixbebex.ZHChat.chat.row.renderer.ChatRow;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * RecyclerView adapter for chat message rows.
 * <p>
 * Each view type is resolved to a {@link ChatRow} renderer through the multi type delegate.
 * The adapter binds rows to view holders and provides access to the underlying data list
 * for incremental updates (prepend/append).
 * RecyclerView 聊天与会话列表适配器
 */
public class ChattingListAdapter extends BaseQuickAdapter<ChatMessage, ChattingBaseViewHolder> implements RecyclerProvider {
    /**
     * The same map instance is handed to the ChatMessageAdapter delegate in the constructor, and
     * both getRenderer and onCreateDefViewHolder look up renderers in it by view type.
     */
    private final HashMap<Integer, ChatRow> viewTypeRenderers = new HashMap<>();
    private final ChatMessageAdapter multiTypeDelegate;
    private final ChatAdapterHost host;
    private ChattingClickListener clickListener;
    private ChattingListLongClickListener longClickListener;

    /**
     * Only index 1 is read in convert, where it colours visible name and department labels.
     */
    private final ColorStateList[] textColors;//0表示白色， 1表示灰色
    private final int smallestPadding;
    private final int smallPadding;
    /**
     * Holds the value set by setHighlightedMessageId; convert compares it with each item's local
     * message id to decide whether the history tip shows, and null hides the tip on every row.
     */
    private String conversationId;

    /**
     * Passes null as the initial data, and appendData and refreshData create a list when mData is
     * still null. mContext must be taken from the host before the resource lookups below, because
     * they read through it.
     */
    public ChattingListAdapter(ChatAdapterHost host) {
        super(null);
        multiTypeDelegate = new ChatMessageAdapter(viewTypeRenderers);
        setMultiTypeDelegate(multiTypeDelegate);
        this.host = host;
        mContext = this.host.getActivity2();
        clickListener = new ChattingClickListener(this.host);
        longClickListener = new ChattingListLongClickListener(this.host);

        smallestPadding = mContext.getResources().getDimensionPixelSize(R.dimen.SmallestPadding);
        smallPadding = mContext.getResources().getDimensionPixelSize(R.dimen.smallPadding);


        // The colour state lists are loaded once here and reused on every bind.
        textColors = new ColorStateList[]{
                mContext.getResources().getColorStateList(R.color.white),
                mContext.getResources().getColorStateList(R.color.color_9E9E9E)
        };
    }

    @Override
    public RecyclerView getChattingRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * Adds messages at the end and redraws the whole list; a null argument still creates the list
     * if needed. Example: with 3 messages held, appending 2 puts the new ones at positions 3 and
     * 4.
     */
    public void appendData(List<ChatMessage> mmMsgs) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mmMsgs != null) {
            mData.addAll(mmMsgs);
        }
        notifyDataSetChanged();
    }

    /**
     * The view type passed to the renderer comes from getItemPosition(item) resolved through
     * getRenderer. If no renderer is found, the row keeps the holder's defaults and only the
     * shared decoration below is applied.
     */
    @Override
    protected void convert(ChattingBaseViewHolder helper, ChatMessage item) {
        int viewType = getItemPosition(item);
        BaseChattingRow row = getRenderer(viewType);
        if (row != null) {
            row.bindRow(host, helper, item, viewType);
        }

        TextView timeTv = helper.getTimeText();
        String time;
        if (null != timeTv) {
            // A display time of 0 hides the label. Otherwise messagetime is parsed with
            // Long.parseLong, which throws on a null or non-numeric value.
            if (item.getDisplaymessagetime() == 0) {
                timeTv.setVisibility(View.GONE);
            } else {
                timeTv.setVisibility(View.VISIBLE);
                time = DateUtils.formatMessageTime(Long.parseLong(item.getMessagetime()));
                timeTv.setText(time);
                timeTv.setPadding(smallPadding, smallestPadding, smallPadding, smallestPadding);
            }
        }

        // Name and department are greyed only when the name label is visible; a hidden name leaves
        // both colours unchanged.
        if (helper.getUserName() != null && helper.getUserName().getVisibility() == View.VISIBLE) {
            helper.getUserName().setTextColor(textColors[1]);
            if (helper.getUserDept() != null) {
                helper.getUserDept().setTextColor(textColors[1]);
            }
        }

        View historyMsgTip = helper.getHistoryMsgTip();
        if (historyMsgTip != null) {
            // Visibility is set in both branches because holders are recycled, and a tip shown for
            // an earlier item would otherwise stay visible.
            if (this.conversationId != null && Objects.equals(this.conversationId, item.getLocalmessageid())) {
                historyMsgTip.setVisibility(View.VISIBLE);
            } else {
                historyMsgTip.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Maps the given index to a view type with getDefItemViewType and returns that type's
     * renderer, or null when the type is -1. Each stored renderer is cast to BaseChattingRow, so
     * entries in the map must be of that type.
     */
    public BaseChattingRow getRenderer(int index) {
        int viewType = getDefItemViewType(index);
        if (viewType == -1) {
            return null;
        }
        return (BaseChattingRow) viewTypeRenderers.get(viewType);
    }

    public ChattingClickListener getClickListener() {
        return clickListener;
    }

    public ChattingListLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Uses the delegate's layout id for the view type when a delegate exists, and the base layout
     * id otherwise. A renderer registered for the type may build its own holder; if none is
     * registered, or it returns null, the base adapter's holder is created.
     */
    @Override
    protected ChattingBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ChattingBaseViewHolder chattingBaseViewHolder;
        int layoutId = mLayoutResId;

        if (multiTypeDelegate != null) {
            layoutId = multiTypeDelegate.getLayoutId(viewType);
        }

        AppLogger.info("ChattingListAdapter", "onCreateDefViewHolder viewType:" + viewType + ",layoutId:" + layoutId);


        View view = getItemView(layoutId, parent);
        ChatRow row = viewTypeRenderers.get(viewType);
        if (row != null) {
            chattingBaseViewHolder = row.createViewHolder(view);
            if (chattingBaseViewHolder != null) {
                return chattingBaseViewHolder;
            }
        }
        return createBaseViewHolder(view);

    }

    /**
     * Returns a ChattingItemContainer built from the inflater and layout id; the parent is not
     * used here.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return new ChattingItemContainer(mLayoutInflater, layoutResId);
    }

    public List<ChatMessage> getmData() {
        return getData();
    }

    /**
     * Nothing is notified, so the change only appears on rows bound after this call.
     */
    public void setHighlightedMessageId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * 刷新数据，插入到列表头部
     */
    public void refreshData(List<ChatMessage> mmMsgs) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mmMsgs != null) {
            // Inserts at index 0 and keeps the batch's own order. Example: prepending [A, B] to
            // [C] gives [A, B, C]; a full notifyDataSetChanged follows.
            mData.addAll(0, mmMsgs);
        }
        notifyDataSetChanged();
    }

}
