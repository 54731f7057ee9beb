/*
 * Declares, as a Retrofit service interface, the HTTP endpoints the chat client calls for chat,
 * groups, friends, account, bond, deposit, repo, market-data and benchmark features.
 * Retrofit.create turns each annotated method into a POST against the base URL of the Retrofit
 * instance. Most methods send a prebuilt okhttp RequestBody unchanged. Others take typed request
 * objects for the instance's converter to serialize, multipart parts for uploads, a @Url chosen by
 * the caller, or an {ers} path segment. Observable methods send the request only when subscribed,
 * while Call methods send it when the caller executes or enqueues them, and every response is
 * parsed into the wrapper type in its signature.
 */
package com.ixbebex.ZHChat.api;

import com.alibaba.fastjson2.JSONObject;
import com.google.gson.JsonArray;
import com.ixbebex.ZHChat.model.AccountManagerInfo;
import com.ixbebex.ZHChat.model.AddFriend;
import com.ixbebex.ZHChat.model.AdvertDetailResponse;
import com.ixbebex.ZHChat.model.AdvertRequest;
import com.ixbebex.ZHChat.model.AdvertResponse;
import com.ixbebex.ZHChat.model.AllGroupViewResponse;
import com.ixbebex.ZHChat.model.AllMemberGroupBeanResponse;
import com.ixbebex.ZHChat.model.AppNewAuthList;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.BaseResponse4;
import com.ixbebex.ZHChat.model.BaseResponse6;
import com.ixbebex.ZHChat.model.BaseResponse7;
import com.ixbebex.ZHChat.model.BondIndexTrend;
import com.ixbebex.ZHChat.model.BusinessCardResponse;
import com.ixbebex.ZHChat.model.CalculatorModifyResult;
import com.ixbebex.ZHChat.model.CalculatorResult;
import com.ixbebex.ZHChat.model.ComStarAuthResponse;
import com.ixbebex.ZHChat.model.ComStarUnReadResponse;
import com.ixbebex.ZHChat.model.ConfirmchangepwdRespone;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.CreateIPassportModel;
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse;
import com.ixbebex.ZHChat.model.CurrencyMarketResponse;
import com.ixbebex.ZHChat.model.DataListResponse;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.DatumFilterCommonResp;
import com.ixbebex.ZHChat.model.DepthMarketKLineResponse;
import com.ixbebex.ZHChat.model.DepthMarketPermissionResponse;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.model.EnergyRecord;
import com.ixbebex.ZHChat.model.ForeignImplicationIRResponse;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList1;
import com.ixbebex.ZHChat.model.GetPrivateMsgVerifyRequest;
import com.ixbebex.ZHChat.model.GetPrivateMsgVerifyResponse;
import com.ixbebex.ZHChat.model.GetUploadAvatarRequestIM;
import com.ixbebex.ZHChat.model.GetUserConfigRequest;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.GroupBeanResponse;
import com.ixbebex.ZHChat.model.GroupHairMsgResponse;
import com.ixbebex.ZHChat.model.GroupHairResponse;
import com.ixbebex.ZHChat.model.GroupNotificationResponse;
import com.ixbebex.ZHChat.model.HealthBaseResponse;
import com.ixbebex.ZHChat.model.HealthBaseResponse2;
import com.ixbebex.ZHChat.model.HealthBaseResponse3;
import com.ixbebex.ZHChat.model.IMAdvertiseListResponse;
import com.ixbebex.ZHChat.model.IMUserInfoPassport;
import com.ixbebex.ZHChat.model.LssuerModel;
import com.ixbebex.ZHChat.model.MarketContacts;
import com.ixbebex.ZHChat.model.MoneyMarketHistoryResponse;
import com.ixbebex.ZHChat.model.MoneyMarketRealTimeResponse;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.MyPriceData;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.OrgBean;
import com.ixbebex.ZHChat.model.PassiveableResponse;
import com.ixbebex.ZHChat.model.PermissionResult;
import com.ixbebex.ZHChat.model.PriceReceiver;
import com.ixbebex.ZHChat.model.QueryBroadCastInfoNew;
import com.ixbebex.ZHChat.model.QueryGroupHairBean;
import com.ixbebex.ZHChat.model.QuotationHistory;
import com.ixbebex.ZHChat.model.RLResetBean;
import com.ixbebex.ZHChat.model.RateSwapMarket;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.Result;
import com.ixbebex.ZHChat.model.SensitiveId;
import com.ixbebex.ZHChat.model.ShippingAddress;
import com.ixbebex.ZHChat.model.SingleHealthPermission;
import com.ixbebex.ZHChat.model.SingleRankBean;
import com.ixbebex.ZHChat.model.SynchoInfoBean;
import com.ixbebex.ZHChat.model.ThumbUp;
import com.ixbebex.ZHChat.model.TradeDateResponse;
import com.ixbebex.ZHChat.model.TradeHolidayMessageResponse;
import com.ixbebex.ZHChat.model.TradeHolidayResponse;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.model.TrialChatPermission;
import com.ixbebex.ZHChat.model.UpdateSpecialSignRequest;
import com.ixbebex.ZHChat.model.UserConfig;
import com.ixbebex.ZHChat.model.UserIntegrationResponse;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.model.Welfare;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.base.ERSResponse2;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.model.base.ERSResponseList2;
import com.ixbebex.ZHChat.model.base.ERSResponseList3;
import com.ixbebex.ZHChat.model.base.ERSSingleResponse;
import com.ixbebex.ZHChat.model.benchmarket.BankFclRateModel;
import com.ixbebex.ZHChat.model.benchmarket.BondIndexListResponse;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurrencySwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionDeltaResponse;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionImplicationResponse;
import com.ixbebex.ZHChat.model.benchmarket.ForeignSwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapClosingRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapQutationRespnse;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityModel;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBReferRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;
import com.ixbebex.ZHChat.model.benchmarket.USDCirorResponse;
import com.ixbebex.ZHChat.model.creategroup.CreateAnonChat;
import com.ixbebex.ZHChat.model.creategroup.CreateGroupResult;
import com.ixbebex.ZHChat.model.depthmarket.DepthGearMarketSetting;
import com.ixbebex.ZHChat.model.friendview.FriendViewResponseList;
import com.ixbebex.ZHChat.model.friendview.FriendViewResponseV3;
import com.ixbebex.ZHChat.model.groupannounce.GroupAnnounceListResponse;
import com.ixbebex.ZHChat.model.newgrouphair.GroupHariMemberList;
import com.ixbebex.ZHChat.model.newgrouphair.NewGroupHairList;
import com.ixbebex.ZHChat.model.rlmodel.AddGroupingRequest;
import com.ixbebex.ZHChat.model.rlmodel.DelGroupingRequest;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponse;
import com.ixbebex.ZHChat.model.rlmodel.GetUploadAvatarRequest;
import com.ixbebex.ZHChat.model.rlmodel.GetUploadAvatarResponse;
import com.ixbebex.ZHChat.model.rlmodel.UpdateGroupingRequest;
import com.ixbebex.ZHChat.model.search.DoubleOrgUserSearchResult;
import com.ixbebex.ZHChat.model.search.GroupResult;
import com.ixbebex.ZHChat.model.tierbond.BidBookKeepBean;
import com.ixbebex.ZHChat.model.tierbond.SearchBondResponse;
import com.ixbebex.ZHChat.model.trial.TrialImageCodeResponse;
import com.ixbebex.ZHChat.model.trial.TrialOrgResponse;
import com.ixbebex.ZHChat.model.trial.TrialVerificationCodeResponse;
import com.ixbebex.ZHChat.model.user.LabelInfoResponse;
import com.ixbebex.ZHChat.model.user.LabelSearchResponse;
import com.ixbebex.ZHChat.model.verify.FriendNoticeDtoList;
import com.ixbebex.ZHChat.module.communicate.contactgroups.model.AddContactGroupsResponse;
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketConfigInfo;
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketInfo;
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketSurplus;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorContactResponse;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorMeetingResponse;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorNotifyResponse;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedbackInfo;
import com.ixbebex.ZHChat.module.workstage.model.PagedIssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.RefPriceQuote;
import com.ixbebex.ZHChat.module.workstage.model.ShiborBean;
import com.ixbebex.ZHChat.module.workstage.model.UsdCirorBean;
import com.ixbebex.ZHChat.module.workstage.model.ValueAssessmentBean;
import com.ixbebex.ZHChat.module.workstage.model.WorkAppInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyAuditHis;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DeclareFeedbackResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanks;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDealDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroupResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ResultList;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.TotalLendingList;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.TotalList;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroupInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondFilterPlan;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroupInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BrokerTabSort;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotContact;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorResultInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondBasicInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketPrivateGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondTrendInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.HistoryClosingDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.IntentionQuoteAddResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketBasicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketDealInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketInfoDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketTrendInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPreTrade;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.FxCurveResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyDetailModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AllNetStrategyModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NetStrategyDetailModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.SaveOrModifyStrategyModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidList;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryList;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfoListResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.CommonResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactBaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LogModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.LoginInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCliIndex;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseCalculation;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuthUser;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeOrgManageUser;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeTrialVerifyBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistrationInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.UserAdmin;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondOperateStatusResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondResultResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondTraderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrOrderInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IsSubscribeResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssueToday;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerPurSum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuersltList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.LabelSumOrderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponCalendarResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OperateLogResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.ReferenceRate;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubjectRtngObj;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SumOrderInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TraderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnSureOrderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitution;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitutionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Retrofit builds the implementation as a dynamic proxy and, unless eager validation is enabled,
 * reads each method's annotations on that method's first call, so a malformed path or parameter
 * shows up as an exception at that call rather than at startup. Rx methods need an RxJava 1 call
 * adapter registered on the instance; each subscription runs a fresh HTTP call and a non-2xx
 * status arrives as an error. Call methods run once each (use clone to repeat) and deliver non-2xx
 * responses to the callback with a null body.
 */
public interface ChatApiService {

    //获取拍卖发行期供
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/afforder")
    Observable<BondDetailModelsResponse<BondModel>> queryAffOrder(@Body RequestBody loadingRequest);

    //获取最高投标期供
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/uptorder")
    Observable<BondDetailModelsResponse> queryUpToOrder(@Body RequestBody loadingRequest);

    //获取分销期供
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/suborder")
    Observable<BondDetailModelsResponse<BondModel>> querySubOrder(@Body RequestBody loadingRequest);

    //最高投标价格校验
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/checkuptorder")
    Observable<BondDetailModelsResponse<BondModel>> checkUpToOrder(@Body RequestBody loadingRequest);

    //分销价格校验
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/checksuborder")
    Observable<BondDetailModelsResponse<BondModel>> checkSubOrder(@Body RequestBody loadingRequest);

