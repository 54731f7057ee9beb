/*
 * Binds group notification rows in a recycler list. Each row gets a date label, an avatar, a
 * styled message and, for request-style notices, ignore and agree buttons whose visibility and
 * labels follow the notice's noticeType and verifyState. toBindViewHolder picks the row state and
 * calls buildNoticeText, which parses the sender and member account JSON into lists.
 * buildNoticeText then builds the sentence with a StringBuilder while recording character offsets,
 * and places colour spans, a clickable group-name span and, through addVerifyIcons, role icons at
 * those offsets. Composite avatars load asynchronously and are kept in avatarCache keyed by
 * verifyId, and user taps are forwarded to actionListener.
 */
package com.ixbebex.ZHChat.groupnotification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.adapter.CommonViewHolder
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.VerifyIconSpan
import com.ixbebex.ZHChat.model.KeyBean
import com.ixbebex.ZHChat.model.groupnotifation.AccountInfoModel
import com.ixbebex.ZHChat.model.groupnotifation.GroupNotificationModel
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil

import java.lang.reflect.Type
import java.util.Date

/**
 * Rows are GroupNotificationModel items shown with item_group_notification. Every per-row view
 * state is set again on each bind because holders are reused for different notices.
 */
class GroupNotificationAdapter(context: Context?) : BaseRecyclerAdapter<GroupNotificationModel?>(context) {
    /**
     * verifyId of a notice to flash as selected. A row whose verifyId equals it is marked selected
     * on bind, and the mark is cleared 2000 ms later.
     */
    var selectedVerifyId: String? = null
    /**
     * Receives row taps. Avatar taps and most group-name span taps dereference it with !!, so it
     * must be set before those taps happen. Ignore and agree taps use ?. and are dropped while it
     * is null.
     */
    var actionListener: OnNoticeActionListener? = null
    /**
     * Composite avatars keyed by verifyId. Only SetAvatarTask fills it, after an async load.
     * toBindViewHolder reads it before starting any new load, and nothing here removes entries.
     */
    val avatarCache: MutableMap<String, Bitmap> = HashMap()
    /**
     * Implemented by the hosting screen. The position passed to onIgnore and onAgree is the
     * adapter position captured at bind time.
     */
    interface OnNoticeActionListener {
        fun onContentClick(model: GroupNotificationModel)
        fun onIgnore(model: GroupNotificationModel, position: Int)
        fun onAgree(model: GroupNotificationModel, position: Int)
        fun onAvatarClick(model: GroupNotificationModel)
    }

    /**
     * Posted with a 2000 ms delay to drop the selected highlight. It holds the holder rather than
     * a view, so it clears whatever row that holder shows when it runs.
     */
    private class ClearSelectionTask(private val holder: CommonViewHolder) : Runnable {
        override fun run() {
            holder.getView<View>(R.id.notice_item).isSelected = false
        }
    }

    /**
     * Receives the composite bitmap from GroupAvatarUtil. The bitmap can arrive after the holder
     * has been rebound to another notice, so it is not applied directly.
     */
    private inner class AvatarLoadCallback(private val imageView: ImageView?, private val model: GroupNotificationModel) : CustomListener<Bitmap> {
        override fun onBack(bitmap: Bitmap?) {
            if (imageView != null) {
                // Posting to the view runs the work on the UI thread, where setImageBitmap and the
                // avatarCache map are touched.
                imageView.post(SetAvatarTask(imageView, this, bitmap))
            }
        }

        private inner class SetAvatarTask(private val imageView: ImageView, private val callback: AvatarLoadCallback, private val bitmap: Bitmap?) : Runnable {
            override fun run() {
                // The tag was set to the verifyId at bind time. If the view has since been rebound
                // to another notice, the tags differ and the image is left alone, which keeps a
                // stale avatar out of a recycled row.
                if (imageView.getTag(R.id.img) == callback.model.verifyId) {
                    imageView.setImageBitmap(bitmap)
                }
                // The bitmap is cached even when it is not shown, so the next bind of this notice
                // takes the cache path instead of loading again.
                avatarCache[callback.model.verifyId] = bitmap!!
            }
        }
    }

