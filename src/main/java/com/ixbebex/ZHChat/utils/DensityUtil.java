package com.ixbebex.ZHChat.utils;

/**
 * The application-wide unit conversions under another name their callers import; they are
 * DensityUtil2's.
 */
public class DensityUtil extends DensityUtil2 {
}
