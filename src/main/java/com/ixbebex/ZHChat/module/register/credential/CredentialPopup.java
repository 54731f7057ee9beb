/*
 * Popup listing up to three credential choices as text rows, with one row highlighted. The
 * constructor inflates the layout and sets the width to the screen width minus the pixel size of
 * 240 dp. It collects the three rows in a fixed order and gives each a click listener. A click
 * highlights the row; when a CacheLoadListener is set, it also reports an InfoBean holding the row
 * index and text, then dismisses. setTexts relabels the rows, and showAt drops the popup below an
 * anchor, shifted sideways by 210 dp.
 */
package com.ixbebex.ZHChat.module.register.credential;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 试营业注册证件选择
 */
public class CredentialPopup extends BasePopupWindow {

    private CacheLoadListener cacheLoader;
    private Context context;
    private int screenWidth;

    List<TextView> textViews = new ArrayList();

    /**
     * Starts at -1 so the selectItem(0) call that ends the constructor is not skipped by the
     * same-index check.
     */
    private int selectedIndex = -1;

    public CredentialPopup(Context context) {
        super(context);

        this.context = context;
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setFocusable(true);
        setShowMask(false);
        setAnimationStyle(R.style.AlphaScaleAnim);
        View view = View.inflate(context, R.layout.pop_trial_register_credential, null);
        setContentView(view);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setWidth(screenWidth - ScreenAdapter.dpToPxWithContext(this.context, 240.0F));
        //初始化
        TextView tvIdentifier = view.findViewById(R.id.trial_register_pop_identifier);
        TextView tvPassport = view.findViewById(R.id.trial_register_pop_passport);
        TextView tvHkMt = view.findViewById(R.id.trial_register_pop_hk_mt);
        // Adding order fixes the index each listener reports: identifier 0, passport 1, the third
        // row 2.
        textViews.add(tvIdentifier);
        textViews.add(tvPassport);
        textViews.add(tvHkMt);
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(index);
                    // Without a listener, a click only moves the highlight and the popup stays
                    // open.
                    if (cacheLoader != null) {
                        InfoBean info = new InfoBean();
                        // The tag is the row index as a string, e.g. "1" for the passport row.
                        info.setTag("" + index);
                        info.setContent(textView.getText().toString());
                        cacheLoader.onCacheLoader(info);
                        dismiss();
                    }
                }
            });
        }
        selectItem(0);
    }

    private void selectItem(int index) {
        // Clicking the row already selected changes nothing.
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < textViews.size(); i++) {
            View selectView = textViews.get(i);
            if (i == index) {
                selectView.setBackgroundResource(R.drawable.bg_solid_d4e4ff);
            } else {
                selectView.setBackground(null);
            }
        }
    }

    public void setCacheLoader(CacheLoadListener cacheLoader) {
        this.cacheLoader = cacheLoader;
    }

    public void setTexts(String... texts) {
        for (int i = 0; i < texts.length; i++) {
            textViews.get(i).setText(texts[i]);
        }
        // Two labels hide the third row, so only the relabelled rows are shown.
        if (texts.length == 2) {
            textViews.get(2).setVisibility(View.GONE);
        }
    }

    public void showAt(View anchor) {
        // A null anchor leaves the popup unshown.
        if (anchor == null) {
            return;
        }
        showAsDropDown(anchor, ScreenAdapter.dpToPxWithContext(context, 210.0F), 0);
    }
}
