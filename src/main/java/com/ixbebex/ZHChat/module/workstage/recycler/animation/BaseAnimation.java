/*
 * Declares the contract for an item animation, which supplies the animators to run on a given item
 * view.
 */
package com.ixbebex.ZHChat.module.workstage.recycler.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
