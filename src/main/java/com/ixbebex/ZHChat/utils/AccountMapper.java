/*
 * Turns server login data into the app's local models: convertAvatarResponse copies the two avatar
 * URLs, convertLoginInfo builds a UserInfo from one login entry, and createLocalAccount or
 * createLocalAccountFull build the stored LocalAccount. A typical path passes a login entry to
 * convertLoginInfo, then passes both the result and the entry to createLocalAccount, which takes
 * each field from the UserInfo first and from the entry second. No state is kept between calls;
 * every method is static and returns a new object.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UpLoadUserAvatarBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.rlmodel.GetUploadAvatarResponse;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;

import java.util.List;

/**
 * 数据转换：接口返回数据 => 本地bean
 */

public class AccountMapper {


    public static UpLoadUserAvatarBean convertAvatarResponse(GetUploadAvatarResponse rsp) {
        // A null response maps to null rather than to an empty bean, so callers must check the
        // result.
        if (rsp == null) {
            return null;
        }
        UpLoadUserAvatarBean bean = new UpLoadUserAvatarBean();
        bean.setImgurl(rsp.getImgurl());
        bean.setThumbnailurl(rsp.getThumbnailurl());
        return bean;
    }

    /**
     * jsonObject must be non-null; usertype is stored as given and also chooses the source field
     * for the organization name and the role.
     */
    public static UserInfo convertLoginInfo(MultiLoginResponse.InnerMultiLoginInfo jsonObject, int usertype) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(jsonObject.getUid());
        userInfo.setAuthtag(jsonObject.getAuthtag());
        // Broadcast authority "1" adds tag 8 to the comma-separated auth tags: an empty tag
        // becomes "8", and "2" becomes "2,8".
        if ("1".equals(jsonObject.getBroadcastAuthority())) {
            if (TextUtils.isEmpty(userInfo.getAuthtag())) {
                userInfo.setAuthtag("8");
            } else {
                userInfo.setAuthtag(userInfo.getAuthtag() + ",8");
            }
        }
        userInfo.setAvatar(jsonObject.getPhotourl());
        userInfo.setNickName(jsonObject.getUsername());
        userInfo.setUniversalInfo("");
        userInfo.setSign(jsonObject.getSignature());
        userInfo.setOwner(jsonObject.getAccount());
        // A null or empty timestamp gives 0; any other text must be a whole number, since
        // Long.parseLong throws NumberFormatException otherwise.
        long timestamp = TextUtils.isEmpty(jsonObject.getTimestamp()) ? 0L : Long.parseLong(jsonObject.getTimestamp());
        userInfo.setLastOperationTime(timestamp);
        userInfo.setPhone(jsonObject.getPhonenum());
        userInfo.setFixedPhone(jsonObject.getTel());
        userInfo.setEmail(jsonObject.getUserEmail());
        // The login name prefers the OA account and falls back to the plain account, while the
        // identifier always keeps the plain account.
        userInfo.setLoginname(TextUtils.isEmpty(jsonObject.getOaAccount()) ? jsonObject.getAccount() : jsonObject.getOaAccount());
        userInfo.setIdentifier(jsonObject.getAccount());
        userInfo.setUserType(usertype);
        userInfo.setAddress(jsonObject.getHomeAddr());
        AppLogger.error("usertype==jsonObject.getIntValue(\"usertype\")==" + userInfo);
        userInfo.setSex(jsonObject.getSex());
        userInfo.setAsePWd(jsonObject.getClientPwd());
        userInfo.setAnnualInspectUrl(jsonObject.getAnnualInspectUrl());
        userInfo.setAnnualInspectAuth(jsonObject.getAnnualInspectAuth());
        userInfo.setTimestamp(jsonObject.getTimestamp());
        userInfo.setAnnualInspectOutTime(jsonObject.getAnnualInspectOutTime());
        userInfo.setAppid(jsonObject.getAppid());
        userInfo.setApptoken(jsonObject.getApptoken());
        OrganizationBean organizationBean = new OrganizationBean();
        organizationBean.setOrganizationID(jsonObject.getDeptfourcode());
        // User type 3 takes the organization name from the short institution name field; every
        // other type uses the department name.
        if (usertype == 3) {
            organizationBean.setName(jsonObject.getInstnCnShrtNm());
        } else {
            organizationBean.setName(jsonObject.getDepart_name());
        }

