/*
 * Shows a live course page in a web view and watches for the course being closed. initViews reads
 * the course from the arguments, loads the page, registers a CometD listener keyed by this
 * fragment's hashCode, and starts two requests: one whose first result becomes a welcome toast and
 * one that returns a play id. A matching status event marks the course expired, unregisters the
 * listener, and shows a dialog whose button calls isSectionVisible(0). onDestroyView reports the
 * stored play id, if any, and removes the listener under the same key.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import android.text.TextUtils;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkStageWebFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseCalculation;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AcademyLiveWebFragment extends WorkStageWebFragment {
    private AcademyCourse course;
    /**
     * Once this is true, later status events return early, and that stops the expiry dialog from
     * being raised again by a new message.
     */
    private boolean courseExpired;

    /**
     * The listener is registered under this.hashCode(), the key that every removal uses, so it can
     * be removed without holding a reference to it. The first callback is empty, and only the
     * message callback does any work.
     */
    private void subscribeCourseStatus() {
        // 添加直播间的 CometD 监听
        RmbCometHelper.getInstance().addListener(this.hashCode(), channel -> {
        }, (channel, message) -> {
            if (message.getChannel().equals("/RMB/APPSTORE/COURSE/PUB")) {
                // Without a current id, every message on this channel is dropped, batch events
                // included, because this check runs before parsing.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                JSONObject eventObj = null;
                try {
                    // A parse failure is printed and treated like a missing payload: eventObj
                    // stays null and the message is dropped below.
                    eventObj = JSON.parseObject((String) message.get("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (eventObj == null) {
                    return;
                }
                if ("course_status".equals(eventObj.getString("type"))) {
                    if (courseExpired) {
                        return;
                    }
                    JSONObject dataJson = eventObj.getJSONObject("data");
                    // containsKey guards the getString call, so an event without course_id is
                    // skipped instead of being compared.
                    if (dataJson.containsKey("course_id") && dataJson.getString("course_id").equals(id)) {
                        int status = dataJson.getIntValue("status");
                        // Only status 0 or 2 expires the course. Any other value, for example 1,
                        // leaves the page open.
                        if (status != 0 && status != 2) {
                            return;
                        }
                        // The flag is set and the listener removed before the dialog is posted, so
                        // events that arrive later are not acted on.
                        courseExpired = true;
                        RmbCometHelper.getInstance().removeListener(AcademyLiveWebFragment.this.hashCode());
                        // The dialog cannot be dismissed by touching outside it. The user must
                        // press OK, which calls isSectionVisible(0) on the callback handle if one
                        // is set.
                        getActivity().runOnUiThread(() -> DialogUtils.showSingleButtonDialog(getActivity(), "该条链接已失效", getString(R.string.ok), v -> {
                            if (getCallBackHandle() != null) {
                                getCallBackHandle().isSectionVisible(0);
                            }
                        }).setCanceledOnTouchOutside(false));
                    }
                } else if ("course_status_batch".equals(eventObj.getString("type"))) {
                    if (courseExpired) {
                        return;
                    }
                    JSONObject dataJson = eventObj.getJSONObject("data");
                    if (dataJson.containsKey("courseIdList")) {
                        int status = dataJson.getIntValue("status");
                        if (status != 0 && status != 2) {
                            return;
                        }
                        JSONArray idList = dataJson.getJSONArray("courseIdList");
                        if (idList == null) {
                            return;
                        }
                        // Batch events compare each id against course.getCourseId() rather than
                        // id. The list is walked from the end: for [a, b, c] with this course as
                        // b, it checks c, then b, and raises the dialog.
                        for (int i = idList.size() - 1; i >= 0; --i) {
                            if (Objects.equals(idList.getString(i), course.getCourseId())) {
                                courseExpired = true;
                                RmbCometHelper.getInstance().removeListener(AcademyLiveWebFragment.this.hashCode());
                                getActivity().runOnUiThread(() -> DialogUtils.showSingleButtonDialog(getActivity(), "该条链接已失效", getString(R.string.ok), v -> {
                                    if (getCallBackHandle() != null) {
                                        getCallBackHandle().isSectionVisible(0);
                                    }
                                }).setCanceledOnTouchOutside(false));
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isWebReady() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_academy_live_web_fragment_layout;
    }

    @Override
    protected ViewGroup getWebParentLayout() {
        return (ViewGroup) findView(R.id.fragment_web_parent);
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // With no course in the arguments, the method returns right after the parent setup. No
        // title bar, page load, listener or request happens in that case.
        course = (AcademyCourse) getArguments().getSerializable("academy_course");
        if (course == null) {
            return;
        }

        // The left button calls isSectionVisible(0), the same action as the expiry dialog's
        // button.
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(showTitle ? title : "")
                .setLeftClick(v -> {
                    isSectionVisible(0);
                }).builder());

        // 加载直播url
        loadWebUrl(rawUrl);

        // 订阅直播状态变化
        subscribeCourseStatus();

        // 获取直播开始气泡
        requestCalculations("2", course.getCourseId(), list -> CustomToast.showAppToast("欢迎参与直播，i豆值+" + list.get(0).getValue()));

        // 埋点数据
        requestPlayUrl(course.getCourseId(), playId -> playId2 = playId);
    }

    /**
     * A new map is built on each call, so each request adds its own keys independently.
     */
    private Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<>();
        // 用户登录名
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        // 用户身份信息
        params.put("token", MyApplication.getInstance().getToken());
        // 用户来源
        params.put("userFrom", Constant.USER_FROM);
        return params;
    }

    /**
     * Stays null if the play id request fails or returns a code other than 0. In that case
     * onDestroyView sends no play report.
     */
    private String playId2;

    @Override
    public void onDestroyView() {
        if (!StringUtils.isEmptyText(playId2)) {
            reportPlay(playId2);
        }
        RmbCometHelper.getInstance().removeListener(this.hashCode());
        // The play report is sent before the parent class destroys the view.
        super.onDestroyView();
    }

    /**
     * 获取课程的播放埋点 id
     */
    public void requestPlayUrl(String courseId, CommonListener<String> listener) {
        ApiSubscriber callback = new ApiSubscriber<ERSResponse3<String>>() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(ERSResponse3<String> response) {
                // Here success means code 0, unlike the 200 that the calculation request checks.
                if (listener != null && response != null && response.getCode() == 0) {
                    listener.onBack(response.getBody());
                }
            }
        };

        Map<String, Object> params = buildBaseParams();
        params.put("courseId", courseId);

        ApiClient.getInstance().getCoursePlayId(params, callback);
    }

    public void requestCalculations(String key, String courseId, CommonListener<List<AcademyCourseCalculation>> paramsListener) {
        // The result is handled in onNext after super.onNext. onSuccess and onError are left
        // empty.
        ApiSubscriber callback = new ApiSubscriber<ERSResponseList<AcademyCourseCalculation>>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onSuccess(ERSResponseList<AcademyCourseCalculation> response) {
            }

            @Override
            public void onNext(ERSResponseList<AcademyCourseCalculation> response) {
                super.onNext(response);
                // The listener runs only for code 200 with a non-empty list, so callers can read
                // list.get(0) directly, as the welcome toast in initViews does.
                if (response != null && response.getCode() == 200) {
                    if (paramsListener != null) {
                        List<AcademyCourseCalculation> list = response.getData();
                        if (list != null && list.size() > 0) {
                            paramsListener.onBack(list);
                        }
                    }
                }
            }
        };

        // The login name and user source are sent under two keys each (userlogin and account,
        // userFrom and user_from), together with user_id.
        Map<String, Object> params = buildBaseParams();
        // 用户账号
        params.put("account", MyApplication.getInstance().getLoginName());
        // 用户Id
        params.put("user_id", MyApplication.getInstance().getUserId2());
        // 用户来源
        params.put("user_from", Constant.USER_FROM);

        if (courseId != null) {
            params.put("courseId", courseId);
        }

        // 类型
        params.put("type", key);

        ApiClient.getInstance().getCourseCalculations(MyApplication.getInstance().getToken(), MyApplication.getInstance().getLoginName(), params, callback);
    }

    /**
     * 上报播放埋点
     */
    public void reportPlay(String playId) {
        // Both callbacks are empty, so a failed report is neither retried nor surfaced.
        ApiSubscriber callback = new ApiSubscriber<ERSResponse3<String>>() {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(ERSResponse3<String> response) {
            }
        };

        Map<String, Object> params = buildBaseParams();
        params.put("playId", playId);

        ApiClient.getInstance().reportCoursePlay(params, callback);
    }

}
