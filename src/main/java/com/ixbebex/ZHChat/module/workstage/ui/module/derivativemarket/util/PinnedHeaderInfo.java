/*
 * Exposes the pinned adapter position and header-related bounds from the last pinned-header draw.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import android.graphics.Rect;

public interface PinnedHeaderInfo {
    int getPinnedPosition();

    Rect getFirstCellBounds();

    Rect getHeaderBounds();

    Rect getOffsetBounds();
}
