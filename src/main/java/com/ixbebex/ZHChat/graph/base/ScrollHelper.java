/*
 * Maps a float position to an index or offset, and resets its state.
 */
package com.ixbebex.ZHChat.graph.base;

public interface ScrollHelper {
   
    int toIndex(float f);

    int toOffset(float f, int i);

    void reset();
}
