/*
 * Finds the latest trading day at or before a start time by asking the server about one day at a
 * time. Whenever the reply flags a holiday, it steps back one day and asks again. resetDates
 * starts the chain, and each DateCallback either repeats the request or stores that day and the
 * next calendar day. retryCount limits how long the chain runs, and getDisplayDate reads the
 * stored pair.
 */
package com.ixbebex.ZHChat.comet

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.calendar.CalendarUtils
import com.ixbebex.ZHChat.model.TradeDateResponse
import com.ixbebex.ZHChat.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

class TradeDateCache {
    companion object {
        private fun requestTradeDate(timeMillis: Long) {
            // Each request counts itself. Once the count reaches 15, the chain stops without
            // sending, so the dates from before are kept.
            retryCount++

            if (retryCount >= 15) {
                return
            }

            val date = Date(timeMillis)
            val sdf = DateUtils.bjFormat
            // Formatting in Asia/Shanghai means the day requested is the Beijing calendar day,
            // whatever the device's time zone.
            sdf.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            val formattedDate = sdf.format(date)

            val callback = DateCallback(timeMillis, sdf, date)

            // The request carries the login name, the formatted day, currency "CNY" and the
            // session token.
            val map = HashMap<String, Any?>()
            map["userlogin"] = MyApplication.getInstance().loginName
            map["date"] = formattedDate
            map["ccy_cd"] = "CNY"
            map["token"] = MyApplication.getInstance().token

            ApiClient.getInstance().queryTradeDate(map, callback)
        }

        fun getDisplayDate(checkNextDate: Boolean): String {
            // Returns "" until both dates have been stored.
            if (currentDate.isEmpty() || nextDate.isEmpty()) {
                return ""
            }
            return if (checkNextDate) nextDate else currentDate
        }

        fun resetDates() {
            // The counter is cleared only after the first request is issued, so later holiday
            // retries count from zero.
            requestTradeDate(CalendarUtils.getTradeDateMillis())
            retryCount = 0
        }

        var currentDate: String = ""
        var nextDate: String = ""
        var dayIndex = 0
        var retryCount = 0

        private class DateCallback internal constructor(
            private val timeMillis: Long,
            private val sdf: SimpleDateFormat?,
            private val date: Date?
        ) : ApiSubscriber<TradeDateResponse?>() {
            /**
             * Errors are ignored, so the previously stored dates stay as they were.
             */
            override fun onError(errorMsg: String) {
            }

            override fun onSuccess(response: TradeDateResponse?) {
                if (response != null) {
                    // A holiday steps back 24*60*60*1000 = 86,400,000 ms (one day) and starts a
                    // new request.
                    if ("1" == response.isHoliday) {
                        // Holiday: retry with the previous day
                        requestTradeDate(timeMillis - 24 * 60 * 60 * 1000)
                    } else {
                        // Slashes from the formatter become dashes in the stored string.
                        currentDate = sdf!!.format(date).replace("/", "-")
                        val nextDay = date!!.time + 24 * 60 * 60 * 1000
                        // This is the next calendar day, not the next trading day, so it may
                        // itself be a holiday.
                        nextDate = sdf.format(Date(nextDay)).replace("/", "-")
                    }
                }
            }
        }
    }
}
