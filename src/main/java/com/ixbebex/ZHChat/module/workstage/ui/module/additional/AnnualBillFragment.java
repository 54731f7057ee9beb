/*
 * Shows an advert's annual bill web page and tracks whose bill it is, who shared it and how it was
 * reached. initViews reads the launch payload in type (plain JSON or TextCodec-encoded) into
 * advertId, billUserId and sharedBy. loadAdvert then fills advertDetail from the payload or the
 * detail API, and loadShareUrl loads the page with those values as query parameters. The first
 * finished load is reported to the page through mobileaccess. A JS openSubMenu message opens the
 * share popup, which reports each share through mobileshare before sharing to WeChat or forwarding
 * into chat; share actions do nothing while advertDetail is null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.additional;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.comet.AdvertManager;
import com.ixbebex.ZHChat.api.ApiCallback;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.popup.SharePopupStyle;
import com.ixbebex.ZHChat.commonview.popup.SharePopupWindow;
import com.ixbebex.ZHChat.model.Advert;
import com.ixbebex.ZHChat.model.AdvertDetailResponse;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkWebFragment;
import com.ixbebex.ZHChat.wechat.WXShareUtils;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.StoragePaths;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.RequestContextProvider;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.TextCodec;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.Md5Util;
import com.ixbebex.ZHChat.utils.ValidateUtils;
import com.ixbebex.ZHChat.utils.database.AdvertDao;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.image.ImageDownloader;
import com.ixbebex.agentweb.utils.UriUtil;
import com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年度账单
 */

public class AnnualBillFragment extends WorkWebFragment {
    /**
     * Path fragment of the bill page: isRmbYearUrl searches for it, and initViews clears rawUrl
     * when it is exactly this value.
     */
    public static final String RMB_YEAR_PAGE_PATH = "rmb-pages/rmb-source/rmb_year";

    /**
     * 账单所属用户ID
     */
    private String billUserId;

    /**
     * 账单所属用户名称
     */
    private String billOwnerName;

    /**
     * 广告ID
     */
    private String advertId;

    /**
     * 账单上次分享者
     */
    private String sharedBy;

    /**
     * 本次分享途径
     */
    private String sharedThru = "1";

    /**
     * 账单visit来源
     */
    private String accessedOn = "2";

    /**
     * 记录是否上报visit
     */
    private boolean accessReported = false;

    /**
     * Null until loadAdvert maps it from the payload or takes it from the API response; title,
     * share link and forwarded message all read it.
     */
    private AdvertDetailResponse.QueryAdInfoDTOEntity advertDetail;

    /**
     * Kept so that a second openSubMenu while the popup is still showing does not open another
     * one.
     */
    private SharePopupWindow sharePopup;


