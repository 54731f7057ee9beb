// Stand-in for SmartRefreshLayout 1.0.x: how a header or footer moves. Translate moves with the
// pull; FixedBehind stays in place behind the content. The ordinals are the srlClassicsSpinnerStyle values.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    FixedBehind
}
