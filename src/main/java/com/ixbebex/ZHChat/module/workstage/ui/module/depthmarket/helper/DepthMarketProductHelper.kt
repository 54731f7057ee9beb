/*
 * Builds the lists of overview product beans for the depth-market screens: spot, swap,
 * cross-currency swap, FCL and option. Each overview method reads one permission value from the
 * DepthMarketCache permission bean. Without that permission it emits placeholder beans on
 * /marketdata paths, flagged isHasPermission false. With it, it calls the build*Bean methods on
 * the shared companion instance, which assemble /DEPTHMKT/... paths from pair, tenor and trading
 * label. Beans are also stored in the caller's optional cacheMap, keyed by quote and latest path.
 * The fixed pair and tenor arrays serve both the overview loops and the public getters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper

import android.content.Context
import android.text.TextUtils
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OverViewProductBean
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine

/**
 * The class keeps no per-call state: each overview call builds fresh beans, so results depend only
 * on the cached permission, the arrays below and the map passed in.
 */
class DepthMarketProductHelper {
    /**
     * This is the complete spot catalogue: the 25 CNY pairs in the same order as
     * bilateralSpotPairs, then the same 13 pairs as g10SpotPairs in another order, 38 entries in
     * all. The no-permission spot branch walks it in this order.
     */
    private var spotPairs = arrayOf(
        "USD/CNY", "EUR/CNY", "GBP/CNY", "100JPY/CNY", "HKD/CNY",
        "AUD/CNY", "NZD/CNY", "SGD/CNY", "CAD/CNY", "CHF/CNY",
        "CNY/MYR", "CNY/RUB", "CNY/ZAR", "CNY/KRW", "CNY/AED",
        "CNY/SAR", "CNY/HUF", "CNY/PLN", "CNY/DKK", "CNY/SEK",
        "CNY/NOK", "CNY/TRY", "CNY/MXN", "CNY/THB", "CNY/MOP",
        "EUR/USD", "GBP/USD", "USD/CAD", "USD/CHF", "AUD/USD",
        "USD/HKD", "USD/SGD", "EUR/GBP", "NZD/USD", "USD/JPY",
        "EUR/JPY", "USD/MOP", "HKD/MOP"
    )

    /**
     * Identical to the first 25 entries of spotPairs. In this class it is read only through
     * getBilateralSpotPairs.
     */
    private var bilateralSpotPairs = arrayOf(
        "USD/CNY", "EUR/CNY", "GBP/CNY", "100JPY/CNY", "HKD/CNY",
        "AUD/CNY", "NZD/CNY", "SGD/CNY", "CAD/CNY", "CHF/CNY",
        "CNY/MYR", "CNY/RUB", "CNY/ZAR", "CNY/KRW", "CNY/AED",
        "CNY/SAR", "CNY/HUF", "CNY/PLN", "CNY/DKK", "CNY/SEK",
        "CNY/NOK", "CNY/TRY", "CNY/MXN", "CNY/THB", "CNY/MOP"
    )

    /**
     * A nine-entry subset of bilateralSpotPairs that leaves out NZD/CNY and every CNY/xxx pair. It
     * is read only through its getter.
     */
    private var majorCnyPairs =
        arrayOf("USD/CNY", "EUR/CNY", "GBP/CNY", "100JPY/CNY", "HKD/CNY", "AUD/CNY", "SGD/CNY", "CAD/CNY", "CHF/CNY")

    /**
     * Membership in this array decides the placeholder spot topic. A listed pair gets fxspt_g10
     * paths; every other pair gets fxspt_cny paths.
     */
    private var g10SpotPairs =
        arrayOf(
            "AUD/USD",
            "EUR/JPY",
            "EUR/USD",
            "GBP/USD",
            "USD/CAD",
            "USD/CHF",
            "USD/HKD",
            "USD/JPY",
            "USD/SGD",
            "NZD/USD",
            "EUR/GBP",
            "USD/MOP",
            "HKD/MOP"
        )

    /**
     * A nine-entry subset of g10SpotPairs that drops EUR/JPY, EUR/GBP, USD/MOP and HKD/MOP. It is
     * read only through its getter.
     */
    private var usdMajorPairs =
        arrayOf("AUD/USD", "EUR/USD", "GBP/USD", "USD/CAD", "USD/CHF", "USD/HKD", "USD/JPY", "USD/SGD", "NZD/USD")

    /**
     * Sixteen pairs, the only swap list here holding both CNY/MYR and CNY/IDR plus CNY/KHR,
     * CNY/MNT and CNY/KZT. It is read only through its getter.
     */
    private var swapCnyPairsA =
        arrayOf(
            "SGD/CNY", "NZD/CNY",
            "CNY/RUB", "CNY/THB", "CNY/KRW", "CNY/SAR", "CNY/IDR", "CNY/AED", "CNY/ZAR", "CNY/HUF", "CNY/PLN",
            "CNY/TRY", "CNY/MYR", "CNY/KHR", "CNY/MNT", "CNY/KZT"
        )

