/*
 * Keeps the locally stored advert list in step with the server and tells listeners when it
 * changes. Full lists come from two HTTP queries, fetchAdverts and fetchImAdverts. Their callbacks
 * move to a background thread, pack releaseMethod and dataFrom into each advert's param2 JSON, and
 * diff the list against the database in saveAdverts. Single-advert changes arrive as push
 * messages, and handleAdvertPush inserts or deletes one row for each. Each path that changes
 * stored data ends by posting a sticky EventBus event, and a date-change receiver posts the same
 * update event. buildAdvertJson turns an advert into a message-style JSON string.
 */
package com.ixbebex.ZHChat.comet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ErsCallback;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.Advert;
import com.ixbebex.ZHChat.model.AdvertDetailResponse;
import com.ixbebex.ZHChat.model.AdvertResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.IMAdvertiseListResponse;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponse;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponseHead;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.database.AdvertDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the singleton itself; all work goes through DataBaseUtil, AdvertDao,
 * ApiClient and EventBus.
 */
public class AdvertManager {
    private static AdvertManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AdvertManager getInstance() {
        if (instance == null) {
            instance = new AdvertManager();
        }
        return instance;
    }

    // 保存广告信息
    private void saveAdverts(final Context context, final List<Advert> models) {
        if (models != null) {
            if (models.size() > 0) {
                Map<String, Advert> allmap = DataBaseUtil.getAdvertMap(context);
                Map<String, Advert> nmap = new HashMap<>();
                Map<String, Advert> smap = new HashMap<>();
                Map<String, Advert> umap = new HashMap<>();
                Map<String, Advert> dmap = new HashMap<>();
                for (Advert advert : models) {
                    // nmap records every incoming id so the later pass over stored adverts can
                    // find the ones the server no longer sends; duplicate ids collapse to the last
                    // advert with that id.
                    nmap.put(advert.getId(), advert);
                    if (allmap != null) {
                        if (!allmap.containsKey(advert.getId())) {
                            smap.put(advert.getId(), advert);
                            continue;
                        }
                        umap.put(advert.getId(), advert);
                        continue;
                    }
                    // When getAdvertMap returns null, every incoming advert lands in umap, so
                    // nothing is inserted or deleted on that path.
                    umap.put(advert.getId(), advert);
                }
                if (allmap != null && allmap.size() > 0) {
                    for (Advert advert2 : allmap.values()) {
                        if (!nmap.containsKey(advert2.getId())) {
                            dmap.put(advert2.getId(), advert2);
                        }
                    }
                }
                // The three writes run in a fixed order (insert, then delete, then update), each
                // with its own map.
                DataBaseUtil.saveAdverts(context, smap);
                DataBaseUtil.deleteAdverts(context, dmap);
                DataBaseUtil.updateAdverts(context, umap);
                return;
            }
            // An empty list from the server empties the local table rather than keeping old
            // adverts.
            AdvertDao.clearAdverts(context);
            return;
        }
        AdvertDao.clearAdverts(context);
    }