    /**
     * The RequestBody goes to OkHttp exactly as built, with no converter step, so the caller fixes
     * both its JSON content and its media type; the trader list comes back in BondTraderResponse
     * rather than the generic detail wrapper the order calls above use.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/querytraderlist")
    Observable<BondTraderResponse> queryTraderList(@Body RequestBody loadingRequest);

    /**
     * Returns the same TraderModel.TradersResponse as queryBondListUnderlist below; the two differ
     * only in the bondcalendar versus bondlist path segment, so one handler can consume either
     * result.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondcalendar/bondunderlist")
    Observable<TraderModel.TradersResponse> queryBondCalendarUnderlist(@Body RequestBody loadingRequest);

    /**
     * List-side twin of queryBondCalendarUnderlist, with the same body and the same response type;
     * only the path segment picks the server route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondlist/bondunderlist")
    Observable<TraderModel.TradersResponse> queryBondListUnderlist(@Body RequestBody loadingRequest);

    //获取订单详情信息
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findorderinfo")
    Observable<OrderDetailInfo> findOrderInfo(@Body RequestBody loadingRequest);

    /**
     * Answers with BondDetailModelsResponse parameterized by TenderInfoList, the same type
     * queryBondlistDetail returns from the bondlist/bonddetail route, so the tender detail model
     * is shared between the bond page and the bond-list page.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bond/findbonddetail")
    Observable<BondDetailModelsResponse<TenderInfoList>> findBondDetail(@Body RequestBody loadingRequest);

    //订阅判断
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/isSubscribed")
    Observable<IsSubscribeResponse> isSubscribed(@Body RequestBody loadingRequest);

    /**
     * The response is parsed straight into BidBookKeepBean with no generic wrapper, unlike most
     * primary-bond queries, so status fields must be read from that bean itself.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bidbook")
    Observable<BidBookKeepBean> queryBidBook(@Body RequestBody loadingRequest);

    /**
     * Write operations in this block answer with BaseResponse3, which has no typed payload
     * parameter; the outcome is read from the wrapper alone, and what counts as an operation is
     * fixed by the body the caller builds.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/operationbidbook")
    Observable<BaseResponse3> operateBidBook(@Body RequestBody loadingRequest);

    /**
     * This bond/batchsend route is distinct from the internal/batchsend route behind
     * batchSendOrder and from the deposit batchsend used by batchSendIssuerNcds; the three are not
     * interchangeable even though all return BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bond/batchsend")
    Observable<BaseResponse3> batchSendBond(@Body RequestBody loadingRequest);

    //停标
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bond/batchstop")
    Observable<BaseResponse3> batchStopBond(@Body RequestBody loadingRequest);

    //批量删除
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bond/batchdelete")
    Observable<BaseResponse3> batchDeleteBond(@Body RequestBody loadingRequest);

    //切换债券可见性
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bond/visible")
    Observable<BaseResponse3> setBondVisible(@Body RequestBody loadingRequest);

    /**
     * Forwards a label-summary tab through the labelsumtab service path; like the other
     * label-summary calls it is POST-only and carries its selection entirely in the body.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/labelsumtab/forward")
    Observable<BaseResponse3> forwardLabelSum(@Body RequestBody loadingRequest);

    //标签汇总-订单详情
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findsumorderinfo")
    Observable<SumOrderInfoResponse> findSumOrderInfo(@Body RequestBody loadingRequest);

    //查询历史操作日志
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/getorderhistory")
    Observable<OperateLogResult> queryOrderHistory(@Body RequestBody loadingRequest);

    //查询未确认订单
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bond/queryunconfirmedorder")
    Observable<UnSureOrderResponse> queryUnconfirmedOrder(@Body RequestBody loadingRequest);

    /**
     * Operate status is fetched into its own response type, BondOperateStatusResponse, so a caller
     * can check the status before calling one of the batch send, stop or delete endpoints above;
     * the shown code does not enforce that order.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bond/querybondoperatestatus")
    Observable<BondOperateStatusResponse> queryBondOperateStatus(@Body RequestBody loadingRequest);

    /**
     * Cancels an order with the same BaseResponse3 wrapper the batch operations use; the body
     * alone identifies which order.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/cancelorder")
    Observable<BaseResponse3> cancelOrder(@Body RequestBody loadingRequest);

    /**
     * Returns ERSResponseList of TenderResultModel; the sibling findBidResultTenderListByBidId
     * uses the same wrapper and model, so list handling code can be shared between the two
     * lookups.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findbidresulttenderlist")
    Observable<ERSResponseList<TenderResultModel>> findBidResultTenderList(@Body RequestBody loadingRequest);

    /**
     * Same response type as findBidResultTenderList, but the route name says the server selects by
     * bid tender id, so the body must carry that id instead of the wider filter.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findbidresulttenderlistbybidtenderid")
    Observable<ERSResponseList<TenderResultModel>> findBidResultTenderListByBidId(@Body RequestBody loadingRequest);


    /**
     * Reuses the TenderResultModel item type inside a different wrapper,
     * TenderResultModelResponse, so code written against ERSResponseList from the two calls above
     * cannot read this result without adapting.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findtenderlist")
    Observable<TenderResultModelResponse<TenderResultModel>> findTenderList(@Body RequestBody loadingRequest);

    //通过多个期供编号查询期供信息列表
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/querybondlistbybondidarray")
    Observable<BondModelResponse<BondModel>> queryBondListByIdArray(@Body RequestBody loadingRequest);

    //统计汇总：标签汇总-期供详情
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/labelsumtab/querysubsbond")
    Observable<StatisticsListModel> queryLabelSumSubsBond(@Body RequestBody loadingRequest);

    //统计汇总：期供清单
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondlist/query")
    Observable<BondModelResponse<BondModel>> queryBondListByQuery(@Body RequestBody loadingRequest);

    /**
     * queryIssuerSltByBond below answers with the identical IssuanceModelResponse of
     * IssuanceModel, so one parser serves both the issuance list and the per-bond issuer result.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/queryissuancelist")
    Observable<IssuanceModelResponse<IssuanceModel>> queryIssuanceList(@Body RequestBody loadingRequest);

    /**
     * Shares its response type with queryIssuanceList; the per-bond variant only differs in route
     * and in the key the caller places in the body.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/queryissuersltbybond")
    Observable<IssuanceModelResponse<IssuanceModel>> queryIssuerSltByBond(@Body RequestBody loadingRequest);

    //历史订单表
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/queryorderlist")
    Observable<OrderModelResponse<OrderModel>> queryOrderList(@Body RequestBody loadingRequest);

    //获取供期接收人
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondreceiverlist")
    Observable<BondReceiverResponse> queryBondReceiverList(@Body RequestBody loadingRequest);

    /**
     * One of six endpoints in this interface returning BondModelResponse of BondModel (by id
     * array, by query, by group id, plain list, by batch id and bondlist/querybond); only the
     * route and body differ between them.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/querybondlistbybondgroupid")
    Observable<BondModelResponse<BondModel>> queryBondListByGroupId(@Body RequestBody loadingRequest);

    //获取供期来源人列表
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/querybondfromwhichusers")
    Observable<BondReceiverResponse> queryBondFromUsers(@Body RequestBody loadingRequest);

    /**
     * The unfiltered member of the BondModelResponse family; a maintainer changing BondModel
     * affects every one of those six list calls at once.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/querybondlist")
    Observable<BondModelResponse<BondModel>> queryBondList(@Body RequestBody loadingRequest);

    //按期供id批量查询
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/querybondlistbybatchid")
    Observable<BondModelResponse<BondModel>> queryBondListByBatchId(@Body RequestBody loadingRequest);

    /**
     * Broker-overview attention queries return ERSResponseList with a different item model per
     * call: subject groups here, attention groups and filter plans in the next two.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/attsbjct/queryusersbjctgroup")
    Observable<ERSResponseList<BondSubjectGroupInfo>> queryUsersSubjectGroup(@Body RequestBody loadingRequest);

    /**
     * Parsed into BondAttentionGroupInfo items; addAttentionBond further down writes to the same
     * attention area and answers only with BaseResponse3, so a refreshed group list has to be
     * fetched again through this call.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/attention/querygroup")
    Observable<ERSResponseList<BondAttentionGroupInfo>> queryAttentionGroup(@Body RequestBody loadingRequest);

    /**
     * Filter plans are returned as BondFilterPlan items in the same list wrapper as the two
     * attention queries above.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/attention/queryproject")
    Observable<ERSResponseList<BondFilterPlan>> queryAttentionProject(@Body RequestBody loadingRequest);

    //新增关注计划
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/attention/addattbond")
    Observable<BaseResponse3> addAttentionBond(@Body RequestBody loadingRequest);

    /**
     * Although it edits attention, this route lives under the primary-bond service rather than
     * broker-overview, so it reaches a different backend than the attention queries just above.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/updateattention")
    Observable<BaseResponse3> updateAttention(@Body RequestBody loadingRequest);

    //查询机构排名
    @POST("/cfetsmessenger/cm-rmb-walk/v1/instnrank/query")
    Observable<HealthBaseResponse<SingleRankBean>> queryInstitutionRank(@Body RequestBody loadingRequest);

    //查询个人排名
    @POST("/cfetsmessenger/cm-rmb-walk/v1/personalrank/query")
    Observable<HealthBaseResponse<SingleRankBean>> queryPersonalRank(@Body RequestBody loadingRequest);

    /**
     * The walk-service queries use three distinct wrappers, HealthBaseResponse,
     * HealthBaseResponse2 and HealthBaseResponse3, which are not interchangeable; the week rank
     * uses the first one with EnergyRecord items.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/v1/weekrank/query")
    Observable<HealthBaseResponse<EnergyRecord>> queryWeekRank(@Body RequestBody loadingRequest);

    /**
     * Permissions arrive in HealthBaseResponse3, the same wrapper the two thumb-up updates below
     * use.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/v1/permissions/query")
    Observable<HealthBaseResponse3<SingleHealthPermission>> queryHealthPermissions(@Body RequestBody loadingRequest);

    /**
     * Institution thumb-up; it differs from updateThumbUp below only in the instnthumbup route,
     * and both answer with ThumbUp in HealthBaseResponse3.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/v1/instnthumbup/update")
    Observable<HealthBaseResponse3<ThumbUp>> updateInstnThumbUp(@Body RequestBody loadingRequest);

    /**
     * Personal counterpart of updateInstnThumbUp, with the same body shape expectation carried
     * entirely by the caller's RequestBody.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/v1/thumbup/update")
    Observable<HealthBaseResponse3<ThumbUp>> updateThumbUp(@Body RequestBody loadingRequest);

    //查询公益信息
    @POST("/cfetsmessenger/cm-rmb-walk/v1/publicwelfare/query")
    Observable<HealthBaseResponse2<Welfare>> queryPublicWelfare(@Body RequestBody loadingRequest);

    //更新用户步数
    @POST("/cfetsmessenger/cm-rmb-walk/v1/walkstep/update")
    Observable<com.ixbebex.ZHChat.model.CBSResponse> updateWalkStep(@Body RequestBody loadingRequest);

    /**
     * This CBSResponse is the imported model.base class, while updateWalkStep just above names a
     * different CBSResponse in the model package by its full name; the two types share a simple
     * name but not a definition. The inner RMBCentralParityResponse wrapper is reused by
     * queryInfoRefRate and queryCcyPairCode with other item models.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/queryInfoUsdCiror")
    Observable<CBSResponse<RMBCentralParityResponse<USDCirorResponse>>> queryInfoUsdCiror(@Body RequestBody loadingRequest);

    /**
     * Returns LabelSumOrderList directly; findSumOrderInfo and findSumOrderDetail cover the
     * per-order side of the same label-summary data.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findsumorderlist")
    Observable<LabelSumOrderList> findSumOrderList(@Body RequestBody loadingRequest);

    /**
     * Parsed into SDDSIRRequest as it stands, a type separate from the SDDSExchargeRateModel that
     * querySddsRate returns from the exchange/sddsRate route.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/sddsPrc")
    Observable<SDDSIRRequest> querySddsPrice(@Body RequestBody loadingRequest);

    /**
     * Fixed repo rates come back as BuyBackOrderModel inside the model.base CBSResponse, the
     * wrapper shared by every benchmark query in this block.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/fixRepoRate")
    Observable<CBSResponse<BuyBackOrderModel>> queryFixRepoRate(@Body RequestBody loadingRequest);

    /**
     * Answers with BankFclRateModel; like the other bench/cny routes it takes its date or tenor
     * selection from the body, since no query parameters are declared anywhere here.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/queryInfoUsdLibor")
    Observable<CBSResponse<BankFclRateModel>> queryInfoUsdLibor(@Body RequestBody loadingRequest);

    //查询基准历史-外汇掉期曲线
    @POST("/cfetsmessenger/cm-info-benchmark/curve/fxSwapCurve")
    Observable<CBSResponse<ForeignSwapResponse>> queryFxSwapCurve(@Body RequestBody loadingRequest);


    //查询基准历史-外汇期权曲线
    @POST("/cfetsmessenger/cm-info-benchmark/curve/fxOptDeltaCurve")
    Observable<CBSResponse<ForeignOptionDeltaResponse>> queryFxOptDeltaCurve(@Body RequestBody loadingRequest);


    /**
     * The route is spelled fxlmpliedInterestRate and Retrofit sends it byte for byte, so the
     * server path, not the method name, governs what gets called; the result is
     * ForeignImplicationIRResponse.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/curve/fxlmpliedInterestRate")
    Observable<CBSResponse<ForeignImplicationIRResponse>> queryFxImpliedInterestRate(@Body RequestBody loadingRequest);

    //查询基准历史-外汇期权曲线
    @POST("/cfetsmessenger/cm-info-benchmark/curve/fxOptImpldCurve")
    Observable<CBSResponse<ForeignOptionImplicationResponse>> queryFxOptImpliedCurve(@Body RequestBody loadingRequest);

    //查询基准历史-利率互换报价曲线
    @POST("/cfetsmessenger/cm-info-benchmark/curve/interestRateSwap")
    Observable<CBSResponse<InterestRateSwapQutationRespnse>> queryInterestRateSwap(@Body RequestBody loadingRequest);

    //查询基准历史-利率互换定盘及收盘曲线
    @POST("/cfetsmessenger/cm-info-benchmark/curve/interestRateFixAndClose")
    Observable<CBSResponse<InterestRateSwapClosingRespnse>> queryInterestRateFixAndClose(@Body RequestBody loadingRequest);

    //查询基准历史-利率互换实时报价
    @POST("/cfetsmessenger/cm-info-benchmark/curve/realTimeYield")
    Observable<CBSResponse<RealTimeIncomeResponse>> queryRealTimeYield(@Body RequestBody loadingRequest);

    /**
     * Closing rates for the swap history screen arrive as MarketCloseResponse; the other
     * swap-curve queries above use different models for quotes, fixes and real-time yields.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/curve/closingRate")
    Observable<CBSResponse<MarketCloseResponse>> queryClosingRate(@Body RequestBody loadingRequest);

    //查询基准历史-利率互换类型
    @POST("/cfetsmessenger/cm-info-benchmark/curve/chooseInterestRateSwapType")
    Observable<CBSResponse<RateSwapMarket>> chooseInterestRateSwapType(@Body RequestBody loadingRequest);

    //查询基准历史-利率互换类别
    @POST("/cfetsmessenger/cm-info-benchmark/curve/chooseInterestRateSwapType")
    Observable<CBSResponse<InterestRateSwapResponse>> chooseInterestRateSwapTypeDetail(@Body RequestBody loadingRequest);

    //查询fc-invoice-登录
    @POST("/cfetsmessenger/cm-fc-invoice/user/login")
    Observable<CommonResponse<LoginInfoModel>> loginFinancial(@Body RequestBody loadingRequest);

    /**
     * Answers with BaseResponse6, the same wrapper as sendCode and sendVerificationCodeV2, so a
     * login screen can treat the pre-login step and the code sends alike.
     */
    @POST("/cfetsmessenger/cm-fc-invoice/user/preLogin")
    Observable<BaseResponse6> preLogin(@Body RequestBody loadingRequest);

    //查询fc-invoice-查VIP日志
    @POST("/cfetsmessenger/cm-fc-invoice/vipInfomation/queryOptLogHistory")
    Observable<CommonResponse<LogModel>> queryOptLogHistory(@Body RequestBody loadingRequest);

    //查询fc-bm-查VIP日志
    @POST("/cfetsmessenger/cm-fc-bm/vipInfomation/queryOptLogHistory")
    Observable<CommonResponse<LogModel>> queryOptLogHistoryBm(@Body RequestBody loadingRequest);

    //查询fc-invoice-查VIP信息
    @POST("/cfetsmessenger/cm-fc-invoice/vipInfomation/getVipInformation")
    Observable<CommonResponse<InvoiceModel>> getVipInformation(@Body RequestBody loadingRequest);

    //查询fc-bm-查VIP信息
    @POST("/cfetsmessenger/cm-fc-bm/vipInfomation/getVipInformation")
    Observable<CommonResponse<InvoiceModel>> getVipInformationBm(@Body RequestBody loadingRequest);

    //查询fc-invoice-编辑VIP信息
    @POST("/cfetsmessenger/cm-fc-invoice/vipInfomation/editVipInformation")
    Observable<ERSResponse3<String>> editVipInformation(@Body RequestBody loadingRequest);

    //查询fc-invoice-查用户联系人
    @POST("/cfetsmessenger/cm-fc-invoice/idealContact/queryIdealContact")
    Observable<ERSResponse3<ContactBaseResponse>> queryIdealContact(@Body RequestBody loadingRequest);

    //查询fc-invoice-编辑用户联系人
    @POST("/cfetsmessenger/cm-fc-invoice/idealContact/editIdealContact")
    Observable<ERSResponse3<String>> editIdealContact(@Body RequestBody loadingRequest);

    //查询fc-invoice-查线下联系人
    @POST("/cfetsmessenger/cm-fc-invoice/offlineContact/queryOfflineContact")
    Observable<ERSResponse3<ContactBaseResponse>> queryOfflineContact(@Body RequestBody loadingRequest);

    //查询fc-invoice-添加线下联系人
    @POST("/cfetsmessenger/cm-fc-invoice/offlineContact/addOfflineContact")
    Observable<BaseResponse3> addOfflineContact(@Body RequestBody loadingRequest);

    //查询fc-invoice-编辑线下联系人
    @POST("/cfetsmessenger/cm-fc-invoice/offlineContact/editOfflineContact")
    Observable<BaseResponse3> editOfflineContact(@Body RequestBody loadingRequest);

    //查询fc-invoice-删除线下联系人
    @POST("/cfetsmessenger/cm-fc-invoice/offlineContact/delOfflineContact")
    Observable<ERSResponse3<String>> deleteOfflineContact(@Body RequestBody loadingRequest);

    //查询fc-invoice-异步VIP信息
    @POST("/cfetsmessenger/cm-fc-invoice/vipInfomation/asynVipInformation")
    Observable<ERSResponse3<String>> asyncVipInformation(@Body RequestBody loadingRequest);

    //查询fc-invoice-获取未支付列表
    @POST("/cfetsmessenger/cm-fc-invoice/noPay/queryNoPayList")
    Observable<CommonResponse<NoPaymentModel>> queryNoPayListInvoice(@Body RequestBody loadingRequest);

    /**
     * The fc-bm twin of queryNoPayListInvoice: same NoPaymentModel result, different service
     * prefix, matching the bm and invoice pairs for VIP logs and VIP info above.
     */
    @POST("/cfetsmessenger/cm-fc-bm/noPay/queryNoPayList")
    Observable<CommonResponse<NoPaymentModel>> queryNoPayListBm(@Body RequestBody loadingRequest);

    /**
     * The payload is typed Object, so callers get whatever the converter builds for untyped JSON
     * and should rely only on the ERSResponse3 status fields.
     */
    @POST("/cfetsmessenger/cm-fc-bm/inform/noPaySendNotication")
    Observable<ERSResponse3<Object>> sendNoPayNotification(@Body RequestBody loadingRequest);

    //同步个人信息
    @POST("/cfetsmessenger/cm-base-user/usermanage/v2/resetInfo")
    Observable<SynchoInfoBean> resetInfo(@Body RequestBody loadingRequest);

