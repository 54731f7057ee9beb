package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.ThemeAware

abstract class FilterPopup(private val context: Context) : BasePopupWindow(context), ThemeAware {
    private var options: Options? = null

    init {
        // Turns off the window's own animation so the slide animations in this class are the only
        // motion on show and dismiss.
        this.animationStyle = 0
    }

    /**
     * Only starts the slide-out. The window is removed in DismissAnimatorListener once the
     * animation ends.
     */
    override fun dismiss() {
        animateDismiss(null)
    }

    fun dismissWithCallback(runnable: Runnable) {
        animateDismiss(runnable)
    }

    /**
     * Slides the content up while fading the mask, then runs [runnable] and really dismisses.
     */
    private fun animateDismiss(runnable: Runnable?) {
        val view = contentView?.findViewById<View?>(R.id.pop_filter_parent)
        view?.let {
            // Starts from rest, then slides up by the panel's full height while the mask fades
            // from 1 to 0.
            it.translationY = 0f
            it.animate().setUpdateListener { animation: ValueAnimator? ->
                val factor = animation?.animatedFraction
                factor?.let {
                    contentView?.findViewById<View?>(R.id.mask)?.alpha = 1f - it
                }
            }.setListener(DismissAnimatorListener(it, runnable)).translationY(-it.height.toFloat()).setDuration(200).start()
        }
    }

    val hostContext: Context
        get() = context

    fun getOptions(): Options? {
        return options
    }

    override fun setOptions(options: Options?) {
        this.options = options
    }

    override fun attachThemeStyle() {

    }

    override fun showAsDropDown(anchor: View?) {
        // Shifts the popup 8dp up so it overlaps the anchor's bottom edge.
        super.showAsDropDown(anchor, 0, -DensityUtil2.dpToPx(8f))

        val view = contentView?.findViewById<View?>(R.id.pop_filter_parent)

        view?.let {
            // Starts 300px above its place and slides down over 300ms.
            it.translationY = -300.0f
            it.animate().translationY(0.0f).setDuration(300).start()
        }
    }

    internal inner class DismissAnimatorListener(private val view: View?, private val runnable: Runnable?) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}
        /**
         * view.animate() hands back the same animator each time, so both listeners are cleared.
         * Otherwise the next show animation would fire this dismiss listener again.
         */
        override fun onAnimationEnd(animation: Animator) {
            view?.let {
                it.animate().setUpdateListener(null)
                it.animate().setListener(null)
            }

            // The callback runs while the window is still attached, before it is removed.
            runnable?.run()
            super@FilterPopup.dismiss()
        }

        /**
         * A cancelled slide runs no callback and does not dismiss.
         */
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
