package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel

/**
 * The options of the area-finance filters. code is the check box id kept in the filter result
 * (1000 is the "all" box), desc its label; desc2 of a direction is the value sent as "dir".
 */
object Filter {

    interface Option {
        val code: Int
        val desc: String
    }

    enum class TERM(override val code: Int, override val desc: String) : Option {
        TYPE_1D(1, "1D"),
        TYPE_7D(2, "7D"),
        TYPE_14D(3, "14D"),
        TYPE_ELSE(4, "其他")
    }

    enum class DIRECTION(override val code: Int, override val desc: String, val desc2: String) : Option {
        SALE(1, "融出", "S"),
        BUY(2, "融入", "B")
    }

    enum class LENDING_DIRECTION(override val code: Int, override val desc: String, val desc2: String) : Option {
        SALE(1, "拆出", "S"),
        BUY(2, "拆入", "B")
    }

    enum class APPLY_DIRECTION(override val code: Int, override val desc: String) : Option {
        SALE(1, "融出"),
        BUY(2, "融入")
    }

    enum class PRODUCT_OBJ(override val code: Int, override val desc: String) : Option {
        PLEDGED_REPO(1, "质押式回购"),
        LENDING(2, "同业拆借"),
        OUTRIGHT_REPO(3, "买断式回购")
    }

    enum class OFFER_STATES(override val code: Int, override val desc: String) : Option {
        DOING(1, "进行中"),
        STOPPED(2, "已暂停"),
        FINISHED(3, "已完成"),
        CANCELED(4, "已撤销")
    }

    enum class DEAL_STATES(override val code: Int, override val desc: String) : Option {
        APPEND_SURE(1, "待确认"),
        CONFIRMED(2, "已确认"),
        REFUSED(3, "已拒绝"),
        REVOKE(4, "已撤销"),
        INVALID(5, "已失效"),
        FAILED(6, "已失败")
    }
}

/** A check box for one filter option. */
fun CheckBoxModel(option: Filter.Option): CheckBoxModel = CheckBoxModel(option.code, option.desc)