    /**
     * Builds the share link by encoding a JSON object with TextCodec and appending it as billInfo.
     * The object holds the advert id, the bill owner when set, and the current login name as
     * sharer. The separator is & when the advert URL already has a query, so "x?a=1" becomes
     * "x?a=1&billInfo=<encoded>". advertDetail must be non-null.
     */
    private String buildBillUrl() {
        JSONObject param = new JSONObject();
        try {
            param.put("advertisingID", advertDetail.getId());
            if (!StringUtils.isEmpty(billUserId)) {
                param.put("billuserID", billUserId);
            }

            param.put("sharedby", MyApplication.getInstance().getLoginName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String querys = TextCodec.encode(param.toString().getBytes());

        String url = advertDetail.getUrlAndroid();
        return url + (url != null && url.contains("?") ? "&" : "?") + "billInfo=" + querys;
    }

    /**
     * Fills advertDetail for advid. If type is a local advert record, its fields are mapped
     * directly and no request is sent; otherwise the detail API is queried. In both cases the
     * title and the advert's page URL are applied on the UI thread.
     */
    private void loadAdvert(String advid) {
        try {
            JSONObject jsObject = new JSONObject(type);
            // && binds tighter than ||, so this reads (dataFrom present and 0) or (dataFrom absent
            // and more than three keys).
            if (jsObject.has("dataFrom") && jsObject.optInt("dataFrom") == 0 || !jsObject.has("dataFrom") && jsObject.names().length() > 3) {
                advertDetail = new AdvertDetailResponse.QueryAdInfoDTOEntity();
                advertDetail.setId(jsObject.optInt("id"));
                advertDetail.setAdName(jsObject.optString("adName"));
                advertDetail.setBak(jsObject.optString("msgAdDesc"));
                advertDetail.setDataFrom(jsObject.optInt("dataFrom", 0));
                advertDetail.setState(jsObject.optInt("state", 2));
                advertDetail.setReleaseMethod(jsObject.optInt("releaseMethod", 0));
                advertDetail.setImageUrlHello(jsObject.optString("msgAdImgPath"));
                advertDetail.setSubject(jsObject.optString("msgAdTitle"));
                advertDetail.setUrlAndroid(jsObject.optString("msgAdUrl"));
                // getActivity is null once the fragment is detached; the UI update is then
                // skipped, but advertDetail stays set.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        applyTitle(advertDetail.getAdName());
                        loadShareUrl(advertDetail.getUrlAndroid());
                    });
                }
                return ;
            }
        } catch (JSONException e) {
            // A payload that is not JSON, such as an encoded one, ends up here and falls through
            // to the API request.
            e.printStackTrace();
        }
        final String requestContext = RequestContextProvider.get();
        ApiCallback<AdvertDetailResponse> callback = new ApiCallback<AdvertDetailResponse>(requestContext) {
            @Override
            public void onSuccess(AdvertDetailResponse response) {

                // A non-zero code or a missing DTO leaves advertDetail unchanged.
                if (response != null && response.getCode() == 0 && response.getQueryAdInfoDTO() != null) {
                        advertDetail = response.getQueryAdInfoDTO();
                    if(AnnualBillFragment.this.getActivity() != null) {
                        AnnualBillFragment.this.getActivity().runOnUiThread(() -> {
                            applyTitle(advertDetail.getAdName());
                            loadShareUrl(advertDetail.getUrlAndroid());
                        });
                    }
                }
            }

            @Override
            public void onError(String msg) {
                LogUtils.log(getClass().getName(), msg);
                // When the request fails, the advert stored locally is used. If it is a local one
                // (dataFrom 0), its rebuilt JSON replaces type and loadAdvert runs again with it.
                Advert advert = AdvertDao.getAdvert(AnnualBillFragment.this.getActivity(), advid);
                if (advert != null && advert.getDataFrom() == 0) {
                    AnnualBillFragment.this.type = AdvertManager.getInstance().buildAdvertJson(null, advert);
                    loadAdvert(advid);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", advid);
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("useragent", Constant.useragent);
        ApiClient.getInstance().queryAdvertDetail(params, callback);
    }

    /**
     * Sets the title text and hides the title bar's right-hand icon. initViews first calls it with
     * the caller's title, and the advert name replaces that title once known.
     */
    private void applyTitle(String title) {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(title).builder());
        if (getTitleBarView() != null)
            ViewUtils.hide(getTitleBarView().findViewById(R.id.ivRigth));
    }

    /**
     * A null url becomes empty and never matches. Backslashes are stripped first, so an escaped
     * form such as rmb-pages\/rmb-source\/rmb_year still matches.
     */
    public static boolean isRmbYearUrl(String url) {
        String source = Objects.toString(url, "");
        return source.replaceAll("\\\\", "").contains(RMB_YEAR_PAGE_PATH);
    }

    /**
     * Passes a share to the page's mobileshare JS function. The popup passes dest "1" for a chat
     * forward, "2" for a WeChat friend and "3" for the timeline. report_owner falls back to the
     * login name when no bill owner is set, and nothing is sent without agentWeb.
     */
    private void reportShareEvent(String dest) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("report_owner", Objects.toString(billUserId, MyApplication.getInstance().getLoginName()));
        params.put("shared_by", sharedBy);
        params.put("shared_thru", sharedThru);
        params.put("destination", dest);
        params.put("platform", "Android");

        if (agentWeb != null) {
            // escape for the single-quoted JS string literal
            String info = "javascript:mobileshare('" + params.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "')";
            agentWeb.getJsAccessEntrance().callJs(info);
        }
    }

