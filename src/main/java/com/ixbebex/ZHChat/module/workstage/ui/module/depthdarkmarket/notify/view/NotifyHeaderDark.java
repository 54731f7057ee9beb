/*
 * Dark-themed quote header that shows bid, ask, latest, a "bp" value and a percentage figure taken
 * from one BALData snapshot. Every constructor calls init, which inflates the layout into this
 * LinearLayout and caches the five child views. setBalData stores the snapshot and pushes each
 * field through a setter into applyTextStyle or applyImageTextStyle; these pick a text color, and
 * for some views a triangle icon, from a status string, and show "- -" when the text is empty. The
 * getters read back from the stored snapshot and return null until setBalData has run.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.ImageTextView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BALData;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;

public class NotifyHeaderDark extends LinearLayout {

    /**
     * Bound once in initViews; the apply methods return early if a lookup came back null.
     */
    private TextView bidView, askView, rangeView, latestView;

    private ImageTextView volumeView;

    /**
     * Last snapshot given to setBalData; the getters read from it, not from the displayed text.
     */
    private BALData balData;

    Animation alpha = new AlphaAnimation(0.55f, 1f);

    private void init(Context context) {

        initViews(context);

    }

    private void initViews(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with this as root attaches the layout's children directly to this view, so the
        // returned view is this and the id lookups below search the new children.
        View view = inflater.inflate(R.layout.header_of_notify_dark, this);

        bidView = view.findViewById(R.id.tv_bid);
        askView = view.findViewById(R.id.tv_ask);
        volumeView = view.findViewById(R.id.tv_count1);
        rangeView = view.findViewById(R.id.tv_range1);
        latestView = view.findViewById(R.id.tv_latest);

    }

    private final String tag = NotifyHeaderDark.class.getSimpleName();

    public NotifyHeaderDark(Context context) {
        super(context);

        init(context);
    }

    public NotifyHeaderDark(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public NotifyHeaderDark(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void setBid(String value, String status) {

        AppLogger.debug(tag, String.format("set bid:%s", value));

        applyTextStyle(bidView, value, status, false, false);
    }

    private void setAsk(String value, String status) {

        AppLogger.debug(tag, String.format("set ask:%s", value));

        applyTextStyle(askView, value, status, false, false);

    }

    private void setBp(String value, String latestStatus) {

        // Every '-' is stripped, so "-0.35" shows as "0.35" and the direction is carried only by
        // the latestStatus color and triangle; null or empty becomes "" and the placeholder check
        // in applyImageTextStyle decides what appears.
        applyImageTextStyle(volumeView, !TextUtils.isEmpty(value) ? value.replace("-", "") : "" , latestStatus, true, true);

    }

    private void setLatest(String value, String latestStatus) {

        AppLogger.debug(tag, String.format("set latest:%s", value));

        applyTextStyle(latestView, value, latestStatus, true, false);

    }

    private void setVolume(String value, String status) {
        // Writes into rangeView; both flags are true, so this view gets the status color and, for
        // status "1" or "2", a triangle on its left.
        applyTextStyle(rangeView, value, status, true, true);
    }


    /**
     * balData must not be null: the first getter call below would throw a NullPointerException.
     */
    public void setBalData(BALData balData) {

        this.balData = balData;

        setBid(balData.getBid(), balData.getBidStatus());
        setAsk(balData.getAsk(), balData.getAskStatus());
        setBp(balData.getBp(), balData.getLatestStatus());
        // Traced: null volume shows "- -"; "" passes "" on; "-1.25" becomes "1.25%". Its color
        // follows latestStatus, not a status of its own.
        setVolume(balData.getVolume() != null ? TextUtils.isEmpty(balData.getVolume()) ? "" : balData.getVolume().replace("-", "") + "%" : "- -", balData.getLatestStatus());
        setLatest(balData.getLatest(), balData.getLatestStatus());

    }

    /**
     * Returns the raw field, not the shown text, so volume comes back without the added '%' and
     * with any '-'.
     */
    public String getAsk(){
        if(balData == null) return null;
        return balData.getAsk();
    };

    public String getBid(){
        if(balData == null) return null;
        return balData.getBid();
    };

    public String getBp() {
        if(balData == null) return null;
        return balData.getBp();
    }

    public String getLatest(){
        if(balData == null) return null;
        return balData.getLatest();
    };

    public String getVolume(){
        if(balData == null) return null;
        return balData .getVolume();
    };

    /**
     * Only when isLatest is set does status matter: "2" gives color_34C451, "1" gives
     * color_FE2F3E, and isVolume then adds the matching triangle as the left compound drawable;
     * any other status, or isLatest false, gives color_FBFCFC and removes all compound drawables.
     * The text is set last, with "- -" for empty input.
     */
    private void applyTextStyle(TextView textView, String text, String status, boolean isLatest, boolean isVolume) {

        if(textView == null) return;

        if(isLatest){

            if(TextUtils.equals(status, "2")){

                textView.setTextColor(getResources().getColor(R.color.color_34C451));

                if(isVolume){
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_triangle_green);
                    // must set bounds, otherwise not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    textView.setCompoundDrawables(drawable, null, null, null);
                }

            }else if(TextUtils.equals(status, "1")){

                textView.setTextColor(getResources().getColor(R.color.color_FE2F3E));

                if(isVolume){
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_triangle_red);
                    // must set bounds, otherwise not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    textView.setCompoundDrawables(drawable, null, null, null);
                }
            }
            else {

                textView.setTextColor(getResources().getColor(R.color.color_FBFCFC));
                textView.setCompoundDrawables(null, null, null, null);
            }

        }else {

            textView.setTextColor(getResources().getColor(R.color.color_FBFCFC));
            textView.setCompoundDrawables(null, null, null, null);
        }

        textView.setText(StringUtils.isEmptyText(text) ? "- -" : text);

    }


    /**
     * Same branching as applyTextStyle, but the status icon goes through
     * ImageTextView.setImageInView with index 1 instead of a compound drawable with bounds.
     */
    private void applyImageTextStyle(ImageTextView textView, String text, String status, boolean isLatest, boolean isVolume) {

        if(textView == null) return;

        if(isLatest){

            if(TextUtils.equals(status, "2")){

                textView.setTextColor(getResources().getColor(R.color.color_34C451));

                if(isVolume){
                    textView.setImageInView(1, R.mipmap.icon_triangle_green);
                }

            }else if(TextUtils.equals(status, "1")){

                textView.setTextColor(getResources().getColor(R.color.color_FE2F3E));

                if(isVolume){
                    textView.setImageInView(1, R.mipmap.icon_triangle_red);
                }
            }
            else {

                textView.setTextColor(getResources().getColor(R.color.color_FBFCFC));
                textView.setCompoundDrawables(null, null, null, null);
            }

        }else {

            textView.setTextColor(getResources().getColor(R.color.color_FBFCFC));
            textView.setCompoundDrawables(null, null, null, null);
        }

        textView.setText(StringUtils.isEmptyText(text) ? "- -" : text);

    }


}
