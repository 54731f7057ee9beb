/*
 * Generic single-method callback that receives a typed result on success.
 */
package com.ixbebex.ZHChat.common;

public interface OnCommonListener<T> {
	public void onSucceed(T data);
}