    /**
     * The payload is a string-to-string map, leaving its keys defined by the server rather than by
     * a model class.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/v2/cancelAssociation")
    Observable<ERSResponse3<Map<String, String>>> cancelAssociation(@Body RequestBody loadingRequest);

    //删除收货地址
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/consigneeInfo/remove")
    Observable<ERSResponse3<String>> removeConsigneeInfo(@Body RequestBody loadingRequest);

    //查询收货地址
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/consigneeInfo/query")
    Observable<ERSResponseList<ShippingAddress>> queryConsigneeInfo(@Body RequestBody loadingRequest);

    /**
     * Goes to the imers service rather than cm-base-user, although it sits among user-management
     * calls.
     */
    @POST("/cfetsmessenger/imers/usermanage/v2/moveToView")
    Observable<BaseResponse3> moveToView(@Body RequestBody loadingRequest);

    /**
     * Declared as Call of String, so the instance needs a converter able to produce a String body,
     * and the caller must execute or enqueue the Call itself.
     */
    @POST("/cfetsmessenger/cm-base-user/reviewedInfo/v1/getTrainFile")
    Call<String> getTrainFile(@Body RequestBody loadingRequest);

    /**
     * The v2 code send; it returns BaseResponse6 like sendCode below, so switching between the two
     * only changes the route.
     */
    @POST("/cfetsmessenger/cm-base-user/vcode/v2/sendCode")
    Observable<BaseResponse6> sendVerificationCodeV2(@Body RequestBody loadingRequest);

    //获取验证码
    @POST("/cfetsmessenger/cm-base-user/vcode/sendCode")
    Observable<BaseResponse6> sendCode(@Body RequestBody loadingRequest);

    //获取图片验证码
    @POST("/cfetsmessenger/cm-base-user/vcode/getImageCode")
    Observable<BaseResponse3> getImageCode(@Body RequestBody loadingRequest);

    //获取图片验证码V2
    @POST("/cfetsmessenger/cm-base-user/vcode/v2/getImageCode")
    Observable<BaseResponse3> getImageCodeV2(@Body RequestBody loadingRequest);

    //获取图形码
    @POST("/cfetsmessenger/cm-base-user/vcode/getUserImageCode")
    Observable<BaseResponse3> getUserImageCode(@Body RequestBody loadingRequest);


    /**
     * Getting and validating a trial verification code share TrialVerificationCodeResponse, so the
     * validate result can be read with the same code as the request result.
     */
    @POST("/cfetsmessenger/cm-base-user/trial/v1/getVerificationCode")
    Observable<ERSResponse3<TrialVerificationCodeResponse>> getTrialVerificationCode(@Body RequestBody loadingRequest);

    /**
     * Companion to getTrialVerificationCode; the body must carry the code the user entered, as
     * nothing else is passed.
     */
    @POST("/cfetsmessenger/cm-base-user/trial/v1/validateCode")
    Observable<ERSResponse3<TrialVerificationCodeResponse>> validateTrialCode(@Body RequestBody loadingRequest);

    /**
     * Despite the method name, the route is usermanage queryUserAuth; the result is parsed into
     * TrialChatPermission.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/queryUserAuth")
    Observable<ERSResponse3<TrialChatPermission>> queryTrialChatPermission(@Body RequestBody loadingRequest);

    //获取体验账户提示时间
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/queryTrialHit")
    Observable<ERSResponse3<HashMap<String, String>>> queryTrialHit(@Body RequestBody loadingRequest);

    //设置体验账户提示时间
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/trialRemindSet")
    Observable<BaseResponse3> setTrialRemind(@Body RequestBody loadingRequest);

    //查询审核结果
    @POST("/cfetsmessenger/cm-base-user/reviewedInfo/v1/query")
    Observable<ERSResponse3<UserInfo>> queryReviewedInfo(@Body RequestBody loadingRequest);

    /**
     * Returns only BaseResponse3, so a failed parameter check shows up in the wrapper status, not
     * as a typed error.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v1/validateparam")
    Observable<BaseResponse3> validateImParam(@Body RequestBody loadingRequest);

    /**
     * Confirmation of a password change is parsed into ConfirmchangepwdRespone as it stands, a
     * different type from the BaseResponse3 that changePassword, changePasswordV2 and
     * settingPassword return.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v1/confirmchangepwd")
    Observable<ConfirmchangepwdRespone> confirmChangePassword(@Body RequestBody loadingRequest);

    /**
     * Stores the change-password hint setting; the response carries no payload beyond
     * BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/setChangePwdHint")
    Observable<BaseResponse3> setChangePwdHint(@Body RequestBody loadingRequest);

    /**
     * Group settings writes in cm-base-group answer with BaseResponse3; the group and value are
     * both inside the body.
     */
    @POST("/cfetsmessenger/cm-base-group/group/setGroupOrg")
    Observable<BaseResponse3> setGroupOrg(@Body RequestBody loadingRequest);

    /**
     * Updates the group view list that queryGroupView and queryGroupViewInfo read back.
     */
    @POST("/cfetsmessenger/cm-base-group/groupView/updateGroupViewList")
    Observable<BaseResponse3> updateGroupViewList(@Body RequestBody loadingRequest);

    //查询子账户
    @POST("/cfetsmessenger/depositservice/v1/ncds/get/sub/account")
    Observable<ERSResponseList<PurchaseAccount>> querySubAccounts(@Body RequestBody loadingRequest);

    /**
     * Deposit-service NCDS queries return ERSResponseList with route-specific items: NcdsDetail
     * here, IssuerRs for the issuer routes.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/chat/get/ncds")
    Observable<ERSResponseList<NcdsDetail>> queryChatNcdsDetail(@Body RequestBody loadingRequest);

    /**
     * queryIssuerCounterNcds further down returns the same IssuerRs list from the counter route,
     * so both can feed one list adapter.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/issuer/get/ncds")
    Observable<ERSResponseList<IssuerRs>> queryIssuerNcdsList(@Body RequestBody loadingRequest);

    /**
     * The investor's own order comes back as a single CdrOrderInfo inside ERSResponse3, not as a
     * list.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/investor/get/ncds")
    Observable<ERSResponse3<CdrOrderInfo>> queryInvestorNcdsOrder(@Body RequestBody loadingRequest);

    //订阅
    @POST("/cfetsmessenger/depositservice/v1/ncds/investor/subscription")
    Observable<ERSResponse3<String>> subscribeNcds(@Body RequestBody loadingRequest);

    /**
     * Shares ERSResponse3 of CdrInfo with createInvestorOrder, so the detail model also describes
     * what an order creation returns.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/issuer/get/ncds/detail")
    Observable<ERSResponse3<CdrInfo>> queryNcdsDetail(@Body RequestBody loadingRequest);

    //撤销
    @POST("/cfetsmessenger/depositservice/v1/ncds/investor/cancel/subscription")
    Observable<BaseResponse3> cancelNcdsSubscription(@Body RequestBody loadingRequest);

    /**
     * Issuer confirmation; like the investor confirmation below it answers with BaseResponse3
     * only.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/issuer/confirm")
    Observable<BaseResponse3> confirmNcdsIssuer(@Body RequestBody loadingRequest);

    /**
     * Investor-side confirmation, separate from confirmNcdsIssuer by route; both need the
     * subscription identified in the body.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/investor/confirm/subscription")
    Observable<BaseResponse3> confirmNcdsSubscription(@Body RequestBody loadingRequest);

    //修改额度
    @POST("/cfetsmessenger/depositservice/v1/ncds/investor/modify/subscription")
    Observable<BaseResponse3> modifyNcdsSubscription(@Body RequestBody loadingRequest);

    //判断假期
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/holiday")
    Observable<ERSResponse3<String>> queryNcdsHoliday(@Body RequestBody loadingRequest);

    /**
     * Issuer subscription summaries as IssuerPurSum items; queryIssuerSubscriptionsGet returns the
     * same item type from the counter route.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/issuer/get/subscriptions")
    Observable<ERSResponseList<IssuerPurSum>> queryIssuerSubscriptions(@Body RequestBody loadingRequest);

    /**
     * Counter-route twin of queryIssuerSubscriptions with identical types.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/issuer/counter/get/subscriptions")
    Observable<ERSResponseList<IssuerPurSum>> queryIssuerSubscriptionsGet(@Body RequestBody loadingRequest);

    //修改额度
    @POST("/cfetsmessenger/depositservice/v1/ncds/issuer/allocation/volume")
    Observable<BaseResponse3> updateIssuerAllocationVolume(@Body RequestBody loadingRequest);

    //提交审核结果
    @Multipart
    @POST("/cfetsmessenger/cm-base-user/reviewedInfo/v1/update")
    Observable<BaseResponse3> updateReviewedInfoFull(@PartMap Map<String, RequestBody> params,
                                               @Part MultipartBody.Part idCardFront,
                                               @Part MultipartBody.Part idCardBack,
                                               @Part MultipartBody.Part workCard,
                                               @Part MultipartBody.Part registeredAcknowledge);

    //提交审核结果
    @Multipart
    @POST("/cfetsmessenger/cm-base-user/reviewedInfo/v1/update")
    Observable<BaseResponse3> updateReviewedInfoMultipart(@PartMap Map<String, RequestBody> params,
                                                    @Part MultipartBody.Part idCardFront,
                                                    @Part MultipartBody.Part idCardBack,
                                                    @Part MultipartBody.Part workCard);

    //绑定邀请码
    @POST("/cfetsmessenger/ers/v1/bind/invitation/code")
    Observable<BaseResponse7> bindInvitationCode(@Body RequestBody loadingRequest);

    /**
     * Posts to the same registeredUserInfo route as uploadRegisteredUserInfoFull; this variant
     * sends three file parts and the Full one adds registeredAcknowledge, mirroring the two
     * reviewed-info update methods above. Each PartMap entry becomes a form part named by its key,
     * and a null map value makes Retrofit throw.
     */
    @Multipart
    @POST("/cfetsmessenger/cm-base-user/trial/v1/registeredUserInfo")
    Observable<BaseResponse3> uploadRegisteredUserInfo(@PartMap Map<String, RequestBody> params,
                                                 @Part MultipartBody.Part idCardFront,
                                                 @Part MultipartBody.Part idCardBack,
                                                 @Part MultipartBody.Part workCard);

    /**
     * Four-part variant of uploadRegisteredUserInfo; each MultipartBody.Part carries its own form
     * name, so the server matches files by the names set when the parts were built, not by
     * parameter order.
     */
    @Multipart
    @POST("/cfetsmessenger/cm-base-user/trial/v1/registeredUserInfo")
    Observable<BaseResponse3> uploadRegisteredUserInfoFull(@PartMap Map<String, RequestBody> params,
                                                     @Part MultipartBody.Part idCardFront,
                                                     @Part MultipartBody.Part idCardBack,
                                                     @Part MultipartBody.Part workCard,
                                                     @Part MultipartBody.Part registeredAcknowledge);

    /**
     * Sorting expressions returns DynamicGraph.UploadBean, the same nested type uploadExpression
     * returns, while remove and save below return ExpressionBeansBean.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/sortExpression")
    Observable<ERSResponse3<DynamicGraph.UploadBean>> sortExpression(@Body RequestBody loadingRequest);

    /**
     * Returns the removed or affected expression as
     * DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean inside ERSResponse3.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/removeExpression")
    Observable<ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean>> removeExpression(@Body RequestBody loadingRequest);

    /**
     * Same response type as removeExpression; queryDynamicGraph, which takes its URL from the
     * caller, returns the whole DynamicGraph tree these beans sit in.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/saveExpression")
    Observable<ERSResponse3<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean>> saveExpression(@Body RequestBody loadingRequest);

    //个性化签名
    @POST("/cfetsmessenger/cm-base-user/usermanage/v2/personalSignatureStatistics")
    Observable<BaseResponse3> queryPersonalSignatureStatistics(@Body RequestBody loadingRequest);

    /**
     * Answers with BaseResponse3 only; whatever the service records is defined by the body.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/v2/adEmbeddedServiceInterface")
    Observable<BaseResponse3> callAdEmbeddedService(@Body RequestBody loadingRequest);

    //保存备注
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/v1/addNameOrganization")
    Observable<BaseResponse3> addNameOrganization(@Body RequestBody loadingRequest);

    /**
     * Answers with the plain BaseResponse wrapper rather than BaseResponse3; the route name marks
     * it as a no-token variant, and any token handling happens outside this interface.
     */
    @POST("/cfetsmessenger/ers/usermanage/v1/queryuserrightsnotoken")
    Observable<BaseResponse> queryUserRightsNoToken(@Body RequestBody loadingRequest);

    /**
     * Role changes for a member; the group, member and role all travel in the body.
     */
    @POST("/cfetsmessenger/cm-base-group/group/setMemberRole")
    Observable<BaseResponse3> setMemberRole(@Body RequestBody loadingRequest);

    //修改群组名称
    @POST("/cfetsmessenger/cm-base-group/group/updateGroupName")
    Observable<BaseResponse3> updateGroupName(@Body RequestBody loadingRequest);

    /**
     * Adds members and answers with BaseResponse3, so the updated member list has to be read again
     * through queryAllGroupMembers.
     */
    @POST("/cfetsmessenger/cm-base-group/group/addGroupMember")
    Observable<BaseResponse3> addGroupMember(@Body RequestBody loadingRequest);

    //查询备注
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/managementLabel")
    Observable<AccountManagerInfo> queryManagementLabel(@Body RequestBody loadingRequest);

    //查询IM通行证
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/queryPassport")
    Observable<IMUserInfoPassport> queryImPassport(@Body RequestBody loadingRequest);

    /**
     * Pairs with queryImPassport above; setDefaultPassport further down returns
     * CreateIPassportModel instead.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/v1/updPassport")
    Observable<BaseResponse3> updatePassport(@Body RequestBody loadingRequest);

    //判断用户是否能拥有发送文件权限
    @POST("/cfetsmessenger/ers/v1/user/fileSendPermission")
    Observable<BaseResponse> queryFileSendPermission(@Body RequestBody loadingRequest);

    //查询用户自选标签
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/queryUserLabelList")
    Observable<ERSResponseList<LabelInfoResponse>> queryUserLabelList(@Body RequestBody loadingRequest);

    /**
     * Group labels share LabelInfoResponse with the user label list above; saveGroupLabel writes
     * them.
     */
    @POST("/cfetsmessenger/cm-base-group/group/queryGroupLabelList")
    Observable<ERSResponseList<LabelInfoResponse>> queryGroupLabelList(@Body RequestBody loadingRequest);

    /**
     * v2 group info comes back in DataListResponse, unlike allMemberQueryGroupInfo below, which
     * uses ERSResponse3 with a different model.
     */
    @POST("/cfetsmessenger/cm-base-group/group/v2/queryGroupInfo")
    Observable<DataListResponse<GroupBeanResponse>> queryGroupInfoV2(@Body RequestBody loadingRequest);

    /**
     * The all-member variant of the v2 group query, parsed into AllMemberGroupBeanResponse.
     */
    @POST("/cfetsmessenger/cm-base-group/group/v2/allMemberQueryGroupInfo")
    Observable<ERSResponse3<AllMemberGroupBeanResponse>> allMemberQueryGroupInfo(@Body RequestBody loadingRequest);

    //查询标签
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/im/getLabelList")
    Observable<ERSResponse3<LabelSearchResponse>> getLabelList(@Body RequestBody loadingRequest);

    /**
     * Label search over users returns ERSResponse3 of Result, the same type as queryImUsers and
     * searchUsers, so one result renderer covers all three.
     */
    @POST("/cfetsmessenger/imers/user/im/userSearchWithLabel")
    Observable<ERSResponse3<Result>> searchUsersWithLabel(@Body RequestBody loadingRequest);

    /**
     * Label search over groups shares ERSResponse3 of GroupResult with queryImGroups.
     */
    @POST("/cfetsmessenger/imers/user/im/queryGroupsWithLabel")
    Observable<ERSResponse3<GroupResult>> queryGroupsWithLabel(@Body RequestBody loadingRequest);

