package com.ixbebex.ZHChat.model;

public class ComStarUnReadResponse extends BaseResponse3 {
}
