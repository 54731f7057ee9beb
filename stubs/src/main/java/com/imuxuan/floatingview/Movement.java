// Stand-in for FloatingView (imuxuan): the screen edge the floating view sticks to after a drag.
package com.imuxuan.floatingview;

public enum Movement {
    LEFT
}
