/*
 * Fetches composite-screen quote snapshots for the matrix fragment through two API calls. Each
 * request carries the login name, token and user origin from buildParams, plus the term list under
 * "prds". Only responses with code 0 and non-null data reach view.showCompositeScreen. onSuccess
 * and onError do nothing, so a failed call leaves the grid as it was. The subscriber is created
 * with requestTag, which ties the request to this presenter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.compositescreen

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean

class CompositeScreenPresenter : BasePresenter<CompositeScreenView?>() {
    /**
     * Builds a fresh map on each call, so the "prds" and "queryType" keys added by callers never
     * leak between requests.
     */
    private fun buildParams(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["userlogin"] = MyApplication.getInstance().loginName
        params["token"] = MyApplication.getInstance().token
        params["userFrom"] = Constant.USER_FROM
        return params
    }
    
    fun loadQuotesByType(type: Int, termArray: List<String>) {
        val subscriber: ApiSubscriber<ERSResponseList<CompositeScreenBean>> = object : ApiSubscriber<ERSResponseList<CompositeScreenBean>>(requestTag) {
        
        
            override fun onSuccess(response: ERSResponseList<CompositeScreenBean>) {}
            
            
            // Results are delivered from onNext rather than onSuccess. The view check avoids
            // calling into a detached fragment.
            override fun onNext(response: ERSResponseList<CompositeScreenBean>?) {
                super.onNext(response)
                if (response != null) {
                    if (response.code == 0 && response.data != null) {
                        if (view != null) {
                            view?.showCompositeScreen(response.data)
                        }
                    }
                }
            }
            
            
            override fun onError(errorMsg: String) {}
        }
        val params = buildParams()
        params["prds"] = termArray
        // Fragment types map to server query types: 1→1, 2→2 and 4→3. Anything else, including 3,
        // sends 0, although the fragment routes type 3 to loadQuotesByTerms instead.
        val queryType = when (type) {
            1 -> 1
            2 -> 2
            4 -> 3
            else -> 0
        }
        params["queryType"] = queryType
        ApiClient.getInstance().queryCompositeScreenByType(params, subscriber)
    }
    
    fun loadQuotesByTerms(termArray: List<String>) {
        val subscriber: ApiSubscriber<ERSResponseList<CompositeScreenBean>> = object : ApiSubscriber<ERSResponseList<CompositeScreenBean>>(requestTag) {
        
            
            override fun onSuccess(response: ERSResponseList<CompositeScreenBean>) {}
            
            
            override fun onNext(response: ERSResponseList<CompositeScreenBean>?) {
                super.onNext(response)
                if (response != null) {
                    if (response.code == 0 && response.data != null) {
                        if (view != null) {
                            view?.showCompositeScreen(response.data)
                        }
                    }
                }
            }
            
            
            override fun onError(errorMsg: String) {}
        }
        val params = buildParams()
        params["prds"] = termArray
        // Unlike loadQuotesByType, this request sends no queryType, only the credentials and
        // "prds".
        ApiClient.getInstance().queryCompositeScreenByTerms(params, subscriber)
    }
    
}
