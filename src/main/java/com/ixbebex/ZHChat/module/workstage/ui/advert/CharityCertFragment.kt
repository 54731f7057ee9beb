/*
 * Runs the charity-day page and its certificate image. The companion asks the server for two
 * flags, whether the event applies and whether a certificate was already claimed, using a
 * different endpoint and parameter set for each kind of user origin. `newInstance` stores those
 * two flags as fragment arguments. `initViews` then shows either a banner with a claim button or
 * the certificate at once. Drawing the certificate decodes a template image, paints the user's
 * nickname on it and shows the result as the list header, which saving later writes to the media
 * store.
 */
package com.ixbebex.ZHChat.module.workstage.ui.advert

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.environment.helper.EnvironmentHelper
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.IdGenerator
import com.ixbebex.ZHChat.utils.MiscUtils
import com.ixbebex.ZHChat.view.RoundShadowDrawable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.ByteArrayOutputStream

/**
 * @description: 慈善日活动
 */
class CharityCertFragment : WorkStageFragment2<BaseView2, BasePresenter<BaseView2>>() {

    private var recyclerView: RecyclerView? = null
    /**
     * Holds no items. It exists only to carry `bannerView` as its header.
     */
    private var adapter: CertAdapter? = null
    private var claimButton: Button? = null
    private var saveButton: Button? = null
    /**
     * The mutable template with the nickname painted on it. It is replaced on each draw and
     * recycled in `onDestroyView`.
     */
    private var certBitmap: Bitmap? = null
    /**
     * Header view that shows either the banner drawable or the drawn certificate.
     */
    private var bannerView: ImageView? = null

