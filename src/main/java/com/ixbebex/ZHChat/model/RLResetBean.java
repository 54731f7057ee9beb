package com.ixbebex.ZHChat.model;

public class RLResetBean extends BaseResponse3 {
}
