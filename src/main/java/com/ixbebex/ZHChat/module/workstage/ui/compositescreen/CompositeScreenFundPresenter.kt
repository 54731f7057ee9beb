/*
 * Connects the money-market push channels and the bottom rate data to the view. initChannels fills
 * the caller's maps with a request parameter per channel and, for five channels, a message handler
 * that shares one QuoteListener. handleBondChannelData and parseChannelMessage route snapshot or
 * pushed data to whatever handler the view returns for the channel, and both return early when no
 * view is attached. requestBottomData fetches fund and Shibor rates over HTTP, keeps the listed
 * instruments in a fixed order and passes them to showCurrencyBottom.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen

import android.content.Context
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONArray
import com.alibaba.fastjson2.JSONException
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse
import com.ixbebex.ZHChat.model.CurrencyMarketResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel.DrepoQuoteChannel
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel.QuoteListener
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel.RepoQuoteChannel
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel.XRepoQuoteChannel
import com.ixbebex.ZHChat.utils.AppLogger
import org.cometd.bayeux.Message

class CompositeScreenFundPresenter : BasePresenter<BondChannelView>() {

    /**
     * Login name, token and client tag sent with the bottom-data request, read from the
     * application on each call.
     */
    private fun buildRequestParams() = HashMap<String, Any?>().apply {
        this["userlogin"] = MyApplication.getInstance().loginName
        this["token"] = MyApplication.getInstance().token
        this["userFrom"] = Constant.USER_FROM
    }

    /**
     * Fills both caller-owned maps and overwrites earlier entries under the same keys. The numeric
     * types set here are the ones handleBondChannelData maps back to channel keys. The two rate
     * channels get type 0 with their own key as extra and no handler, so handleBondChannelData
     * ignores them.
     */
    fun initChannels(
        reqParamHashMap: HashMap<String, BondChannelReqParam>,
        bondStrategyHashMap: HashMap<String, ChannelDataHandler>,
        listener: QuoteListener,
    ) {
        //初始化货币市场的channel数据
        reqParamHashMap[MoneyMarketTabsFragment.keys.moneyChannel()] = BondChannelReqParam(8)
        reqParamHashMap[MoneyMarketTabsFragment.keys.moneyTenorChannel()] = BondChannelReqParam(7)
        reqParamHashMap[MoneyMarketTabsFragment.keys.xrepoChannel()] = BondChannelReqParam(9)
        reqParamHashMap[MoneyMarketTabsFragment.keys.drepoChannel()] = BondChannelReqParam(14, MoneyMarketTabsFragment.keys.drepoExtra())
        reqParamHashMap[MoneyMarketTabsFragment.keys.nowDrepoChannel()] = BondChannelReqParam(13, MoneyMarketTabsFragment.keys.drepoExtra())
        reqParamHashMap[MoneyMarketTabsFragment.keys.currencyRateChannel()] = BondChannelReqParam(0, MoneyMarketTabsFragment.keys.currencyRateChannel())
        reqParamHashMap[MoneyMarketTabsFragment.keys.fundRateChannel()] = BondChannelReqParam(0, MoneyMarketTabsFragment.keys.fundRateChannel())

        //货币市场的channel消息处理策略
        bondStrategyHashMap[MoneyMarketTabsFragment.keys.nowDrepoChannel()] = RepoQuoteChannel(listener, true)
        bondStrategyHashMap[MoneyMarketTabsFragment.keys.drepoChannel()] = DrepoQuoteChannel(listener, true)
        bondStrategyHashMap[MoneyMarketTabsFragment.keys.moneyTenorChannel()] = RepoQuoteChannel(listener)
        bondStrategyHashMap[MoneyMarketTabsFragment.keys.moneyChannel()] = DrepoQuoteChannel(listener)
        bondStrategyHashMap[MoneyMarketTabsFragment.keys.xrepoChannel()] = XRepoQuoteChannel(listener)
    }

    fun handleBondChannelData(context: Context?, param: BondChannelReqParam?, data: JSONObject?) {
        val view = view ?: return
        if (param == null) return
        // A null payload counts as not last. Otherwise a batch is last when endFlag is 0, and
        // getIntValue also returns 0 when the flag is missing.
        val isLast = if (data == null) {
            false
        } else {
            data.getIntValue("endFlag") == 0
        }
        // Maps a type back to its channel key, for example 14 to drepoChannel. Any other type,
        // including the 0 used by the rate channels, gives null and ends the call below.
        val selectorKey = when (param.type) {
            13 -> MoneyMarketTabsFragment.keys.nowDrepoChannel()
            14 -> MoneyMarketTabsFragment.keys.drepoChannel()
            8 -> MoneyMarketTabsFragment.keys.moneyChannel()
            7 -> MoneyMarketTabsFragment.keys.moneyTenorChannel()
            9 -> MoneyMarketTabsFragment.keys.xrepoChannel()
            else -> null
        }
        val channelParam = view.getChannelParam(selectorKey)
        // Both the key and the view's stored parameter for it are required; the handler receives
        // the view's parameter, not the one passed in.
        if (selectorKey == null || channelParam == null) return
        val brokerSelector = view.getBrokerSelector(selectorKey)

        if (null != brokerSelector) {
            // Handler exceptions are printed and not rethrown.
            try {
                brokerSelector.handleItemData(context, channelParam, data, isLast)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Routes a pushed message to the view's handler by its channel name; the payload is a JSON
     * string holding either one object or an array.
     */
    fun parseChannelMessage(context: Context?, message: Message) {
        val view = view ?: return
        try {
            val brokerSelector = view.getBrokerSelector(message.channel)
            if (null != brokerSelector) {
                try {
                    // A single object is wrapped in a one-element array so handleListData always
                    // receives an array; a ClassCastException or JSONException falls back to parsing
                    // the payload as an array.
                    brokerSelector.handleListData(context, view.getChannelParam(message.channel), JSON.parseObject(message.data as String).let {data->
                        JSONArray().apply {
                            add(data)
                        }
                    })
                } catch (e: ClassCastException) {
                    brokerSelector.handleListData(context, view.getChannelParam(message.channel), JSON.parseArray(message.data as String))
                } catch (e: JSONException) {
                    brokerSelector.handleListData(context, view.getChannelParam(message.channel), JSON.parseArray(message.data as String))
                }
            }
        } catch (e: Exception) {
            // Any other failure, including a handler error, is printed and then logged using the
            // exception's cause.
            e.printStackTrace()
            AppLogger.printErrorStackTrace("CompositeScreenFundPresenter", e.cause, "parseBasicInfo fail")
        }
    }

    /**
     * Fetches the bottom rates. On a successful response with code 0 and data present, it keeps
     * the instruments in the fixed order below, strips "SHIBOR " so the codes match the fragment's
     * tenor names, and hands the result to the view. Request errors are ignored.
     */
    fun requestBottomData(reqParam: BondChannelReqParam) {
        ApiClient.getInstance().getCurrencyMarketBottom(buildRequestParams(),object :
            ApiSubscriber<CurrencyMarketResponse<CurrencyMarketBottomResponse>>(requestTag){
            override fun onSuccess(response: CurrencyMarketResponse<CurrencyMarketBottomResponse>?) {
                response?.let {
                    if (it.code == 0 && it.data != null) {
                        val items:Array<String> = if (reqParam.extra == MoneyMarketTabsFragment.keys.fundRateChannel()) {
                            arrayOf("FR001","FR007","FR014","SHIBOR O/N","SHIBOR 3M","SHIBOR 1W","SHIBOR 2W")
                        }else{
                            arrayOf("FR001","FR007","FR014","SHIBOR O/N","SHIBOR 3M","SHIBOR 1W","SHIBOR 2W")
                        }
                        val result=ArrayList<CurrencyMarketBottomResponse>()
                        it.data.let{data->
                            items.forEach {item->
                                for (bond in data){
                                    if(item == bond?.instrumentCode){
                                        // Rewrites the code on the response object itself before
                                        // adding it.
                                        bond.instrumentCode=item.replace("SHIBOR ","")
                                        result.add(bond)
                                        break
                                    }
                                }
                            }
                            // If the view is detached by the time the response arrives, the safe
                            // call drops the result.
                            view?.showCurrencyBottom(result)
                        }
                    }

                }
            }
            // A failed request leaves the view unchanged.
            override fun onError(errorMsg: String) {}
        })
    }
}
