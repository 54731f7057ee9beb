/*
 * Builds request parameters for the area-finance list screens, sends them through ApiClient, and
 * hands the returned rows to a BondListView or to a listener the caller supplies. loadPage and
 * loadPageWithListener both pass the caller's filter map through buildParams. buildParams adds
 * login fields, translates filter codes into the values each endpoint expects and fills in default
 * dates. The two load methods then pick one query method by tab id and sub type. Each query method
 * wraps its call in an ApiSubscriber that hides the view's loading state on success or error and
 * maps response codes onto listener success or failure. sendIntentionQuote and createAnonChat
 * build their own parameter maps and do not use buildParams.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance

import android.text.TextUtils
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.OnUniversalListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.model.creategroup.CreateAnonChat
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanks
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingBean
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.TotalLendingList
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.TotalList
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Filter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

/**
 * Holds no state of its own; every request reads login data from MyApplication at call time and
 * reports through the attached BondListView or a listener.
 */
class FundingOfferPresenter : BasePresenter<BondListView>() {

    //获取模块列表
    fun loadData(id: Int, subType: Int, map: HashMap<String, Any?>) {
        // Same as loadPage with isRefresh false, so showItems always receives false as its second
        // argument from this entry point.
        loadPage(id, subType, map, false)
    }

    /**
     * Routes one request by tab id and subType. Results go to view.showItems with isRefresh passed
     * unchanged, and failures only show a toast with the server message. A combination not matched
     * below sends no request and calls nothing, so the view gets no callback at all.
     */
    fun loadPage(id:Int, subType: Int, map: HashMap<String, Any?>, isRefresh:Boolean){
        val p = buildParams(id, subType, map)
        val listener =  object : OnUniversalListener<List<BondDataItem>> {
            override fun onSuccess(data: List<BondDataItem>?) {
                view?.showItems(data, isRefresh)
            }
            override fun onFail(code: String?, msg: String?) {
                CustomToast.showAppToast(msg)
            }
        }
        // STATE_PENDING and STATE_QUOTED both go to queryDueBanks, and buildParams handles prd the
        // same way for both.
        if (id == AreaFinanceFragment.TAB_OFFER) {
            if (subType == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                queryFundingOfferList(p, listener)
            } else if (subType == AreaFinanceFragment.SUB_TYPE_LENDING) {
                // false selects getLendingOffers; loadPageWithListener passes true to reach
                // getCreatedLendingOffers instead.
                queryLendingOffers(p,false, listener)
            } else if (subType == AreaFinanceFragment.STATE_PENDING) {
                queryDueBanks(p, listener)
            } else if (subType == AreaFinanceFragment.STATE_QUOTED) {
                queryDueBanks(p, listener)
            } else if (subType == AreaFinanceFragment.TYPE_RESERVED_S) {
                // subType is passed on as queryFundingOffers' id parameter, which uses it to
                // choose the reserved S or T endpoint.
                queryFundingOffers(subType, p, listener)
            } else if (subType == AreaFinanceFragment.TYPE_RESERVED_T) {
                queryFundingOffers(subType, p, listener)
            }
        } else if (id == AreaFinanceFragment.TAB_DEAL) {
            if (subType == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                queryFundingDeals(p, listener)
            } else if (subType == AreaFinanceFragment.SUB_TYPE_LENDING) {
                queryLendingDeals(p,false, listener)
            }
        } else if (id == AreaFinanceFragment.TAB_APPLY) {
            queryApplyInfos(p, listener)
        }
    }

    /**
     * Reports to the caller's listener instead of the view, and passes isCreate true so lending
     * offers and deals use the created-offers and created-deals endpoints. It covers fewer
     * subTypes than loadPage: the pending, quoted and reserved offer types send no request here.
     * The map accepts non-null values only.
     */
    fun loadPageWithListener(id:Int, subType: Int, map: HashMap<String, Any>, listener: OnUniversalListener<List<BondDataItem>>?){
        val p = buildParams(id, subType, map)
        if (id == AreaFinanceFragment.TAB_OFFER) {
            if (subType == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                queryFundingOfferList(p, listener)
            } else if (subType == AreaFinanceFragment.SUB_TYPE_LENDING) {
                queryLendingOffers(p,true, listener)
            }
        } else if (id == AreaFinanceFragment.TAB_DEAL) {
            if (subType == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                queryFundingDeals(p, listener)
            } else if (subType == AreaFinanceFragment.SUB_TYPE_LENDING) {
                queryLendingDeals(p,true, listener)
            }
        } else if (id == AreaFinanceFragment.TAB_APPLY) {
            queryApplyInfos(p, listener)
        }
    }

