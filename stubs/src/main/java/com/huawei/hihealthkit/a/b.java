// Stand-in for Huawei HiHealth Kit (obfuscated com.huawei.hihealthkit.a.b): the authorisation result callback.
package com.huawei.hihealthkit.a;

public interface b {
    /** onResult: resultCode 0 when the user allowed the access. */
    void a(int resultCode, Object data);
}
