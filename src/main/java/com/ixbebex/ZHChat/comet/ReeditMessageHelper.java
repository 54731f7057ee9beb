/*
 * Decides whether a chat message is a recalled message that can still be reedited, and filters
 * lists down to such messages. It also fills a map with the bilingual recall notice and the key
 * spans marking its reedit action. A message qualifies when its sender operation is 5, its content
 * is JSON with a non-empty reeditContent, and its time is at most five minutes old.
 */
package com.ixbebex.ZHChat.comet;

import android.text.TextUtils;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.KeyBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReeditMessageHelper {
    // A recalled message can be reedited for five minutes after its message time
    public static boolean isWithinRecallWindow(String content, long messageTime) {
        // Empty or null content fails at once. For example, an offset of 200000 ms passes and one
        // of 300001 ms fails, while a message time in the future gives a negative offset and
        // passes.
        if (!TextUtils.isEmpty(content)) {
            long now = System.currentTimeMillis();
            long offset = now - messageTime;
            return offset <= 1000 * 60 * 5;
        }
        return false;
    }

    /**
     * Bad JSON content or a non-numeric message time returns false instead of throwing; a missing
     * reeditContent key gives an empty string and so also false.
     */
    public static boolean isReeditMessage(ChatMessage message) {
        if (message.getSenderoperation() == 5) {
            try {
                String content = message.getContent();
                long messageTime = Long.parseLong(message.getMessagetime());
                return isWithinRecallWindow(new JSONObject(content).optString("reeditContent"), messageTime);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Each span ends at its start plus its length, so the Chinese span runs 8 to 13 and the
     * English one 22 to 29, each beginning at the space before the action word.
     */
    public static void putReeditTexts(Map<String, Object> map) {
        map.put("reeditContent", "你撤回了一条消息 重新编辑");
        map.put("enReeditContent", "You recalled a message reedit");

        // Each key range marks the trailing reedit action of its text
        KeyBean reeditKey = new KeyBean();
        reeditKey.setStart(8);
        reeditKey.setEnd(reeditKey.getStart() + 5);
        reeditKey.setKeyValue("chatmessage_reedit_text_message");

        KeyBean reeditKeyEn = new KeyBean();
        reeditKeyEn.setStart(22);
        reeditKeyEn.setEnd(reeditKeyEn.getStart() + 7);
        reeditKeyEn.setKeyValue("chatmessage_reedit_text_message");

        List<KeyBean> reeditList = new ArrayList<>();
        reeditList.add(reeditKey);
        List<KeyBean> reeditListEn = new ArrayList<>();
        reeditListEn.add(reeditKeyEn);

        map.put("reeditKeyList", reeditList);
        map.put("enReeditKeyList", reeditListEn);
    }

    /**
     * Returns null for a null or empty list; otherwise a new list, possibly empty, holding the
     * qualifying messages in input order.
     */
    public static List<ChatMessage> filterReeditMessages(List<ChatMessage> messages) {
        if (messages != null && messages.size() > 0) {
            List<ChatMessage> reeditMessages = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                if (ReeditMessageHelper.isReeditMessage(message)) {
                    reeditMessages.add(message);
                }
            }
            return reeditMessages;
        }
        return null;
    }
}
