/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixbebex.ZHChat.common;

public class TitleBarProvider {
}
