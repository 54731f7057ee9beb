/*
 * Wraps one optional value of any type in a holder.
 */
package com.ixbebex.ZHChat.module.home

class ObjectHolder(type: Int = 0, val value: Any? = null)
