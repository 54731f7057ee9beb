/*
 * A labelled value row that shows a title, a content text, a divider line and a tip icon for
 * required fields. The attribute constructor reads text, colours, width in ems and vertical
 * padding from XML and wires the tip icon to show a toast; the single-argument constructor only
 * inflates the layout. validate and the tip click share the mustInput, showTip and emptyTip
 * fields, so set them before the user can interact.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.StringUtils;

public class CustomInfoBoxView extends LinearLayout {

    private final Context context;
    private TextView titleView;
    private TextView infoContent;
    private LinearLayout infoParent;
    private View lineView;
    /**
     * Set by setShowTip and cleared by a successful validate; while true, a tip click shows the
     * emptyTip toast even if content is present.
     */
    private boolean showTip;
    private boolean mustInput;
    private String emptyTip;
    private ImageView tipView;

    public CustomInfoBoxView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {

        View inflateView = View.inflate(context, R.layout.item_custom_info_box, this);
        infoParent = inflateView.findViewById(R.id.info_parent);

        titleView = inflateView.findViewById(R.id.info_title);
        infoContent = inflateView.findViewById(R.id.info_content);
        lineView = inflateView.findViewById(R.id.info_view_line);
        tipView = inflateView.findViewById(R.id.info_content_tip);
    }


    /**
     * Fields not marked required always pass and leave the tip icon alone; a required field fails
     * on empty text and shows the tip, and passes on any text and hides it.
     */
    public boolean validate() {
        String value = getValue();
        if (mustInput) {
            if (StringUtils.isEmptyText(value)) {
                tipView.setVisibility(VISIBLE);
                return false;
            } else {
                tipView.setVisibility(INVISIBLE);
                showTip = false;
            }
        }
        return true;
    }

    /**
     * Only this constructor reads attributes and attaches the tip click handler, so views built
     * with the single-argument constructor show no toast on tip click.
     */
    public CustomInfoBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        TypedArray array = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.FinanceInfoBox);
        String titleStr = array.getString(4);
        // Title width defaults to 8 ems, and both colours fall back to the color_787878 resource.
        int titleEms = array.getInt(6, 8);
        int keyColor = array.getColor(5, getResources().getColor(R.color.color_787878));
        String contentStr = array.getString(0);
        int contentColor = array.getColor(1, getResources().getColor(R.color.color_787878));
        array.getDimensionPixelSize(7, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean showLine = array.getBoolean(3, true);
        // The fallback 8 is taken as raw pixels, not dp, by getDimensionPixelSize.
        int padding = array.getDimensionPixelSize(2, 8);
        array.recycle();
        // The cast requires infoParent to sit inside a LinearLayout; the padding becomes its top
        // and bottom margin.
        LayoutParams lp = (LayoutParams) infoParent.getLayoutParams();
        lp.topMargin = padding;
        lp.bottomMargin = padding;
        infoParent.setLayoutParams(lp);

        titleView.setText(titleStr);
        titleView.setEms(titleEms);
        infoContent.setText(contentStr);
        titleView.setTextColor(keyColor);
        infoContent.setTextColor(contentColor);


        if (showLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
        // The toast needs mustInput and a non-empty emptyTip, and then either showTip or empty
        // content; otherwise the click does nothing.
        tipView.setOnClickListener(v -> {
            if (!mustInput) {
                return;
            }
            if (showTip && !StringUtils.isEmptyText(emptyTip)) {
                CustomToast.showAppToast(emptyTip);
            } else if (StringUtils.isEmptyText(infoContent.getText()) && !StringUtils.isEmptyText(emptyTip)) {
                CustomToast.showAppToast(emptyTip);
            }

        });


    }

    public TextView getInfoContent() {
        return infoContent;
    }

    public String getValue() {
        return infoContent.getText().toString();
    }

    public void setContentGravity(int gravity) {
        infoContent.setGravity(gravity);
    }


    /**
     * The width is given in dp and converted to pixels here; setTitleWidth works the same way.
     */
    public void setContentWidth(int width) {
        infoContent.setWidth(ScreenAdapter.dpToPxWithContext(context, width));
    }

    public void setInfoContentEmptyTip(String empty) {
        emptyTip = empty;
    }

    public void setInfoContentHint(String hint) {
        infoContent.setHint(hint);
    }

    public void setKey(CharSequence key) {
        titleView.setText(key);
    }

    public void setLineShow(boolean lineShow) {
        lineView.setVisibility(lineShow ? VISIBLE : GONE);
    }

    public void setMustInput(boolean must) {
        mustInput = must;
    }

    /**
     * Only toggles the icon between visible and invisible, so the row keeps its size either way.
     */
    public void setShowTip(boolean show) {
        showTip = show;
        if (show) {
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(INVISIBLE);
        }

    }

    public void setTitleWidth(int width) {
        titleView.setWidth(ScreenAdapter.dpToPxWithContext(context, width));
    }

    public void setValue(String value) {
        infoContent.setText(value);
    }
}
