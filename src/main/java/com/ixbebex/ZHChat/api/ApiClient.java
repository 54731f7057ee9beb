package com.ixbebex.ZHChat.api;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.api.url.ApiUrls;
import com.ixbebex.ZHChat.model.AdvertResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GetPrivateMsgVerifyResponse;
import com.ixbebex.ZHChat.model.UserConfig;
import com.ixbebex.ZHChat.model.rlmodel.AddGroupingRequest;
import com.ixbebex.ZHChat.model.rlmodel.DelGroupingRequest;
import com.ixbebex.ZHChat.model.rlmodel.UpdateGroupingRequest;
import com.ixbebex.ZHChat.MyApplication;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;
import rx.Subscriber;

/**
 * The request facade of the app: one method per server call, each sending its parameters to its
 * ChatApiService endpoint through ApiClient2 (the Retrofit services, the request body and the
 * threading that ApiClient2 sets up), with the reply going to the given subscriber or callback.
 */
public class ApiClient {
    private static volatile ApiClient instance;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void calculateInterestRateSwap(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().calculateInterestRateSwap(params, subscriber);
    }

    public void acceptGroupInvite(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.joinGroup(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void addBlacklistLocal(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addRmbBlackList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void addBlacklistRemote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addBlackList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void addContactGroup(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addUserView(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void addExpression(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().saveExpression(params, subscriber);
    }

    public void addGroupMembers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().addGroupMember(params, subscriber);
    }

    public void addIntentionQuote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.quoteAdd(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void addOrModifySetting(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().saveStrategy(params, subscriber);
    }

    public void addRemind(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addTradeRemind(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void agreeFriendRequestLocal(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().operateRmbFriendRequest(params, subscriber);
    }

    public void agreeFriendRequestRemote(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().operateFriendRequest(params, subscriber);
    }

    public void applyJoinGroup(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.joinGroup(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void bindAccount(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.cancelAssociation(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void bindInvitationCode(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().bindInvitationCode(params, subscriber);
    }

    public void bindEmail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().bindEmail(params, subscriber);
    }

    public void bindPhoneNumber(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().bindContactWay(params, subscriber);
    }

    public void bindPostTradeAccount(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().bindRelationship(params, subscriber);
    }

    public void calculateBond(Map params, Callback callback) {
        ApiClient2.service.submitBondCalculator(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void cancelIntentionQuote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.revokeBondMarketQuote(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void cancelOrder(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.cancelOrder(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void cancelTop(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().cancelSessionTop(params, subscriber);
    }

    public void checkAccount(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.register(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void checkBondSendList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryNoAuthBonds(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void checkFileSendPermission(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryFileSendPermission(params, subscriber);
    }

    public void checkIPassport(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryImPassport(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void clearViewFriends(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().deleteUserView(params, subscriber);
    }

    public void closeChangePwdHint(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setChangePwdHint(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void confirmCdrDelete(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.cancelNcdsSubscription(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void confirmCdrRequest(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.modifyNcdsSubscription(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void confirmChangePassword(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.confirmChangePassword(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void confirmOrder(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.checkSubOrder(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void createAnonChat(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.createCapitalQuoteAnonChat(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void createGroup(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().createGroup(params, subscriber);
    }

    public void createIPassport(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setDefaultPassport(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void deleteExpression(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.removeExpression(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void deleteFriendLocal(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.deleteRmbFriend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void deleteFriendRemote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.deleteFriendV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void deleteFriends(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.deleteViewUser(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void deleteGroupHair(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.postGroupHair(ApiUrls.getInstance().getPostGroupHairUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void deleteSetting(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().deleteStrategy(params, subscriber);
    }

    public void deleteShippingAddress(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.removeConsigneeInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void deleteTradeRemind(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().deleteTradeRemind(params, subscriber);
    }

    public void downloadFile(Map params, Callback callback) {
        ApiClient2.getInstance().fetchDownloadSync(params, callback);
    }

    public void downloadTrialVerifyFile(Map params, Callback callback) {
        ApiClient2.service.downloadTrialVerify(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void enrollCourse(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.registerCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchCdrContent(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.subscribeNcds(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchCdrDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryNcdsDetail(params, subscriber);
    }

    public void fetchCdrInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().createInvestorOrder(params, subscriber);
    }

    public void fetchCdrLevelList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryInvestorSubscriptions(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchContacts(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.inquiryContacts(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchDynamicGraph(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryDynamicGraph(ApiUrls.getInstance().getQueryDynamicGraphUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchFriendViews(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryViewAndFriendV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchFriendViewsV3(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryViewAndFriend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchFxCurve(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxOCurve(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchGroupHairList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().postNewGroupHairList(params, subscriber);
    }

    public void fetchGroupHairMembers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().postGroupHariMemberList(params, subscriber);
    }

    public void fetchGroupMembers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllGroupMembers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchInstitutionCoupons(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondListBond(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchIssuanceList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryIssuanceList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchNewCouponCalendar(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondCalendarList(params, subscriber);
    }

    public void fetchNewCouponList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondList(params, subscriber);
    }

    public void fetchNullIssuerCdrOrders(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryIssuerSubscriptions(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchNullIssuerList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryIssuerNcdsList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchOrderInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInvestorNcdsOrder(params, subscriber);
    }

    public void fetchOrderList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryOrderList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchPermission(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryPrivateMarketPermission(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void fetchTenderResultList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().findTenderList(params, subscriber);
    }

    public void fetchUserConfig(Callback<UserConfig> callback) {
        ApiClient2.getInstance().getUserConfig(callback);
    }

    public void findBondDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondDetail(params, subscriber);
    }

    public void findBondInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondDetail(params, subscriber);
    }

    public void findTenderDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryUpToOrder(params, subscriber);
    }

    public void queryGroupVerifyList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryGroupVerifyList(params, subscriber);
    }

    public void getApplyInfos(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryDeclareList(params, subscriber);
    }

    public void getAttentionGroups(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAttentionGroup(params, subscriber);
    }

    public void getAuditHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAuditHistory(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getBankFclRate(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryInfoUsdLibor(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getBidBookKeep(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBidBook(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getBondBasicInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondBasicInfo(params, subscriber);
    }

    public void getBondBrokerUserAuth(String token, String uid, Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondBrokerUserAuth(token, uid, params, subscriber);
    }

    public void getBondCalculatorInfo(Map params, Callback callback) {
        ApiClient2.service.findCalculatorHolidays(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void getBondIndexList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondIndex(params, subscriber);
    }

    public void getBondIndexTrend(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getBondIndexTrendChart(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getBondMarketPrivateGroups(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryPrivateGroupBelongTo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getBondQuoteDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondInfo(params, subscriber);
    }

    public void getBondQuoteInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondQuoteInfoList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getBondTrend(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryOptimalQuote(params, subscriber);
    }

    public void getBrokerSnapShotContacts(Map params, Callback callback) {
        ApiClient2.service.queryBrokerContact(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void getBrokerTabSorts(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBrokerSort(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCcyPairData(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryCcyPairCodeHistory(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCdrDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryNcdsDetail(params, subscriber);
    }

    public void getCfetsBocf(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBocIndexHistory(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCliIndexList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryCliIndex(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCourseCalculations(String token, String uid, Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.calculateCourseIntegral(token, uid, ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCourseList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryCollectedCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCoursePlayId(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.playCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCoursesByIndex(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCreatedLendingDeals(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryDealGroupSlInfo(params, subscriber);
    }

    public void getCreatedLendingOffers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryGroupSlInfo(params, subscriber);
    }

    public void getCurrencyMarketBottom(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.benchmarkIndexList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getCurrencySwap(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryCurrencyCurve(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getDepthGearMarketSetting(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryFxPositions(params, subscriber);
    }

    public void getDepthMarketPermission(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryDepthMarketPermission(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getDerivateMarketInfoList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllQuoteInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getDerivateMarketList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllQuoteInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getDoubleFactorImageCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getSecurityImageCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getDueBanks(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryDueFromBanksGroupList(params, subscriber);
    }

    public void getDynamicGraph(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryDynamicGraph(ApiUrls.getInstance().getQueryDynamicGraphUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getFeedbackList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFeedbackResultList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getFeedbackMessages(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.loadMessages(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getFeedbackResult(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFeedbackResult(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getFilterPlans(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAttentionProject(params, subscriber);
    }

    public void getForeignImplicationIr(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxImpliedInterestRate(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getForeignOptionDelta(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxOptDeltaCurve(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getForeignOptionImplication(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxOptImpliedCurve(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getForeignSwap(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryFxSwapCurve(params, subscriber);
    }

    public void getFriendNoticeList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryFriendNotice(params, subscriber);
    }

    public void getFriendNoticeSettings(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllFriendNotice(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getFundingDeals(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryPledgeDealList(params, subscriber);
    }

    public void getFundingOfferDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFundingQuoteInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getFundingOfferLending(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findLendingGroupQuotes(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getFundingOfferList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryPledgeFundQuoteList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getGroupAnnounceList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAllGroupAnnouncement(params, subscriber);
    }

    public void getGroupHairMembers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().postGroupHariMemberList(params, subscriber);
    }

    public void getGroupMember(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllGroupMembers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getGroupMembers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllGroupMembers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getHistoryClosingDeals(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryClosingDeal(params, subscriber);
    }

    public void getIndexDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBocIndex(params, subscriber);
    }

    public void getInstrumentCodes(Map params, Callback callback) {
        ApiClient2.service.queryInstrumentCode(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void getInstrumentList(Map params, Callback callback) {
        ApiClient2.service.queryInstrumentCodeV2(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void getInterestRateSwap(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().chooseInterestRateSwapTypeDetail(params, subscriber);
    }

    public void getInterestRateSwapClosing(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInterestRateFixAndClose(params, subscriber);
    }

    public void getInterestRateSwapQuotation(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInterestRateSwap(params, subscriber);
    }

    public void getInvestorContact(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryMeetingContact(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getIssueFeedbackList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryMessageList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getLendingDeals(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryGroupSlDealList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getLendingOffers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryQuoteGroupSlList(params, subscriber);
    }

    public void getMarketClose(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryClosingRate(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getNewGroupMembers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllGroupMembers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getPrivateMsgVerify(String loginName, ErsSingleCallback<GetPrivateMsgVerifyResponse> callback) {
        ApiClient2.getInstance().getPrivateMsgVerify(loginName, callback);
    }

    public void getProductInfo(Map params, Callback callback) {
        ApiClient2.service.queryCalculatorTradeDate(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void getRealTimeIncome(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryRealTimeYield(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getRecommendCourses(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryHotCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getRedPacketSurplus(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryRedPacketSurplus(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getReservedSOffers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAllQuote(params, subscriber);
    }

    public void getReservedTOffers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryMyCapitalQuote(params, subscriber);
    }

    public void getRmbCentralParity(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInfoUsdCiror(params, subscriber);
    }

    public void getShiborData(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryShiborHistory(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getSnapShotContacts(Map params, Callback callback) {
        ApiClient2.service.queryAllBrokerContact(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void getSubjectGroups(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryUsersSubjectGroup(params, subscriber);
    }

    public void getSynchoInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.resetInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getTradeHolidays(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTradeHolidayDetail(params, subscriber);
    }

    public void getTradeReminds(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTradeRemind(params, subscriber);
    }

    public void getTrialImageCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getRegisteredImageCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getTrialVerifyList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTrialVerifyList(params, subscriber);
    }

    public void getUsdCirorData(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryUsdCirorPrdHistory(params, subscriber);
    }

    public void getUserConfig(Callback<UserConfig> callback) {
        ApiClient2.getInstance().getUserConfig(callback);
    }

    public void getUserIntegration(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryUserIntegration(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void getUserMedal(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryUserMedal(params, subscriber);
    }

    public void getWriteOffRegistrationList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryRegistrationDateList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void chooseInterestRateSwapType(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.chooseInterestRateSwapType(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void imLogout(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().logoutIm(params, subscriber);
    }

    public void queryRememberFilter(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryRememberFilter(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void leaveGroup(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.deleteGroup(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void loadGroupHairInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendGroupHair(ApiUrls.getInstance().getSendGroupHairUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void loadGroupHairMembers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.postCreateGroupHairB(ApiUrls.getInstance().getPostCreateGroupHairBUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void loadGroupMemberInfos(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllGroupMembers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void loadRecentContacts(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryImUsers(params, subscriber);
    }

    public void modifyPassword(Map params, Callback callback) {
        ApiClient2.service.changeCbsPassword(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void moveFriend(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().moveToView(params, subscriber);
    }

    public void multiLogin(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().loginMultiV1(params, subscriber);
    }

    public void operatePostTradeNotice(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryNoticeInfo(params, subscriber);
    }

    public void operateTender(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().operateBidBook(params, subscriber);
    }

    public void post(Map params, Subscriber subscriber) {
        // The mass-messaging list's delete (GroupHairPresenter) names its list; the group notices'
        // agree and ignore (GroupNotificationPresenter) do not.
        if (params.containsKey("groupSendId")) {
            deleteGroupHair(params, subscriber);
        } else {
            ApiClient2.getInstance().operateGroupVerifyState(params, subscriber);
        }
    }

    public void postMultiLogin(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().loginMultiV2(params, subscriber);
    }

    public void postOpenCall(Map params, Callback callback) {
        ApiClient2.service.robRedPacket(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void postOrgManageUsers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryOrgUserList(params, subscriber);
    }

    public void postRequest(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondIssuer(params, subscriber);
    }

    public void postRequest(String url, Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryRedPacketInfo(url, ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void postSendCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void postSendSmsCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getImageCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void postSendVerifyCode(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().sendSecurityCode(params, subscriber);
    }

    public void postStateQuery(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryRedPacketConfig(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void postVerifyCode(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().sendSecurityCode(params, subscriber);
    }

    public void publishFeedback(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addMessage(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryAccountInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryManagementLabel(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryAdInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.postAdvertDetail(ApiUrls.getInstance().getPostAdvertDetailUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryAdvertDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.postAdvertDetail(ApiUrls.getInstance().getPostAdvertDetailUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryAdverts(ErsCallback<AdvertResponse> callback) {
        ApiClient2.getInstance().getAdvert(callback);
    }

    public void queryAllStrategies(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllStrategy(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryAreaUserAuth(String token, String uid, Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAssociationUserAuth(token, uid, ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryBidList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryQuote(params, subscriber);
    }

    public void queryBondDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondDetail(params, subscriber);
    }

    public void queryBondGroup(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findBondList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryBondGroupResult(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findBondList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryBondListByBatch(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondListByBatchId(params, subscriber);
    }

    public void queryBondListByGroup(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondListByGroupId(params, subscriber);
    }

    public void queryBondListByIds(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondListByIdArray(params, subscriber);
    }

    public void queryBondQuoteInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondQuoteInfoList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryBondReceivers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondReceiverList(params, subscriber);
    }

    public void queryBondReceiversPaged(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondFromUsers(params, subscriber);
    }

    public void queryBondSnapShotContacts(Map params, Callback callback) {
        ApiClient2.service.queryIdealBrokerContact(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void queryBondTraders(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTraderList(params, subscriber);
    }

    public void queryBrokerUserAuth(String token, String uid, Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondBrokerUserAuth(token, uid, params, subscriber);
    }

    public void queryCalendarTraders(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondCalendarUnderlist(params, subscriber);
    }

    public void queryCalendarUnderwriters(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondCalendarUnderwriter(params, subscriber);
    }

    public void queryCdrInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().createInvestorOrder(params, subscriber);
    }

    public void queryChatToken(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryNcdsHoliday(params, subscriber);
    }

    public void queryCompositeScreenByTerms(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryCompositeScreen(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryCompositeScreenByType(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryCompositeScreen(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryComStarAuth(Map params, Callback callback) {
        ApiClient2.service.queryUserComstar(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void queryCourseStatus(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getCourseDuration(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryDepthMarketPermission(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryDepthMarketPermission(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryDrepoHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.drepoHistoryTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryDrepoRealTime(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.drepoMarketTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryEnergyRecords(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryWeekRank(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryFdrRates(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.benchmarkIndexListV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryFunctionPermission(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryFileSendPermission(params, subscriber);
    }

    public void queryFundingDealDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.batchQueryPledgeNegotiate(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryGoldHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryGoldInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryGroupHair(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().postQueryGroupHair(params, subscriber);
    }

    public void queryGroupInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryGroupInfo(params, subscriber);
    }

    public void queryGroupMembers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.allMemberQueryGroupInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryGroupStatus(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryGroupInfoV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryHealthPermission(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryHealthPermissions(params, subscriber);
    }

    public void queryHistoryQuotes(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryQuoteHistory(params, subscriber);
    }

    public void queryIboHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.iboHistoryTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryIboRealTime(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.ibomarketTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryImAdverts(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAdvertisementRelease(params, subscriber);
    }

    public void queryInstitutionBondDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondlistDetail(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryIntentionQuoteList(Map params, Callback callback) {
        ApiClient2.service.queryMyQuoteList(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void queryInvestorMeetings(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryMeetingInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void loginFinancial(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.loginFinancial(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryInvoices(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().getVipInformation(params, subscriber);
    }

    public void queryIssuanceResults(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryIssuanceList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryIsSubscribe(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.isSubscribed(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryIssuerInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryIssuerInfo(params, subscriber);
    }

    public void queryIssuerList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findIssuerSlt(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryIssueToday(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryIssueToday(params, subscriber);
    }

    public void queryJoinGroupOperationState(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().operateGroupVerifyState(params, subscriber);
    }

    public void queryLabels(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryUserLabelList(params, subscriber);
    }

    /** The label page in group mode (LabelPresenter.loadLabels(isGroupMode)). */
    public void queryLabelsForAdd(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryGroupLabelList(params, subscriber);
    }

    public void queryLabelSumOrder(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findOrderInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryLabelSumOrderList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findSumOrderList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryLendingDeals(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryDealGroupSlInfo(params, subscriber);
    }

    public void queryLendingHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxClInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryListTraders(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondListUnderlist(params, subscriber);
    }

    public void queryListUnderwriters(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondListUnderwriter(params, subscriber);
    }

    public void queryLssuerList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondIssuer(params, subscriber);
    }

    public void queryMarketList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllQuoteInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryMemberInvoices(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().getVipInformationBm(params, subscriber);
    }

    public void queryMemberNoPayments(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryNoPayListBm(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryMyPrice(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryMyBrokerPrivateQuote(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryNcdsDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryChatNcdsDetail(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryNewCouponBondList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondListByQuery(params, subscriber);
    }

    public void queryNoPayments(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryNoPayListInvoice(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryNotifyStrategies(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getStrategy(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOperateLog(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryOrderHistory(params, subscriber);
    }

    public void queryOperateStatus(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondOperateStatus(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOperationLogs(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryOptLogHistory(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOptionHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxOInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOrderDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.querySubOrder(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOrderDetails(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findSumOrderDetail(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOrgCodes(String token, String uid, Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryProductList(token, uid, ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOrgGroups(String token, String uid, Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryOrgAndGroup(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOrgs(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.searchTrialOrg(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOrpoHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.orepoHistoryTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryOrpoRealTime(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.orepomarketTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryPassiveList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().querySessionTop(params, subscriber);
    }

    public void queryPostTradeAuth(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryPostTradeAuth(params, subscriber);
    }

    public void queryPostTradeAuthUsers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryRelationshipList(params, subscriber);
    }

    public void queryPostTradeNotices(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryNoticeList(params, subscriber);
    }

    public void queryPreTrade(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryPreTrades(params, subscriber);
    }

    public void queryPrice(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryReceiverPc(params, subscriber);
    }

    public void queryPurchaseAccounts(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().querySubAccounts(params, subscriber);
    }

    public void queryPurchaseByNcdsNo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInvestorSubscriptions(params, subscriber);
    }

    public void queryPurchaseByOrderNo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInvestorCounterSubscriptions(params, subscriber);
    }

    public void queryQuotationHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryQuotationHistory(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryPersonalRank(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryPersonalRank(params, subscriber);
    }

    public void queryInstitutionRank(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInstitutionRank(params, subscriber);
    }

    public void queryReceiverFilterPermissions(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryInternalAuth(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryReferenceRate(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.calculateYield(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryRemindStatus(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTrialHit(params, subscriber);
    }

    public void queryRepoHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.repoHistoryTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryRepoQuoteDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFundingQuoteInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryRepoRealTime(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.repomarketTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void querySenderFilterPermissions(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryInvestorAuth(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryShiborRates(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.benchmarkIndexList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryShippingAddressList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryConsigneeInfo(params, subscriber);
    }

    public void querySnapshotContacts(Map params, Callback callback) {
        ApiClient2.service.queryBrokerContact(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void querySnapshotDetail(Map params, Callback callback) {
        ApiClient2.service.findBondSnapshotDetail(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void querySpotHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxSpotInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryStatisticsDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryLabelSumSubsBondTenders(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryStatisticsList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryLabelSumSubsBond(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryStrategyDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getStrategy(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void querySubjectRatings(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryInvestorNcds(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void querySumOrderInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findSumOrderInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void querySwapHistory(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFxSwapInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryTenderResults(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().findBidResultTenderList(params, subscriber);
    }

    public void queryTenderResultsByTender(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findBidResultTenderListByBidId(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryTestOperationLogs(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryOptLogHistoryBm(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryThumbUpByAccount(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateThumbUp(params, subscriber);
    }

    public void queryThumbUpByInstitution(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateInstnThumbUp(params, subscriber);
    }

    public void queryTradeAuth(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryPostTradeAuth(params, subscriber);
    }

    public void queryTradeAuthByUser(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAdminUserAuth(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryTradeConfirmList(int urlType, Map params, Callback callback) {
        ApiClient2.getInstance().postJsonByUrlType(urlType, params, callback);
    }

    public void queryTradeDate(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTradeDate(params, subscriber);
    }

    public void queryTrialChatPermission(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryTrialChatPermission(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryTrialOrgs(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryTrialOrg(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryUnderwriterInstitutions(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllUnderwriterInstitutions(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryUnsureOrders(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryUnconfirmedOrder(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryUserAdmins(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAdminList(params, subscriber);
    }

    public void queryUserInfo(Map params, Callback callback) {
        ApiClient2.service.requestJsonByUrl(ApiUrls.getInstance().getQueryUserInfoUrl(), ApiClient2.buildStringBody(params, false)).enqueue(callback);
    }

    public void queryUserInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryReviewedInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryUserList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryPostTradeAccountList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryValueAssessments(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondClosingValuation(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryWelfare(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryPublicWelfare(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryWorkAppInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.checkAppInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryWorkAppList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAppInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void queryWriteOffRegistrationInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryRegistrationInfoList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void quitGroup(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().quitGroup(params, subscriber);
    }

    public void recordSnapShotSend(Map params, Callback callback) {
        ApiClient2.service.updateAllBrokerContact(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void register(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendVerificationCodeV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void registerTrialAccount(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.validateTrialCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void removeBlacklist(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.deleteBlackList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void removeGroupFromView(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.deleteUserView(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void removeGroupMembers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().deleteGroupMember(params, subscriber);
    }

    public void renameGroup(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.renameUserView(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void reportAutographStatistics(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryPersonalSignatureStatistics(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void reportBrokerSnapShotReceivers(Map params, Callback callback) {
        ApiClient2.service.updateIdealBrokerContact(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void reportCoursePlay(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.playCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void reportPlay(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.playCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void reportSnapShotReceivers(Map params, Callback callback) {
        ApiClient2.service.transferBondSnapshot(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void reportWorkbenchStatistics(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.callAdEmbeddedService(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void request(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryManagementLabel(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void request(String url, Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.postForStringByUrl(url, ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestAppNewAuthList(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryIpassportAuth(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestBondBasicInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondBasicInfoMarket(params, subscriber);
    }

    public void requestBondBrokerUserAuth(String token, String uid, Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryBondBrokerUserAuth(token, uid, params, subscriber);
    }

    public void requestBondDeals(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondDealList(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestBondDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondMarketInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestBondTrend(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryQuoteTrend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestBuyBackOrder(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryRepoRate(params, subscriber);
    }

    public void requestChannelData(boolean limitConcurrency, String url, Map params, Callback<JSONObject> callback) {
        ApiClient2.getInstance().postUrlForJson(limitConcurrency, url, params, callback);
    }

    public void requestCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.validateImParam(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestCreateGroupHair(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.postCreateGroupHair(ApiUrls.getInstance().getCreateGroupHairUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestCurrencyMarketBottom(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.benchmarkIndexListV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestDepthMarketPermission(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryDepthMarketPermission(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestDepthNotify(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getStrategyByUser(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestGroupAnnouncement(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryGroupAnnouncement(params, subscriber);
    }

    public void requestGroupAnnouncementList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAllGroupAnnouncement(params, subscriber);
    }

    public void requestGroupMembers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllGroupMembers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestGroupViews(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryGroupView(params, subscriber);
    }

    public void requestInvestorNotifies(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryMeetingList(params, subscriber);
    }

    public void requestJson(String url, Map params, Callback callback) {
        ApiClient2.service.postJsonByUrl(url, ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void requestLendingDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.findLendingGroupQuotes(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestLPR(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryLpr(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestRepoQuoteDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryFundingQuoteInfo(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestRMBCentralParity(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryCcyPairCode(params, subscriber);
    }

    public void requestRMBReferRate(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryInfoRefRate(params, subscriber);
    }

    public void requestSDDSExchangeRate(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.querySddsRate(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestSDDSIR(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.querySddsPrice(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void requestShibor(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryShiborRate(params, subscriber);
    }

    public void requestTradeDate(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTradeDate(params, subscriber);
    }

    public void requestTradeHolidayMessages(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryTradeHolidayNotice(params, subscriber);
    }

    public void requestVerify(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().getUserImageCode(params, subscriber);
    }

    public void resetPassword(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().resetPassword(params, subscriber);
    }

    public void revokeCdrRequest(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.confirmNcdsSubscription(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void revokeDeclare(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.deletePledgeDeclare(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void revokeIntentionQuote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryAllAnymsIndicator(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void modifyCalculatorSdt(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().modifyCalculatorSdt(params, subscriber);
    }

    public void saveBrokerTabSorts(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updateBrokerSort(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void saveCollectStatus(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.collectCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void saveContactDetail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().editVipInformation(params, subscriber);
    }

    public void saveContactInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().editOfflineContact(params, subscriber);
    }

    public void saveIdealContact(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().editIdealContact(params, subscriber);
    }

    public void saveInvestorContact(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().saveMeetingContact(params, subscriber);
    }

    /** Only the label page in group mode saves here; personal labels go back to the profile. */
    public void saveUserLabels(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().saveGroupLabel(params, subscriber);
    }

    public void saveUserViewInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().operateUserView(params, subscriber);
    }

    public void saveViewList(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateGroupViewList(params, subscriber);
    }

    public void searchBond(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.fuzzyFindBond(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void searchBondList(Map params, Callback callback) {
        ApiClient2.service.queryBondBriefBroker(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void searchBonds(Map params, Callback callback) {
        ApiClient2.service.queryBond(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void searchCalculatorBonds(Map params, Callback callback) {
        ApiClient2.service.findCalculatorBondInfo(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void searchContacts(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryOfflineContact(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void searchCourses(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().searchCourses(params, subscriber);
    }

    public void searchDoubleOrgUsers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryOrgMember(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void searchFeedbackMessages(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.viewMessage(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void searchGroup(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryGroupsWithLabel(params, subscriber);
    }

    public void searchGroupLocal(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryImGroups(params, subscriber);
    }

    public void searchIdealContacts(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryIdealContact(params, subscriber);
    }

    public void searchOrgUsers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryOrg(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void searchUser(Map params, Callback callback) {
        ApiClient2.service.requestJsonByUrl(ApiUrls.getInstance().getSearchUserUrl(), ApiClient2.buildStringBody(params, false)).enqueue(callback);
    }

    public void searchUser(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.searchUsers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void searchUserLabels(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().getLabelList(params, subscriber);
    }

    public void searchUserLocal(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.searchUsers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void searchUsers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.searchUsers(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendBondSnapShot(Map params, Callback callback) {
        ApiClient2.service.sendBondSnapshot(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void sendBulkCall(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().sendNoPayNotification(params, subscriber);
    }

    public void sendBusinessCard(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().shareFriendCard(params, subscriber);
    }

    public void sendDoubleFactorCode(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().sendSecurityCode(params, subscriber);
    }

    public void sendEmailCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getImageCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendFeedbackMessage(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addMessage(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendFriendRequestLocal(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendRmbAddFriend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendFriendRequestRemote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendAddFriend(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendGroupHairFileMessage(Map<String, RequestBody> params, MultipartBody.Part file, Subscriber subscriber) {
        ApiClient2.getInstance().uploadGroupHairMessage(params, file, subscriber);
    }

    public void sendGroupHairTextMessage(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().postGroupHairMessage(params, subscriber);
    }

    public void sendIntentionQuote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendCapitalQuoteNotifyMsg(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendLocalMessage(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().validateSensitiveWithPath(params, subscriber);
    }

    public void sendMessage(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().validateFxSensitive(params, subscriber);
    }

    public void sendNotice(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.postAddFriend(ApiUrls.getInstance().getPostAddFriendUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendPhoneCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getImageCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendQuoteMessage(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendNotifyMsg(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendRedPacket(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendRedPacket(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendRemind(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setTrialRemind(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendSnapshot(Map params, Callback callback) {
        ApiClient2.service.sendBondSnapshot(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void sendSnapshotMessage(Map params, Callback callback) {
        ApiClient2.service.sendBondSnapshot(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void sendTrialVerificationCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getTrialVerificationCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void sendVerificationCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getImageCodeV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void setFriendNotice(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setFriendNotice(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void setGroupManagers(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setMemberRole(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void setNewImPassword(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.settingPassword(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void setTop(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updateSessionTop(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void shareSnapShot(Map params, Callback callback) {
        ApiClient2.getInstance().updateBrokerContact(params, callback);
    }

    public void signUpCourse(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.registerCourse(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitApplyInfo(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateTrialRegister(params, subscriber);
    }

    public void submitBondBookMark(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addAttentionBond(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitBondConfirm(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setDueFromBanksPrdTop(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitBondMark(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().batchStopBond(params, subscriber);
    }

    public void submitBondTransfer(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.forwardLabelSum(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitCdr(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.confirmNcdsIssuer(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitCdrApplication(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updateIssuerAllocationVolume(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitContactInfo(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addOfflineContact(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitContacts(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.privatePush(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitDeclareApproval(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updatePledgeDeclareState(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitGroupHair(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.submitGroupHair(ApiUrls.getInstance().getSubmitGroupHairUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitInstruments(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().cancelInstrumentCodeV2(params, subscriber);
    }

    public void submitInstrumentsBatch(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().focusInstrumentCodeV2(params, subscriber);
    }

    public void submitOrder(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.batchSendOrder(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitPassportPwd(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.settingPassword(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void submitReceivers(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().batchSendBond(params, subscriber);
    }

    public void submitSubscriberGroups(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().batchSendBond(params, subscriber);
    }

    public void submitTradeConfirm(Map params, Callback callback) {
        ApiClient2.service.confirmTrade(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void submitTradeOperation(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().queryAuthMenu(params, subscriber);
    }

    public void submitTrialRegistration(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().trialRegister(params, subscriber);
    }

    public void submitWriteOffRegistration(Map params, Callback callback) {
        ApiClient2.service.registerWriteOff(ApiClient2.buildRequestBody(params, false)).enqueue(callback);
    }

    public void deleteBond(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().batchDeleteBond(params, subscriber);
    }

    public void subscribeBond(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.batchSendIssuerNcds(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void subscribeInstruments(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.focusInstrumentCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void syncContactDetail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.asyncVipInformation(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void transferGroupOwner(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().transferGroupOwner(params, subscriber);
    }

    public void trialRegister(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().trialRegister(params, subscriber);
    }

    public void unbindAccount(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.unbindContactWay(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void unbindEmail(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().unbindEmail(params, subscriber);
    }

    public void unbindPostTradeAccount(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().unbindRelationship(params, subscriber);
    }

    public void unsubscribeInstruments(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.cancelInstrumentCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateAttentionGroups(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addAttentionBond(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateBondAttention(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateAttention(params, subscriber);
    }

    public void updateBondVisibility(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().setBondVisible(params, subscriber);
    }

    public void updateDeclareState(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updatePledgeDeclareState(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateDefaultContact(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().deleteOfflineContact(params, subscriber);
    }

    public void updateExpressionSortTime(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sortExpression(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateFeedbackReadState(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updateMessageStatus(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateFriendViewIds(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateGroupViewList(params, subscriber);
    }

    public void updateGroupHairName(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryGroupHair(ApiUrls.getInstance().getQueryGroupHairUrl(), ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateGroupIntroduce(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setGroupIntroduce(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateGroupMemberOrg(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.setGroupOrg(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateGroupName(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateGroupName(params, subscriber);
    }

    public void updateGroupNotice(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateGroupNotice(params, subscriber);
    }

    public void updateIntentionQuote(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateQuoteStatus(params, subscriber);
    }

    public void updateIntentionQuoteStatus(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendAnymsIndicator(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateInvitationAudit(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updateGroupInviteSet(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateInviteSetting(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updateGroupInviteSet(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateMessageId(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addSensitiveMessageId(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateOrder(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.checkUpToOrder(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updatePassport(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updatePassport(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updatePhoneNumber(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.unbindContactWay(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateRemind(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().editTradeRemind(params, subscriber);
    }

    public void updateStrangerSetting(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.alterStrangerFlag(Constant.URL_PATH, ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateSignature(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryPersonalSignatureStatistics(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateUserName(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addNameOrganization(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void updateWordsProhibited(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.updateGroupForbid(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void uploadExpressionFile(Map<String, RequestBody> params, MultipartBody.Part file, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.uploadExpression(params, file), subscriber);
    }

    public void uploadFeedbackFile(Map<String, RequestBody> params, MultipartBody.Part file, Subscriber subscriber) {
        ApiClient2.getInstance().uploadMessageFile(params, file, subscriber);
    }

    public void uploadFile(Map<String, RequestBody> params, MultipartBody.Part file, Subscriber subscriber) {
        // A group's avatar (MyInfoPresenter) names its group; a feedback picture
        // (PublishFeedbackFragment) does not.
        if (params.containsKey("groupId")) {
            ApiClient2.getInstance().uploadGroupPhoto(params, file, subscriber);
        } else {
            ApiClient2.getInstance().uploadMessageFile(params, file, subscriber);
        }
    }

    public void uploadHealthSteps(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().updateWalkStep(params, subscriber);
    }

    public void validatePassportPwd(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.validateImParam(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void verifyAccount(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.getImageCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void verifyCourseCaptcha(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.verifyCourseCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void verifyDoubleFactorLogin(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().verifyDoubleFactor(params, subscriber);
    }

    public void verifyEmail(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.unbindContactWay(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void verifyPassportPwd(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().changePassword(params, subscriber);
    }

    public void verifyPassword(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.changePasswordV2(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void verifyPhoneCode(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.sendCode(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void verifyPrivateReceiver(String loginName, ErsSingleCallback<GetPrivateMsgVerifyResponse> callback) {
        ApiClient2.getInstance().getPrivateMsgVerify(loginName, callback);
    }

    public void saveRememberFilter(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().saveRememberFilter(params, subscriber);
    }

    public void withdrawIntentionQuote(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.revokeAllQuotes(ApiClient2.buildRequestBody(params, false)), subscriber);
    }
    public void imLogin(Map params, Subscriber subscriber) {
        ApiClient2.getInstance().loginIm(params, subscriber);
    }

    public void addOrCancelSignin(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.addOrCancelSignin(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void findBondInfoAutoRefresh(Map params, Subscriber subscriber) {
        ApiClient2.subscribe2(ApiClient2.service.queryBondlistDetail(ApiClient2.buildRequestBody(params, false)), subscriber);
    }

    public void createFriendGroup(String groupName, List<String> members, Callback callback) {
        ApiClient2.service.addFriendGrouping(Constant.URL_PATH,
                new AddGroupingRequest(groupName, MyApplication.getInstance().getLoginName(), members)).enqueue(callback);
    }

    public void updateFriendGroup(String groupName, String groupId, List<String> members, Callback callback) {
        ApiClient2.service.updateFriendGrouping(Constant.URL_PATH,
                new UpdateGroupingRequest(groupId, groupName, MyApplication.getInstance().getIdentifier2(), members)).enqueue(callback);
    }

    public void deleteFriendGroup(String groupId, Callback callback) {
        ApiClient2.service.deleteFriendGrouping(Constant.URL_PATH,
                new DelGroupingRequest(groupId, MyApplication.getInstance().getLoginName())).enqueue(callback);
    }
}
