package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONException
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.model.LssuerModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondFilterPlan
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler
import com.ixbebex.ZHChat.utils.DateUtils
import java.util.Date

class BondFilterBasicPop(
) : FilterPopup() {
    /**
     * When this is null, applyFilterPlan changes nothing and returns null, because every field
     * update sits inside filterResult?.let.
     */
    private var filterResult: FilterResult? = null
    private lateinit var checkBoxListView: CheckBoxListView
    private lateinit var areaSelector: CheckBoxSelectDialog

    // Turns the JSON filter settings of a bond filter plan into the values of the
    // filter result, covering the term, date, type, issuer, industry and similar criteria.
    private fun applyFilterPlan(filterPlan: BondFilterPlan): FilterResult? {
        // Null or empty content leaves the current filter result exactly as it was, without
        // resetting any of its fields.
        if (filterPlan.projectContent==null||filterPlan.projectContent.length==0) {
            return filterResult
        }

        var value:JSONObject?
       try{
           // Only JSONException is caught. A missing "value" object yields null and is handled by
           // the check below.
           value =  JSON.parseObject(filterPlan.projectContent).getJSONObject("value")
        }catch (e:JSONException){
            value =null
            e.printStackTrace()
        }

        if (value==null){
            return filterResult
        }

        filterResult?.let {
            // This throws if the plan has no projectId, after the JSON has already been parsed.
            it.filterPlan = filterPlan.projectId!!

            if (value.containsKey("term")){

                // Term entries are 1-based positions in Term.values() and must be JSON numbers,
                // since contains(i) compares against boxed Ints. For example, [1, 3] ORs the index
                // of the first and third Term values, then "_" is appended.
                val ts:ArrayList<Int> = value.getJSONArray("term") as ArrayList<Int>
                var bits = 0
                val allValue = BondBrokerHeler.Term.values()
                for (i in 1..allValue.size ) {
                    if (ts.contains(i)) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item2CheckedAll=bits.toString()+"_"
            }else if (value.containsKey("termStart")||value.containsKey("termEnd")){
                // Each bound adds "<number>_<unit>_" when it ends in D or Y, and "__" otherwise or
                // when its key is absent. For example, termStart "3Y" and termEnd "10Y" give
                // "3_Y_10_Y_", while "6M" gives "__".
                var term=""
                if (value.containsKey("termStart")){
                  val termStart =value.getString("termStart")
                    term =  if (termStart != null) "${
                        if (termStart.endsWith("D")||termStart.endsWith("Y")){
                                "${termStart.subSequence(0,termStart.length-1)}_${termStart.subSequence(termStart.length-1,termStart.length)}_"
                            }else{
                                "__"
                            }
                    }" else ""
                }else{
                    term+="__"
                }
                if (value.containsKey("termEnd")){
                   val  termEnd =value.getString("termEnd")
                    term+= if (termEnd != null) "${
                        if (termEnd.endsWith("D")||termEnd.endsWith("Y")){
                            "${termEnd.subSequence(0,termEnd.length-1)}_${termEnd.subSequence(termEnd.length-1,termEnd.length)}_"
                        }else{
                            "__"
                        }

                    }" else ""
                }else{
                    term+="__"
                }


                it.item2CheckedAll=term
            }else{
                // With neither a term list nor term bounds, the stored value is "0_", not an empty
                // range.
                it.item2CheckedAll="0_"
            }
            if (value.containsKey("startDate")&&value.containsKey("endDate")){
                // The date strings go through the java.util.Date(String) constructor, which throws
                // IllegalArgumentException on text it cannot parse. The result is "start_end_",
                // with an empty side when a date is absent, so an end-only plan gives "_<end>_".
                it.expiryDate =  "${DateUtils.dateFormat.get().format(Date(value.getString("startDate")))}_${DateUtils.dateFormat.get().format(
                    Date(value.getString("endDate")))}_"
            }else if (value.containsKey("startDate")){
                it.expiryDate = "${DateUtils.dateFormat.get().format(Date(value.getString("startDate")))}__"
            }else if (value.containsKey("endDate")){
                it.expiryDate = "_${DateUtils.dateFormat.get().format(Date(value.getString("endDate")))}_"
            }else{
                it.expiryDate = "__"
            }

            if (value.containsKey("bondType")){
                // Bond types are matched as the strings "1" to "n", which are 1-based positions in
                // BonderType.values(), so numeric JSON elements would not match.
                val bt:ArrayList<String> = value.getJSONArray("bondType") as ArrayList<String>
                var bits = 0
                val allValue = BondBrokerHeler.BonderType.values()
                for (i in 1..allValue.size) {
                    if (bt.contains(i.toString())) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item1CheckedAll = bits
            }else{
                it.item1CheckedAll = 0
            }
            if (value.containsKey("subjectList")){
                val  sjecjt:ArrayList<String> = value.getJSONArray("subjectList") as ArrayList<String>
//               主体评级
                var bits = 0
                // Rating entries are matched against each enum value's getName(). Names with no
                // matching value are ignored.
                val allValue = BondBrokerHeler.MainPart.values()
                for (i in allValue) {
                    if (sjecjt.contains(i.getName())) {
                        bits = bits    or i.index
                    }
                }
                it.item3CheckedAll= bits


            }else{
                it.item3CheckedAll=0
            }
            if (value.containsKey("debtOptionsList")){
                var bits = 0
                val  dot:ArrayList<String> = value.getJSONArray("debtOptionsList") as ArrayList<String>
//                债项评级
                val allValue = BondBrokerHeler.Debt.values()
                for (i in allValue) {
                    if (dot.contains(i.getName())) {
                        bits = bits    or i.index
                    }
                }

                it.item4CheckedAll = bits


            }else{
                it.item4CheckedAll = 0
            }
            if (value.containsKey("issuePeople")){
                val  ip:ArrayList<String> = value.getJSONArray("issuePeople") as ArrayList<String>
                val items = mutableListOf<LssuerModel>()
                var itemString=""
                for (i in 0 until ip.size) {
                    val item= LssuerModel()
                    item.isChecked=true
                    item.issuer = ip[i]
                    items.add(item)
                    itemString += ip[i]
                    if (i != ip.size-1) {
                        itemString += ","
                    }
                }
                // A non-empty list becomes "共N条 a,b_", so ["A", "B"] gives "共2条 A,B_". An empty
                // list gives "" with no trailing underscore.
                it.lssuer=if (items.size>0) "共${items.size}条 ${itemString}_" else itemString

                it.lssuerModels = items

            }else{
                // An absent key resets both the text and the models, so selections from an earlier
                // plan do not carry over.
                it.lssuer = "_"

                it.lssuerModels=null
            }
            if (value.containsKey("industry")){
                val  industry:ArrayList<String> = value.getJSONArray("industry") as ArrayList<String>
                var bits = 0
                for (i in 0 until industry.size) {
                    // Industry, NCD and enterprise entries are looked up by name, and unknown
                    // names add no bit.
                    val bonderBreed = BondBrokerHeler.Trade.getName(industry[i])
                    if (bonderBreed!=null)
                        bits = bits or bonderBreed.index
                }
                it.item5CheckedAll = bits


            }else{
                it.item5CheckedAll = 0
            }
            if (value.containsKey("ncdType")){
                var bits = 0
                val  ncdType :ArrayList<String> = value.getJSONArray("ncdType") as ArrayList<String>
                for (i in ncdType.indices) {
                    val  data= BondBrokerHeler.NCD.getName(ncdType[i]) ?: continue
                    bits = bits or data.index
                }
                it.itemNcdCheckedAll = bits


            }else{
                it.itemNcdCheckedAll = 0
            }
            if (value.containsKey("enterprise")){
                val  partner :ArrayList<String> = value.getJSONArray("enterprise") as ArrayList<String>
                var bits = 0
                for (i in partner.indices) {
                    val  data= BondBrokerHeler.CompanyKind.getName(partner[i]) ?: continue
                    bits = bits or data.index
                }
                it.item6CheckedAll = bits


            }else{
                it.item6CheckedAll = 0
            }
            if (value.containsKey("expectationList")){
                // Exception
                val  exception :ArrayList<String> = value.getJSONArray("expectationList") as ArrayList<String>

                var bits = 0
                val allValue = BondBrokerHeler.Exception.values()
                // Entries are the strings "1" to "n", which are 1-based positions in
                // Exception.values(). The same positional rule applies to listedFlag below.
                for (i in 1..allValue.size) {
                    if (exception.contains(i.toString())) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item7CheckedAll = bits


            }else{
                it.item7CheckedAll = 0
            }
            if (value.containsKey("listedFlag")){
                // GoPublic
                val  listedFlag :ArrayList<String> = value.getJSONArray("listedFlag") as ArrayList<String>
                var bits = 0
                val allValue = BondBrokerHeler.GoPublic.values()
                for (i in 1..allValue.size) {
                    if (listedFlag.contains(i.toString())) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.item8Checked = bits


            }else{
                it.item8Checked = 0
            }

            if (value.containsKey("perpetualDebtList")){
                // SustainedBond
                val  sb :ArrayList<Int> = value.getJSONArray("perpetualDebtList") as ArrayList<Int>
                var bits = 0
                val allValue = BondBrokerHeler.SustainedBond.values()
                for (i in 1..allValue.size) {
                    if (sb.contains(i)) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }

                it.item9Checked = bits

            }else{
                it.item9Checked = 0
            }
            if (value.containsKey("citTypeList")){
                // 城投
                val  ct :ArrayList<String> = value.getJSONArray("citTypeList") as ArrayList<String>
                var bits = 0
                // Only the codes "9" and "0" are recognised, and any other string is ignored.
                if (ct.contains("9"))
                bits = bits or BondBrokerHeler.CityCast.CITY_CAST.index

                if (ct.contains("0"))
                bits = bits or BondBrokerHeler.CityCast.NO_CITY_CAST.index

                it.item10Checked = bits


            }else{
                it.item10Checked = 0
            }
            if (value.containsKey("guaranteeList")){
//                 担保品种
                val   gt :ArrayList<String> = value.getJSONArray("guaranteeList") as ArrayList<String>
                var bits = 0
                // Only "1" and "2" set a bit here.
                if (gt.contains("1"))
                bits = bits or BondBrokerHeler.Guarantee.GUARANTEE.index

                if (gt.contains("2"))
                bits = bits or BondBrokerHeler.Guarantee.NO_GUARANTEE.index

                it.item11Checked = bits


            }else{
                it.item11Checked = 0
            }

            if (value.containsKey("issuerList")){
//                是否是公募
                val   public:ArrayList<String> = value.getJSONArray("issuerList") as ArrayList<String>
                var bits = 0
                // "1" maps to PUBLIC and "0" to NO_PUBLIC, and any other string is ignored.
                if (public.contains("1"))
                bits = bits or BondBrokerHeler.ToIssue.PUBLIC.index

                if (public.contains("0"))
                bits = bits or BondBrokerHeler.ToIssue.NO_PUBLIC.index
                it.item12Checked = bits

            }else{
                it.item12Checked = 0
            }
            if (value.containsKey("parValueList")){
//                面值
                val     pv:ArrayList<String> = value.getJSONArray("parValueList") as ArrayList<String>
                var bits = 0
                val allValue = BondBrokerHeler.ParValue.values()
                for (i in allValue) {
                    // Par values are matched by getName(), and ORing each matching index builds
                    // the mask regardless of order.
                    if (pv.contains(i.getName())) {
                        bits = i.index  or bits
                    }
                }
                it.item13CheckedAll = bits

            }else{
                it.item13CheckedAll = 0
            }


            if (value.containsKey("hasRightsList")){
//                         权息登记
                val  ccr:ArrayList<Int> = value.getJSONArray("hasRightsList") as ArrayList<Int>
                var bits = 0
                if (ccr.contains(1))
                    bits = bits or BondBrokerHeler.CumRights.RIGHTS.index

                if (ccr.contains(2))
                    bits = bits or BondBrokerHeler.CumRights.NO_RIGHTS.index
                it.item14Checked = bits

            }else{
                it.item14Checked = 0
            }

            if (value.containsKey("area")){
//          区域
                val   area:ArrayList<String> = value.getJSONArray("area") as ArrayList<String>

                val items = mutableListOf<CheckBoxModel>()
                var itemString=""

                for (i in 0 until area.size) {
                    // The model id is the entry's position in the list, not a code taken from the
                    // plan.
                    val item= CheckBoxModel(i,area[i],true)
                    items.add(item)
                    itemString += area[i]
                    if (i != area.size-1) {
                        itemString += ","
                    }



                }

                it.area=if (items.size>0) "共${items.size}条 ${itemString}_" else itemString

                it.areaModels = items



            }else{
                // The absent-area default is "不限_", unlike the issuer default "_".
                it.area =  "不限"+"_"

                it.areaModels = null
            }

            if (value.containsKey("yearsList")){
//          年份
                val   years:ArrayList<String> = value.getJSONArray("yearsList") as ArrayList<String>
                val items = mutableListOf<CheckBoxModel>()
                var itemString=""
                for (i in 0 until years.size) {
                    // The model id is the parsed year, so a non-numeric entry throws
                    // NumberFormatException and stops applying the rest of the plan.
                    val item= CheckBoxModel(years[i].toInt(),years[i],true)
                    items.add(item)
                    itemString += years[i]
                    if (i != years.size-1) {
                        itemString += ","
                    }
                }
                it.years = if (items.size>0) "共${items.size}条 ${itemString}_" else itemString
                it.yearsModels = items


            }else{
                it.years = "不限_"
                it.yearsModels = null
            }
            if (value.containsKey("listedLocationList")){
//        上市地点
                val   ll:ArrayList<Int> = value.getJSONArray("listedLocationList") as ArrayList<Int>
                var bits = 0
                val allValue = BondBrokerHeler.ListedLocation.values()
                for (i in 1..allValue.size) {
                    // Listed locations are JSON numbers taken as 1-based positions in
                    // ListedLocation.values().
                    if (ll.contains(i)) {
                        bits = bits or allValue.get(i - 1).index
                    }
                }
                it.itemListedCheckedAll = bits

            }else{
                it.itemListedCheckedAll = 0
            }
            if (value.containsKey("specialList")){
//        特殊品种
                val   special:ArrayList<String> = value.getJSONArray("specialList") as ArrayList<String>
                var bits = 0
                // Only the codes "1", "5", "4" and "10" are recognised, and any other entry adds
                // no bit.
                if (special.contains("1"))
                bits = bits or BondBrokerHeler.Special.NEW_LISTING.index

                if (special.contains("5"))
                bits = bits or BondBrokerHeler.Special.BREACH_DEBT.index

                if (special.contains("4"))
                bits = bits or BondBrokerHeler.Special.GREEN_DEBT.index

                if (special.contains("10"))
                bits = bits or BondBrokerHeler.Special.PANDA_DEBT.index
                it.item15CheckedAll = bits


            }else{
                it.item15CheckedAll = 0
            }
        }
        // The same instance is updated in place and returned, so every holder of filterResult sees
        // the applied plan.
        return this.filterResult
    }
}
