package com.ixbebex.ZHChat.utils;

/**
 * The text helpers under the name most callers import; every member is LinkTextUtils'.
 */
public class StringUtils extends LinkTextUtils {
}
