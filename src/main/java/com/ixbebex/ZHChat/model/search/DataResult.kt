/*
 * Groups users into four nullable lists: first and second friends and strangers, all Serializable.
 */
package com.ixbebex.ZHChat.model.search

import com.ixbebex.ZHChat.model.User

import java.io.Serializable

data class DataResult(var firstFriend: List<User>?, var firstStranger: List<User>?,
                      var secondFriend: List<User>?, var secondStranger: List<User>?) : Serializable
