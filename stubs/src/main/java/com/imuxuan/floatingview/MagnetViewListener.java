package com.imuxuan.floatingview;

/**
 * Stand-in (see {@link FloatingView}): told when the floating button is tapped.
 */
public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
