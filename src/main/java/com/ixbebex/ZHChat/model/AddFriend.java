package com.ixbebex.ZHChat.model;

public class AddFriend {
}