    companion object CharityCertCompanion {

        /**
         * Index 0 becomes "charityDay" and index 1 becomes "seeCert". An array shorter than two
         * elements throws here.
         */
        fun newInstance(pair: Array<Boolean>): WorkStageFragment2<*, *> {
            val f = CharityCertFragment()
            val bundle = Bundle()
            bundle.putBoolean("charityDay", pair[0])
            bundle.putBoolean("seeCert", pair[1])
            f.arguments = bundle
            return f
        }

        /**
         * 查询慈善情况
         */
        fun queryCharityStatus(listener: CustomListener<Pair<Boolean, Boolean>>?) {
            val params = HashMap<String, Any>()
            val url: String
            // A user who is neither local nor foreign gets no request, and the listener is never
            // called.
            if (Constant.isFromLocal()) {
                url = "/cfetsmessenger/cbs/v1/user/queryCharityStatus"
                params["userLogin"] = MyApplication.getInstance().loginName
            } else if (Constant.isFromForeign()) {
                url = "/cfetsmessenger/fxtss/userStatistics/checkCharitableNum"
                params["userlogin"] = MyApplication.getInstance().loginName
            } else {
                return
            }
            params["token"] = MyApplication.getInstance().token
            params["userFrom"] = Constant.USER_FROM
            params["feature"] = "0"
            ApiClient.getInstance().requestJson(url, params, object : Callback<JSONObject> {
                override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>?) {
                    // A missing body falls back to defaults. In the local branch that gives
                    // charityDay 0 and generate 0, so the result is (true, false). In the foreign
                    // branch, time 0 and a null boolean give (false, false).
                    val json = response?.body()
                    if (Constant.isFromLocal()) {
                        val charityDay = json?.getIntValue("charityDay", 0) ?: 0
                        val generate = json?.getIntValue("generate", 0) ?: 0
                        listener?.onBack(Pair(charityDay == 0, generate > 0))
                    } else if (Constant.isFromForeign()) {
                        // The start instant depends on the environment code. The window is always
                        // one day long from that start.
                        val firstDay = if (EnvironmentHelper.current.code == 40)
                            DateUtils.parseToMillis("2023-11-30 00:00:00", "yyyy-MM-dd HH:mm:ss")
                        else
                            DateUtils.parseToMillis("2023-11-24 00:00:00", "yyyy-MM-dd HH:mm:ss")
                        val lastDay = firstDay + 24 * 60 * 60 * 1000L //最后一天
                        val currTime = json?.getLongValue("time", 0L) ?: 0L //接口返回的时间
                        // Uses the server-supplied time, not the device clock. The window is
                        // firstDay+1 ≤ time < lastDay, so a time exactly at firstDay or at lastDay
                        // counts as outside.
                        val charityDay = firstDay + 1L <= currTime && lastDay > currTime
                        listener?.onBack(Pair(charityDay, json?.getBoolean("checkCharitableNum") == true))
                    }
                }

                override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                    // Any transport failure reports (false, false) regardless of user origin.
                    listener?.onBack(Pair(false, false))
                }
            })
        }

        /**
         * 记录领取证书的数据
         */
        private fun postDataAcquisition() {
            // Fire-and-forget: success is ignored and errors are only logged.
            val callback = object : ApiSubscriber<BaseResponse3>() {
                override fun onSuccess(response: BaseResponse3?) {}
                override fun onError(errorMsg: String) {
                    Log.e(javaClass.name, errorMsg)
                }
            }
            if (Constant.isFromLocal()) {
                val params = mutableMapOf<String, Any>()
                params["userLogin"] = MyApplication.getInstance().loginName
                params["token"] = MyApplication.getInstance().token
                params["userFrom"] = Constant.USER_FROM
                params["source"] = "3"
                params["entrance"] = "1"
                params["feature"] = "0"
                ApiClient.getInstance().request("/cfetsmessenger/cbs/v1/user/dataAcquisition", params, callback)
            } else if (Constant.isFromForeign()) {
                val params = mutableMapOf<String, Any>()
                params["userlogin"] = MyApplication.getInstance().loginName
                params["token"] = MyApplication.getInstance().token
                params["userFrom"] = Constant.USER_FROM
                params["source"] = "3"
                ApiClient.getInstance().request("/cfetsmessenger/fxtss/userStatistics/addCharitableNum", params, callback)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.work_charity_day_fragment

    override fun initViews() {
        super.initViews()
        // Missing arguments default both flags to false.
        val charityDay = arguments?.getBoolean("charityDay", false) ?: false
        val seeCert = arguments?.getBoolean("seeCert", false) ?: false

        setTitleBar(TitleBarConfigBuilder()
                .setTitle("慈善日活动")
                .setLeftClick { callBackHandle?.showPage(1) }
                .builder())

        recyclerView = findView(R.id.recyclerView)
        claimButton = findView(R.id.certificate_btn)
        saveButton = findView(R.id.cert_save_btn)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The list is empty, so the header added below is the only visible content.
        adapter = CertAdapter().apply { bindToRecyclerView(recyclerView) }
        bannerView = ImageView(context).apply {
            this.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            this.adjustViewBounds = true
        }
        adapter?.addHeaderView(bannerView)
        claimButton?.setOnClickListener {
            // Records the claim only if the certificate was not already claimed, then draws it and
            // switches to the save button.
            if (!seeCert) postDataAcquisition()
            drawCertificate()
            updateButtons(true)
        }
        saveButton?.setOnClickListener {
            // `drawCertificate` posts its work to the same view queue. Posting the save after it
            // means the drawing runs first, and `certBitmap` is set by the time the save runs.
            if (certBitmap == null) drawCertificate()
            recyclerView?.post { certBitmap?.let { saveBitmap(it) } }
        }
        // Claimed and not charity day shows the certificate at once. Every other combination shows
        // the banner and claim button. Charity day plus claimed only relabels the button to "view
        // my certificate".
        if (seeCert && !charityDay) {
            updateButtons(true)
            drawCertificate()
        } else {
            updateButtons(false)
            if (charityDay && seeCert) claimButton?.text = "查看我的爱心证书"
            bannerView?.setImageResource(R.drawable.work_charity_day_banner)
        }
    }

    override fun hasOwnTitleBar() = true

    private fun drawCertificate() {
        recyclerView?.post {
            // `inMutable` is needed because `Canvas` draws into this bitmap. `inScaled = false`
            // keeps the template's pixel size independent of screen density, so the fixed pixel
            // offsets below stay valid.
            val option = BitmapFactory.Options().apply {
                this.inMutable = true
                this.inScaled = false
                this.inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            certBitmap = BitmapFactory.decodeResource(resources,
                    R.drawable.work_charity_day_cert, option)
            certBitmap?.let { bitmap ->
                val canvas = Canvas(bitmap)
                val painter = TextPaint().apply {
                    this.textSize = DensityUtil2.dpToPx(68f).toFloat()
                    this.color = Color.parseColor("#212121")
                    this.isAntiAlias = true
                    this.typeface = ResourcesCompat.getFont(context!!, R.font.source_hansanscn_medium)
                }
                val userName = MyApplication.getInstance().userInfo.nickName
                // Measured at the 68dp size. This width alone decides between the single-line and
                // wrapped paths below.
                val nameWidth = painter.measureText(userName)
                val xOffset = (bitmap.width - nameWidth) / 2f
                // Leaves 300 px on each side. A 1600 px wide template gives maxWidth 1000.
                val maxWidth = bitmap.width - 300 * 2
                if (nameWidth > maxWidth) {
                    painter.textSize = DensityUtil2.dpToPx(48f).toFloat()
                }
                if (nameWidth > maxWidth) {
                    // The wrapped path draws at 48dp, centred within maxWidth, in at most two
                    // lines with an ellipsis at the end.
                    val sbl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StaticLayout.Builder
                                .obtain(userName, 0, userName.length, painter, maxWidth)
                                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                                .setEllipsize(TextUtils.TruncateAt.END)
                                .setMaxLines(2).build()
                    } else {
                        StaticLayout(userName, 0, userName.length, painter,
                                maxWidth, Layout.Alignment.ALIGN_CENTER,
                                1f, 1f, true,
                                TextUtils.TruncateAt.END, 0)
                    }
                    canvas.save()
                    // Two lines start 170 px higher than one. Translating by 300 on x matches the
                    // side margin used for maxWidth.
                    val yOffset = if (sbl.lineCount > 1) 1046f - 170 else 1046f
                    canvas.translate(300f, yOffset)
                    sbl.draw(canvas)
                    canvas.restore()
                } else {
                    // Centred horizontally using the 68dp width, with the baseline at 1046 + 280 =
                    // 1326 px.
                    canvas.drawText(userName, xOffset, 1046f + 140 * 2, painter)
                }
                // Replaces the banner in the list header with the finished certificate.
                bannerView?.setImageBitmap(bitmap)
            }
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        // Without the storage permission it only asks for it with request code 1001, and nothing
        // is saved on that call.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
        } else {
            @Suppress("UNUSED_VARIABLE")
            val baos = ByteArrayOutputStream().apply {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            }
            try {
                // The file name comes from the next generated id. Save errors are printed and shown.
                MiscUtils.saveBitmapToMediaStore(context, "${IdGenerator.getInstance().nextId()}.jpg", bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateButtons(isDaka: Boolean) {
        // True shows the save button over a blue shadow. False shows the claim button over a red
        // gradient with a translucent red shadow colour.
        if (isDaka) {
            RoundShadowDrawable.applyShadowColors(findView<View>(R.id.certificate_parent),
                    intArrayOf(Color.parseColor("#3897F1")),
                    DensityUtil2.dpToPx(20f), 0,
                    DensityUtil2.dpToPx(10f), 0,
                    DensityUtil2.dpToPx(10f))
            saveButton?.visibility = View.VISIBLE
            claimButton?.visibility = View.GONE
        } else {
            RoundShadowDrawable.applyShadowColors(findView<View>(R.id.certificate_parent),
                    intArrayOf(
                            Color.parseColor("#FD6A6E"),
                            Color.parseColor("#FC373C")
                    ), DensityUtil2.dpToPx(20f),
                    Color.parseColor("#80FC373C"),
                    DensityUtil2.dpToPx(10f), 0,
                    DensityUtil2.dpToPx(10f))
            saveButton?.visibility = View.GONE
            claimButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Binds nothing in `convert`, because the list never holds items and only the header is shown.
     */
    class CertAdapter : BaseQuickAdapter<Any, BaseViewHolder>(ArrayList()) {
        override fun convert(holder: BaseViewHolder?, item: Any?) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the drawn bitmap's pixels together with the view. Nulling it makes the next save
        // redraw from the template.
        certBitmap?.recycle()
        certBitmap = null
    }
}
