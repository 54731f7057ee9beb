package com.ixbebex.ZHChat.module.home.expression;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Adds the same space around every item, in pixels, taken from the map under the keys
 * "left_decoration", "top_decoration", "right_decoration" and "bottom_decoration" (missing: 0).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final Map<String, Integer> spaces;

    public SpacingItemDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    private int space(String key) {
        Integer value = spaces == null ? null : spaces.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space("left_decoration"), space("top_decoration"),
                space("right_decoration"), space("bottom_decoration"));
    }
}
