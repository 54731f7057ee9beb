/*
 * Bit-mask helpers: combineFlags ORs its arguments, so defaultFlags is 2382, and testFlag(2382,
 * 64) returns true.
 */
package com.ixbebex.ZHChat.module.selectcontact;

/**
 * 选人界面使用的位标志工具
 */
public class SelectFlags {

  public static final int defaultFlags = combineFlags(2, 4, 8, 64, 256, 2048);


  public static boolean testFlag(int value, int flag) {
    return (value & flag) > 0;
  }

  public static int combineFlags(int... flags) {
    int result = 0;
    for (int i : flags) {
      result |= i;
    }
    return result;
  }
}
