/*
 * Binds a notification chat message whose content is a JSON object. One of three layouts is
 * chosen: content_emergency alone in tip1; otherwise content alone in tip1; otherwise content1 in
 * tip1 and content2 in tip2. Optional "key" entries (keyValue, start, end, userName) become
 * KeyBeans that LinkSpan applies at a 4/3 scale, on tip1 in the emergency case and on tip2 in the
 * split case. Whatever the parse result, the layout and both tips get one shared tag plus click
 * and long-click listeners.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.LinkSpan;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyRowHolder extends ChattingBaseViewHolder {

    public NotifyRowHolder(View itemView) {
        super(itemView);
    }

    public LinearLayout getNotifyLayout() {
        return getView(R.id.item_chat_notify_ll);
    }

    public TextView getTip1() {
        return getView(R.id.item_chat_notify_tip1);
    }

    public TextView getTip2() {
        return getView(R.id.item_chat_notify_tip2);
    }

    public void bindNotify(ChatAdapterHost host, ChatMessage message, int position) {

        String strInfo = message.getContent();
        try {
            JSONObject jsonObject = new JSONObject(strInfo);
            // optString returns "" for a missing name, so an absent field falls through to the
            // next case.
            String dataUrgent = jsonObject.optString("content_emergency");
            String data = jsonObject.optString("content");
            // Emergency text goes in tip1 only, with key spans applied and tip2 hidden. If "key"
            // is missing or empty, the text is shown without key spans.
            if (!StringUtils.isEmptyText(dataUrgent)) {
                // content_emergency
                getTip1().setText(dataUrgent);
                getTip2().setText("");
                getTip2().setVisibility(View.GONE);
                JSONArray keyInfoArray = jsonObject.optJSONArray("key");
                if (keyInfoArray != null && keyInfoArray.length() > 0) {
                    List<KeyBean> keys = new ArrayList<>();
                    for (int i = 0; i < keyInfoArray.length(); i++) {
                        JSONObject object = keyInfoArray.optJSONObject(i);
                        KeyBean keyBean = new KeyBean();
                        keyBean.setKeyValue(object.optString("keyValue"));
                        // optInt returns 0 when start or end is missing.
                        keyBean.setStart(object.optInt("start"));
                        keyBean.setEnd(object.optInt("end"));
                        keyBean.setUserName(object.optString("userName"));
                        keys.add(keyBean);
                    }
                    LinkSpan.setEmergencyKeys(getTip1(), dataUrgent, keys, 4.0f / 3.0f);
                }
            } else if (!StringUtils.isEmptyText(data)) {
                //content
                getTip1().setText(data);
                getTip2().setVisibility(View.GONE);
            } else {
                // content1 is shown as plain text in tip1, and the key spans apply to content2 in
                // tip2. Without a non-empty "key" array, both parts are shown as plain text.
                String content1 = jsonObject.optString("content1");
                String content2 = jsonObject.optString("content2");
                getTip1().setText(content1);
                getTip2().setText(content2);
                getTip2().setVisibility(View.VISIBLE);
                JSONArray keyInfoArray = jsonObject.optJSONArray("key");
                if (keyInfoArray != null && keyInfoArray.length() > 0) {
                    List<KeyBean> keys = new ArrayList<>();
                    for (int i = 0; i < keyInfoArray.length(); i++) {
                        JSONObject object = keyInfoArray.optJSONObject(i);
                        KeyBean keyBean = new KeyBean();
                        keyBean.setKeyValue(object.optString("keyValue"));
                        keyBean.setStart(object.optInt("start"));
                        keyBean.setEnd(object.optInt("end"));
                        keyBean.setUserName(object.optString("userName"));
                        keys.add(keyBean);
                    }
                    LinkSpan.setScaledKeys(getTip2(), content2, keys, 4.0f / 3.0f);
                }
            }
        } catch (JSONException ex) {
            // Content that is not a JSON object lands here. The texts are left as they were, but
            // the tag and listeners below are still set.
            ex.printStackTrace();
        }

        // All three views carry the same tag, so a click on either tip or on the surrounding
        // layout reaches the host with the same message and position.
        ChattingViewTag tag = ChattingViewTag.create(message, 9, position);
        getNotifyLayout().setTag(tag);
        getTip1().setTag(tag);
        getTip2().setTag(tag);
        bindClickListeners(host, R.id.item_chat_notify_ll);
        bindClickListeners(host, R.id.item_chat_notify_tip1);
        bindClickListeners(host, R.id.item_chat_notify_tip2);
    }
}
