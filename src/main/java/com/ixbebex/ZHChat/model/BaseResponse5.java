/*
 * Subclass of BaseResponse3 that declares no members of its own.
 */
package com.ixbebex.ZHChat.model;

public class BaseResponse5 extends BaseResponse3{
}
