package com.ixbebex.ZHChat.model

import java.io.Serializable
import java.util.ArrayList

//IM登陆返回
data class AccountsResult(
    var accounts: ArrayList<ErrorAccount>?
): Serializable
