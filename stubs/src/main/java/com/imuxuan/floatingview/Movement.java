package com.imuxuan.floatingview;

/**
 * Stand-in (see {@link FloatingView}): the screen edge the floating button rests on.
 */
public enum Movement {
    LEFT, RIGHT
}
