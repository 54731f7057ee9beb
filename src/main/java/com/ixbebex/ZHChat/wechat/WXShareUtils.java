/*
 * Shares images and web pages to WeChat through one lazily created instance. init must run first
 * to build and register the IWXAPI. Until then both share methods log an error and return without
 * sending. The scene field picks the target for every later share until it is changed. Each share
 * method builds a WXMediaMessage with a PNG thumbnail, wraps it in a SendMessageToWX.Req and sends
 * it through the api.
 */
package com.ixbebex.ZHChat.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.io.ByteArrayOutputStream;

public class WXShareUtils {

    private static WXShareUtils instance;
    private IWXAPI api;
    // scene=0   分享给好友
    // scene=1   分享到朋友圈
    private int scene = 0;

    private WXShareUtils() {

    }

    /**
     * 转换成一个PNG格式的字节数组
     */
    private static byte[] toPngBytes(Bitmap bmp) {
        // Returns null when the bitmap is null or already recycled, or when compressing throws.
        byte[] result = null;
        if (bmp != null && !bmp.isRecycled()) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // The input bitmap is recycled here, so callers must not draw with it after
                // passing it in.
                bmp.recycle();
                result = baos.toByteArray();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static WXShareUtils getInstance() {
        if (instance == null) {
            instance = new WXShareUtils();
        }
        return instance;
    }

    /**
     * Each call replaces the stored api with a new one and registers appId again.
     */
    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = WXShareUtils.getInstance();
        }
        instance.api = WXAPIFactory.createWXAPI(context, appId, true);
        instance.api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * 分享图片
     */
    public void shareImage(Bitmap bitmap) {
        if (api == null) {
            AppLogger.error("WXShareUtils","微信分享错误，请核对微信WX_APP_ID.");
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The scaled copy has to be made before the next line recycles the source bitmap. The
        // thumbnail copy is itself recycled inside toPngBytes.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        bitmap.recycle();
        msg.thumbData = toPngBytes(thumbBitmap);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string comes back in the response's transaction field, which lets the
        // response be matched to this kind of share.
        req.transaction = "image";

        req.message = msg;

        // The scene is read at send time, so a setScene call made before this share applies to it.
        req.scene = scene;

        api.sendReq(req);
    }

    /**
     * 分享网页
     */
    public void shareWebpage(String webpageUrl, String title, String desc, Bitmap bmp) {
        if (api == null) {
            AppLogger.error("WXShareUtils","微信分享错误，请核对微信WX_APP_ID.");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = desc;
        Bitmap thumbBmp = bmp;
        // bmp is recycled by toPngBytes, and a null bmp leaves thumbData null.
        msg.thumbData = toPngBytes(thumbBmp);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

}
