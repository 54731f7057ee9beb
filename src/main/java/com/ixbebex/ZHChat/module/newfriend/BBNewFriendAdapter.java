package com.ixbebex.ZHChat.module.newfriend;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Friend requests of BBNewFriendsActivity: the pending ones (isAgree "" or "2") first, then a
 * "header" row (param3) and the processed ones. In multi-choice mode the pending rows can be
 * checked; checked rows are kept by the requester's userlogin.
 */
public class BBNewFriendAdapter extends BaseQuickAdapter<FriendRequests, BaseViewHolder> {
    private final Context context;
    private final Set<String> checked = new LinkedHashSet<>();
    private boolean multiChoice;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public BBNewFriendAdapter(Context context, List<FriendRequests> data) {
        super(R.layout.item_bb_new_friend, data);
        this.context = context;
    }

    private static boolean isPending(FriendRequests request) {
        return "".equals(request.getIsAgree()) || "2".equals(request.getIsAgree());
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendRequests item) {
        boolean header = "header".equals(item.getParam3());
        helper.setGone(R.id.tv_new_friend_header, header);
        helper.setGone(R.id.ll_new_friend_item, !header);
        if (header) {
            return;
        }
        helper.addOnClickListener(R.id.ll_new_friend_item);
        helper.addOnLongClickListener(R.id.ll_new_friend_item);
        helper.setText(R.id.tv_new_friend_name, item.getName());
        helper.setText(R.id.tv_new_friend_desc, item.getDesc());
        String state;
        if ("true".equals(item.getIsAgree()) || "1".equals(item.getIsAgree())) {
            state = "已同意";
        } else if ("false".equals(item.getIsAgree()) || "0".equals(item.getIsAgree())) {
            state = "已拒绝";
        } else {
            state = "待验证";
        }
        helper.setText(R.id.tv_new_friend_state, state);
        ImageLoadHelper.loadImageInfo(context, item.getUserimg(), (ImageView) helper.getView(R.id.iv_new_friend_avatar));

        CheckBox checkBox = helper.getView(R.id.cb_new_friend);
        checkBox.setOnCheckedChangeListener(null);
        helper.setGone(R.id.cb_new_friend, multiChoice && isPending(item));
        checkBox.setChecked(checked.contains(item.getUserlogin()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checked.add(item.getUserlogin());
                } else {
                    checked.remove(item.getUserlogin());
                }
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /** The userlogins of the checked requests. */
    public List<String> checkedItems() {
        return new ArrayList<>(checked);
    }

    /** The checked requests, in list order. */
    public ArrayList<FriendRequests> checkedRequests() {
        ArrayList<FriendRequests> requests = new ArrayList<>();
        for (FriendRequests request : getData()) {
            if (checked.contains(request.getUserlogin())) {
                requests.add(request);
            }
        }
        return requests;
    }

    public void removeChecked(String userlogin) {
        checked.remove(userlogin);
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
        notifyDataSetChanged();
    }

    public void startMultiChoice() {
        setMultiChoice(true);
    }

    /** Leaves multi-choice mode and clears the checks. */
    public void cancelMultiChoice() {
        checked.clear();
        setMultiChoice(false);
    }

    /** Checks every pending request. */
    public void checkAll() {
        for (FriendRequests request : getData()) {
            if (isPending(request) && !"header".equals(request.getParam3())) {
                checked.add(request.getUserlogin());
            }
        }
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        checked.clear();
        notifyDataSetChanged();
    }
}
