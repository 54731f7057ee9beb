package com.ixbebex.ZHChat.view.contrarywind.view;

import android.graphics.Color;
import android.view.View;

/**
 * What an {@link OptionsPickerView} looks like and whom it tells: filled in by the picker builders.
 */
public class PickerOptions {

    /** Receives the confirmed positions: (options1, options2, options3, view). */
    public interface SelectCallback {
        void onSelect(int options1, int options2, int options3, View v);
    }

    public SelectCallback callback;
    public int wheelCount = 3;
    public String title = "";
    public String cancelText = "取消";
    public String submitText = "确定";
    public int cancelColor = Color.parseColor("#5B75A0");
    public int submitColor = Color.parseColor("#5B75A0");
    public int textColorOut = Color.parseColor("#9E9E9E");
    public int dividerColor = Color.parseColor("#E5E5E5");
    public int backgroundMaskColor = Color.parseColor("#88000000");
    public float lineSpacing = 1.6f;
    public int textSize = 18;
    public boolean cyclic;
}
