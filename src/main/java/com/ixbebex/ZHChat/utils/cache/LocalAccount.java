/*
 * Serializable, cloneable holder for the state of one logged-in account: identity, credentials and
 * tokens, login flags and time, account type and source, three string lists, icon and permission
 * flags. Apart from getters and setters, its only logic is toString and a shallow clone. identify,
 * password, randomKey and accountName start as empty strings. token, appId, appToken, user_id,
 * iconUrl and the lists start as null, so callers must null-check those.
 */
package com.ixbebex.ZHChat.utils.cache;

import java.io.Serializable;
import java.util.List;

//在线账号
public class LocalAccount implements Serializable, Cloneable {
    /**
     * A fixed serialization version keeps stored or passed instances readable after compatible
     * field changes; an incompatible change needs a new value.
     */
    private static final long serialVersionUID = 1L;
    private String identify = "";
    private String password = "";
    private String randomKey = "";

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    private String accountName = "";
    private String token;

    /**
     * loginTime starts at 0, hasLogin at false and isFirstTimeLogin at true, so a new instance
     * reads as never logged in and due for first-login setup until the setters change these.
     */
    private long loginTime = 0;
    private boolean hasLogin = false;

    //首次登录初始化数据标识
    private boolean isFirstTimeLogin = true;

    private int accountType;
    private String appId;
    private String appToken;
    private String user_id;
    private int status;
    private List<String> connector;
    private List<String> fileserver;
    private List<String> lvs;
    private String iconUrl;

    private boolean checkNameOrganization;

    //区分登录人员来源
    private int userSource;
    private boolean changePwdHint;

    public LocalAccount() {
    }


    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getPassword() {
        return "".equals(password) ? "" : password;
    }

    public void setPassword(String password) {
        this.password = "".equals(password) ? "" : password;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public boolean isFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        isFirstTimeLogin = firstTimeLogin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getConnector() {
        return connector;
    }

    public void setConnector(List<String> connector) {
        this.connector = connector;
    }

    public List<String> getFileserver() {
        return fileserver;
    }

    public void setFileserver(List<String> fileserver) {
        this.fileserver = fileserver;
    }

    public List<String> getLvs() {
        return lvs;
    }

    public void setLvs(List<String> lvs) {
        this.lvs = lvs;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isCheckNameOrganization() {
        return checkNameOrganization;
    }

    public void setCheckNameOrganization(boolean checkNameOrganization) {
        this.checkNameOrganization = checkNameOrganization;
    }

    public int getUserSource() {
        return userSource;
    }

    public void setUserSource(int userSource) {
        this.userSource = userSource;
    }

    public boolean isChatPermission() {
        return chatPermission;
    }

    public void setChatPermission(boolean chatPermission) {
        this.chatPermission = chatPermission;
    }

    /**
     * Declared after its accessors but otherwise an ordinary field; it defaults to false and is
     * not included in toString.
     */
    private boolean chatPermission;

    public boolean isChangePwdHint() {
        return changePwdHint;
    }

    public void setChangePwdHint(boolean changePwdHint) {
        this.changePwdHint = changePwdHint;
    }

    @Override
    public String toString() {
        // Lists the fields one by one, so a new field shows up here only if it is added by hand.
        return "LocalAccount{" +
                "accountName='" + accountName + '\'' +
                ", identify='" + identify + '\'' +
                ", password='" + password + '\'' +
                ", randomKey='" + randomKey + '\'' +
                ", loginTime=" + loginTime +
                ", hasLogin=" + hasLogin +
                ", isFirstTimeLogin=" + isFirstTimeLogin +
                ", accountType=" + accountType +
                ", token='" + token + '\'' +
                ", appId='" + appId + '\'' +
                ", appToken='" + appToken + '\'' +
                ", user_id='" + user_id + '\'' +
                ", status=" + status +
                ", connector=" + connector +
                ", fileserver=" + fileserver +
                ", lvs=" + lvs +
                ", iconUrl='" + iconUrl + '\'' +
                ", checkNameOrganization=" + checkNameOrganization +
                ", userSource=" + userSource +
                ", changePwdHint=" + changePwdHint +
                '}';
    }

    /**
     * Shallow copy via Object.clone: the clone shares the connector, fileserver and lvs lists with
     * the original, so changing a list through one instance changes it for both.
     */
    @Override
    public LocalAccount clone() {
        LocalAccount localAccount = null;
        try {
            // Cannot throw here because the class implements Cloneable, so in practice the method
            // does not return null.
            localAccount = (LocalAccount) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return localAccount;
    }
}
