/*
 * Renders the header and text part of an advert detail. initViews inflates the layout into this
 * LinearLayout and caches its child views, and bindAdvert then fills them from one advert entity.
 * The context is held only through a weak reference, so inflation and clipboard copies fetch it
 * again each time. The single-file row and the inner WebView start hidden, and the title and body
 * can be selected and copied on long press. getHeadView exposes the inflated root so a caller can
 * find further children in it, such as a web container.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.richtext;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.AdvertDetailResponse;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class AdvertRichTextView extends LinearLayout {
    /**
     * Weak, so this view does not keep its context reachable by itself; get() can return null once
     * the context is gone.
     */
    private final WeakReference<Context> contextRef;
    private View rootView;
    private View headerParent;
    private ImageView iconView;
    private ImageView roleView;
    private TextView nameView;
    private TextView deptView;
    private TextView timeView;
    private TextView titleText;
    private TextView contentText;

    public AdvertRichTextView(Context context) {
        this(context, null);
    }

    public AdvertRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initViews, which reads it to inflate the layout.
        this.contextRef = new WeakReference(context);
        initViews();
    }

    /**
     * Maps a user type to a badge: 1, 2 and 3 each show a different icon, and any other value
     * hides the view with GONE so it takes no space.
     */
    private void setVipIcon(ImageView iv, int userType) {
        switch (userType) {
            case 1:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_small_v);
                break;
            case 2:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_big_v);
                break;
            case 3:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.icon_normal_v);
                break;
            default:
                iv.setVisibility(View.GONE);
                break;
        }
    }

    public void initViews() {
        // Inflating with this view as parent attaches the layout to it and returns the parent, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(contextRef.get()).inflate(R.layout.work_rich_text_view, this);
        headerParent = rootView.findViewById(R.id.detail_header_parent);
        titleText = rootView.findViewById(R.id.broadcast_detail_title);
        contentText = rootView.findViewById(R.id.broadcast_detail_content);
        iconView = rootView.findViewById(R.id.broadcast_detail_icon);
        roleView = rootView.findViewById(R.id.broadcast_detail_role);
        nameView = rootView.findViewById(R.id.broadcast_detail_name);
        deptView = rootView.findViewById(R.id.broadcast_detail_dept);
        timeView = rootView.findViewById(R.id.broadcast_detail_time);
        //附件
        rootView.findViewById(R.id.board_detail_file_parent);
        final TextView funFile = rootView.findViewById(R.id.broadcast_detail_file);
        TextView funAllDownload = rootView.findViewById(R.id.broadcast_all_download);
        funAllDownload.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        funAllDownload.getPaint().setAntiAlias(true);
        WebView webView = rootView.findViewById(R.id.broadcast_detail_content_web);
        //设置内容可以长按复制
        titleText.setTextIsSelectable(true);
        contentText.setTextIsSelectable(true);
        funFile.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        //标题内容长按复制
        titleText.setOnLongClickListener(v -> {
            // Copies the title on long press; returning false leaves the event unconsumed, so the
            // normal text selection still runs.
            DeviceUtils.copyToClipboard(contextRef.get(), titleText.getText().toString());
            return false;
        });
        contentText.setOnLongClickListener(v -> {
            DeviceUtils.copyToClipboard(contextRef.get(), contentText.getText().toString());
            return false;
        });
    }

    public void bindAdvert(AdvertDetailResponse.QueryAdInfoDTOEntity advert) {
        // Release method 0 hides the sender header; any other value shows it.
        headerParent.setVisibility(advert.getReleaseMethod() == 0 ? GONE : VISIBLE);
        titleText.setText(advert.getSubject());
        nameView.setText(Objects.toString(advert.getSenderName(), ""));
        // The department gets an @ prefix only when present, e.g. Ops becomes @Ops; empty or null
        // leaves the field blank.
        deptView.setText(StringUtils.isEmptyText(advert.getSenderDeptinfo()) ? "" : "@" + advert.getSenderDeptinfo());
        // A null begin time or a formatting failure is caught and printed, leaving the time text
        // unchanged.
        try {
            timeView.setText(DateUtils.formatTime(advert.getBeginTime().getTime(), DateUtils.dateFormatHolder.get()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 falls to the default case, so the role badge is always hidden here.
        setVipIcon(roleView, 0);
        //图像加载
        ImageLoadHelper.loadImageRoundedCorners(contextRef.get(), advert.getUserimg(), iconView);
    }

    public View getHeadView() {
        return rootView;
    }

}