    /**
     * Twelve pairs with CNY/MYR and without CNY/IDR. The entries and their order match
     * swapCnyPairsC.
     */
    private var swapPairsShort =
        arrayOf(
            "SGD/CNY", "NZD/CNY", "CNY/RUB", "CNY/THB", "CNY/KRW", "CNY/SAR", "CNY/MYR", "CNY/AED", "CNY/ZAR",
            "CNY/HUF", "CNY/PLN", "CNY/TRY"
        )

    /**
     * Twelve pairs with CNY/IDR in place of the CNY/MYR found in swapPairsShort.
     */
    private var swapCnyPairsB =
        arrayOf(
            "SGD/CNY", "NZD/CNY",
            "CNY/RUB", "CNY/THB", "CNY/KRW", "CNY/SAR", "CNY/IDR", "CNY/AED", "CNY/ZAR", "CNY/HUF", "CNY/PLN",
            "CNY/TRY"
        )

    private var swapCnyPairsC = arrayOf(
        "SGD/CNY", "NZD/CNY",
        "CNY/RUB", "CNY/THB", "CNY/KRW", "CNY/SAR", "CNY/MYR", "CNY/AED", "CNY/ZAR", "CNY/HUF", "CNY/PLN", "CNY/TRY"
    )

    /**
     * Both swap branches iterate this one-pair array. The placeholder branch therefore yields
     * exactly one bean per swapTenors entry, 17 beans.
     */
    private val usdCnyOnly = arrayOf("USD/CNY")

    /**
     * Seventeen tenors, from overnight up to 3Y. Each one becomes a separate USD/CNY swap bean.
     */
    private val swapTenors =
        arrayOf(
            "ON", "TN", "SN", "1W", "2W", "3W", "1M", "2M", "3M", "4M", "5M", "6M", "9M", "1Y", "18M",
            "2Y", "3Y"
        )

    /**
     * A nine-tenor subset of swapTenors, exposed only through getShortTenors.
     */
    private val shortTenors =
        arrayOf("ON", "TN", "SN", "1W", "1M", "3M", "6M", "9M", "1Y")

    /**
     * One currency pair times three tenors times three option types gives nine option beans in
     * either option branch.
     */
    private val optionCcys = arrayOf(DepthMarketHelper.OptionQutaionCcyEnum.USD_CNY.getName())

    private val optionTenors = arrayOf(
        DepthMarketHelper.OptionQutaionTenorEnum.W1.getName(),
        DepthMarketHelper.OptionQutaionTenorEnum.M1.getName(),
        DepthMarketHelper.OptionQutaionTenorEnum.M3.getName(),
    )

    /**
     * The placeholder branch maps each of these three names to an fxo_* topic. The permitted
     * branch instead strips spaces from the name and upper-cases it into the path.
     */
    private val optionTypes = arrayOf(
        DepthMarketHelper.OptionQutaionOptionTypeEnum.ATM.getName(),
        DepthMarketHelper.OptionQutaionOptionTypeEnum.DRR25.getName(),
        DepthMarketHelper.OptionQutaionOptionTypeEnum.BF_25D.getName()
    )

    /**
     * Enum entries are kept rather than strings, because getCcsOverviewProducts reads getName,
     * nameTopic and otherShow from each entry.
     */
    private val ccsCcys = arrayOf(DepthMarketHelper.CCSCcyEnum.CNY_FIXED)

    /**
     * One currency times these three tenors gives three CCS beans when CCS is permitted.
     */
    private val ccsTenors =
        arrayOf(DepthMarketHelper.CCSTenorEnum.Y1, DepthMarketHelper.CCSTenorEnum.Y3, DepthMarketHelper.CCSTenorEnum.Y5)

    /**
     * fclCcys and fclTenors are paired only in the permitted FCL branch, giving up to nine beans.
     */
    private val fclCcys = arrayOf("USD")

    private val fclTenors = arrayOf("ON", "TN", "SN", "1W", "3W", "1M", "3M", "6M", "1Y")

    /**
     * fclTopics and fclDeadlines are paired only in the FCL placeholder branch, giving six beans.
     */
    private val fclTopics = arrayOf("CIROR")

    private val fclDeadlines = arrayOf("1W", "2W", "1M", "3M", "6M", "9M")