    /**
     * Requires advertDetail to be non-null; callers check this first.
     */
    private String getAdSubject() {
        return advertDetail.getSubject();
    }

    /**
     * Adds tracking parameters to message and loads it. advertisingID comes from the URL itself if
     * not yet known, billuserID falls back to the login name, userlogin is replaced with the
     * current user, and sharedby is added only when known. An empty message loads nothing, which
     * is how a cleared rawUrl is skipped.
     */
    private void loadShareUrl(String message) {

        if (StringUtils.isEmpty(message)) return;

        Uri uri = Uri.parse(message);
        // advertId is taken from the URL only when still unset, so an id from the payload takes
        // precedence.
        if (advertId == null)
            advertId = uri.getQueryParameter("advertisingID");
        uri = UriUtil.appendQueryParameter(uri, "advertisingID", advertId);

        uri = UriUtil.appendQueryParameter(uri, "billuserID", Objects.toString(billUserId, MyApplication.getInstance().getLoginName()));

        uri = UriUtil.replaceQueryParameter(uri, "userlogin", MyApplication.getInstance().getLoginName());

        if (!StringUtils.isEmpty(sharedBy)) {
            uri = UriUtil.appendQueryParameter(uri, "sharedby", sharedBy);
        }

        message = uri.toString();
        loadUrl(message);
    }

    /**
     * Parses the payload as JSON, falling back to TextCodec-decoded JSON. A payload with
     * advertisingID is a shared bill link, so accessedOn becomes "1". Otherwise it is an advert
     * record: its id is the advert, and its msgAdUrl query gives the owner and sharer.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (type != null) {
            com.alibaba.fastjson.JSONObject newObject = null;
            try {
                newObject = JSON.parseObject(type);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Any exception from here on is caught below, which skips both advert loading and
                // the owner-name lookup.
                if (newObject == null)
                    newObject = JSON.parseObject(new String(TextCodec.decode(type)));

                if (newObject.containsKey("advertisingID")) {
                    advertId = newObject.getString("advertisingID");
                    billUserId = newObject.getString("billuserID");
                    sharedBy = newObject.getString("sharedby");

                    accessedOn = "1";
                } else {
                    advertId = newObject.getString("id");

                    if (newObject.containsKey("msgAdUrl")) {
                        Uri uri = Uri.parse(newObject.getString("msgAdUrl"));
                        billUserId = uri.getQueryParameter("billuserID");
                        sharedBy = uri.getQueryParameter("sharedby");
                    }
                }

                loadAdvert(advertId);

                // The owner name is read from the local user cache; with no owner it stays null.
                if (!StringUtils.isEmpty(billUserId))
                    billOwnerName = UserInfoCache.getInstance(getActivity()).getUserName(billUserId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        applyTitle(title);

        // A bare page path is not a loadable URL, so it is cleared; the page then loads from the
        // advert URL once that is known.
        if (RMB_YEAR_PAGE_PATH.equals(rawUrl)) {
            rawUrl = "";
        }

        // When opened from a chat message, the conversation type refines accessedOn (0 gives "3",
        // 1 gives "4"). If no sharer is known yet, the sender of that message becomes sharedBy.
        WorkStageActionConfig config = WorkStageManager.getInstance().getActionConfig();
        if (config != null && !StringUtils.isEmpty(config.getSessionId())) {
            try {
                int source = AesUtil.getConversationType(config.getSessionId());
                if (source == 0) {
                    accessedOn = "3";
                } else if (source == 1) {
                    accessedOn = "4";
                }

                String chatId = FriendRequestDao.getChatId(config.getSessionId());
                if (sharedBy == null && !StringUtils.isEmpty(chatId) ) {
                    ChatMessage chatMessage = ChatMessageDb.findByLocalMessageId(getActivity(), chatId, config.getLocalMsgId());
                    if (chatMessage != null && chatMessage.getSender() != null) {
                        UserInfo userInfo = UserInfoCache.getInstance(getActivity()).getUserInfo(chatMessage.getSender());
                        if (userInfo != null) {
                            sharedBy = userInfo.getLoginname();
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Loads the caller's URL, carrying any sharer found above; the advert URL may be loaded
        // again when the detail arrives.
        loadShareUrl(rawUrl);
    }

    @Override
    public boolean handleJsMessage(String name, String msg) {

        // billOwnerChange switches whose bill is shown; a null message falls back to the current
        // user, and later shares and reports use the new owner.
        if ("billOwnerChange".equals(name)) {
            billUserId = Objects.toString(msg, MyApplication.getInstance().getLoginName());
            // 根据id获取用户名字
            billOwnerName = UserInfoCache.getInstance(getActivity()).getUserName(billUserId);
            return true;
        }

        if ("openSubMenu".equals(name)) {
            // The popup is posted to the UI thread. Message names not handled here go to the
            // parent.
            getActivity().runOnUiThread(() -> showSharePopup("1"));
            return true;
        }

        return super.handleJsMessage(name, msg);
    }

    @Override
    protected BaseWebViewClient getWebViewClient() {
        // Replaces the parent's web client so that page completion can be reported.
        return new AnnualBillFragment.AccessReportClient();
    }

    /**
     * Sends the first finished page load to the page's mobileaccess function with the viewer, bill
     * owner, last sharer and entry source. accessReported makes later loads, including popup
     * refreshes, skip the report for this fragment instance.
     */
    private class AccessReportClient extends BaseWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            if (!accessReported) {
                accessReported = true;

                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                params.put("user_account", MyApplication.getInstance().getLoginName());
                params.put("user_name", MyApplication.getInstance().getUserInfo().getNickName());
                params.put("report_owner", Objects.toString(billUserId, MyApplication.getInstance().getLoginName()));
                params.put("last_shared_by", sharedBy);
                params.put("accessed_on", accessedOn);
                params.put("platform", "Android");

