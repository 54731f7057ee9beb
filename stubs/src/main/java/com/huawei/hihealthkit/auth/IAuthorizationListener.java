// Stand-in for Huawei HiHealth Kit's IAuthorizationListener: the authorisation result callback.
package com.huawei.hihealthkit.auth;

public interface IAuthorizationListener {
    /** resultCode 0 when the user allowed the access. */
    void onResult(int resultCode, Object data);
}
