/*
 * A bottom popup listing share options as icon-and-name items in a RecyclerView. The constructor
 * inflates the layout, sets popup behaviour and rounds the outline on Lollipop and later. Last of
 * all it builds the option map from the flags and binds it to the adapter. A click dismisses the
 * popup, matches the option name to a built-in action, and calls this class's handler and then the
 * same handler on listener, if one is set. Names added by an override of buildShareOptions reach
 * onCustomOption.
 */
package com.ixbebex.ZHChat.commonview.share;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 分享信息底部弹窗
 */

public abstract class SharePopup extends BasePopupWindow implements ShareActionListener {

    private final Context context;
    private final int shareFlags;

    /**
     * Keys are the displayed names and also what clicks are matched on. Values may be Integer
     * resource ids or Drawables; any other type is not drawn.
     */
    private LinkedHashMap<String, Object> shareOptions;  //Map内分享选项名->图标的顺序和添加顺序一致。
    private ShareActionListener listener;

    public SharePopup(Context context, int shareFlags) {
        super(context);
        this.context = context;
        this.shareFlags = shareFlags;

        View view = LayoutInflater.from(context).inflate(R.layout.common_bottom_share_popup_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AnimBottom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline's top edge starts radius pixels down, and all four corners are rounded
            // with that radius; radius is the pixel value DensityUtil2 returns for 15.
            final int radius = DensityUtil2.dpToPx(15);
            ViewOutlineProvider provider = new ViewOutlineProvider(){
                @Override
                public void getOutline(View view, Outline outline) {
                    // Turns on clipping, so the content is cut to the rounded outline and not only
                    // shadowed by it.
                    view.setClipToOutline (true);
                    //参数依次为left,top,right,bottom,圆角半径
                    outline.setRoundRect (0, radius, view.getWidth(), view.getHeight(), radius);
                }
            };
            getContentView().setOutlineProvider(provider);
        }
        // Runs last, so that shareFlags and the content view are already set when
        // buildShareOptions and the RecyclerView lookup need them.
        initView();
    }

    private void onOptionClicked(String optionName) {
        // The popup is dismissed before any callback runs.
        dismiss();
        // The literal names here must match the keys added in buildShareOptions; the WeChat names
        // use the same string resources on both sides.
        if ("转发".equals(optionName)) {
            onForward();
            if (listener != null) {
                listener.onForward();
            }

        } else if ("刷新".equals(optionName)) {
            onRefresh();
            if (listener != null) {
                listener.onRefresh();
            }

        } else if (context.getString(R.string.share_wx_friend).equals(optionName)) {
            onShareToWxFriend();
            if (listener != null) {
                listener.onShareToWxFriend();
            }

        } else if (context.getString(R.string.share_wx_moment).equals(optionName)) {
            onShareToMoment();
            if (listener != null) {
                listener.onShareToMoment();
            }

        } else {
            // Reached for any name that is not built in, such as options added by a subclass.
            onCustomOption(optionName);
            if (listener != null) {
                listener.onCustomOption(optionName);
            }
        }
    }

    private void initView() {

        //初始化分享选项集合
        if (shareOptions == null) {
            shareOptions = new LinkedHashMap<>();
        }
        buildShareOptions(shareOptions);

        //初始化界面
        View contentView = getContentView();
        RecyclerView rvShare = contentView.findViewById(R.id.share_recycle);
        // The adapter copies the keys into a list in insertion order, so map changes made after
        // this point do not show in the list.
        ShareOptionAdapter shareOptionAdapter =new ShareOptionAdapter(shareOptions);
        shareOptionAdapter.bindToRecyclerView(rvShare);
        shareOptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Each item is the option name string, which identifies the action.
            String optionName=(String) adapter.getItem(position);
            onOptionClicked(optionName);
        });

    }

    /**
     * Display order is forward, WeChat friend, WeChat moment, refresh. Both WeChat options are
     * offered only when WeChat is installed. Overrides run during construction, before subclass
     * fields are initialized, and re-putting an existing name replaces its icon but keeps its
     * position.
     */
    protected void buildShareOptions(LinkedHashMap<String, Object> shareOptions) {
        if (ShareFlags.hasFlag(shareFlags, ShareFlags.SHARE_TO_FORWARD)) {
            shareOptions.put("转发", R.mipmap.icon_forward);
        }
        if (ShareFlags.hasFlag(shareFlags, ShareFlags.SHARE_TO_WX_FRIEND) && AppPagePresenter.isWeChatAppInstalled(context)) {
            shareOptions.put(context.getString(R.string.share_wx_friend), R.mipmap.share_wx_friend_icon);
        }
        if (ShareFlags.hasFlag(shareFlags, ShareFlags.SHARE_TO_WX_MOMENT) && AppPagePresenter.isWeChatAppInstalled(context)) {
            shareOptions.put(context.getString(R.string.share_wx_moment), R.mipmap.share_wx_moment_icon);
        }

        if (ShareFlags.hasFlag(shareFlags, ShareFlags.REFRESH)) {
            shareOptions.put("刷新", R.mipmap.icon_refresh);
        }
    }

    public void showAtBottom(View anchorWidget) {
        // Shown at the bottom of the anchor's window, centred horizontally, with no offset.
        showAtLocation(anchorWidget, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onCustomOption(String optionName) {
    }



    private static class ShareOptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private final LinkedHashMap<String, Object> options;

        public ShareOptionAdapter(LinkedHashMap<String, Object> options) {
            super(R.layout.common_item_share_popup,new ArrayList(options.keySet()));
            this.options = options;
        }

        @Override
        protected void convert(BaseViewHolder holder, String data) {
            ImageView ivIcon = holder.getView(R.id.share_option_icon);
            holder.setText(R.id.share_option_name, data);

            // A missing icon, or an icon of an unsupported type, leaves the recycled ImageView
            // showing whatever image it already had.
            Object iconObj = this.options.get(data);
            if (iconObj != null) {
                if (iconObj instanceof Integer) {//资源
                    ivIcon.setImageResource((Integer) iconObj);

                } else if (iconObj instanceof Drawable) {
                    ivIcon.setImageDrawable((Drawable) iconObj);
                }
            }

        }
    }
}
