/*
 * Builds the app's Retrofit clients over OkHttp and offers one wrapper per server endpoint. Most
 * wrappers turn a parameter map into a JSON body and send it through the shared ChatApiService
 * proxy. initRetrofit fills the static service, cachedService and loggingInterceptor fields and
 * must have run before any wrapper that uses them. On the main clients a request passes the header
 * interceptor, then the cache interceptor, which can rewrite POST bodies and response cache
 * headers, then logging. Observable calls are subscribed through subscribe2, while Callback calls
 * are enqueued directly. Registration uploads and a few one-off calls build throwaway clients
 * through createRetrofit or createNoCacheRetrofit.
 */
package com.ixbebex.ZHChat.api;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.url.ApiUrls;
import com.ixbebex.ZHChat.config.SslPolicy;
import com.ixbebex.ZHChat.model.AdvertRequest;
import com.ixbebex.ZHChat.model.AdvertResponse;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GetPrivateMsgVerifyRequest;
import com.ixbebex.ZHChat.model.GetPrivateMsgVerifyResponse;
import com.ixbebex.ZHChat.model.GetUploadAvatarRequestIM;
import com.ixbebex.ZHChat.model.GetUserConfigRequest;
import com.ixbebex.ZHChat.model.UpdateSpecialSignRequest;
import com.ixbebex.ZHChat.model.UserConfig;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.model.base.ERSResponseList2;
import com.ixbebex.ZHChat.model.rlmodel.GetUploadAvatarRequest;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotContact;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorResultInfo;
import com.ixbebex.ZHChat.ronglian.HeaderInterceptor;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.plugin.cometd.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state, since every field is static. The singleton from getInstance is only a
 * handle for the endpoint methods, and the protected ones are reachable from subclasses and from
 * other classes in this package.
 */