    /**
     * Merges login fields with the caller's filters and rewrites filter codes into the values each
     * endpoint expects. Caller keys are copied after the login fields, so a caller map that
     * contains token or userlogin overrides them. The dir and status values, and prd outside the
     * pending and quoted sub types, are cast to collections of strings, so any other type there
     * throws a cast exception.
     */
    private fun buildParams(id:Int, subType: Int, params: Map<String, Any?>):HashMap<String, Any?>{
        val hashMap = HashMap<String, Any?>()
        hashMap["token"] = MyApplication.getInstance().getToken()
        hashMap["userFrom"] = MyApplication.getInstance().userInfo.userType
        hashMap["userlogin"] = MyApplication.getInstance().loginName
        hashMap["token"] = MyApplication.getInstance().token
        hashMap.putAll(params)
        // If the view's fillRequestParams returns true, the map is returned as it stands: none of
        // the code translation below runs, and startTime and endTime are not defaulted.
        if(view.fillRequestParams(hashMap)){
            return hashMap
        }
        // Direction codes become Filter desc2 values for the DIRECT and LENDING sub types, each
        // using its own enum. Other sub types and unknown codes keep the raw strings, and the
        // apply tab never has dir translated.
        if (id != AreaFinanceFragment.TAB_APPLY && params.containsKey("dir")) {
            val result: MutableList<Any> = ArrayList()
            // Copying into a new list leaves the caller's collection unmodified while its entries
            // are replaced.
            val objects = params["dir"] as Collection<Any>
            result.addAll(objects)
            for (i in result.indices) {
                if (subType == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                    if ((result[i] as String) == Filter.DIRECTION.SALE.code.toString()) {
                        result[i] = Filter.DIRECTION.SALE.desc2
                    } else if ((result[i] as String) == Filter.DIRECTION.BUY.code.toString()) {
                        result[i] = Filter.DIRECTION.BUY.desc2
                    }
                } else if (subType == AreaFinanceFragment.SUB_TYPE_LENDING) {
                    if ((result[i] as String) == Filter.LENDING_DIRECTION.SALE.code.toString()) {
                        result[i] = Filter.LENDING_DIRECTION.SALE.desc2
                    } else if ((result[i] as String) == Filter.LENDING_DIRECTION.BUY.code.toString()) {
                        result[i] = Filter.LENDING_DIRECTION.BUY.desc2
                    }
                }
            }
            hashMap["dir"] = result
        }
        if (params.containsKey("prd")) {
            // Pending and quoted due-bank queries take a single prd string. It is the first list
            // element, or an empty string when the list is empty or the value is not a List.
            // Example: ["a","b"] sends "a".
            if (subType == AreaFinanceFragment.STATE_PENDING || subType == AreaFinanceFragment.STATE_QUOTED) {
                if(params["prd"] is List<*>) {
                    if ((params["prd"] as List<String?>).size > 0) {
                        hashMap["prd"] = (params["prd"] as List<String?>)[0]
                    } else {
                        hashMap["prd"] = ""
                    }
                }else{
                    hashMap["prd"] = ""
                }
            } else {
                // Other sub types keep the whole list, and only the Filter TERM TYPE_ELSE code is
                // replaced by the literal 其他. TextUtils.equals also accepts null entries without
                // throwing.
                val result: MutableList<Any> = ArrayList()
                val objects = params["prd"] as Collection<Any>
                result.addAll(objects)
                for (i in result.indices) {
                    if (TextUtils.equals(result[i] as String?, Filter.TERM.TYPE_ELSE.code.toString())) {
                        result[i] = "其他"
                    }
                }
                hashMap["prd"] = result
            }
        }
        // Offer states for lending offers expand into server status codes, and two of them map to
        // a pair of values: DOING becomes "10" plus an appended "0", and FINISHED becomes "30"
        // plus "31". The loop range is fixed when the loop starts, so appended entries are not
        // revisited. Example: [DOING code, CANCELED code] becomes ["10","20","0"].
        if (id == AreaFinanceFragment.TAB_OFFER && subType == AreaFinanceFragment.SUB_TYPE_LENDING && params.containsKey("status")) {
            val result: MutableList<Any> = ArrayList()
            val objects = params["status"] as Collection<Any>
            result.addAll(objects)
            for (i in result.indices) {
                if ((result[i] as String) == Filter.OFFER_STATES.DOING.code.toString()) {
                    result[i] = "10"
                    result.add("0")
                } else if ((result[i] as String) == Filter.OFFER_STATES.STOPPED.code.toString()) {
                    result[i] = "40"
                } else if ((result[i] as String) == Filter.OFFER_STATES.FINISHED.code.toString()) {
                    result[i] = "30"
                    result.add("31")
                } else if ((result[i] as String) == Filter.OFFER_STATES.CANCELED.code.toString()) {
                    result[i] = "20"
                }
            }
            hashMap["status"] = result
        }
        // Deal states for the deal tab. For the direct sub type only FAILED is rewritten, to "1"
        // with "3" appended, and the loop stops at the first match. Example: [X, FAILED code]
        // becomes [X,"1","3"], and X passes through unchanged. Other sub types map each state one
        // to one, except APPEND_SURE, which becomes "0" plus an appended "3".
        if (id == AreaFinanceFragment.TAB_DEAL && params.containsKey("status")) {
            val result: MutableList<Any> = ArrayList()
            val objects = params["status"] as Collection<Any>
            result.addAll(objects)
            for (i in result.indices) {
                if (subType == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                    if (TextUtils.equals(result[i] as String?, Filter.DEAL_STATES.FAILED.code.toString())) {
                        result[i] = "1"
                        result.add("3")
                        break
                    }
                } else {
                    if ((result[i] as String) == Filter.DEAL_STATES.APPEND_SURE.code.toString()) {
                        result[i] = "0"
                        result.add("3")
                    } else if ((result[i] as String) == Filter.DEAL_STATES.CONFIRMED.code.toString()) {
                        result[i] = "101"
                    } else if ((result[i] as String) == Filter.DEAL_STATES.REFUSED.code.toString()) {
                        result[i] = "2"
                    } else if ((result[i] as String) == Filter.DEAL_STATES.REVOKE.code.toString()) {
                        result[i] = "5"
                    } else if ((result[i] as String) == Filter.DEAL_STATES.INVALID.code.toString()) {
                        result[i] = "4"
                    } else if ((result[i] as String) == Filter.DEAL_STATES.FAILED.code.toString()) {
                        result[i] = "1"
                    }
                }
            }
            hashMap["status"] = result
        }

        // A missing, null or empty startTime or endTime defaults to today's date as yyyy-MM-dd.
        // The two bounds default independently, so a caller that gives only startTime gets today
        // as endTime.
        if (!hashMap.containsKey("startTime") || TextUtils.isEmpty(hashMap["startTime"]?.toString())) {
            hashMap["startTime"] = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        }
        if (!hashMap.containsKey("endTime") || TextUtils.isEmpty(hashMap["endTime"]?.toString())) {
            hashMap["endTime"] = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        }
        return hashMap
    }

