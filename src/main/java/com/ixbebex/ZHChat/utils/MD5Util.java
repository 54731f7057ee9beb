package com.ixbebex.ZHChat.utils;

/**
 * The MD5 hex digest under the name these callers import; it is Md5Util's.
 */
public class MD5Util extends Md5Util {
}
