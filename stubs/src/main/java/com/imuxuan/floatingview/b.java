// Stand-in for FloatingView's MagnetViewListener (obfuscated b): told of a click on the floating view.
package com.imuxuan.floatingview;

public interface b {
    /** onClick. */
    void a(FloatingMagnetView magnetView);
}
