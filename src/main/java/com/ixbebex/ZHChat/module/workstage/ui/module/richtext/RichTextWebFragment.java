/*
 * Shows one advert on a workstage page, either as HTML rich text under a sender header or as a
 * full-page link. initViews starts loadAdvert, which builds the advert from the JSON passed as
 * extra data when it can, and otherwise queries the server by id. Once adInfo is set, setupWebView
 * builds an AgentWeb in the container that matches the release method, and loadContent fills it
 * with HTML or the link URL. The share popup, forwarding and the event handler all read adInfo and
 * type, so they depend on that load having run.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.richtext;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.SharePopup;
import com.ixbebex.ZHChat.config.SslPolicy;
import com.ixbebex.ZHChat.model.AdvertDetailResponse;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageChromeClient;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageWebClient;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkStageWebFragment;
import com.ixbebex.ZHChat.module.workstage.ui.jsbridge.JsBridge;
import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.OpenJsAPIProxy;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ui.toast.UrlBuilder;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.model.JsScriptName;
import com.ixbebex.agentweb.webclient.webviewclient.DefaultWebClient;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class RichTextWebFragment extends WorkStageWebFragment {

    @BindView(R.id.rich_text_parent)
    View mRichTextParent;
    @BindView(R.id.preview_img)
    View previewImg;
    @BindView(R.id.rich_text_detail_scroll)
    NestedScrollView mRichTextDetailScroll;
    @BindView(R.id.rich_text_view)
    AdvertRichTextView mRichTextView;
    @BindView(R.id.broad_invalid_parent)
    View mBroadInvalidParent;
    @BindView(R.id.link_web_parent)
    FrameLayout mLinkWebParent;

    /**
     * Advert being shown; null until loadAdvert sets it, and read by getWebParentLayout,
     * setupWebView and the share callback.
     */
    AdvertDetailResponse.QueryAdInfoDTOEntity adInfo;

    /**
     * Packs the title, id and a type into the arguments; the type is either 1 for preview or the
     * raw extra data, which loadAdvert may parse as JSON.
     */
    public static WorkStageFragment2 newInstance(String configId, String configTitle, String extData) {
        RichTextWebFragment fragment = new RichTextWebFragment();
        Bundle b = new Bundle();
        b.putString("extra_title", configTitle);
        b.putString("extra_id", configId);
        // data starting with "0001&" is stored as type "1", which shows the preview marker
        String type;
        if (extData != null && extData.startsWith("0001&")) {
            type = "1";
        } else {
            type = extData;
        }
        b.putString("extra_type", type);
        fragment.setArguments(b);
        return fragment;
    }

    public void loadContent(AdvertDetailResponse.QueryAdInfoDTOEntity adInfoDTO) {
        AgentWeb.UrlLoader webCreator = getWebCreator();
        // With no loader available, nothing is loaded and no error is raised.
        if (webCreator != null) {
            // Release method 1 means inline HTML, loaded with Constant.IP_PATH as base URL so
            // relative links and images resolve against it; null or empty content loads an empty
            // page.
            if (adInfoDTO.getReleaseMethod() == 1) {
                //网页正文
                String base64Data = StringUtils.isEmptyText(adInfoDTO.getAdUEditor()) ?
                                "" : adInfoDTO.getAdUEditor();
                webCreator.loadDataWithBaseURL(Constant.IP_PATH, base64Data,
                        "text/html", "UTF-8", null);
            } else {
                // Any other method loads the Android URL after UrlBuilder rewrites it.
                webCreator.loadUrl(UrlBuilder.getInstance().buildUrl(adInfoDTO.getUrlAndroid()));
            }
        }
    }

    @Override
    protected boolean isWebReady() {
        return true;
    }

    @Override
    protected ViewGroup getWebParentLayout() {
        // Rich text (method 1) puts the web view in the container inside the advert header view so
        // it scrolls with the text; otherwise, including while adInfo is null, the full-page link
        // container is used.
        if (adInfo != null && adInfo.getReleaseMethod() == 1) {
            if (mRichTextView != null) {
                View headView = mRichTextView.getHeadView();
                return headView.findViewById(R.id.rich_text_web_parent);
            }
        }
        return mLinkWebParent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        setupTitleBar("");
        // Only the preview type 1 shows the preview marker.
        previewImg.setVisibility("1".equals(type) ? View.VISIBLE : View.GONE);
        // id must be numeric or parseInt throws before anything loads.
        loadAdvert(Integer.parseInt(id));
    }

    final void loadAdvert(int advertId) {
        // Type 1 and null skip the local path and go straight to the server query.
        if (type != null && !"1".equals(type)) {
            try {
                JSONObject object = new JSONObject(type);
                // True when dataFrom is absent or equals 0; e.g. dataFrom 1 gives false and falls
                // through to the server query, as does text that is not valid JSON.
                boolean fromAdvert = object.has("dataFrom") && object.optInt("dataFrom") == 0 || !object.has("dataFrom");
                if (fromAdvert) {
                    adInfo = new AdvertDetailResponse.QueryAdInfoDTOEntity();
                    adInfo.setId(object.optInt("id"));
                    adInfo.setAdName(object.optString("adName"));
                    adInfo.setBak(object.optString("msgAdDesc"));
                    adInfo.setDataFrom(object.optInt("dataFrom", 0));
                    // Missing fields take defaults, state 2 and release method 0, so a minimal
                    // payload shows as a link page.
                    adInfo.setState(object.optInt("state", 2));
                    adInfo.setReleaseMethod(object.optInt("releaseMethod", 0));
                    adInfo.setImageUrlHello(object.optString("msgAdImgPath"));
                    adInfo.setSubject(object.optString("msgAdTitle"));
                    adInfo.setUrlAndroid(object.optString("msgAdUrl"));
                    // setupWebView must follow the adInfo fields above, since it picks the
                    // container and layout from the release method.
                    setupWebView();
                    setupTitleBar(adInfo.getAdName());
                    loadContent(adInfo);
                    if (getHostActivity() != null && mRichTextView != null) {
                        // Header binding runs on the UI thread and is skipped when the activity or
                        // view is gone.
                        getHostActivity().runOnUiThread(() -> {
                            mRichTextView.bindAdvert(adInfo);
                        });
                    }
                    // The locally built advert is final; no server request is made.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        final String sn = UuidUtils.randomUuid();
        ApiSubscriber<AdvertDetailResponse> subscriber = new ApiSubscriber<AdvertDetailResponse>(sn) {

            @Override
            public void onSuccess(AdvertDetailResponse response) {
                if (response != null && response.getCode() == 0 && response.getQueryAdInfoDTO() != null) {
                    adInfo = response.getQueryAdInfoDTO();
                    // Only states 1 and 2 count as valid; e.g. state 3 shows the invalid notice,
                    // hides both content containers and titles the page with the advert name.
                    if (adInfo != null && (adInfo.getState() != 2 && adInfo.getState() != 1)) {
                        //无效广告
                        if (mBroadInvalidParent != null) {
                            // post runs these view changes on the UI thread.
                            mBroadInvalidParent.post(() -> {
                                mBroadInvalidParent.setVisibility(View.VISIBLE);
                                mRichTextDetailScroll.setVisibility(View.GONE);
                                mLinkWebParent.setVisibility(View.GONE);
                                setTitleBar(new TitleBarConfigBuilder()
                                        .setTitle(adInfo.getAdName()).builder());
                            });
                        }
                        return;
                    }
                    // Same order as the local path: adInfo first, then container setup, title and
                    // content.
                    setupWebView();
                    setupTitleBar(adInfo.getAdName());
                    if (getHostActivity() != null && mRichTextView != null) {
                        getHostActivity().runOnUiThread(() -> {
                            // Here loadContent runs on the UI thread together with bindAdvert.
                            loadContent(adInfo);
                            mRichTextView.bindAdvert(adInfo);
                        });
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Failures are only logged; the page stays as initViews left it.
                AppLogger.error(getClass().getName(), message);
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", advertId);
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        // getUserInfo() must be non-null here, or the request is never sent.
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("useragent", Constant.useragent);
        ApiClient.getInstance().queryAdInfo(params, subscriber);
    }

    /**
     * Title bar with a more button that opens the share popup; forwarding is offered only with
     * chat permission and outside preview type 1.
     */
    private void setupTitleBar(String title) {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(title)
                .setRightImgRes(R.mipmap.ic_more_vert_green)
                .setRightClick(v -> {
                    SharePopup sharePopup = new SharePopup(getHostActivity(), false, true);
                    sharePopup.show(mRichTextParent);
                    sharePopup.setListener(new RichTextShareCallback(this));
                    sharePopup.setForwardEnabled(MyApplication.getInstance().hasChatPermission() && !"1".equals(type));
                })
                .builder());
    }

    private void setupWebView() {
        // Collapses the release method to 1 for rich text and 0 for everything else, including a
        // null adInfo.
        int method = adInfo != null && adInfo.getReleaseMethod() == 1 ? 1 : 0;
        // Rich text wraps its height so the web view grows inside the scroll view; a link page
        // fills its parent.
        FrameLayout.LayoutParams layoutParams = method != 0 ?
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) :
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        AgentWeb.CommonBuilder configBuilder = AgentWeb.with(getHostActivity())
                .setAgentWebParent(getWebParentLayout(), layoutParams)
                .closeIndicator();
        configBuilder.setWebChromeClient(new WorkStageChromeClient(agentWeb));
        configBuilder.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        configBuilder.setMainFrameErrorView(R.layout.agentweb_error_page, -1);
        configBuilder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW);
        configBuilder.interceptUnkownUrl();

        // Rich text uses the local client, which sends http and https links out; link pages clear
        // the container padding and use the workstage client.
        if (method != 0) {
            configBuilder.setWebViewClient(webViewClient);
        } else {
            getWebParentLayout().setPadding(0, 0, 0, 0);
            configBuilder.setWebViewClient(new WorkStageWebClient(agentWeb));
        }
        AgentWeb.PreAgentWeb preAgentWeb = configBuilder.createAgentWeb();
        preAgentWeb.ready();
        // agentWeb now points to the instance just built; the JavaScript objects below are added
        // to it.
        agentWeb = preAgentWeb.get();
        // Two JavaScript objects are exposed to the page, under the IDEAL_BRIDGE script name and
        // under idealWebkit.
        agentWeb.getJsInterfaceHolder().addJavaObject(JsScriptName.IDEAL_BRIDGE.getScriptName(), new OpenJsAPIProxy(agentWeb, getHostActivity()));

        //隐藏滚动
        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
        //不显示webview缩放按钮
        agentWeb.getAgentWebSettings().getWebSettings().setBuiltInZoomControls(false);
        agentWeb.getJsInterfaceHolder().addJavaObject("idealWebkit", new JsBridge(getHostActivity(), agentWeb));

        // Shows the scroll view for rich text or the link container otherwise, hiding the other
        // one.
        if (mRichTextDetailScroll != null && mLinkWebParent != null && adInfo != null) {
            if (method != 0) {
                mRichTextDetailScroll.setVisibility(View.VISIBLE);
                mLinkWebParent.setVisibility(View.GONE);
            } else {
                mRichTextDetailScroll.setVisibility(View.GONE);
                mLinkWebParent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.work_rich_text_fragment_layout;
    }

    /**
     * Wraps the advert as a type 5 chat message: param1 holds the advert JSON, the content holds
     * the TransmitBean as JSON, and the time is the current epoch milliseconds as text. adInfo
     * must be non-null.
     */
    public ChatMessage buildChatMessage(AdvertDetailResponse.QueryAdInfoDTOEntity adInfo) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setSender(MyApplication.getInstance().getIdentifier2());
        chatMessage.setLocalmessageid("" + IdGenerator.getInstance().nextId());
        chatMessage.setMessagetype(5);
        chatMessage.setParam1(AdvertManager.getInstance().buildAdvertJson(adInfo, null));
        TransmitBean transmitBean = new TransmitBean(
                adInfo.getSubject(), adInfo.getBak(), adInfo.getImageUrlHello(),
                adInfo.getImageUrlAndroid());
        chatMessage.setTransmitBean(transmitBean);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(transmitBean);
        chatMessage.setContent(jsonStr);
        chatMessage.setMessagetime(String.valueOf(System.currentTimeMillis()));
        return chatMessage;
    }

    /**
     * Installed only for rich-text pages.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors are passed to the shared SslPolicy instead of the WebView default.
            SslPolicy.handleSslError(handler);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // http and https links open through AppPagePresenter and return true so this WebView
            // does not navigate; other schemes return false and load here.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                AppPagePresenter.openSysWebClient(getHostActivity(), url);
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same rule for the string-URL overload, which older WebView versions call.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                AppPagePresenter.openSysWebClient(getHostActivity(), url);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAdvertList(EventMessage event) {
        // Only these two event types are handled; all others are ignored.
        if (event.getType() == 65555
                || event.getType() == 65553) {
            WorkStageActionConfig actionConfig = WorkStageManager.getInstance().getActionConfig();
            if (getHostActivity() == null || actionConfig == null) {
                return;
            }
            // The event data is cast to String, so any other type throws ClassCastException.
            String advertId = (String) event.getData();
            // Only the advert held in the current action config matches; its id is cleared and
            // saved back, so a repeat event no longer matches.
            if (!TextUtils.isEmpty(advertId) && TextUtils.equals(advertId, actionConfig.getAdvertId())) {
                actionConfig.setAdvertId(null);
                WorkStageManager.getInstance().setActionConfig(actionConfig);
                // Non-cancelable dialog saying the advert has expired; OK asks the callback handle
                // to set section visibility with 0.
                new AlertDialog.Builder(getHostActivity())
                        .setMessage("该广告已失效")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getCallBackHandle() != null) {
                                    getCallBackHandle().isSectionVisible(0);
                                }
                            }
                        }).setCancelable(false).show();

            }
        }
    }
}