    //解散群组
    @POST("/cfetsmessenger/cm-base-group/group/deleteGroup")
    Observable<BaseResponse3> deleteGroup(@Body RequestBody loadingRequest);

    /**
     * Organizations for group settings come back as OrgBean items in ERSResponseList.
     */
    @POST("/cfetsmessenger/cm-base-group/group/queryOrg")
    Observable<ERSResponseList<OrgBean>> queryOrg(@Body RequestBody loadingRequest);

    //更新群简介
    @POST("/cfetsmessenger/cm-base-group/group/setGroupIntroduce")
    Observable<BaseResponse3> setGroupIntroduce(@Body RequestBody loadingRequest);

    //踢人
    @POST("/cfetsmessenger/cm-base-group/group/deleteGroupMember")
    Observable<BaseResponse3> deleteGroupMember(@Body RequestBody loadingRequest);

    //双机构查询群成员
    @POST("/cfetsmessenger/cm-base-group/group/v2/queryAllGroupMember")
    Observable<DataResponse<NewGroupMemberResponse>> queryAllGroupMembers(@Body RequestBody loadingRequest);

    /**
     * Returns every announcement in DataResponse of GroupAnnounceListResponse, while the
     * single-announcement and banner queries below use GroupAnnounceResponse.
     */
    @POST("/cfetsmessenger/cm-base-group/announce/queryAllGroupAnnouncement")
    Observable<DataResponse<GroupAnnounceListResponse>> queryAllGroupAnnouncement(@Body RequestBody loadingRequest);

    //双机构查询群组公告
    @POST("/cfetsmessenger/cm-base-group/announce/queryGroupAnnouncement")
    Observable<DataResponse<GroupAnnounceResponse>> queryGroupAnnouncement(@Body RequestBody loadingRequest);

    //双机构查询轮播公告
    @POST("/cfetsmessenger/cm-base-group/announce/queryGroupAllBannerAnnounce")
    Observable<DataListResponse<GroupAnnounceResponse>> queryAllBannerAnnounce(@Body RequestBody loadingRequest);

    //首页查询群视图
    @POST("/cfetsmessenger/cm-base-group/groupView/queryGroupView")
    Observable<DataListResponse<AllGroupViewResponse>> queryGroupView(@Body RequestBody loadingRequest);

    //群设置
    @POST("/cfetsmessenger/cm-base-group/group/updateGroupInviteSet")
    Observable<BaseResponse3> updateGroupInviteSet(@Body RequestBody loadingRequest);

    //查询群视图信息
    @POST("/cfetsmessenger/cm-base-group/groupView/queryGroupViewInfo")
    Observable<DataListResponse<AllGroupViewResponse>> queryGroupViewInfo(@Body RequestBody loadingRequest);

    //更新禁言状态
    @POST("/cfetsmessenger/cm-base-group/group/updateGroupForbid")
    Observable<BaseResponse3> updateGroupForbid(@Body RequestBody loadingRequest);

    /**
     * The payload is an untyped string-to-object map; its keys are fixed by the server.
     */
    @POST("/cfetsmessenger/cm-eco-manage/v1/user/queryuserid")
    Observable<ERSResponse3<Map<String, Object>>> queryUserId(@Body RequestBody loadingRequest);

    //查询验证状态
    @POST("/cfetsmessenger/cm-base-group/group/queryGroupVerifyList")
    Observable<DataResponse<GroupNotificationResponse>> queryGroupVerifyList(@Body RequestBody loadingRequest);

    //验证信息状态改变
    @POST("/cfetsmessenger/cm-base-group/group/operateGroupVerifyState")
    Observable<ERSResponse3<Object>> operateGroupVerifyState(@Body RequestBody loadingRequest);

    /**
     * Joining answers with BaseResponse3 only; join requests that need approval are read back
     * through queryGroupVerifyList.
     */
    @POST("/cfetsmessenger/cm-base-group/group/joinGroup")
    Observable<BaseResponse3> joinGroup(@Body RequestBody loadingRequest);

    //设置置顶群
    @POST("/cfetsmessenger/cm-base-group/group/UpdateSessionTop")
    Observable<BaseResponse3> updateSessionTop(@Body RequestBody loadingRequest);

    /**
     * Top sessions are read back as PassiveableResponse; updateSessionTop above and
     * cancelSessionTop below change them.
     */
    @POST("/cfetsmessenger/cm-base-group/group/querySessionTop")
    Observable<PassiveableResponse> querySessionTop(@Body RequestBody loadingRequest);

    /**
     * Clears the top setting made by updateSessionTop.
     */
    @POST("/cfetsmessenger/cm-base-group/group/cancelSessionTop")
    Observable<BaseResponse3> cancelSessionTop(@Body RequestBody loadingRequest);

    //添加黑名单
    @POST("/cfetsmessenger/imers/friend/usermanage/v2/addBlackList")
    Observable<BaseResponse3> addBlackList(@Body RequestBody loadingRequest);

    //删除黑名单
    @POST("/cfetsmessenger/imers/friend/usermanage/v2/deleteBlackList")
    Observable<BaseResponse3> deleteBlackList(@Body RequestBody loadingRequest);

    //删除好友
    @POST("/cfetsmessenger/imers/friend/usermanage/v2/deleteFriend")
    Observable<BaseResponse3> deleteFriendV2(@Body RequestBody loadingRequest);

    //同意或拒绝添加好友
    @POST("/cfetsmessenger/imers/user/v2/im/operationFriendRequest")
    Observable<ERSResponse3<Object>> operateFriendRequest(@Body RequestBody loadingRequest);

    //查询通知
    @POST("/cfetsmessenger/imers/user/v2/im/queryFriendNotice")
    Observable<DataResponse<FriendNoticeDtoList>> queryFriendNotice(@Body RequestBody loadingRequest);

    //查询通知
    @POST("/cfetsmessenger/imers/user/v1/im/queryAllFriendNotice")
    Observable<ERSResponseList<String>> queryAllFriendNotice(@Body RequestBody loadingRequest);

    /**
     * Returns Result in ERSResponse3, the shape shared with searchUsers and searchUsersWithLabel.
     */
    @POST("/cfetsmessenger/imers/user/v1/im/queryUsers")
    Observable<ERSResponse3<Result>> queryImUsers(@Body RequestBody loadingRequest);

    /**
     * v1 user search, returning the same Result type as the label-based search.
     */
    @POST("/cfetsmessenger/imers/user/v1/im/userSearch")
    Observable<ERSResponse3<Result>> searchUsers(@Body RequestBody loadingRequest);

    /**
     * Changes a user's view assignment and answers with BaseResponse3.
     */
    @POST("/cfetsmessenger/imers/user/v1/im/operationUserView")
    Observable<BaseResponse3> operateUserView(@Body RequestBody loadingRequest);

    /**
     * v2 group query returning GroupResult, like queryGroupsWithLabel.
     */
    @POST("/cfetsmessenger/imers/user/v2/im/queryGroups")
    Observable<ERSResponse3<GroupResult>> queryImGroups(@Body RequestBody loadingRequest);

    //发送添加请求
    @POST("/cfetsmessenger/imers/user/v2/im/sendAddFriend")
    Observable<BaseResponse3> sendAddFriend(@Body RequestBody loadingRequest);

    /**
     * v2 view-and-friend list parsed into FriendViewResponseList; the rmb route queryViewAndFriend
     * returns ERSResponse3 of FriendViewResponseV3 instead.
     */
    @POST("/cfetsmessenger/imers/user/v2/im/viewAndFriend")
    Observable<FriendViewResponseList> queryViewAndFriendV2(@Body RequestBody loadingRequest);

    //设置通知
    @POST("/cfetsmessenger/imers/user/v1/im/setFriendNotice")
    Observable<BaseResponse3> setFriendNotice(@Body RequestBody loadingRequest);


    /**
     * The rmb friend routes below parallel the usermanage v2 and user v2 routes above with
     * matching return types, so the caller's choice of method fixes which service handles the
     * friendship.
     */
    @POST("/cfetsmessenger/imers/friend/rmb/sendAddFriend")
    Observable<BaseResponse3> sendRmbAddFriend(@Body RequestBody loadingRequest);

    //同意或拒绝添加
    @POST("/cfetsmessenger/imers/friend/rmb/operationFriendRequest")
    Observable<ERSResponse3<Object>> operateRmbFriendRequest(@Body RequestBody loadingRequest);

    //添加黑名单(RMB)
    @POST("/cfetsmessenger/imers/friend/rmb/addBlackList")
    Observable<BaseResponse3> addRmbBlackList(@Body RequestBody loadingRequest);

    //删除好友(RMB)
    @POST("/cfetsmessenger/imers/friend/rmb/deleteFriend")
    Observable<BaseResponse3> deleteRmbFriend(@Body RequestBody loadingRequest);

    /**
     * rmb view-and-friend data comes back as FriendViewResponseV3, not the FriendViewResponseList
     * of queryViewAndFriendV2.
     */
    @POST("/cfetsmessenger/imers/friend/rmb/viewAndFriend")
    Observable<ERSResponse3<FriendViewResponseV3>> queryViewAndFriend(@Body RequestBody loadingRequest);

    /**
     * Assigns a user to a view; the next routes remove a user from a view, delete a view, rename
     * it and add one.
     */
    @POST("/cfetsmessenger/imers/friend/rmb/allocationUser")
    Observable<BaseResponse3> allocateUser(@Body RequestBody loadingRequest);

    /**
     * Removes a user from a view, as opposed to deleteUserView below, which deletes the view
     * itself.
     */
    @POST("/cfetsmessenger/imers/friend/rmb/deleteViewUser")
    Observable<BaseResponse3> deleteViewUser(@Body RequestBody loadingRequest);

    /**
     * Deletes a whole view; see deleteViewUser for removing a single member.
     */
    @POST("/cfetsmessenger/imers/friend/rmb/deleteUserView")
    Observable<BaseResponse3> deleteUserView(@Body RequestBody loadingRequest);

    /**
     * Renames a view; the new name travels in the body.
     */
    @POST("/cfetsmessenger/imers/friend/rmb/renameUserView")
    Observable<BaseResponse3> renameUserView(@Body RequestBody loadingRequest);

    /**
     * Only this view operation returns data, ERSResponse2 of AddContactGroupsResponse, so the new
     * view's details come from this response.
     */
    @POST("/cfetsmessenger/imers/friend/rmb/addUserView")
    Observable<ERSResponse2<AddContactGroupsResponse>> addUserView(@Body RequestBody loadingRequest);

    /**
     * Retrofit substitutes the ers argument into the path and URL-encodes it, a slash included, so
     * it can name one segment only; a null value throws. With ers set to fxers this reaches the
     * same URL as validateFxSensitive, yet it parses a plain BaseResponse instead of SensitiveId.
     */
    @POST("/cfetsmessenger/{ers}/v1/sensitive/validation")
    Observable<BaseResponse> validateSensitiveWithPath(@Path("ers") String ers, @Body RequestBody loadingRequest);

    /**
     * Goes to the cbsfx service and returns PriceReceiver directly, without a generic wrapper.
     */
    @POST("/cfetsmessenger/cbsfx/restApi/brokpvtmkt/queryReceiverPC")
    Observable<PriceReceiver> queryReceiverPc(@Body RequestBody loadingRequest);

    /**
     * Adds a message id to the fxers sensitive data; answers with BaseResponse.
     */
    @POST("/cfetsmessenger/fxers/v1/sensitive/addMessageId")
    Observable<BaseResponse> addSensitiveMessageId(@Body RequestBody loadingRequest);

    /**
     * Fixed fxers route parsed into SensitiveId; see validateSensitiveWithPath for the
     * path-parameter form of the same URL.
     */
    @POST("/cfetsmessenger/fxers/v1/sensitive/validation")
    Observable<SensitiveId> validateFxSensitive(@Body RequestBody loadingRequest);

    /**
     * ERSResponse here is the rlmodel class, not one of the model.base ERSResponse2 or
     * ERSResponse3 classes used elsewhere, so its fields need not match theirs.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/advertisementRelease")
    Observable<ERSResponse<IMAdvertiseListResponse>> queryAdvertisementRelease(@Body RequestBody loadingRequest);

    /**
     * AdvertRequest is a typed body, so the converter registered on the instance serializes it,
     * unlike the raw RequestBody calls; the ers segment is URL-encoded and must not be null.
     */
    @POST("/cfetsmessenger/{ers}/v1/advertisementRelease")
    Call<ERSResponse<AdvertResponse>> releaseAdvertisement(@Path("ers") String ers, @Body AdvertRequest loadingRequest);

