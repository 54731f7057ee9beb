package com.ixbebex.ZHChat.graph.base;

import java.util.List;

/**
 * <br/>Description 坐标轴拥有者
 *
 */
public interface AxisProvider {

    /**
     * <br/>Description 获取坐标轴列表
     */
    List<LabeledSeries> getAxes();

}
