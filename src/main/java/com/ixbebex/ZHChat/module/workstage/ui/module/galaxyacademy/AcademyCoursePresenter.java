/*
 * Drives the academy course screens by building request maps, sending them through ApiClient, and
 * routing each result either to the attached AcademyCourseView or to a per-call CommonListener.
 * Every request starts from createBaseParams, which supplies the login name, token and user
 * source, then adds its own keys such as courseId, page size and current page. List loads,
 * category loads, search and recommendations end in view.showCourses or view.showLoadError.
 * Status, collection, category, calculation and enrollment calls report through their listener.
 * showEnlistDialog sends no request; it picks a sign-up dialog from the course's fields, or
 * confirms at once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCliIndex;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseCalculation;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.CourseSignUpDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.SignUpTipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.VerifyCodeDialog;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcademyCoursePresenter extends BasePresenter<AcademyCourseView> {

    /**
     * Builds a fresh map on each call, so keys added by one request never carry into another. The
     * three entries are read from the application singleton and Constant at call time.
     */
    private Map<String, Object> createBaseParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", Constant.USER_FROM);
        return map;
    }

    /**
     * 获取当前登录人员对该课程的状态
     */
    public void getCourseStatus(String courseId, CommonListener<String> listener) {
        // The listener hears only a code 0 reply and gets the body string as is. A null listener,
        // a null response or any other code produce no callback, and neither does a network error,
        // since onError is empty.
        ApiSubscriber<ERSResponse3<String>> subscriber = new ApiSubscriber<ERSResponse3<String>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<String> response) {
                if (listener != null && response != null) {
                    if (response.getCode() == 0) {
                        listener.onBack(response.getBody());
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        };

        Map<String, Object> map = createBaseParams();
        map.put("courseId", courseId);
        ApiClient.getInstance().queryCourseStatus(map, subscriber);
    }

    /**
     * 是否显示报名确认窗口
     */
    public void showEnlistDialog(Context context, AcademyCourse course, CommonListener<Boolean> listener) {
        // Each test uses "1".equals or "0".equals, which tolerates null fields. If signUpForReview
        // is anything but "1", null included, no dialog is shown and the caller is confirmed with
        // true. Otherwise, with a non-empty enlistsEndTime and registration "0", enlistsEnd "1"
        // goes straight to the verify-code dialog and any other value shows the tip dialog. Every
        // remaining case also goes to the verify-code dialog.
        if ("1".equals(course.getSignUpForReview())) {
            if (!StringUtils.isEmptyText(course.getEnlistsEndTime()) && "0".equals(course.getRegistration())) {
                if ("1".equals(course.getEnlistsEnd())) {
                    VerifyCodeDialog verifyDialog = new VerifyCodeDialog(context, course);
                    verifyDialog.setListener(listener);
                    verifyDialog.show();
                } else {
                    // Example: signUpForReview "1", enlistsEndTime set, registration "0" and
                    // enlistsEnd "0" land here. Confirm opens CourseSignUpDialog with no listener
                    // attached, so only the verify path can reach the caller's listener.
                    SignUpTipDialog tipDialog = new SignUpTipDialog(context, course);
                    tipDialog.setConfirmListener(v -> {
                        CourseSignUpDialog signUpDialog = new CourseSignUpDialog(context, course);
                        signUpDialog.show();
                    });
                    tipDialog.setVerifyListener(v -> {
                        VerifyCodeDialog verifyDialog = new VerifyCodeDialog(context, course);
                        verifyDialog.setListener(listener);
                        verifyDialog.show();
                    });
                    tipDialog.show();
                }
            } else {
                VerifyCodeDialog verifyDialog = new VerifyCodeDialog(context, course);
                verifyDialog.setListener(listener);
                verifyDialog.show();
            }
        } else {
            // No review is required, so the caller proceeds at once; with a null listener this
            // branch does nothing.
            if (listener != null) {
                listener.onBack(true);
            }
        }
    }

    /**
     * 设置课程收藏状态
     */
    public void setCourseCollected(String courseId, String status, CommonListener<Boolean> listener) {
        // On code 0 the listener gets true, then a toast follows. Status "0" shows the
        // removed-from-favourites message and any other status shows the collected message. Other
        // codes and errors give no feedback.
        ApiSubscriber<ERSResponse3<String>> collectSubscriber = new ApiSubscriber<ERSResponse3<String>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<String> response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        listener.onBack(true);
                        if ("0".equals(status)) {
                            CustomToast.showAppToast("已从我的收藏中移除");
                        } else {
                            CustomToast.showAppToast("已收藏");
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        };

        Map<String, Object> map = createBaseParams();
        map.put("courseId", courseId);
        map.put("status", status);
        ApiClient.getInstance().saveCollectStatus(map, collectSubscriber);
    }

    /**
     * 获取课程列表
     */
    public void loadCourseList(int page, boolean loadMore) {
        // A code 0 reply passes both the whole page object and its list to the view, and loadMore
        // tells the view whether to append. A non-zero code and a transport error both end in
        // showLoadError.
        ApiSubscriber<ERSResponse3<AcademyCourseResponse>> subscriber = new ApiSubscriber<ERSResponse3<AcademyCourseResponse>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<AcademyCourseResponse> response) {
                if (response.getCode() == 0) {
                    if (view != null) {
                        view.showCourses(response.getBody(), response.getBody().getList(), loadMore);
                    }
                } else {
                    if (view != null) {
                        view.showLoadError();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showLoadError();
                }
            }
        };

        Map<String, Object> map = createBaseParams();
        // The page size is fixed at 12, and current is whatever page number the caller passes, so
        // the caller keeps the paging state.
        map.put("size", 12);
        map.put("current", page);
        ApiClient.getInstance().getCourseList(map, subscriber);
    }

    /**
     * 根据课程id和类型获取播放计算相关信息
     */
    public void loadCourseCalculations(String type, String courseId, CommonListener<List<AcademyCourseCalculation>> listener) {
        // Unlike most requests here, the result is handled in onNext, where success is code 200
        // and the list comes from getData; onSuccess is left empty.
        ApiSubscriber<ERSResponseList<AcademyCourseCalculation>> subscriber = new ApiSubscriber<ERSResponseList<AcademyCourseCalculation>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponseList<AcademyCourseCalculation> response) {

            }

            // super.onNext runs first so ApiSubscriber's own handling happens before the listener.
            // The listener hears only a non-empty list, so an empty or null list and every error
            // stay silent.
            @Override
            public void onNext(ERSResponseList<AcademyCourseCalculation> response) {
                super.onNext(response);
                if (response != null) {
                    if (response.getCode() == 200 && listener != null) {
                        List<AcademyCourseCalculation> list = response.getData();
                        if (list != null && list.size() > 0) {
                            listener.onBack(list);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        };

        Map<String, Object> map = createBaseParams();
        // These keys sit alongside the base ones, so the login name and user source go out under
        // both userlogin/account and userFrom/user_from. courseId is left out entirely when null
        // rather than sent as null.
        map.put("account", MyApplication.getInstance().getLoginName());
        map.put("user_id", MyApplication.getInstance().getUserId2());
        map.put("user_from", Constant.USER_FROM);
        if (courseId != null) {
            map.put("courseId", courseId);
        }
        map.put("type", type);

        // Token and login name are also passed to getCourseCalculations as separate arguments,
        // besides their copies in the map.
        String token = MyApplication.getInstance().getToken();
        String loginName = MyApplication.getInstance().getLoginName();
        ApiClient.getInstance().getCourseCalculations(token, loginName, map, subscriber);
    }

    /**
     * 播放上报
     */
    public void reportPlay(String playId) {
        // Fire-and-forget: both callbacks are empty, so neither success nor failure reaches the
        // view or the caller.
        ApiSubscriber<ERSResponse3<String>> subscriber = new ApiSubscriber<ERSResponse3<String>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<String> response) {

            }

            @Override
            public void onError(String error) {

            }
        };

        Map<String, Object> map = createBaseParams();
        map.put("playId", playId);
        ApiClient.getInstance().reportPlay(map, subscriber);
    }

    /**
     * 获取课程分类
     */
    public void loadCliIndexes(CommonListener<List<AcademyCliIndex>> listener) {
        // Code 0 hands the category list to the listener exactly as returned, which may be null or
        // empty. A non-zero code is silent, while a transport error shows the view's load error.
        ApiSubscriber<ERSResponseList<AcademyCliIndex>> subscriber = new ApiSubscriber<ERSResponseList<AcademyCliIndex>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponseList<AcademyCliIndex> response) {
                if (response.getCode() == 0) {
                    if (listener != null) {
                        listener.onBack(response.getData());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showLoadError();
                }
            }
        };
        Map<String, Object> map = createBaseParams();
        ApiClient.getInstance().getCliIndexList(map, subscriber);
    }

    /**
     * 根据类别获取课程
     */
    public void loadCoursesByIndex(AcademyCliIndex index, boolean isShowAll, int page, boolean loadMore) {
        // This subscriber uses the no-argument constructor, unlike those that pass view and
        // requestTag.
        ApiSubscriber<ERSResponse3<AcademyCourseResponse>> subscriber = new ApiSubscriber<ERSResponse3<AcademyCourseResponse>>() {
            @Override
            public void onSuccess(ERSResponse3<AcademyCourseResponse> response) {
                if (response.getCode() == 0) {
                    if (view != null) {
                        view.showCourses(response.getBody(), response.getBody().getList(), loadMore);
                    }
                } else {
                    if (view != null) {
                        view.showLoadError();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showLoadError();
                }
            }
        };
        Map<String, Object> map = createBaseParams();
        // A null index drops the courseType key, so the request carries no category filter.
        if (index != null) {
            map.put("courseType", index.getCourseTypeId());
        }
        // Page size is 20 for the show-all listing and 6 otherwise; e.g. loadCoursesByIndex(idx,
        // false, 1, false) asks for page 1 with size 6.
        map.put("size", isShowAll ? 20 : 6);
        map.put("current", page);
        ApiClient.getInstance().getCoursesByIndex(map, subscriber);
    }

    /**
     * 搜索课程，pageSize固定为20
     */
    public void searchCourses(String keyword, int page) {
        ApiSubscriber<ERSResponse3<AcademyCourseResponse>> subscriber = new ApiSubscriber<ERSResponse3<AcademyCourseResponse>>(view, requestTag) {
            @Override
            public void onSuccess(ERSResponse3<AcademyCourseResponse> response) {
                if (response.getCode() == 0) {
                    if (view != null) {
                        // loadMore is passed as false for every page, page 2 and later included.
                        view.showCourses(response.getBody(), response.getBody().getList(), false);
                    }
                } else {
                    if (view != null) {
                        view.showLoadError();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showLoadError();
                }
            }
        };
        Map<String, Object> map = createBaseParams();
        map.put("keyWord", keyword);
        map.put("current", page);
        map.put("size", 20);
        ApiClient.getInstance().searchCourses(map, subscriber);
    }

    /**
     * 获取推荐课程
     */
    public void loadRecommendCourses() {
        // Sends only the base parameters and, as in loadCoursesByIndex, builds its subscriber
        // without view and requestTag; results reach showCourses with loadMore false.
        ApiSubscriber<ERSResponse3<AcademyCourseResponse>> subscriber = new ApiSubscriber<ERSResponse3<AcademyCourseResponse>>() {
            @Override
            public void onSuccess(ERSResponse3<AcademyCourseResponse> response) {
                if (response.getCode() == 0) {
                    if (view != null) {
                        view.showCourses(response.getBody(), response.getBody().getList(), false);
                    }
                } else {
                    if (view != null) {
                        view.showLoadError();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showLoadError();
                }
            }
        };
        Map<String, Object> map = createBaseParams();
        ApiClient.getInstance().getRecommendCourses(map, subscriber);
    }

    /**
     * 报名课程
     */
    public void enrollCourse(String courseId, CommonListener<Boolean> listener) {
        // Needs an attached view, because showLoading is called on it directly. The loading
        // indicator shown here is hidden again in both onNext and onError.
        view.showLoading();
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {

            }

            // Success is judged by isSucceed rather than a code check. Success gives the listener
            // true; failure toasts the server's message.
            @Override
            public void onNext(BaseResponse3 response) {
                super.onNext(response);
                if (view != null) {
                    view.hideLoading();
                }
                if (response.isSucceed()) {
                    if (listener != null) {
                        listener.onBack(true);
                    }
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            // On a transport error only the loading indicator is hidden, and the listener is not
            // called.
            @Override
            public void onError(String error) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        };
        Map<String, Object> map = createBaseParams();
        map.put("courseId", courseId);
        ApiClient.getInstance().enrollCourse(map, subscriber);
    }
}
