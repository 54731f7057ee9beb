package com.ixbebex.ZHChat.model;

public class BaseResponse7 extends BaseResponse3 {
}
