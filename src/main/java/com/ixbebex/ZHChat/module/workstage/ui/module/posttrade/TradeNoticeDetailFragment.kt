/*
 * Shows one post-trade notice: its title, its HTML body and an optional attachment row. A caller
 * passes a fragment to newInstance, which stores a notice object and/or a notice id in its
 * arguments. onViewCreated reads them back and makes the title bar transparent. It then shows any
 * passed notice at once through initData, and asks the presenter's operateNotice for the notice,
 * sending the callback's result through initData again. So initData can run twice and must cope
 * with being called when the view already shows content.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradePresenter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeView
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment
import com.ixbebex.ZHChat.utils.DrawableTintUtils
import com.ixbebex.ZHChat.utils.DensityUtils2
import com.ixbebex.ZHChat.utils.FileUtils
import com.ixbebex.ZHChat.utils.StatusBarUtils
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.TabLayoutUtils
import com.ixbebex.ZHChat.ronglian.util.ToastUtils

class TradeNoticeDetailFragment : BaseWorkFragment<PostTradeView, PostTradePresenter>() {

    companion object {
        /**
         * Writes a new Bundle onto the given fragment, replacing any arguments it already had, and
         * returns that same fragment. Either value may be null, and the two keys must match the
         * ones read in onViewCreated.
         */
        fun newInstance(fragment: BaseWorkFragment<*, *>, tradeNotice: PostTradeNotice?, noticeId: String?): BaseWorkFragment<*, *> {
            val bundle = Bundle()
            bundle.putSerializable("tradeNotice", tradeNotice)
            bundle.putString("noticeId", noticeId)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun applyTitleBarStyle(): Boolean {
        // Styling is skipped unless callBack is set and the fragment is attached, yet the method
        // returns true in every case.
        if (callBack !== null && isAdded) {
            StatusBarUtils.setStatusBarDarkMode(activity, false)
            getTitleBarView().setBackgroundColor(Color.TRANSPARENT)
            callBack.statusBarView?.run {
                setImmersiveViewHeight(DensityUtils2.dpToPx(48f), true)
                this.setBackgroundResource(R.drawable.bg_gradient_69bbfc_41a6f5)
            }
            (findView(R.id.tvTitle) as TextView).setTextColor(Color.WHITE)
            (findView(cn.com.chinamoney.ideal.rmb.R.id.ivLeft) as ImageView).setImageDrawable(DrawableTintUtils.tint(context, ContextCompat.getDrawable(context, R.mipmap.icon_title_back), Color.WHITE))
            // the art reads Back: no second word (the layout's word is for PostTradeNoticeDetailFragment, which shares it)
            findView<TextView>(R.id.tvBack).text = ""
        }
        return true
    }

    var tradeNotice: PostTradeNotice? = null

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }

    /**
     * A null notice leaves the screen unchanged, so a null result from the presenter keeps
     * whatever the arguments already showed. The checks run in order. A status of "0" shows a
     * toast and stops before any view is touched. An upstream flag of "1" with no file path shows
     * the attachment row as a text note with its icon hidden. Otherwise the row appears, with
     * icon, name and download click, only when filePath is non-empty.
     */
    fun initData(tradeNotice: PostTradeNotice?) {
        if (tradeNotice != null) {
            if ("0" == tradeNotice.status) {
                ToastUtils.show("该公告已失效，无法打开")
                return
            }
            this.requireView().findViewById<TextView>(R.id.detail_title).text = tradeNotice.noticeTitle
            TabLayoutUtils.loadHtml(activity, this.requireView().findViewById<WebView>(R.id.detail_content_web), tradeNotice.content)
            if ("1" == tradeNotice.upstreamFileUploadFlag && StringUtils.isEmpty(tradeNotice.filePath)) {
                this.requireView().findViewById<ImageView>(R.id.detail_file_icon).visibility = View.GONE
                this.requireView().findViewById<TextView>(R.id.detail_file_name).text = "附件：请至交易后处理系统查看公告附件"
                this.requireView().findViewById<RelativeLayout>(R.id.detail_file_parent).visibility = View.VISIBLE
                // Returning here skips the icon, file name and click setup below.
                return
            }
            if (StringUtils.isEmpty(tradeNotice.filePath)) {
                this.requireView().findViewById<RelativeLayout>(R.id.detail_file_parent).visibility = View.GONE
            } else {
                this.requireView().findViewById<RelativeLayout>(R.id.detail_file_parent).visibility = View.VISIBLE
                // The icon and the label both come from fileName, while the download click passes
                // both filePath and fileName.
                val icon: Int = FileUtils.getFileIconRes(tradeNotice.fileName)
                this.requireView().findViewById<ImageView>(R.id.detail_file_icon).setImageResource(icon)
                this.requireView().findViewById<TextView>(R.id.detail_file_name).text = tradeNotice.fileName
                this.requireView().findViewById<RelativeLayout>(R.id.detail_file_parent).setOnClickListener {
                    FileDownLoadActivity.launchDownload(activity, tradeNotice.filePath, tradeNotice.fileName)
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast allows null, so the fragment can be opened with only a noticeId.
        tradeNotice = arguments?.getSerializable("tradeNotice") as PostTradeNotice?
        val noticeId = arguments?.getString("noticeId", null)
        applyTitleBarStyle()

        // This is set again here because applyTitleBarStyle leaves the title bar alone when
        // its guard fails.
        getTitleBarView().setBackgroundColor(Color.TRANSPARENT)
        setLineVisibility(View.GONE)
        setTitleBar(TitleBarConfigBuilder().setTitle("公告详情").setLeftClick { callBack?.handleBack(1) }.builder())
        // Shows the notice from the arguments straight away; the presenter's callback below may
        // replace it later with the fetched result.
        initData(tradeNotice)
        // With only an id, the notice is fetched using the fixed first argument "1". With a notice
        // in hand, it is fetched again using operatorId and the notice's own noticeId. If there is
        // neither a notice nor a non-empty id, no request is made and the detail views stay
        // unfilled.
        if (tradeNotice == null && !StringUtils.isEmpty(noticeId)) {
            mPresenter?.operateNotice("1", noticeId!!, object : CommonListener<PostTradeNotice> {
                override fun onBack(result: PostTradeNotice?) {
                    initData(result)
                }
            })
        } else {
            tradeNotice?.run {
                mPresenter?.operateNotice(operatorId, this.noticeId, object : CommonListener<PostTradeNotice> {
                    override fun onBack(result: PostTradeNotice?) {
                        initData(result)
                    }
                })
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_notice_detail
    }

    override fun useCustomTitleBar(): Boolean {
        return true
    }

}
