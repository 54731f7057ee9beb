/*
 * Receives the result of a file download, writes the body into the cache file that
 * CertificatePresenter chose, and on the UI thread reports the path and closes the presenter's
 * shared loading dialog.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.presenter;

import android.app.Activity;

import com.ixbebex.ZHChat.common.CommonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FileDownloadCallback implements Callback<String> {
    final CertificatePresenter presenter;
    final File file;
    final Activity activity ;
    final CommonListener listener ;

    FileDownloadCallback(CertificatePresenter presenter, File file, Activity activity, CommonListener listener) {
        this.presenter = presenter;
        this.file = file;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * On failure only the dialog is closed; the listener is not called, and the empty placeholder
     * left by downloadFile makes the next call try again.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        activity.runOnUiThread(()->{
            if(presenter.loadingDialog != null && presenter.loadingDialog.isShowing()){
                presenter.loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        boolean written = false;
        // The whole body is read into memory with bytes() and written in one go; opening the
        // stream truncates any earlier content.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            ResponseBody body = (ResponseBody) response.body();
            if (body != null) {
                outputStream.write(body.bytes());
                outputStream.flush();
                outputStream.close();
                written = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file would be taken as downloaded by the next call.
            file.delete();
        }

        // The path is reported only when the body was written completely.
        final boolean success = written;
        // The listener and dialog are touched on the UI thread because this callback may run on
        // the download thread.
        activity.runOnUiThread(()->{
            if (success) {
                listener.onBack(file.getAbsolutePath());
            }

            if(presenter.loadingDialog != null && presenter.loadingDialog.isShowing()){
                presenter.loadingDialog.dismiss();
            }
        });

    }
}