    @POST
    Observable<AdvertDetailResponse> postAdvertDetail(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Like the other ers-path methods, the service segment is chosen by the caller at runtime.
     */
    @POST("/cfetsmessenger/{ers}/usermanage/v1/alterStrangerFlag")
    Observable<BaseResponse3> alterStrangerFlag(@Path("ers") String ers, @Body RequestBody loadingRequest);

    /**
     * The static X-Plat-Form header is added to every call, and token and uid become Authorization
     * and X-UID per call; Retrofit omits a header whose value is null instead of sending an empty
     * one.
     */
    @Headers("X-Plat-Form:ERS")
    @POST("/cfetsmessenger/cm-rmb-bm/appmanager/user/queryUserAuth")
    Observable<ERSResponse2<BondBrokerUserAuthResponse>> queryBondBrokerUserAuth(@Header("Authorization") String token,
                                                                           @Header("X-UID") String uid,
                                                                           @Body RequestBody saveGroupBean);

    /**
     * Same header set as queryBondBrokerUserAuth, on the association v2 route, returning
     * AreaUserAuthResponse in ERSResponse3.
     */
    @Headers("X-Plat-Form:ERS")
    @POST("/cfetsmessenger/cm-rmb-bm/pro/association/v2/queryUserAuth")
    Observable<ERSResponse3<AreaUserAuthResponse>> queryAssociationUserAuth(@Header("Authorization") String token,
                                                                      @Header("X-UID") String uid,
                                                                      @Body RequestBody saveGroupBean);

    /**
     * App-store entries arrive in ERSResponseList2, while checkAppInfo below returns one entry in
     * ERSResponse2.
     */
    @POST("/cfetsmessenger/ers/appstore/queryAppInfo")
    Observable<ERSResponseList2<WorkAppInfoResponse>> queryAppInfo(@Body RequestBody loadingRequest);

    /**
     * Single-app check sharing the WorkAppInfoResponse model with queryAppInfo.
     */
    @POST("/cfetsmessenger/ers/appstore/checkAppInfo")
    Observable<ERSResponse2<WorkAppInfoResponse>> checkAppInfo(@Body RequestBody loadingRequest);

    /**
     * Uses the same static and per-call headers as the two auth queries above; the product list
     * items are plain strings.
     */
    @Headers("X-Plat-Form:ERS")
    @POST("/cfetsmessenger/cm-rmb-bm/pro/prd/queryPrd")
    Observable<ERSResponseList<String>> queryProductList(@Header("Authorization") String token, @Header("X-UID") String uid,
                                                   @Body RequestBody saveGroupBean);

    /**
     * The authorized menu comes back as BaseResponse3 with no typed payload.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/user/authmenu")
    Observable<BaseResponse3> queryAuthMenu(@Body RequestBody loadingRequest);

    //query Relationship List
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/relationship/list")
    Observable<ERSResponseList<PostTradeAuthUser>> queryRelationshipList(@Body RequestBody loadingRequest);

    //query Registration List
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/writeoff/queryregistrationdatelist")
    Observable<ERSResponseList<PostTradeWriteOffRegistration>> queryRegistrationDateList(@Body RequestBody loadingRequest);

    //query Registration List
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/writeoff/queryregistrationinfolist")
    Observable<ERSResponseList<PostTradeWriteOffRegistrationInfo>> queryRegistrationInfoList(@Body RequestBody loadingRequest);

    //query Trial Verify List
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/trialverify/list")
    Observable<ERSResponseList<PostTradeTrialVerifyBean>> queryTrialVerifyList(@Body RequestBody loadingRequest);

    /**
     * Call of fastjson2 JSONObject leaves the result untyped, and the instance needs a converter
     * that can produce JSONObject; the caller reads fields by key.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/trade/confirmation")
    Call<JSONObject> confirmTrade(@Body RequestBody loadingRequest);

    @POST("/cfetsmessenger/cm-gp-post-trade/v1/trialverify/download")
    Call<ResponseBody> downloadTrialVerify(@Body RequestBody loadingRequest);

    /**
     * Write-off registration returns an untyped JSONObject through a Call, like confirmTrade.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/writeoff/registration")
    Call<JSONObject> registerWriteOff(@Body RequestBody loadingRequest);

    /**
     * A cbsfx password change returning BaseResponse, separate from the IM password routes
     * changePassword, changePasswordV2 and settingPassword.
     */
    @POST("/cfetsmessenger/cbsfx/v1/changePwd")
    Call<BaseResponse> changeCbsPassword(@Body RequestBody loadingRequest);

    //unbind Relationship
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/relationship/unbind")
    Observable<ERSResponse3<String>> unbindRelationship(@Body RequestBody loadingRequest);

    //bind Relationship
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/relationship/bind")
    Observable<ERSResponse3<String>> bindRelationship(@Body RequestBody loadingRequest);

    /**
     * Single notice detail as PostTradeNotice; queryNoticeList returns the same model as a list.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/notice/info")
    Observable<ERSResponse3<PostTradeNotice>> queryNoticeInfo(@Body RequestBody loadingRequest);

    /**
     * Revokes one quote; revokeAllQuotes below clears all of them in one request.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/revoke")
    Observable<BaseResponse3> revokeBondMarketQuote(@Body RequestBody loadingRequest);

    /**
     * Bulk form of revokeBondMarketQuote, with the same BaseResponse3 answer.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/allrevoke")
    Observable<BaseResponse3> revokeAllQuotes(@Body RequestBody loadingRequest);

    /**
     * Route name kept as written; this one covers every quote while sendAnymsIndicator below
     * covers one.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/allanymsIndctr")
    Observable<BaseResponse3> queryAllAnymsIndicator(@Body RequestBody loadingRequest);

    /**
     * Single-quote counterpart of queryAllAnymsIndicator.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/anymsIndctr")
    Observable<BaseResponse3> sendAnymsIndicator(@Body RequestBody loadingRequest);

    /**
     * Parsed into BondModelBase items, not the BondModel used by the BondModelResponse family, so
     * fields present only on BondModel are absent here.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findbondlist")
    Observable<BondResultResponse<BondModelBase>> findBondList(@Body RequestBody loadingRequest);

    /**
     * queryInvestorAuth returns the same ERSResponse3 of BondFilterPermissions from the invstr
     * route, so both permission sets can drive one filter.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/auth/query")
    Observable<ERSResponse3<BondFilterPermissions>> queryInternalAuth(@Body RequestBody loadingRequest);

    /**
     * The payload is a Gson JsonArray tree, so the converter must be Gson-based for it to parse;
     * callers walk the array themselves.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/auth/bond/queryNoAuthBonds")
    Observable<ERSResponse3<JsonArray>> queryNoAuthBonds(@Body RequestBody loadingRequest);

    /**
     * Returns the nested UnderwriterInstitution.UnderwriterInstitutionsResponse, a different type
     * from the DepartResponse of the next two calls.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondlist/allunderinstn")
    Observable<UnderwriterInstitution.UnderwriterInstitutionsResponse> queryAllUnderwriterInstitutions(@Body RequestBody loadingRequest);

    /**
     * Calendar-side underwriter query; queryBondListUnderwriter returns the same DepartResponse
     * from the bondlist route, paralleling the underlist pair above.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondcalendar/bondunderinstn")
    Observable<UnderwriterInstitutionModel.DepartResponse> queryBondCalendarUnderwriter(@Body RequestBody loadingRequest);

    /**
     * List-side twin of queryBondCalendarUnderwriter.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondlist/bondunderinstn")
    Observable<UnderwriterInstitutionModel.DepartResponse> queryBondListUnderwriter(@Body RequestBody loadingRequest);

    /**
     * Calendar entries come back in NewCouponCalendarResponse; queryIssueToday covers the bonds
     * issued today.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondcalendar/querylist")
    Observable<NewCouponCalendarResponse> queryBondCalendarList(@Body RequestBody loadingRequest);


    /**
     * Deposit-service composite screen; queryCompositeScreen returns the same ERSResponseList of
     * CompositeScreenBean from broker-overview.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/compositescreen/get/ncds")
    Observable<ERSResponseList<CompositeScreenBean>> queryCompositeScreenNcds(@Body RequestBody loadingRequest);

    /**
     * The quote detail is parsed straight into FundingOfferDetail without a wrapper.
     */
    @POST("/cfetsmessenger/reposervice/v2/queryquoteinfo")
    Observable<FundingOfferDetail> queryFundingQuoteInfo(@Body RequestBody loadingRequest);

    /**
     * Changes a pledge declaration state; deletePledgeDeclare removes one instead.
     */
    @POST("/cfetsmessenger/reposervice/regional/updatePledgeDeclareState")
    Observable<BaseResponse3> updatePledgeDeclareState(@Body RequestBody loadingRequest);

    /**
     * Deletes a pledge declaration; answers with BaseResponse3 only.
     */
    @POST("/cfetsmessenger/reposervice/regional/delPledgeDeclare")
    Observable<BaseResponse3> deletePledgeDeclare(@Body RequestBody loadingRequest);

    /**
     * Pledge fund quotes arrive in TotalList, the same wrapper the deal and declaration lists
     * below use with other item types.
     */
    @POST("/cfetsmessenger/reposervice/regional/v2/get/pledge/fund/quote/list")
    Observable<TotalList<FundingOfferBean>> queryPledgeFundQuoteList(@Body RequestBody loadingRequest);

    /**
     * TotalList of FundingDeal; batchQueryPledgeNegotiate returns per-deal FundingDealDetail in a
     * ResultList instead.
     */
    @POST("/cfetsmessenger/reposervice/regional/v2/get/pledge/deal/list")
    Observable<TotalList<FundingDeal>> queryPledgeDealList(@Body RequestBody loadingRequest);

    /**
     * Due-from-banks groups as DueBanks items; setDueFromBanksPrdTop below changes their order.
     */
    @POST("/cfetsmessenger/reposervice/v1/dueFromBanks/groupList")
    Observable<ERSResponseList<DueBanks>> queryDueFromBanksGroupList(@Body RequestBody loadingRequest);

    /**
     * Pins a product in the due-from-banks groups; returns BaseResponse3.
     */
    @POST("/cfetsmessenger/reposervice/v1/dueFromBanks/setPrdTop")
    Observable<BaseResponse3> setDueFromBanksPrdTop(@Body RequestBody loadingRequest);

    /**
     * Audit history items are ApplyAuditHis in ERSResponseList.
     */
    @POST("/cfetsmessenger/reposervice/regional/queryAuditHis")
    Observable<ERSResponseList<ApplyAuditHis>> queryAuditHistory(@Body RequestBody loadingRequest);

    /**
     * One feedback result; queryFeedbackResultList below returns the same DeclareFeedbackResult
     * model as a list.
     */
    @POST("/cfetsmessenger/reposervice/regional/queryFeedbackResult")
    Observable<ERSResponse3<DeclareFeedbackResult>> queryFeedbackResult(@Body RequestBody loadingRequest);

    /**
     * List form of queryFeedbackResult.
     */
    @POST("/cfetsmessenger/reposervice/regional/queryFeedbackResultList")
    Observable<ERSResponseList<DeclareFeedbackResult>> queryFeedbackResultList(@Body RequestBody loadingRequest);

    /**
     * Declarations arrive in TotalList of ApplyInfo, matching the other regional v2 list calls.
     */
    @POST("/cfetsmessenger/reposervice/regional/v2/get/declare/list")
    Observable<TotalList<ApplyInfo>> queryDeclareList(@Body RequestBody loadingRequest);

    /**
     * Snapshot transfer and send answer with untyped JSONObject Calls; only finddetail between
     * them returns a typed list.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/transfer")
    Call<JSONObject> transferBondSnapshot(@Body RequestBody loadingRequest);

    /**
     * Typed ERSResponseList2 of BondSnapShotDetail through a Call, the one snapshot call with a
     * model.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/finddetail")
    Call<ERSResponseList2<BondSnapShotDetail>> findBondSnapshotDetail(@Body RequestBody loadingRequest);

    /**
     * Sends a snapshot; the result is an untyped JSONObject.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-bond/v1/bondbroker/snapshot/send")
    Call<JSONObject> sendBondSnapshot(@Body RequestBody loadingRequest);

    //查询债券行情
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/info")
    Observable<ERSResponse3<BondQuoteDetailInfo>> queryBondInfo(@Body RequestBody loadingRequest);

    //查询债券基本信息
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/basicInfo")
    Observable<ERSResponse3<BondBasicInfoResponse>> queryBondBasicInfo(@Body RequestBody loadingRequest);

    //获取收盘估值
    @POST("/cfetsmessenger/cm-info-benchmark/valution/bondClsngVltn/getBndsClsngVltn")
    Observable<CBSResponse<ValueAssessmentBean>> queryBondClosingValuation(@Body RequestBody loadingRequest);

    /**
     * Optimal quotes and closing deals below both come back as lists, with different item models.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/optimalquote")
    Observable<ERSResponseList<BondTrendInfo>> queryOptimalQuote(@Body RequestBody loadingRequest);

    /**
     * Historic closing deals as HistoryClosingDealInfo items.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bond/closingdeal")
    Observable<ERSResponseList<HistoryClosingDealInfo>> queryClosingDeal(@Body RequestBody loadingRequest);

    /**
     * This querybondbrief route sits at the broker-overview root; queryBondBrief further down uses
     * the bondmarket sub-route, and both return untyped JSONObject Calls.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/querybondbrief")
    Call<JSONObject> queryBondBriefBroker(@Body RequestBody loadingRequest);

    /**
     * The caller's own capital quotes; queryAllQuote returns all quotes with the same
     * IntentionQuote model.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/capitalquote/querymyquote")
    Observable<ERSResponseList<IntentionQuote>> queryMyCapitalQuote(@Body RequestBody loadingRequest);

    /**
     * Deal list items are BondMarketDealInfo from the bondmarket sub-route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bondmarket/querydeallist")
    Observable<ERSResponseList<BondMarketDealInfo>> queryBondDealList(@Body RequestBody loadingRequest);

    /**
     * bondmarket sub-route counterpart of queryBondBriefBroker.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bondmarket/querybondbrief")
    Call<JSONObject> queryBondBrief(@Body RequestBody loadingRequest);

    /**
     * Bond-market basic info model, separate from the BondBasicInfoResponse that
     * queryBondBasicInfo returns from the bond route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bondmarket/bondbasicinfo")
    Observable<ERSResponse3<BondMarketBasicInfo>> queryBondBasicInfoMarket(@Body RequestBody loadingRequest);

    /**
     * Market detail parsed into BondMarketInfoDetail in ERSResponse3.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bondmarket/bondmarketinfo")
    Observable<ERSResponse3<BondMarketInfoDetail>> queryBondMarketInfo(@Body RequestBody loadingRequest);

    /**
     * Quote trend returns BondMarketTrendInfoResponse directly.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/bondmarket/queryquotetrend")
    Observable<BondMarketTrendInfoResponse> queryQuoteTrend(@Body RequestBody loadingRequest);

    /**
     * The calculation happens on the server; the client only sends inputs in the body and reads
     * CalculatorResult.
     */
    @POST("/cfetsmessenger/fxtss/calculator/v1/inrstrapacalder")
    Observable<CalculatorResult> calculateInterestRateSwap(@Body RequestBody loadingRequest);

    /**
     * Returns CalculatorModifyResult, a different type from calculateInterestRateSwap's result.
     */
    @POST("/cfetsmessenger/fxtss/calculator/v1/modsdtrinrstpader")
    Observable<CalculatorModifyResult> modifyCalculatorSdt(@Body RequestBody loadingRequest);

    /**
     * Add, edit and delete of trade reminders all answer with BaseResponse4; queryTradeRemind
     * reads the list back.
     */
    @POST("/cfetsmessenger/fxtss/holiday/addRemind")
    Observable<BaseResponse4> addTradeRemind(@Body RequestBody loadingRequest);

    /**
     * Edits a reminder created by addTradeRemind.
     */
    @POST("/cfetsmessenger/fxtss/holiday/editRemind")
    Observable<BaseResponse4> editTradeRemind(@Body RequestBody loadingRequest);

    /**
     * Deletes a reminder; same wrapper as add and edit.
     */
    @POST("/cfetsmessenger/fxtss/holiday/delRemind")
    Observable<BaseResponse4> deleteTradeRemind(@Body RequestBody loadingRequest);

    /**
     * Reminder list in TradeRemindResponse.
     */
    @POST("/cfetsmessenger/fxtss/holiday/queryRemind")
    Observable<TradeRemindResponse> queryTradeRemind(@Body RequestBody loadingRequest);

    /**
     * Holiday detail as TradeHolidayResponse; the notice query below uses
     * TradeHolidayMessageResponse.
     */
    @POST("/cfetsmessenger/fxtss/holiday/querydetailmbl")
    Observable<TradeHolidayResponse> queryTradeHolidayDetail(@Body RequestBody loadingRequest);

    /**
     * Holiday notices, separate in type from the detail query.
     */
    @POST("/cfetsmessenger/fxtss/holiday/querynotice")
    Observable<TradeHolidayMessageResponse> queryTradeHolidayNotice(@Body RequestBody loadingRequest);

    /**
     * The caller's own private broker quotes as MyPriceData; queryPrivateDetailByIds fetches
     * details by id from the same fxpush service.
     */
    @POST("/cfetsmessenger/fxpush/restapi/brokpvtmkt/querymyquote")
    Observable<MyPriceData> queryMyBrokerPrivateQuote(@Body RequestBody loadingRequest);

    /**
     * Permission check for the private market; the depth-market check below returns a different
     * type.
     */
    @POST("/cfetsmessenger/cbsfx/privatemarket/checkpermission")
    Observable<PermissionResult> queryPrivateMarketPermission(@Body RequestBody loadingRequest);

    /**
     * Depth-market permission parsed into DepthMarketPermissionResponse.
     */
    @POST("/cfetsmessenger/cbsfx/deepmarket/v1/checkpermission")
    Observable<DepthMarketPermissionResponse> queryDepthMarketPermission(@Body RequestBody loadingRequest);

    /**
     * Typed GetUploadAvatarRequest serialized by the instance's converter, with an ers segment
     * that must be non-null; the rlmodel ERSResponse wraps the result, unlike uploadPhoneImage,
     * which returns GetUploadAvatarResponse directly.
     */
    @POST("/cfetsmessenger/{ers}/v1/upload/imageupload")
    Call<ERSResponse<GetUploadAvatarResponse>> uploadAvatar(@Path("ers") String ers, @Body GetUploadAvatarRequest getUploadAvatarRequest);

    //创建群发
    @POST
    Observable<CreateGroupHairBean> postCreateGroupHair(@Url String url, @Body RequestBody loadingRequest);

    @POST
    Observable<CreateGroupHairBean> postCreateGroupHairB(@Url String url, @Body RequestBody loadingRequest);

    @POST
    Observable<QueryGroupHairBean> postQueryGroupHair(@Url String url, @Body RequestBody loadingRequest);

    @POST
    Observable<NewGroupHairList> postNewGroupHairList(@Url String url, @Body RequestBody loadingRequest);

    @POST
    Observable<GroupHariMemberList> postGroupHariMemberList(@Url String url, @Body RequestBody loadingRequest);

    @POST
    Observable<QueryBroadCastInfoNew> postQueryBroadCastInfo(@Url String url, @Body RequestBody loadingRequest);

    //读取消息
    @POST("/cfetsmessenger/cm-base-message/message/updateStatus")
    Observable<ERSSingleResponse<String>> updateMessageStatus(@Body RequestBody requestBody);

    //未读消息
    @POST("/cfetsmessenger/cm-base-message/message/unReadCount")
    Observable<ERSSingleResponse<Integer>> queryUnreadCount(@Body RequestBody requestBody);

    /**
     * The message service mixes wrappers: ERSSingleResponse for status, count, add, upload and
     * this paged list, ERSResponseList for load and view.
     */
    @POST("/cfetsmessenger/cm-base-message/message/list")
    Observable<ERSSingleResponse<PagedIssueFeedback>> queryMessageList(@Body RequestBody requestBody);

    /**
     * Adds a message and returns a string payload in ERSSingleResponse.
     */
    @POST("/cfetsmessenger/cm-base-message/message/add")
    Observable<ERSSingleResponse<String>> addMessage(@Body RequestBody requestBody);

    /**
     * Loaded messages come back as IssueFeedbackInfo items; viewMessage returns the same list
     * type.
     */
    @POST("/cfetsmessenger/cm-base-message/message/load")
    Observable<ERSResponseList<IssueFeedbackInfo>> loadMessages(@Body RequestBody requestBody);

    /**
     * PartMap keys become the form field names and each value must be non-null or Retrofit throws;
     * the file part carries the name it was built with.
     */
    @Multipart
    @POST("/cfetsmessenger/cm-base-message/message/upload")
    Observable<ERSSingleResponse<String>> uploadMessageFile(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * Same ERSResponseList of IssueFeedbackInfo as loadMessages.
     */
    @POST("/cfetsmessenger/cm-base-message/message/view")
    Observable<ERSResponseList<IssueFeedbackInfo>> viewMessage(@Body RequestBody requestBody);

    /**
     * Five fxmkt history routes share DepthMarketKLineResponse (swap, spot, fxo, gold and fxcl),
     * so one chart parser handles any of them; only the curve query differs.
     */
    @POST("/cfetsmessenger/fxmkt/history/v1/queryfxswapinfo")
    Observable<DepthMarketKLineResponse> queryFxSwapInfo(@Body RequestBody loadingRequest);

    /**
     * Spot history with the shared K-line response type.
     */
    @POST("/cfetsmessenger/fxmkt/history/v1/queryfxspotinfo")
    Observable<DepthMarketKLineResponse> queryFxSpotInfo(@Body RequestBody loadingRequest);

    /**
     * fxo history, same response type as the others.
     */
    @POST("/cfetsmessenger/fxmkt/history/v1/queryfxoinfo")
    Observable<DepthMarketKLineResponse> queryFxOInfo(@Body RequestBody loadingRequest);

    /**
     * Gold history in the same K-line response.
     */
    @POST("/cfetsmessenger/fxmkt/history/v1/querygoldinfo")
    Observable<DepthMarketKLineResponse> queryGoldInfo(@Body RequestBody loadingRequest);

    /**
     * fxcl history, last of the five sharing DepthMarketKLineResponse.
     */
    @POST("/cfetsmessenger/fxmkt/history/v1/queryfxclinfo")
    Observable<DepthMarketKLineResponse> queryFxClInfo(@Body RequestBody loadingRequest);

    /**
     * Curve data parsed into FxCurveResponse, not the K-line type.
     */
    @POST("/cfetsmessenger/fxmkt/history/v1/queryfxocurve")
    Observable<FxCurveResponse> queryFxOCurve(@Body RequestBody loadingRequest);

    /**
     * Organization and group data as OrgProAssociationGroupResponse directly.
     */
    @POST("/cfetsmessenger/ers/groupmnmt/v1/queryOrgAndGroup")
    Observable<OrgProAssociationGroupResponse> queryOrgAndGroup(@Body RequestBody loadingRequest);

    /**
     * Bond index list returned without the CBSResponse wrapper the other bocindex calls use.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bocindex/getBondIndex")
    Observable<BondIndexListResponse> queryBondIndex(@Body RequestBody loadingRequest);

    /**
     * Trend points for one bond index, wrapped in CBSResponse.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bocindex/getBondIndexTrendChart")
    Observable<CBSResponse<BondIndexTrend>> getBondIndexTrendChart(@Body RequestBody loadingRequest);

    /**
     * Current values; queryBocIndexHistory returns the same CFETS_BOCFResponse model for the
     * historic range.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bocindex/getBocIndex")
    Observable<CBSResponse<CFETS_BOCFResponse>> queryBocIndex(@Body RequestBody loadingRequest);

    /**
     * History form of queryBocIndex with the identical type.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bocindex/getBocIndexHistory")
    Observable<CBSResponse<CFETS_BOCFResponse>> queryBocIndexHistory(@Body RequestBody loadingRequest);

    //查询基准历史-汇率历史
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/queryCcyPairCdHis")
    Observable<CBSResponse<RefPriceQuote>> queryCcyPairCodeHistory(@Body RequestBody loadingRequest);

    /**
     * Period history parsed into UsdCirorBean, while queryInfoUsdCiror returns USDCirorResponse.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/queryInfoUsdCirorPrdHis")
    Observable<CBSResponse<UsdCirorBean>> queryUsdCirorPrdHistory(@Body RequestBody loadingRequest);

    /**
     * Exchange-rate route returning SDDSExchargeRateModel.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/exchange/sddsRate")
    Observable<CBSResponse<SDDSExchargeRateModel>> querySddsRate(@Body RequestBody loadingRequest);

    /**
     * v2 currency curve parsed into CurrencySwapResponse.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/curve/v2/currencyCurve")
    Observable<CBSResponse<CurrencySwapResponse>> queryCurrencyCurve(@Body RequestBody loadingRequest);

    /**
     * Saves a filter selection that queryRememberFilter reads back; the save result is an untyped
     * CBSResponse of Object.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/remember/rememberFilter")
    Observable<CBSResponse<Object>> saveRememberFilter(@Body RequestBody loadingRequest);

    /**
     * Reads back the filter stored by saveRememberFilter as DatumFilterCommonResp.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/remember/queryRememberFilter")
    Observable<CBSResponse<DatumFilterCommonResp>> queryRememberFilter(@Body RequestBody loadingRequest);

    //查询参考汇率
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/queryInfoRefRate")
    Observable<CBSResponse<RMBCentralParityResponse<RMBReferRateModel>>> queryInfoRefRate(@Body RequestBody loadingRequest);

    /**
     * Uses the same CBSResponse and RMBCentralParityResponse nesting as queryInfoRefRate and
     * queryInfoUsdCiror, with RMBCentralParityModel items.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/queryCcyPairCd")
    Observable<CBSResponse<RMBCentralParityResponse<RMBCentralParityModel>>> queryCcyPairCode(@Body RequestBody loadingRequest);

    //查询LPR
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/lpr")
    Observable<CBSResponse<LPRModel>> queryLpr(@Body RequestBody loadingRequest);

    /**
     * Current rates as ShiborModel; queryShiborHistory uses ShiborBean for history.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/shiborRate")
    Observable<CBSResponse<ShiborModel>> queryShiborRate(@Body RequestBody loadingRequest);

    /**
     * Historic rates in the ShiborBean model.
     */
    @POST("/cfetsmessenger/cm-info-benchmark/bench/cny/shiborHisRate")
    Observable<CBSResponse<ShiborBean>> queryShiborHistory(@Body RequestBody loadingRequest);

    /**
     * A single route both adds and cancels a sign-in, so the body has to say which.
     */
    @POST("/cfetsmessenger/fxers/entered/v1/addOrCancelSignin")
    Observable<BaseResponse4> addOrCancelSignin(@Body RequestBody loadingRequest);

    /**
     * All capital quotes, same IntentionQuote model as queryMyCapitalQuote.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/capitalquote/queryallquote")
    Observable<ERSResponseList<IntentionQuote>> queryAllQuote(@Body RequestBody loadingRequest);

    //新增意向报价
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/quoteAdd")
    Observable<IntentionQuoteAddResponse> quoteAdd(@Body RequestBody loadingRequest);

    //修改意向报价
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/quoteUpdate")
    Observable<IntentionQuoteAddResponse> quoteUpdate(@Body RequestBody loadingRequest);

    /**
     * The route segment createAnonCath must match the server as written; the result is
     * CreateAnonChat, also returned by createCapitalQuoteAnonChat and sendCapitalQuoteNotifyMsg.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/createAnonCath")
    Observable<CreateAnonChat> bondMarketCreateAnonCath(@Body RequestBody loadingRequest);

    /**
     * This bondmarket notify answers with BaseResponse3, while the capitalquote notify further
     * down returns CreateAnonChat.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/sendnotifymsg")
    Observable<BaseResponse3> sendNotifyMsg(@Body RequestBody loadingRequest);

    /**
     * Untyped JSONObject result through a Call.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querybond")
    Call<JSONObject> queryBond(@Body RequestBody loadingRequest);

    /**
     * The route spelling querymyqoutelist is what the server receives; the result is an untyped
     * JSONObject.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-quote/v1/bondmarket/querymyqoutelist")
    Call<JSONObject> queryMyQuoteList(@Body RequestBody loadingRequest);

    /**
     * Money-market routes come in pairs for ibo, orepo, repo and drepo: markettrend returns
     * MoneyMarketRealTimeResponse and historytrend returns MoneyMarketHistoryResponse, all in
     * CurrencyMarketResponse.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/ibo/markettrend")
    Observable<CurrencyMarketResponse<MoneyMarketRealTimeResponse>> ibomarketTrend(@Body RequestBody loadingRequest);

    /**
     * History side of the ibo pair.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/ibo/historytrend")
    Observable<CurrencyMarketResponse<MoneyMarketHistoryResponse>> iboHistoryTrend(@Body RequestBody loadingRequest);

    /**
     * Real-time side of the orepo pair.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/orepo/markettrend")
    Observable<CurrencyMarketResponse<MoneyMarketRealTimeResponse>> orepomarketTrend(@Body RequestBody loadingRequest);

    /**
     * History side of the orepo pair.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/orepo/historytrend")
    Observable<CurrencyMarketResponse<MoneyMarketHistoryResponse>> orepoHistoryTrend(@Body RequestBody loadingRequest);

    /**
     * Real-time side of the repo pair.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/repo/markettrend")
    Observable<CurrencyMarketResponse<MoneyMarketRealTimeResponse>> repomarketTrend(@Body RequestBody loadingRequest);

    /**
     * History side of the repo pair.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/repo/historytrend")
    Observable<CurrencyMarketResponse<MoneyMarketHistoryResponse>> repoHistoryTrend(@Body RequestBody loadingRequest);

    /**
     * Real-time side of the drepo pair.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/markettrend")
    Observable<CurrencyMarketResponse<MoneyMarketRealTimeResponse>> drepoMarketTrend(@Body RequestBody loadingRequest);

    /**
     * History side of the drepo pair.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/drepo/historytrend")
    Observable<CurrencyMarketResponse<MoneyMarketHistoryResponse>> drepoHistoryTrend(@Body RequestBody loadingRequest);

    /**
     * v1 benchmark index list; benchmarkIndexListV2 returns the same type from the v2 route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/moneymarket/benchmarkIndex/querylist")
    Observable<CurrencyMarketResponse<CurrencyMarketBottomResponse>> benchmarkIndexList(@Body RequestBody loadingRequest);

    /**
     * Shares its response type with findBondDetail.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondlist/bonddetail")
    Observable<BondDetailModelsResponse<TenderInfoList>> queryBondlistDetail(@Body RequestBody loadingRequest);

    /**
     * App list v2 parsed into AppNewAuthList.
     */
    @POST("/cfetsmessenger/ers/appstore/v2/queryAppList")
    Observable<AppNewAuthList> queryIpassportAuth(@Body RequestBody loadingRequest);

    /**
     * The payload is a raw Map, so the converter decides the value types and callers cast them.
     */
    @POST("/cfetsmessenger/cm-eco-manage/app/getSignature")
    Observable<ERSResponse3<Map>> fetchMapSignature(@Body RequestBody loadingRequest);

    /**
     * The update returns the resulting sort list, the same type queryBrokerSort returns, so the
     * caller gets the new order without a second query.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/brokersort/updatesort")
    Observable<ERSResponseList<BrokerTabSort>> updateBrokerSort(@Body RequestBody loadingRequest);

    /**
     * Flexible screen quotes as BondQuoteInfoResponse items.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/flexiblescreen/query")
    Observable<ERSResponseList<BondQuoteInfoResponse>> queryBondQuoteInfoList(@Body RequestBody loadingRequest);

    /**
     * Post-trade account list as PostTradeUser items.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/user/posttradeaccountlist")
    Observable<ERSResponseList<PostTradeUser>> queryPostTradeAccountList(@Body RequestBody loadingRequest);

    /**
     * The list of strategies sits inside NetStrategyDetailModelResponse as a List of
     * NetStrategyDetailModel.
     */
    @POST("/cfetsmessenger/fxwatch/v1/getStrategy")
    Observable<NetStrategyDetailModelResponse<List<NetStrategyDetailModel>>> getStrategy(@Body RequestBody loadingRequest);

    /**
     * Server-side bond calculation through a Call; queryCalculatorTradeDate returns the same
     * BondCalculatorResultInfo.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-calculator/counter/submit")
    Call<BondCalculatorResultInfo> submitBondCalculator(@Body RequestBody loadingRequest);

    /**
     * Typed request serialized by the converter and sent to a URL the caller provides.
     */
    @POST
    Call<ERSSingleResponse<GetPrivateMsgVerifyResponse>> verifyPrivateMsg(@Url String url, @Body GetPrivateMsgVerifyRequest request);

    /**
     * All strategies in AllNetStrategyDetailModelResponse; getStrategyByUser returns
     * DepthNotifyResponse instead.
     */
    @POST("/cfetsmessenger/fxwatch/v1/queryAllStrategy")
    Observable<AllNetStrategyDetailModelResponse<AllNetStrategyModel>> queryAllStrategy(@Body RequestBody loadingRequest);

    /**
     * Leaving a group answers with BaseResponse3; deleteGroup dissolves one instead.
     */
    @POST("/cfetsmessenger/cm-base-group/group/quitGroup")
    Observable<BaseResponse3> quitGroup(@Body RequestBody loadingRequest);

    @POST
    Call<BaseResponse> postBaseResponseByUrl(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Issuer results parsed into IssuersltList directly.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findissuerslt")
    Observable<IssuersltList> findIssuerSlt(@Body RequestBody loadingRequest);

    /**
     * Depth gear settings as DepthGearMarketSetting items.
     */
    @POST("cfetsmessenger/fxtss/position/queryPositions")
    Observable<ERSResponseList<DepthGearMarketSetting>> queryPositions(@Body RequestBody loadingRequest);

    /**
     * Quote history parsed into HistoryList.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/queryquotehist")
    Observable<HistoryList> queryQuoteHistory(@Body RequestBody loadingRequest);

    /**
     * Per-user strategies, a different type from queryAllStrategy.
     */
    @POST("/cfetsmessenger/fxwatch/v1/getStrategyByUser")
    Observable<DepthNotifyResponse> getStrategyByUser(@Body RequestBody loadingRequest);

    /**
     * Three broker contact queries return the same Call of ERSResponseList of BondSnapShotContact:
     * ideal broker here, then all brokers and brokers; each has its own updateContact counterpart.
     */
    @POST("/cfetsmessenger/ers/ideal/broker/queryContact")
    Call<ERSResponseList<BondSnapShotContact>> queryIdealBrokerContact(@Body RequestBody loadingRequest);

    /**
     * Moves a group and answers with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-base-group/group/moveGroup")
    Observable<BaseResponse3> moveGroup(@Body RequestBody loadingRequest);

    /**
     * v2 password change under usermanage, separate from the v1 changePassword route.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/v2/changepwd")
    Observable<BaseResponse3> changePasswordV2(@Body RequestBody loadingRequest);

    /**
     * IM logout returning RLResetBean, the same type as imLogin and logoutV2.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v1/rest/imLogout")
    Observable<RLResetBean> imLogout(@Body RequestBody loadingRequest);

    /**
     * Integration data as UserIntegrationResponse.
     */
    @POST("/cfetsmessenger/ers/usermanage/v1/queryUserIntegration")
    Observable<UserIntegrationResponse> queryUserIntegration(@Body RequestBody loadingRequest);

    /**
     * White list entries are plain strings.
     */
    @POST("/cfetsmessenger/ers/v1/queryWhiteList")
    Observable<ERSResponseList<String>> queryWhiteList(@Body RequestBody loadingRequest);

    /**
     * Untyped JSONObject result through a Call.
     */
    @POST("/cfetsmessenger/cm-base-user/workbench/v2/queryRmbAdInfo")
    Call<JSONObject> queryRmbAdInfo(@Body RequestBody loadingRequest);

    /**
     * Red packet rob returns an untyped JSONObject; the surplus and config queries below use typed
     * models.
     */
    @POST("/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/rob")
    Call<JSONObject> robRedPacket(@Body RequestBody loadingRequest);

    /**
     * v1 instrument code query; queryInstrumentCodeV2 returns the same untyped JSONObject from v2.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/queryinstrmntcd")
    Call<JSONObject> queryInstrumentCode(@Body RequestBody loadingRequest);

    /**
     * v2 of benchmarkIndexList with the identical response type.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v2/moneymarket/benchmarkIndex/querylist")
    Observable<CurrencyMarketResponse<CurrencyMarketBottomResponse>> benchmarkIndexListV2(@Body RequestBody loadingRequest);

    /**
     * Red packet info from a caller-supplied URL, typed as RedPacketInfo.
     */
    @POST
    Observable<ERSResponse3<RedPacketInfo>> queryRedPacketInfo(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Counter-route issuer NCDS list, same IssuerRs items as queryIssuerNcdsList.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/issuer/counter/get/ncds")
    Observable<ERSResponseList<IssuerRs>> queryIssuerCounterNcds(@Body RequestBody loadingRequest);

    /**
     * All-brokers contact query; updateAllBrokerContact is its write counterpart.
     */
    @POST("/cfetsmessenger/ers/all/broker/queryContact")
    Call<ERSResponseList<BondSnapShotContact>> queryAllBrokerContact(@Body RequestBody loadingRequest);

    /**
     * Typed UpdateSpecialSignRequest serialized by the converter and posted to the caller's URL.
     */
    @POST
    Call<BaseResponse> updateSpecialSign(@Url String url, @Body UpdateSpecialSignRequest request);

    /**
     * Each Headers entry is split at its first colon into name and value and added on every call;
     * simpleRegister below posts to a different route without these headers.
     */
    @Headers({"accept-language:en-US", "charset:UTF-8"})
    @POST("/cfetsmessenger/cm-base-user/im/v1/register")
    Observable<BaseResponse3> register(@Body RequestBody loadingRequest);

    /**
     * Sharing a friend card returns BusinessCardResponse in ERSResponse3.
     */
    @POST("/cfetsmessenger/cm-base-group/group/shareFriendCard")
    Observable<ERSResponse3<BusinessCardResponse>> shareFriendCard(@Body RequestBody loadingRequest);

    /**
     * Lending deal list; queryGroupSlDealInfo returns the same TotalLendingList of
     * FundingLendingDeal from the info route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-sl/v1/work/deal/querygroupsllist")
    Observable<ERSResponse3<TotalLendingList<FundingLendingDeal>>> queryGroupSlDealList(@Body RequestBody loadingRequest);

    /**
     * Workbench unread counts as ComStarUnReadResponse in ERSResponse3.
     */
    @POST("/cfetsmessenger/cbs/workbench/app/unread")
    Observable<ERSResponse3<ComStarUnReadResponse>> queryWorkbenchUnread(@Body RequestBody loadingRequest);

    /**
     * Role association update answers with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/v2/RoleAssociation")
    Observable<BaseResponse3> roleAssociation(@Body RequestBody loadingRequest);

    /**
     * Organization search returns a List of TrialOrgResponse, the same payload queryTrialOrg
     * returns.
     */
    @POST(" /cfetsmessenger/cm-base-user/usermanage/v1/orgSearch")
    Observable<ERSResponse3<List<TrialOrgResponse>>> searchTrialOrg(@Body RequestBody loadingRequest);

    /**
     * Course code check under the walk service; answers with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/verifyCode")
    Observable<BaseResponse3> verifyCourseCode(@Body RequestBody loadingRequest);

    /**
     * Index items as AcademyCliIndex.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/queryCliIndex")
    Observable<ERSResponseList<AcademyCliIndex>> queryCliIndex(@Body RequestBody loadingRequest);

    /**
     * Member of the BondModelResponse of BondModel family described at queryBondListByGroupId.
     */
    @POST(" /cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondlist/querybond")
    Observable<BondModelResponse<BondModel>> queryBondListBond(@Body RequestBody loadingRequest);

    /**
     * Saving returns SaveOrModifyStrategyModel, while deleteStrategy returns only BaseResponse.
     */
    @POST("/cfetsmessenger/fxwatch/v1/saveStrategy")
    Observable<SaveOrModifyStrategyModel> saveStrategy(@Body RequestBody loadingRequest);

    /**
     * Course search, same AcademyCourseResponse as queryCourse, queryHotCourse and
     * queryCollectedCourse.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/search")
    Observable<ERSResponse3<AcademyCourseResponse>> searchCourse(@Body RequestBody loadingRequest);

    /**
     * Setting a default passport returns CreateIPassportModel, unlike updatePassport.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/v1/defaultPassport")
    Observable<CreateIPassportModel> setDefaultPassport(@Body RequestBody loadingRequest);

    /**
     * v1 cancel; cancelInstrumentCodeV2 uses the v2 route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/cancelinstrmntcd")
    Observable<BaseResponse3> cancelInstrumentCode(@Body RequestBody loadingRequest);

    /**
     * Typed GetUploadAvatarRequestIM body; the response is GetUploadAvatarResponse with no outer
     * wrapper.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/upload/phoneImageUpload")
    Call<GetUploadAvatarResponse> uploadPhoneImage(@Body GetUploadAvatarRequestIM request);

    /**
     * v2 counterpart of queryInstrumentCode.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/v2/queryinstrmntcd")
    Call<JSONObject> queryInstrumentCodeV2(@Body RequestBody loadingRequest);

    /**
     * Collecting a course returns a string payload.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/collect")
    Observable<ERSResponse3<String>> collectCourse(@Body RequestBody loadingRequest);

    /**
     * Quotes parsed into BidList.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/queryquote")
    Observable<BidList> queryQuote(@Body RequestBody loadingRequest);

    /**
     * Answers through a Call, so the caller executes or enqueues it and reads ComStarAuthResponse
     * from the body.
     */
    @POST("/cfetsmessenger/fxpps/comstar/queryUserComstar")
    Call<ComStarAuthResponse> queryUserComstar(@Body RequestBody loadingRequest);

    /**
     * Broker-overview counterpart of queryCompositeScreenNcds with the same item type.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/compositescreen/query")
    Observable<ERSResponseList<CompositeScreenBean>> queryCompositeScreen(@Body RequestBody loadingRequest);

    /**
     * Records a play and returns a string payload.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/play")
    Observable<ERSResponse3<String>> playCourse(@Body RequestBody loadingRequest);

    /**
     * Course query, sharing AcademyCourseResponse with the other course reads.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/query")
    Observable<ERSResponse3<AcademyCourseResponse>> queryCourse(@Body RequestBody loadingRequest);

    /**
     * Carries the static platform header plus per-call Authorization and X-UID like the other
     * cm-rmb-bm calls; a null token or uid drops that header.
     */
    @Headers("X-Plat-Form:ERS")
    @POST("/cfetsmessenger/cm-rmb-bm/course/integral/calculation")
    Observable<ERSResponseList<AcademyCourseCalculation>> calculateCourseIntegral(@Header("Authorization") String token,
                                                                            @Header("X-UID") String uid,
                                                                            @Body RequestBody loadingRequest);

    @POST
    Observable<GroupHairResponse> postGroupHair(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Typed GetUserConfigRequest body, returning UserConfig through a Call.
     */
    @POST("/cfetsmessenger/ers/v1/user/queryUserConfig")
    Call<UserConfig> queryUserConfig(@Body GetUserConfigRequest request);

    /**
     * Batch send on the deposit issuer route, separate from the primary-bond batch sends.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/issuer/batchsend/ncds")
    Observable<BaseResponse3> batchSendIssuerNcds(@Body RequestBody loadingRequest);

    /**
     * Fuzzy bond search parsed into SearchBondResponse.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/fuzzyfindbond")
    Observable<SearchBondResponse> fuzzyFindBond(@Body RequestBody loadingRequest);

    /**
     * Private groups as BondMarketPrivateGroup items.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-preferred-quote/private/mkt/setting/querybelongto")
    Observable<ERSResponseList<BondMarketPrivateGroup>> queryPrivateGroupBelongTo(@Body RequestBody loadingRequest);

    /**
     * v2 logout, also RLResetBean like imLogout.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v2/loginout")
    Observable<RLResetBean> logoutV2(@Body RequestBody loadingRequest);

    /**
     * Trade date query from the fxcl service.
     */
    @POST("cfetsmessenger/fxcl/v1/tradedate")
    Observable<TradeDateResponse> queryTradeDate(@Body RequestBody loadingRequest);

    /**
     * Remaining red packet amount as RedPacketSurplus.
     */
    @POST("/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/querysurplus")
    Observable<ERSResponse3<RedPacketSurplus>> queryRedPacketSurplus(@Body RequestBody loadingRequest);

    /**
     * Reuses BondCalculatorResultInfo from submitBondCalculator for the trade date answer.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-calculator/counter/queryTradeDate")
    Call<BondCalculatorResultInfo> queryCalculatorTradeDate(@Body RequestBody loadingRequest);

    @POST
    Call<JSONObject> postJsonByUrl(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Reads the sort that updateBrokerSort writes.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/brokersort/querysort")
    Observable<ERSResponseList<BrokerTabSort>> queryBrokerSort(@Body RequestBody loadingRequest);

    /**
     * Investor NCDS items as SubjectRtngObj.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/investor/get/ncds")
    Observable<ERSResponseList<SubjectRtngObj>> queryInvestorNcds(@Body RequestBody loadingRequest);

    /**
     * Course duration as a string payload.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/getDuration")
    Observable<ERSResponse3<String>> getCourseDuration(@Body RequestBody loadingRequest);

    /**
     * Bond info for the calculator through a Call; findCalculatorHolidays returns the same
     * BondCalculatorInfo type.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-calculator/counter/findbondInfo")
    Call<BondCalculatorInfo> findCalculatorBondInfo(@Body RequestBody loadingRequest);

    /**
     * Meeting list as InvestorNotifyResponse; queryMeetingInfo returns InvestorMeetingResponse for
     * one meeting.
     */
    @POST("/cfetsmessenger/cm-rmb-meeting/v1/meeting/querylist")
    Observable<InvestorNotifyResponse> queryMeetingList(@Body RequestBody loadingRequest);

    /**
     * Issuer list in ERSResponseList3 of LssuerModel as named.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-broker-overview/v1/querybondissuer")
    Observable<ERSResponseList3<LssuerModel>> queryBondIssuer(@Body RequestBody loadingRequest);

    /**
     * Hot courses, same AcademyCourseResponse.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/hotQuery")
    Observable<ERSResponse3<AcademyCourseResponse>> queryHotCourse(@Body RequestBody loadingRequest);

    /**
     * Multipart upload to a caller-supplied URL; map values must be non-null, and
     * postGroupHairMessage returns the same GroupHairMsgResponse without a file.
     */
    @Multipart
    @POST
    Observable<GroupHairMsgResponse> uploadGroupHairMessage(@Url String url, @PartMap Map<String, RequestBody> params,
                                                      @Part MultipartBody.Part file);

    /**
     * Red packet configuration as RedPacketConfigInfo directly.
     */
    @POST("/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/config/queryInfo")
    Observable<RedPacketConfigInfo> queryRedPacketConfig(@Body RequestBody loadingRequest);

    /**
     * Investor-side permissions, same type as queryInternalAuth.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/invstr/auth/query")
    Observable<ERSResponse3<BondFilterPermissions>> queryInvestorAuth(@Body RequestBody loadingRequest);

    /**
     * Private details by id as ForeignSwapPrivacyList1.
     */
    @POST("/cfetsmessenger/fxpush/restapi/brokpvtmkt/querydetailbyids")
    Observable<ForeignSwapPrivacyList1> queryPrivateDetailByIds(@Body RequestBody loadingRequest);

    /**
     * Four login routes return MultiLoginResponse: this v2 one, loginM, bindLogin and
     * doubleFactorVerify, so one handler can process any of them.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v2/loginM")
    Observable<MultiLoginResponse> loginMV2(@Body RequestBody loadingRequest);

    /**
     * Binds a contact way; unbindContactWay undoes it.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/bindContactWay")
    Observable<BaseResponse3> bindContactWay(@Body RequestBody loadingRequest);

    /**
     * Security code send returning a string payload; getSecurityImageCode pairs with it.
     */
    @POST("/cfetsmessenger/cm-base-user/vcode/securitySendCode")
    Observable<ERSResponse3<String>> securitySendCode(@Body RequestBody loadingRequest);

    /**
     * Sending a red packet returns an untyped Object payload.
     */
    @POST("/cfetsmessenger/cm-rmb-annual-report/v1/redpacket/send")
    Observable<ERSResponse3<Object>> sendRedPacket(@Body RequestBody loadingRequest);

    /**
     * v1 IM password change; changePasswordV2 and settingPassword use other routes.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v1/changepwd")
    Observable<BaseResponse3> changePassword(@Body RequestBody loadingRequest);

    /**
     * Capital-quote notify returns CreateAnonChat, unlike the bondmarket sendNotifyMsg.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/capitalquote/sendnotifymsg")
    Observable<CreateAnonChat> sendCapitalQuoteNotifyMsg(@Body RequestBody loadingRequest);

    /**
     * Primary-bond internal batch send, distinct from bond/batchsend.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/batchsend")
    Observable<BaseResponse3> batchSendOrder(@Body RequestBody loadingRequest);

    /**
     * Counter-route investor subscriptions; queryInvestorSubscriptions returns the same MyPur
     * items.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/investor/counter/get/subscriptions")
    Observable<ERSResponseList<MyPur>> queryInvestorCounterSubscriptions(@Body RequestBody loadingRequest);

    /**
     * Security image code as a string payload.
     */
    @POST("/cfetsmessenger/cm-base-user/vcode/securityImageCode")
    Observable<ERSResponse3<String>> getSecurityImageCode(@Body RequestBody loadingRequest);

    /**
     * Org users as PostTradeOrgManageUser items.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/user/org/userlist")
    Observable<ERSResponseList<PostTradeOrgManageUser>> queryOrgUserList(@Body RequestBody loadingRequest);

    /**
     * Changes the group leader; answers with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-base-group/group/updateGroupLeader")
    Observable<BaseResponse3> updateGroupLeader(@Body RequestBody loadingRequest);

    /**
     * v1 focus; focusInstrumentCodeV2 uses the v2 route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/focusinstrmntcd")
    Observable<BaseResponse3> focusInstrumentCode(@Body RequestBody loadingRequest);

    /**
     * Admin user authorization, same PostTradeAuth type as queryPostTradeAuth.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/user/admin/userauth")
    Observable<ERSResponse3<PostTradeAuth>> queryAdminUserAuth(@Body RequestBody loadingRequest);

    /**
     * Quotation history parsed into QuotationHistory.
     */
    @POST("/cfetsmessenger/fxtss/mnybrkrg/msgoffericap")
    Observable<QuotationHistory> queryQuotationHistory(@Body RequestBody loadingRequest);

    /**
     * Unread number through a Call, as ComStarUnReadResponse without the ERSResponse3 wrapper of
     * queryWorkbenchUnread.
     */
    @POST("/cfetsmessenger/fxrest/comstar/v1/unreadnumberfx")
    Call<ComStarUnReadResponse> queryComStarUnreadNumber(@Body RequestBody loadingRequest);

    /**
     * Group photo upload; the result is a string in DataResponse.
     */
    @Multipart
    @POST("/cfetsmessenger/cm-base-group/group/uploadGroupPhoto")
    Observable<DataResponse<String>> uploadGroupPhoto(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @POST
    Observable<BaseResponse3> postByUrl(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Undoes bindContactWay.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/unbindContactWay")
    Observable<BaseResponse3> unbindContactWay(@Body RequestBody loadingRequest);

    /**
     * Write counterpart of queryAllBrokerContact.
     */
    @POST("/cfetsmessenger/ers/all/broker/updateContact")
    Call<JSONObject> updateAllBrokerContact(@Body RequestBody loadingRequest);

    /**
     * Write counterpart of queryBrokerContact.
     */
    @POST("/cfetsmessenger/ers/broker/updateContact")
    Call<JSONObject> updateBrokerContact(@Body RequestBody loadingRequest);

    /**
     * Tender details under the label-summary subscribed bond, parsed into StatisticsDetailModel.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/labelsumtab/querysubsbondtenders")
    Observable<StatisticsDetailModel> queryLabelSumSubsBondTenders(@Body RequestBody loadingRequest);

    /**
     * Group permission change answering with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-base-group/group/updateGroupPermission")
    Observable<BaseResponse3> updateGroupPermission(@Body RequestBody loadingRequest);

    /**
     * Deletion answers with BaseResponse, not the model saveStrategy returns.
     */
    @POST("/cfetsmessenger/fxwatch/v1/deleteStrategy")
    Observable<BaseResponse> deleteStrategy(@Body RequestBody loadingRequest);

    /**
     * Capital-quote anonymous chat, same CreateAnonChat as the bondmarket route.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/v1/capitalquote/createanoncath")
    Observable<CreateAnonChat> createCapitalQuoteAnonChat(@Body RequestBody loadingRequest);

    /**
     * One meeting's detail as InvestorMeetingResponse.
     */
    @POST("/cfetsmessenger/cm-rmb-meeting/v1/meeting/queryinfo")
    Observable<InvestorMeetingResponse> queryMeetingInfo(@Body RequestBody loadingRequest);

    @POST
    Observable<ERSResponse3<String>> postForStringByUrl(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Holidays for the calculator, parsed into the same BondCalculatorInfo as
     * findCalculatorBondInfo.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-calculator/counter/findHolidays")
    Call<BondCalculatorInfo> findCalculatorHolidays(@Body RequestBody loadingRequest);

    /**
     * Course registration; answers with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/registration")
    Observable<BaseResponse3> registerCourse(@Body RequestBody loadingRequest);

    /**
     * Today's issues as IssueToday items.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondcalendar/issuetoday")
    Observable<ERSResponseList<IssueToday>> queryIssueToday(@Body RequestBody loadingRequest);

    /**
     * Admin list as UserAdmin items.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/user/adminlist")
    Observable<ERSResponseList<UserAdmin>> queryAdminList(@Body RequestBody loadingRequest);

    /**
     * Contacts parsed into MarketContacts.
     */
    @POST("/cfetsmessenger/fxtss/mnybrkrg/inquiryContacts")
    Observable<MarketContacts> inquiryContacts(@Body RequestBody loadingRequest);

    /**
     * Pre-trades parsed into BrokerPreTrade.
     */
    @POST("/cfetsmessenger/fxtss/mnybrkrg/getPreTrades")
    Observable<BrokerPreTrade> getPreTrades(@Body RequestBody loadingRequest);

    /**
     * Whole DynamicGraph tree from a caller-supplied URL.
     */
    @POST
    Observable<DynamicGraph> queryDynamicGraph(@Url String url, @Body RequestBody loadingRequest);

    /**
     * v1 multi-login, same response type as loginMV2.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v1/loginM")
    Observable<MultiLoginResponse> loginM(@Body RequestBody loadingRequest);

    /**
     * Bind login returning MultiLoginResponse.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v2/bindLogin")
    Observable<MultiLoginResponse> bindLogin(@Body RequestBody loadingRequest);

    /**
     * Collected courses, same AcademyCourseResponse.
     */
    @POST(" /cfetsmessenger/cm-rmb-walk/course/v1/collectQuery")
    Observable<ERSResponse3<AcademyCourseResponse>> queryCollectedCourse(@Body RequestBody loadingRequest);

    /**
     * Same signature as postJsonByUrl.
     */
    @POST
    Call<JSONObject> fetchJsonByUrl(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Non-multipart form of uploadGroupHairMessage.
     */
    @POST
    Observable<GroupHairMsgResponse> postGroupHairMessage(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Expression upload; PartMap values must be non-null, and the result type matches
     * sortExpression.
     */
    @Multipart
    @POST("/cfetsmessenger/cm-base-user/usermanage/v1/expressionUpload")
    Observable<ERSResponse3<DynamicGraph.UploadBean>> uploadExpression(@PartMap Map<String, RequestBody> params,
                                                                 @Part MultipartBody.Part file);

    /**
     * Lending quote info; queryGroupSlQuoteList returns the same TotalLendingList of
     * FundingOfferLendingBean.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-sl/v1/work/qoute/querygroupslinfo")
    Observable<ERSResponse3<TotalLendingList<FundingOfferLendingBean>>> queryGroupSlQuoteInfo(@Body RequestBody loadingRequest);

    /**
     * List form of queryNoticeInfo.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/notice/list")
    Observable<ERSResponseList<PostTradeNotice>> queryNoticeList(@Body RequestBody loadingRequest);

    /**
     * Org members as DoubleOrgUserSearchResult.
     */
    @POST("/cfetsmessenger/imers/user/v1/im/queryOrgMember")
    Observable<DoubleOrgUserSearchResult> queryOrgMember(@Body RequestBody loadingRequest);

    /**
     * Same signature as postJsonByUrl.
     */
    @POST
    Call<JSONObject> requestJsonByUrl(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Same response type as postGroupHair.
     */
    @POST
    Observable<GroupHairResponse> queryGroupHair(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Password setting answering with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/im/v1/settingPwd")
    Observable<BaseResponse3> settingPassword(@Body RequestBody loadingRequest);

    /**
     * Medals parsed into UserMedal.
     */
    @POST("/cfetsmessenger/cm-base-user/usermanage/queryUserMedal")
    Observable<UserMedal> queryUserMedal(@Body RequestBody loadingRequest);

    /**
     * Broker contact query; updateBrokerContact writes it.
     */
    @POST("/cfetsmessenger/ers/broker/queryContact")
    Call<ERSResponseList<BondSnapShotContact>> queryBrokerContact(@Body RequestBody loadingRequest);

    @POST
    Observable<CreateGroupHairBean> sendGroupHair(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Info route twin of queryGroupSlDealList.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-sl/v1/work/deal/querygroupslinfo")
    Observable<ERSResponse3<TotalLendingList<FundingLendingDeal>>> queryGroupSlDealInfo(@Body RequestBody loadingRequest);

    /**
     * IM login returning RLResetBean, like the logout calls.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v1/rest/imLogin")
    Observable<RLResetBean> imLogin(@Body RequestBody loadingRequest);

    /**
     * List route twin of queryGroupSlQuoteInfo.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-sl/v1/work/qoute/querygroupsllist")
    Observable<ERSResponse3<TotalLendingList<FundingOfferLendingBean>>> queryGroupSlQuoteList(@Body RequestBody loadingRequest);

    /**
     * All quote info parsed into DerivateMarketInfoListResponse.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/queryallquoteInfo")
    Observable<DerivateMarketInfoListResponse> queryAllQuoteInfo(@Body RequestBody loadingRequest);

    /**
     * v2 cancel of an instrument code.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/v2/cancelinstrmntcd")
    Observable<BaseResponse3> cancelInstrumentCodeV2(@Body RequestBody loadingRequest);

    /**
     * Writes the labels queryGroupLabelList reads.
     */
    @POST("/cfetsmessenger/cm-base-group/group/saveGroupLabel")
    Observable<BaseResponse3> saveGroupLabel(@Body RequestBody loadingRequest);

    /**
     * Order creation returns CdrInfo, the same model as queryNcdsDetail.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/investor/create/order")
    Observable<ERSResponse3<CdrInfo>> createInvestorOrder(@Body RequestBody loadingRequest);

    /**
     * Same signature as postJsonByUrl.
     */
    @POST
    Call<JSONObject> submitJsonByUrl(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Saves a meeting contact that queryMeetingContact reads back.
     */
    @POST("/cfetsmessenger/cm-rmb-meeting/v1/meeting/savecontact")
    Observable<BaseResponse3> saveMeetingContact(@Body RequestBody loadingRequest);

    /**
     * Group notice update answering with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-base-group/group/updateGroupNotice")
    Observable<BaseResponse3> updateGroupNotice(@Body RequestBody loadingRequest);

    @POST
    Observable<CreateGroupHairBean> submitGroupHair(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Yield calculation on the server, returning ReferenceRate.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/yieldcalculation")
    Observable<ReferenceRate> calculateYield(@Body RequestBody loadingRequest);

    /**
     * Meeting contacts as InvestorContactResponse.
     */
    @POST("/cfetsmessenger/cm-rmb-meeting/v1/meeting/querycontact")
    Observable<InvestorContactResponse> queryMeetingContact(@Body RequestBody loadingRequest);

    /**
     * Same List of TrialOrgResponse payload as searchTrialOrg.
     */
    @POST("cfetsmessenger/cm-base-user/trial/v1/queryOrg")
    Observable<ERSResponse3<List<TrialOrgResponse>>> queryTrialOrg(@Body RequestBody loadingRequest);

    /**
     * Registration image code as TrialImageCodeResponse.
     */
    @POST("/cfetsmessenger/cm-base-user/trial/v1/registeredImageCode")
    Observable<TrialImageCodeResponse> getRegisteredImageCode(@Body RequestBody loadingRequest);

    /**
     * Org type check answering with BaseResponse3.
     */
    @POST("/cfetsmessenger/cm-rmb-walk/course/v1/verifyUserOrgType")
    Observable<BaseResponse3> verifyUserOrgType(@Body RequestBody loadingRequest);

    /**
     * Registers without the language and charset headers that register sends.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v1/simpleRegister")
    Observable<BaseResponse3> simpleRegister(@Body RequestBody loadingRequest);

    /**
     * Non-counter twin of queryInvestorCounterSubscriptions.
     */
    @POST("/cfetsmessenger/depositservice/v1/ncds/search/investor/get/subscriptions")
    Observable<ERSResponseList<MyPur>> queryInvestorSubscriptions(@Body RequestBody loadingRequest);

    /**
     * Posts to the same findsumorderinfo route as findSumOrderInfo but parses the reply into
     * OrderDetailInfo, the type findOrderInfo uses, so the same JSON feeds two different models.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/findsumorderinfo")
    Observable<OrderDetailInfo> findSumOrderDetail(@Body RequestBody loadingRequest);

    /**
     * Per-deal details in ResultList of FundingDealDetail.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-p-repo/v2/pledge/negotiate/batchquery")
    Observable<ResultList<FundingDealDetail>> batchQueryPledgeNegotiate(@Body RequestBody loadingRequest);

    /**
     * Second-factor check returning MultiLoginResponse like the login routes.
     */
    @POST("/cfetsmessenger/cm-base-user/im/v2/doubleFactorVerify")
    Observable<MultiLoginResponse> doubleFactorVerify(@Body RequestBody loadingRequest);

    /**
     * User-side post-trade authorization, same type as queryAdminUserAuth.
     */
    @POST("/cfetsmessenger/cm-gp-post-trade/v1/user/queryauth")
    Observable<ERSResponse3<PostTradeAuth>> queryPostTradeAuth(@Body RequestBody loadingRequest);

    /**
     * Friend add through a caller URL, in the rlmodel ERSResponse of AddFriend.
     */
    @POST
    Observable<ERSResponse<AddFriend>> postAddFriend(@Url String url, @Body RequestBody loadingRequest);

    /**
     * Private push answering with BaseResponse.
     */
    @POST("/cfetsmessenger/fxtss/mnybrkrg/privatepush")
    Observable<BaseResponse> privatePush(@Body RequestBody loadingRequest);

    /**
     * Group lending quotes as FundingOfferLendingResponse.
     */
    @POST("cfetsmessenger/cm-tas-rmb-sl/v1/group/findquotes")
    Observable<ERSResponse3<FundingOfferLendingResponse>> findLendingGroupQuotes(@Body RequestBody loadingRequest);

    /**
     * v2 focus of an instrument code.
     */
    @POST("/cfetsmessenger/cm-tas-rmb-market-data/quote/v2/focusinstrmntcd")
    Observable<BaseResponse3> focusInstrumentCodeV2(@Body RequestBody loadingRequest);

    /**
     * Write counterpart of queryIdealBrokerContact.
     */
    @POST("/cfetsmessenger/ers/ideal/broker/updateContact")
    Call<JSONObject> updateIdealBrokerContact(@Body RequestBody loadingRequest);

    /**
     * Group creation returns CreateGroupResult in ERSResponse3.
     */
    @POST("/cfetsmessenger/cm-base-group/group/createGroup")
    Observable<ERSResponse3<CreateGroupResult>> createGroup(@Body RequestBody loadingRequest);


    /**
     * Friend groups (the contact groupings a user makes): create, rename or change members, and
     * delete. The request objects carry the token and user agent of ERSRequestHead.
     */
    @POST("/cfetsmessenger/{ers}/friendgroup/v1/add")
    Call<ERSSingleResponse<Object>> addFriendGrouping(@Path("ers") String ers, @Body AddGroupingRequest request);

    /**
     * Same ers path rule and ERSSingleResponse of Object result as the add call; the typed
     * UpdateGroupingRequest is serialized by the converter.
     */
    @POST("/cfetsmessenger/{ers}/friendgroup/v1/update")
    Call<ERSSingleResponse<Object>> updateFriendGrouping(@Path("ers") String ers, @Body UpdateGroupingRequest request);

    /**
     * Delete counterpart, with the same path substitution and untyped Object payload.
     */
    @POST("/cfetsmessenger/{ers}/friendgroup/v1/delete")
    Call<ERSSingleResponse<Object>> deleteFriendGrouping(@Path("ers") String ers, @Body DelGroupingRequest request);
}
