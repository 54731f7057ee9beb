package com.ixbebex.ZHChat.module.group

import android.app.Activity
import android.content.Intent
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.model.FriendGroupInfo
import com.ixbebex.ZHChat.utils.resource.LanguageHelper

class SelectGroupActivity : GroupActivity() {

    override fun initViews() {
        super.initViews()
        setTitle(LanguageHelper.getAppString(R.string.friend_groups))
        groupAdapter.setOnClickListener(object : BaseRecyclerAdapter.OnItemClickListener<FriendGroupInfo> {
            // Returns the tapped group to the caller as the "data" extra with RESULT_OK, then
            // closes. A null item is passed through as is.
            override fun onItemClick(item: FriendGroupInfo?, position: Int) {
                val data = Intent()
                data.putExtra("data", item)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        })
    }

    companion object {
        /**
         * The chosen group arrives in the caller's onActivityResult under requestCode.
         */
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, SelectGroupActivity::class.java)

            context.startActivityForResult(intent, requestCode)
        }
    }
}
