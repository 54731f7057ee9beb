package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * 屏幕适配工具类，用于将dp、sp等单位转换为像素单位。使用单例模式保存屏幕宽高。
 * 提供了多种dp到px的转换方法，以及按屏幕高度比例缩放尺寸的功能。
 */
public class ScreenAdapter {
    /**
     * Both are 0 until getInstance first runs. They are set once and are not refreshed on rotation
     * or window changes.
     */
    public static int screenHeight;        // 屏幕高度
    public static int screenWidth;         // 屏幕宽度
    private static ScreenAdapter instance;  // 单例实例
    private Context context;               // 上下文对象

    /**
     * 私有构造方法，初始化屏幕宽度和高度
     *
     * @param context 应用上下文
     */
    private ScreenAdapter(Context context) {
        this.context = context;
        // 获取WindowManager服务以获取显示度量信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // 设置并获取默认显示度量
        wm.getDefaultDisplay().getMetrics(dm);
        // 初始化屏幕宽高
        screenWidth = dm.widthPixels;
        // scaleByScreenHeight treats 640 as the base height, e.g. 32 on a 1920px-high screen gives
        // 32 / 640 × 1920 = 96.
        screenHeight = dm.heightPixels;
    }

    /** dpToPxWithContext under the name its other callers use. */
    public static int dp2px(Context context, float dpValue) {
        return dpToPxWithContext(context, dpValue);
    }

    /**
     * 将dp值转换为px值
     *
     * @param context 上下文对象
     * @param dpValue 需要转换的dp值
     * @return 转换后的px值
     */
    public static int dpToPxWithContext(Context context, float dpValue) {
        // This rounds, while dpToPxWithResources truncates, e.g. 10dp at density 2.75 gives 28
        // here and 27 there.
        float scale = context.getResources().getDisplayMetrics().density;
        // 根据密度比例计算px值，并加上0.5以实现四舍五入至最接近的整数
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将dp值转换为px值
     *
     * @param dpValue    需要转换的dp值
     * @param resources  资源对象，包含显示度量信息
     * @return 转换后的px值
     */
    public static int dpToPxWithResources(float dpValue, Resources resources) {
        // 使用TypedValue应用复杂单位（dp）到原始像素
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.getDisplayMetrics());
    }

    /**
     * 获取ScreenAdapter的单例实例
     *
     * @param context 应用上下文
     * @return ScreenAdapter的唯一实例
     */
    public static ScreenAdapter getInstance(Context context) {
        // Only the first context matters. The application context is stored so the singleton holds
        // no Activity.
        if (instance == null) {
            // 创建新的ScreenAdapter实例并初始化
            instance = new ScreenAdapter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 将px值转换为dp值
     *
     * @param context 上下文对象
     * @param pxValue 需要转换的px值
     * @return 转换后的dp值
     */
    public static int pxToDpWithContext(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 根据密度比例计算dp值，并加上0.5以实现四舍五入至最接近的整数
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将sp值转换为px值
     *
     * @param context 上下文对象
     * @param spValue 需要转换的sp值
     * @return 转换后的px值
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp results change with it while
        // dp results do not.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // 根据缩放后的密度比例计算px值，并加上0.5以实现四舍五入至最接近的整数
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * 将dp值转换为px值
     *
     * @param dpValue 需要转换的dp值
     * @return 转换后的px值
     */
    public int dpToPx(float dpValue) {
        // The density comes from the application context stored at construction.
        float scale = context.getResources().getDisplayMetrics().density;
        // 根据密度比例计算px值，并加上0.5以实现四舍五入至最接近的整数
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据屏幕高度按比例缩放值
     *
     * @param value 原始值
     * @return 按屏幕高度按比例缩放后的值
     */
    public int scaleByScreenHeight(int value) {
        // 以640为基准，根据当前屏幕的高度按比例缩放输入值
        return (int) (value / 640f * getScreenHeight());
    }

    /**
     * 获取当前屏幕高度
     *
     * @return 当前屏幕高度
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 获取当前屏幕宽度
     *
     * @return 当前屏幕宽度
     */
    public int getScreenWidth() {
        return screenWidth;
    }
}
