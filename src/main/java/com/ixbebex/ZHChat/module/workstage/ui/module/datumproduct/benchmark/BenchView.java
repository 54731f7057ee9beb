package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;

/**
 * Each dataset pairs a show method with an error method that takes the server code and message.
 * BenchPresenter calls the error method only when that code is non-zero, never when the request
 * itself fails. For LPR it also shows the message as a toast, so showLPRError should not repeat
 * it. SDDS IR arrives as an SDDSIRRequest rather than a CBSResponse.
 */
public interface BenchView extends BaseView2 {

    /**
     * 展示 LPR
     * @param lprModelCBSResponse
     */
    void showLPR(CBSResponse<LPRModel> lprModelCBSResponse);

    /**
     * lpr 数据加载错误
     * @param code
     * @param message
     */
    void showLPRError(int code, String message);

    /**
     * 展示 SDDS 汇率
     * @param sddsExchargeRateModelCBSResponse
     */
    void showExchangeRate(CBSResponse<SDDSExchargeRateModel> sddsExchargeRateModelCBSResponse);

    /**
     * SDDS 汇率请求失败
     *
     * @param code
     * @param msg
     */
    void showExchangeRateError(int code, String msg);

    /**
     * SDDS IR
     *
     * @param sddsirRequest
     */
    void showSDDSIR(SDDSIRRequest sddsirRequest);

    /**
     * SDDS IR 请求错误
     *
     * @param code
     * @param msg
     */
    void showSDDSIRError(int code, String msg);

    /**
     * shibor
     *
     * @param shiborModelCBSResponse
     */
    void showShibor(CBSResponse<ShiborModel> shiborModelCBSResponse);

    /**
     * shibor 请求错误
     * @param code
     * @param msg
     */
    void showShiborError(int code, String msg);

    /**
     * 回购
     *
     * @param buyBackOrderModelCBSResponse
     */
    void showBuyBackOrder(CBSResponse<BuyBackOrderModel> buyBackOrderModelCBSResponse);

    /**
     * 回购错误
     * @param code
     * @param msg
     */
    void showBuyBackOrderError(int code, String msg);
}
