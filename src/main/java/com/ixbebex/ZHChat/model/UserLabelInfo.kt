/*
 * Label record that can travel through Java serialization or an Android Parcel, and shows as list
 * item type 1. The parcel writes id, name and type in that order, and the Parcel constructor reads
 * them back in the same order.
 */
package com.ixbebex.ZHChat.model

import android.os.Parcel
import android.os.Parcelable
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import java.io.Serializable

class UserLabelInfo() : Serializable, Parcelable, MultiItemEntity {
    var labelName: String? = null
    var labelType: String? = null
    var id: Int? = null

    override fun equals(other: Any?): Boolean {
        // The id counts only when both sides set it, so a label with id 5 equals an id-less label
        // with the same name and type.
        return other is UserLabelInfo && if (id != null && other.id != null) {
            other.labelName == labelName && other.labelType == labelType && other.id == id
        } else {
            other.labelName == labelName && other.labelType == labelType
        }
    }

    /**
     * The id is left out so that objects equal under the id-less rule still share a hash.
     */
    override fun hashCode(): Int {
        var result: Int = labelName?.hashCode() ?: 0
        result = 31 * result + (labelType?.hashCode() ?: 0)
        return result
    }

    override fun getItemType(): Int = 1
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeValue(id)
            writeString(labelName)
            writeString(labelType)
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        labelName = parcel.readString()
        labelType = parcel.readString()
    }


    companion object CREATOR : Parcelable.Creator<UserLabelInfo> {
        override fun createFromParcel(parcel: Parcel): UserLabelInfo {
            return UserLabelInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserLabelInfo?> {
            return arrayOfNulls(size)
        }
    }
}
