/*
 * Shows a chat message that carries a JSON array of issuance entries under "beanInfo" as a list,
 * and sends a tap on any item to the bond tab. bindData parses the array with Gson into
 * IssuanceModel objects and gives them to a new IssuanceListAdapter on each bind. The tap handler
 * ignores which item was tapped and passes 1 when the current user sent the message, 0 otherwise,
 * together with the message's local message and conversation IDs.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder.bond

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.adapter.IssuanceListAdapter
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.BondRequestHelper
import org.json.JSONObject
import java.lang.reflect.Type

class IssuanceListHolder(view: View) : ChattingBaseViewHolder(view) {
    fun bindData(context: ChatAdapterHost, detail: ChatMessage, position: Int) {
        val body = detail.content
        val json = JSONObject(body)
        val data = json.optString("beanInfo")
        // The anonymous TypeToken keeps the generic list type at runtime, so Gson builds
        // IssuanceModel elements instead of plain maps.
        val listType: Type = object : TypeToken<MutableList<IssuanceModel?>?>() {
        }.getType()
        val list = Gson().fromJson<MutableList<IssuanceModel?>?>(data, listType)

        val recycleView = recyclerView
        recycleView.layoutManager = LinearLayoutManager(context.activity2)
        var adapter = IssuanceListAdapter(context.activity2)

        adapter.refreshData(list)
        recycleView.adapter = adapter

        adapter.setOnClickListener(object : BaseRecyclerAdapter.ItemClickListener<IssuanceModel> {
            // The tapped model and its position are not used; every item opens the same tab, with
            // only the sender flag and message IDs varying.
            override fun onItemClick(t: IssuanceModel, position: Int) {
                BondRequestHelper.jumpToBondTab(
                    context.activity2,
                    if (TextUtils.equals(
                            detail.sender,
                            MyApplication.getInstance().identifier2
                        )
                    ) 1 else 0,
                    detail.localmessageid,
                    detail.localconversationID
                )
            }
        })
    }

    /**
     * Looked up on each access instead of being cached in a field.
     */
    val recyclerView: RecyclerView
        get() = getView(R.id.recyclerview) as RecyclerView


}
