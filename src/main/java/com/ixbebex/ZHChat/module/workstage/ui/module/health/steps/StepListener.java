package com.ixbebex.ZHChat.module.workstage.ui.module.health.steps;

/**
 * Receives step count updates.
 */
public interface StepListener {
    /**
     * CURRENT_STEP changed method.
     *
     * @param step int, current step.
     */
    void onStepChanged(int step);
}
