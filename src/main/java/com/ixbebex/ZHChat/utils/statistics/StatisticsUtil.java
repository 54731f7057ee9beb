/*
 * Builds request maps from login, token and user-type data and posts them through ApiClient as
 * statistics reports, logging only the outcome. reportAutograph takes the user from its caller,
 * while reportWorkbench reads it from MyApplication and sends nothing when none is stored. Both
 * callbacks log success as well as failure through Logger.error, and neither method returns
 * anything to its caller.
 */
package com.ixbebex.ZHChat.utils.statistics;

import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {
    /**
     * info must be non-null, since its login name and user type are read without a check; the
     * token always comes from the application singleton.
     */
    public static void reportAutograph(String autograph, UserInfo info) {
        Map<String, Object> map = new HashMap<>();
        map.put("autograph", autograph);
        map.put("inletType", "4");
        map.put("userlogin", info.getLoginname());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", info.getUserType());
        // Each report builds its subscriber with a fresh random UUID.
        ApiClient.getInstance().reportAutographStatistics(map, new ApiSubscriber<BaseResponse>(UuidUtils.randomUuid()) {

            @Override
            public void onError(String error) {
                Logger.error("StatisticsUtil", error);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Logger.error("StatisticsUtil", "succeed");

            }
        });
    }


    /**
     * @param workbench         二级工作台id
     * @param advertisementId   广告id
     * @param tableFunction 跳转来源表
     */
    public static void reportWorkbench(String workbench, String advertisementId, String tableFunction) {
        ApiSubscriber subscriber = new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String error) {
                Logger.error("statistics", error);
            }

            @Override
            public void onSuccess(BaseResponse3 baseResponse) {
                Logger.error("statistics", "code-->" + baseResponse.getCode() + " -->" + baseResponse.getMessage());
            }
        };

        UserInfo userInfo = MyApplication.getInstance().getUserInfo();

        // When no user is stored, the method returns before any request is built or sent.
        if (userInfo == null) {
            return;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("userlogin", MyApplication.getInstance().getLoginName());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("entrance", 3);//固定写死3
        body.put("userFrom", userInfo.getUserType());
        // Null or empty ids become "", so the body never carries null for these keys.
        workbench = TextUtils.isEmpty(workbench) ? "" : workbench;//二级工作台id
        advertisementId = TextUtils.isEmpty(advertisementId) ? "" : advertisementId;//广告id

        body.put("workbench", workbench);//二级工作台id
        String function = "";//跳转来源表
        // A null or empty source leaves function as "".
        if (!TextUtils.isEmpty(tableFunction)) {
            function = tableFunction.replace("\n", "");
        }
        // The source and the short device info are joined by "!". For example, a source of "a\nb"
        // sends "ab!" followed by the device info, and a null source sends "!" followed by the
        // device info.
        body.put("tableFunction", function + "!" + DeviceInfoUtil.getDeviceInfoShort());//跳转来源表
        body.put("advertisementId", advertisementId);//广告id
        body.put("imId", userInfo.getUserId());

        ApiClient.getInstance().reportWorkbenchStatistics(body, subscriber);
    }
}
