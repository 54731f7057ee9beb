/*
 * Each subclass fixes one pair of left and right button labels, and an empty string marks a side
 * with no label. The labels are vars, so changing one on a companion instance changes it for every
 * user of that instance.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

sealed abstract class BtnState(var left: String, var right: String) {
    class CANCEL_MODIFY : BtnState("撤销", "修改并提交")
    class REFUSE_SURE : BtnState("拒绝", "确认")
    class NULL : BtnState("", "")
    class CANCEL : BtnState("", "撤销")
    class COMMIT : BtnState("", "提交")
    class ALLOT : BtnState("", "分配")

    companion object {
        /**
         * Each val holds one prebuilt instance of the subclass with the same name.
         */
        val CANCEL_MODIFY: CANCEL_MODIFY = CANCEL_MODIFY()
        val REFUSE_SURE: REFUSE_SURE = REFUSE_SURE()
        val NULL: NULL = NULL()
        val CANCEL: CANCEL = CANCEL()
        val COMMIT: COMMIT = COMMIT()
        val ALLOT: ALLOT = ALLOT()
    }
}
