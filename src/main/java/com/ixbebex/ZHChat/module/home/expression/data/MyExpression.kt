/*
 * Holds one saved expression image, with its id, remote url, optional local path and update time,
 * as list item type 0.
 */
package com.ixbebex.ZHChat.module.home.expression.data

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity

import java.io.Serializable

data class MyExpression(
        var id:String,/*fid*/
        var url:String,/*图片的url*/
        var path:String?,/*图片本地的地址*/
        var updateTime:Long/*更新时间*/
):Serializable, MultiItemEntity{
    override fun getItemType(): Int {
        return 0
    }

}
