/*
 * Converts the map data of a Bayeux message into a MarketPushMessage and hands it to a
 * WorkStageCallback. It reads clear, full_push and update_time, and takes data as either a JSON
 * object or an array. Bad input and exceptions are reported through onFailure.
 */
package com.ixbebex.ZHChat.module.workstage.helper;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixbebex.ZHChat.module.workstage.model.MarketPushMessage;

public class WorkStageParser {

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static void parse(Message message, WorkStageCallback resultCallback) {
        // Data that is null or not a Map fails at once, before the callback is checked.
        if (message.getData() == null || !(message.getData() instanceof Map)) {
            if (resultCallback != null) resultCallback.onFailure();
            return;
        }
        // With no callback there is nowhere to deliver, so parsing is skipped.
        if (resultCallback == null) return;
        try {
            MarketPushMessage realMessage = new MarketPushMessage();
            JSONObject jsonObject = new JSONObject(message.getDataAsMap());
            // optInt and optLong return 0 when the key is absent or not numeric.
            int clear = jsonObject.optInt("clear");
            int fullPush = jsonObject.optInt("full_push");
            long updateTime = jsonObject.optLong("update_time");
            JSONObject realData = null;
            // At most one of the two lookups succeeds; for {"data":[1,2]} realData stays null and
            // jsonArray holds the two elements.
            try {
                realData = jsonObject.getJSONObject("data");
            }catch (JSONException e){
                // "data" is not an object
            }
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray("data");
            }catch (JSONException e){
                // "data" is not an array
            }
            realMessage.setClear(clear);
            realMessage.setFullPush(fullPush);
            realMessage.setUpdateTime(updateTime);
            realMessage.setData(realData);
            realMessage.setDataArray(jsonArray);
            resultCallback.onResult(realMessage);
        } catch (Exception e) {
            // Reached by any exception, including one thrown from onResult itself.
            if (resultCallback != null) resultCallback.onFailure();
        }
    }
}
