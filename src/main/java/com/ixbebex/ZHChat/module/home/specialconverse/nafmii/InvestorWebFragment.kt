/*
 * Shows a web page inside a FrameLayout from its own layout, with a title bar that follows the
 * page. initViews finds the frame, runs the base setup and loads rawUrl. TitleWebClient hands each
 * received page title to showTitle, and onDestroyView destroys the web view.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.ui.view.WebWorkFragment

class InvestorWebFragment : WebWorkFragment<BaseView2, BasePresenter<BaseView2>>() {
    private var webParent: FrameLayout? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // agentWeb is destroyed and then set to null, so later null-safe calls on it after the
        // view is gone do nothing.
        agentWeb?.run {
            destroy()
            agentWeb =null
        }
    }

    override fun getWebParentLayout(): ViewGroup? {
        return webParent
    }

    override fun getLayoutId(): Int {
        return R.layout.nafmii_investor_web_fragment_layout
    }

    override fun initViews() {
        // Set before super.initViews() so that getWebParentLayout returns this frame instead of
        // null from then on.
        webParent = findView(R.id.fragment_web_parent) as FrameLayout?
        super.initViews()
        // If agentWeb is still null here, no page is loaded.
        agentWeb?.getUrlLoader()?.loadUrl(rawUrl)
    }

    // Shows the page title of the loaded web page in the title bar
    class TitleWebClient(private val fragment: InvestorWebFragment) : com.ixbebex.agentweb.webclient.chromeclient.MiddlewareWebChromeBase() {
        override fun onReceivedTitle(view: WebView?, s: String?) {
            super.onReceivedTitle(view, s)
            fragment.showTitle(s)
        }
    }

    override fun isWebReady(): Boolean  = false

    override fun getWebClient(): com.ixbebex.agentweb.webclient.webviewclient.BaseWebViewClient? = null

    override fun getWebListener(): com.ixbebex.agentweb.webclient.chromeclient.MiddlewareWebChromeBase? {
        return TitleWebClient(this)
    }

    /**
     * Each received title rebuilds the whole bar, and a null title is passed to setTitle
     * unchanged. The left button removes this fragment.
     */
    fun showTitle(title: String?) {
        setTitleBar(TitleBarConfigBuilder()
                .setTitle(title)
                .setLeftClick { v: View? -> removeFragmentSelf() }
                .builder())
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }
}
