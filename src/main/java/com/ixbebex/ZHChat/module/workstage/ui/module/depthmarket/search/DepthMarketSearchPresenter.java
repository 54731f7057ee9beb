/*
 * Filters a list of DepthMarketBean objects against typed search text and passes the matches to
 * the view. Empty or all-space text shows the no-match message instead.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search;

import android.text.TextUtils;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.DepthMarketBean;

import java.util.ArrayList;
import java.util.List;

public class DepthMarketSearchPresenter extends BasePresenter<SearchContractView> {
    public void filterBeans(String input, List<DepthMarketBean> beans) {
        List<DepthMarketBean> result = new ArrayList<>();
        if (!TextUtils.isEmpty(input)) {
            String key = input.toString().trim();
            if (!TextUtils.isEmpty(key)) {
                if (result.size() > 0) {
                    result.clear();
                }
                for (DepthMarketBean bean : beans) {
                    String ccy = bean.getCcy();
                    String deadline = bean.getDeadline();

                    // Matching ignores case and all spaces on both sides. It tries ccy, then
                    // deadline, then ccy and deadline joined, and adds a bean at most once. For
                    // example, input "usd 1m" becomes "usd1m", which matches neither ccy "USD" nor
                    // deadline "1M" alone but does match the joined "usd1m".
                    if (!TextUtils.isEmpty(ccy) && ccy.replace(" ", "").toLowerCase().contains(key.replace(" ", "").toLowerCase())) {
                        result.add(bean);
                    } else if (!TextUtils.isEmpty(deadline) && deadline.replace(" ", "").toLowerCase().contains(key.replace(" ", "").toLowerCase())) {
                        result.add(bean);
                    } else if (!TextUtils.isEmpty(ccy) && !TextUtils.isEmpty(deadline) &&
                            String.format("%s%s", ccy, deadline).replace(" ", "").toLowerCase().contains(key.replace(" ", "").toLowerCase()
                            )) {
                        result.add(bean);
                    }
                }
                // This is also called when nothing matched, with an empty list.
                view.onSearchResult(result);
            } else {
                view.showMessage("没有匹配的数据");
            }
        } else {
            result.clear();
            view.showMessage("没有匹配的数据");
        }
    }

}
