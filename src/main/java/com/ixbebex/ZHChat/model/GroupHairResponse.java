package com.ixbebex.ZHChat.model;

public class GroupHairResponse extends BaseResponse3 {
}
