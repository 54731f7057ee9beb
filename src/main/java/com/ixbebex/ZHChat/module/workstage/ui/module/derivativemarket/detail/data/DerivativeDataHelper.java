/*
 * Keeps one process-wide list of history points for the data set named by an int code and a string
 * key, and posts an EventBus MessageEvent with that code and key whenever points are added. Call
 * init first: it stores the context weakly, records code and key, drops the old list and clears
 * the two trend tables; insertOrUpdate then appends batches.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.data;

import android.content.Context;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DerivativeDataHelper {
    private WeakReference<Context> contextRef;
    private int dataCode;
    private List<HistoryBean> historyList;
    private String dataKey;

    private static class SingletonHolder {
        /**
         * The holder class builds the single instance the first time getInstance runs, relying on
         * class initialization.
         */
        private static final DerivativeDataHelper instance = new DerivativeDataHelper();
    }

    public static DerivativeDataHelper getInstance() {
        return DerivativeDataHelper.SingletonHolder.instance;
    }

    public void reset(){
        dataCode = 0;
        dataKey = null;
        if(historyList!=null){
            // Clearing in place also empties any list a caller already got from getHistoryList.
            historyList.clear();
        }
    }

    public List<HistoryBean> getHistoryList() {
        LogUtils.log("DerivativeDataHelper","data key:%s  code%d",dataKey,dataCode);
        // The empty fallback is not stored, so items added to it are lost.
        return historyList!=null?historyList:new ArrayList<>();
    }

    /**
     * 初始化
     */
    public void init(Context context,int code, String key){
        contextRef = new WeakReference<>(context);
        dataCode = code;
        dataKey = key;
        historyList = null;
        try {
            // A failure on either table is only printed; if the first throws, the second is not
            // cleared.
            DatabaseManager.getInstance(context).clearTable("bid_trend");
            DatabaseManager.getInstance(context).clearTable("history_trend");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyDataChange(){
        LogUtils.log("DerivativeDataHelper","onDataChange key:%s  code%d",dataKey,dataCode);
        EventBus.getDefault().post(new MessageEvent(dataCode, dataKey));
    }

    public  void insertOrUpdate(List<HistoryBean> list){
        // init must run before this, since contextRef is only set there; once the context is
        // collected, incoming batches are dropped.
        if(contextRef.get()==null){
            return;
        }
        LogUtils.log("DerivativeDataHelper","insertOrUpdate key:%s  code%d",dataKey,dataCode);
        if(historyList==null){
            historyList = new ArrayList<>();
        }
        // Appends without checking for duplicates, then notifies even for an empty batch.
        historyList.addAll(list);
        notifyDataChange();
    }
}
