// Stand-in for SmartRefreshLayout 1.0.x: what a header or footer may ask of the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /** Fills the area that the pulled-up footer uncovers with this color (0 for none). */
    RefreshKernel requestDrawBackgoundForFooter(int backgroundColor);
}
