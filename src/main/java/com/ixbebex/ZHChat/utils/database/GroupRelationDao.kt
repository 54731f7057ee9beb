package com.ixbebex.ZHChat.utils.database

import android.database.Cursor

/**
 * The friend-group columns a contact query adds (the type of the friend view, aliased mgvm, that
 * holds the contact) and how to read them back.
 */
class GroupRelationDao {
    companion object {
        private const val GROUP_TYPE_COLUMN = "relationGroupType"

        fun getRelationColumns(): String = "mgvm.type AS $GROUP_TYPE_COLUMN"

        /** The type of the contact's friend view; null when the query has no such column. */
        fun getGroupType(cursor: Cursor): String? {
            val index = cursor.getColumnIndex(GROUP_TYPE_COLUMN)
            return if (index < 0) null else cursor.getString(index)
        }
    }
}