    /**
     * Subclassing TypeToken captures the full generic List<AccountInfoModel?> type, so Gson builds
     * AccountInfoModel elements rather than generic maps.
     */
    private class AccountListType : TypeToken<List<AccountInfoModel?>?>()

    override fun attachLayoutRes(): Int {
        return R.layout.item_group_notification
    }

    /**
     * holder and model are dereferenced with !!, so both must be non-null. The bind runs in this
     * order: highlight, time, avatar, then content and buttons by noticeType, then button
     * listeners.
     */
    override fun toBindViewHolder(holder: CommonViewHolder?, position: Int, model: GroupNotificationModel?) {
        val msgTimeTv = holder!!.getView<TextView>(R.id.time)
        val imgIv = holder.getView<ImageView>(R.id.img)
        val content = holder.getView<TextView>(R.id.content)
        val operateLayout = holder.getView<View>(R.id.operate_ll)
        val ignore = holder.getView<TextView>(R.id.ignore)
        val agree = holder.getView<View>(R.id.agree)
        val agreeedIgnoreed = holder.getView<TextView>(R.id.agreeed_ignoreed)
        val tip = holder.getView<View>(R.id.tip)
        // Example: with selectedVerifyId "a1", the row whose verifyId is "a1" is set selected, and
        // a ClearSelectionTask runs 2000 ms later to reset it.
        if (model!!.getVerifyId() == selectedVerifyId) {
            val noticeItem = holder.getView<View>(R.id.notice_item)
            noticeItem.setSelected(model.getVerifyId() == selectedVerifyId)
            holder.getView<View>(R.id.notice_item).postDelayed(ClearSelectionTask(holder), 2000)
        }
        // tip is hidden first so a reused row that last showed a verifyState 4 notice does not
        // keep it. Only the state 4 branches turn it back on.
        tip.setVisibility(View.GONE)
        // When updateTime is null, the time view keeps whatever text it already had.
        val date: Date? = model.getUpdateTime()
        if (date != null) {
            val time = date.getTime()
            // A timestamp from the current year shows only month and day. A timestamp from an
            // earlier year adds the four-digit year in front.
            if (DateUtils.isThisYear(time)) {
                msgTimeTv.setText(DateUtils.format(time, "M月dd日"))
            } else {
                msgTimeTv.setText(DateUtils.format(time, "yyyy年M月dd日"))
            }
        }

        // A new listener is installed on every bind so it captures this row's model. Avatar taps
        // on noticeType 5 notices do nothing.
        imgIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (model.getNoticeType() == 5) {
                    return
                }
                actionListener!!.onAvatarClick(model)
            }
        })
        // SetAvatarTask reads this tag to check that the view still belongs to this notice when an
        // async bitmap arrives.
        imgIv.setTag(R.id.img, model.getVerifyId())
        // Avatar sources are tried in order: cached composite, group photo, composite from member
        // photos, then the default loaded with an empty URL.
        var bitmap: Bitmap? = avatarCache[model.getVerifyId()]
        if (bitmap != null) {
            imgIv.setImageBitmap(bitmap)
        } else {
            if (TextUtils.isEmpty(model.getGroupPhoto())) {
                if (model.getMemberPhotos() != null && model.getMemberPhotos().size > 0) {
                    // Clearing the drawable first keeps the previous row's image from showing
                    // while the composite is built.
                    imgIv.setImageDrawable(null)
                    // The cast requires getMemberPhotos to return an ArrayList at runtime.
                    GroupAvatarUtil.loadAvatarBitmap(model.getMemberPhotos() as ArrayList<String>, AvatarLoadCallback(imgIv, model))
                } else {
                    // An empty URL is passed when the notice has neither a group photo nor member
                    // photos.
                    ImageLoadHelper.loadGroupImageRounded(mContext, "", imgIv)
                }
            } else {
                ImageLoadHelper.loadGroupImageRounded(mContext, model.getGroupPhoto(), imgIv)
            }
        }

        val verifyState: Int = model.getVerifyState()
        val noticeType: Int = model.getNoticeType()
        // Clickable plus LinkMovementMethod let the ClickableSpans in the content text receive
        // taps. The transparent highlight stops a pressed span from drawing a background.
        content.setClickable(true)
        content.setHighlightColor(Color.TRANSPARENT)
        content.setMovementMethod(LinkMovementMethod.getInstance())
        // noticeType decides the text and whether the action area shows. Types 1, 2 and 6 show it
        // with state-dependent buttons, types 3, 4, 5 and 7 hide it, and other values change
        // nothing in this switch.
        when (noticeType) {
            1, 2 -> {
                operateLayout.setVisibility(View.VISIBLE)
                val text: SpannableString? = buildNoticeText(model)
                content.setText(text)
                // Each verifyState branch sets the visibility of all three action views so a
                // recycled row never mixes states. Example: state 0 shows ignore and agree with
                // the ignore label and hides the status text.
                if (verifyState == 0) {
                    agreeedIgnoreed.setVisibility(View.GONE)
                    ignore.setVisibility(View.VISIBLE)
                    agree.setVisibility(View.VISIBLE)
                    ignore.setText("忽略")
                    agree.setEnabled(true)
                } else if (verifyState == 1) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已同意")
                    agree.setEnabled(false)
                } else if (verifyState == 2) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已失效")
                    agree.setEnabled(false)
                } else if (verifyState == 4) {
                    tip.setVisibility(View.VISIBLE)
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已同意")
                    agree.setEnabled(false)
                } else if (verifyState == 5) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已忽略")
                    agree.setEnabled(false)
                } else if (verifyState == 6) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已拒绝")
                    agree.setEnabled(false)
                } else if (verifyState == 3) {
                    if (TextUtils.equals(MyApplication.getInstance().identifier2, model.getSendAccount())) {
                        ignore.setVisibility(View.GONE)
                        agree.setVisibility(View.GONE)
                        agreeedIgnoreed.setVisibility(View.GONE)
                        agree.setEnabled(false)
                    } else if (TextUtils.equals(MyApplication.getInstance().identifier2, model.getMemberAccounts())) {
                        agreeedIgnoreed.setVisibility(View.GONE)
                        ignore.setVisibility(View.VISIBLE)
                        agree.setVisibility(View.VISIBLE)
                        ignore.setText("拒绝")
                        agree.setEnabled(true)
                    } else {
                        agreeedIgnoreed.setVisibility(View.GONE)
                        ignore.setVisibility(View.VISIBLE)
                        agree.setVisibility(View.VISIBLE)
                        ignore.setText("忽略")
                        agree.setEnabled(true)
                    }
                }
            }

            // Types 3, 4 and 5 show only the sentence from buildNoticeText, with no buttons.
            3 -> {
                val text: SpannableString? = buildNoticeText(model)
                content.setText(text)
                operateLayout.setVisibility(View.GONE)
            }

            4 -> {
                operateLayout.setVisibility(View.GONE)
                val text: SpannableString? = buildNoticeText(model)
                content.setText(text)
            }

            5 -> {
                operateLayout.setVisibility(View.GONE)
                val text: SpannableString? = buildNoticeText(model)
                content.setText(text)
            }

            // Type 6 follows the same button pattern as types 1 and 2 but with its own labels.
            // State 0 offers reject, state 3 shows a waiting-for-verification label, and state 4
            // shows a joined label together with tip.
            6 -> {
                val text: SpannableString? = buildNoticeText(model)
                content.setText(text)
                operateLayout.setVisibility(View.VISIBLE)
                if (verifyState == 0) {
                    agreeedIgnoreed.setVisibility(View.GONE)
                    ignore.setVisibility(View.VISIBLE)
                    agree.setVisibility(View.VISIBLE)
                    ignore.setText("拒绝")
                    agree.setEnabled(true)
                } else if (verifyState == 1) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已同意")
                    agree.setEnabled(false)
                } else if (verifyState == 2) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已失效")
                    agree.setEnabled(false)
                } else if (verifyState == 3) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("等待入群验证")
                    agree.setEnabled(false)
                } else if (verifyState == 4) {
                    tip.setVisibility(View.VISIBLE)
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已入群")
                    agree.setEnabled(false)
                } else if (verifyState == 5) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已忽略")
                    agree.setEnabled(false)
                } else if (verifyState == 6) {
                    agreeedIgnoreed.setVisibility(View.VISIBLE)
                    ignore.setVisibility(View.GONE)
                    agree.setVisibility(View.GONE)
                    agreeedIgnoreed.setText("已拒绝")
                    agree.setEnabled(false)
                } else if (verifyState == 3) {
                    if (TextUtils.equals(MyApplication.getInstance().identifier2, model.getSendAccount())) {
                        ignore.setVisibility(View.GONE)
                        agree.setVisibility(View.GONE)
                        agreeedIgnoreed.setVisibility(View.GONE)
                        agree.setEnabled(false)
                    } else if (TextUtils.equals(MyApplication.getInstance().identifier2, model.getMemberAccounts())) {
                        agreeedIgnoreed.setVisibility(View.GONE)
                        ignore.setVisibility(View.VISIBLE)
                        agree.setVisibility(View.VISIBLE)
                        ignore.setText("拒绝")
                        agree.setEnabled(true)
                    } else {
                        agreeedIgnoreed.setVisibility(View.GONE)
                        ignore.setVisibility(View.VISIBLE)
                        agree.setVisibility(View.VISIBLE)
                        ignore.setText("忽略")
                        agree.setEnabled(true)
                    }
                }
            }

            // Type 7 text is built here rather than by buildNoticeText. verifyState 0 reads as the
            // admin role being removed, and any other state reads as it being granted.
            7 -> {
                operateLayout.setVisibility(View.GONE)
                val stringBuilder = StringBuilder()
                if (verifyState == 0) {
                    stringBuilder.append("您已被取消群\"").append(model.getGroupName()).append("\"").append("的管理员")
                } else {
                    stringBuilder.append("您已成为群\"").append(model.getGroupName()).append("\"").append("的管理员")
                }

                val text = SpannableString(stringBuilder.toString())
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        actionListener!!.onContentClick(model)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.setColor(Color.parseColor("#212121"))
                    }
                }
                // The span covers the first occurrence of the group name in the sentence. It draws
                // in a dark text colour, unlike the blue group names from buildNoticeText.
                text.setSpan(
                    clickableSpan,
                    text.indexOf(model.getGroupName()),
                    text.indexOf(model.getGroupName()) + model.getGroupName().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                content.setText(text)
            }

            else -> {}
        }

        // Reassigned on every bind so taps report this row's model and bind-time position,
        // including for types whose buttons are hidden.
        ignore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onIgnore(model, position)
            }
        })
        agree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onAgree(model, position)
            }
        })
    }

    /**
     * Returns a styled sentence for noticeType 1 to 6 and null otherwise. For each listed name it
     * records a KeyBean whose start is the offset just after the user name and whose end field
     * holds roleType. addVerifyIcons reads these once the text is final.
     */
    fun buildNoticeText(model: GroupNotificationModel?): SpannableString? {
        val builder = StringBuilder()
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
        val type: Type = AccountListType().getType()
        // Both JSON strings are parsed with the same list type. Apart from the type 1 invitee
        // loop, the lists are iterated without a null check, so the JSON each branch reads must
        // decode to a list.
        val inviterList = gson.fromJson<List<AccountInfoModel>>(model!!.getSendAccountInfo(), type)
        val inviteeList = gson.fromJson<List<AccountInfoModel>>(model.getMemberAccountsInfo(), type)
        val keyBeans: MutableList<KeyBean> = ArrayList()

        when (model.getNoticeType()) {
            1, 2 -> {
                // Names are joined with the enumeration comma. Each entry is userName, then a
                // space for role types 1 to 3, then "@" and orgName. Example: userName "Wu",
                // roleType 3, orgName "Org" gives KeyBean start 2 and the text "Wu @Org" of length
                // 7, and the icon later covers the space at index 2.
                for (i in inviterList.indices) {
                    val inviterInfoModel: AccountInfoModel = inviterList.get(i)
                    builder.append(inviterInfoModel.userName)
                    val keyBean = KeyBean()
                    keyBean.setStart(builder.length)
                    keyBean.setEnd(inviterInfoModel.roleType)
                    keyBeans.add(keyBean)

                    // This space is the character addVerifyIcons covers with the role icon. Other
                    // role types get neither a space nor an icon.
                    if (inviterInfoModel.roleType == 3 || inviterInfoModel.roleType == 2 || inviterInfoModel.roleType == 1) {
                        builder.append(" ")
                    }
                    builder.append("@")
                    builder.append(inviterInfoModel.orgName)

                    if (i < inviterList.size - 1) {
                        builder.append("、")
                    }
                }
                // start marks the end of the inviter names. It serves as the end of the grey span
                // that begins at offset 0.
                val start = builder.length
                if (model.getNoticeType() == 1) {
                    builder.append("邀请")
                    val inviteeStart = builder.length

                    // If the invitee list is null, the sentence is still built, and the grey
                    // invitee range is empty because inviteeStart equals inviteeEnd.
                    if (inviteeList != null) {
                        for (i in inviteeList.indices) {
                            val inviteeInfoModel: AccountInfoModel = inviteeList.get(i)
                            builder.append(inviteeInfoModel.userName)

                            val keyBean = KeyBean()
                            keyBean.setStart(builder.length)
                            keyBean.setEnd(inviteeInfoModel.roleType)
                            keyBeans.add(keyBean)

                            if (inviteeInfoModel.roleType == 3 || inviteeInfoModel.roleType == 2 || inviteeInfoModel.roleType == 1) {
                                builder.append(" ")
                            }

                            builder.append("@")
                            builder.append(inviteeInfoModel.orgName)

                            if (i < inviteeList.size - 1) {
                                builder.append("、")
                            }
                        }
                    }


                    val inviteeEnd = builder.length

                    builder.append("加入群聊")
                    builder.append("\"")
                    // groupNameStart and groupNameEnd leave out the quotes, so only the name
                    // itself becomes clickable.
                    val groupNameStart = builder.length
                    builder.append(model.getGroupName())
                    val groupNameEnd = builder.length
                    builder.append("\"")
                    val text = SpannableString(builder.toString())
                    var colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_7B7A7A))
                    // Inviter names and invitee names are greyed. The verbs keep the default
                    // colour, and the quoted group name is blue.
                    text.setSpan(colorSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_7B7A7A))
                    text.setSpan(colorSpan, inviteeStart, inviteeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Group-name taps pass the whole model to onContentClick.
                            actionListener!!.onContentClick(model)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.setColor(Color.parseColor("#3897f1"))
                        }
                    }
                    text.setSpan(clickableSpan, groupNameStart, groupNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Icons are added after the string is complete. The KeyBean offsets stay valid
                    // because the builder was only ever appended to.
                    addVerifyIcons(keyBeans, text)
                    return text
                } else {
                    // For type 2, the inviter list holds the applicants, followed by the apply
                    // verb and the quoted group name.
                    builder.append("申请加入群聊")
                    builder.append("\"")
                    val groupNameStart = builder.length
                    builder.append(model.getGroupName())
                    val groupNameEnd = builder.length
                    builder.append("\"")
                    val text = SpannableString(builder.toString())
                    val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_7B7A7A))
                    text.setSpan(colorSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            actionListener!!.onContentClick(model)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.setColor(Color.parseColor("#3897f1"))
                        }
                    }
                    text.setSpan(clickableSpan, groupNameStart, groupNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    addVerifyIcons(keyBeans, text)

                    return text
                }
            }

            3 -> {
                builder.append("您已被")
                // For type 3, the grey range starts after the leading fixed phrase and ends after
                // the last listed name.
                val start = builder.length
                for (i in inviterList.indices) {
                    val inviterInfoModel: AccountInfoModel = inviterList.get(i)
                    builder.append(inviterInfoModel.userName)

                    val keyBean = KeyBean()
                    keyBean.setStart(builder.length)
                    keyBean.setEnd(inviterInfoModel.roleType)
                    keyBeans.add(keyBean)

                    if (inviterInfoModel.roleType == 3 || inviterInfoModel.roleType == 2 || inviterInfoModel.roleType == 1) {
                        builder.append(" ")
                    }
                    builder.append("@")
                    builder.append(inviterInfoModel.orgName)

                    if (i < inviterList.size - 1) {
                        builder.append("、")
                    }
                }
                val end = builder.length

                builder.append("移出")
                builder.append("\"")
                val groupNameStart = builder.length
                builder.append(model.getGroupName())
                val groupNameEnd = builder.length
                builder.append("\"").append("群")
                val text = SpannableString(builder.toString())
                val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_7B7A7A))
                // Only the names are greyed. The verb and the trailing group suffix keep the
                // default colour.
                text.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        actionListener!!.onContentClick(model)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.setColor(Color.parseColor("#3897f1"))
                    }
                }
                text.setSpan(clickableSpan, groupNameStart, groupNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                addVerifyIcons(keyBeans, text)

                return text
            }

            // Type 4 is an ownership transfer. If the current user sent it, the sentence names the
            // new owners from inviteeList in grey. Otherwise it names the sender from inviterList
            // and greys everything from offset 0 through the names. The group name is clickable in
            // both cases.
            4 -> {
                val start: Int
                val end: Int
                val text: SpannableString
                if (TextUtils.equals(model.getSendAccount(), MyApplication.getInstance().getIdentifier2())) {
                    builder.append("您已成功将群")
                    builder.append("\"")
                    start = builder.length
                    builder.append(model.getGroupName())
                    end = builder.length
                    builder.append("\"")
                    builder.append("的群主身份转让给")
                    val idStart = builder.length
                    for (i_invitee in inviteeList.indices) {
                        val inviteeInfoModel: AccountInfoModel = inviteeList.get(i_invitee)
                        builder.append(inviteeInfoModel.userName)


                        val keyBean = KeyBean()
                        keyBean.setStart(builder.length)
                        keyBean.setEnd(inviteeInfoModel.roleType)
                        keyBeans.add(keyBean)


                        if (inviteeInfoModel.roleType == 3 || inviteeInfoModel.roleType == 2 || inviteeInfoModel.roleType == 1) {
                            builder.append(" ")
                        }
                        builder.append("@")
                        builder.append(inviteeInfoModel.orgName)

                        if (i_invitee < inviteeList.size - 1) {
                            builder.append("、")
                        }
                    }
                    val idEnd = builder.length

                    text = SpannableString(builder.toString())
                    val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_7B7A7A))
                    // Only the new owners' names are grey. The leading phrase and group name keep
                    // their own colours.
                    text.setSpan(colorSpan, idStart, idEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    builder.append("群")
                    builder.append("\"")
                    start = builder.length
                    builder.append(model.getGroupName())
                    end = builder.length
                    builder.append("\"")
                    builder.append("的群主")
                    for (i in inviterList.indices) {
                        val inviterInfoModel: AccountInfoModel = inviterList.get(i)
                        builder.append(inviterInfoModel.userName)

                        val keyBean = KeyBean()
                        keyBean.setStart(builder.length)
                        keyBean.setEnd(inviterInfoModel.roleType)
                        keyBeans.add(keyBean)

                        if (inviterInfoModel.roleType == 3 || inviterInfoModel.roleType == 2 || inviterInfoModel.roleType == 1) {
                            builder.append(" ")
                        }
                        builder.append("@")
                        builder.append(inviterInfoModel.orgName)

                        if (i < inviterList.size - 1) {
                            builder.append("、")
                        }
                    }
                    val idEnd = builder.length
                    builder.append("已将该群转让给您，现在您是群主")
                    text = SpannableString(builder.toString())
                    val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_7B7A7A))
                    // The grey range starts at 0, so the fixed phrase and the quoted group name
                    // before the names are greyed too, and the clickable span then recolours the
                    // name.
                    text.setSpan(colorSpan, 0, idEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        actionListener!!.onContentClick(model)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.setColor(Color.parseColor("#3897f1"))
                    }
                }
                text.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                addVerifyIcons(keyBeans, text)
                return text
            }

            // Type 5 is a dissolution notice and gets no grey span. The group name is still styled
            // blue, but its click handler returns early for type 5 and never calls the listener.
            5 -> {
                val start: Int
                val end: Int
                if (TextUtils.equals(model.getSendAccount(), MyApplication.getInstance().getIdentifier2())) {
                    builder.append("您已成功解散群")
                    builder.append("\"")
                    start = builder.length
                    builder.append(model.getGroupName())
                    end = builder.length
                    builder.append("\"")
                } else {
                    builder.append("\"")
                    start = builder.length
                    builder.append(model.getGroupName())
                    end = builder.length
                    builder.append("\"")
                    builder.append("群已被")
                    for (i in inviterList.indices) {
                        val inviterInfoModel: AccountInfoModel = inviterList.get(i)
                        builder.append(inviterInfoModel.userName)

                        val keyBean = KeyBean()
                        keyBean.setStart(builder.length)
                        keyBean.setEnd(inviterInfoModel.roleType)
                        keyBeans.add(keyBean)

                        if (inviterInfoModel.roleType == 3 || inviterInfoModel.roleType == 2 || inviterInfoModel.roleType == 1) {
                            builder.append(" ")
                        }
                        builder.append("@")
                        builder.append(inviterInfoModel.orgName)

                        if (i < inviterList.size - 1) {
                            builder.append("、")
                        }
                    }
                    builder.append("解散")
                }

                val text = SpannableString(builder.toString())
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (model.getNoticeType() == 5) {
                            return
                        }
                        actionListener!!.onContentClick(model)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.setColor(Color.parseColor("#3897f1"))
                    }
                }
                text.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                addVerifyIcons(keyBeans, text)
                return text
            }

            // Type 6 has three phrasings. If verifyState is 1 and the current user sent it, the
            // invitees are listed as having agreed. If the current user sent it in any other
            // state, it reads as the user's own invitation. Otherwise the inviters are shown
            // inviting the user.
            6 -> {
                // inviterEnd stays 0 unless the third phrasing runs, so in the first two the grey
                // span has no length.
                var inviterEnd = 0
                // The builder is still empty at this point, so this is always 0.
                val inviteeNameStart = builder.length

                val groupNameEnd: Int
                val groupNameStart: Int
                if (model.getVerifyState() == 1 && TextUtils.equals(model.getSendAccount(), MyApplication.getInstance().getIdentifier2())) {
                    for (i in inviteeList.indices) {
                        val inviteeInfoModel: AccountInfoModel = inviteeList.get(i)
                        builder.append(inviteeInfoModel.userName)


                        val keyBean = KeyBean()
                        keyBean.setStart(builder.length)
                        keyBean.setEnd(inviteeInfoModel.roleType)
                        keyBeans.add(keyBean)

                        if (inviteeInfoModel.roleType == 3 || inviteeInfoModel.roleType == 2 || inviteeInfoModel.roleType == 1) {
                            builder.append(" ")
                        }
                        builder.append("@")
                        builder.append(inviteeInfoModel.orgName)

                        if (i < inviteeList.size - 1) {
                            builder.append("、")
                        }
                    }
                    builder.append("同意加入群聊")
                    builder.append("\"")
                    groupNameStart = builder.length
                    builder.append(model.getGroupName())
                    groupNameEnd = builder.length
                    builder.append("\"")
                } else {
                    if (TextUtils.equals(model.getSendAccount(), MyApplication.getInstance().getIdentifier2())) {
                        builder.append("你邀请")
                        for (i in inviteeList.indices) {
                            val inviteeInfoModel: AccountInfoModel = inviteeList.get(i)
                            builder.append(inviteeInfoModel.userName)

                            val keyBean = KeyBean()
                            keyBean.setStart(builder.length)
                            keyBean.setEnd(inviteeInfoModel.roleType)
                            keyBeans.add(keyBean)

                            if (inviteeInfoModel.roleType == 3 || inviteeInfoModel.roleType == 2 || inviteeInfoModel.roleType == 1) {
                                builder.append(" ")
                            }
                            builder.append("@")
                            builder.append(inviteeInfoModel.orgName)

                            if (i < inviteeList.size - 1) {
                                builder.append("、")
                            }
                        }
                        builder.append("加入群聊")
                    } else {
                        for (i in inviterList.indices) {
                            val inviterInfoModel: AccountInfoModel = inviterList.get(i)
                            builder.append(inviterInfoModel.userName)

                            val keyBean = KeyBean()
                            keyBean.setStart(builder.length)
                            keyBean.setEnd(inviterInfoModel.roleType)
                            keyBeans.add(keyBean)

                            if (inviterInfoModel.roleType == 3 || inviterInfoModel.roleType == 2 || inviterInfoModel.roleType == 1) {
                                builder.append(" ")
                            }
                            builder.append("@")
                            builder.append(inviterInfoModel.orgName)

                            if (i < inviterList.size - 1) {
                                builder.append("、")
                            }
                        }
                        inviterEnd = builder.length

                        builder.append("邀请你加入群聊")
                    }
                    builder.append("\"")
                    groupNameStart = builder.length
                    builder.append(model.getGroupName())
                    groupNameEnd = builder.length
                    builder.append("\"")
                }

                val text = SpannableString(builder.toString())
                val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_7B7A7A))
                // Example: an inviter with userName "Wu", roleType 3 and orgName "Org" gives
                // inviterEnd 7, which greys "Wu @Org". In the other two phrasings the range is 0
                // to 0.
                text.setSpan(colorSpan, inviteeNameStart, inviterEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Unlike the other branches, this handler uses ?., so a tap with no
                        // listener set does nothing.
                        actionListener?.onContentClick(model)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.setColor(Color.parseColor("#3897f1"))
                    }
                }
                text.setSpan(clickableSpan, groupNameStart, groupNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                addVerifyIcons(keyBeans, text)
                return text
            }
            else -> {}
        }
        // Reached only when noticeType is outside 1 to 6. toBindViewHolder never calls it with
        // such a type.
        return null
    }

    /**
     * For each KeyBean whose end field is 1, 2 or 3, places a VerifyIconSpan over the single
     * character at start, which is the space inserted after the user name. Any other value adds
     * nothing, and an empty list returns at once.
     */
    fun addVerifyIcons(keyBeans: List<KeyBean>, text: SpannableString) {
        if (keyBeans.size <= 0) return
        var drawable: Drawable
        for (keyBean in keyBeans) {
            //1小v，2大v，3普通
            var image = -1
            if (keyBean.getEnd() == 1) {
                image = R.mipmap.icon_small_v
            } else if (keyBean.getEnd() == 2) {
                image = R.mipmap.icon_big_v
            } else if (keyBean.getEnd() == 3) {
                image = R.mipmap.icon_normal_v
            }

            if (image != -1) {
                drawable = mContext.resources.getDrawable(image)
                // A drawable needs bounds before the span can draw it. Here they are set to the
                // drawable's minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
                text.setSpan(VerifyIconSpan(drawable), keyBean.getStart(), keyBean.getStart() + 1, 1)
            }
        }
    }
}
