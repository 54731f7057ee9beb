/*
 * Static helpers that turn an image reference into a Glide request on an ImageView. Each helper
 * chooses its own placeholder and error drawable, crop, corner or circle transform, fade and
 * priority. Most string loaders first normalise the reference: null or empty becomes an empty
 * string, and a path that lacks http gets Constant.IP_PATH prepended. The two ImageInfo loaders
 * instead take JSON for ImageInfo, pick the remote or origin URL and an optional thumbnail, and
 * treat the text as a plain path when parsing fails. No state is kept between calls.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;
import com.ixbebex.ZHChat.utils.photoutil.AdaptiveImageTarget;
import com.ixbebex.ZHChat.utils.photoutil.CircleCropTransform;
import com.ixbebex.ZHChat.utils.photoutil.CornerTransform;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * 统一图片加载工具类。
 */
public class ImageLoadHelper {



    /**
     * 通用图片加载，占位图为广告背景图
     */
    public static void loadBannerImage(Context mContext, String avt, ImageView iv) {
        // A null or empty reference becomes an empty string so the contains check below cannot
        // throw. The reference is loaded as is when http appears anywhere in it, not only at the
        // start, so "img/http_a.png" would stay unprefixed.
        avt = TextUtils.isEmpty(avt) ? "" : avt;
        String splitStr = "http";
        // The banner background serves as both placeholder and error image, and no crop or
        // transform is requested here.
        Glide.with(mContext)
                .load(avt.contains(splitStr) ? avt :
                        Constant.IP_PATH + avt)
                .placeholder(R.mipmap.ytx_advert_banner_bg)
                .error(R.mipmap.ytx_advert_banner_bg)
                .into(iv);
    }

