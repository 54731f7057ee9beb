/*
 * Lazily created singleton cache for DynamicGraph objects. It uses the memory layer of
 * MemoryBackedCache and reaches the database through DataBaseUtil. Reads wrap the stored
 * ResultBean in a new DynamicGraph. saveGraph writes only to the database and leaves the memory
 * layer untouched, so a graph already held in memory is still returned after a save.
 */
package com.ixbebex.ZHChat.utils.cache;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

public class DynamicGraphCache extends MemoryBackedCache<DynamicGraph> {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DynamicGraphCache instance;

    private DynamicGraphCache() {
        initialize(MyApplication.getInstance());
    }

    public static DynamicGraphCache getInstance() {
        if (instance == null) {
            synchronized (DynamicGraphCache.class) {
                if (instance == null) {
                    instance = new DynamicGraphCache();
                }
            }
        }
        return instance;
    }

    @Override
    public DynamicGraph loadFromDb(String identifier) {
        DynamicGraph.ResultBean dynamicGraph = DataBaseUtil.getDynamicGraph(context, identifier);
        DynamicGraph fetchedData = null;
        if (dynamicGraph != null) {
            fetchedData = new DynamicGraph();
            fetchedData.setData(dynamicGraph);
        }
        return fetchedData;
    }

    public boolean saveGraph(DynamicGraph dynamicGraph) {
        if (dynamicGraph == null) return false;
        Logger.debug("deletePackageAndExpression---" + Constant.USER_FROM);
        // Old system graphs for Constant.USER_FROM are removed first, even when the new graph has
        // no system list, so a graph with null data still clears them and returns true.
        DataBaseUtil.deleteSystemGraphs(context, Constant.USER_FROM);
        if (dynamicGraph.getData() != null && dynamicGraph.getData().getSystem() != null) {
            long sortTime = System.currentTimeMillis();
            int i = 0;
            for (DynamicGraph.ResultBean.SystemBean systemBean : dynamicGraph.getData().getSystem()) {
                // Sort times come from one clock reading and run in list order: with sortTime
                // 1000, three entries get "1000", "1001" and "1002".
                systemBean.setSortTime(String.valueOf(sortTime + i++));
                DataBaseUtil.saveSystemGraph(context, systemBean, Constant.USER_FROM);
            }
        }

        if (dynamicGraph.getData() != null && dynamicGraph.getData().getUser() != null) {
            for (DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean systemBean : dynamicGraph.getData().getUser()) {
                // User entries are stamped with the current login and type 2 before they are
                // inserted; unlike the system list, they are not cleared beforehand.
                systemBean.setUserLogin(MyApplication.getInstance().getIdentifier2());
                systemBean.setType(2);
                DataBaseUtil.insertExpression(context, systemBean, MyApplication.getInstance().getIdentifier2());
            }
        }
        return true;
    }
}
