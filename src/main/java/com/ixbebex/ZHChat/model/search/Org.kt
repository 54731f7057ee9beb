/*
 * Serializable organization entry with a required code and an optional name.
 */
package com.ixbebex.ZHChat.model.search

import java.io.Serializable

data class Org(var orgCode: String, var orgName: String?) : Serializable