    //机构卖方报价
    private fun queryDueBanks(params: Map<String, Any?>, listener: OnUniversalListener<List<BondDataItem>>?) {
        val subscriber: ApiSubscriber<ERSResponseList<DueBanks>> = object : ApiSubscriber<ERSResponseList<DueBanks>>() {
            override fun onError2(response: ERSResponseList<DueBanks>) {
                super.onError2(response)
                if (response.code == 105) {
                    listener?.onSuccess(ArrayList())
                } else if (!response.isSucceed()) {
                    listener?.onFail(response.code.toString(), response.msg())
                }
            }

            override fun onSuccess(commonModelResponse: ERSResponseList<DueBanks>) {
                // Loading is hidden before the response is checked, so it is hidden on both the
                // success branch and the failure branch.
                view.hideLoading()
                if (commonModelResponse.isSucceed()) {
                    listener?.onSuccess(commonModelResponse.data)
                } else {
                    listener?.onFail(commonModelResponse.code.toString(), commonModelResponse.msg())
                }
            }

            override fun onError(errorMsg: String) {
                view.hideLoading()
            }
        }
        ApiClient.getInstance().getDueBanks(params, subscriber)
    }

    //非金机构报价
    private fun queryFundingOffers(id: Int, params: Map<String, Any?>, listener: OnUniversalListener<List<BondDataItem>>?) {
        val subscriber: ApiSubscriber<ERSResponseList<DueBanks>> = object : ApiSubscriber<ERSResponseList<DueBanks>>() {
            override fun onError2(response: ERSResponseList<DueBanks>) {
                super.onError2(response)
                if (!response.isSucceed()) {
                    listener?.onFail(response.code.toString(), response.msg())
                }
            }

            override fun onSuccess(commonModelResponse: ERSResponseList<DueBanks>) {
                view.hideLoading()
                if (commonModelResponse.isSucceed()) {
                    listener?.onSuccess(commonModelResponse.data)
                } else {
                    listener?.onFail(commonModelResponse.code.toString(), commonModelResponse.msg())
                }
            }

            override fun onError(errorMsg: String) {
                view.hideLoading()
            }
        }
        if (id == AreaFinanceFragment.TYPE_RESERVED_S) {
            ApiClient.getInstance().getReservedSOffers(params, subscriber)
        } else {
            ApiClient.getInstance().getReservedTOffers(params, subscriber)
        }

    }

