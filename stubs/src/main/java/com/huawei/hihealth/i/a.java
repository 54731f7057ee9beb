// Stand-in for Huawei HiHealth Kit (obfuscated com.huawei.hihealth.i.a): the query result callback.
package com.huawei.hihealth.i;

public interface a {
    /** onResult: resultCode 0 with the data on success. */
    void a(int resultCode, Object data);
}
