/*
 * Shows an advert page in the work-stage web container. It adds advertising, bill-owner and sharer
 * query parameters to the page URL and reports page views and shares back to the page through
 * JavaScript. initViews decodes the launch payload held in type (plain JSON, or Base64 of JSON
 * when plain parsing fails) into advertisingId, billUserId and sharedBy, then calls
 * loadAdvertDetail. loadAdvertDetail takes the advert details from the payload itself, from
 * queryAdvertDetail, or from the local AdvertDao record when that request fails, and passes any
 * details it obtains to loadAdUrlWithParams; initViews also loads rawUrl through that method. The
 * page's "openSubMenu" callback opens a share popup whose actions build a share link or chat
 * message from adInfo, and "billOwnerChange" replaces billUserId. sharedThru, accessedOn and
 * sharedBy are state read by the JavaScript reports, and the access report is sent at most once,
 * on the first finished page load.
 */
package com.ixbebex.ZHChat.module.workstage.ui.advert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.share.SharePopup;
import com.ixbebex.ZHChat.commonview.share.ShareFlags;
import com.ixbebex.ZHChat.model.Advert;
import com.ixbebex.ZHChat.model.AdvertDetailResponse;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkStageWebFragment;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.Md5Util;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.StoragePaths;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.AdvertDao;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.image.ImageDownloader;
import com.ixbebex.ZHChat.wechat.WXShareUtils;
import com.ixbebex.agentweb.utils.UriUtil;
import com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertWebFragment extends WorkStageWebFragment {
    /**
     * Filled by loadAdvertDetail from the payload or the server and null until then; the share
     * actions check it before using it.
     */
    private AdvertDetailResponse.QueryAdInfoDTOEntity adInfo;
    /**
     * Comes from the payload in initViews; if it is still null when loadAdUrlWithParams runs, that
     * method takes it from the advertisingID query parameter of the URL being loaded.
     */
    private String advertisingId;
    /**
     * The owner the reports and links are credited to, and may be null. The reports and
     * loadAdUrlWithParams fall back to the login name, while buildShareUrl and buildChatMessage
     * leave the parameter out when it is empty.
     */
    private String billUserId;
    /**
     * Login name of whoever passed the page on. It comes from the payload, from the msgAdUrl
     * query, or from the sender of the chat message that opened the page.
     */
    private String sharedBy;

    /**
     * Sent as shared_thru in the share report; showSharePopup overwrites it with its source
     * argument.
     */
    private String sharedThru = "1";
    /**
     * Sent as accessed_on in the access report. initViews sets it to "1" when the payload carries
     * advertisingID, then to "3" or "4" from the session's conversation type, and the later
     * assignment wins.
     */
    private String accessedOn = "2";

    /**
     * Kept so showSharePopup does not open a second popup while one is still showing.
     */
    private SharePopup sharePopup;

    /**
     * Builds the external share link: the advert's Android URL plus a billInfo parameter holding
     * Base64 of a JSON object with advertisingID, billuserID (only when set) and sharedby. The
     * separator is "&" when the URL already contains "?" and "?" otherwise, so "page?a=1" becomes
     * "page?a=1&billInfo=…" and "page" becomes "page?billInfo=…". adInfo must be set.
     */
    private String buildShareUrl() {
        JSONObject params = new JSONObject();
        try {
            params.put("advertisingID", adInfo.getId());
            if (!LinkTextUtils.isEmptyText(billUserId)) {
                params.put("billuserID", billUserId);
            }
            // The sharer recorded is the current user, not sharedBy, so whoever passes the link on
            // is credited as its sharer.
            params.put("sharedby", MyApplication.getInstance().getLoginName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adInfo.getUrlAndroid() + (Objects.toString(adInfo.getUrlAndroid(), "").contains("?") ? "&" : "?")
                + "billInfo=" + Base64Utils.encode(params.toString().getBytes());
    }

    /**
     * Resolves adInfo for advertId. A payload that is itself an advert record is used directly;
     * otherwise the details are requested from the server. On success the title and page are
     * updated. On error, a stored advert with dataFrom 0 is rebuilt as JSON into type and this
     * method is called again to parse it.
     */
    private void loadAdvertDetail(String advertId) {
        //已获取广告详情，直接加载
        try {
            // type is the raw launch payload; a payload that is not a JSON object, such as the
            // Base64 form handled in initViews, throws JSONException and falls through to the
            // server request.
            JSONObject object = new JSONObject(type);
            // Counted as a full record when dataFrom is present and equals 0, or, with no dataFrom
            // key, when the object has more than three keys. For example {id, adName, msgAdUrl,
            // state} has four keys and qualifies, while {advertisingID, billuserID, sharedby} has
            // three and does not.
            boolean dataFromCache = (object.has("dataFrom") && object.optInt("dataFrom") == 0) ||
                    (!object.has("dataFrom") && object.names().length() > 3);
            if (dataFromCache) {
                adInfo = new AdvertDetailResponse.QueryAdInfoDTOEntity();
                adInfo.setId(object.optInt("id"));
                adInfo.setAdName(object.optString("adName"));
                // Keys prefixed msgAd map onto differently named fields: msgAdDesc to bak,
                // msgAdImgPath to imageUrlHello, msgAdTitle to subject and msgAdUrl to urlAndroid.
                // optString turns absent keys into empty strings.
                adInfo.setBak(object.optString("msgAdDesc"));
                // Absent numbers default to dataFrom 0, state 2 and releaseMethod 0.
                adInfo.setDataFrom(object.optInt("dataFrom", 0));
                adInfo.setState(object.optInt("state", 2));
                adInfo.setReleaseMethod(object.optInt("releaseMethod", 0));
                adInfo.setImageUrlHello(object.optString("msgAdImgPath"));
                adInfo.setSubject(object.optString("msgAdTitle"));
                adInfo.setUrlAndroid(object.optString("msgAdUrl"));
                // Skipped when getActivity() is null; the title and URL load go through runOnUiThread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        updateTitleBar(adInfo.getAdName());
                        loadAdUrlWithParams(adInfo.getUrlAndroid());
                    });
                }
                // Returns so that no server request is made when the payload already holds the
                // details.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //未获取广告详情，请求加载
        String requestId = UuidUtils.randomUuid();
        ApiSubscriber<AdvertDetailResponse> subscriber = new ApiSubscriber<AdvertDetailResponse>(
                requestId) {
            @Override
            public void onSuccess(AdvertDetailResponse o) {
                // Only a code of 0 with a non-null queryAdInfoDTO updates the page; any other
                // successful response is ignored and does not fall back to the local record.
                if (o != null && o.getCode() == 0) {
                    if (o.getQueryAdInfoDTO() != null) {
                        adInfo = o.getQueryAdInfoDTO();
                        if (getActivity() != null) {
                            // Posted to the UI thread because title bar and WebView changes must
                            // happen there; the update is dropped when the fragment has no
                            // activity.
                            getActivity().runOnUiThread(() -> {
                                updateTitleBar(adInfo.getAdName());
                                loadAdUrlWithParams(adInfo.getUrlAndroid());
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Logger.error(getClass()
                        .getName(), msg);
                //请求失败，读取本地缓存
                Advert advert = AdvertDao.getAdvert(getActivity(), advertId);
                // Only a stored record whose dataFrom is 0 is reused; writing it into type makes
                // the recursive call parse it as the payload.
                if (advert != null && advert.getDataFrom() == 0) {//本地缓存
                    type = AdvertManager.getInstance()
                            .buildAdvertJson(null, advert);
                    loadAdvertDetail(advertId);//解析缓存
                }
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", advertId);
        map.put("userlogin", MyApplication.getInstance()
                .getLoginName());
        map.put("token", MyApplication.getInstance()
                .getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("useragent", Constant.useragent);
        ApiClient.getInstance().queryAdvertDetail(map, subscriber);
    }

    /**
     * Swaps in a title bar showing title, then passes its right-hand icon to ViewUtils.adjustView;
     * the icon lookup is skipped when no title bar exists.
     */
    private void updateTitleBar(String title) {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(title)
                .builder());
        if (getTitleBar() != null) {
            View ivRight = getTitleBar().findViewById(R.id.ivRigth);
            ViewUtils.adjustView(ivRight);
        }
    }

    /**
     * Strips every backslash before matching, so an escaped path such as
     * rmb-pages\/rmb-source\/rmb_year still matches. A null URL is treated as empty and gives
     * false.
     */
    public static boolean isRmbYearPage(String msgAdUrl) {
        String text = Objects.toString(msgAdUrl, "");
        text = text.replaceAll("\\\\", "");
        return text.contains("rmb-pages/rmb-source/rmb_year");
    }

    /**
     * Tells the page about a share by calling its mobileshare function with a JSON object. The
     * object holds the report owner (billUserId or the login name), the previous sharer,
     * sharedThru, the shareChannel code and the platform. Nothing is sent when agentWeb is null.
     */
    private void reportShareEvent(String shareChannel) {
        com.alibaba.fastjson2.JSONObject params = new com.alibaba.fastjson2.JSONObject();
        params.put("report_owner", Objects.toString(billUserId, MyApplication.getInstance().getLoginName()));
        params.put("shared_by", sharedBy);
        params.put("shared_thru", sharedThru);
        params.put("destination", shareChannel);
        params.put("platform", "Android");
        if (agentWeb != null) {
            // escaped so the JSON text stays inside the single-quoted JS string
            String function = "javascript:mobileshare('" +
                    params.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "')";
            agentWeb.getJsAccessEntrance()
                    .callJs(function);
        }
    }

    /**
     * Reads the adInfo field rather than a parameter, so it needs that field set.
     */
    private String getAdSubject() {
        return adInfo.getSubject();
    }

    /**
     * Adds tracking parameters to rawUrl and loads it; empty input loads nothing. advertisingID
     * and billuserID (falling back to the login name) are appended, userlogin is replaced with the
     * current login, and sharedby is appended only when known. For example, advertisingId 12, no
     * bill owner and login u1 give a URL carrying advertisingID=12, billuserID=u1 and
     * userlogin=u1.
     */
    private void loadAdUrlWithParams(String rawUrl) {
        if (LinkTextUtils.isEmptyText(rawUrl)) {
            return;
        }
        Uri uri = Uri.parse(rawUrl);
        // Only fills advertisingId when the payload gave none, taking it from the URL's own
        // advertisingID parameter; it may still end up null.
        if (advertisingId == null) {
            advertisingId = uri.getQueryParameter("advertisingID");
        }
        uri = UriUtil.appendQueryParameter(uri, "advertisingID", advertisingId);
        uri = UriUtil.appendQueryParameter(uri, "billuserID", Objects.toString(billUserId, MyApplication.getInstance()
                .getLoginName()));
        uri = UriUtil.replaceQueryParameter(uri, "userlogin", MyApplication.getInstance()
                .getLoginName());
        if (!LinkTextUtils.isEmptyText(sharedBy)) {
            uri = UriUtil.appendQueryParameter(uri, "sharedby", sharedBy);
        }
        loadWebUrl(uri.toString());
    }

    /**
     * Resolves an image URL to a local PNG path for share thumbnails and passes it to result. The
     * file is named by the MD5 of url, so an image saved before is returned at once without
     * loading. With no url, the page favicon (or the app icon when there is none) is saved under a
     * time-based name. Otherwise Glide loads the image at 250 by 250 and the listener saves it.
     */
    public void cacheShareImage(String url, CommonListener<String> result) {
        // Without a listener there is nowhere to deliver the path, so nothing is saved.
        if (result == null) {
            return;
        }
        String path;
        if (!TextUtils.isEmpty(url)) {
            path = StoragePaths.imageDir + "/" + Md5Util.md5(url) +
                    ".png";
        } else {
            path = StoragePaths.imageDir + "/" + System.currentTimeMillis() +
                    ".png";
        }
        File f = new File(path);
        if (f.exists()) {
            result.onBack(path);
        } else {
            if (LinkTextUtils.isEmptyText(url)) {
                Bitmap b = agentWeb.getWebCreator()
                        .getWebView()
                        .getFavicon();
                if (b == null) {
                    b = BitmapFactory.decodeResource(getResources(), MiscUtils.getAppIconRes(getActivity()));
                }
                result.onBack(DrawableUtils.saveBitmap(b, path));
                return;
            }
            String imageUrl = url;
            // Any url that does not contain "http" is treated as relative and prefixed with
            // Constant.IP_PATH.
            if (!imageUrl.contains("http")) {
                imageUrl = Constant.IP_PATH + url;
            }
            PreloadTarget<Bitmap> preloadTarget = PreloadTarget.obtain(250, 250);
            // Copied into a variable that is assigned once so the listener below can capture it;
            // path is assigned in two branches.
            String finalPath = path;
            BitmapTypeRequest<String> bitmapTypeRequest = Glide.with(getActivity())
                    .load(imageUrl)
                    .asBitmap();
            bitmapTypeRequest.listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false without calling result means a failed load produces no
                    // callback.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    result.onBack(DrawableUtils.saveBitmap(resource, finalPath));
                    // The save happens here, and returning false lets Glide still hand the bitmap
                    // to the PreloadTarget.
                    return false;
                }
            });
            bitmapTypeRequest.into(preloadTarget);
        }
    }

    /**
     * Records source as sharedThru, even if a popup is already showing, then opens a bottom share
     * popup unless one is visible. onRefresh reloads the page. onShareToMoment and
     * onShareToWxFriend report channel "3" or "2", cache the advert image and share buildShareUrl
     * with scene 1 or 0. onForward reports "1" and forwards a chat message.
     */
    public void showSharePopup(String source) {
        sharedThru = source;
        if (sharePopup == null || !sharePopup.isShowing()) {
            sharePopup = new SharePopup(getActivity(), ShareFlags.ALL_FLAGS) {

                @Override
                public void onRefresh() {
                    if (agentWeb != null) {
                        agentWeb.getUrlLoader()
                                .reload();
                    }
                }

                @Override
                public void onShareToMoment() {
                    // Share actions do nothing until adInfo has loaded.
                    if (adInfo == null) {
                        return;
                    }
                    reportShareEvent("3");
                    cacheShareImage(adInfo.getImageUrlHello(), url -> {
                        // The path may arrive from Glide's listener, so the share call is moved to
                        // the UI thread, where the saved file is decoded into the thumbnail
                        // bitmap.
                        getActivity().runOnUiThread(() -> {
                            WXShareUtils.getInstance()
                                    .setScene(1);
                            WXShareUtils.getInstance()
                                    .shareWebpage(buildShareUrl(), getAdSubject(), adInfo.getBak(), BitmapFactory.decodeFile(url));
                        });
                    });

                }

                @Override
                public void onShareToWxFriend() {
                    if (adInfo == null) {
                        return;
                    }
                    reportShareEvent("2");
                    cacheShareImage(adInfo.getImageUrlHello(), url -> {
                        getActivity().runOnUiThread(() -> {
                            WXShareUtils.getInstance()
                                    .setScene(0);
                            WXShareUtils.getInstance()
                                    .shareWebpage(buildShareUrl(), getAdSubject(), adInfo.getBak(), BitmapFactory.decodeFile(url));
                        });
                    });
                }

                @Override
                public void onForward() {
                    if (adInfo == null) {
                        return;
                    }
                    // buildChatMessage writes the parameterised link back into adInfo's
                    // urlAndroid, so later shares and forwards start from that URL.
                    ChatMessage msg = buildChatMessage(adInfo);
                    if (msg.getTransmitBean() == null) {
                        return;
                    }
                    reportShareEvent("1");
                    // The image is downloaded first so the forwarded message carries a local copy
                    // as localUrl when ChatForwarder sends it.
                    ImageDownloader.download(getActivity(), msg.getTransmitBean()
                            .getImageUrl(), s -> {
                        msg.getTransmitBean()
                                .setLocalUrl(s);
                        ChatForwarder.getInstance()
                                .forwardMessage(getContext(), msg);
                    });

                }
            };
            sharePopup.showAtBottom(getView());
        }
    }

    /**
     * Builds an outgoing chat message of type 5 that forwards the advert. It has the current user
     * as sender, a new local id, the advert JSON in param1, and a TransmitBean (subject,
     * description, image, link) both attached and serialised with Gson into the content. The link
     * is the advert URL with advertisingID, billuserID when set, and the current login as
     * sharedby.
     */
    public ChatMessage buildChatMessage(AdvertDetailResponse.QueryAdInfoDTOEntity adInfo) {
        ChatMessage sendMsg = new ChatMessage();
        sendMsg.setSender(MyApplication.getInstance().getIdentifier2());
        sendMsg.setLocalmessageid(IdGenerator.getInstance()
                .nextId() + "");
        sendMsg.setMessagetype(5);
        Uri shareUrl = Uri.parse(adInfo.getUrlAndroid());
        shareUrl = UriUtil.appendQueryParameter(shareUrl, "advertisingID", adInfo.getId() + "");
        if (!LinkTextUtils.isEmptyText(billUserId)) {
            shareUrl = UriUtil.appendQueryParameter(shareUrl, "billuserID", billUserId);
        }
        shareUrl = UriUtil.appendQueryParameter(shareUrl, "sharedby", MyApplication.getInstance().getLoginName());
        // Stored back into the given entity before buildAdvertJson runs, so param1 carries the
        // same link as the TransmitBean.
        adInfo.setUrlAndroid(shareUrl.toString());
        sendMsg.setParam1(AdvertManager.getInstance()
                .buildAdvertJson(adInfo, null));
        TransmitBean transmit = new TransmitBean(getAdSubject(), adInfo
                .getBak(), adInfo.getImageUrlHello(), shareUrl.toString());
        sendMsg.setTransmitBean(transmit);
        sendMsg.setContent(new Gson().toJson(transmit));
        sendMsg.setMessagetime(System.currentTimeMillis() + "");
        return sendMsg;
    }

    /**
     * Once the base views exist, decodes the payload and starts loadAdvertDetail, sets the title,
     * works out accessedOn and sharedBy from the current chat session, then loads rawUrl with the
     * tracking parameters.
     */
    @Override
    protected void initViews() {
        super.initViews();

        if (type != null) {
            com.alibaba.fastjson2.JSONObject object = null;
            try {
                // A parse failure leaves object null, so the Base64 decoding below is tried next.
                object = com.alibaba.fastjson2.JSON.parseObject(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (object == null) {//解析base64
                    object = com.alibaba.fastjson2.JSON.parseObject(new String(Base64Utils.decode(type)));
                }
                // A payload with advertisingID has the same keys as the object buildShareUrl
                // encodes and sets accessedOn to "1". Any other payload is treated as an advert
                // record, whose id and msgAdUrl query supply the fields.
                if (object.containsKey("advertisingID")) {
                    advertisingId = object.getString("advertisingID");
                    billUserId = object.getString("billuserID");
                    sharedBy = object.getString("sharedby");
                    accessedOn = "1";
                } else {
                    advertisingId = object.getString("id");
                    if (object.containsKey("msgAdUrl")) {
                        String url = object.getString("msgAdUrl");
                        Uri uri = Uri.parse(url);
                        billUserId = uri.getQueryParameter("billuserID");
                        sharedBy = uri.getQueryParameter("sharedby");
                    }
                }
                // loadAdvertDetail reads type itself rather than the decoded object, so a Base64
                // payload goes to the server request.
                loadAdvertDetail(advertisingId);
                if (!LinkTextUtils.isEmptyText(billUserId)) {
                    UserInfoCache2.getInstance(getActivity())
                            .getNickName(billUserId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateTitleBar(title);
        // A rawUrl equal to the bare rmb_year path is cleared, so the final loadAdUrlWithParams
        // loads nothing and only loadAdvertDetail loads the advert's URL.
        if ("rmb-pages/rmb-source/rmb_year".equals(rawUrl)) {
            rawUrl = "";
        }
        WorkStageActionConfig actionConfig = WorkStageManager.getInstance()
                .getActionConfig();
        // With an active session, conversation type 0 or 1 sets accessedOn to "3" or "4",
        // overriding the "1" set above; any other type leaves it unchanged.
        if (actionConfig != null && !LinkTextUtils.isEmptyText(actionConfig.getSessionId())) {
            try {
                int sessionType = AesUtil.getConversationType(actionConfig.getSessionId());
                if (sessionType == 0) {
                    accessedOn = "3";
                } else if (sessionType == 1) {
                    accessedOn = "4";
                }
                String table = DataBaseUtil.getChatMessageTable(actionConfig.getSessionId());
                // When the payload named no sharer, the sender of the chat message that opened
                // this page is used, looked up by session table and local message id and resolved
                // to a login name.
                if (sharedBy == null && !LinkTextUtils.isEmptyText(table)) {
                    ChatMessage message = ChatMessageDb.findByLocalMessageId(getActivity(), table,
                            actionConfig.getLocalMsgId());
                    if (message != null && message.getSender() != null) {
                        UserInfo userInfo = UserInfoCache2.getInstance(getActivity())
                                .loadFromDb(message.getSender());
                        if (userInfo != null) {
                            sharedBy = userInfo.getLoginname();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadAdUrlWithParams(rawUrl);

    }

    @Override
    public boolean onJsCallback(String action, String params) {
        if ("billOwnerChange".equals(action)) {
            this.billUserId = Objects.toString(params, MyApplication.getInstance().getLoginName());
            UserInfoCache2.getInstance(getActivity())
                    .getNickName(billUserId);
            return true;
        }
        if ("openSubMenu".equals(action)) {
            getActivity().runOnUiThread(() -> {
                showSharePopup("1");
            });
            return true;
        }
        return super.onJsCallback(action, params);
    }

    @Override
    protected BaseWebViewClient getWebClient() {
        // Supplies the client that sends the access report.
        return new AccessReportClient();
    }

    /**
     * On the first finished page load, calls the page's mobileaccess function with the viewer's
     * account and nickname, the report owner (billUserId or the login name), the last sharer,
     * accessedOn and the platform.
     */
    private class AccessReportClient extends BaseWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!accessReported) {
                // The flag is set before agentWeb is checked, so if agentWeb is null the report is
                // not attempted on later loads.
                accessReported = true;
                com.alibaba.fastjson2.JSONObject params = new com.alibaba.fastjson2.JSONObject();
                params.put("user_account", MyApplication.getInstance().getLoginName());
                params.put("user_name", MyApplication.getInstance().getUserInfo().getNickName());
                params.put("report_owner", Objects.toString(billUserId, MyApplication.getInstance().getLoginName()));
                params.put("last_shared_by", sharedBy);
                params.put("accessed_on", accessedOn);
                params.put("platform", "Android");
                if (agentWeb != null) {
                    // escaped so the JSON text stays inside the single-quoted JS string
                    String function = "javascript:mobileaccess('" +
                            params.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                    agentWeb.getJsAccessEntrance()
                            .callJs(function);
                }
            }
        }
    }

    /**
     * Belongs to the fragment, so every AccessReportClient it creates shares it and at most one
     * access report is sent per fragment.
     */
    private boolean accessReported = false;
}
