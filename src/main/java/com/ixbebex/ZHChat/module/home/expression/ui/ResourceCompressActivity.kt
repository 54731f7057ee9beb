/*
 * Lets the user preview an image from the "filePath" extra and then upload it as an expression.
 * Tapping the title-bar action either previews the file unchanged or, for a large non-GIF image,
 * scales it and re-encodes it to JPEG on an io thread before previewing. displayResult sets
 * previewPath, slides the bottom bar up and arms the confirm button. That button checks the GIF or
 * image size limit, uploads through ExpressionHelper and finishes with RESULT_OK. previewPath must
 * be set before the confirm click, and compressSubscription is cancelled in onDestroy.
 */
package com.ixbebex.ZHChat.module.home.expression.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.bumptech.glide.Glide
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.DynamicGraph
import com.ixbebex.ZHChat.module.home.expression.helper.ExpressionHelper
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class ResourceCompressActivity : BaseActivity() {

    lateinit var imgNew: ImageView
    lateinit var imgOld: ImageView
    lateinit var rl_bottom_bar: View // 滑出的 bar
    lateinit var sureText: TextView // 确定按钮

    /**
     * Source path read from the intent in initViews; the compression pipeline reads this field
     * again on the io thread instead of its own argument.
     */
    var filePath: String? = null
    /**
     * Path shown in imgNew and later checked and uploaded: either filePath itself or the
     * ideal_temp_ copy written by compression.
     */
    var previewPath: String? = null
    // 最大尺寸
    val maxGifSizeKb = 500
    /**
     * Limit for non-GIF images, used both to decide whether to compress and as the target for
     * compressBitmapToFile. Sizes are compared after integer division, so 103,323 bytes gives 100
     * and passes.
     */
    val maxImageSizeKb = 100

    /**
     * Longest allowed side in pixels; being a Float keeps the scale division in compressImageAsync
     * fractional.
     */
    val maxImageWidth = 800f

    /**
     * Kept so onDestroy can cancel the pipeline before it calls displayResult on a destroyed
     * activity.
     */
    private var compressSubscription: rx.Subscription? = null
    /**
     * Binds views, installs the title-bar action, shows the original in imgOld and pushes the
     * bottom bar off its laid-out position until a preview exists.
     */
    override fun initViews() {
        filePath = intent.getStringExtra("filePath")
        Logger.debug(TAG, "filePath:$filePath")
        setTitleBar(
            TitleBarConfigBuilder()
                .setTitle("")
                .setRightText("制作")
                .setRightClick(View.OnClickListener {
                    var file = File(filePath)
                    if (!file.exists()) {
                        CustomToast.showAppToast("文件不存在")
                        return@OnClickListener
                    }
                    if (!isSupportedImage(file)) {
                        // 目前仅支持jpg\jpeg\png\gif
                        CustomToast.showAppToast("不支持的文件类型")
                        return@OnClickListener
                    }
                    // When requestPermission returns false the tap does nothing more, and the
                    // action runs only on a later tap.
                    if (!requestPermission(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            10
                        )
                    ) {
                        return@OnClickListener
                    }
                    // A file whose extension contains "gif" skips compression. Its size is
                    // checked against maxGifSizeKb only when it is confirmed.
                    if (isGifPath(filePath)) {
                        displayResult(filePath)
                    } else {
                        // Example: a 250 KB png gives 250 > 100 and is compressed, while an 80 KB
                        // jpg is previewed as it is.
                        if (isGifFile(file) || file.length() / 1024 <= maxImageSizeKb) {
                            displayResult(filePath)
                        } else {
                            compressImageAsync()
                        }
                    }
                })
                .builder()
        )
        imgNew = findViewById(R.id.iv_img_new)
        imgOld = findViewById(R.id.iv_img_old)
        rl_bottom_bar = findViewById(R.id.rl_bottom_bar)
        var kbText: TextView = findViewById(R.id.tv_kb)
        sureText = findViewById(R.id.tv_sure)
        findViewById<TextView>(R.id.tvRight)?.apply {
            setTextColor(Color.parseColor("#212121"))
        }

        // thumbnail(0.1f) makes Glide show a tenth-size version first while the full image loads.
        Glide.with(this).load(filePath).thumbnail(0.1f).into(imgOld)
        // The 80 ms delay gives layout a chance to run, because a height of 0 would leave the bar
        // in place. Moving it down by its own height is undone by slideBottomBarUp.
        rl_bottom_bar.postDelayed(object : Runnable {
            override fun run() {
                var dis = rl_bottom_bar.height.toFloat()
                rl_bottom_bar.animate().translationYBy(dis).setDuration(10).start()
            }
        }, 80)
    }

    companion object {
        /**
         * The uploaded bean comes back under "data" with RESULT_OK in the caller's
         * onActivityResult for reuqestCode.
         */
        fun startForResult(context: Activity, filePath: String, reuqestCode: Int) {
            val intent = Intent(context, ResourceCompressActivity::class.java)
            intent.putExtra("filePath", filePath)
            context.startActivityForResult(intent, reuqestCode)
        }
    }

    // 精度压缩展示结果
    private fun displayResult(result: String?) {
        // setupConfirmButton reads this field when the button is clicked, not when the listener is
        // created.
        previewPath = result
        // Hiding tvRight removes the action that started this preview, so the user now goes on
        // through the bottom bar.
        findViewById<View>(R.id.tvRight)?.apply { visibility = View.GONE }
        Glide.with(this).load(result).into(imgNew)
        imgNew.visibility = View.VISIBLE
        imgOld.visibility = View.GONE
        slideBottomBarUp()
        setupConfirmButton()
    }

    /***
     * 确定按钮
     */
    fun setupConfirmButton() {
        sureText.text = "确定"
        // setOnClickListener replaces any earlier listener, so repeated calls leave one handler.
        sureText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var file = File(previewPath)
                if (!file.exists()) {
                    CustomToast.showAppToast("文件不存在")
                    return
                }
                // 先检查是否为gif
                if (isGifFile(file) || isGifPath(previewPath)) {
                    // 检查gif大小
                    if (file.length() / 1024 > maxGifSizeKb) {
                        CustomToast.showAppToast("动图大小不能超过" + maxGifSizeKb + "KB")
                        return
                    }
                } else {
                    // 检查图片大小
                    if (file.length() / 1024 > maxImageSizeKb) {
                        CustomToast.showAppToast("图片大小超过限制")
                        return
                    }
                }
                // The activity only finishes when onBack is called. The bean is returned to the
                // caller of startForResult under "data".
                ExpressionHelper.uploadExpression(
                    getActivity(),
                    previewPath,
                    object : CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> {
                        override fun onBack(bean: DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean?) {
                            val resultIntent = Intent()
                            resultIntent.putExtra("data", bean)
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        }
                    }
                )
            }
        })
    }

    // 上浮动画
    fun slideBottomBarUp() {
        // translationYBy is relative, so each call lifts the bar by one more bar height; one call
        // cancels the downward offset from initViews when the height has not changed.
        var dis = -rl_bottom_bar.height.toFloat()
        rl_bottom_bar.animate().translationYBy(dis).setDuration(230).start()
    }

    // 判断是否为GIF文件
    fun isGifFile(file: File): Boolean {
        // extension is the text after the last dot, or empty when there is none. Because contains
        // is used, an extension such as "gifx" also counts.
        val fileName = file.extension.lowercase(Locale.getDefault())
        return fileName.contains("gif")
    }

    fun isGifPath(path: String?): Boolean {
        // A null path counts as not GIF.
        return path?.let { File(it).extension.lowercase(Locale.getDefault()).contains("gif") } ?: false
    }

    /***
     * 压缩图片，通过质量减少来减少存储大小
     */
    fun compressBitmapToFile(bmp: Bitmap, file: File?, maxKb: Int): String {
        // Returns the written path, after lowering JPEG quality until the output fits maxKb or
        // quality reaches 0.
        if (file == null) {
            return ""
        }
        // The mutable copy is filled with white and the source is drawn on top, so transparent
        // pixels come out white in the JPEG, which has no alpha.
        val bitmap = bmp.copy(Bitmap.Config.ARGB_4444, true)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bmp, 0f, 0f, null)
        // 创建 默认质量的bmp
        var baos = ByteArrayOutputStream()
        Logger.debug(TAG, "compressBmpToFile start file length:" + baos.toByteArray().size)
        var quo = 90
        bitmap.compress(Bitmap.CompressFormat.JPEG, quo, baos)
        // Quality steps 90, 80, … 0, at most nine re-encodes. Example: 180 KB at 90, 120 at 80 and
        // 95 at 70 stops at 70. Output still too large at 0 is kept.
        while (quo > 0 && baos.toByteArray().size / 1024 > maxKb) {
            baos.reset()//重置baos即清空baos
            quo = quo - 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quo, baos)
            Logger.debug(
                TAG,
                "compressBmpToFile quo compress length:" + baos.toByteArray().size
            )
        }
        try {
            // 新建文件
            FileOutputStream(file).use { fos ->
                fos.write(baos.toByteArray())
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return file.absolutePath
    }

    // 判断是否为支持的文件类型
    fun isSupportedImage(file: File): Boolean {
        // A substring match on the lowercase extension, so it accepts any extension containing one
        // of these four names.
        val fileName = file.extension.lowercase(Locale.getDefault())
        return fileName.contains("jpg") || fileName.contains("jpeg") ||
                fileName.contains("png") || fileName.contains("gif")
    }

    /***
     * 开始压缩,同时判断大小是否需要压缩
     */
    fun compressImageAsync() {
        if (!requestPermission(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
        ) {
            return
        }
        LoadingDialogUtil.showLoading(getActivity())
        // The path flows through three maps: decode and scale, write the temp JPEG, then log the
        // size. The path is then delivered to the main thread.
        compressSubscription = rx.Observable.just(filePath)
            .map<Bitmap?>(object : Func1<String?, Bitmap?> {
                override fun call(path: String?): Bitmap? {
                    // decodeFile loads the image at full resolution, and scaling happens only
                    // afterward.
                    var bitmap = BitmapFactory.decodeFile(path)
                    // The scale comes from the longer side. For example, 1600x1200 gives 800/1600
                    // = 0.5, which becomes 800x600.
                    if (bitmap.width > maxImageWidth || bitmap.height > maxImageWidth) {
                        var scale = maxImageWidth / maxOf(bitmap.width, bitmap.height)
                        bitmap = DrawableUtils.scaleBitmap(bitmap, scale)
                    }
                    return bitmap
                }
            })
            .map<String?>(object : Func1<Bitmap?, String?> {
                override fun call(t: Bitmap?): String? {
                    val target = File(filePath)
                    // The temp file sits next to the source with a prefixed name. An existing file
                    // of that name is truncated by FileOutputStream, and a failed createNewFile is
                    // only logged because the later write throws anyway.
                    val compressedTarget = File(target.parentFile, "ideal_temp_" + target.name)
                    try {
                        compressedTarget.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // compressBitmapToFile returns "" only for a null file. Otherwise it returns
                    // the target path, and a failed write throws.
                    return compressBitmapToFile(t!!, compressedTarget, maxImageSizeKb)
                }
            })
            .map<String?>(object : Func1<String?, String?> {
                override fun call(path: String?): String? {
                    var tar = File(path)
                    if (tar.exists()) {
                        Logger.debug(
                            TAG,
                            "after quo compress length:" + tar.length()
                        )
                        // The path is returned whatever the size. A file still above
                        // maxImageSizeKb after quality 0 reaches the preview, and the confirm
                        // button's size check then refuses it.
                        if (tar.length() > maxImageSizeKb * 1024L) {
                            return tar.absolutePath
                        }
                    }
                    return tar.absolutePath
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.functions.Action1<String?> {
                override fun call(result: String?) {
                    // The dialog is dismissed on success and on error.
                    LoadingDialogUtil.dismissLoading()
                    displayResult(result)
                }
            }, object : rx.functions.Action1<Throwable> {
                override fun call(e: Throwable) {
                    e.printStackTrace()
                    LoadingDialogUtil.dismissLoading()
                    CustomToast.showAppToast("压缩失败")
                }
            })
    }

    override fun onDestroy() {
        // Unsubscribing first stops any later result or error callback from reaching this
        // activity.
        compressSubscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * Layout that holds iv_img_new, iv_img_old, rl_bottom_bar, tv_kb and tv_sure, all looked up in
     * initViews.
     */
    override fun setContentView(): Int {
        return R.layout.activity_resource_compress_sure
    }
}
