/*
 * Renders a system notice whose message content is a JSON object, picking Chinese or English text
 * and key lists by locale. Inside the re-edit window, the re-edit text is shown with key spans;
 * clicking one appends the message's revoke info to the footer input and switches to panel 1.
 * Otherwise, keys become order-action spans, or plain text is set when there are no keys. A JSON
 * parse error clears the text, and any other exception hides the view. A touch inside the text
 * view is reported as handled.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.comet.ReeditMessageHelper;
import com.ixbebex.ZHChat.commonview.LinkSpan;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemReceivedRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.SYSTEM_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        // There is no dedicated holder; views are read by id through the base holder.
        return null;
    }

    @Override
    protected void bindContent(final ChatAdapterHost host, ChattingBaseViewHolder holder, final ChatMessage value, int position) {
        final TextView contentView = (TextView) holder.getView(R.id.chatting_content_itv);
        String returnStr = value.getContent();
        Logger.debug("system_content", returnStr);
        // Visibility is restored on every bind because an earlier failed bind on this reused view
        // may have set it to GONE.
        contentView.setVisibility(View.VISIBLE);
        try {
            // Content must be a JSON object string. A parse failure is logged and the text view
            // is cleared.
            JSONObject json = new JSONObject(returnStr);
            String content = json.optString("content");
            String enContent = json.optString("enContent");
            String keyboard = json.optString("ext");
            JSONArray key = null;
            // English keys are used only when the locale is not Chinese and enContent is
            // non-empty. With an empty enContent the Chinese keys are used, matching the text that
            // is displayed.
            if (LanguageHelper.isChineseLocale() || TextUtils.isEmpty(enContent)) {
                key = json.optJSONArray("key");
            } else {
                key = json.optJSONArray("enkey");
            }
            // The message time must parse as a long; a null or non-numeric time throws
            // NumberFormatException, which is not a JSONException, so the generic catch hides the
            // view.
            long nowTimeMillis = Long.parseLong(value.getMessagetime());
            String reeditContent = json.optString("reeditContent");
            String enReeditContent = json.optString("enReeditContent");
            JSONArray reeditArray = null;
            // The window is judged from reeditContent and the message time; inside it, the re-edit
            // text and its key list replace the normal content.
            boolean isWithinRecallWindow = ReeditMessageHelper.isWithinRecallWindow(
                    reeditContent, nowTimeMillis);
            if (isWithinRecallWindow) {
                if (LanguageHelper.isChineseLocale() || TextUtils.isEmpty(enContent)) {
                    reeditArray = json.optJSONArray("reeditKeyList");
                } else {
                    reeditArray = json.optJSONArray("enReeditKeyList");
                }
                List<KeyBean> list = new ArrayList<KeyBean>();
                // Each entry copies keyValue, start, end and userName into a KeyBean. If the
                // chosen list key is absent, reeditArray is null, and the resulting exception
                // hides the view.
                for (int i = 0; i < reeditArray.length(); i++) {
                    JSONObject keyJson = reeditArray.optJSONObject(i);
                    KeyBean bean = new KeyBean();
                    bean.setKeyValue(keyJson.optString("keyValue"));
                    bean.setStart(keyJson.optInt("start"));
                    bean.setEnd(keyJson.optInt("end"));
                    bean.setUserName(keyJson.optString("userName"));
                    list.add(bean);
                }
                String editContent = reeditContent;
                if (!LanguageHelper.isChineseLocale() && !TextUtils.isEmpty(enContent)) {
                    editContent = enReeditContent;
                }
                LinkSpan.setListenerKeys(contentView, editContent, list,
                        new CommonListener() {
                            @Override
                            public void onBack(Object t) {
                                ChattingFooter footer = host.getFooter();
                                // With no footer available, the click does nothing.
                                if (footer == null) {
                                    return;
                                }
                                // Appends the revoke info to whatever is already typed, then
                                // switches the footer to panel 1.
                                String editText = footer.getEditText()
                                        + value.getRevokeInfo();
                                host.getFooter().setEditText(editText);
                                host.getFooter().switchPanel(1);
                            }
                        });
            } else {
                // A null or empty key list skips span building and shows the content as plain
                // text.
                if (key != null && key.length() > 0) {
                    List<KeyBean> list = new ArrayList<KeyBean>();
                    for (int i = 0; i < key.length(); i++) {
                        JSONObject keyJson = key.optJSONObject(i);
                        KeyBean bean = new KeyBean();
                        bean.setKeyValue(keyJson.optString("keyValue"));
                        bean.setStart(keyJson.optInt("start"));
                        bean.setEnd(keyJson.optInt("end"));
                        bean.setUserName(keyJson.optString("userName"));
                        list.add(bean);
                    }
                    String editContent = content;
                    if (!LanguageHelper.isChineseLocale() && !TextUtils.isEmpty(enContent)) {
                        editContent = enContent;
                    }
                    // Passes the last field of the conversation id from AesUtil.getLastField,
                    // together with the ext field, the raw JSON and the message itself.
                    LinkSpan.setOrderActionKeys(host, contentView, editContent, list, AesUtil.getLastField(value.getLocalconversationID()), keyboard, returnStr, value);
                } else {
                    // For plain text, non-Chinese locales use enContent when it is present and
                    // content otherwise; Chinese locales always use content.
                    if (!LanguageHelper.isChineseLocale()) {
                        String editContent = content;
                        if (!TextUtils.isEmpty(enContent)) {
                            editContent = enContent;
                        }
                        contentView.setText(editContent);
                    } else {
                        contentView.setText(content);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON leaves the view visible but empty.
            e.printStackTrace();
            contentView.setText("");
        } catch (Exception e) {
            // Any other failure, such as an unparsable time or a missing key list, hides the text
            // view.
            e.printStackTrace();
            contentView.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        return false;
    }

    //这个方法会返回除了holder之外，其它的view是否可点击，如果除了这个holder上面还有其它的点击事件，则这个方法要进行重写
    //同时将要让行本身获取消息的view设置到holder中
    @Override
    public boolean onItemTouch(View v, int position, ChattingBaseViewHolder holder, MotionEvent event) {
        if (null != holder) {
            // A touch inside the content text view is reported as handled; all other touches go to
            // the base class.
            if (holder.isTouchInside(holder.getView(R.id.chatting_content_itv), event)) {
                return true;
            }
        }
        return super.onItemTouch(v, position, holder, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_system;
    }
}
