/*
 * Contract supplying a step count and a step goal for display.
 */
package com.ixbebex.ZHChat.widget.sport;

public interface SportData {

    /**
     * 获取步数
     */
    int getSteps();

    /**
     * 获取目标
     */
    int getGoal();
}
