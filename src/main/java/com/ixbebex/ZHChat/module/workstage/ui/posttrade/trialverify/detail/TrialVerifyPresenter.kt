/*
 * Fetches the trial-verify list and downloads trial files for the view. loadTrialVerify sends the
 * common auth parameters through an ApiSubscriber, hands code 0 data to the view and toasts the
 * message otherwise. downloadTrialFile names and creates a target .xlsx file, shows loading, then
 * starts a background thread. On that thread, DownloadTask reads the whole response body, writes
 * it to the file, and on the UI thread hides loading and passes the file path to the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail

import android.app.Activity
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponseList
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeTrialVerifyBean
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.utils.StoragePaths
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

class TrialVerifyPresenter : BasePresenter<PostTradeTrialVerifyView>() {

    //下载试算文件
    fun downloadTrialFile(activity: Activity?, user: PostTradeUser?, id: String?, calculateDate: String?, title: String?, isAllFileConditions: Boolean, listener: CommonListener<String>) {
        // Batch downloads use a generic name; single ones prefix the title, e.g. title T and
        // calculateDate D give "【T】保证金试算单_D.xlsx".
        val fileName: String = if (isAllFileConditions) {
            String.format("保证金试算单_%s.xlsx", calculateDate)
        } else {
            String.format("【%s】保证金试算单_%s.xlsx", title, calculateDate)
        }
        val dir = activity?.getExternalFilesDir(StoragePaths.posttradeDir)
        val file = File(dir.toString() + File.separator + fileName)
        try {
            // An existing file is reused and later overwritten; a creation failure is only logged
            // and the download still goes ahead.
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        view?.showLoading()
        val map = buildCommonParams()
        // The map holds non-null values, so null arguments are sent as empty strings.
        map["id"] = if (id == null) "" else id
        map["usrNm"] = user?.postTradeAccount ?: ""
        map["calculateDate"] = if (calculateDate == null) "" else calculateDate
        // Sent as "1" for the batch case and "0" otherwise, matching the file-name choice above.
        map["batchDownload"] = if (isAllFileConditions) "1" else "0"
        Thread(DownloadTask(this, map, file, activity, listener)).start()
    }

    /**
     * Returns a new map on every call, so each request can add its own keys without affecting
     * others.
     */
    fun buildCommonParams(): java.util.HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["userId"] = MyApplication.getInstance().userId2
        map["token"] = MyApplication.getInstance().token
        map["userFrom"] = Constant.USER_FROM
        return map
    }

    private class DownloadTask internal constructor(
            private val mPresenter: TrialVerifyPresenter,
            val map: java.util.HashMap<String, Any>,
            val file: File,
            val activity: Activity?,
            val mListener: CommonListener<String>) : Runnable {
        override fun run() {
            ApiClient.getInstance().downloadTrialVerifyFile(map, object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?) {
                    try {
                        FileOutputStream(file).use { fos ->
                            val bytes = response?.body()?.bytes()
                            if (bytes != null) {
                                fos.write(bytes)
                            }
                            fos.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Loading is hidden and the listener is called on the UI thread, since the
                    // view and listener touch UI.
                    activity?.runOnUiThread {
                        mPresenter.view?.hideLoading()
                        mListener.onBack(file.absolutePath)
                    }
                }

                // On failure the listener is not called, so no empty file is opened; a toast tells
                // the user instead.
                override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
                    mPresenter.view?.hideLoading()
                    AlertDialogs.showToast("下载失败")
                }

            })
        }

    }

    /**
     * isRefresh is only passed through to showTrialVerifyList. Results are handled in onNext after
     * the super call; onSuccess and onError are left empty, and a null response is ignored.
     */
    fun loadTrialVerify(isRefresh: Boolean) {
        apiClient = object : ApiSubscriber<ERSResponseList<PostTradeTrialVerifyBean>>(view, requestTag) {
            override fun onSuccess(response: ERSResponseList<PostTradeTrialVerifyBean>) {}

            override fun onNext(response: ERSResponseList<PostTradeTrialVerifyBean>?) {
                super.onNext(response)
                if (response != null) {
                    if (response.code == 0) {
                        view?.showTrialVerifyList(isRefresh, response.data)
                    } else {
                        AlertDialogs.showToast(response.message)
                    }
                }
            }

            override fun onError(errorMsg: String) {}

        }
        val params = buildCommonParams()
        // The view receives the same parameter map that is sent with the request.
        view?.showTrialVerifyResult(params)
        ApiClient.getInstance().getTrialVerifyList(params, apiClient)
    }
}
