/*
 * Shows one post-trade notice as a title, an HTML body in a WebView and an optional attachment
 * row. The fragment reads either a serialized notice or a bare notice id from its arguments. It
 * renders any notice it already has, then calls the presenter's operateNotice and renders the
 * notice passed to that callback. showNotice is the only rendering path, so the views must be
 * bound in onViewCreated before it runs. The title bar's back button asks the callback handle to
 * show page 1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.notice

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradePresenter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeView
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.FileUtils
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.TabLayoutUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class PostTradeNoticeDetailFragment : WorkStageFragment2<PostTradeView, PostTradePresenter>() {

    private var tradeNotice: PostTradeNotice? = null
    private lateinit var detailTitle: TextView
    private lateinit var detailContentWeb: WebView
    private lateinit var detailFileParent: View
    private lateinit var detailFileIcon: ImageView
    private lateinit var detailFileName: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        detailTitle = findViewById(R.id.detail_title)
        detailContentWeb = findViewById(R.id.detail_content_web)
        detailFileParent = findViewById(R.id.detail_file_parent)
        detailFileIcon = findViewById(R.id.detail_file_icon)
        detailFileName = findViewById(R.id.detail_file_name)

        // When the argument is absent, the nullable cast yields null rather than throwing.
        tradeNotice = arguments?.getSerializable("tradeNotice") as PostTradeNotice?
        val noticeId: String? = arguments?.getString("noticeId", null)

        setTitleBar(TitleBarConfigBuilder().setTitle("公告详情").setLeftClick {
            getCallBackHandle()?.showPage(1)
        }.builder())

        // Renders the passed notice straight away; showNotice ignores null, so a fragment opened
        // only by id stays blank until the callback arrives.
        showNotice(tradeNotice)

        // With no notice but a non-empty id, the request uses the literal "1" as operator id
        // because there is no notice to read one from. Otherwise the passed notice's own operator
        // and notice ids are used. When both the notice and the id are absent, no request is made.
        if (tradeNotice == null && !StringUtils.isEmptyText(noticeId)) {
            //需要请求notice详情
            presenter?.operateNotice("1", noticeId!!, object : CommonListener<PostTradeNotice> {
                override fun onBack(t: PostTradeNotice?) {
                    showNotice(t)
                }
            })
        } else {
            tradeNotice?.let { tradeNotice ->
                presenter?.operateNotice(tradeNotice.operatorId, tradeNotice.noticeId, object : CommonListener<PostTradeNotice> {
                    override fun onBack(t: PostTradeNotice?) {
                        showNotice(t)
                    }
                })
            }
        }
    }

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }

    /**
     * The returns below sit inside an inline let, so they leave showNotice itself. A notice with
     * status "0" therefore only shows a toast and leaves whatever was rendered before on screen.
     */
    fun showNotice(notice: PostTradeNotice?) {
        notice?.let {
            if (it.status == "0") {
                AlertDialogs.showToast("该公告已失效，无法打开")
                return
            }
            detailTitle.text = it.noticeTitle

            TabLayoutUtils.loadHtml(activity, detailContentWeb, it.content)

            // The attachment is flagged as uploaded upstream but has no local path, so the row
            // shows only a hint text without an icon, and this branch sets no click listener.
            if (it.upstreamFileUploadFlag == "1" && StringUtils.isEmptyText(it.filePath)) {
                detailFileIcon.visibility = View.GONE
                detailFileName.text = "附件：请至交易后处理系统查看公告附件"
                detailFileParent.visibility = View.VISIBLE
                return
            }

            if (StringUtils.isEmptyText(it.filePath)) {
                detailFileParent.visibility = View.GONE
            } else {
                detailFileParent.visibility = View.VISIBLE
                val fileRes: Int = FileUtils.getFileIconRes(it.fileName)
                detailFileIcon.setImageResource(fileRes)
                detailFileName.text = it.fileName
                // The lambda captures this notice's path and name, so re-rendering with another
                // notice replaces the download target.
                detailFileParent.setOnClickListener { v: View? ->
                    FileDownLoadActivity.launchDownload(activity, it.filePath, it.fileName)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_notice_detail
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    companion object {

        /**
         * Fills the arguments of the fragment passed in rather than creating one, replacing any
         * bundle it had, and returns that same instance. Both keys are always written, possibly
         * with null values.
         */
        fun newInstance(fragment: WorkStageFragment2<*, *>, tradeNotice: PostTradeNotice?, noticeId: String?): WorkStageFragment2<*, *> {
            val b = Bundle()
            b.putSerializable("tradeNotice", tradeNotice)
            b.putString("noticeId", noticeId)
            fragment.arguments = b
            return fragment
        }
    }
}
