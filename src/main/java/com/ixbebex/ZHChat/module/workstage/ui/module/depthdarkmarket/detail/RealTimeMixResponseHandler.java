/*
 * Turns each market push message into state on a shared RealTimeMixMsg. A clear flag of 1 posts a
 * time-range refresh and a cache reset onto the chart view's thread. Otherwise a full push (1)
 * parses the whole ltst_prc_hstry array and an incremental push (0) parses one latest point. Each
 * record becomes a LabeledPoints that pairs a one-element DataPoint list with a ValuePoint keyed
 * by the same update time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LabeledPoints;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.model.MarketPushMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.RealTimeLineMixedView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionDealRealTimeGraphBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeMixMsg;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RealTimeMixResponseHandler extends WorkStageCallback {
  final RealTimeMixMsg msg;

  final RealTimeFragment fragment;

  RealTimeMixResponseHandler(RealTimeFragment fragment, RealTimeMixMsg msg  ) {
    super();
    this.fragment = fragment;
    this.msg = msg;
  }

  @Override
  public void onResult(MarketPushMessage pushMessage) {
    // Both flags are copied before branching, so msg reflects this push even on the clear branch,
    // which parses nothing.
    msg.clear = pushMessage.getClear();
    msg.full_push = pushMessage.getFullPush();
    List<LabeledPoints> totalList = new ArrayList<>();
    if (pushMessage.getClear() == 1) {
      // Clear request: reset the chart on the UI thread
      fragment.lineMixedView.post(new Runnable() {
        @Override
        public void run() {
          // The view is read again and null-checked inside the runnable because the field can
          // change before the runnable runs. The cache is cleared either way.
          RealTimeLineMixedView lineView = fragment.lineMixedView;
          if (lineView != null) {
            lineView.refreshTimeRange();
          }
          fragment.dataCache.clearData();
        }
      });
    } else {
      if (msg.full_push == 1) {
        // Only a non-empty array is processed. When the array is missing or empty, msg keeps its
        // previous jsonArray and points.
        JSONArray array = pushMessage.getData().optJSONArray("ltst_prc_hstry");
        if (array != null && array.length() > 0) {
          msg.jsonArray = array;
          msg.jsonArrayFrom = 1;
          try {
            // For example, three history objects yield three LabeledPoints in array order. Each
            // one holds a ltst_prc DataPoint and a trd_vol_f ValuePoint for its mkt_data_upd_tm.
            for (int i = 0; i < array.length(); i++) {
              JSONObject jsonObject = array.getJSONObject(i);
              if (jsonObject != null) {
                OptionDealRealTimeGraphBean bean = GsonUtils.fromJson(jsonObject.toString(), OptionDealRealTimeGraphBean.class);
                DataPoint dataPoint = new DataPoint(bean.getLtst_prc(), bean.getMkt_data_upd_tm());
                ValuePoint valuePoint = ValuePoint.parse(String.valueOf(bean.getMkt_data_upd_tm()), bean.getTrd_vol_f());
                List<ChartPoint> chartPoints = new ArrayList<>();
                chartPoints.add(dataPoint);
                LabeledPoints labeledPoints = new LabeledPoints(chartPoints, valuePoint);
                totalList.add(labeledPoints);
              }
            }
            // points is assigned only after the whole loop succeeds. A JSONException partway
            // through leaves the old points in place, although jsonArray has already been
            // replaced.
            msg.points = totalList;
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      } else if (msg.full_push == 0) {
        msg.jsonArrayFrom = 1;
        // The list is assigned before it is filled, so the point added below shows up through msg.
        // If a key is missing, msg.points stays empty.
        msg.points = totalList;
        try {
          String price = pushMessage.getData().getString("ltst_prc");
          String valueStr = pushMessage.getData().getString("trd_vol_f");
          long reportTime = pushMessage.getData().getLong( "mkt_data_upd_tm" );
          DataPoint dataPoint = new DataPoint(price, reportTime);
          ValuePoint valuePoint = ValuePoint.parse(String.valueOf(reportTime), valueStr);
          List<ChartPoint> chartPoints = new ArrayList<>();
          chartPoints.add(dataPoint);
          LabeledPoints labeledPoints = new LabeledPoints(chartPoints, valuePoint);
          totalList.add(labeledPoints);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