    //融资
    private fun queryLendingOffers(params: Map<String, Any?>, isCreate:Boolean, listener: OnUniversalListener<List<BondDataItem>>?) {
        val subscriber: ApiSubscriber<ERSResponse3<TotalLendingList<FundingOfferLendingBean>>> =
            object : ApiSubscriber<ERSResponse3<TotalLendingList<FundingOfferLendingBean>>>() {
                override fun onError2(response: ERSResponse3<TotalLendingList<FundingOfferLendingBean>>) {
                    super.onError2(response)
                    if (response.code == 105) {
                        listener?.onSuccess(ArrayList())
                    } else if (!response.isSucceed()) {
                        listener?.onFail(response.code.toString(), response.msg())
                    }
                }

                override fun onSuccess(commonModelResponse: ERSResponse3<TotalLendingList<FundingOfferLendingBean>>) {
                    view.hideLoading()
                    if (commonModelResponse.isSucceed()) {
                        listener?.onSuccess(commonModelResponse.body.list)
                    } else {
                        listener?.onFail(commonModelResponse.code.toString(), commonModelResponse.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    view.hideLoading()
                }
            }
        if(isCreate) {
            ApiClient.getInstance().getCreatedLendingOffers(params, subscriber)
        }else{
            ApiClient.getInstance().getLendingOffers(params, subscriber)

        }
    }

    //融资非金报价
    private fun queryFundingOfferList(params: Map<String, Any?>, listener: OnUniversalListener<List<BondDataItem>>?) {
        val subscriber: ApiSubscriber<TotalList<FundingOfferBean>> =
            object : ApiSubscriber<TotalList<FundingOfferBean>>(UuidUtils.randomUuid()) {
                override fun onError2(response: TotalList<FundingOfferBean>) {
                    super.onError2(response)
                    if (response.code == 105) {
                        listener?.onSuccess(ArrayList())
                    } else if (!response.isSucceed()) {
                        listener?.onFail(response.code.toString(), response.msg())
                    }
                }

                override fun onSuccess(commonModelResponse: TotalList<FundingOfferBean>) {
                    view.hideLoading()
                    if (commonModelResponse.isSucceed()) {
                        listener?.onSuccess(commonModelResponse.data)
                    } else {
                        listener?.onFail(commonModelResponse.code.toString(), commonModelResponse.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    view.hideLoading()
                }
            }
        ApiClient.getInstance().getFundingOfferList(params, subscriber)
    }

    //融资成交
    fun queryLendingDeals(params: Map<String, Any?>, isCreate: Boolean, listener: OnUniversalListener<List<BondDataItem>>?) {
        val subscriber: ApiSubscriber<ERSResponse3<TotalLendingList<FundingLendingDeal>>> =
            object : ApiSubscriber<ERSResponse3<TotalLendingList<FundingLendingDeal>>>() {
                override fun onError2(response: ERSResponse3<TotalLendingList<FundingLendingDeal>>) {
                    super.onError2(response)
                    if (response.code == 105) {
                        listener?.onSuccess(ArrayList())
                    } else if (!response.isSucceed()) {
                        listener?.onFail(response.code.toString(), response.msg())
                    }
                }

                override fun onSuccess(commonModelResponse: ERSResponse3<TotalLendingList<FundingLendingDeal>>) {
                    view.hideLoading()
                    if (commonModelResponse.isSucceed()) {
                        listener?.onSuccess(commonModelResponse.body.list)
                    } else {
                        listener?.onFail(commonModelResponse.code.toString(), commonModelResponse.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    view.hideLoading()
                }
            }
        if(isCreate) {
            ApiClient.getInstance().getCreatedLendingDeals(params, subscriber)
        }else{
            ApiClient.getInstance().getLendingDeals(params, subscriber)

        }
    }

    //融资非金成交
    fun queryFundingDeals(params: Map<String, Any?>, listener: OnUniversalListener<List<BondDataItem>>?) {
        val subscriber: ApiSubscriber<TotalList<FundingOfferBean>> =
            object : ApiSubscriber<TotalList<FundingOfferBean>>(UuidUtils.randomUuid()) {
                override fun onError2(response: TotalList<FundingOfferBean>) {
                    super.onError2(response)
                    if (response.code == 105) {
                        listener?.onSuccess(ArrayList())
                    } else if (!response.isSucceed()) {
                        listener?.onFail(response.code.toString(), response.msg())
                    }
                }

                override fun onSuccess(commonModelResponse: TotalList<FundingOfferBean>) {
                    view.hideLoading()
                    if (commonModelResponse.isSucceed()) {
                        listener?.onSuccess(commonModelResponse.data)
                    } else {
                        listener?.onFail(commonModelResponse.code.toString(), commonModelResponse.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    view.hideLoading()
                }
            }
        ApiClient.getInstance().getFundingDeals(params, subscriber)
    }

    //申请列表
    fun queryApplyInfos(params: Map<String, Any?>, listener: OnUniversalListener<List<BondDataItem>>?) {
        val subscriber: ApiSubscriber<TotalList<ApplyInfo>> =
            object : ApiSubscriber<TotalList<ApplyInfo>>(UuidUtils.randomUuid()) {
                override fun onError2(response: TotalList<ApplyInfo>) {
                    super.onError2(response)
                    if (response.code == 105) {
                        listener?.onSuccess(ArrayList())
                    } else if (!response.isSucceed()) {
                        listener?.onFail(response.code.toString(), response.msg())
                    }
                }

                override fun onSuccess(commonModelResponse: TotalList<ApplyInfo>) {
                    view.hideLoading()
                    if (commonModelResponse.isSucceed()) {
                        listener?.onSuccess(commonModelResponse.data)
                    } else {
                        listener?.onFail(commonModelResponse.code.toString(), commonModelResponse.msg())
                    }
                }

                override fun onError(errorMsg: String) {
                    view.hideLoading()
                }
            }
        ApiClient.getInstance().getApplyInfos(params, subscriber)
    }

    /**
     * Sends an intention quote to a group as a chat message. Login and routing fields go in the
     * outer params, and the quote card is a separate map serialized to JSON under msg. Every
     * subscriber callback is empty, so the caller gets no success or failure signal and the view's
     * loading state is not touched.
     */
    fun sendIntentionQuote(groupId: String?, quote: IntentionQuote?) {
        val subscriber: ApiSubscriber<BaseResponse3> = object : ApiSubscriber<BaseResponse3>(requestTag) {
            override fun onSuccess(response: BaseResponse3?) {
            }

            override fun onError(errorMsg: String) {
            }

            override fun onNext(baseResponse3: BaseResponse3?) {
                super.onNext(baseResponse3)
            }
        }
        val params: HashMap<String, Any?> = HashMap<String,Any?>()
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        params["userlogin"] = MyApplication.getInstance().loginName
        // quoteCode falls back to an empty string, while the card's quoteId falls back to "-", so
        // a null quote or srNoId produces different placeholders in the two places.
        params["quoteCode"] = quote?.srNoId?:""
        params["optype"] = "NEWSEND"
        params["groupId"] = groupId?:""
        params["senderId"] = ""
        params["receiverId"] = ""
        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        map["quoteId"] = quote?.srNoId?:"-"
        map["quoteDept"] = quote?.oprtrInstnNm?:"-"
        map["quotePerson"] = quote?.oprtrNm
        map["bondCode"] = ""
        map["bondShortName"] = ""
        // Only qtDir "0" gives 出; any other value, including null, is labelled 收.
        map["quoteSide"] = if ("0" == quote?.qtDir) "出" else "收"
        // qtVrty codes "1" to "3" map to fixed product names; a null or any other value gives an
        // empty string.
        map["quoteType"] = when (quote?.qtVrty?:"") {
            "1" -> "质押式回购"
            "2" -> "同业拆借"
            "3" -> "买断式回购"
            else -> ""
        }
        map["intrstRt"] =  quote?.intrstRt?:""
        // Any prdUnit other than "1" is treated as years. Example: prd "7" with prdUnit "1" gives
        // "7D", with prdUnit "2" or null it gives "7Y", and a null prd gives an empty string.
        val unit = if ("1" == quote?.prdUnit) "D" else "Y"
        map["prd"] = quote?.prd?.let { it + unit } ?: ""
        map["market"] = ""
        map["countParty"] = ""
        // selfParty is filled from the current login name, not from any field of the quote.
        map["selfParty"] = MyApplication.getInstance().loginName
        map["amount"] = quote?.qtAmnt?:""
        map["isAnonymity"] = quote?.anymsIndctr?:""
        map["widgetPage"] = ""
        map["type"] = "iDeal_cashIsntentionQuote"
        map["typeName"] = "资金意向报价"
        map["title"] = "资金意向报价"
        map["platfrom"] = ""
        map["groupId"] = ""
        map["sendType"] = ""
        map["senderId"] = ""
        map["receiverId"] = ""
        map["platform"] = ""
        map["sender_deptinfo"] = ""
        map["sendName"] = ""
        map["sendRole"] = ""
        // The card map is serialized once here, and the JSON text is stored under msg in the outer
        // params.
        val json = GsonUtils.toJson(map)
        params["msg"] = json.toString()
        ApiClient.getInstance().sendIntentionQuote(params, subscriber)
    }

    /*创建匿名群*/
    fun createAnonChat(quoteCode:String?, dir:String?, listener: CustomListener<CreateAnonChat>?) {
        val subscriber: ApiSubscriber<CreateAnonChat> = object : ApiSubscriber<CreateAnonChat>(
            requestTag
        ) {
            override fun onSuccess(createAnon: CreateAnonChat?) {}
            override fun onNext(data: CreateAnonChat?) {
                super.onNext(data)
                // Codes 0 and 590017 are both handed to onBack, so the listener receives the
                // response object for either code.
                if (data != null && data.code == 0 ||  (data != null && data.code == 590017 ) ) { //创建群成功
                    listener?.onBack(data)
                } else if (data != null && 610001 == data.code) {
                    AlertDialogs.showToast("同机构报价不支持点击")
                } else if(data != null && 100009 == data.code){
                    // code 100009: no message is shown
                } else {
                    // Any other code shows the server's message as a toast; a null response or a
                    // null message shows nothing.
                    if(data != null) {
                        data.getMessage()?.apply {
                            AlertDialogs.showToast(this)
                        }
                    }
                }
            }

            override fun onError(errorMsg: String) {}
        }
        // userFrom comes from Constant.USER_FROM, as in sendIntentionQuote, whereas buildParams
        // takes it from the logged-in user's userType.
        val params: HashMap<String, Any> = HashMap()
        val token = MyApplication.getInstance().token
        params["token"] = token
        val userFrom = Constant.USER_FROM
        params["userFrom"] = userFrom
        val userlogin = MyApplication.getInstance().loginName
        params["userlogin"] = userlogin
        params["quoteCode"] = quoteCode?:""
        params["dir"] = dir?:""
        ApiClient.getInstance().createAnonChat(params, subscriber)
    }
}
