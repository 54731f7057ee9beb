/*
 * Serializable data holder for one lending subscription record, with all values kept as nullable
 * strings; showDir turns the direction code into a display label.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import android.text.TextUtils
import java.io.Serializable

data class FundingOfferLendingApply(

    var sndrTrdrId: String?,
    var sndrTrdrNm: String?,
    var sndrInstnCd: String?,
    var sndrInstnCnShrtNm: String?,
    var sndrTrdAcntCd: String?,
    var sndrTrdAcntCnShrtNm: String?,
    var sndrTrdAcntEnShrtNm: String?,
    var sbscrbTrdrId: String?,
    var sbscrbTrdrNm: String?,
    var sbscrbInstnCd: String?,
    var sbscrbInstnCnShrtNm: String?,
    var sbscrbInstnCnFullNm: String?,
    var sbscrbInstnEnShrtNm: String?,
    var sbscrbInstnEnFullNm: String?,
    var subQtId: String?,
    var sbscrbAmnt: String?,
    var cnfrmtnAmnt: String?,
    var lndngRate: String?,
    var sbscrbTime: String?,
    var sbscrbDir: String?,

    ) : Serializable {
    //获取方向内容，sbscrbDir
    fun showDir(): String {
        // TextUtils.equals accepts null, and only an exact "1" shows 融入.
        if (TextUtils.equals(sbscrbDir, "1")) {
            //融入
            return "融入"
        } else {
            // Any other value, including null, empty or unknown codes, shows 融出.
            return "融出"
        }
    }
}