    /**
     * Returns without registering outside the main process. The receiver is an anonymous instance,
     * so this class keeps no reference to it.
     */
    public void registerDateChangedReceiver(Context context) {
        if (!MyApplication.isMainProcess()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DATE_CHANGED");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On a date change it posts a sticky TYPE_ADVERT_UPDATE event with no advert id,
                // so subscribers that register later still receive the last one.
                if ("android.intent.action.DATE_CHANGED".equals(intent.getAction())) {
                    EventBus.getDefault().postSticky(new EventMessage<>(EventMessage.TYPE_ADVERT_UPDATE));
                }
            }
        }, filter);
    }

    /**
     * Builds the JSON from the detail-response entity when it is given, otherwise from the stored
     * Advert; if both are null only customtype is written. Title and subject come from getSubject
     * for the entity but from getName for the Advert. customtype is "612" when
     * Constant.isFromLocal() is true and an empty string otherwise. A JSONException is printed and
     * the fields put so far are still returned.
     */
    public String buildAdvertJson(AdvertDetailResponse.QueryAdInfoDTOEntity queryAdInfoDTO, Advert advert) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (queryAdInfoDTO != null) {
                jsonObject.put("id", queryAdInfoDTO.getId());
                jsonObject.put("adName", queryAdInfoDTO.getAdName());
                jsonObject.put("msgAdDesc", queryAdInfoDTO.getBak());
                jsonObject.put("dataFrom", queryAdInfoDTO.getDataFrom());
                jsonObject.put("state", queryAdInfoDTO.getState());
                jsonObject.put("msgAdDesc", queryAdInfoDTO.getBak());
                jsonObject.put("releaseMethod", queryAdInfoDTO.getReleaseMethod());
                jsonObject.put("msgAdImgPath", queryAdInfoDTO.getImageUrlHello());
                jsonObject.put("msgAdTitle", queryAdInfoDTO.getSubject());
                jsonObject.put("msgAdUrl", queryAdInfoDTO.getUrlAndroid());
                jsonObject.put("msgContent", "[广告]");
                jsonObject.put("subject", queryAdInfoDTO.getSubject());
            } else if (advert != null) {
                jsonObject.put("id", advert.getId());
                jsonObject.put("adName", advert.getAdName());
                jsonObject.put("msgAdDesc", advert.getBak());
                jsonObject.put("dataFrom", advert.getDataFrom());
                jsonObject.put("state", advert.getState());
                jsonObject.put("msgAdDesc", advert.getBak());
                jsonObject.put("releaseMethod", advert.getReleaseMethod());
                jsonObject.put("msgAdImgPath", advert.getImageUrlHello());
                jsonObject.put("msgAdTitle", advert.getName());
                jsonObject.put("msgAdUrl", advert.getUrlAndroid());
                jsonObject.put("msgContent", "[广告]");
                jsonObject.put("subject", advert.getName());
            }
            if (Constant.isFromLocal()) {
                jsonObject.put("customtype", "612");
            } else {
                jsonObject.put("customtype", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Everything after the first comma is parsed as JSON; with no comma indexOf returns -1, so the
     * whole string is parsed. Example: "x,{...}" parses "{...}". Messages without "flag" are
     * ignored. "upt" builds and saves an Advert, "del" deletes by id, and any other flag only
     * posts the event.
     */
    public void handleAdvertPush(String message) {
        try {
            String json = message.substring(message.indexOf(",") + 1, message.length());
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("flag")) {
                String flag = jsonObject.optString("flag");
                String advertId = jsonObject.optString("id");
                if (flag.equals("upt")) {
                    Advert advert = new Advert();
                    advert.setId(jsonObject.optString("id"));
                    advert.setName(jsonObject.optString("name"));
                    advert.setBak(jsonObject.optString("bak"));
                    advert.setAdLocation(jsonObject.optString("adLocation"));
                    String beginTime = jsonObject.optString("beginTime");
                    // Values containing '-' are treated as day strings and converted with
                    // DateUtils.parseDateTime: beginTime at the start of the day, endTime at
                    // 23:59:59 so the whole last day is covered. Other values are stored
                    // unchanged.
                    advert.setBeginTime(beginTime.contains("-") ? String.valueOf(DateUtils.parseDateTime(beginTime + " 00:00:00")) : beginTime);
                    String endTime = jsonObject.optString("endTime");
                    advert.setEndTime(endTime.contains("-") ? String.valueOf(DateUtils.parseDateTime(endTime + " 23:59:59")) : endTime);
                    advert.setImageUrlAndroid(jsonObject.optString("imageUrlAndroid"));
                    advert.setImageUrlHello(jsonObject.optString("imageUrlHello"));
                    advert.setSort(jsonObject.optInt("sort"));
                    advert.setUrlAndroid(jsonObject.optString("urlAndroid"));
                    // state is read as an int and stored as its decimal string, so a missing state
                    // becomes "0".
                    advert.setState(String.valueOf(jsonObject.optInt("state")));
                    advert.setAdName(jsonObject.optString("adName"));
                    // updateTime is the local receive time in milliseconds, not a value from the
                    // push.
                    advert.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                    // param2 is written only when the push carries releaseMethod, and dataFrom
                    // then defaults to 0 if absent. Without releaseMethod the new Advert is saved
                    // with param2 never set.
                    if (jsonObject.has("releaseMethod")) {
                        JSONObject param2Json = new JSONObject();
                        param2Json.put("releaseMethod", jsonObject.optInt("releaseMethod", 0));
                        param2Json.put("dataFrom", jsonObject.optInt("dataFrom", 0));
                        advert.setParam2(param2Json.toString());
                    }
                    DataBaseUtil.saveAdvert(MyApplication.appContext, advert);
                } else if (flag.equals("del")) {
                    DataBaseUtil.deleteAdvert(MyApplication.appContext, advertId);
                }
                // Posted for "upt", "del" and any other flag value, and carries the advert id so
                // subscribers can tell which advert changed.
                EventBus.getDefault().postSticky(new EventMessage<>(EventMessage.TYPE_ADVERT_UPDATE, advertId));
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and the push is dropped without posting any event.
            e.printStackTrace();
        }
    }


    /**
     * A user whose type is 3 returns without querying. The response needs header code "0" and a
     * non-null body, and the list is then processed on a thread started through AppExecutor.
     */
    public void fetchAdverts() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getUserType() == 3) {
            return;
        }

        ApiClient.getInstance().queryAdverts(new ErsCallback<AdvertResponse>() {
            @Override
            public void onResult(ERSResponseHead rsHeader, final AdvertResponse rsBody) {
                if (rsHeader != null && "0".equals(rsHeader.getCode()) && rsBody != null) {
                    AppExecutor.runOnThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each advert's releaseMethod and dataFrom are packed into a small
                            // JSON string in param2 before saving, the same shape handleAdvertPush
                            // writes.
                            List<Advert> adList = rsBody.getAdEntities();
                            for (Advert advert : adList) {
                                try {
                                    JSONObject param2Json = new JSONObject();
                                    param2Json.put("releaseMethod", advert.getReleaseMethod());
                                    param2Json.put("dataFrom", advert.getDataFrom());
                                    advert.setParam2(param2Json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            saveAdverts(MyApplication.appContext, adList);
                            // The list event is posted with an empty-string payload after
                            // saveAdverts has finished.
                            EventBus.getDefault().postSticky(new EventMessage<>(EventMessage.TYPE_ADVERT_LIST, ""));
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the login name, token and user type. Unlike fetchAdverts, it has no user-type check,
     * and getUserInfo() must be non-null because its type is read directly.
     */
    public void fetchImAdverts() {
        String requestId = UuidUtils.randomUuid();

        ApiSubscriber<ERSResponse<IMAdvertiseListResponse>> callback = new ImAdvertCallback(requestId);

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("userlogin", MyApplication.getInstance().getLoginName());
        parameters.put("token", MyApplication.getInstance().getToken());
        parameters.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        ApiClient.getInstance().queryImAdverts(parameters, callback);
    }

    /**
     * Handles the IM advert query. Processing matches fetchAdverts, except that the list is copied
     * into a new ArrayList before param2 is filled and the list event carries no payload.
     */
    private class ImAdvertCallback extends ApiSubscriber<ERSResponse<IMAdvertiseListResponse>> {

        public ImAdvertCallback(String requestID) {
            super(requestID);
        }

        @Override
        public void onSuccess(final ERSResponse<IMAdvertiseListResponse> rsBody) {
            if (rsBody != null
                    && rsBody.getHeader() != null
                    && "0".equals(rsBody.getHeader().getCode())
                    && rsBody.getBody() != null) {
                AppExecutor.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Advert> adList = new ArrayList<>(rsBody.getBody().getAdEntities());
                        for (Advert advert : adList) {
                            try {
                                JSONObject param2Json = new JSONObject();
                                param2Json.put("releaseMethod", advert.getReleaseMethod());
                                param2Json.put("dataFrom", advert.getDataFrom());
                                advert.setParam2(param2Json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        saveAdverts(MyApplication.appContext, adList);
                        EventBus.getDefault().postSticky(new EventMessage<>(EventMessage.TYPE_ADVERT_LIST));
                    }
                });
            }
        }

        @Override
        public void onError(final String errMsg) {
            // Failures are only logged under this class's name, and stored adverts are left as
            // they were.
            AppLogger.error(ImAdvertCallback.class.getName(), errMsg);
        }

    }
}
