/*
 * Public-field message carrying points, two raw JSON arrays, a start index, the ints full_push and
 * clear, and a list of string-keyed entries. Each entry maps int keys to chart points in a
 * SparseArray.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import android.util.SparseArray;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.base.ChartPoint;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RealTimeMsg {
    /**
     * Five distinct int codes, 1 through 5, are defined here; nothing in this class reads them.
     */
    public static final int LTST_PRC_HSTRY = 1;
    public static final int RATE_HSTRY = 2;
    public static final int BRWR_OFRD_RATE_HSTRY = 3;
    public static final int LNDNG_OFRD_RATE_HSTRY = 4;
    public static final int BRWR_AND_LNDNG_OFRD_RATE_HSTRY = 5;
    public JSONArray jsonArray;
    public JSONArray gearJsonArray;
    public int full_push, clear;
    public List<TimeLinePoint> points;
    public int jsonArrayFrom;
    /**
     * Starts as false explicitly, which matches the default a boolean field would get anyway.
     */
    public boolean emergencyRevoke = false;
    public List<Map.Entry<String, SparseArray<? super ChartPoint>>> mergedList;
}
