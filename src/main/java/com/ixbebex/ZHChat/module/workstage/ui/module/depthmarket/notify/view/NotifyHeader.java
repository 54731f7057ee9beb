/*
 * Custom LinearLayout header that shows a quote's bid, ask, bp, volume and latest values from a
 * BALData. The child layout is inflated only when attachThemeStyle runs, and it picks one of two
 * layouts by whether an Options theme was set and is not in its default state. So setOptions must
 * come before attachThemeStyle, and setBalData must come after it, since the TextView fields stay
 * null until inflation. setBalData keeps the data for the getters and pushes each value through
 * updateTextView, which picks a text color from a status string and shows a "- -" placeholder for
 * empty text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

public class NotifyHeader extends LinearLayout implements ThemeAware {
    private final String logTag = NotifyHeader.class.getSimpleName();
    /**
     * Saved from whichever constructor ran; attachThemeStyle inflates with it.
     */
    private Context context;

    private TextView bidView, askView, bpView, volumeView, latestView;
    /**
     * The last data passed to setBalData; every getter returns null until it is set.
     */
    private BALData balData;

    public NotifyHeader(Context context) {
        super(context);
        new AlphaAnimation(0.55f, 1.0f);
        saveContext(context);
    }

    public NotifyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        new AlphaAnimation(0.55f, 1.0f);
        saveContext(context);
    }

    public NotifyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new AlphaAnimation(0.55f, 1.0f);
        saveContext(context);
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    private void inflateHeader(Context context) {
        View root;
        // Both layouts must provide the five ids looked up below. Inflating with this as the
        // parent attaches the inflated views to this header.
        if (options == null || options.isDefaultState()) {
            root = LayoutInflater.from(context).inflate(R.layout.header_of_notify, this);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.header_of_notify2, this);
        }


        bidView = root.findViewById(R.id.tv_bid);
        askView = root.findViewById(R.id.tv_ask);
        bpView = root.findViewById(R.id.tv_count);
        volumeView = root.findViewById(R.id.tv_range);
        latestView = root.findViewById(R.id.tv_latest);
    }

    /**
     * Theme options set through setOptions; null is treated like the default state in both
     * inflateHeader and updateTextView.
     */
    Options options;

    /**
     * When checkStatus is false the status is ignored and the neutral color is used. Otherwise "2"
     * selects color_28AB35, "1" selects color_FFEA4949, and anything else, including null, gets
     * the neutral color. The neutral color is color_434343 in the default theme and
     * depth_detail_header_item_text_color resolved through options otherwise; the two status
     * colors are the same in both themes.
     */
    private void updateTextView(TextView view, String dataStr, String status, boolean checkStatus) {
        if (options == null || options.isDefaultState()) {
            if (!checkStatus)
                view.setTextColor(getResources().getColor(R.color.color_434343));
            else if (TextUtils.equals(status, "2"))
                view.setTextColor(getResources().getColor(R.color.color_28AB35));
            else if (TextUtils.equals(status, "1"))
                view.setTextColor(getResources().getColor(R.color.color_FFEA4949));
            else view.setTextColor(getResources().getColor(R.color.color_434343));
        } else {
            if (!checkStatus)
                view.setTextColor(options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
            else if (TextUtils.equals(status, "2"))
                view.setTextColor(getResources().getColor(R.color.color_28AB35));
            else if (TextUtils.equals(status, "1"))
                view.setTextColor(getResources().getColor(R.color.color_FFEA4949));
            else
                view.setTextColor(options.getColor(getContext(), R.color.depth_detail_header_item_text_color));
        }
        if (LinkTextUtils.isEmptyText(dataStr)) {
            dataStr = "- -";
        }
        view.setText(dataStr);
    }

    /**
     * Ask and bid pass checkStatus false, so their status arguments never change the color.
     */
    private void updateAsk(String ask, String status) {
        Logger.debug(logTag, String.format("set ask:%s", ask));
        updateTextView(askView, ask, status, false);
    }

    private void updateBid(String bid, String status) {
        Logger.debug(logTag, String.format("set bid:%s", bid));
        updateTextView(bidView, bid, status, false);
    }

    /**
     * bp, volume and latest all take their color from the latest status that setBalData passes in.
     */
    private void updateBp(String bp, String status) {
        updateTextView(bpView, bp, status, true);
    }

    private void updateLatest(String latest, String status) {
        Logger.debug(logTag, String.format("set latest:%s", latest));
        updateTextView(latestView, latest, status, true);
    }

    private void updateVolume(String volume, String status) {
        updateTextView(volumeView, volume, status, true);
    }

    @Override
    public void attachThemeStyle() {
        inflateHeader(context);
    }

    /**
     * Each getter reads from the stored data, not from the TextView, so volume comes back without
     * the "%" suffix and without the placeholder.
     */
    public String getAsk() {
        if (balData == null)
            return null;
        return balData.getAsk();
    }

    public String getBid() {
        if (balData == null)
            return null;
        return balData.getBid();
    }

    public String getBp() {
        if (balData == null)
            return null;
        return balData.getBp();
    }

    public String getLatest() {
        if (balData == null)
            return null;
        return balData.getLatest();
    }

    public String getVolume() {
        if (balData == null)
            return null;
        return balData.getVolume();
    }

    /**
     * balData must be non-null, since its getters are called straight away.
     */
    public void setBalData(BALData balData) {
        this.balData = balData;
        updateBid(balData.getBid(), balData.getBidStatus());
        updateAsk(balData.getAsk(), balData.getAskStatus());
        updateBp(balData.getBp(), balData.getLatestStatus());
        // A "%" is appended, so "1.25" shows as "1.25%". A null or empty volume goes straight to the
        // placeholder instead of becoming "null%" or "%".
        updateVolume(LinkTextUtils.isEmptyText(balData.getVolume()) ? "- -" : balData.getVolume() + "%", balData.getLatestStatus());
        updateLatest(balData.getLatest(), balData.getLatestStatus());
    }

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }
}