    /**
     * Returns spot beans in display order and fills cacheMap. If permission.spot has neither 0x1
     * nor 0x2 set (for example 0 or 4), it returns 38 placeholders from spotPairs. Otherwise the
     * list starts with at most one USD/CNY bean, followed by one bean for every other pair from
     * DepthMarketHelper.getCcyPairList plus four appended pairs.
     */
    fun getSpotOverviewProducts(
        context: Context?,
        cacheMap: MutableMap<String, OverViewProductBean>?
    ): MutableList<OverViewProductBean> {
        val cache: DepthMarketCache = DepthMarketCache.getInstance(context)
        val permission: DepthMarketPermissionBean = cache.permission
        val spotBit: Int = permission.spot.toInt()
        if ((spotBit and 0x1) == 0 && (spotBit and 0x2) == 0) {
            val ret: MutableList<OverViewProductBean> = ArrayList()
            for (ccy in spotPairs) {
                val ccyOvrBean: OverViewProductBean = OverViewProductBean()
                ccyOvrBean.ccy = ccy
                // Example: EUR/USD gets quotePath /marketdata/fxspt_g10, latestPath
                // /marketdata/fxspt_g10/trd/EUR/USD and miniChartPath
                // /marketdata/fxspt_g10/EUR/USD.
                if (g10SpotPairs.contains(ccy)) {
                    ccyOvrBean.quotePath = "/marketdata/fxspt_g10"
                    ccyOvrBean.latestPath = "/marketdata/fxspt_g10/trd/$ccy"
                    ccyOvrBean.miniChartPath = "/marketdata/fxspt_g10/$ccy"
                } else {
                    ccyOvrBean.quotePath = "/marketdata/fxspt_cny"
                    // replace removes every "100", so 100JPY/CNY becomes JPY/CNY in the paths. The
                    // bean's ccy and the quote cache key below still use 100JPY/CNY.
                    val q: String = if (ccy.startsWith("100JPY")) ccy.replace("100", "") else ccy
                    ccyOvrBean.latestPath = "/marketdata/fxspt_cny/trd/$q"
                    ccyOvrBean.miniChartPath = "/marketdata/fxspt_cny/$q"
                    if ("USD/CNY" == q) {
                        // Only USD/CNY gets this extra mini-chart path. It is the same
                        // mixed-market topic that buildSpotBean chooses when bit 0x4 is set.
                        ccyOvrBean.miniChartExtraPath = "/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY"
                    }
                }

                // Placeholders hide the latest price and are flagged as lacking permission.
                ccyOvrBean.isShowLatest = false
                ccyOvrBean.isHasPermission = false
                ccyOvrBean.marketType = "SPT"
                ret.add(ccyOvrBean)
                // Every pair sharing a topic also shares its quotePath, so the pair is appended
                // without a separator to make a distinct key, for example
                // /marketdata/fxspt_cnyUSD/CNY. The latest path is already unique per pair, and it
                // is assigned in both branches above, so the non-null assertion holds.
                cacheMap?.put("${ccyOvrBean.quotePath}$ccy", ccyOvrBean)
                cacheMap?.put(ccyOvrBean.latestPath!!, ccyOvrBean)
            }
            return ret
        } else {
            // Names taken from DepthMarketHelper.getAllSpotTypes(). Below, only "ODM" and
            // "Bilateral" are looked up in this list.
            val permissionSpotTypes: MutableList<String> = ArrayList()
            for (permissionSpotType in DepthMarketHelper.getAllSpotTypes()) {
                permissionSpotTypes.add(permissionSpotType.name)
            }
            // Four extra pairs are appended after whatever getCcyPairList returns. The loop below
            // treats them like every other pair.
            val spotCcys: MutableList<DerivateDeadLine> = DepthMarketHelper.getCcyPairList()
            spotCcys.add(DepthMarketHelper.buildCcyDeadLine("CNY/IDR"))
            spotCcys.add(DepthMarketHelper.buildCcyDeadLine("CNY/KHR"))
            spotCcys.add(DepthMarketHelper.buildCcyDeadLine("CNY/MNT"))
            spotCcys.add(DepthMarketHelper.buildCcyDeadLine("CNY/KZT"))

            val ret: MutableList<OverViewProductBean> = ArrayList()
            // permission bits: 1 bilateral, 2 order driven (ODM)
            if ((spotBit and 0x2) != 0) {
                val o: OverViewProductBean? = getInstance().buildSpotBean(
                    "SPOT", "USD/CNY",
                    "ODM", spotBit
                )
                if (o != null) {
                    // buildSpotBean always sets marketType to SPT for type SPOT, so in practice
                    // the bean is listed only if "ODM" is among the type names. It is cached
                    // either way.
                    if (!"SPT".equals(o.marketType)
                        || permissionSpotTypes.contains("ODM")
                    ) {
                        ret.add(o)
                    }
                    o.quotePath?.let { cacheMap?.put(it, o) }
                    o.latestPath?.let { cacheMap?.put(it, o) }
                }
            } else if ((spotBit and 0x1) != 0) {
                val o: OverViewProductBean? = getInstance().buildSpotBean(
                    "SPOT", "USD/CNY",
                    "BIL", spotBit
                )
                if (o != null) {
                    // As in the ODM case, listing depends on "Bilateral" being among the type
                    // names, while caching does not.
                    if (!"SPT".equals(o.marketType)
                        || permissionSpotTypes.contains("Bilateral")
                    ) {
                        ret.add(o)
                    }
                    o.quotePath?.let { cacheMap?.put(it, o) }
                    o.latestPath?.let { cacheMap?.put(it, o) }
                }
            }

            // USD/CNY was handled by the branches above, so it is skipped here even when neither
            // of those branches produced a bean.
            for (spotCcy in spotCcys) {
                if (TextUtils.equals(spotCcy.name, "USD/CNY")) {
                    continue
                }
                val o: OverViewProductBean? =
                    getInstance().buildSpotBean("SPOT", spotCcy.name, null, spotBit)
                // without bilateral permission the other pairs get no subscription paths
                if ((spotBit and 0x1) == 0) {
                    // Nulling the paths makes the lets below skip caching, but the beans are still
                    // listed. For example, a spotBit of 2 yields the ODM USD/CNY bean followed by
                    // path-less beans for every other pair.
                    o?.quotePath = null
                    o?.latestPath = null
                    o?.miniChartPath = ""
                }
                if (o == null) continue
                ret.add(o)
                o.quotePath?.let { cacheMap?.put(it, o) }
                o.latestPath?.let { cacheMap?.put(it, o) }
            }
            return ret
        }
    }


