/*
 * Pairs a JSONObject with an isEnd flag in two public, mutable fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import org.json.JSONObject;

public class RealTimeJsonObject {
    public boolean isEnd;
    public JSONObject jsonObject;
}
