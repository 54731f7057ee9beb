/*
 * Holds one bond's id, status and two display strings, all non-null.
 */
package com.ixbebex.ZHChat.model.tierbond

class SearchBondBean(var bondId: String, var bondStatus: String, var showBondOne:String,var showBondTwo:String)
