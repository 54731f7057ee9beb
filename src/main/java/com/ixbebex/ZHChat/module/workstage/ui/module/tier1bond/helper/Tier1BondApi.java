/*
 * Static helpers for the bond workstage screens. Most methods build a request map, attach an
 * ApiSubscriber and pass both to the ApiClient singleton. The reply is then turned into onSucceed
 * or onFailed on the caller's ICommonListener. Request maps usually start from buildAuthParams or
 * buildLoginParams, which read the login name, token and user type from MyApplication at call
 * time; caller extras are merged before or after the fixed keys, and that order decides which side
 * wins a clash. Other helpers map SUB_TAB values to tab groups, adapters and fragment lists, or
 * show popups, pickers, toasts and rescaled text. The class holds no fields, so every call depends
 * only on its arguments and the MyApplication session.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.JsonArray;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTabFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.DetailListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelBase;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondOperateStatusResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondReceiverResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondResultResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondTraderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuanceModelResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OperateLogResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PurchaseAccount;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.ReferenceRate;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubjectRtngObj;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SumOrderInfoResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderResultModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TraderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnSureOrderResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitution;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitutionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondCalendarAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondListAdapter2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.IssuanceResultAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.PurIssuerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.SubscriptionAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.TenderResultAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubscriptionPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.UnderwriterPopWindow;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.view.wheel.WheelView;
import com.ixbebex.ZHChat.view.picker.builder.PickerOptionsBuilder;
import com.ixbebex.ZHChat.view.picker.listener.OnPickerSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tier1BondApi {
    /**
     * Receives the texts chosen in showOptionsPicker. The second and third values can be null when
     * the matching list has no entry at the selected index, so implementations must accept null
     * there.
     */
    public interface OptionSelectListener {
        void onSelected(String option1, String option2, String option3);
    }

    /**
     * Returns a new mutable map on every call, holding the lowercase userlogin key, the session
     * token and the user type read from MyApplication. Many callers add userlogin again from
     * getUserInfo().getLoginname() and token again after this call. Those later puts replace the
     * values set here, so the final request carries whatever was put last.
     */
    public static Map<String, Object> buildAuthParams() {
        Map<String, Object> body = new HashMap<>();
        body.put("userlogin", MyApplication.getInstance().getLoginName());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return body;
    }

    /**
     * Holds the same three session values as buildAuthParams, but the login key is spelled
     * userLogin with a capital L and the return type is HashMap. Endpoints fed from this map, such
     * as subject ratings, chat token, reference rate and purchase accounts, therefore receive that
     * spelling. Only the userLogin key differs between the two builders, so a caller must use the
     * one its endpoint expects.
     */
    public static HashMap<String, Object> buildLoginParams() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("userLogin", MyApplication.getInstance().getLoginName());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return body;
    }

    /**
     * The caller's params are merged after the login map. A caller key named token, userFrom or
     * userLogin therefore replaces the session value. A reply is judged by isSucceed: a succeeded
     * reply goes whole to onSucceed and a failed one sends its msg() to onFailed. Transport errors
     * pass their message straight through, and nothing is reported when callback is null.
     */
    public static void fetchSubjectRatings(Map<String, Object> params, final ICommonListener callback) {
        ApiSubscriber<ERSResponseList<SubjectRtngObj>> subscriber = new ApiSubscriber<ERSResponseList<SubjectRtngObj>>() {
            @Override
            public void onSuccess(ERSResponseList<SubjectRtngObj> result) {
                if (callback != null) {
                    if (result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        // A fresh map is needed here because putAll writes into it and the caller's params map is
        // left untouched.
        Map<String, Object> body = buildLoginParams();
        body.putAll(params);
        ApiClient.getInstance().querySubjectRatings(body, subscriber);
    }

    public static void fetchCdrInfo(String dpstId, final ICommonListener callback) {
        // The subscriber is built with a fresh random UUID string; onSuccess hands the reply body
        // to the callback without checking any success flag.
        ApiSubscriber<ERSResponse3<CdrInfo>> subscriber = new ApiSubscriber<ERSResponse3<CdrInfo>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSResponse3<CdrInfo> response) {
                if (callback != null) {
                    callback.onSucceed(response.getBody());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            // Error-reply path. After the base onError2 handling, the reply's message is shown as
            // a toast and then passed to onFailed. Both steps sit inside the callback null check,
            // so with no callback no toast appears either.
            @Override
            public void onError2(ERSResponse3<CdrInfo> response) {
                super.onError2(response);
                if (callback != null) {
                    CustomToast.showAppToast(response.msg());
                    callback.onFailed(response.msg());
                }
            }
        };

        // The body is built by hand rather than from the auth helpers. userFrom comes from
        // Constant.USER_FROM instead of the user's type, and the login name is sent twice, as
        // userLogin and as subAccount. The lookup key goes out as dpstRdshwCd.
        HashMap<String, Object> body = new HashMap<>();
        body.put("userLogin", MyApplication.getInstance().getLoginName());
        body.put("userFrom", Constant.USER_FROM);
        body.put("dpstRdshwCd", dpstId);
        body.put("subAccount", MyApplication.getInstance().getLoginName());
        body.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryCdrInfo(body, subscriber);
    }

    /**
     * Maps an integer tab code to 0 for the six tabs in the first list and 1 for the five in the
     * second. Any other code, NULL_ISSUER included, returns -1. The groups match getTabGroup but
     * the fallback differs, since getTabGroup returns 2. fetchBondDetailModels treats every result
     * other than 0, so -1 too, as the institution detail case.
     */
    public static int classifySubTab(int subTabCode) {
        if (subTabCode == SUB_TAB.CDR_LEVEL_LIST.code ||
                subTabCode == SUB_TAB.NEW_COUPON_CALENDAR.code ||
                subTabCode == SUB_TAB.NEW_COUPON_LIST.code ||
                subTabCode == SUB_TAB.RELEASE_RESULT.code ||
                subTabCode == SUB_TAB.MY_SUBSCRIPTION.code ||
                subTabCode == SUB_TAB.MY_WINNING_BID.code) {
            return 0;
        } else if (subTabCode == SUB_TAB.INSTITUTION_COUPONS.code ||
                subTabCode == SUB_TAB.COUPON_SUMMARY.code ||
                subTabCode == SUB_TAB.WINNING_BID_LIST.code ||
                subTabCode == SUB_TAB.PUBLISH_RESULTS.code ||
                subTabCode == SUB_TAB.COUPON_STATISTICS.code) {
            return 1;
        }
        return -1;
    }

    /**
     * Enum form of the same grouping as classifySubTab; unmatched values such as NULL_ISSUER
     * return 2 rather than -1. In assistSubscribe, 0 makes the current user the sender, and any
     * other value, 2 included, makes them the receiver.
     */
    public static int getTabGroup(SUB_TAB subTabCode) {
        switch (subTabCode) {
            case NEW_COUPON_LIST:
            case RELEASE_RESULT:
            case NEW_COUPON_CALENDAR:
            case MY_SUBSCRIPTION:
            case MY_WINNING_BID:
            case CDR_LEVEL_LIST:
                return 0;
            case INSTITUTION_COUPONS:
            case COUPON_SUMMARY:
            case WINNING_BID_LIST:
            case PUBLISH_RESULTS:
            case COUPON_STATISTICS:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Depth-first, pre-order walk: each child is added before its own descendants. For a parent
     * holding A, which holds A1, and then B, the result is A, A1, B. The parent passed in is never
     * part of its own result. Recursion depth equals the depth of the view tree.
     */
    private static List<View> collectViews(ViewGroup parent) {
        List<View> views = new ArrayList<>();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                List<View> nested = collectViews((ViewGroup) child);
                if (nested != null) {
                    views.addAll(nested);
                }
            }
        }
        return views;
    }

    /**
     * The order id is added to the auth map under orderID. The reply is forwarded to onSucceed
     * without any status check; only transport errors reach onFailed.
     */
    public static void fetchOperateLog(String bondOrderId, final ICommonListener callback) {
        ApiSubscriber<OperateLogResult> subscriber = new ApiSubscriber<OperateLogResult>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(OperateLogResult result) {
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("orderID", bondOrderId);
        ApiClient.getInstance().queryOperateLog(body, subscriber);
    }

    // Views already converted carry the R.id.dp_size tag and are skipped.
    public static void scaleTextSizes(final View rootView) {
        // For a group root only its descendants are visited, because collectViews leaves out the
        // parent, so the root itself is never resized. A single non-group view is handled
        // directly. Views that are neither TextView nor EditText are passed to applySmallTextSize
        // but come back unchanged and untagged.
        if (rootView instanceof ViewGroup) {
            for (View view : collectViews((ViewGroup) rootView)) {
                if (view == null || view.getTag(R.id.dp_size) != null) {
                    continue;
                }
                applySmallTextSize(view);
            }
        } else if (rootView.getTag(R.id.dp_size) == null) {
            applySmallTextSize(rootView);
        }
    }

    /**
     * Loads the underwriters of a calendar bond and shows them in an UnderwriterPopWindow anchored
     * to the given view. No institution code is sent, multi-select is fixed to false, and
     * isStudentMode becomes the popup's selectable flag. The loading dialog is only shown when the
     * network is available, but the reply handlers call dismissLoading in either case.
     */
    public static void showCalendarUnderwriterPicker(final Context context, final View anchor, final BondModel model, final ICommonListener callback, boolean isStudentMode) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            LoadingDialogUtil.showLoading(context);
        }
        // Passing NEW_COUPON_CALENDAR routes fetchBondInstitutionInfo to the calendar underwriter
        // endpoint; the reissue fields are copied straight from the model.
        fetchBondInstitutionInfo(SUB_TAB.NEW_COUPON_CALENDAR, model.getBondID(), model.getBondSource(), null, model.getReissueIndicator(), model.getReissueTimes(), new ICommonListener() {
            @Override
            public void onSucceed(Object result) {
                if (result instanceof UnderwriterInstitutionModel.DepartResponse) {
                    List<UnderwriterInstitutionModel> list = ((UnderwriterInstitutionModel.DepartResponse) result).getUnderInstnList();
                    // A null or empty list shows the 暂无销售人员 toast instead of a popup. Both
                    // branches dismiss the loading dialog after their own UI step.
                    if (list != null && list.size() > 0) {
                        UnderwriterPopWindow popup = new UnderwriterPopWindow(context);
                        popup.setSelectable(isStudentMode);
                        popup.setAnchorView(anchor);
                        popup.showUnderwriters(list, callback, false, SUB_TAB.NEW_COUPON_CALENDAR);
                        LoadingDialogUtil.dismissLoading();
                    } else {
                        CustomToast.showAppToast("暂无销售人员");
                        LoadingDialogUtil.dismissLoading();
                    }
                }
            }

            @Override
            public void onFailed(Object msg) {
                // Only String failures are shown as a toast; the dialog is dismissed whatever type
                // the failure value has.
                if (msg instanceof String) {
                    CustomToast.showAppToast((String) msg);
                }
                LoadingDialogUtil.dismissLoading();
            }
        });
    }

    /**
     * List-tab version of showCalendarUnderwriterPicker. It also sends the bond's cfetsInstnCode
     * and lets the caller choose multi-select. It passes NEW_COUPON_LIST, which both routes
     * fetchBondInstitutionInfo to the list underwriter endpoint and tags the popup with that tab.
     */
    public static void showListUnderwriterPicker(final Context context, final View anchor, final BondModel model, final ICommonListener callback, boolean isMultiSelect, boolean isStudentMode) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            LoadingDialogUtil.showLoading(context);
        }
        fetchBondInstitutionInfo(SUB_TAB.NEW_COUPON_LIST, model.getBondID(), model.getBondSource(), model.getCfetsInstnCode(), model.getReissueIndicator(), model.getReissueTimes(), new ICommonListener() {
            @Override
            public void onSucceed(Object result) {
                if (result instanceof UnderwriterInstitutionModel.DepartResponse) {
                    List<UnderwriterInstitutionModel> list = ((UnderwriterInstitutionModel.DepartResponse) result).getUnderInstnList();
                    if (list != null && list.size() > 0) {
                        UnderwriterPopWindow popup = new UnderwriterPopWindow(context);
                        popup.setSelectable(isStudentMode);
                        popup.setAnchorView(anchor);
                        popup.showUnderwriters(list, callback, isMultiSelect, SUB_TAB.NEW_COUPON_LIST);
                        LoadingDialogUtil.dismissLoading();
                    } else {
                        CustomToast.showAppToast("暂无销售人员");
                        LoadingDialogUtil.dismissLoading();
                    }
                }
            }

            @Override
            public void onFailed(Object msg) {
                if (msg instanceof String) {
                    CustomToast.showAppToast((String) msg);
                }
                LoadingDialogUtil.dismissLoading();
            }
        });
    }

    /**
     * Divides the given value by the display's scaledDensity and rounds half up by adding 0.5
     * before the int cast truncates. Example: 42 with scaledDensity 3.0 gives 42 / 3 + 0.5 = 14.5,
     * which truncates to 14. applySmallTextSize feeds it a TextView's size in pixels and applies
     * the result as dip.
     */
    public static int spToPx(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue / fontScale + 0.5f);
    }

    /**
     * Sends one order id as a one-element bondList, with the login name as senderID. The callback
     * always gets onSucceed with a Boolean. It is false when the reply body is a non-empty array,
     * and true when the reply, its body or the array is missing or empty. Only transport errors
     * reach onFailed.
     */
    public static void checkBondAvailable(String orderId, final ICommonListener callback) {
        ApiSubscriber<ERSResponse3<JsonArray>> subscriber = new ApiSubscriber<ERSResponse3<JsonArray>>() {
            @Override
            public void onSuccess(ERSResponse3<JsonArray> result) {
                if (callback != null) {
                    if (result != null && result.getBody() != null && result.getBody().size() > 0) {
                        callback.onSucceed(false);
                    } else {
                        callback.onSucceed(true);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        // This endpoint expects an array even for a single id, hence the one-element String array.
        Map<String, Object> body = buildAuthParams();
        body.put("senderID", MyApplication.getInstance().getLoginName());
        body.put("bondList", new String[]{orderId});
        ApiClient.getInstance().checkBondSendList(body, subscriber);
    }

    /**
     * Routes on bondSelectType. 0 sends the whole id array as bondIDArray, to the new-coupon
     * endpoint for NEW_COUPON_LIST and to the by-ids endpoint for every other tab. 1 and 2 send
     * only bondIds[0], as batchID or bondGroupID, so the array must not be empty for them. Any
     * other value sends no request and the callback never fires.
     */
    public static void fetchBondList(SUB_TAB subTab, int receiverType, int bondSelectType, String[] bondIds, HashMap<String, Object> extra, int bookMarkFlag, final ICommonListener callback) {
        ApiSubscriber<BondModelResponse<BondModel>> subscriber = new ApiSubscriber<BondModelResponse<BondModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BondModelResponse<BondModel> result) {
                // Success is reported only when the reply and its bond list are both non-null;
                // otherwise neither callback method runs and the caller waits without an answer.
                if (result != null && result.getBondList() != null && callback != null) {
                    callback.onSucceed(result.getBondList());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        // Extras are merged after bondBookMark and userType and can replace them. The id keys are
        // put afterwards, so those keys always come from bondIds.
        Map<String, Object> body = buildAuthParams();
        body.put("bondBookMark", bookMarkFlag);
        body.put("userType", receiverType);
        if (extra != null) {
            body.putAll(extra);
        }
        if (bondSelectType == 0) {
            body.put("bondIDArray", bondIds);
            if (subTab == SUB_TAB.NEW_COUPON_LIST) {
                ApiClient.getInstance().queryNewCouponBondList(body, subscriber);
                return;
            }
            ApiClient.getInstance().queryBondListByIds(body, subscriber);
        } else if (bondSelectType == 1) {
            body.put("batchID", bondIds[0]);
            ApiClient.getInstance().queryBondListByBatch(body, subscriber);
        } else if (bondSelectType == 2) {
            body.put("bondGroupID", bondIds[0]);
            ApiClient.getInstance().queryBondListByGroup(body, subscriber);
        }
    }

    /**
     * Queries issuance results for a set of bond ids. Extras are merged first, so bondIDList,
     * bondBookMark and userType always replace same-named extra keys. A null reply or null list
     * produces no callback at all.
     */
    public static void fetchIssuanceModels(int receiverType, int bookMarkFlag, String[] bondIds, HashMap<String, Object> extra, final ICommonListener callback) {
        ApiSubscriber<IssuanceModelResponse<IssuanceModel>> subscriber = new ApiSubscriber<IssuanceModelResponse<IssuanceModel>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(IssuanceModelResponse<IssuanceModel> result) {
                if (result != null && result.getIssuersltList() != null) {
                    List<IssuanceModel> list = result.getIssuersltList();
                    if (callback != null) {
                        callback.onSucceed(list);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        if (extra != null) {
            body.putAll(extra);
        }
        body.put("bondIDList", bondIds);
        int bookMark;
        // The bookmark flag is inverted on the way out: 0 becomes 1 and any other value becomes 0,
        // so both 1 and 5 map to 0.
        if (bookMarkFlag == 0) {
            bookMark = 1;
        } else {
            bookMark = 0;
        }
        body.put("bondBookMark", bookMark);
        body.put("userType", receiverType);
        ApiClient.getInstance().queryIssuanceResults(body, subscriber);
    }

    /**
     * isSender picks the sender or the receiver filter-permission endpoint. Both receive the same
     * body, with the login name as senderID. The reply body is forwarded unchecked.
     */
    public static void fetchFilterPermissions(String userCd, boolean isSender, final ICommonListener callback) {
        ApiSubscriber<ERSResponse3<BondFilterPermissions>> subscriber = new ApiSubscriber<ERSResponse3<BondFilterPermissions>>() {
            @Override
            public void onSuccess(ERSResponse3<BondFilterPermissions> response3) {
                if (callback != null) {
                    callback.onSucceed(response3.getBody());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("senderID", MyApplication.getInstance().getLoginName());
        body.put("userCd", userCd);
        if (isSender) {
            ApiClient.getInstance().querySenderFilterPermissions(body, subscriber);
        } else {
            ApiClient.getInstance().queryReceiverFilterPermissions(body, subscriber);
        }
    }

    /**
     * Loads the receivers of a bond. page 0 calls the unpaged endpoint. Any other page adds
     * pageCount 5 and sends pageSize as startRowId, so the row offset comes from that argument and
     * not from page.
     */
    public static void fetchBondReceivers(int page, int bookMarkFlag, String bondId, String keyword, boolean onlyFavorites, int pageSize, final ICommonListener callback) {
        ApiSubscriber<BondReceiverResponse> subscriber = new ApiSubscriber<BondReceiverResponse>() {
            @Override
            public void onSuccess(BondReceiverResponse result) {
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        // The bookmark flag is inverted here too, 0 to 1 and anything else to 0, and
        // onlyShowMySend goes out as the string 1 or 0, not a boolean.
        body.put("bondBookMark", bookMarkFlag == 0 ? 1 : 0);
        body.put("bondId", bondId);
        body.put("onlyShowMySend", onlyFavorites ? "1" : "0");
        // A null or empty keyword leaves the key entry out entirely instead of sending an empty
        // string.
        if (!TextUtils.isEmpty(keyword)) {
            body.put("key", keyword);
        }
        if (page == 0) {
            ApiClient.getInstance().queryBondReceivers(body, subscriber);
        } else {
            body.put("pageCount", 5);
            body.put("startRowId", pageSize);
            ApiClient.getInstance().queryBondReceiversPaged(body, subscriber);
        }
    }

    /**
     * Loads traders for a bond with a fixed pageCount of 5 and no offset key. receiverId goes out
     * as an int under sndId. The reply is forwarded unchecked to onSucceed.
     */
    public static void fetchBondTraders(String bondId, String keyword, int receiverId, boolean onlyFavorites, final ICommonListener callback) {
        ApiSubscriber<BondTraderResponse> subscriber = new ApiSubscriber<BondTraderResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BondTraderResponse result) {
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("bondId", bondId);
        if (!TextUtils.isEmpty(keyword)) {
            body.put("key", keyword);
        }
        body.put("pageCount", 5);
        body.put("onlyShowMySend", onlyFavorites ? "1" : "0");
        body.put("sndId", receiverId);
        ApiClient.getInstance().queryBondTraders(body, subscriber);
    }

    /**
     * The three ids go out as bondId, subscriberID and underID. assistSubscribe passes its sender
     * as userId and its receiver as targetUserId, then reads getCode() and getBondInfo() from the
     * reply.
     */
    public static void fetchOperateStatus(String bondId, String userId, String targetUserId, final ICommonListener callback) {
        ApiSubscriber<BondOperateStatusResponse> subscriber = new ApiSubscriber<BondOperateStatusResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BondOperateStatusResponse result) {
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("bondId", bondId);
        body.put("subscriberID", userId);
        body.put("underID", targetUserId);
        ApiClient.getInstance().queryOperateStatus(body, subscriber);
    }

    /**
     * Convenience form with no extra parameters, so the request is narrowed only by bondId and the
     * tab's bookmark flag.
     */
    public static void fetchStatisticsList(int tabIndex, String bondId, final ICommonListener callback) {
        fetchStatistics(tabIndex, bondId, null, callback);
    }

    public static void fetchStatistics(int tabFlag, String bondId, HashMap<String, Object> extraParams, final ICommonListener callback) {
        // Shows the loading dialog on ActivityTracker's top activity before any request work.
        // onSuccess and onError dismiss it before calling back.
        LoadingDialogUtil.showLoading(ActivityTracker.getTopActivity());
        ApiSubscriber<StatisticsListModel> subscriber = new ApiSubscriber<StatisticsListModel>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(StatisticsListModel result) {
                LoadingDialogUtil.dismissLoading();
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }

            @Override
            public void onError(String msg) {
                LoadingDialogUtil.dismissLoading();
                Logger.error("StatisticsListModel", msg);
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            // Error replies reach onFailed with an empty string, so callers cannot show a server
            // message from this path.
            @Override
            public void onError2(StatisticsListModel result) {
                super.onError2(result);
                if (callback != null) {
                    callback.onFailed("");
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        // tabFlag 0 sends bondBookMark 1 and tabFlag 1 sends 0. Any other value sends no
        // bondBookMark key at all.
        if (tabFlag != 0) {
            if (tabFlag == 1) {
                body.put("bondBookMark", 0);
            }
        } else {
            body.put("bondBookMark", 1);
        }
        // A non-empty bondId narrows the query to that one bond with statusList [1] and ignores
        // extraParams completely. Only an empty bondId lets the extras in, merged last so they can
        // replace the auth keys.
        if (!TextUtils.isEmpty(bondId)) {
            body.put("bondIDList", new String[]{bondId});
            body.put("statusList", new Integer[]{1});
        } else if (extraParams != null) {
            body.putAll(extraParams);
        }
        ApiClient.getInstance().queryStatisticsList(body, subscriber);
    }

    /**
     * Queries the statistics detail for one bond. Transport errors are logged under the
     * StatisticsListModel tag before being forwarded; the reply itself is passed on without a
     * status check.
     */
    public static void fetchStatisticsDetail(String bondId, final ICommonListener callback) {
        ApiSubscriber<StatisticsDetailModel> subscriber = new ApiSubscriber<StatisticsDetailModel>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(StatisticsDetailModel result) {
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.error("StatisticsListModel", msg);
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("bondId", bondId);
        ApiClient.getInstance().queryStatisticsDetail(body, subscriber);
    }

    /**
     * After buildAuthParams, userlogin is rewritten from getUserInfo().getLoginname() and token is
     * set again. The single order id goes out as a one-element bondIDArray. The bookmark is sent
     * as the caller's string, not inverted.
     */
    public static void fetchUnsureOrder(String orderId, String isBookMark, final ICommonListener callback) {
        ApiSubscriber<UnSureOrderResponse> subscriber = new ApiSubscriber<UnSureOrderResponse>() {
            @Override
            public void onSuccess(UnSureOrderResponse result) {
                if (callback != null) {
                    if (result != null && result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            // On this error path a toast shows the message when isSucceed is false, and the
            // callback is not called.
            @Override
            public void onError2(UnSureOrderResponse result) {
                super.onError2(result);
                if (!result.isSucceed()) {
                    CustomToast.showAppToast(result.msg());
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondIDArray", new String[]{orderId});
        body.put("bondBookMark", isBookMark);
        ApiClient.getInstance().queryUnsureOrders(body, subscriber);
    }

    /**
     * Success is judged by error_code 0 rather than isSucceed; the bookmark string is sent as
     * given.
     */
    public static void fetchUnderwriterInstitutions(String bookMark, final ICommonListener callback) {
        ApiSubscriber<UnderwriterInstitution.UnderwriterInstitutionsResponse> subscriber = new ApiSubscriber<UnderwriterInstitution.UnderwriterInstitutionsResponse>() {
            @Override
            public void onSuccess(UnderwriterInstitution.UnderwriterInstitutionsResponse result) {
                if (callback != null) {
                    if (result != null && result.getError_code() == 0) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondBookMark", bookMark);
        ApiClient.getInstance().queryUnderwriterInstitutions(body, subscriber);
    }

    /**
     * Checks the function permission of type 2561. The result always arrives through onSucceed:
     * true for error_code 0, false for any other code or a null reply. onFailed is used only for
     * transport errors.
     */
    public static void fetchWorkstageFlag(final ICommonListener callback) {
        ApiSubscriber<BaseResponse> subscriber = new ApiSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (callback != null) {
                    if (result != null && result.getError_code() == 0) {
                        callback.onSucceed(true);
                    } else {
                        callback.onSucceed(false);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("type", "2561");
        ApiClient.getInstance().queryFunctionPermission(body, subscriber);
    }

    /**
     * Sends one id as bondIDArray with the caller's bookmark string. Succeeded replies go to
     * onSucceed, others send their msg() to onFailed. Error replies with isSucceed false are also
     * shown as a toast from onError2.
     */
    public static void submitBondBookMark(String orderId, String isBookMark, final ICommonListener callback) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                if (callback != null) {
                    if (result != null && result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onError2(BaseResponse3 result) {
                super.onError2(result);
                if (!result.isSucceed()) {
                    CustomToast.showAppToast(result.msg());
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondIDArray", new String[]{orderId});
        body.put("bondBookMark", isBookMark);
        ApiClient.getInstance().submitBondBookMark(body, subscriber);
    }

    /**
     * Uses the login map unchanged. When isSucceed holds, the reply body, a String, goes to
     * onSucceed; otherwise its msg() goes to onFailed.
     */
    public static void fetchChatToken(final ICommonListener callback) {
        ApiSubscriber<ERSResponse3<String>> subscriber = new ApiSubscriber<ERSResponse3<String>>() {
            @Override
            public void onSuccess(ERSResponse3<String> result) {
                if (callback != null) {
                    if (result.isSucceed()) {
                        callback.onSucceed(result.getBody());
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        HashMap<String, Object> body = buildLoginParams();
        ApiClient.getInstance().queryChatToken(body, subscriber);
    }

    /**
     * receiverId becomes the only bondIDArray entry, senderIds goes out as subscriberIDArray and
     * orderIds as groupIdArray. A null reply calls neither callback method. Error replies are
     * shown as a toast when not succeeded.
     */
    public static void submitSubscriberGroups(String receiverId, String isBookMark, String[] senderIds, String[] orderIds, final ICommonListener callback) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                if (result != null) {
                    if (callback != null) {
                        if (result.isSucceed()) {
                            callback.onSucceed(result);
                        } else {
                            callback.onFailed(result.msg());
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onError2(BaseResponse3 result) {
                super.onError2(result);
                if (!result.isSucceed()) {
                    CustomToast.showAppToast(result.msg());
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondIDArray", new String[]{receiverId});
        body.put("bondBookMark", isBookMark);
        body.put("subscriberIDArray", senderIds);
        body.put("groupIdArray", orderIds);
        ApiClient.getInstance().submitSubscriberGroups(body, subscriber);
    }

    /**
     * Sends one bond id and the receiver id array, with no bookmark flag. Reply handling matches
     * submitBondBookMark, including the toast from onError2.
     */
    public static void submitReceivers(String bondId, String[] receiverIds, final ICommonListener callback) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                if (callback != null) {
                    if (result != null && result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onError2(BaseResponse3 result) {
                super.onError2(result);
                if (!result.isSucceed()) {
                    CustomToast.showAppToast(result.msg());
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondIDArray", new String[]{bondId});
        body.put("receiverIDs", receiverIds);
        ApiClient.getInstance().submitReceivers(body, subscriber);
    }

    /**
     * Deletes one bond (batchdelete with a one-element bondIDArray); replies are handled as in
     * submitBondMark.
     */
    public static void deleteBond(String bondId, String isBookMark, final ICommonListener callback) {
        // A null reply reaches onFailed with a null message. This subscriber defines no onError2,
        // so error replies get only the base class handling and no toast from here.
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                if (callback != null) {
                    if (result != null && result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result == null ? null : result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondIDArray", new String[]{bondId});
        body.put("bondBookMark", isBookMark);
        ApiClient.getInstance().deleteBond(body, subscriber);
    }

    /**
     * Same request shape as deleteBond but sent to the mark endpoint. Error replies whose
     * isSucceed is false are shown as a toast through onError2.
     */
    public static void submitBondMark(String bondId, String isBookMark, final ICommonListener callback) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                if (callback != null) {
                    if (result != null && result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onError2(BaseResponse3 result) {
                super.onError2(result);
                if (!result.isSucceed()) {
                    CustomToast.showAppToast(result.msg());
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondIDArray", new String[]{bondId});
        body.put("bondBookMark", isBookMark);
        ApiClient.getInstance().submitBondMark(body, subscriber);
    }

    /**
     * Reads the current size in pixels, runs it through spToPx and applies the result in dip. It
     * then sets the dp_size tag so that scaleTextSizes skips the view next time. Views of any
     * other type are left unchanged and untagged.
     */
    private static void applySmallTextSize(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float currentSize = textView.getTextSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, spToPx(view.getContext(), currentSize));
            view.setTag(R.id.dp_size, true);
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            float currentSize = editText.getTextSize();
            editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, spToPx(view.getContext(), currentSize));
            view.setTag(R.id.dp_size, true);
        }
    }

    /**
     * visibility is sent verbatim as allVisible. Success is judged by error_code 0, and the whole
     * reply is passed to onSucceed.
     */
    public static void setBondVisibility(String bondId, String visibility, ICommonListener callback) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                if (callback != null) {
                    if (result != null && result.getError_code() == 0) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondIDArray", new String[]{bondId});
        body.put("allVisible", visibility);
        ApiClient.getInstance().updateBondVisibility(body, subscriber);
    }

    /**
     * Builds a three-wheel picker with fixed colours, text size 18, no cycling, and cancel and
     * save labels. Only the first two lists are loaded, and the third slot gets null. On selection
     * the indexes are mapped back to strings. The second value is null when options2 has no entry
     * at its index. listener and all three lists must be non-null because they are used without
     * checks.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void showOptionsPicker(Context context, List<String> options1, List<String> options2, List<String> options3, OptionSelectListener listener) {
        PickerOptionsBuilder builder = new PickerOptionsBuilder(context, new OnPickerSelectListener() {
            @Override
            public void onSelect(int options1Index, int options2Index, int options3Index, View v) {
                listener.onSelected(
                        options1.get(options1Index),
                        options2.size() > options2Index ? options2.get(options2Index) : null,
                        options3.size() > options2Index ? options3.get(options2Index) : null
                );
            }
        }, 3);
        builder.setLineSpacing(1.9f);
        builder.setDividerColor(Color.parseColor("#E5E5E5"));
        builder.setSubmitColor(Color.parseColor("#5B75A0"));
        builder.setBackgroundMaskColor(Color.parseColor("#88212121"));
        builder.setCancelColor(Color.parseColor("#5B75A0"));
        builder.setContentTextSize(18);
        builder.setCyclic(false);
        builder.setCancelText("取消");
        builder.setSubmitText("保存");
        // setNPicker runs after build and before show. The two wheels are then looked up from the
        // shown view by the ids options1 and options2.
        com.ixbebex.ZHChat.view.contrarywind.view.OptionsPickerView view = builder.build();
        view.setNPicker(options1, options2, null);
        view.show();

        // Scrolling either wheel drives the other one as well.
        WheelView wheelView0 = (WheelView) view.findViewById(R.id.options1);
        final WheelView wheelView1 = (WheelView) view.findViewById(R.id.options2);
        // Each listener passes the raw touch event to the other wheel and returns false. The
        // touched wheel therefore still receives the event, and both wheels scroll together.
        wheelView0.setOnTouchListener((v, event) -> {
            wheelView1.onTouchEvent(event);
            return false;
        });
        wheelView1.setOnTouchListener((v, event) -> {
            wheelView0.onTouchEvent(event);
            return false;
        });
    }

    /**
     * Only NEW_COUPON_CALENDAR goes to the calendar underwriter endpoint; every other tab uses the
     * list endpoint. instnCode may be null, as the calendar picker passes. HashMap accepts that,
     * so the key is still sent with a null value. Success is judged by error_code 0.
     */
    public static void fetchBondInstitutionInfo(SUB_TAB tab, String bondId, String bondSource, String instnCode, String reissueIndicator, String reissueTimes, final ICommonListener callback) {
        ApiSubscriber<UnderwriterInstitutionModel.DepartResponse> subscriber = new ApiSubscriber<UnderwriterInstitutionModel.DepartResponse>() {
            @Override
            public void onSuccess(UnderwriterInstitutionModel.DepartResponse result) {
                if (callback != null) {
                    if (result != null && result.getError_code() == 0) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondID", bondId);
        body.put("bondSource", bondSource);
        body.put("cfetsInstnCode", instnCode);
        body.put("reissueIndicator", reissueIndicator);
        body.put("reissueTimes", reissueTimes);
        if (tab == SUB_TAB.NEW_COUPON_CALENDAR) {
            ApiClient.getInstance().queryCalendarUnderwriters(body, subscriber);
        } else {
            ApiClient.getInstance().queryListUnderwriters(body, subscriber);
        }
    }

    /**
     * Returns an empty string unless reissueIndicator is "1". reissueType "1" gives the 续发 forms,
     * and every other type gives 增发 forms. standalone chooses the long ordinal wording, otherwise
     * a short form is used. reissueTimes "1" picks the first-time text; any other value is
     * inserted as text. Example: standalone false, type "1", times "3" gives "(续3)".
     */
    public static String buildReissueLabel(boolean standalone, String reissueIndicator, String reissueTimes, String reissueType, String extraType) {
        if (!"1".equals(reissueIndicator)) {
            return "";
        }
        boolean isFirst = "1".equals(reissueTimes);
        if ("1".equals(reissueType)) {
            if (standalone) {
                return isFirst ? "(第一次续发)" : "(第" + reissueTimes + "次续发)";
            }
            return isFirst ? "(续发)" : "(续" + reissueTimes + ")";
        }
        // Type "3" with extraType "1" returns exactly the same strings as the final fallback
        // below.
        if ("3".equals(reissueType) && "1".equals(extraType)) {
            if (standalone) {
                return isFirst ? "(第一次增发)" : "(第" + reissueTimes + "次增发)";
            }
            return isFirst ? "(增发)" : "(增" + reissueTimes + ")";
        }
        // For type "3" with extraType "2", the short form ignores the first-time check. Times "1"
        // therefore gives "(增发1)", not "(增发)".
        if ("3".equals(reissueType) && "2".equals(extraType)) {
            if (standalone) {
                return isFirst ? "(第一次增发)" : "(第" + reissueTimes + "次增发)";
            }
            return "(增发" + reissueTimes + ")";
        }
        if (standalone) {
            return isFirst ? "(第一次增发)" : "(第" + reissueTimes + "次增发)";
        }
        return isFirst ? "(增发)" : "(增" + reissueTimes + ")";
    }

    /**
     * Null or empty becomes "--"; any other text, whitespace included, is returned unchanged.
     */
    public static String formatOrDash(String value) {
        if (TextUtils.isEmpty(value)) {
            return "--";
        }
        return value;
    }

    /**
     * The suffix is added only to real values, so an empty value gives plain "--". For example
     * ("5", "%") gives "5%".
     */
    public static String formatOrDashWithSuffix(String value, String suffix) {
        if (TextUtils.isEmpty(value)) {
            return "--";
        }
        return value + suffix;
    }

    /**
     * Forwards one bond with its tender labels to a receiver. bondIDArray holds a single map with
     * bondID and labelArray. labelArray holds one map per tender entry, copying its referenceRate,
     * tenderMarker and tenderQuantity. bondInfo and its tender list must be non-null; an empty
     * list sends an empty labelArray.
     */
    public static void submitBondTransfer(String receiverId, String senderId, BondInfoList bondInfo, final ICommonListener callback) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                if (callback != null) {
                    if (result != null && result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onError2(BaseResponse3 result) {
                super.onError2(result);
                if (!result.isSucceed()) {
                    // For code 20063 a fixed local message replaces the server text; any other
                    // failing code shows the reply's own message.
                    if (result.getCode() == 20063) {
                        CustomToast.showAppToast("同一标位汇总不可以转发同一用户多次");
                    } else {
                        CustomToast.showAppToast(result.msg());
                    }
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());

        String bondId = bondInfo.getBondID();
        List<TenderList> tenderList = bondInfo.getTenderList();

        List<Map<String, Object>> bondIDArrayList = new ArrayList<>();
        List<Map<String, Object>> labelArrayList = new ArrayList<>();
        for (int i = 0; i < tenderList.size(); i++) {
            Map<String, Object> labelMap = new HashMap<>();
            labelMap.put("referenceRate", tenderList.get(i).getReferenceRate());
            labelMap.put("tenderMarker", tenderList.get(i).getTenderMarker());
            labelMap.put("tenderQuantity", tenderList.get(i).getTenderQuantity());
            labelArrayList.add(labelMap);
        }
        Map<String, Object> bondIdMap = new HashMap<>();
        bondIdMap.put("bondID", bondId);
        bondIdMap.put("labelArray", labelArrayList);
        bondIDArrayList.add(bondIdMap);

        body.put("bondIDArray", bondIDArrayList);
        body.put("receiverId", receiverId);
        body.put("senderId", senderId);
        // source is always sent as the string "1"; receiverId and senderId go out as given.
        body.put("source", "1");
        ApiClient.getInstance().submitBondTransfer(body, subscriber);
    }

    /**
     * Uses the same calendar-versus-list split as fetchBondInstitutionInfo. identifier goes out as
     * bondID and type as instnCd, and success is judged by error_code 0.
     */
    public static void fetchTraderList(SUB_TAB tab, String identifier, String type, final ICommonListener callback) {
        ApiSubscriber<TraderModel.TradersResponse> subscriber = new ApiSubscriber<TraderModel.TradersResponse>() {
            @Override
            public void onSuccess(TraderModel.TradersResponse result) {
                if (callback != null) {
                    if (result != null && result.getError_code() == 0) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("userlogin", MyApplication.getInstance().getUserInfo().getLoginname());
        body.put("token", MyApplication.getInstance().getToken());
        body.put("bondID", identifier);
        body.put("instnCd", type);
        if (tab == SUB_TAB.NEW_COUPON_CALENDAR) {
            ApiClient.getInstance().queryCalendarTraders(body, subscriber);
        } else {
            ApiClient.getInstance().queryListTraders(body, subscriber);
        }
    }

    /**
     * Inflates the tip layout without a parent and measures the message with the TextView's paint.
     * The popup's left edge is placed that many pixels left of the anchor's left edge, and 8dp
     * below the anchor's bottom. Example: anchor at x=500, y=300, height 40, text 120px, 8dp as
     * 24px gives (380, 364). The anchor must already be measured, or its height reads 0.
     */
    public static void showWarnTip(View view, String warnTips) {
        View rootView = LayoutInflater.from(view.getContext()).inflate(R.layout.simple_warn_tips_pop_layout, null);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(warnTips);
        int text2Width = (int) ((TextView) rootView.findViewById(R.id.tv_content)).getPaint().measureText(warnTips);
        BasePopupWindow popupWindow = BottomPopupManager.getInstance().createBottomPopup(rootView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setShowMask(false);
        popupWindow.setAnimationStyle(R.style.AlphaScaleAnim);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Gravity 0 is Gravity.NO_GRAVITY, so the x and y values are taken as screen coordinates
        // from the top-left.
        popupWindow.showAtLocation(view, 0, location[0] - text2Width,
                location[1] + view.getMeasuredHeight() + ScreenAdapter.dpToPxWithContext(view.getContext(), 8.0f));
    }

    /**
     * Picks one adapter class for each pair of tabs. NULL_ISSUER, which the grouping helpers leave
     * unclassified, still gets a PurIssuerAdapter. COUPON_STATISTICS and any other unmatched value
     * return null. setTabInfo is then called on the new adapter with the same tab and group it was
     * built with.
     */
    public static BondListAdapter createTabHandler(SUB_TAB subTabCode, int groupIndex) {
        BondListAdapter tabHandler = null;
        switch (subTabCode) {
            case NEW_COUPON_LIST:
            case INSTITUTION_COUPONS:
                tabHandler = new BondListAdapter2(subTabCode, groupIndex);
                break;

            case RELEASE_RESULT:
            case PUBLISH_RESULTS:
                tabHandler = new IssuanceResultAdapter(subTabCode, groupIndex);
                break;

            case NEW_COUPON_CALENDAR:
                tabHandler = new BondCalendarAdapter(groupIndex);
                break;

            case COUPON_SUMMARY:
            case MY_SUBSCRIPTION:
                tabHandler = new SubscriptionAdapter(subTabCode, groupIndex);
                break;

            case MY_WINNING_BID:
            case WINNING_BID_LIST:
                tabHandler = new TenderResultAdapter(subTabCode, groupIndex);
                break;

            case NULL_ISSUER:
            case CDR_LEVEL_LIST:
                tabHandler = new PurIssuerAdapter(subTabCode, groupIndex);
                break;
        }
        if (tabHandler != null) {
            tabHandler.setTabInfo(subTabCode, groupIndex);
        }
        return tabHandler;
    }

    /**
     * Returns with a toast when the user lacks chat permission, before any loading or network
     * work. After the remote lookup the dialog is dismissed first. A null user, user state 4 or
     * the user's own identifier each end with a message instead of a chat. Otherwise the chat
     * opens with a conversation key built from both identifiers, and 1 as the last argument.
     */
    public static void openChatWithUser(final Context context, String userId) {
        if (!MyApplication.getInstance().hasChatPermission()) {
            CustomToast.showAppToast("您暂无聊天权限");
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            LoadingDialogUtil.showLoading(context);
        }
        UserInfoCache2.getInstance(context).loadRemoteUser(userId, userInfo -> {
            LoadingDialogUtil.dismissLoading();
            if (userInfo == null) {
                CustomToast.showAppToast("打开聊天窗口失败");
            } else {
                if (userInfo.getState() == 4) {
                    DialogUtils.showSingleButtonDialog(context, "该用户已被禁用", "确定", null);
                } else {
                    if (!TextUtils.equals(MyApplication.getInstance().getIdentifier2(), userInfo.getIdentifier())) {
                        ChatMessageActivity.startChatById(context, AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), userInfo.getIdentifier()), 1);
                    } else {
                        CustomToast.showAppToast("不可与本人聊天");
                    }
                }
            }
        });
    }

    /**
     * Always returns two BondListFragments for the same tab code, created with second argument 0
     * and 1, in that order.
     */
    public static List<Fragment> buildTabFragments(SUB_TAB subTabCode) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BondListFragment.newInstance(subTabCode.code, 0));
        fragments.add(BondListFragment.newInstance(subTabCode.code, 1));
        return fragments;
    }

    /**
     * Calls fetchBondReceivers positionally: the tab group goes in as page, userType as
     * bookMarkFlag, userCd as bondId, no keyword, onlyShowMySend "0" and startRowId 0. Group 0
     * therefore uses the unpaged receiver endpoint, and groups 1 and 2 the paged one.
     */
    public static void assistSubscribe(Context context, View view, SUB_TAB subTabCode, int userType, String userCd, boolean isEdit, final ICommonListener callback) {
        int whichGroup = Tier1BondApi.getTabGroup(subTabCode);
        fetchBondReceivers(whichGroup, userType, userCd, null, false, 0, new ICommonListener() {
            @Override
            public void onSucceed(Object object) {
                if (object == null) {
                    return;
                }
                // getData picks the receiver list for the computed group; a null reply object ends
                // the flow without any message.
                List<BondReceiverResponse.BondReceiver> receiverList = ((BondReceiverResponse) object).getData(whichGroup);
                // Decided by list size. Several receivers open a SubscriptionPopup at the bottom
                // of the view. None, or a null list, reports onSucceed(null) for
                // INSTITUTION_COUPONS and PUBLISH_RESULTS, shows a toast for NEW_COUPON_LIST, and
                // does nothing for other tabs. Exactly one receiver continues to the status check.
                if (receiverList == null || receiverList.size() != 1) {
                    if (receiverList != null && receiverList.size() != 0) {
                        BasePopupWindow subscriptionPopup = new SubscriptionPopup(context, userCd, userType, whichGroup == 0, object, isEdit, callback);
                        subscriptionPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    } else {
                        if (subTabCode == SUB_TAB.INSTITUTION_COUPONS || subTabCode == SUB_TAB.PUBLISH_RESULTS) {
                            if (callback != null) {
                                callback.onSucceed(null);
                            }
                        } else if (subTabCode == SUB_TAB.NEW_COUPON_LIST) {
                            CustomToast.showAppToast("暂无销售人员");
                        }
                    }
                } else {
                    String senderId;
                    String receiverId;
                    // In group 0 the current user is the sender and the single receiver is the
                    // target, and sending to oneself is refused with a toast. In every other group
                    // the roles are swapped.
                    if (whichGroup == 0) {
                        senderId = MyApplication.getInstance().getLoginName();
                        receiverId = receiverList.get(0).getSubscId();
                        if (TextUtils.equals(senderId, receiverId)) {
                            CustomToast.showAppToast("不可以帮助自己认购");
                            return;
                        }
                    } else {
                        senderId = receiverList.get(0).getSubscId();
                        receiverId = MyApplication.getInstance().getLoginName();
                    }
                    // The status check passes userCd as the bond id. Only code 0 with non-null
                    // bond info continues. If the view is the underwriter view, a chat with the
                    // receiver opens; otherwise the receiver gets the fetched subscribe status and
                    // goes to the callback. Failures of this call are not reported.
                    fetchOperateStatus(userCd, senderId, receiverId, new ICommonListener() {
                        @Override
                        public void onSucceed(Object object) {
                            if (object instanceof BondOperateStatusResponse) {
                                BondOperateStatusResponse response = (BondOperateStatusResponse) object;
                                if (response.getCode() == 0) {
                                    BaseBondInfoModel bondInfoModel = response.getBondInfo();
                                    if (bondInfoModel != null) {
                                        if (view.getId() == R.id.underwriter) {
                                            openChatWithUser(view.getContext(), receiverList.get(0).getSubscId());
                                        } else if (callback != null) {
                                            receiverList.get(0).setSubscribeStatus(bondInfoModel.getSubscribeStatus());
                                            callback.onSucceed(receiverList.get(0));
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object object) {
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object object) {
                CustomToast.showAppToast((String) object);
            }
        });
    }

    /**
     * The fourth argument, 0 to 2, picks the page each fragment shows. RELEASE_RESULT and
     * PUBLISH_RESULTS get pages 0 and 1, NEW_COUPON_LIST only page 0, and INSTITUTION_COUPONS
     * pages 0, 1 and 2. NEW_COUPON_CALENDAR gets page 0, and any other tab returns an empty list.
     * Every fragment shares the same response and ids.
     */
    public static List<Fragment> buildDetailFragments(SUB_TAB subTab, int tabIndex, BondDetailModelsResponse<TenderInfoList> response, String tenderId, String bondId, String issueNumber, String offerResource) {
        List<Fragment> fragments = new ArrayList<>();
        switch (subTab) {
            case RELEASE_RESULT:
            case PUBLISH_RESULTS:
            case NEW_COUPON_LIST:
                DetailListFragment fragment1 = DetailListFragment.newInstance(subTab.code, tabIndex, response, 0, tenderId, bondId, issueNumber, offerResource);
                fragments.add(fragment1);
                if (subTab != SUB_TAB.NEW_COUPON_LIST) {
                    DetailListFragment fragment2 = DetailListFragment.newInstance(subTab.code, tabIndex, response, 1, tenderId, bondId, issueNumber, offerResource);
                    fragments.add(fragment2);
                }
                break;

            case INSTITUTION_COUPONS:
                DetailListFragment fragment_1 = DetailListFragment.newInstance(subTab.code, tabIndex, response, 0, tenderId, bondId, issueNumber, offerResource);
                fragments.add(fragment_1);

                DetailListFragment fragment1_1 = DetailListFragment.newInstance(subTab.code, tabIndex, response, 1, tenderId, bondId, issueNumber, offerResource);
                fragments.add(fragment1_1);

                DetailListFragment issuanceListFragment = DetailListFragment.newInstance(subTab.code, tabIndex, response, 2, tenderId, bondId, issueNumber, offerResource);
                fragments.add(issuanceListFragment);
                break;

            case NEW_COUPON_CALENDAR:
                DetailListFragment fragment = DetailListFragment.newInstance(subTab.code, tabIndex, response, 0, tenderId, bondId, issueNumber, offerResource);
                fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * tenderQuantity is sent under the key issueSrNo. Only a succeeded reply calls onSucceed, with
     * just the rate value. A non-succeeded reply arriving in onSuccess gives no callback. onError2
     * reports an empty string and does not call the base onError2.
     */
    public static void fetchReferenceRate(String tenderSubject, String tenderMarker, String tenderQuantity, final ICommonListener callback) {
        ApiSubscriber<ReferenceRate> subscriber = new ApiSubscriber<ReferenceRate>() {
            @Override
            public void onSuccess(ReferenceRate response) {
                if (callback != null && response.isSucceed()) {
                    callback.onSucceed(response.getReferenceRate());
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }

            @Override
            public void onError2(ReferenceRate response) {
                if (callback != null) {
                    callback.onFailed("");
                }
            }
        };
        Map<String, Object> body = buildLoginParams();
        body.put("tenderSubject", tenderSubject);
        body.put("tenderMarker", tenderMarker);
        body.put("issueSrNo", tenderQuantity);
        ApiClient.getInstance().queryReferenceRate(body, subscriber);
    }

    /**
     * Creates a new BondTabFragment2 from the tab's code on every call; nothing is cached.
     */
    public static BondTabFragment2 getTabController(SUB_TAB subTab) {
        return BondTabFragment2.newInstance(subTab.code);
    }

    /**
     * requestType 0 sends the whole array as bidResultIdList. Any other value sends only
     * pageList[0] as bidTenderId to the by-tender endpoint, which needs a non-empty array.
     * bookMark is inverted, 0 to 1 and anything else to 0, and tabSort is sent as userType.
     */
    public static void fetchTenderResults(int tabSort, int bookMark, int requestType, String[] pageList, HashMap<String, Object> extra, final ICommonListener callback) {
        ApiSubscriber<ERSResponseList<TenderResultModel>> subscriber = new ApiSubscriber<ERSResponseList<TenderResultModel>>() {
            @Override
            public void onSuccess(ERSResponseList<TenderResultModel> result) {
                if (callback != null) {
                    callback.onSucceed(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        if (extra != null) {
            body.putAll(extra);
        }
        int flag;
        if (bookMark == 0) {
            flag = 1;
        } else {
            flag = 0;
        }
        body.put("bondBookMark", flag);
        body.put("userType", tabSort);
        if (requestType == 0) {
            body.put("bidResultIdList", pageList);
            ApiClient.getInstance().queryTenderResults(body, subscriber);
        } else {
            body.put("bidTenderId", pageList[0]);
            ApiClient.getInstance().queryTenderResultsByTender(body, subscriber);
        }
    }

    /**
     * Built without the auth map: only dpstRdshwCd plus the caller's extras. The extras must be
     * non-null, since HashMap.putAll throws on null, and they can replace dpstRdshwCd. Only the
     * first element of a succeeded, non-empty reply reaches onSucceed. An empty or failed reply
     * gives no callback.
     */
    public static void fetchIssuerInfo(String orderId, HashMap<String, Object> extra, final ICommonListener callback) {
        ApiSubscriber<ERSResponseList<IssuerRs>> subscriber = new ApiSubscriber<ERSResponseList<IssuerRs>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSResponseList<IssuerRs> response) {
                if (callback != null && response.isSucceed()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        callback.onSucceed(response.getData().get(0));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = new HashMap<>();
        body.put("dpstRdshwCd", orderId);
        body.putAll(extra);
        ApiClient.getInstance().queryIssuerInfo(body, subscriber);
    }

    /**
     * Same shape as fetchIssuerInfo: the number goes out as ncdsOrderNo, extras must be non-null
     * and are merged last, and only the first record of a succeeded reply is delivered.
     */
    public static void fetchPurchaseByNcdsNo(String ncdsNo, HashMap<String, Object> extra, final ICommonListener callback) {
        ApiSubscriber<ERSResponseList<MyPur>> subscriber = new ApiSubscriber<ERSResponseList<MyPur>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSResponseList<MyPur> response) {
                if (callback != null && response.isSucceed()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        callback.onSucceed(response.getData().get(0));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = new HashMap<>();
        body.put("ncdsOrderNo", ncdsNo);
        body.putAll(extra);
        ApiClient.getInstance().queryPurchaseByNcdsNo(body, subscriber);
    }

    /**
     * Sends its argument under the same ncdsOrderNo key as fetchPurchaseByNcdsNo. The two methods
     * differ only in the endpoint called, and the same first-record and non-null-extras rules
     * hold.
     */
    public static void fetchPurchaseByOrderNo(String orderNo, HashMap<String, Object> extra, final ICommonListener callback) {
        ApiSubscriber<ERSResponseList<MyPur>> subscriber = new ApiSubscriber<ERSResponseList<MyPur>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSResponseList<MyPur> response) {
                if (callback != null && response.isSucceed()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        callback.onSucceed(response.getData().get(0));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = new HashMap<>();
        body.put("ncdsOrderNo", orderNo);
        body.putAll(extra);
        ApiClient.getInstance().queryPurchaseByOrderNo(body, subscriber);
    }

    /**
     * Extras are merged first, so orderIDList, bondBookMark and userType always replace same-named
     * extra keys. bookMark is inverted, 0 to 1 and anything else to 0. The reply is forwarded
     * unchecked.
     */
    public static void fetchOrderDetails(int tabSort, String[] orderIdList, int bookMark, HashMap<String, Object> extra, final ICommonListener callback) {
        ApiSubscriber<OrderDetailInfo> subscriber = new ApiSubscriber<OrderDetailInfo>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(OrderDetailInfo response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        if (extra != null) {
            body.putAll(extra);
        }
        body.put("orderIDList", orderIdList);
        int flag;
        if (bookMark == 0) {
            flag = 1;
        } else {
            flag = 0;
        }
        body.put("bondBookMark", flag);
        body.put("userType", tabSort);
        ApiClient.getInstance().queryOrderDetails(body, subscriber);
    }

    /**
     * Calls the same order-detail endpoint with only the auth map and the id list, so no bookmark
     * flag or user type is sent.
     */
    public static void fetchOrderDetailsSimple(String[] orderIdList, final ICommonListener callback) {
        ApiSubscriber<OrderDetailInfo> subscriber = new ApiSubscriber<OrderDetailInfo>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(OrderDetailInfo response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("orderIDList", orderIdList);
        ApiClient.getInstance().queryOrderDetails(body, subscriber);
    }

    /**
     * requestType 0 sends bondId as labelSumOrderID; any other value sends it as labelSumID.
     * Extras go in first and bookMark is inverted before the fixed keys are put.
     */
    public static void fetchSumOrderInfo(int tabSort, int bookMark, int requestType, String bondId, HashMap<String, Object> extra, final ICommonListener callback) {
        ApiSubscriber<SumOrderInfoResponse> subscriber = new ApiSubscriber<SumOrderInfoResponse>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(SumOrderInfoResponse response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        if (extra != null) {
            body.putAll(extra);
        }
        if (requestType == 0) {
            body.put("labelSumOrderID", bondId);
        } else {
            body.put("labelSumID", bondId);
        }
        int flag;
        if (bookMark == 0) {
            flag = 1;
        } else {
            flag = 0;
        }
        body.put("bondBookMark", flag);
        body.put("userType", tabSort);
        ApiClient.getInstance().querySumOrderInfo(body, subscriber);
    }

    /**
     * Uses a hand-built map with lowercase userlogin and userFrom set to the user type.
     * classifySubTab 0 selects the personal detail endpoint; 1 and -1 both select the institution
     * one. Transport errors are only logged, so the callback never hears about a failure.
     */
    public static void fetchBondDetailModels(SUB_TAB subTab, String bondId, final ICommonListener callback) {
        ApiSubscriber<BondDetailModelsResponse<TenderInfoList>> subscriber = new ApiSubscriber<BondDetailModelsResponse<TenderInfoList>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BondDetailModelsResponse<TenderInfoList> response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }

            @Override
            public void onError(String msg) {
                Log.e("findbondinfo", msg);
            }
        };
        HashMap<String, Object> body = new HashMap<>();
        body.put("bondID", bondId);
        body.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        body.put("userlogin", MyApplication.getInstance().getLoginName());
        body.put("token", MyApplication.getInstance().getToken());
        if (classifySubTab(subTab.code) == 0) {
            ApiClient.getInstance().queryBondDetail(body, subscriber);
        } else {
            ApiClient.getInstance().queryInstitutionBondDetail(body, subscriber);
        }
    }

    /**
     * bondId goes out as bondGroupID, tenderSubject as receiverID and tenderMarker as senderID.
     * Only the token is added for auth. Errors are dropped without any callback.
     */
    public static void fetchBondGroupResult(String bondId, String tenderSubject, String tenderMarker, final ICommonListener callback) {
        ApiSubscriber<BondResultResponse<BondModelBase>> subscriber = new ApiSubscriber<BondResultResponse<BondModelBase>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BondResultResponse<BondModelBase> response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }

            @Override
            public void onError(String msg) {
            }
        };

        HashMap<String, Object> body = new HashMap<>();
        body.put("bondGroupID", bondId);
        body.put("receiverID", tenderSubject);
        body.put("senderID", tenderMarker);
        body.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryBondGroupResult(body, subscriber);
    }

    /**
     * The body holds only labelSumID and userType, with no login or token keys, and the reply is
     * forwarded unchecked.
     */
    public static void fetchLabelSumOrder(String bondOrderId, int subIndex, int receiverType, final ICommonListener callback) {
        ApiSubscriber<OrderDetailInfo> subscriber = new ApiSubscriber<OrderDetailInfo>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(OrderDetailInfo response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = new HashMap<>();
        body.put("labelSumID", bondOrderId);
        body.put("userType", receiverType);
        ApiClient.getInstance().queryLabelSumOrder(body, subscriber);
    }

    /**
     * attention goes out as 1 or 0 together with the bond, receiver and sender ids. The reply is
     * forwarded unchecked to onSucceed.
     */
    public static void setBondAttention(String bondId, boolean attention, String senderId, String receiverId, final ICommonListener callback) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildAuthParams();
        body.put("bondId", bondId);
        body.put("receiverID", receiverId);
        body.put("senderID", senderId);
        body.put("attention", attention ? 1 : 0);
        ApiClient.getInstance().updateBondAttention(body, subscriber);
    }

    /**
     * Unlike fetchBondReceivers, the keyword is sent under key even when null or empty. Succeeded
     * replies are passed whole, and failed ones send their msg() to onFailed.
     */
    public static void fetchPurchaseAccounts(String keyword, final ICommonListener callback) {
        ApiSubscriber<ERSResponseList<PurchaseAccount>> subscriber = new ApiSubscriber<ERSResponseList<PurchaseAccount>>() {
            @Override
            public void onSuccess(ERSResponseList<PurchaseAccount> result) {
                if (callback != null) {
                    if (result.isSucceed()) {
                        callback.onSucceed(result);
                    } else {
                        callback.onFailed(result.msg());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailed(msg);
                }
            }
        };
        Map<String, Object> body = buildLoginParams();
        body.put("key", keyword);
        ApiClient.getInstance().queryPurchaseAccounts(body, subscriber);
    }
}