        userInfo.setOrganizationBean(organizationBean);
        userInfo.setOrganizationId(organizationBean.getOrganizationID());
        List<String> connector = jsonObject.getConnector();
        userInfo.setConnector(connector);
        jsonObject.getFileserver();
        List<String> fileserver = jsonObject.getFileserver();
        userInfo.setFileserver(fileserver);
        List<String> lvs = jsonObject.getLvs();
        userInfo.setLvs(lvs);
        // This is the same type 3 switch as above: the role comes from the user level instead of
        // the role field.
        if (usertype == 3) {
            userInfo.setRole(jsonObject.getUserlevel());
        } else {
            userInfo.setRole(jsonObject.getRole());
        }

        userInfo.setVerifiedMessage(jsonObject.getVerifiedMessage());
        userInfo.setFxReviewed(jsonObject.getFxReviewed());
        userInfo.setRmbReviewed(jsonObject.getRmbReviewed());
        AppLogger.error("login_url", "con-->" + (connector != null ? connector.toString() : "") + "\n" + " lvs-->" + (lvs != null ? lvs.toString() : "") + "\n" + "fsvs-->" + (fileserver != null ? fileserver.toString() : ""));
        return userInfo;
    }


    public static LocalAccount createLocalAccount(Context context, int loginStatus, UserInfo userInfo, MultiLoginResponse.InnerMultiLoginInfo multiInfo) {
        // Passing empty strings makes createLocalAccountFull derive the account name itself, and
        // leaves the password and random key empty.
        return createLocalAccountFull(
                context,
                loginStatus,
                "",    // accountName 由userInfo或multiInfo内部提取
                "",    // password  空
                "",    // randomKey 空
                userInfo,
                multiInfo
        );
    }

    public static LocalAccount createLocalAccountFull(
            Context context,
            int loginStatus,
            String accountName,
            String password,
            String randomKey,
            UserInfo userInfo,
            MultiLoginResponse.InnerMultiLoginInfo multiInfo
    ) {

        final LocalAccount account = new LocalAccount();
        // Account type comes from userInfo when present, otherwise from multiInfo, so multiInfo
        // must be non-null whenever userInfo is null or this line throws.
        account.setAccountType(userInfo != null ? userInfo.getUserType() : multiInfo.getUsertype());

        // 账号名：优先用 userInfo，其次 multiInfo
        if (TextUtils.isEmpty(accountName)) {
            // A caller-supplied name wins; otherwise the order is userInfo login name, then OA
            // account, then plain account, then empty. Example: an empty userInfo login name and
            // OA account "abc" gives "abc".
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getLoginname())) {
                accountName = userInfo.getLoginname();
            } else if (multiInfo != null) {
                if (!TextUtils.isEmpty(multiInfo.getOaAccount())) {
                    accountName = multiInfo.getOaAccount();
                } else if (!TextUtils.isEmpty(multiInfo.getAccount())) {
                    accountName = multiInfo.getAccount();
                } else {
                    accountName = "";
                }
            } else {
                accountName = "";
            }
        }
        account.setAccountName(accountName);

        // 密码
        account.setPassword(password);

        // randomKey
        account.setRandomKey(randomKey);

        // identify
        if (multiInfo != null && multiInfo.getUsertype() == 3) {
            account.setIdentify(multiInfo.getOaAccount());
        } else {
            account.setIdentify(multiInfo != null ? multiInfo.getAccount() : "");
        }

        // loginTime
        account.setLoginTime(System.currentTimeMillis());

        // token / appId / appToken
        account.setToken(multiInfo != null ? multiInfo.getToken() : "");
        account.setAppId(multiInfo != null ? multiInfo.getAppid() : "");
        account.setAppToken(multiInfo != null ? multiInfo.getApptoken() : "");

        // user_id
        account.setUser_id(userInfo != null ? userInfo.getUserId() :
                (multiInfo != null ? multiInfo.getUid() : ""));

        // iconUrl
        String iconUrl = "";
        // The icon URL follows the same priority as the user ID: the userInfo avatar first, then
        // the entry's photo URL, else empty.
        if (userInfo != null) {
            iconUrl = userInfo.getAvatar();
        } else if (multiInfo != null) {
            iconUrl = multiInfo.getPhotourl();
        }
        account.setIconUrl(iconUrl);

        // Status is the loginStatus argument unchanged, and chat permission is set to true
        // whatever the inputs.
        account.setStatus(loginStatus);
        account.setCheckNameOrganization(multiInfo != null && multiInfo.isCheckNameOrganization());
        account.setChatPermission(true);

        return account;
    }


}
