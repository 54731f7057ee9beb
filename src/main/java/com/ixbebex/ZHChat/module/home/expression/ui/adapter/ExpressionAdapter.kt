/*
 * Binds EmotionItem rows to grid cells. Items of type 1 or 4 become text cells, which show a
 * resource background or a code point string; all other items become image cells loaded with
 * Glide. Text cells in the last two columns of an 8-column row are stored in itemViews.
 * updateItemAlpha, which the page fragment calls on every scroll, fades those stored cells as they
 * near the bottom of the screen.
 */
package com.ixbebex.ZHChat.module.home.expression.ui.adapter

import android.view.View
import android.widget.ImageView
import cn.bertsir.zbar.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixbebex.ZHChat.common.AppPagePresenter
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.home.expression.CodePointUtils
import com.ixbebex.ZHChat.module.home.expression.EmojiMapping
import com.ixbebex.ZHChat.module.home.expression.EmotionGroup.EmotionItem
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ScreenAdapter

/**
 * 表情的Adapter
 *
 */
class ExpressionAdapter( layoutResId: Int) : BaseQuickAdapter<EmotionItem, BaseViewHolder>(layoutResId) {
    /** 要渐变透明控制的item集合  */
    private val itemViews: HashMap<Int, View>

    /**
     * The column test always uses 8, whatever span count the GridLayoutManager was given.
     */
    private val spanCount = 8

    /**
     * Read once at construction; updateItemAlpha measures the distance to this bottom edge.
     */
    private var screenHeight: Int

    init {
        screenHeight = ScreenAdapter.screenHeight
        itemViews = HashMap()
    }

    override fun convert(helper: BaseViewHolder, item: EmotionItem) {
        if (item.type == 1 || item.type == 4) {
            // The holder is kept out of recycling, so the view stored in itemViews is not rebound
            // to a different item.
            helper.setIsRecyclable(false)
            // One-based position. For example, index 6 gives 7, and 7 % 8 == 7 is recorded; index
            // 7 gives 8, and 8 % 8 == 0 is recorded. These are the last two columns of the row.
            val rawPosition = helper.getAdapterPosition() + 1
            //记录最后两列的item
            if (rawPosition % spanCount == 0 || rawPosition % spanCount == spanCount - 1) {
                itemViews[helper.getAdapterPosition()] = helper.itemView
            }
            // Size -1 uses width as a drawable id, and size 100 shows blank text. Type 4 looks
            // imageUrl up in sSoftbanksMap2. Otherwise the height code point is looked up, and it
            // is shown as text only when no resource exists.
            if (item.size == -1) {
                helper.getView<View>(R.id.action_text).setBackgroundResource(item.width)
            } else if (item.size == 100) {
                helper.setText(R.id.action_text,"")
            } else if (item.type == 4) {
                helper.getView<View>(R.id.action_text).setBackgroundResource(EmojiMapping.sSoftbanksMap2[item.imageUrl]!!)
            } else {
                val res = EmojiMapping.getEmojiResource(item.height)
                if (res > 0) {
                    helper.getView<View>(R.id.action_text).setBackgroundResource(res);
                } else {
                    helper.setText(R.id.action_text, CodePointUtils.codePointToString(item.height))
                }
            }
            helper.addOnClickListener(cn.com.chinamoney.ideal.rmb.R.id.action_text_panel);
        } else {
            // Size 1 image cells take their background drawable from the width field.
            if (item.size == 1) {
                helper.getView<View>(R.id.action_image).setBackgroundResource(item.width)
                Glide.with(mContext).load("").into(helper.getView(R.id.action_image) as ImageView)
            } else {
                // Clears any earlier background, stores the resolved URL as a tag, and prefixes
                // Constant.IP_PATH when the URL does not start with "http". For example, "/a.png"
                // is loaded from IP_PATH + "/a.png".
                helper.getView<View>(R.id.action_image).setBackground(null)
                val url = AppPagePresenter.imgUrlFilterWithIP(item.imageUrl)
                helper.getView<View>(R.id.action_image).setTag(cn.com.chinamoney.ideal.rmb.R.id.img_url_tag, url)
                Glide.with(mContext).load(if (url.startsWith("http")) url else Constant.IP_PATH + url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(helper.getView(R.id.action_image) as ImageView)
            }
            helper.addOnClickListener(cn.com.chinamoney.ideal.rmb.R.id.action_image_panel);
        }
    }

    /**
     * 更新 item 透明度
     */
    fun updateItemAlpha() {
        // For each tracked view, bottom is the gap between the view's bottom edge (raised by 17dp)
        // and the screen bottom. Views at least two cell heights away stay opaque and enabled.
        // Closer views get alpha = (bottom - h) / h, where h is the cell height. For example, with
        // h = 100px, a bottom of 150 gives 0.5 and a bottom of 120 gives 0.2.
        for (integerViewEntry in itemViews) {
            val view = integerViewEntry.value
            if (view != null) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val left = location[0]
                val top = location[1]
                val bottom = screenHeight - (top + view.getHeight() - DensityUtil2.dpToPx(17f))
                val alphaHeight = view.getHeight() * 2
                // A view with zero height has not been laid out; skipping it avoids dividing by a
                // zero alphaHeightHalf.
                if (alphaHeight <= 0) {
                    continue
                }
                if (bottom < alphaHeight) {
                    val alphaHeightHalf = alphaHeight / 2f
                    var alpha = (bottom - alphaHeightHalf) / alphaHeightHalf
                    if (bottom <= alphaHeightHalf) {
                        //小于 alphaHeightHalf 透明度都为 0
                        alpha = 0f
                    }

                    // Alpha is capped just below 1, and values of 0.05 or less snap to fully
                    // transparent.
                    if (alpha >= 0.99) {
                        alpha = 0.99f
                    } else if (alpha <= 0.05f) { //低于下限时完全透明
                        alpha = 0f
                    }
                    // Only cells at least half visible accept clicks.
                    view.setEnabled(alpha >= 0.5f)
                    val textView = view.findViewById<View>(R.id.action_text)
                    textView.setAlpha(alpha)
                } else {
                    view.setEnabled(true)
                    val textView = view.findViewById<View>(R.id.action_text)
                    textView.setAlpha(1f)
                }
            }
        }
    }
}
