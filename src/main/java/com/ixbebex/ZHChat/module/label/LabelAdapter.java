/*
 * Binds three kinds of row for a label picker. Type 0 shows a group title from a
 * LabelInfoResponse, type 2 shows a summary of the selected labels, and every other type shows one
 * UserLabelInfo, coloured by whether it is in selectedLabels. The getters hand out the live lists,
 * so whatever callers put in them decides how the next bind draws each row.
 */
package com.ixbebex.ZHChat.module.label;

import android.graphics.Color;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.user.LabelInfoResponse;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseMultiItemQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public final class LabelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private List<UserLabelInfo> selectedLabels = new ArrayList<>();
    private List<UserLabelInfo> allLabels = new ArrayList<>();

    public LabelAdapter() {
        super(null);

        // These ints are the item types that convert switches on. Each layout must hold the view
        // ids used there: label_title for type 0, and label_name for types 1 and 2.
        addItemType(0, R.layout.item_user_label_info_title);
        addItemType(1, R.layout.item_user_label_info);
        addItemType(2, R.layout.item_user_label_info_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item == null)return;
        if (helper == null)return;
        // Java still matches case 2 even though default is written before it, so default catches
        // type 1 and any type other than 0 or 2.
        switch (item.getItemType()) {
            case 0: {
                LabelInfoResponse r = (LabelInfoResponse) item;
                helper.setText(R.id.label_title, r.getParentName());
                break;
            }
            default: {
                UserLabelInfo info = (UserLabelInfo) item;
                // Membership is tested with contains, so it rests on UserLabelInfo's equals. A
                // label that is not found keeps the unselected colours whatever its type.
                if (!selectedLabels.contains(info)) {
                    helper.itemView.setBackgroundColor(Color.parseColor("#EBEAEA"));
                    helper.setTextColor(R.id.label_name, Color.parseColor("#807F7D"));
                } else {
                    // A null label type becomes the empty string because a switch on a null String
                    // throws. Null, like any type other than "0" or "1", falls to the default
                    // colours.
                    switch (info.getLabelType() != null ? info.getLabelType() : "") {
                        case "0": {
                            helper.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"));
                            helper.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"));
                            break;
                        }
                        case "1": {
                            helper.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"));
                            helper.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"));
                            break;
                        }
                        default:
                            helper.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"));
                            helper.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"));
                            break;
                    }
                }
                helper.setText(R.id.label_name, info.getLabelName());
                break;
            }
            case 2: {
                StringBuilder result = new StringBuilder();
                // Names follow the order of allLabels, not the order of selection, and are joined
                // with 、. With nothing selected the text is empty, and selected labels missing
                // from allLabels are not shown.
                for (UserLabelInfo info : allLabels) {
                    if (selectedLabels.contains(info)) {
                        if (result.length() > 0)result.append("、");
                        result.append(info != null ? info.getLabelName() : null);
                    }
                }
                helper.setText(R.id.label_name, result);
                break;
            }
        }
    }
    public final List<UserLabelInfo> getAllLabels() {
        return allLabels;
    }

    public final List<UserLabelInfo> getSelectedLabels() {
        return selectedLabels;
    }


}
