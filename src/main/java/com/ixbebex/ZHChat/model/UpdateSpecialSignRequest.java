/*
 * A request object of five strings, node, token, userFrom, useragent and userlogin, built either
 * from the values directly or from a string map.
 */
package com.ixbebex.ZHChat.model;

import java.util.Map;

public class UpdateSpecialSignRequest {

    /**
     * node : 0
     * userFrom : 106
     * useragent : Android,OPPO R9tm,6.0.1,V1.0.0,android.os.Build@5ed510ff,null
     */

    private String node;
    private String token;
    private String userFrom;
    private String useragent;
    private String userlogin;

    /**
     * Only these two constructors are declared, so there is no no-argument constructor and every
     * instance must be built through one of them.
     */
    public UpdateSpecialSignRequest(String node, String token, String userFrom, String useragent, String userlogin) {
        this.node = node;
        this.token = token;
        this.userFrom = userFrom;
        this.useragent = useragent;
        this.userlogin = userlogin;
    }

    public String getNode() {
        return node;
    }

    public String getToken() {
        return token;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public String getUseragent() {
        return useragent;
    }

    public String getUserlogin() {
        return userlogin;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public void setUserlogin(String userlogin) {
        this.userlogin = userlogin;
    }

    /**
     * Reads each value by its exact key; a key missing from the map leaves that field null, and a
     * null map throws NullPointerException.
     */
    public UpdateSpecialSignRequest(Map<String, String> params) {
        this.node = params.get("node");
        this.token = params.get("token");
        this.userFrom = params.get("userFrom");
        this.useragent = params.get("useragent");
        this.userlogin = params.get("userlogin");

    }
}