    /**
     * If permission.swap has neither 0x1 nor 0x2 set, this returns 17 USD/CNY placeholders.
     * Otherwise, for each tenor, bilateral is tried first and C-Swap second. A tenor is included
     * only when its bit is set and the matching name appears in
     * DepthMarketHelper.getSwapTypeList(), so the result can be empty.
     */
    fun getSwapOverviewProducts(
        context: Context?,
        cacheMap: MutableMap<String, OverViewProductBean>?
    ): MutableList<OverViewProductBean> {
        val cache: DepthMarketCache = DepthMarketCache.getInstance(context)
        val permission: DepthMarketPermissionBean = cache.permission
        val swapBit: Int = permission.swap.toInt()
        if ((swapBit and 0x1) == 0 && (swapBit and 0x2) == 0) {
            val ret: MutableList<OverViewProductBean> = ArrayList()
            for (ccy in usdCnyOnly) {
                for (tenor in swapTenors) {
                    val ccyOvrBean: OverViewProductBean = OverViewProductBean()
                    ccyOvrBean.ccy = ccy
                    var q: String = ccy
                    if (TextUtils.equals(ccy, "100JPY/CNY")) {
                        q = "JPY/CNY"
                    }
                    // The topic is the pair lower-cased with the slash removed, so USD/CNY gives
                    // /marketdata/fxswp_usdcny. All tenors share that quotePath, so the tenor is
                    // appended to form the cache key, for example /marketdata/fxswp_usdcny1W.
                    val topic: String = q.replace("/", "").lowercase()
                    ccyOvrBean.quotePath = "/marketdata/fxswp_$topic"
                    // Example: USD/CNY with tenor ON gives /marketdata/fxswp/trd/USD/CNY/ON, which
                    // is unique per tenor and so is cached as is.
                    ccyOvrBean.latestPath = "/marketdata/fxswp/trd/$q/$tenor"
                    ccyOvrBean.miniChartPath = "/marketdata/fxswp/$q/$tenor"
                    ccyOvrBean.deadline = tenor
                    ccyOvrBean.isShowLatest = false
                    ccyOvrBean.isHasPermission = false
                    ccyOvrBean.marketType = "SWP"
                    ret.add(ccyOvrBean)
                    cacheMap?.put("${ccyOvrBean.quotePath}$tenor", ccyOvrBean)
                    cacheMap?.put("${ccyOvrBean.latestPath}", ccyOvrBean)
                }
            }

            return ret
        } else {
            val permissionSpotTypes: MutableList<String> = ArrayList()
            for (permissionSpotType in DepthMarketHelper.getSwapTypeList()) {
                permissionSpotTypes.add(permissionSpotType.name)
            }

            // The arrays are read through getInstance() rather than this object. Their contents
            // are the same declared values.
            val ccys: Array<String> = getInstance().usdCnyOnly
            val tenors: Array<String> = getInstance().swapTenors

            val ret: MutableList<OverViewProductBean> = ArrayList()
            for (ccy in ccys) {
                for (tenor in tenors) {
                    // permission bits: 1 bilateral, 2 C-Swap
                    if ((swapBit and 0x1) != 0 && (permissionSpotTypes.contains("Bilateral"))) {
                        // buildSwapBean returns null only for a null or empty ccy, so each USD/CNY
                        // tenor yields a BIL bean here.
                        val ccyOvrBean: OverViewProductBean? = getInstance().buildSwapBean(ccy, tenor, "BIL")
                        if (ccyOvrBean != null) {
                            ret.add(ccyOvrBean)
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.quotePath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.latestPath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                    } else if ((swapBit and 0x2) != 0 && (permissionSpotTypes.contains("C-Swap"))) {
                        val ccyOvrBean: OverViewProductBean? = getInstance().buildSwapBean(
                            ccy, tenor,
                            "C-Swap"
                        )
                        if (ccyOvrBean != null) {
                            ret.add(ccyOvrBean)
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.quotePath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.latestPath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                    }
                }
            }
            return ret
        }
    }

    /**
     * If hasCCS() is false, this returns an empty list and leaves cacheMap untouched. Otherwise it
     * returns one bilateral bean per ccsCcys and ccsTenors combination, three with the current
     * arrays. The element type is nullable, and a null from buildCcsBean would be added to the
     * list as is.
     */
    fun getCcsOverviewProducts(
        context: Context?,
        cacheMap: MutableMap<String, OverViewProductBean>?
    ): MutableList<OverViewProductBean?> {
        val cache: DepthMarketCache = DepthMarketCache.getInstance(context)
        if (!cache.permission.hasCCS()) return ArrayList()
        val ret: MutableList<OverViewProductBean?> = ArrayList()
        for (ccy in ccsCcys) {
            for (tenor in ccsTenors) {
                // getName supplies the pair and tenor. nameTopic replaces the pair in the path
                // segment whenever it is non-empty.
                val ccyOvrBean: OverViewProductBean? = getInstance().buildCcsBean(
                    ccy.getName(), tenor.getName(), ccy.nameTopic,
                    "BIL"
                )
                // The safe calls skip these assignments when buildCcsBean returned null for an
                // empty name.
                ccyOvrBean?.otherCCy = ccy.otherShow
                ccyOvrBean?.isShowLatest = false
                ret.add(ccyOvrBean)
                if (ccyOvrBean != null)
                    ccyOvrBean.quotePath?.let { cacheMap?.put(it, ccyOvrBean) }
                if (ccyOvrBean != null)
                    ccyOvrBean.latestPath?.let { cacheMap?.put(it, ccyOvrBean) }
            }
        }
        return ret
    }

    /**
     * If permission.fcl has neither 0x1 nor 0x2 set, this returns six CIROR placeholders.
     * Otherwise bilateral takes precedence: an fclBit of 1 or 3 gives nine BIL beans, and an
     * fclBit of 2 gives nine C-Lending beans, one per USD tenor.
     */
    fun getFclOverviewProducts(
        context: Context?,
        cacheMap: MutableMap<String, OverViewProductBean>?
    ): MutableList<OverViewProductBean> {
        val cache: DepthMarketCache = DepthMarketCache.getInstance(context)
        val permission: DepthMarketPermissionBean = cache.permission
        val fclBit: Int = permission.fcl.toInt()
        if ((fclBit and 0x1) == 0 && (fclBit and 0x2) == 0) {
            val ret: MutableList<OverViewProductBean> = ArrayList()
            for (ccy in fclTopics) {
                for (tenor in fclDeadlines) {
                    val ccyOvrBean: OverViewProductBean = OverViewProductBean()
                    ccyOvrBean.ccy = ccy
                    ccyOvrBean.quotePath = "/marketdata/usdbir_usdciror"
                    ccyOvrBean.deadline = tenor
                    // Unlike the other placeholders, FCL ones show the latest value. They have no
                    // latestPath, so only the quote key is cached.
                    ccyOvrBean.isShowLatest = true
                    ccyOvrBean.isHasPermission = false
                    ccyOvrBean.marketType = "FCL"
                    ret.add(ccyOvrBean)
                    // All six placeholders share one quotePath, so the tenor is appended to form
                    // the key, for example /marketdata/usdbir_usdciror1W.
                    cacheMap?.put("${ccyOvrBean.quotePath}$tenor", ccyOvrBean)
                }
            }
            return ret
        } else {
            val ccys: Array<String> = fclCcys
            val tenors: Array<String> = fclTenors

            val ret: MutableList<OverViewProductBean> = ArrayList()
            for (ccy in ccys) {
                for (tenor in tenors) {
                    // permission bits: 1 bilateral, 2 C-Lending
                    if ((fclBit and 0x1) != 0) {
                        val ccyOvrBean: OverViewProductBean? = getInstance().buildFclBean(
                            ccy, tenor,
                            "BIL"
                        )
                        if (ccyOvrBean != null) {
                            ret.add(ccyOvrBean)
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.quotePath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.latestPath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                    } else if ((fclBit and 0x2) != 0) {
                        val ccyOvrBean: OverViewProductBean? = getInstance().buildFclBean(
                            ccy, tenor,
                            "C-Lending"
                        )
                        if (ccyOvrBean != null) {
                            ret.add(ccyOvrBean)
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.quotePath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                        if (ccyOvrBean != null) {
                            ccyOvrBean.latestPath?.let { cacheMap?.put(it, ccyOvrBean) }
                        }
                    }
                }
            }
            return ret
        }
    }

    /**
     * The branch is chosen by hasOption(). Either branch returns nine beans, ordered by currency,
     * then tenor, then option type.
     */
    fun getOptionOverviewProducts(
        context: Context?,
        cacheMap: MutableMap<String, OverViewProductBean>?
    ): MutableList<OverViewProductBean> {
        val cache: DepthMarketCache = DepthMarketCache.getInstance(context)
        if (!cache.permission.hasOption()) {
            val ret: MutableList<OverViewProductBean> = ArrayList()
            for (ccy in optionCcys) {
                for (tenor in optionTenors) {
                    for (optionType in optionTypes) {
                        val ccyOvrBean: OverViewProductBean = OverViewProductBean()
                        ccyOvrBean.ccy = ccy
                        // Each of the three type names maps to its own fxo topic. The tenor is
                        // appended to form the cache key, for example /marketdata/fxo_atm followed
                        // by the tenor name.
                        if (optionType == DepthMarketHelper.OptionQutaionOptionTypeEnum.ATM.getName()) {
                            ccyOvrBean.quotePath = "/marketdata/fxo_atm"
                        } else if (optionType == DepthMarketHelper.OptionQutaionOptionTypeEnum.DRR25.getName()) {
                            ccyOvrBean.quotePath = "/marketdata/fxo_25drr"
                        } else if (optionType == DepthMarketHelper.OptionQutaionOptionTypeEnum.BF_25D.getName()) {
                            ccyOvrBean.quotePath = "/marketdata/fxo_25dbf"
                        }
                        ccyOvrBean.optionType = optionType
                        ccyOvrBean.deadline = tenor
                        ccyOvrBean.isShowLatest = false
                        ccyOvrBean.isHasPermission = false
                        ccyOvrBean.marketType = "OPN"
                        ret.add(ccyOvrBean)
                        cacheMap?.put("${ccyOvrBean.quotePath}$tenor", ccyOvrBean)
                    }
                }
            }
            return ret
        } else {
            val ret: MutableList<OverViewProductBean> = ArrayList()
            for (ccy in optionCcys) {
                for (tenor in optionTenors) {
                    for (optionType in optionTypes) {
                        // Selector 1 is the only value for which buildOptionBean fills in a quote
                        // path.
                        val bean: OverViewProductBean =
                            getInstance().buildOptionBean(1, ccy, tenor, optionType)
                        ret.add(bean)
                        // The flag is set after the bean is added. The list holds the same object,
                        // so the listed bean sees the flag too.
                        bean.isShowLatest = false
                        bean.quotePath?.let { cacheMap?.put(it, bean) }
                        bean.latestPath?.let { cacheMap?.put(it, bean) }
                    }
                }
            }
            return ret
        }
    }

    /**
     * These getters return the backing arrays themselves, so an element written by a caller
     * changes what later overview calls produce.
     */
    fun getFclTenors(): Array<String> {
        return fclTenors
    }

    fun getBilateralSpotPairs(): Array<String> {
        return bilateralSpotPairs
    }

    fun getSpotPairs(): Array<String> {
        return spotPairs
    }

    fun getMajorCnyPairs(): Array<String> {
        return majorCnyPairs
    }

    fun getG10SpotPairs(): Array<String> {
        return g10SpotPairs
    }

    fun getUsdMajorPairs(): Array<String> {
        return usdMajorPairs
    }

    fun getSwapCnyPairsA(): Array<String> {
        return swapCnyPairsA
    }

    fun getSwapCnyPairsB(): Array<String> {
        return swapCnyPairsB
    }

    fun getSwapPairsShort(): Array<String> {
        return swapPairsShort
    }

    fun getSwapCnyPairsC(): Array<String> {
        return swapCnyPairsC
    }

    fun getUsdCnyOnly(): Array<String> {
        return usdCnyOnly
    }

    fun getSwapTenors(): Array<String> {
        return swapTenors
    }

    fun getShortTenors(): Array<String> {
        return shortTenors
    }


    /**
     * Returns null for a null or empty ccy. Otherwise it builds /DEPTHMKT/OVRV/FXCCS/BIL/DL and QT
     * paths ending in topic/deadline, where topic is ccyTopic if non-empty and ccy if not. BIL is
     * fixed in the path whatever trdingType is. No miniChartPath or marketType is set.
     */
    fun buildCcsBean(
        ccy: String?,
        deadline: String?,
        ccyTopic: String?,
        trdingType: String?
    ): OverViewProductBean? {
        if (TextUtils.isEmpty(ccy)) {
            return null
        }
        val latestPath: StringBuffer = StringBuffer().append("/DEPTHMKT/OVRV/FXCCS/BIL/DL/")
            .append(if (TextUtils.isEmpty(ccyTopic)) ccy else ccyTopic).append("/")
            .append(deadline)
        val quotePath: StringBuffer = StringBuffer().append("/DEPTHMKT/OVRV/FXCCS/BIL/QT/")
            .append(if (TextUtils.isEmpty(ccyTopic)) ccy else ccyTopic).append("/")
            .append(deadline)
        val ccyOvrBean: OverViewProductBean = OverViewProductBean()
        ccyOvrBean.ccy = ccy
        ccyOvrBean.deadline = deadline
        ccyOvrBean.trading = trdingType
        ccyOvrBean.latestPath = latestPath.toString()
        ccyOvrBean.quotePath = quotePath.toString()
        ccyOvrBean.ccyTopic = ccyTopic
        return ccyOvrBean
    }


    /**
     * Returns null unless type is "SPOT". Pairs other than USD/CNY always get BIL paths and
     * trading BIL, whatever trdingType and hasType are. For USD/CNY, trdingType picks the quote
     * topic, and hasType picks the latest and mini-chart topics in priority 4, then 2, then 1. For
     * example, BIL with hasType 5 gives quote .../BIL/QT/USD/CNY and latest .../MXD/DL/USD/CNY.
     */
    fun buildSpotBean(
        type: String?,
        ccy: String?,
        trdingType: String?,
        hasType: Int
    ): OverViewProductBean? {
        if (TextUtils.equals(type, "SPOT")) {
            val ccyOvrBean: OverViewProductBean = OverViewProductBean()
            val latestPath: StringBuffer = StringBuffer()
            val quotePath: StringBuffer = StringBuffer()
            val miniChartPath: StringBuffer = StringBuffer()
            if (!TextUtils.equals(ccy, "USD/CNY")) {
                var q: String? = ccy
                // Example: 100JPY/CNY gives latest path /DEPTHMKT/OVRV/SPOT/BIL/DL/JPY/CNY, while
                // the bean's ccy keeps 100JPY/CNY.
                if (TextUtils.equals(q, "100JPY/CNY")) {
                    q = "JPY/CNY"
                }
                latestPath.append("/DEPTHMKT/OVRV/SPOT/BIL/DL/").append(q)
                quotePath.append("/DEPTHMKT/OVRV/SPOT/BIL/QT/").append(q)
                miniChartPath.append("/DEPTHMKT/DTLS/SPOT/BIL/DL/").append(q)
            } else {
                if (TextUtils.equals(
                        trdingType,
                        "ODM"
                    )
                ) {
                    quotePath.append("/DEPTHMKT/OVRV/SPOT/ODM/QT/USD/CNY")
                } else if (TextUtils.equals(
                        trdingType,
                        "BIL"
                    )
                ) {
                    quotePath.append("/DEPTHMKT/OVRV/SPOT/BIL/QT/").append(ccy)
                } else {
                    // Any trdingType other than ODM or BIL, including null, selects the mixed
                    // quote topic.
                    quotePath.append("/DEPTHMKT/OVRV/SPOT/MXD/QT/USD/CNY")
                }
                // permission bits: 4 mixed, 2 order driven (ODM), 1 bilateral
                if ((hasType and 0x4) != 0) {
                    latestPath.append("/DEPTHMKT/OVRV/SPOT/MXD/DL/USD/CNY")
                    miniChartPath.append("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY")
                } else if ((hasType and 0x2) != 0) {
                    latestPath.append("/DEPTHMKT/OVRV/SPOT/ODM/DL/USD/CNY")
                    miniChartPath.append("/DEPTHMKT/DTLS/SPOT/ODM/DL/USD/CNY")
                } else if ((hasType and 0x1) != 0) {
                    latestPath.append("/DEPTHMKT/OVRV/SPOT/BIL/DL/USD/CNY")
                    miniChartPath.append("/DEPTHMKT/DTLS/SPOT/BIL/DL/USD/CNY")
                }
            }
            ccyOvrBean.ccy = ccy
            // For USD/CNY, a null or empty trdingType leaves trading unset.
            if (!TextUtils.equals(ccy, "USD/CNY")) {
                ccyOvrBean.trading =
                    "BIL"
            } else if (!TextUtils.isEmpty(trdingType)) {
                ccyOvrBean.trading = trdingType
            }
            ccyOvrBean.latestPath = latestPath.toString()
            ccyOvrBean.quotePath = quotePath.toString()
            ccyOvrBean.miniChartPath = miniChartPath.toString()
            ccyOvrBean.marketType = "SPT"
            return ccyOvrBean
        }
        return null
    }

    /**
     * Returns null for a null or empty ccy. The trading label is turned into a path segment:
     * C-Lending becomes CLD, Mixed becomes MXD, and any other label is used verbatim. For example,
     * (USD, 1W, BIL) gives /DEPTHMKT/OVRV/FCL/BIL/DL/USD/1W and /DEPTHMKT/OVRV/FCL/BIL/QT/USD/1W.
     * No marketType or miniChartPath is set.
     */
    fun buildFclBean(ccy: String?, deadline: String?, trdingType: String?): OverViewProductBean? {
        if (TextUtils.isEmpty(ccy)) {
            return null
        }
        val retField: StringBuilder = StringBuilder()
        val type: String?
        if (TextUtils.equals(
                trdingType,
                "C-Lending"
            )
        ) {
            type = "CLD"
        } else if (TextUtils.equals(
                trdingType,
                "Mixed"
            )
        ) {
            type = "MXD"
        } else {
            type = trdingType
        }
        retField.append("/DEPTHMKT/OVRV/FCL/").append(type).append("/DL/").append(ccy)
            .append("/").append(deadline)
        val latestPath: String = retField.toString()
        // One builder is reused for both paths. Clearing it here stops the QT path from starting
        // with the DL path.
        retField.setLength(0)
        retField.append("/DEPTHMKT/OVRV/FCL/").append(type).append("/QT/").append(ccy).append("/")
            .append(deadline)
        val miniChartPath: String = retField.toString()

        val ccyOvrBean: OverViewProductBean = OverViewProductBean()
        ccyOvrBean.ccy = ccy
        ccyOvrBean.deadline = deadline
        ccyOvrBean.trading = trdingType
        ccyOvrBean.latestPath = latestPath
        // The QT path built above becomes the bean's quotePath, and the DL path becomes its
        // latestPath.
        ccyOvrBean.quotePath = miniChartPath
        return ccyOvrBean
    }


    /**
     * Returns null for a null or empty ccy. A BIL label gives BIL segments, and any other label
     * gives CSWAP. For example, (USD/CNY, 1M, C-Swap) gives quote
     * /DEPTHMKT/OVRV/SWAP/CSWAP/QT/USD/CNY/1M.
     */
    fun buildSwapBean(ccy: String?, deadline: String?, trdingType: String?): OverViewProductBean? {
        if (TextUtils.isEmpty(ccy)) {
            return null
        }

        val latestPath: StringBuffer = StringBuffer()
        val quotePath: StringBuffer = StringBuffer()
        val miniChartPath: StringBuffer = StringBuffer()

        if (TextUtils.equals(trdingType, "BIL")) {
            latestPath.append("/DEPTHMKT/OVRV/SWAP/BIL/DL/")
            quotePath.append("/DEPTHMKT/OVRV/SWAP/BIL/QT/")
            miniChartPath.append("/DEPTHMKT/DTLS/SWAP/BIL/DL/")
        } else {
            latestPath.append("/DEPTHMKT/OVRV/SWAP/CSWAP/DL/")
            quotePath.append("/DEPTHMKT/OVRV/SWAP/CSWAP/QT/")
            miniChartPath.append("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/")
        }

        // Only the path segment is rewritten to JPY/CNY. The bean's ccy keeps the value that was
        // passed in.
        val q: String? = if (TextUtils.equals(ccy, "100JPY/CNY")) "JPY/CNY" else ccy
        latestPath.append(q).append("/").append(deadline)
        quotePath.append(q).append("/").append(deadline)
        miniChartPath.append(q).append("/").append(deadline)

        val ccyOvrBean: OverViewProductBean = OverViewProductBean()
        ccyOvrBean.ccy = ccy
        ccyOvrBean.deadline = deadline
        ccyOvrBean.trading = trdingType
        ccyOvrBean.latestPath = latestPath.toString()
        ccyOvrBean.quotePath = quotePath.toString()

        ccyOvrBean.miniChartPath = miniChartPath.toString()
        ccyOvrBean.marketType = "SWP"
        return ccyOvrBean
    }

    /**
     * Only selector 1 produces a quote path. The option type is stripped of spaces and
     * upper-cased, so a name such as "ab c" becomes ABC in .../OPTION/BIL/QT/ABC/ccy/deadline. Any
     * other selector leaves both paths null, and callers' lets then skip caching. Trading is
     * always BIL.
     */
    fun buildOptionBean(
        type: Int, ccy: String?, deadline: String?,
        optionType: String
    ): OverViewProductBean {
        val ccyOvrBean: OverViewProductBean = OverViewProductBean()
        val quotePath: StringBuffer = StringBuffer()

        val optTypReplace: String = optionType.replace(" ", "")
        // only type 1 gets a quote path
        if (type == 1) {
            quotePath.append("/DEPTHMKT/OVRV/OPTION/BIL/QT/").append(optTypReplace.uppercase())
                .append("/").append(ccy).append("/").append(deadline)
            ccyOvrBean.quotePath = quotePath.toString()
            ccyOvrBean.latestPath = ""
        }
        ccyOvrBean.optionSelectType = type
        ccyOvrBean.ccy = ccy
        ccyOvrBean.deadline = deadline
        ccyOvrBean.trading =
            "BIL"
        ccyOvrBean.optionType = optionType
        ccyOvrBean.marketType = "OPN"

        return ccyOvrBean
    }

    companion object {
        /**
         * Holds the shared helper that the overview methods use to reach the builders and arrays.
         * The class can still be constructed directly.
         */
        private var instance: DepthMarketProductHelper? = null

        /**
         * Creates the helper on first use. It checks instance again inside a lock on the
         * companion, so concurrent first calls do not each construct one.
         */
        fun getInstance(): DepthMarketProductHelper {
            if (null == instance) {
                synchronized(this) {
                    if (null == instance) {
                        instance = DepthMarketProductHelper()
                    }
                }
            }
            return instance!!
        }
    }
}
