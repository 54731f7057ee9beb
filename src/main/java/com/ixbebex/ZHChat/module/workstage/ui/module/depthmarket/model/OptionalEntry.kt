/*
 * Toggleable option with a numeric id, a label and an isOpen flag; the nested subclasses fix the
 * id and label from SettingData, leaving isOpen as their only argument.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model

import java.io.Serializable

open class OptionalEntry(var id :Int,var name:String,var isOpen:Boolean=true): Serializable,Cloneable{

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Object.clone keeps the runtime subclass, so a copied Ma5 stays a Ma5; the fields are Int,
     * String and Boolean, so changing isOpen on the copy leaves the original alone.
     */
    fun copy():OptionalEntry{
        return clone() as OptionalEntry
    }
    class Bid(isOpen: Boolean = true) : OptionalEntry(SettingData.BID_ID, "Bid", isOpen)
    class Ask(isOpen: Boolean = true) : OptionalEntry(SettingData.ASK_ID, "Ask", isOpen)
    class Latest(isOpen: Boolean = true) : OptionalEntry(SettingData.LATEST_ID, "Latest", isOpen)
    class Volume(isOpen: Boolean = true) : OptionalEntry(SettingData.VOLUME_ID, "Volume", isOpen)
    class Borrow(isOpen: Boolean = true) : OptionalEntry(SettingData.BORROW_ID, "Borrow", isOpen)
    class Lend(isOpen: Boolean = true) : OptionalEntry(SettingData.LEND_ID, "Lend", isOpen)
    class Ma5(isOpen: Boolean = true) : OptionalEntry(SettingData.MA_5, "MA5", isOpen)
    class Ma10(isOpen: Boolean = true) : OptionalEntry(SettingData.MA_10, "MA10", isOpen)
    class Ma20(isOpen: Boolean = true) : OptionalEntry(SettingData.MA_20, "MA20", isOpen)
    class CentralParity(isOpen: Boolean = true) : OptionalEntry(SettingData.CENTRAL_PARITY, "Central Parity", isOpen)
}
