/*
 * Serializable holder of one account's department name, user name and numeric role.
 */
package com.ixbebex.ZHChat.model.groupnotifation

import java.io.Serializable

class AccountInfoModel(
    var orgName:String,
    var userName:String,
    var roleType:Int
    ):Serializable {
}