                if (agentWeb != null) {
                    // escape for the single-quoted JS string literal
                    String info = "javascript:mobileaccess('" + params.toJSONString().replace("\\", "\\\\").replace("'", "\\'") + "')";
                    agentWeb.getJsAccessEntrance().callJs(info);
                }
            }
        }
    }

    /**
     * Produces a local PNG for the share thumbnail and passes its path to the listener. The file
     * is named by the MD5 of the URL, so repeat shares reuse an existing file. With no URL a
     * timestamp name is used, and the page favicon, or else the app icon, is saved. A remote image
     * is fetched by Glide at 250x250 and saved when ready; if that load fails, the listener is
     * never called.
     */
    public void saveShareImage(String imageUrl, CommonListener<String> commonListener) {
        if (commonListener == null) return;

        String outPath;
        if (!TextUtils.isEmpty(imageUrl))
            outPath = StoragePaths.imageDir + "/" + Md5Util.md5(imageUrl) + ".png";
        else outPath = StoragePaths.imageDir + "/" + System.currentTimeMillis() + ".png";

        if (new File(outPath).exists()) {
            commonListener.onBack(outPath);
            return;
        }

        if (StringUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = agentWeb.getWebCreator().getWebView().getFavicon();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), ValidateUtils.getAppIcon(getActivity()));
            }
            commonListener.onBack(DrawableTintUtils.saveBitmap(bitmap, outPath));
            return;
        }

        // Any URL without "http" is treated as a path relative to the server base.
        if (!imageUrl.contains("http")) {
            imageUrl = Constant.IP_PATH + imageUrl;
        }

        PreloadTarget size = PreloadTarget.obtain(250, 250);
        String finalOutPath = outPath;
        Glide.with(this).load(imageUrl).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                commonListener.onBack(DrawableTintUtils.saveBitmap(bitmap, finalOutPath));
                return false;
            }
        }).into(size);
    }

    /**
     * Records how sharing was opened in sharedThru (the page's openSubMenu passes "1"), even when
     * a popup is already showing. Otherwise it shows the annual-bill share popup. The WeChat
     * options share buildBillUrl with the subject, description and a saved thumbnail; forwarding
     * builds a chat message, downloads its image and hands it to the forwarder.
     */
    public void showSharePopup(String type) {

        sharedThru = type;
        if (sharePopup != null && sharePopup.isShowing()) return;

        sharePopup = new SharePopupWindow(getActivity(), SharePopupStyle.ANNUAL_BILL) {
            @Override
            public void onRefresh() {
                // Reloading fires onPageFinished again, but the access report has already been
                // marked as sent.
                if (agentWeb != null) agentWeb.getUrlLoader().reload();
            }

            @Override
            public void onShareTimeline() {
                if (advertDetail == null) return;

                reportShareEvent("3");
                // The share call is posted to the UI thread because the path may arrive from
                // Glide's listener.
                saveShareImage(advertDetail.getImageUrlHello(), outPath -> AnnualBillFragment.this.getActivity().runOnUiThread(() -> {
                    WXShareUtils.getInstance().setScene(1);
                    WXShareUtils.getInstance().shareWebpage(buildBillUrl(), getAdSubject(), advertDetail.getBak(), BitmapFactory.decodeFile(outPath));
                }));

            }

            @Override
            public void onShareWechatFriend() {
                if (advertDetail == null) return;

                reportShareEvent("2");
                saveShareImage(advertDetail.getImageUrlHello(), outPath -> AnnualBillFragment.this.getActivity().runOnUiThread(() -> {
                    WXShareUtils.getInstance().setScene(0);
                    WXShareUtils.getInstance().shareWebpage(buildBillUrl(), getAdSubject(), advertDetail.getBak(), BitmapFactory.decodeFile(outPath));
                }));
            }

            @Override
            public void onForward() {
                if (advertDetail == null) return;
                ChatMessage message = buildShareMessage(advertDetail);
                // Nothing is forwarded or reported without a TransmitBean.
                if (message.getTransmitBean() == null) return;
                reportShareEvent("1");
                ImageDownloader.download(AnnualBillFragment.this.getActivity(), message.getTransmitBean().getImageUrl(),
                        localUrl -> {
                            message.getTransmitBean().setLocalUrl(localUrl);
                            ChatForwarder.getInstance().forwardMessage(AnnualBillFragment.this.getContext(), message);
                        });
            }
        };

        sharePopup.show(getView());
    }

    /**
     * Builds a type-5 chat message for forwarding. The advert URL gets advertisingID, billuserID
     * when set, and the current user as sharedby. That URL is written back into advertising, so
     * the passed object (advertDetail from the popup) is changed. param1 holds the advert JSON,
     * and content holds the TransmitBean as Gson JSON.
     */
    public ChatMessage buildShareMessage(AdvertDetailResponse.QueryAdInfoDTOEntity advertising) {
        ChatMessage message = new ChatMessage();
        message.setSender(MyApplication.getInstance().getUserId2());
        // The local message id is the generator's next value as a decimal string.
        long localId = IdGenerator.getInstance().nextId();
        message.setLocalmessageid(localId + "");
        message.setMessagetype(5);


        Uri uri = Uri.parse(advertising.getUrlAndroid());
        uri = UriUtil.appendQueryParameter(uri, "advertisingID", String.valueOf(advertising.getId()));

        if (!StringUtils.isEmpty(billUserId))
            uri = UriUtil.appendQueryParameter(uri, "billuserID", billUserId);

        uri = UriUtil.appendQueryParameter(uri, "sharedby", MyApplication.getInstance().getLoginName());

        advertising.setUrlAndroid(uri.toString());

        message.setParam1(AdvertManager.getInstance().buildAdvertJson(advertising, null));

        TransmitBean bean = new TransmitBean(getAdSubject(), advertising.getBak(), advertising.getImageUrlHello(), uri.toString());
        message.setTransmitBean(bean);
        message.setContent(new Gson().toJson(bean));
        message.setMessagetime(System.currentTimeMillis() + "");
        return message;
    }
}
