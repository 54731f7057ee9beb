/*
 * Serializable group of option entries, tagged by type and display name.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

import java.io.Serializable
import java.util.ArrayList

data class ComposeData(var type:Int,var name:String,var arrays:ArrayList<OptionalEntry>) : Serializable
