package com.ixbebex.ZHChat.module.workstage.ui.module.health.service;

import com.ixbebex.ZHChat.module.workstage.ui.module.health.steps.StepListener;

/**
 * What counts the steps: it tells the listener of each new step count of the day.
 */
public interface StepCountHost {
    void setStepListener(StepListener stepListener);
}
