package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat.IssueFeedbackListAdapter;
import com.ixbebex.ZHChat.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.com.chinamoney.ideal.rmb.R;

/** Help centre: the feedback list shows each issue as the feedback JSON describes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueFeedbackListAdapterTest {

    private static View row(IssueFeedbackListAdapter adapter, RecyclerView list, int position) {
        BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void issuesShowTitleNumberTimeContactAndType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<IssueFeedback> items = new ArrayList<>();
        items.add(GsonUtils.fromJson("{\"title\":\"报价延迟\",\"description\":\"\",\"pictures\":\"[\\\"/a/1.png\\\"]\","
                + "\"issueNo\":\"F2026001\",\"createTime\":\"2026-12-15 10:20:30:000\",\"toUserName\":\"王五\","
                + "\"toUserOrg\":\"交易中心\",\"contact\":\"13800000000\",\"feedbackType\":1,\"unReadCount\":2}", IssueFeedback.class));
        items.add(GsonUtils.fromJson("{\"title\":\"无法登录\",\"description\":\"提示密码错误\",\"pictures\":\"[]\","
                + "\"issueNo\":\"F2026002\",\"createTime\":\"2026-12-15 11:00\",\"toUserName\":\"null\",\"feedbackType\":3}", IssueFeedback.class));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        IssueFeedbackListAdapter adapter = new IssueFeedbackListAdapter(items, true);
        list.setAdapter(adapter);

        View first = row(adapter, list, 0);
        assertEquals("报价延迟", text(first, R.id.issue_feedback_title));
        assertEquals("[图片]", text(first, R.id.issue_feedback_info));
        assertEquals(activity.getString(R.string.feedback_issue_number, "F2026001"), text(first, R.id.issue_feedback_number));
        assertEquals("2026-12-15 10:20:30", text(first, R.id.issue_feedback_time));
        assertEquals("王五@交易中心   13800000000", text(first, R.id.issue_feedback_contact));
        assertEquals(activity.getString(R.string.feedback_issue_type_foreign), text(first, R.id.feedback_type_icon));
        assertEquals(View.VISIBLE, first.findViewById(R.id.feedback_unread_tip).getVisibility());

        View second = row(adapter, list, 1);
        assertEquals("提示密码错误", text(second, R.id.issue_feedback_info));
        assertEquals("2026-12-15 11:00", text(second, R.id.issue_feedback_time));
        assertEquals("", text(second, R.id.issue_feedback_contact));
        assertEquals(activity.getString(R.string.feedback_issue_type_technology), text(second, R.id.feedback_type_icon));
        assertEquals(View.GONE, second.findViewById(R.id.feedback_unread_tip).getVisibility());
    }
}
