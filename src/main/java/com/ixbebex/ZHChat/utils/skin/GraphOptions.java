/*
 * Holds a chart's colour settings as map entries keyed by string constants, each value an Android
 * colour resource id. Setters store an id under a key and return this so calls chain. Getters read
 * a key back through the inherited getColorResource, which turns the id into an actual colour and
 * takes a skin variant from the factory's skin engine when one is present. The title, axis, grid,
 * touch-box and outer-ring keys come from Options, and the rest are declared here. A context and
 * factory must be bound, through the two-argument constructor or setFactory, before any getter
 * runs.
 */
package com.ixbebex.ZHChat.utils.skin;

import android.content.Context;

/**
 * 图表颜色配置
 */
public class GraphOptions extends Options{
    /**
     * These keys add to the ones Options declares; their string values only serve as map keys, so
     * each must stay distinct from every other key in the map.
     */
    public static final String KEY_GRAPH_CLEAR_COLOR = "key_graph_clear_color";
    public static final String KEY_START_COLOR_COLOR = "key_start_color_color";
    public static final String KEY_END_COLOR_COLOR = "key_end_color_color";
    public static final String KEY_TOUCH_LINE_START_COLOR = "key_touch_line_start_color";
    public static final String KEY_TOUCH_LINE_END_COLOR = "key_touch_line_end_color";
    public static final String KEY_TOUCH_KEY_COLOR = "key_touch_key_color";
    public static final String KEY_TOUCH_RECT_PAINT_COLOR = "key_touch_rect_paint_color";
    public static final String KEY_TOUCH_VALUE_COLOR = "key_touch_value_color";
    public static final String KEY_BAR_Y_TEXT_COLOR = "key_bar_y_text_color";


    /**
     * Each getter returns a resolved colour value, not the stored resource id, or
     * EMPTY_RESOURCE_CODE when its key was never set, so callers compare against that sentinel
     * before painting with the result.
     */
    public int getTitleTextColorResource(){
        return getColorResource(KEY_TITLE_PAINTCOLOR);
    }
    public int getXAxisTextColorResource(){
        return getColorResource(KEY_TEXT_PAINTXCOLOR);
    }
    public int getYAxisTextColorResource(){
        return getColorResource(KEY_TEXT_PAINTYCOLOR);
    }
    public int getGridColorResource(){
        return getColorResource(KEY_GRID_PAINTCOLOR);
    }
    public int getHorizontalGridColorResourceId(){
        return getColorResource(KEY_HORIZONTAL_GRID_PAINT_COLOR);
    }
    public int getBgColorResource(){
        return getColorResource(KEY_BG_PAINTCOLORE);
    }
    public int getGraphClearColorResourceId(){
        return getColorResource(KEY_GRAPH_CLEAR_COLOR);
    }
    public int getStartColorResourceId(){
        return getColorResource(KEY_START_COLOR_COLOR);
    }
    public int getEndColorResourceId(){
        return getColorResource(KEY_END_COLOR_COLOR);
    }
    public int getTouchLineStartColorResourceId(){
        return getColorResource(KEY_TOUCH_LINE_START_COLOR);
    }
    public int getTouchLineEndColorResourceId(){
        return getColorResource(KEY_TOUCH_LINE_END_COLOR);
    }
    public int getTouchKeyColorResourceId(){
        return getColorResource(KEY_TOUCH_KEY_COLOR);
    }
    public int getTouchRectColorResourceId(){
        return getColorResource(KEY_TOUCH_RECT_PAINT_COLOR);
    }
    /**
     * Reads KEY_TOUCH_RECTPAINTCOLOR from Options, which is a different entry from
     * KEY_TOUCH_RECT_PAINT_COLOR read by getTouchRectColorResourceId above.
     */
    public int getTouchRectBgColorResource(){
        return getColorResource(KEY_TOUCH_RECTPAINTCOLOR);
    }
    public int getTouchTextColorResource(){
        return getColorResource(KEY_TOUCHTEXT_PAINTCOLOR);
    }
    public int getTouchValueColorResourceId(){
        return getColorResource(KEY_TOUCH_VALUE_COLOR);
    }
    public int getBarYTextColorResource(){
        return getColorResource(KEY_BAR_Y_TEXT_COLOR);
    }
    /**
     * The outer background and border keys are declared in Options and filled by
     * setOutBgColorResourceId and setOutBorderColorResourceId.
     */
    public int getOutBgColorResource(){
        return getColorResource(KEY_OUTER_BGCOLOR);
    }
    public int getOutBorderColorResource(){
        return getColorResource(KEY_OUTER_BORDERCOLOR);
    }

    /**
     * Chains to the empty constructor, then binds the context weakly together with the factory so
     * the getters can resolve colours straight away.
     */
    public GraphOptions(Context context, SkinLayoutFactory skinFactory){
        this();
        setFactory(context, skinFactory);
    }

