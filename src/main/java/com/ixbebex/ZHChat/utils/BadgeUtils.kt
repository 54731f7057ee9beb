/*
 * Turns a verified type and a medal level into mipmap images on an ImageView. showVerifiedBadge
 * hides the view whenever getVerifiedBadgeDrawable returns null. showMedalBadge picks one of two
 * medal sets according to Constant.isFromLocal() and draws the medal as the view's foreground, not
 * its image. A null view makes both display methods do nothing.
 */
package com.ixbebex.ZHChat.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.Constant

/** The badge helpers; the object keeps the BadgeUtils.x calls of Kotlin and Java callers. */
object BadgeUtils {
/**
 * 加V的修饰
 */
@JvmStatic fun getVerifiedBadgeDrawable(context: Context?, verifiedType: Int): Drawable? {
    if (context == null) return null
    // -1 means no badge, so type 0 and any value outside 1 to 3, such as 5, reach the null return.
    var id = -1
    when (verifiedType) {
        0 -> id = -1
        1 -> id = R.mipmap.icon_small_v
        2 -> id = R.mipmap.icon_big_v
        3 -> id = R.mipmap.icon_normal_v
    }
    if (id == -1) {
        return null
    }
    val drawable = context.resources.getDrawable(id)
    // Bounds set to the minimum size let the drawable be drawn where no bounds are applied to it,
    // such as a compound drawable on a TextView.
    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    return drawable
}

/**
 * 加V的修饰，如果返回值为null或者-1，set imageView 不可见，drawable不设置
 */
@JvmStatic fun showVerifiedBadge(context: Context?, verifiedType: Int, imageView: ImageView?) {
    val drawable = getVerifiedBadgeDrawable(context, verifiedType)
    if (drawable != null) {
        imageView?.visibility = View.VISIBLE
        imageView?.setImageDrawable(drawable)
    } else {
        imageView?.visibility = View.GONE
    }
}

/**
 * 展示不同颜色的动态勋章
 * @param medalLevel  勋章等级，不大于0时不显示
 */
@JvmStatic fun showMedalBadge(imageView: ImageView?, medalLevel: Int) {
    // A level of zero or below clears any earlier medal.
    if (medalLevel > 0) {
        val resId: Int
        if (Constant.isFromLocal()) {
            // Levels past the table reuse the last image. In the local set, levels 12 and up give
            // 2023 person gold, and in the other set, 6 and up give fx gold.
            when (medalLevel) {
                1 -> resId = R.mipmap.icon_avatar_medal_2022_org_copper
                2 -> resId = R.mipmap.icon_avatar_medal_2022_org_silver
                3 -> resId = R.mipmap.icon_avatar_medal_2022_org_gold
                4 -> resId = R.mipmap.icon_avatar_medal_2022_person_copper
                5 -> resId = R.mipmap.icon_avatar_medal_2022_person_silver
                6 -> resId = R.mipmap.icon_avatar_medal_2022_person_gold
                7 -> resId = R.mipmap.icon_avatar_medal_2023_org_copper
                8 -> resId = R.mipmap.icon_avatar_medal_2023_org_silver
                9 -> resId = R.mipmap.icon_avatar_medal_2023_org_gold
                10 -> resId = R.mipmap.icon_avatar_medal_2023_person_copper
                11 -> resId = R.mipmap.icon_avatar_medal_2023_person_silver
                else -> resId = R.mipmap.icon_avatar_medal_2023_person_gold
            }
        } else {
            when (medalLevel) {
                1 -> resId = R.mipmap.icon_avatar_medal_fx_one
                2 -> resId = R.mipmap.icon_avatar_medal_fx_two
                3 -> resId = R.mipmap.icon_avatar_medal_fx_three
                4 -> resId = R.mipmap.icon_avatar_medal_fx_four
                5 -> resId = R.mipmap.icon_avatar_medal_fx_five
                else -> resId = R.mipmap.icon_avatar_medal_fx_gold
            }
        }
        // View.foreground exists from API 23, so on older versions the medal is neither set nor
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView?.foreground = imageView?.context?.getDrawable(resId)
        }
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageView?.foreground = null
        }
    }
}
}
