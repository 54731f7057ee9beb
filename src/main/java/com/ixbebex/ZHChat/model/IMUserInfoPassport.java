package com.ixbebex.ZHChat.model;

public class IMUserInfoPassport extends BaseResponse3 {
}
