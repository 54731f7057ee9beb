package com.ixbebex.ZHChat.model;

public class BaseResponse4 extends BaseResponse3 {
}
