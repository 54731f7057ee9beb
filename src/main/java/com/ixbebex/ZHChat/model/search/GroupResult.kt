/*
 * Holds a nullable list of GroupInfoDot entries, which may be absent.
 */
package com.ixbebex.ZHChat.model.search

data class GroupResult(var groupInfoDtos: List<GroupInfoDot>?)
