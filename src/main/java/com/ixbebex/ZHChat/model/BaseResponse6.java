package com.ixbebex.ZHChat.model;

public class BaseResponse6 extends BaseResponse3 {
}