    /**
     * 缩略图展示样式 - 通用图片加载，去掉 _thum 后缀
     */
    public static void loadThumbImage(Context mContext, String avt, ImageView iv) {
        // Only references that do not start with http get the prefix; an empty one stays empty.
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        // Drops a trailing _thum so the full image is requested by cutting its five characters,
        // e.g. "a/pic_thum" (10 chars) becomes substring(0, 5) = "a/pic".
        if (avt.endsWith("_thum")) {
            avt = avt.substring(0, avt.length() - 5);
        }
        // CenterCrop is passed again inside transform() because that call replaces the
        // transformation set by centerCrop(). The order makes the crop run before CornerTransform,
        // and Priority.IMMEDIATE asks Glide to schedule this request ahead of normal ones.
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_50)
                .transform(new CenterCrop(mContext), new CornerTransform(mContext, 4))
                .priority(Priority.IMMEDIATE)
                .into(iv);
    }

    /**
     * 通用图片加载，默认头像占位
     */
    public static void loadImageFit(Context mContext, String avt, ImageView iv) {
        // Same normalisation as loadThumbImage but with no _thum stripping; dontAnimate() shows
        // the result at once instead of fading it in.
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .into(iv);
    }

    /**
     * 特殊图片加载，优先级最高 - 通用图片加载
     */
    public static void loadImageWithPriority(Context mContext, String avt, ImageView iv) {
        // Logs the reference as it arrives, before any normalisation.
        Logger.error("uuu", "url = " + avt);
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        // The _thum check looks only at the end of the string, so doing it after prefixing gives
        // the same result as doing it before.
        if (avt.endsWith("_thum")) {
            avt = avt.substring(0, avt.length() - 5);
        }
        // Unlike loadThumbImage there is no fade and no corner transform, and no error drawable is
        // set; only the placeholder and IMMEDIATE priority remain.
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.mipmap.icon_default_50)
                .priority(Priority.IMMEDIATE)
                .into(iv);
    }

    /**
     * 解析 ImageInfo 加载图片，有缩略图时先加载缩略图
     */
    public static void loadImageInfo(Context mContext, String avt, ImageView iv) {
        // avt is expected to hold JSON for ImageInfo; it is made non-null first so the fallback
        // path after the catch can call contains on it.
        avt = TextUtils.isEmpty(avt) ? "" : avt;
        String thumUrl = "";
        // string marks that the origin URL was chosen, which is then loaded without a prefix;
        // isParseSuccess tells the fallback path whether avt still holds the raw input.
        boolean string = false;
        boolean isParseSuccess = true;
        try {
            // Each reassignment of avt comes after this parse, so an exception from Gson or from
            // reading a null result leaves avt as the raw input.
            ImageInfo imageInfo = new Gson().fromJson(avt, ImageInfo.class);
            if (!TextUtils.isEmpty(imageInfo.getRemoteUrl())) {
                avt = imageInfo.getRemoteUrl();

                // A thumbnail is only read when a remote URL exists; a relative thumbnail is
                // prefixed here because it never passes the prefix step below.
                if (!TextUtils.isEmpty(imageInfo.getThumbnailUrl())) {
                    if (imageInfo.getThumbnailUrl().startsWith("http")) {
                        thumUrl = imageInfo.getThumbnailUrl();
                    } else {
                        thumUrl = Constant.IP_PATH + imageInfo.getThumbnailUrl();
                    }
                }
            } else {
                // Without a remote URL the origin URL is taken as is; it may be null, which the
                // null check below allows for.
                avt = imageInfo.getOriginUrl();
                string = true;
            }
            // Keeps only the text before the first _sd, e.g. "pic_sd.jpg" becomes "pic"; anything
            // after the marker, the extension included, is dropped.
            if (avt != null && avt.contains("_sd")) {
                avt = avt.split("_sd")[0];
            }
            // Only a remote URL is prefixed here; string is tested first, so a null origin URL
            // never reaches contains.
            if (!string && !avt.contains("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } catch (Exception ignored) {
            isParseSuccess = false;
        }
        String splitStr = "http";
        // With no thumbnail URL a single request is made; otherwise the thumbnail request is shown
        // until the full image arrives.
        if (TextUtils.isEmpty(thumUrl)) {
            // When parsing failed, avt is the raw input and is handled as a plain path, prefixed
            // unless it already contains http.
            if (!isParseSuccess) {
                avt = avt.contains(splitStr) ? avt : Constant.IP_PATH + avt;
            }
            // dontTransform keeps the picture uncropped, and DiskCacheStrategy.SOURCE caches the
            // original downloaded data on disk.
            Glide.with(mContext)
                    .load(avt)
                    .placeholder(R.mipmap.bg_default_vertical)
                    .error(R.mipmap.bg_default_vertical)
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new com.bumptech.glide.request.target.ImageViewTarget<GlideDrawable>(iv) {
                        // The custom target sets the drawable itself and starts it when it is
                        // animated, so GIFs play.
                        @Override
                        protected void setResource(GlideDrawable resource) {
                            iv.setImageDrawable(resource);
                            if (resource.isAnimated()) {
                                resource.start();
                            }
                        }
                    });
        } else {
            if (!isParseSuccess) {
                avt = avt.contains(splitStr) ? avt : Constant.IP_PATH + avt;
            }

            // The thumbnail request is built bare, with no placeholder, transform or cache options
            // of its own.
            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(mContext)
                    .load(thumUrl);

            Glide.with(mContext)
                    .load(avt)
                    .thumbnail(thumbnailRequest)
                    .placeholder(R.mipmap.bg_default_vertical)
                    .error(R.mipmap.bg_default_vertical)
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new com.bumptech.glide.request.target.ImageViewTarget<GlideDrawable>(iv) {
                        @Override
                        protected void setResource(GlideDrawable resource) {
                            iv.setImageDrawable(resource);
                            if (resource.isAnimated()) {
                                resource.start();
                            }
                        }
                    });
        }
    }

    /**
     * 群头像加载 - 通用图片加载
     */
    public static void loadGroupImage(Context mContext, String avt, ImageView iv) {
        // Paths that GroupAvatarUtil reports as local are loaded as given, so they are not turned
        // into server URLs.
        if (!TextUtils.isEmpty(avt)) {
            if (!GroupAvatarUtil.instance.isLocalPath(avt) && !avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        // Like loadImageFit but with the group placeholder and error drawable and IMMEDIATE
        // priority.
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.mipmap.icon_default_group_50)
                .error(R.mipmap.icon_default_group_50)
                .priority(Priority.IMMEDIATE)
                .into(iv);
    }

    /**
     * 群头像加载圆角 - 通用图片加载
     */
    public static void loadGroupImageRounded(Context mContext, String avt, ImageView iv) {
        // Same local-path rule as loadGroupImage; here CornerTransform uses its one-argument
        // constructor instead of the 4 passed elsewhere.
        if (!TextUtils.isEmpty(avt)) {
            if (!GroupAvatarUtil.instance.isLocalPath(avt) && !avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.mipmap.icon_default_group_50)
                .error(R.mipmap.icon_default_group_50)
                .transform(new CenterCrop(mContext), new CornerTransform(mContext))
                .into(iv);
    }

    /**
     * 资源图片加载 - 通用图片加载
     */
    public static void loadResourceImage(Context mContext, int resId, ImageView iv) {
        // resId is an Android resource id, loaded through Glide so it gets the same placeholder,
        // error drawable and CornerTransform as remote images.
        Glide.with(mContext)
                .load(resId)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .transform(new CornerTransform(mContext, 4))
                .into(iv);
    }

    /**
     * 资源图片加载 - 通用图片加载
     */
    public static void loadResourceImageFit(Context mContext, int resId, ImageView iv) {
        // The body matches loadResourceImage exactly, so both calls give the same result.
        Glide.with(mContext)
                .load(resId)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .transform(new CornerTransform(mContext, 4))
                .into(iv);
    }

    /**
     * 只显示占位图 - 通用图片加载
     */
    public static void loadPlaceholder(Context mContext, int resId, ImageView iv) {
        // No real source is given; resId is passed as both placeholder and error drawable, with
        // the same CornerTransform as the other helpers.
        Glide.with(mContext)
                .load("")
                .crossFade()
                .centerCrop()
                .placeholder(resId)
                .error(resId)
                .transform(new CornerTransform(mContext, 4))
                .into(iv);
    }

    /**
     * 默认占位 - 通用图片加载
     */
    public static void loadResourceDefault(Context mContext, int resId, ImageView iv) {
        // Like loadResourceImage, except that R.drawable.ic_gf_default_photo is the placeholder
        // and error drawable.
        Glide.with(mContext)
                .load(resId)
                .centerCrop()
                .crossFade()
                .placeholder(R.drawable.ic_gf_default_photo)
                .error(R.drawable.ic_gf_default_photo)
                .transform(new CornerTransform(mContext, 4))
                .into(iv);
    }

    /**
     * 加载图片，无占位图 - 通用图片加载
     */
    public static void loadImageNoPlaceholder(Context mContext, String avt, ImageView iv) {
        // The reference is loaded exactly as given, with no prefix, and no placeholder or error
        // drawable is set.
        avt = TextUtils.isEmpty(avt) ? "" : avt;
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .dontAnimate()
                .into(iv);
    }

    /**
     * 加载图片，无占位图，补全地址前缀 - 通用图片加载
     */
    public static void loadImageNoPlaceholderPrefixed(Context mContext, String avt, ImageView iv) {
        avt = TextUtils.isEmpty(avt) ? "" : avt;
        // Prefixed unless http appears anywhere in the string.
        String avtUrl = avt.contains("http") ? avt :
                Constant.IP_PATH + avt;
        Glide.with(mContext)
                .load(avtUrl)
                .centerCrop()
                .dontAnimate()
                .into(iv);
    }

    /**
     * 加载图片，动图会自动播放 - 通用图片加载
     */
    public static void loadVerticalImage(Context mContext, String imageUrl, ImageView iv) {
        // The same request as the no-thumbnail branch of loadImageInfo, without any JSON parsing
        // or _sd handling.
        imageUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;
        imageUrl = imageUrl.contains("http") ? imageUrl :
                Constant.IP_PATH + imageUrl;
        Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.mipmap.bg_default_vertical)
                .error(R.mipmap.bg_default_vertical)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.ImageViewTarget<GlideDrawable>(iv) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        iv.setImageDrawable(resource);
                        if (resource.isAnimated()) {
                            resource.start();
                        }
                    }
                });
    }

    /**
     * 先显示 0.1 倍缩略图再加载原图
     */
    public static void loadThumbnailFade(Context mContext, String thumbnailUrl, ImageView iv) {
        thumbnailUrl = TextUtils.isEmpty(thumbnailUrl) ? "" : thumbnailUrl;
        thumbnailUrl = thumbnailUrl.contains("http") ? thumbnailUrl :
                Constant.IP_PATH + thumbnailUrl;
        // thumbnail(0.1f) makes Glide also load the same URL at a tenth of the target size and
        // show it until the full-size image is ready.
        Glide.with(mContext)
                .load(thumbnailUrl)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(R.drawable.ic_gf_default_photo)
                .error(R.drawable.ic_gf_default_photo)
                .into(iv);
    }

    /**
     * 圆角图片加载
     */
    public static void loadImageRoundedCorners(Context mContext, String iocUrl, ImageView iv) {
        // Unlike the avatar helpers this checks only contains, never startsWith, before adding the
        // prefix.
        iocUrl = TextUtils.isEmpty(iocUrl) ? "" : iocUrl;
        iocUrl = iocUrl.contains("http") ? iocUrl :
                Constant.IP_PATH + iocUrl;
        Glide.with(mContext)
                .load(iocUrl)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .transform(new CornerTransform(mContext, 4))
                .into(iv);
    }

    /**
     * 以 Bitmap 方式加载圆角图片
     */
    public static void loadBitmapImage(Context mContext, String avt, ImageView iv) {
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        String splitStr = "http";
        // asBitmap decodes the source as a still Bitmap, so an animated source shows as one frame.
        com.bumptech.glide.BitmapTypeRequest<String> bitmapRequest = Glide.with(mContext).load(avt.contains(splitStr) ? avt : Constant.IP_PATH + avt)
                .asBitmap();
        // The options are set by separate statements on bitmapRequest, and into() then starts the
        // load.
        bitmapRequest.centerCrop();
        bitmapRequest.placeholder(R.mipmap.icon_default_50);
        bitmapRequest.error(R.mipmap.icon_default_50);
        bitmapRequest.transform(new CornerTransform(mContext, 4));
        bitmapRequest.into(iv);
    }

    /**
     * 以 Bitmap 方式加载圆角群头像
     */
    public static void loadGroupBitmap(Context mContext, String url, ImageView view) {
        // url is used exactly as given, with no empty check, prefix or suffix handling.
        com.bumptech.glide.BitmapTypeRequest<String> bitmapRequest = Glide.with(mContext).load(url).asBitmap();
        bitmapRequest.centerCrop();
        bitmapRequest.placeholder(R.mipmap.icon_default_group_50);
        bitmapRequest.error(R.mipmap.icon_default_group_50);
        bitmapRequest.transform(new CornerTransform(mContext, 4));
        bitmapRequest.into(view);
    }

    /**
     * 通用圆角图片加载
     */
    public static void loadImageCircle(Context mContext, String avt, ImageView iv) {
        // Despite the circle in the name, this applies CornerTransform, not CircleCropTransform.
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        String splitStr = "http";
        Glide.with(mContext)
                .load(avt.contains(splitStr) ? avt :
                        Constant.IP_PATH + avt)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .transform(new CornerTransform(mContext, 4))
                .into(iv);
    }

    /**
     * 圆形的头像 - 通用图片加载，占位图统一使用默认头像
     */
    public static void loadAvatar(Context mContext, String avt, ImageView iv) {
        // Loaded as given, with no prefix; the CircleCropTransform passed to transform() replaces
        // the centerCrop() set just before it.
        avt = TextUtils.isEmpty(avt) ? "" : avt;
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .transform(new CircleCropTransform(mContext))
                .into(iv);
    }

    /**
     * 群组裁剪的 - 通用图片加载，占位图统一使用群默认图
     */
    public static void loadGroupImageCropped(Context mContext, String avt, ImageView iv) {
        // Loaded as given, with no prefix; CenterCrop runs first, then a CornerTransform built
        // with 5.
        avt = TextUtils.isEmpty(avt) ? "" : avt;
        Glide.with(mContext)
                .load(avt)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_group_50)
                .error(R.mipmap.icon_default_group_50)
                .transform(new CenterCrop(mContext), new CornerTransform(mContext, 5))
                .into(iv);
    }

    /**
     * 圆形头像加载，补全地址前缀
     */
    public static void loadAvatarPrefixed(Context mContext, String avt, ImageView iv) {
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        String splitStr = "http";

        // CenterCrop and then CircleCropTransform, in that order, because transform() replaces
        // what centerCrop() set.
        Glide.with(mContext)
                .load(avt.contains(splitStr) ? avt : Constant.IP_PATH + avt)
                .centerCrop()
                .crossFade()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .transform(new CenterCrop(mContext),
                        new CircleCropTransform(mContext))
                .into(iv);
    }

    /**
     * 以 Bitmap 方式加载圆形头像
     */
    public static void loadBitmapAvatar(Context mContext, String avt, ImageView iv) {
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        String splitStr = "http";
        // Bitmap form of loadAvatarPrefixed: a still image cut by CircleCropTransform, which
        // replaces the centerCrop() call.
        com.bumptech.glide.BitmapTypeRequest<String> bitmapRequest = Glide.with(mContext).load(avt.contains(splitStr) ? avt : Constant.IP_PATH + avt)
                .asBitmap();
        bitmapRequest.centerCrop();
        bitmapRequest.placeholder(R.mipmap.icon_default_50);
        bitmapRequest.error(R.mipmap.icon_default_50);
        bitmapRequest.transform(new CircleCropTransform(mContext));
        bitmapRequest.into(iv);
    }

    /**
     * 圆形头像加载，默认头像占位
     */
    public static void loadGroupAvatar(Context mContext, String avt, ImageView iv) {
        // Despite the group name, this uses the single default avatar as placeholder and error
        // drawable, and there is no fade.
        if (!TextUtils.isEmpty(avt)) {
            if (!avt.startsWith("http")) {
                avt = Constant.IP_PATH + avt;
            }
        } else {
            avt = "";
        }
        String splitStr = "http";
        Glide.with(mContext)
                .load(avt.contains(splitStr) ? avt : Constant.IP_PATH + avt)
                .centerCrop()
                .placeholder(R.mipmap.icon_default_50)
                .error(R.mipmap.icon_default_50)
                .transform(new CenterCrop(mContext),
                        new CircleCropTransform(mContext))
                .into(iv);
    }

    /**
     * 使用自定义 Target 加载图片，地址为空时不加载
     */
    public static void loadImageWithTarget(Context mContext, String avt, ImageView iv) {
        // Nothing is loaded when avt is null or empty, so the view keeps whatever it showed
        // before.
        String originUrl = TextUtils.isEmpty(avt) ? "" : avt;
        if (!TextUtils.isEmpty(originUrl)) {
            DrawableRequestBuilder<String> load = Glide.with(mContext)
                    .load(originUrl.contains("http") ? originUrl :
                            Constant.IP_PATH + originUrl);
            // AdaptiveImageTarget gets the raw, unprefixed originUrl rather than the URL actually
            // loaded.
            load.placeholder(R.mipmap.bg_default_vertical)
                    .error(R.mipmap.bg_default_vertical)
                    .dontTransform().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new AdaptiveImageTarget(mContext, originUrl, iv));
        }
    }

    /**
     * 解析 ImageInfo 后使用自定义 Target 加载图片，有缩略图时先加载缩略图
     */
    public static void loadImageInfoWithTarget(Context mContext, String avt, ImageView iv) {

        avt = TextUtils.isEmpty(avt) ? "" : avt;
        // originUrl keeps the raw input, JSON included, and it is what AdaptiveImageTarget
        // receives in both branches below.
        String originUrl = avt;

        String samllAvt = "";

        boolean isJsonParseSuccess = true;
        boolean string = false;

        Logger.error("photoll", avt + "");

        try {
            // Same ImageInfo choice as loadImageInfo, but the _sd cut and the prefix step happen
            // after the try block.
            ImageInfo imageInfo = new Gson().fromJson(avt, ImageInfo.class);
            if (!TextUtils.isEmpty(imageInfo.getRemoteUrl())) {
                avt = imageInfo.getRemoteUrl();

                if (!TextUtils.isEmpty(imageInfo.getThumbnailUrl())) {
                    if (imageInfo.getThumbnailUrl().startsWith("http")) {
                        samllAvt = imageInfo.getThumbnailUrl();
                    } else {
                        samllAvt = Constant.IP_PATH + imageInfo.getThumbnailUrl();
                    }
                }
            } else {
                avt = imageInfo.getOriginUrl();
                string = true;
            }
        } catch (Exception e) {
            isJsonParseSuccess = false;
        }
        // The _sd cut is skipped when parsing failed, so a raw path containing _sd is loaded
        // whole; it is also skipped for a null origin URL.
        if (isJsonParseSuccess && avt != null && avt.contains("_sd")) {
            avt = avt.split("_sd")[0];
        }
        // Unlike loadImageInfo, this step also runs after a failed parse, on the raw input,
        // because string is still false then.
        if (!string && !avt.contains("http")) {
            avt = Constant.IP_PATH + avt;
        }
        // No cross-fade: it would set the picture itself and skip AdaptiveImageTarget.setResource, which sizes the
        // view (a picture loaded first time stayed at the placeholder's size).
        if (TextUtils.isEmpty(samllAvt)) {
            Glide.with(mContext)
                    .load(avt)
                    .placeholder(R.mipmap.bg_default_vertical)
                    .error(R.mipmap.bg_default_vertical)
                    .dontTransform()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new AdaptiveImageTarget(mContext, originUrl, iv));
        } else {
            // dontAnimate applies to the main request only; the thumbnail request carries no
            // options of its own.
            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(mContext)
                    .load(samllAvt);
            DrawableRequestBuilder<String> load = Glide.with(mContext)
                    .load(avt);
            load.thumbnail(thumbnailRequest)
                    .placeholder(R.mipmap.bg_default_vertical)
                    .error(R.mipmap.bg_default_vertical)
                    .dontTransform()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new AdaptiveImageTarget(mContext, originUrl, iv));
        }

    }


}
