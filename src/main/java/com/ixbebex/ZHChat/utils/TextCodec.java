package com.ixbebex.ZHChat.utils;

/**
 * Base64 of link and invitation parameters, under the name these callers use; it is
 * Base64Utils'.
 */
public class TextCodec extends Base64Utils {
}
