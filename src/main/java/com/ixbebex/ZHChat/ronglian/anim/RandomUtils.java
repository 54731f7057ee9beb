/*
 * Draws floats from one shared static Random, so after setSeed every later draw is repeatable.
 */
package com.ixbebex.ZHChat.ronglian.anim;

import java.util.Random;

public class RandomUtils {

    private static Random random = new Random();

    //设置随机种子
    public static void setSeed(long seed){
        random.setSeed(seed);
    }

    //在区间内随机变化 中心点L 变化量amount
    public static float randomAround(float L, float amount){
        return randomBetween(L - amount, L + amount);
    }

    //在区间内取随机数
    public static float randomBetween(float start, float end){
        // nextFloat lies in [0,1), so randomAround(10, 2) yields a value in [8, 12).
        return start + (end - start) * random.nextFloat();
    }
}