public class ApiClient2 {
    /**
     * Set once by getInstance under the class lock; the private constructor keeps other code from
     * creating more.
     */
    private static ApiClient2 instance;
    /**
     * Replaced by every initRetrofit call and read by the wrappers at call time, so each request
     * uses the proxy from the most recent call. It is null before the first one.
     */
    static ChatApiService service;
    /**
     * Built from the same OkHttp builder as service, so it shares its cache, interceptors and
     * connection pool but has its own dispatcher. In this class only postUrlForJson uses it.
     */
    static ChatApiService cachedService;
    /**
     * Created on the first initRetrofit call and kept afterwards, so its level reflects
     * Logger.debugEnabled at that moment. createRetrofit, createNoCacheRetrofit and
     * fetchDownloadSync reuse it and so rely on initRetrofit having run.
     */
    private static HttpLoggingInterceptor loggingInterceptor;
    // Forces cached responses while offline and adds the account to JSON POST bodies of type 3 users.
    private static final Interceptor cacheInterceptor = new Interceptor() {
        // Runs once per request as an application interceptor and, on the clients from
        // initRetrofit, a second time as a network interceptor around the actual exchange.
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // Offline, FORCE_CACHE makes OkHttp answer from the disk cache only. With no stored
            // entry it returns a 504 response instead of trying the network.
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                Request.Builder builder = request.newBuilder();
                builder.cacheControl(CacheControl.FORCE_CACHE);
                request = builder.build();
            }
            RequestBody body = request.body();
            // Multipart bodies, as built by the upload and registration calls, are left alone
            // because they cannot be parsed as JSON. A body with no content type counts as not
            // multipart.
            boolean hasMultipart = body != null && body.contentType() != null
                    && body.contentType().toString().contains("multipart");
            String method = request.method();
            // GET and other non-POST requests reach the chain unchanged apart from the offline
            // step above. So do POSTs while no user info is set or its type is not 3.
            if (method.equalsIgnoreCase("POST") && !hasMultipart) {
                // User info is read on every request, so a login or logout takes effect on the
                // next call without rebuilding the client.
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                if (userInfo != null && userInfo.getUserType() == 3) {
                    // A null body, or an IOException while writing it, yields an empty string
                    // here.
                    String bodyString = requestBodyToString(body);
                    JSONObject jsonObject = null;
                    try {
                        // If parsing throws, jsonObject stays null and the request is sent exactly
                        // as it was built.
                        jsonObject = JSONObject.parseObject(bodyString);
                    } catch (Exception ignored) {
                    }
                    // An account already in the body is kept. For example, {"id":1} gains an
                    // "account" entry holding getIdentifier2(), while {"id":1,"account":"a"} keeps
                    // "a".
                    if (jsonObject != null && !jsonObject.containsKey("account")) {
                        jsonObject.put("account", MyApplication.getInstance().getIdentifier2());
                    }
                    if (jsonObject != null) {
                        String jsonStr = jsonObject.toJSONString();
                        // The body is re-serialized even when no key was added. Every parsed body
                        // therefore goes out as application/json; charset UTF-8 in fastjson2's
                        // formatting, whatever content type the caller used.
                        body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonStr);
                        Request.Builder builder2 = request.newBuilder();
                        // Rebuilding through post keeps the method, URL and headers of the request
                        // and swaps only the body.
                        builder2.post(body);
                        request = builder2.build();
                    }
                }
            }
            Response originalResponse = null;
            // An IOException from the chain, such as a lost connection or a timeout, is passed on
            // to the caller. Any other exception is printed and swallowed here.
            try {
                // Passes the possibly rewritten request to the next application interceptor, which
                // on the main clients is logging, so the logs show the body after account
                // injection.
                originalResponse = chain.proceed(request);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-IO exception swallowed above leaves no response. A bodiless one with status
            // 1000, HTTP/1.1 and an empty message is built from the request, so the header
            // rewriting below and the callers still get a Response.
            if (originalResponse == null) {
                Logger.error("exception", "chain proceed is null~~~~~~~~~~~~~~~");
                Response.Builder responseBuilder = new Response.Builder();
                responseBuilder.request(request);
                responseBuilder.protocol(Protocol.HTTP_1_1);
                responseBuilder.code(1000);
                responseBuilder.message("");
                originalResponse = responseBuilder.build();
            }
            // Connectivity is checked again after the call, so a connection lost during the
            // request gets the offline headers below rather than the online ones.
            if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
                // Online, the response's Cache-Control is replaced by the request's own
                // directives, so any caching header the server sent is dropped.
                String cacheControl = request.cacheControl().toString();
                Response.Builder responseBuilder = originalResponse.newBuilder();
                responseBuilder.header("Cache-Control", cacheControl);
                responseBuilder.header("Content-Type", "application/json");
                responseBuilder.removeHeader("Pragma");
                return responseBuilder.build();
            }
            Response.Builder responseBuilder = originalResponse.newBuilder();
            // Offline, only-if-cached forbids the network, and max-stale=86400 accepts a cached
            // entry up to 86,400 seconds (24 hours) past its expiry.
            responseBuilder.header("Cache-Control", "public, only-if-cached, max-stale=86400");
            responseBuilder.header("Content-Type", "application/json");
            responseBuilder.removeHeader("Pragma");
            return responseBuilder.build();
        }
    };

    /**
     * Private so that instances come only from getInstance.
     */
    private ApiClient2() {
    }

    /**
     * Uses the shared HeaderInterceptor singleton; the overload below builds the client.
     */
    public static Retrofit createRetrofit() {
        return createRetrofit(HeaderInterceptor.getInstance());
    }

    /**
     * Builds a new OkHttp client and Retrofit on every call, without a disk cache, and returns
     * null when Constant.IP_PATH is empty. getPrivateMsgVerify and getAdvert call create()
     * directly on the result, so they depend on the base path being set.
     */
    public static Retrofit createRetrofit(Interceptor headerInterceptor) {
        if (TextUtils.isEmpty(Constant.IP_PATH)) {
            return null;
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The header interceptor is added before cacheInterceptor, so account injection sees a
        // request whose headers are already set. Logging runs last and records the final request.
        clientBuilder.addInterceptor(headerInterceptor);
        clientBuilder.addInterceptor(cacheInterceptor);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.hostnameVerifier(SslPolicy.getHostnameVerifier());
        // Only the connect timeout is raised, to 60 seconds; read and write keep OkHttp's
        // defaults.
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        // The Gson converter plus the RxJava 1 call adapter let ChatApiService methods return
        // either Call or Observable, which is why the wrappers below use both enqueue and
        // subscribe2.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Constant.IP_PATH)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Unlike createRetrofit, this client has neither the header interceptor nor cacheInterceptor.
     * Its requests get no added headers, no account injection and no cache handling; the trial
     * registration uploads use it.
     */
    public static Retrofit createNoCacheRetrofit() {
        if (TextUtils.isEmpty(Constant.IP_PATH)) {
            return null;
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.hostnameVerifier(SslPolicy.getHostnameVerifier());
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Constant.IP_PATH)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Serializes a body into an okio Buffer and reads it back as UTF-8. It returns the empty
     * string for a null body and when writing fails.
     */
    private static String requestBodyToString(RequestBody body) {
        String json = "";
        try {
            Buffer sink = new Buffer();
            if (body != null) {
                body.writeTo(sink);
                json = sink.readUtf8();
            }
        } catch (IOException ignored) {
        }
        return json;
    }

    /**
     * Raw types let any Observable and Subscriber pair be passed. Upstream work is subscribed and
     * unsubscribed on the IO scheduler, and onNext, onError and onCompleted arrive on the Android
     * main thread. The returned Subscription is dropped, so a caller cancels by unsubscribing its
     * own Subscriber.
     */
    static void subscribe2(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Writes into the caller's map, which must therefore be mutable. With inject set and user info
     * present, usertype is put unconditionally and replaces any caller value; versionName is
     * always replaced. For example, {"a":"x"} with inject false serializes to an object holding a
     * and versionName.
     */
    static RequestBody buildStringBody(Map<String, String> params, boolean inject) {
        if (MyApplication.getInstance().getUserInfo() != null && inject) {
            params.put("usertype", MyApplication.getInstance().getUserInfo().getUserType() + "");
        }
        params.put("versionName", KeyboardUtils.getVersionName(MyApplication.appContext));

        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String g = gson.toJson(params);
        // The charset in the media type makes OkHttp encode the JSON string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), g);
    }

    /**
     * Also writes into the caller's map. usertype is added as a string only when absent, user info
     * exists and inject is true. versionName is always overwritten. userFrom is added as the raw
     * user type when absent, user info exists and hasLoginName is true, even with inject false.
     * For a type 2 user with a login name, {"id":5} with inject false gains versionName and
     * userFrom 2; with inject true, usertype "2" is added too.
     */
    static RequestBody buildRequestBody(Map<String, Object> params, boolean inject) {
        if (!params.containsKey("usertype") && MyApplication.getInstance().getUserInfo() != null && inject) {
            params.put("usertype", MyApplication.getInstance().getUserInfo().getUserType() + "");
        }
        params.put("versionName", KeyboardUtils.getVersionName(MyApplication.appContext));
        if (!params.containsKey("userFrom") && MyApplication.getInstance().getUserInfo() != null
                && MyApplication.getInstance().hasLoginName()) {
            params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        }

        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String g = gson.toJson(params);
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), g);
    }

    /**
     * Initializes with environment 2, which initRetrofit hands to ApiUrls.setEnvironment.
     */
    public static void init() {
        initRetrofit(2);
    }

    /**
     * Rebuilds both service proxies on each call, so a change to Constant.IP_PATH takes effect
     * only after calling it again. Retrofit's baseUrl rejects an empty or malformed path here,
     * because unlike createRetrofit nothing checks it first.
     */
    public static void initRetrofit(int environment) {
        // 1024 * 1024 * 100 is 104,857,600 bytes, a 100 MiB response cache in the HttpCache folder
        // under the app cache directory.
        Cache cache = new Cache(new File(MyApplication.getInstance().getCacheDir(), "HttpCache"), 1024 * 1024 * 100);
        // As a network interceptor, cacheInterceptor's rewritten response headers are what
        // OkHttp's cache stores and later judges freshness by. ConnectionPool(5, 1, MINUTES) keeps
        // at most five idle connections, each for up to one minute.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(HeaderInterceptor.getInstance())
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))
                .hostnameVerifier(SslPolicy.getHostnameVerifier());
        // The interceptor is made once; later initRetrofit calls reuse it even if
        // Logger.debugEnabled has changed since.
        if (loggingInterceptor == null) {
            // Each log line goes to Logger.info when debug logging is off and to Logger.debug when
            // it is on, under the RetrofitService tag.
            loggingInterceptor = new HttpLoggingInterceptor((tag, message) -> {
                if (!Logger.debugEnabled)
                    Logger.info("RetrofitService", "[RequestService][log] " + tag + " message " + message);
                else Logger.debug("RetrofitService", "[RequestService][log] " + tag + " message " + message);
            });
            if (!Logger.debugEnabled)
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            else loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        // Added to the builder, so both clients built from it below carry logging after the header
        // and cache interceptors.
        clientBuilder.addInterceptor(loggingInterceptor);
        OkHttpClient client = clientBuilder.build();
        // This client keeps OkHttp's default dispatcher, which allows 64 requests overall and 5
        // per host, because the dispatcher below is set only after build has copied the builder.
        service = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Constant.IP_PATH)
                .build()
                .create(ChatApiService.class);
        // The second service runs at most two requests at a time.
        Dispatcher dispatcher = new Dispatcher();
        // With five calls enqueued on cachedService, two run and three wait in the dispatcher
        // until one finishes.
        dispatcher.setMaxRequests(2);
        dispatcher.setMaxRequestsPerHost(2);
        clientBuilder.dispatcher(dispatcher);
        // Building again from the same builder gives a second client that shares the first one's
        // Cache and ConnectionPool instances.
        client = clientBuilder.build();
        cachedService = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Constant.IP_PATH)
                .build()
                .create(ChatApiService.class);

        // ApiUrls switches environment only after both proxies exist. Wrappers that take their URL
        // from ApiUrls pick up the new environment from then on.
        ApiUrls.setEnvironment(environment);
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * locked re-test stops two racing threads from each creating one.
     */
    public static ApiClient2 getInstance() {
        if (instance == null) {
            synchronized (ApiClient2.class) {
                if (instance == null) {
                    instance = new ApiClient2();
                }
            }
        }
        return instance;
    }

    protected void queryDealGroupSlInfo(Map<String, Object> params, Subscriber subscriber) {
        // The usual wrapper shape. buildRequestBody with inject false adds versionName, and
        // possibly userFrom, to the caller's map but not usertype; subscribe2 then runs the
        // Observable.
        subscribe2(service.queryGroupSlDealInfo(buildRequestBody(params, false)), subscriber);
    }

    protected void queryPledgeDealList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryPledgeDealList(buildRequestBody(params, false)), subscriber);
    }

    protected void getLabelList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.getLabelList(buildRequestBody(params, false)), subscriber);
    }

    public void modifyCalculatorSdt(Map<String, Object> params, Subscriber subscriber) {
        // Public, so it can be called from outside this package, unlike most of the protected
        // wrappers.
        subscribe2(service.modifyCalculatorSdt(buildRequestBody(params, false)), subscriber);
    }

    protected void queryAttentionGroup(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryAttentionGroup(buildRequestBody(params, false)), subscriber);
    }

    protected void queryFxSwapCurve(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryFxSwapCurve(buildRequestBody(params, false)), subscriber);
    }

    protected void queryPersonalRank(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryPersonalRank(buildRequestBody(params, false)), subscriber);
    }

    public void loginIm(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's imLogin endpoint; logoutIm below uses imLogout the same way.
        subscribe2(service.imLogin(buildRequestBody(params, false)), subscriber);
    }

    protected void updateGroupForbid(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateGroupForbid(buildRequestBody(params, false)), subscriber);
    }

    protected void findBidResultTenderList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.findBidResultTenderList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryDeclareList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryDeclareList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryNcdsDetail(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryNcdsDetail(buildRequestBody(params, false)), subscriber);
    }

    public void changeCbsPassword(Map<String, String> maps, Callback<BaseResponse> callback) {
        // Goes through buildStringBody, so every value must be a String. The Callback is enqueued
        // rather than subscribed, and Retrofit on Android delivers it on the main thread.
        service.changeCbsPassword(buildStringBody(maps, false)).enqueue(callback);
    }

    protected void queryBondBasicInfo(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondBasicInfo(buildRequestBody(params, false)), subscriber);
    }

    protected void queryFriendNotice(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryFriendNotice(buildRequestBody(params, false)), subscriber);
    }

    protected void queryFxPositions(Map<String, Object> params, Subscriber subscriber) {
        // Calls the service's queryPositions endpoint.
        subscribe2(service.queryPositions(buildRequestBody(params, false)), subscriber);
    }

    public void logoutIm(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.imLogout(buildRequestBody(params, false)), subscriber);
    }

    protected void queryAllQuote(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryAllQuote(buildRequestBody(params, false)), subscriber);
    }

    public void calculateInterestRateSwap(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.calculateInterestRateSwap(buildRequestBody(params, false)), subscriber);
    }

    protected void queryInvestorNcdsOrder(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInvestorNcdsOrder(buildRequestBody(params, false)), subscriber);
    }

    protected void modifyNcdsSubscription(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.modifyNcdsSubscription(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondBriefBroker(Map<String, Object> params, Callback<JSONObject> callback) {
        // Callback-based, with the result typed as a fastjson2 JSONObject. The broker contact
        // update calls further down use the same shape.
        service.queryBondBriefBroker(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void queryAllGroupAnnouncement(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryAllGroupAnnouncement(buildRequestBody(params, false)), subscriber);
    }

    protected void queryPostTradeAuth(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryPostTradeAuth(buildRequestBody(params, false)), subscriber);
    }

    protected void updateRoleAssociation(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.roleAssociation(buildRequestBody(params, false)), subscriber);
    }

    protected void updateGroupLeader(Map<String, Object> params, Subscriber subscriber) {
        // transferGroupOwner further down calls this same updateGroupLeader endpoint.
        subscribe2(service.updateGroupLeader(buildRequestBody(params, false)), subscriber);
    }

    protected void queryMyCapitalQuote(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryMyCapitalQuote(buildRequestBody(params, false)), subscriber);
    }

    protected void deleteViewUser(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteViewUser(buildRequestBody(params, false)), subscriber);
    }

    protected void cancelInstrumentCodeV2(Map<String, Object> params, Subscriber subscriber) {
        // The V2 endpoint; cancelInstrumentCode further down is the public call to the other one.
        subscribe2(service.cancelInstrumentCodeV2(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBrokerContact(Map<String, Object> params, Callback<ERSResponseList<BondSnapShotContact>> callback) {
        // Typed Callback receiving an ERSResponseList of BondSnapShotContact;
        // queryIdealBrokerContact and queryAllBrokerContact use the same shape.
        service.queryBrokerContact(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void queryGroupAnnouncement(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryGroupAnnouncement(buildRequestBody(params, false)), subscriber);
    }

    protected void preLogin(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.preLogin(buildRequestBody(params, false)), subscriber);
    }

    protected void saveExpression(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.saveExpression(buildRequestBody(params, false)), subscriber);
    }

    protected void updateGroupName(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateGroupName(buildRequestBody(params, false)), subscriber);
    }

    protected void queryDueFromBanksGroupList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryDueFromBanksGroupList(buildRequestBody(params, false)), subscriber);
    }

    protected void deleteUserView(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteUserView(buildRequestBody(params, false)), subscriber);
    }

    protected void createInvestorOrder(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.createInvestorOrder(buildRequestBody(params, false)), subscriber);
    }

    protected void focusInstrumentCodeV2(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.focusInstrumentCodeV2(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondBrokerUserAuth(String company, String department, Map<String, Object> params, Subscriber subscriber) {
        // company and department go to the service method as separate arguments ahead of the JSON
        // body.
        subscribe2(service.queryBondBrokerUserAuth(company, department, buildRequestBody(params, false)), subscriber);
    }

    protected void postNewGroupHairList(Map<String, Object> params, Subscriber subscriber) {
        // The URL comes from ApiUrls at call time, so it follows the environment set by the last
        // initRetrofit. The other group-hair calls work the same way.
        subscribe2(service.postNewGroupHairList(ApiUrls.getInstance().getNewGroupHairUrl(), buildRequestBody(params, false)), subscriber);
    }

    public void queryQuote(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryQuote(buildRequestBody(params, false)), subscriber);
    }

    public void saveRememberFilter(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.saveRememberFilter(buildRequestBody(params, false)), subscriber);
    }

    protected void updateGroupNotice(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateGroupNotice(buildRequestBody(params, false)), subscriber);
    }

    protected void queryGroupSlInfo(Map<String, Object> params, Subscriber subscriber) {
        // Maps to queryGroupSlQuoteInfo, while queryDealGroupSlInfo at the top maps to
        // queryGroupSlDealInfo.
        subscribe2(service.queryGroupSlQuoteInfo(buildRequestBody(params, false)), subscriber);
    }

    protected void deleteOfflineContact(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteOfflineContact(buildRequestBody(params, false)), subscriber);
    }

    protected void queryPreTrades(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's getPreTrades.
        subscribe2(service.getPreTrades(buildRequestBody(params, false)), subscriber);
    }

    protected void moveGroup(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.moveGroup(buildRequestBody(params, false)), subscriber);
    }

    protected void findBondInfo(Map<String, Object> params, Callback<BondCalculatorInfo> callback) {
        // Maps to findCalculatorBondInfo and hands a BondCalculatorInfo to the Callback.
        service.findCalculatorBondInfo(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void postQueryGroupHair(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.postQueryGroupHair(ApiUrls.getInstance().getQueryGroupHairUrl(), buildRequestBody(params, false)), subscriber);
    }

    public void queryQuoteHistory(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryQuoteHistory(buildRequestBody(params, false)), subscriber);
    }

    protected void saveGroupLabel(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.saveGroupLabel(buildRequestBody(params, false)), subscriber);
    }

    protected void updateGroupPermission(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateGroupPermission(buildRequestBody(params, false)), subscriber);
    }

    protected void queryQuoteGroupSlList(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's queryGroupSlQuoteList.
        subscribe2(service.queryGroupSlQuoteList(buildRequestBody(params, false)), subscriber);
    }

    protected void deletePledgeDeclare(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deletePledgeDeclare(buildRequestBody(params, false)), subscriber);
    }

    protected void moveToView(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.moveToView(buildRequestBody(params, false)), subscriber);
    }

    protected void queryIssueToday(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryIssueToday(buildRequestBody(params, false)), subscriber);
    }

    protected void postGroupHariMemberList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.postGroupHariMemberList(ApiUrls.getInstance().getGroupMemberListUrl(), buildRequestBody(params, false)), subscriber);
    }

    protected void queryCcyPairCode(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryCcyPairCode(buildRequestBody(params, false)), subscriber);
    }

    protected void saveStrategy(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.saveStrategy(buildRequestBody(params, false)), subscriber);
    }

    protected void updateGroupViewList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateGroupViewList(buildRequestBody(params, false)), subscriber);
    }

    public void queryFileSendPermission(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryFileSendPermission(buildRequestBody(params, false)), subscriber);
    }

    protected void deleteTradeRemind(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteTradeRemind(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondCalendarList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondCalendarList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryGroupLabelList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryGroupLabelList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryInfoRefRate(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInfoRefRate(buildRequestBody(params, false)), subscriber);
    }

    protected void searchCourses(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's searchCourse.
        subscribe2(service.searchCourse(buildRequestBody(params, false)), subscriber);
    }

    protected void updateIdealBrokerContact(Map<String, Object> params, Callback<JSONObject> callback) {
        service.updateIdealBrokerContact(buildRequestBody(params, false)).enqueue(callback);
    }

    public void getPrivateMsgVerify(String loginName, ErsSingleCallback<GetPrivateMsgVerifyResponse> callback) {
        // Builds a fresh client through createRetrofit on each call instead of using service. It
        // sends a GetPrivateMsgVerifyRequest built from loginName and identifier2, so no
        // versionName or usertype is added.
        ApiClient2.createRetrofit().create(ChatApiService.class).verifyPrivateMsg(ApiUrls.getInstance().getPrivateMsgVerifyUrl(), new GetPrivateMsgVerifyRequest(loginName, MyApplication.getInstance().getIdentifier2()))
                .enqueue(callback);
    }

    protected void deleteStrategy(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteStrategy(buildRequestBody(params, false)), subscriber);
    }

    protected void querySubAccounts(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.querySubAccounts(buildRequestBody(params, false)), subscriber);
    }

    protected void loginMultiV1(Map<String, Object> params, Subscriber subscriber) {
        // loginMultiV1 maps to loginM, and loginMultiV2 below maps to loginMV2.
        subscribe2(service.loginM(buildRequestBody(params, false)), subscriber);
    }

    protected void queryClosingDeal(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryClosingDeal(buildRequestBody(params, false)), subscriber);
    }

    protected void queryGroupVerifyList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryGroupVerifyList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryReceiverPc(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryReceiverPc(buildRequestBody(params, false)), subscriber);
    }

    void queryImGroups(Map<String, Object> params, Subscriber subscriber) {
        // inject is true here, so usertype is added as a string when the caller did not set it.
        // queryGroupsWithLabel, queryImUsers, operateFriendRequest, operateRmbFriendRequest,
        // deleteFriendV2 and deleteRmbFriend do the same.
        subscribe2(service.queryImGroups(buildRequestBody(params, true)), subscriber);
    }

    protected void updateInstnThumbUp(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateInstnThumbUp(buildRequestBody(params, false)), subscriber);
    }

    protected void deleteBlackList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteBlackList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryInvestorSubscriptions(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInvestorSubscriptions(buildRequestBody(params, false)), subscriber);
    }

    protected void loginMultiV2(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.loginMV2(buildRequestBody(params, false)), subscriber);
    }

    protected void queryAttentionProject(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryAttentionProject(buildRequestBody(params, false)), subscriber);
    }

    protected void queryGroupViewInfo(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryGroupViewInfo(buildRequestBody(params, false)), subscriber);
    }

    protected void queryTradeRemind(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryTradeRemind(buildRequestBody(params, false)), subscriber);
    }

    protected void queryNcdsHoliday(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryNcdsHoliday(buildRequestBody(params, false)), subscriber);
    }

    protected void saveMeetingContact(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.saveMeetingContact(buildRequestBody(params, false)), subscriber);
    }

    protected void batchDeleteBond(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.batchDeleteBond(buildRequestBody(params, false)), subscriber);
    }

    protected void deleteGroup(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteGroup(buildRequestBody(params, false)), subscriber);
    }

    void postJsonByUrlType(int urlType, Map<String, Object> params, Callback callback) {
        // ApiUrls resolves urlType to a full URL; the raw Callback leaves the response type to the
        // caller.
        service.postJsonByUrl(ApiUrls.getInstance().getUrlByType(urlType), buildRequestBody(params, false)).enqueue(callback);
    }

    protected void sendNoPayNotification(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.sendNoPayNotification(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondFromUsers(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondFromUsers(buildRequestBody(params, false)), subscriber);
    }

    protected void queryGroupView(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryGroupView(buildRequestBody(params, false)), subscriber);
    }

    public void queryBondIssuer(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondIssuer(buildRequestBody(params, false)), subscriber);
    }

    protected void updateAllBrokerContact(Map<String, Object> params, Callback<JSONObject> callback) {
        service.updateAllBrokerContact(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void batchSendBond(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.batchSendBond(buildRequestBody(params, false)), subscriber);
    }

    protected void operateGroupVerifyState(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.operateGroupVerifyState(buildRequestBody(params, false)), subscriber);
    }

    protected void queryIdealBrokerContact(Map<String, Object> params, Callback<ERSResponseList<BondSnapShotContact>> callback) {
        service.queryIdealBrokerContact(buildRequestBody(params, false)).enqueue(callback);
    }

    void queryGroupsWithLabel(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryGroupsWithLabel(buildRequestBody(params, true)), subscriber);
    }

    protected void updatePledgeDeclareState(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updatePledgeDeclareState(buildRequestBody(params, false)), subscriber);
    }

    protected void batchStopBond(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.batchStopBond(buildRequestBody(params, false)), subscriber);
    }

    protected void operateBidBook(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.operateBidBook(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryRmbAdInfo(Map<String, Object> params, Callback callback) {
        // Raw Callback, so the caller decides how to read the response.
        service.queryRmbAdInfo(buildRequestBody(params, false)).enqueue(callback);
    }

    void queryImUsers(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryImUsers(buildRequestBody(params, true)), subscriber);
    }

    protected void updateBrokerContact(Map<String, Object> params, Callback<JSONObject> callback) {
        service.updateBrokerContact(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void bindContactWay(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.bindContactWay(buildRequestBody(params, false)), subscriber);
    }

    public void getUserConfig(Callback<UserConfig> callback) {
        // Reads getUserInfo without a null check, so it must run only once user info is set. The
        // request carries the token, the user type as a string, an empty string and identifier2.
        service.queryUserConfig(new GetUserConfigRequest(MyApplication.getInstance().getToken(), MyApplication.getInstance().getUserInfo().getUserType() + "", "",
                MyApplication.getInstance().getIdentifier2())).enqueue(callback);
    }

    void operateFriendRequest(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.operateFriendRequest(buildRequestBody(params, true)), subscriber);
    }

    protected void queryBondListByBatchId(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondListByBatchId(buildRequestBody(params, false)), subscriber);
    }

    protected void queryAdvertisementRelease(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryAdvertisementRelease(buildRequestBody(params, false)), subscriber);
    }

    protected void validateSensitiveWithPath(Map<String, Object> params, Subscriber subscriber) {
        // Constant.URL_PATH is passed as the endpoint URL, as in uploadAvatar and getAdvert.
        subscribe2(service.validateSensitiveWithPath(Constant.URL_PATH, buildRequestBody(params, false)), subscriber);
    }

    protected void postSpecialSign(Map<String, String> params, Callback<BaseResponse> callback) {
        // The map is wrapped in an UpdateSpecialSignRequest instead of going through
        // buildStringBody, so no versionName or usertype is added. The URL comes from ApiUrls.
        service.updateSpecialSign(ApiUrls.getInstance().getSpecialSignUrl(), new UpdateSpecialSignRequest(params)
        ).enqueue(callback);
    }

    protected void bindInvitationCode(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.bindInvitationCode(buildRequestBody(params, false)), subscriber);
    }

    protected void deleteGroupMember(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteGroupMember(buildRequestBody(params, false)), subscriber);
    }

    protected void getSignature(Map<String, Object> params, Subscriber subscriber) {
        // Serializes the map directly, without buildRequestBody. No versionName, usertype or
        // userFrom is added, and the caller's map is not modified.
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String g = gson.toJson(params);
        RequestBody body;
        body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), g
        );
        subscribe2(service.fetchMapSignature(body), subscriber);
    }

    void operateRmbFriendRequest(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.operateRmbFriendRequest(buildRequestBody(params, true)), subscriber);
    }

    protected void queryBondListByGroupId(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondListByGroupId(buildRequestBody(params, false)), subscriber);
    }

    protected void queryIdealContact(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryIdealContact(buildRequestBody(params, false)), subscriber);
    }

    protected void validateFxSensitive(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.validateFxSensitive(buildRequestBody(params, false)), subscriber);
    }

    protected void sendAddFriend(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.sendAddFriend(buildRequestBody(params, false)), subscriber);
    }

    protected void updateWalkStep(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateWalkStep(buildRequestBody(params, false)), subscriber);
    }

    protected void bindLogin(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.bindLogin(buildRequestBody(params, false)), subscriber);
    }

    protected void getUserImageCode(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.getUserImageCode(buildRequestBody(params, false)), subscriber);
    }

    protected void operateUserView(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.operateUserView(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondListByIdArray(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondListByIdArray(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondIndex(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondIndex(buildRequestBody(params, false)), subscriber);
    }

    protected void querySessionTop(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.querySessionTop(buildRequestBody(params, false)), subscriber);
    }

    protected void sendRmbAddFriend(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.sendRmbAddFriend(buildRequestBody(params, false)), subscriber);
    }

    protected void updateThumbUp(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateThumbUp(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondCalendarUnderlist(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondCalendarUnderlist(buildRequestBody(params, false)), subscriber);
    }

    protected void searchOrg(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's searchTrialOrg.
        subscribe2(service.searchTrialOrg(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondBrief(Map<String, Object> params, Callback<JSONObject> callback) {
        service.queryBondBrief(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void queryBocIndex(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBocIndex(buildRequestBody(params, false)), subscriber);
    }

    protected void queryConsigneeInfo(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryConsigneeInfo(buildRequestBody(params, false)), subscriber);
    }

    protected void sendBondSnapshot(Map<String, Object> params, Callback<JSONObject> callback) {
        // Callback-based, with the result typed as a fastjson2 JSONObject.
        service.sendBondSnapshot(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void postUrlBase(Map<String, Object> params, Callback<BaseResponse> callback) {
        // Posts to the URL from getCreateGroupHairUrl and hands a BaseResponse to the Callback.
        service.postBaseResponseByUrl(ApiUrls.getInstance().getCreateGroupHairUrl(), buildRequestBody(params, false)
        ).enqueue(callback);
    }

    protected void queryBondCalendarUnderwriter(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondCalendarUnderwriter(buildRequestBody(params, false)), subscriber);
    }

    protected void sendSecurityCode(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's securitySendCode.
        subscribe2(service.securitySendCode(buildRequestBody(params, false)), subscriber);
    }

    void queryUserMedal(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryUserMedal(buildRequestBody(params, false)), subscriber);
    }

    protected void bindRelationship(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.bindRelationship(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondInfo(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondInfo(buildRequestBody(params, false)), subscriber);
    }

    protected void queryUsdCirorPrdHistory(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryUsdCirorPrdHistory(buildRequestBody(params, false)), subscriber);
    }

    protected void findTenderList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.findTenderList(buildRequestBody(params, false)), subscriber);
    }

    protected void shareFriendCard(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.shareFriendCard(buildRequestBody(params, false)), subscriber);
    }

    protected void updateAttention(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.updateAttention(buildRequestBody(params, false)), subscriber);
    }

    protected void setBondVisible(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.setBondVisible(buildRequestBody(params, false)), subscriber);
    }

    protected void verifyDoubleFactor(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's doubleFactorVerify.
        subscribe2(service.doubleFactorVerify(buildRequestBody(params, false)), subscriber);
    }

    protected void getVipInformationBm(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.getVipInformationBm(buildRequestBody(params, false)), subscriber);
    }

    protected void queryRelationshipList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryRelationshipList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryAllBrokerContact(Map<String, Object> params, Callback<ERSResponseList<BondSnapShotContact>> callback) {
        service.queryAllBrokerContact(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void queryInstitutionRank(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInstitutionRank(buildRequestBody(params, false)), subscriber);
    }

    protected void queryTradeHolidayDetail(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryTradeHolidayDetail(buildRequestBody(params, false)), subscriber);
    }

    void deleteFriendV2(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteFriendV2(buildRequestBody(params, true)), subscriber);
    }

    public void uploadAvatar(String type, byte[] bytes, Callback callback) {
        // The image bytes go through Base64Utils.encode and travel to Constant.URL_PATH inside a
        // JSON request object, with the type and identifier2, not as multipart.
        service.uploadAvatar(Constant.URL_PATH, new GetUploadAvatarRequest(Base64Utils.encode(bytes), type, MyApplication.getInstance().getIdentifier2())
        ).enqueue(callback);
    }

    public void uploadAvatarIM(String type, byte[] bytes, Callback callback) {
        // Like uploadAvatar but to uploadPhoneImage, with the login name and the user type as a
        // string. It reads getUserInfo without a null check, so user info must be set.
        service.uploadPhoneImage(new GetUploadAvatarRequestIM(Base64Utils.encode(bytes), type, MyApplication.getInstance().getLoginName(), MyApplication.getInstance().getUserInfo().getUserType() + "")
        ).enqueue(callback);
    }

    protected void queryBondDetail(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's findBondDetail.
        subscribe2(service.findBondDetail(buildRequestBody(params, false)), subscriber);
    }

    protected void queryUserId(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryUserId(buildRequestBody(params, false)), subscriber);
    }

    protected void getVipInformation(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.getVipInformation(buildRequestBody(params, false)), subscriber);
    }

    protected void unbindRelationship(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.unbindRelationship(buildRequestBody(params, false)), subscriber);
    }

    protected void queryOptimalQuote(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryOptimalQuote(buildRequestBody(params, false)), subscriber);
    }

    public void queryInstrumentCode(Map<String, Object> params, Callback callback) {
        // Public and Callback-based, with a raw Callback whose response type the caller chooses.
        service.queryInstrumentCode(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void queryTradeHolidayNotice(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryTradeHolidayNotice(buildRequestBody(params, false)), subscriber);
    }

    void deleteRmbFriend(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.deleteRmbFriend(buildRequestBody(params, true)), subscriber);
    }

    protected void queryBondListByQuery(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondListByQuery(buildRequestBody(params, false)), subscriber);
    }

    protected void editIdealContact(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.editIdealContact(buildRequestBody(params, false)), subscriber);
    }

    protected void queryOrderHistory(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryOrderHistory(buildRequestBody(params, false)), subscriber);
    }

    protected void queryNoticeInfo(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryNoticeInfo(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondReceiverList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondReceiverList(buildRequestBody(params, false)), subscriber);
    }

    protected void chooseInterestRateSwapTypeDetail(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.chooseInterestRateSwapTypeDetail(buildRequestBody(params, false)), subscriber);
    }

    protected void queryTradeDate(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryTradeDate(buildRequestBody(params, false)), subscriber);
    }

    protected void uploadMessageFile(Map<String, RequestBody> params, MultipartBody.Part file, Subscriber subscriber) {
        // The part map and file part pass straight through, so nothing is added to them.
        // cacheInterceptor leaves this multipart body unparsed.
        subscribe2(service.uploadMessageFile(params, file), subscriber);
    }

    protected void queryBondListUnderwriter(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondListUnderwriter(buildRequestBody(params, false)), subscriber);
    }

    protected void editOfflineContact(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.editOfflineContact(buildRequestBody(params, false)), subscriber);
    }

    protected void queryHealthPermissions(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryHealthPermissions(buildRequestBody(params, false)), subscriber);
    }

    protected void queryNoticeList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryNoticeList(buildRequestBody(params, false)), subscriber);
    }

    protected void findBondSnapshotDetail(Map<String, Object> params, Callback<ERSResponseList2<BondSnapShotDetail>> callback) {
        // Hands an ERSResponseList2 of BondSnapShotDetail to the Callback.
        service.findBondSnapshotDetail(buildRequestBody(params, false)).enqueue(callback);
    }

    protected void queryInterestRateFixAndClose(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInterestRateFixAndClose(buildRequestBody(params, false)), subscriber);
    }

    protected void queryTraderList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryTraderList(buildRequestBody(params, false)), subscriber);
    }

    protected void uploadGroupHairMessage(Map<String, RequestBody> params, MultipartBody.Part file, Subscriber subscriber) {
        // Multipart like uploadMessageFile, but sent to a URL from ApiUrls.
        subscribe2(service.uploadGroupHairMessage(ApiUrls.getInstance().getUploadGroupHairUrl(), params, file), subscriber);
    }

    protected void uploadGroupPhoto(Map<String, RequestBody> params, MultipartBody.Part file, Subscriber subscriber) {
        // Multipart to the service's own fixed endpoint, unlike uploadGroupHairMessage above.
        subscribe2(service.uploadGroupPhoto(params, file), subscriber);
    }

    protected void queryBondListUnderlist(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondListUnderlist(buildRequestBody(params, false)), subscriber);
    }

    protected void editTradeRemind(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.editTradeRemind(buildRequestBody(params, false)), subscriber);
    }

    protected void changePassword(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.changePassword(buildRequestBody(params, false)), subscriber);
    }

    void queryOrgUserList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryOrgUserList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryUsersSubjectGroup(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryUsersSubjectGroup(buildRequestBody(params, false)), subscriber);
    }

    protected void queryInterestRateSwap(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInterestRateSwap(buildRequestBody(params, false)), subscriber);
    }

    protected void queryTrialHit(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryTrialHit(buildRequestBody(params, false)), subscriber);
    }

    protected void postGroupHairMessage(Map<String, Object> params, Subscriber subscriber) {
        // JSON body to the URL from getGroupHairMessageUrl, resolved at call time.
        subscribe2(service.postGroupHairMessage(ApiUrls.getInstance().getGroupHairMessageUrl(), buildRequestBody(params, false)), subscriber);
    }

    protected void queryUpToOrder(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryUpToOrder(buildRequestBody(params, false)), subscriber);
    }

    public void cancelInstrumentCode(Map<String, Object> params, Subscriber subscriber) {
        // Public counterpart to cancelInstrumentCodeV2, using the non-V2 endpoint.
        subscribe2(service.cancelInstrumentCode(buildRequestBody(params, false)), subscriber);
    }

    protected void editVipInformation(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.editVipInformation(buildRequestBody(params, false)), subscriber);
    }

    void queryAuthMenu(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryAuthMenu(buildRequestBody(params, false)), subscriber);
    }

    public void postQueryBroadCastInfo(Map<String, Object> params, Subscriber subscriber) {
        // Public; the URL comes from getBroadCastInfoUrl at call time.
        subscribe2(service.postQueryBroadCastInfo(ApiUrls.getInstance().getBroadCastInfoUrl(), buildRequestBody(params, false)), subscriber);
    }

    protected void queryInfoUsdCiror(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInfoUsdCiror(buildRequestBody(params, false)), subscriber);
    }

    protected void queryAdminList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryAdminList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryShiborRate(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryShiborRate(buildRequestBody(params, false)), subscriber);
    }

    protected void queryUserLabelList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryUserLabelList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryRepoRate(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's queryFixRepoRate.
        subscribe2(service.queryFixRepoRate(buildRequestBody(params, false)), subscriber);
    }

    protected void addBlackList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.addBlackList(buildRequestBody(params, false)), subscriber);
    }

    protected void cancelSessionTop(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.cancelSessionTop(buildRequestBody(params, false)), subscriber);
    }

    protected void queryGroupInfo(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's queryGroupInfoV2.
        subscribe2(service.queryGroupInfoV2(buildRequestBody(params, false)), subscriber);
    }

    protected void transferGroupOwner(Map<String, Object> params, Subscriber subscriber) {
        // Same endpoint as updateGroupLeader; only the parameters the caller supplies differ.
        subscribe2(service.updateGroupLeader(buildRequestBody(params, false)), subscriber);
    }

    protected void quitGroup(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.quitGroup(buildRequestBody(params, false)), subscriber);
    }

    protected void addGroupMember(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.addGroupMember(buildRequestBody(params, false)), subscriber);
    }

    protected void createGroup(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.createGroup(buildRequestBody(params, false)), subscriber);
    }

    protected void updateTrialRegister(Map<String, Object> params, Subscriber subscriber) {
        // Each of the four file entries must be a String or absent; any other type makes the cast
        // throw ClassCastException.
        String certificateFront = (String) params.get("certificateFront");
        String certificateReverse = (String) params.get("certificateReverse");
        String certificateWork = (String) params.get("certificateWork");
        String fxFile = (String) params.get("fxFile");
        // Plain fields go as text parts, the certificate files as file parts.
        HashMap<String, RequestBody> partMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!TextUtils.equals(entry.getKey(), "certificateFront")
                    && !TextUtils.equals(entry.getKey(), "certificateReverse")
                    && !TextUtils.equals(entry.getKey(), "certificateWork")
                    && !TextUtils.equals(entry.getKey(), "fxFile")) {
                // Every other entry becomes a text part through String.valueOf. A null value is
                // sent as the text null, and a number such as 3 as "3".
                TrialRegisterHelper.putTextPart(partMap, entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        MultipartBody.Part frontPart = TrialRegisterHelper.buildFilePart(certificateFront, "certificateFront");
        MultipartBody.Part reversePart = TrialRegisterHelper.buildFilePart(certificateReverse, "certificateReverse");
        MultipartBody.Part workPart = TrialRegisterHelper.buildFilePart(certificateWork, "certificateWork");
        MultipartBody.Part fxFilePart = TrialRegisterHelper.buildFilePart(fxFile, "fxFile");
        // Uses the bare client from createNoCacheRetrofit, which returns null when
        // Constant.IP_PATH is empty.
        ChatApiService registerService = createNoCacheRetrofit().create(ChatApiService.class);
        // Only the fxFile part decides the endpoint. Without it, updateReviewedInfoMultipart takes
        // three file parts; with it, updateReviewedInfoFull takes four.
        if (fxFilePart == null) {
            subscribe2(registerService.updateReviewedInfoMultipart(partMap, frontPart, reversePart, workPart), subscriber);
        } else {
            subscribe2(registerService.updateReviewedInfoFull(partMap, frontPart, reversePart, workPart, fxFilePart), subscriber);
        }
    }

    // Runs the call synchronously on its own client and hands the raw body to the callback.
    protected void fetchDownloadSync(Map<String, Object> params, Callback callback) {
        // This client has logging but no header or cache interceptor. execute below blocks the
        // calling thread, so the method must not run on the Android main thread, where network
        // access throws NetworkOnMainThreadException.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES));
        clientBuilder.hostnameVerifier(SslPolicy.getHostnameVerifier());
        clientBuilder.addInterceptor(loggingInterceptor);
        // Call.request() builds the OkHttp request from the service's definition and base URL
        // without sending it. The request is then run on the client built above.
        Request request = service.getTrainFile(buildRequestBody(params, false)).request();
        // The Response is closed when this block exits, after the callback has returned.
        try (Response response = clientBuilder.build().newCall(request).execute()) {
            // Any 2xx status counts as success. The Retrofit Call argument is null in both
            // branches, and other statuses reach onFailure with a null Throwable.
            if (response.isSuccessful()) {
                callback.onResponse(null, retrofit2.Response.success(response.body()));
            } else {
                callback.onFailure(null, null);
            }
        } catch (IOException e) {
            // Network failures, including a connect or read timeout after 60 seconds, reach
            // onFailure with the exception.
            e.printStackTrace();
            callback.onFailure(null, e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void queryIssuerInfo(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's queryIssuerCounterNcds.
        subscribe2(service.queryIssuerCounterNcds(buildRequestBody(params, false)), subscriber);
    }

    protected void updateQuoteStatus(Map<String, Object> params, Subscriber subscriber) {
        // Maps to the service's quoteUpdate.
        subscribe2(service.quoteUpdate(buildRequestBody(params, false)), subscriber);
    }

    protected void queryUnreadCount(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryUnreadCount(buildRequestBody(params, false)), subscriber);
    }

    protected void getAdvert(ErsCallback<AdvertResponse> callback) {
        // Creates a new client through createRetrofit per call and sends a no-argument
        // AdvertRequest to Constant.URL_PATH.
        createRetrofit().create(ChatApiService.class).releaseAdvertisement(Constant.URL_PATH, new AdvertRequest()).enqueue(callback);
    }

    protected void queryMeetingList(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryMeetingList(buildRequestBody(params, false)), subscriber);
    }

    protected void trialRegister(Map<String, Object> params, Subscriber subscriber) {
        String certificateFront = (String) params.get("certificateFront");
        String certificateReverse = (String) params.get("certificateReverse");
        String certificateWork = (String) params.get("certificateWork");
        String fxFile = (String) params.get("fxFile");
        // The tester log lines mark progress through the steps of building the upload.
        Logger.info("tester", "trialRegister... 111");
        // Plain fields go as text parts, the certificate files as file parts.
        HashMap<String, RequestBody> partMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!TextUtils.equals(entry.getKey(), "certificateFront")
                    && !TextUtils.equals(entry.getKey(), "certificateReverse")
                    && !TextUtils.equals(entry.getKey(), "certificateWork")
                    && !TextUtils.equals(entry.getKey(), "fxFile")) {
                TrialRegisterHelper.putTextPart(partMap, entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Logger.info("tester", "trialRegister... 222");
        // Part building matches updateTrialRegister; only the endpoints chosen below differ.
        MultipartBody.Part frontPart = TrialRegisterHelper.buildFilePart(certificateFront, "certificateFront");
        MultipartBody.Part reversePart = TrialRegisterHelper.buildFilePart(certificateReverse, "certificateReverse");
        MultipartBody.Part workPart = TrialRegisterHelper.buildFilePart(certificateWork, "certificateWork");
        MultipartBody.Part fxFilePart = TrialRegisterHelper.buildFilePart(fxFile, "fxFile");
        // createNoCacheRetrofit returns null when Constant.IP_PATH is empty, and the create call
        // below depends on it.
        Retrofit retrofit = createNoCacheRetrofit();
        Logger.info("tester", "trialRegister... 333");
        ChatApiService registerService = retrofit.create(ChatApiService.class);
        // Without an fxFile part, the three-file uploadRegisteredUserInfo is used; otherwise
        // uploadRegisteredUserInfoFull takes four.
        if (fxFilePart == null) {
            subscribe2(registerService.uploadRegisteredUserInfo(partMap, frontPart, reversePart, workPart), subscriber);
        } else {
            subscribe2(registerService.uploadRegisteredUserInfoFull(partMap, frontPart, reversePart, workPart, fxFilePart), subscriber);
        }
        Logger.info("tester", "trialRegister... 444");
    }

    // The limited service runs at most two requests at a time.
    protected void postUrlForJson(boolean limitConcurrency, String url, Map<String, Object> params, Callback<JSONObject> callback) {
        (limitConcurrency ? cachedService.submitJsonByUrl(url, buildRequestBody(params, false))
                : service.submitJsonByUrl(url, buildRequestBody(params, false))).enqueue(callback);
    }

    protected void bindEmail(Map<String, Object> params, Subscriber subscriber) {
        // Uses the same bindContactWay endpoint as bindContactWay above; only the caller's
        // parameters differ.
        subscribe2(service.bindContactWay(buildRequestBody(params, false)), subscriber);
    }

    protected void unbindEmail(Map<String, Object> params, Subscriber subscriber) {
        // unbindEmail and resetPassword both call the service's sendCode endpoint and differ only
        // in the parameters callers pass.
        subscribe2(service.sendCode(buildRequestBody(params, false)), subscriber);
    }

    protected void resetPassword(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.sendCode(buildRequestBody(params, false)), subscriber);
    }

    protected void queryBondBasicInfoMarket(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryBondBasicInfoMarket(buildRequestBody(params, false)), subscriber);
    }

    protected void queryInvestorCounterSubscriptions(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.queryInvestorCounterSubscriptions(buildRequestBody(params, false)), subscriber);
    }

    protected void revokeBondMarketQuote(Map<String, Object> params, Subscriber subscriber) {
        subscribe2(service.revokeBondMarketQuote(buildRequestBody(params, false)), subscriber);
    }

    void queryTrialVerifyList(Map<String, Object> params, Subscriber subscriber) {
        // Package-private like queryUserMedal, queryOrgUserList and queryAuthMenu, and built with
        // inject false.
        subscribe2(service.queryTrialVerifyList(buildRequestBody(params, false)), subscriber);
    }

    protected void queryIssuerSubscriptionsGet(Map<String, Object> params, Subscriber subscriber) {
        // Sends a JSON body through buildRequestBody like the other wrappers.
        subscribe2(service.queryIssuerSubscriptionsGet(buildRequestBody(params, false)), subscriber);
    }
}
