/*
 * Binds one feedback issue per list row: title, summary, issue number, creation time, an optional
 * contact line, an unread dot and a type badge. The showContact flag, fixed at construction,
 * decides for every row whether the contact line is visible.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.List;

public class IssueFeedbackListAdapter extends BaseQuickAdapter<IssueFeedback, BaseViewHolder> {

    private boolean showContact;

    public IssueFeedbackListAdapter(List<IssueFeedback> data, boolean showContact) {
        super(R.layout.fragment_issue_feedback_item, data);
        this.showContact = showContact;
    }

    @Override
    protected void convert(BaseViewHolder helper, IssueFeedback item) {
        helper.setText(R.id.issue_feedback_title, item.getTitle());
        String info = item.getDescription();
        // An empty description with a pictures string longer than 10 characters shows a picture
        // placeholder; e.g. "[]" (2 characters) leaves the summary empty.
        if (TextUtils.isEmpty(info) && item.getPictures() != null && item.getPictures().length() > 10) {
            info = "[图片]";
        }
        helper.setText(R.id.issue_feedback_info, info);
        helper.setText(R.id.issue_feedback_number, mContext.getString(R.string.feedback_issue_number, item.getIssueNo()));
        String createDate = item.getCreateTime();
        // Cuts a trailing ":000" (4 characters), e.g. "12:30:45:000" becomes "12:30:45"; null or
        // any other ending is left as is.
        if (createDate != null && createDate.endsWith(":000")) {
            createDate = createDate.substring(0, createDate.length() - 4);
        }
        helper.setText(R.id.issue_feedback_time, createDate);

        TextView typeIcon = (TextView) helper.getView(R.id.feedback_type_icon);
        TextView contactPerson = (TextView) helper.getView(R.id.issue_feedback_contact);
        ImageView unreadTip = (ImageView) helper.getView(R.id.feedback_unread_tip);

        // Contact line: receiver name (skipping null and the literal text "null"), then "@" and
        // the org, then three spaces only if something came before, then the contact; e.g. name A,
        // org B, contact C gives "A@B   C", and only C gives "C".
        String touserName = item.getToUserName();
        StringBuilder nameBuilder = new StringBuilder();
        if(touserName != null && !TextUtils.equals(touserName, "null")){
            nameBuilder.append(touserName);
        }
        if(!TextUtils.isEmpty(item.getToUserOrg())){
            nameBuilder.append( "@"+item.getToUserOrg());
        }
        if(!TextUtils.isEmpty(nameBuilder.toString())){
            nameBuilder.append("   ");
        }
        if(!TextUtils.isEmpty(item.getContact())){
            nameBuilder.append(item.getContact());
        }
        contactPerson.setText(nameBuilder.toString());
        contactPerson.setVisibility(showContact ? View.VISIBLE : View.GONE);
        unreadTip.setVisibility(item.getUnReadCount()>0 ? View.VISIBLE : View.GONE);
        // Types 1 and 2 have their own badges; any other value, 0 included, gets the third.
        if (item.getFeedbackType() == 1) {
            typeIcon.setBackgroundResource(R.mipmap.work_feedback_type_foreign);
            typeIcon.setText(mContext.getString(R.string.feedback_issue_type_foreign));
        } else if (item.getFeedbackType() == 2) {
            typeIcon.setBackgroundResource(R.mipmap.work_feedback_type_local);
            typeIcon.setText(mContext.getString(R.string.feedback_issue_type_local));
        } else {
            typeIcon.setBackgroundResource(R.mipmap.work_feedback_type_technology);
            typeIcon.setText(mContext.getString(R.string.feedback_issue_type_technology));
        }
    }
}
