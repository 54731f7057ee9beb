package com.ixbebex.ZHChat.graph.base;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;

/**
 * The one controller of the history trend charts: it holds their Dataset and tells the
 * registered charts to redraw it on refresh.
 */
public class GraphController extends AbstractObservable<Dataset> {

    private static GraphController instance;

    private Dataset data;

    public static synchronized GraphController getInstance() {
        if (instance == null) {
            instance = new GraphController();
        }
        return instance;
    }

    public Dataset getData() {
        return data;
    }

    public GraphController setData(Dataset data) {
        this.data = data;
        return this;
    }

    /** Hands the data to every registered chart; the type is its item count. */
    public void refresh() {
        if (data == null) return;
        notify(data, data.getLabels().size());
    }
}