    /**
     * Leaves context and factory unset, so any getter called before setFactory throws
     * NullPointerException from getColorResource.
     */
    public GraphOptions(){

    }
    /**
     * 设置 title的颜色
     */
    public GraphOptions setTitleTextColorResourceId(int resourceCodeId){
        // Only the raw resource id is stored and nothing is resolved until a getter runs, so a
        // later change in the skin engine's state changes the colour the getter returns without
        // calling the setter again.
        put(KEY_TITLE_PAINTCOLOR,resourceCodeId);
        // Returning this allows chains such as new GraphOptions(ctx,
        // factory).setTitleTextColorResourceId(a).setGridColorResourceId(b).
        return this;
    }

    /**
     * 设置X轴字体颜色
     */
    public GraphOptions setXAxisTextColorResourceId(int resourceCodeId){
        put(KEY_TEXT_PAINTXCOLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置y轴字体颜色
     */
    public GraphOptions setYAxisTextColorResourceId(int resourceCodeId){
        put(KEY_TEXT_PAINTYCOLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置表格网线颜色
     */
    public GraphOptions setGridColorResourceId(int resourceCodeId){
        // Setting the same key twice keeps only the last id, because put replaces the earlier map
        // value.
        put(KEY_GRID_PAINTCOLOR,resourceCodeId);
        return this;
    }

    public GraphOptions setHorizontalGridColorResourceId(int resourceCodeId){
        put(KEY_HORIZONTAL_GRID_PAINT_COLOR,resourceCodeId);
        return this;
    }
    /**
     * 设置表格背景颜色
     */
    public GraphOptions setBgColorResourceId(int resourceCodeId){
        put(KEY_BG_PAINTCOLORE,resourceCodeId);
        return this;
    }

    /**
     * 设置曲线图 线的颜色
     */
    public GraphOptions setGrapClearColorResourceId(int resourceCodeId){
        // Writes KEY_GRAPH_CLEAR_COLOR, the entry getGraphClearColorResourceId reads back.
        put(KEY_GRAPH_CLEAR_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置柱状图 上柱面渐变的开始颜色
     */
    public GraphOptions setStartColorResourceId(int resourceCodeId){
        // The start and end ids are stored under separate keys and resolved one at a time by their
        // getters, so one gradient end can fall back to the app colour while the other gets a skin
        // variant.
        put(KEY_START_COLOR_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置柱状图 上柱面渐变的结束颜色
     */
    public GraphOptions setEndColorResourceId(int resourceCodeId){
        put(KEY_END_COLOR_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置按住线的渐变开始颜色
     */
    public GraphOptions setTouchLineStartColorResourceId(int resourceCodeId){
        put(KEY_TOUCH_LINE_START_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置按住线的渐变结束颜色
     */
    public GraphOptions setTouchLineEndColorResourceId(int resourceCodeId){
        put(KEY_TOUCH_LINE_END_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置按住时key的颜色
     */
    public GraphOptions setTouchKeyColorResourceId(int resourceCodeId){
        put(KEY_TOUCH_KEY_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置按住框框的边框颜色
     */
    public GraphOptions setTouchRectColorResourceId(int resourceCodeId){
        put(KEY_TOUCH_RECT_PAINT_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置按住框框的背景颜色
     */
    public GraphOptions setTouchRectBgColorResourceId(int resourceCodeId){
        // Writes KEY_TOUCH_RECTPAINTCOLOR, not KEY_TOUCH_RECT_PAINT_COLOR used by the border
        // setter above; the two keys differ only by an underscore, so passing the wrong constant
        // silently fills the other entry.
        put(KEY_TOUCH_RECTPAINTCOLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置按住框框中字体的颜色
     */
    public GraphOptions setTouchTextColorResourceId(int resourceCodeId){
        put(KEY_TOUCHTEXT_PAINTCOLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置详细信息中value的字体颜色
     */
    public GraphOptions setTouchValueColorResourceId(int resourceCodeId){
        put(KEY_TOUCH_VALUE_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置柱状图Y轴字体颜色
     */
    public GraphOptions setBarYTextColorResourceId(int resourceCodeId){
        // Kept apart from KEY_TEXT_PAINTYCOLOR, so this Y-axis text colour can differ from the one
        // set by setYAxisTextColorResourceId.
        put(KEY_BAR_Y_TEXT_COLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置外环背景颜色
     */
    public GraphOptions setOutBgColorResourceId(int resourceCodeId){
        put(KEY_OUTER_BGCOLOR,resourceCodeId);
        return this;
    }

    /**
     * 设置外环边框颜色
     */
    public GraphOptions setOutBorderColorResourceId(int resourceCodeId){
        put(KEY_OUTER_BORDERCOLOR,resourceCodeId);
        return this;
    }
}
