/*
 * Contract for items that supply Chinese text for pinyin conversion.
 */
package com.ixbebex.ZHChat.module.communicate.cn;

import java.io.Serializable;

public interface CN extends Serializable {

    String chinese();
}
