/*
 * Public-field message carrying LabeledPoints or a raw JSONArray with an int start index, plus int
 * full_push and clear, which default to zero.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import com.ixbebex.ZHChat.graph.base.LabeledPoints;

import java.util.List;

import org.json.JSONArray;

public class RealTimeMixMsg {
    public static final int LTST_PRC_HSTRY = 1;
    public int full_push, clear;
    public List<LabeledPoints> points;
    public JSONArray jsonArray;
    public int jsonArrayFrom;
}
