package com.ixbebex.ZHChat.module.home.creategroup.adapter

/**
 * Rows of the group chat folders manager. The folders of types "0" and "1" are fixed: they
 * neither move nor let another row pass them.
 */
class GroupManagerAdapter3 : GroupManagerAdapter() {
    override fun isFixedItem(position: Int): Boolean {
        if (position < 0 || position >= data.size) {
            return false
        }
        val type = data[position].type()
        return type == "0" || type == "1"
    }

    override fun canMoveUp(position: Int): Boolean = position > 0 && !isFixedItem(position - 1)

    override fun canMoveDown(position: Int): Boolean = position < data.size - 1 && !isFixedItem(position + 1)
}
