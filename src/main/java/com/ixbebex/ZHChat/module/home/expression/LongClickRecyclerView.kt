/*
 * Shows an enlarged preview popup of the grid image under the finger once a press is held, and
 * moves that preview to whichever image the finger slides onto. dispatchTouchEvent drives the
 * flow: ACTION_DOWN records the point and schedules longPressRunnable, which sets longPressing and
 * calls showPopupAtTouch. While longPressing is set, moves re-run the hit test and are consumed,
 * and release clears both flags and dismisses the popup. showPopupAtTouch finds the ImageView
 * child under the point, fills the single shared popup through createPreviewView and places it
 * with showPopupAt, and pressedIndex stops the same image from being rebuilt.
 */
package com.ixbebex.ZHChat.module.home.expression

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.ixbebex.ZHChat.utils.ScreenAdapter

import kotlin.math.abs

class LongClickRecyclerView : RecyclerView {
    /**
     * Coordinates of the last ACTION_DOWN. Moves are measured against this point rather than the
     * previous move, and the deferred preview uses it.
     */
    var mLastMotionY: Float = 0f
    var mLastMotionX: Float = 0f
    var popupWindow: PopupWindow? = null
    /**
     * Slop in raw pixels, fixed rather than read from ViewConfiguration, so the distance does not
     * scale with screen density.
     */
    private val touchSlop: Int = 10
    private var longPressRunnable: Runnable? = null
    /**
     * Adapter position of the image now previewed, or -1 when no popup is showing.
     */
    private var pressedIndex = -1
     /**
      * True from ACTION_DOWN until release; the runnable shows a popup only while it is still set.
      */
     var longPressed: Boolean = false
    fun setOpenSeeExpressDetailState(openSeeExpressDetailState: Boolean) {
    }

    constructor(context: Context) : super(context) {
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initListeners()
    }

    /**
     * Set when the runnable fires and cleared on release. While true, the popup is not dismissed
     * at the start of dispatchTouchEvent, and moves are consumed instead of scrolling.
     */
    private var longPressing = false

    /**
     * getHitRect gives the child's bounds in this view's coordinates, the same space as the
     * MotionEvent x/y here, so no offset is needed.
     */
    private fun isPointInView(view: View, x: Float, y: Float) =
        Rect().apply { view.getHitRect(this) }.contains(x.toInt(), y.toInt())


    /**
     * Builds a 72dp square image for the popup from the tag string. An empty tag loads an empty
     * string, a tag containing ".gif" loads as a GIF stretched with FIT_XY, and anything else is
     * center-cropped; both loads use IMMEDIATE priority.
     */
    fun createPreviewView(view: View?, tag: String): View {
        val popupView = AppCompatImageView(context)
        popupView.setBackgroundResource(R.drawable.white_bg)

        // 设置宽高
        val px = ScreenAdapter.getInstance(context).dpToPx(72f)
        popupView.layoutParams = ViewGroup.LayoutParams(px, px)
        if (TextUtils.isEmpty(tag)) {
            Glide.with(context).load("").into(popupView)
        } else {
            if (tag.contains(".gif")) {
                //gif表情需要适配
                popupView.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(context).load(tag).asGif()
                    .priority(Priority.IMMEDIATE)
                    .into(popupView)
            } else {
                popupView.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(context)
                    .load(tag)
                    .priority(Priority.IMMEDIATE)
                    .into(popupView)
            }
        }
        return popupView
    }

    /**
     * Acts only on a showing popup, so it can be called on every event. Clearing pressedIndex lets
     * the same image be previewed again later.
     */
    fun dismissPopup() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            Log.e("onLong", "dismiss===========")
            popupWindow?.dismiss()
            pressedIndex = -1
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        if (!longPressing) {
            dismissPopup()
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e("onLong", "LongClickShowRecyclerViewdown====")
                longPressed = true
                //long click
                mLastMotionX = x.toFloat()
                mLastMotionY = y.toFloat()
                postDelayed(longPressRunnable, (ViewConfiguration.getLongPressTimeout() + 100).toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                // A mostly vertical drag past the slop before a long press goes to RecyclerView so
                // the grid scrolls. For example, down at (50,50) and a move to (52,80) gives dy
                // 30, which is greater than 10 and greater than dx 2.
                if ((abs(mLastMotionY - y) > touchSlop && abs(mLastMotionY - y) > abs(mLastMotionX - x)) && !longPressing) {
                    return super.dispatchTouchEvent(ev)
                }
                // Any other move past the slop cancels a pending long press. Once longPressing is
                // set, the preview follows the finger and the event is consumed.
                if ((abs(mLastMotionX - x) > touchSlop) || (abs(mLastMotionY - y) > touchSlop)) {
                    removeCallbacks(longPressRunnable)
                    if (longPressing) {
                        showPopupAtTouch(x.toFloat(), y.toFloat())
                    }
                    if (longPressing) {
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                longPressed = false
                // longPressing is read before the reset so that a release ending a long press is
                // consumed and never reaches the children.
                val result = longPressing
                longPressing = false
                removeCallbacks(longPressRunnable)
                dismissPopup()
                if (result) {
                    return true
                }
            }
        }



        return super.dispatchTouchEvent(ev)
    }

    fun initListeners() {
        // Previews the image at the down point and returns false, so the long click is not
        // reported as handled.
        setOnLongClickListener {
            //判断在图片上的位置
            showPopupAtTouch(mLastMotionX, mLastMotionY)
            false
        }

        // Stops parents from intercepting later moves, then previews the image at the down point
        // if the finger is still down.
        longPressRunnable = Runnable {
            requestDisallowInterceptTouchEvent(true)
            longPressing = true
            Log.e("onLong", "performLongClick====")

            //弹窗显示表情预览
            if (longPressed) {
                try {
                    showPopupAtTouch(mLastMotionX, mLastMotionY)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Only a GridLayoutManager supplies visible positions; with any other manager both stay 0, so
     * only the first child is tested. Adapter position i maps to child index i - startPosition, so
     * a first visible position of 8 makes position 10 child 2. A point over no ImageView dismisses
     * the popup, and a missing or non-String img_url_tag ends in the logged catch.
     */
    fun showPopupAtTouch(x: Float, y: Float) {
        try {
            var manager: androidx.recyclerview.widget.RecyclerView.LayoutManager? = layoutManager
            var startPosition = 0
            var endPosition = 0
            if (manager is GridLayoutManager) {
                startPosition = (manager as GridLayoutManager).findFirstVisibleItemPosition()
                endPosition = (manager as GridLayoutManager).findLastVisibleItemPosition()
            }
            for (i in startPosition until endPosition + 1) {
                var childAt: View? = getChildAt(i - startPosition)
                if (childAt == null) {
                    Log.e("onLongPressState", "view================null")
                    continue
                }
                if (childAt !is ImageView) {
                    continue
                }
                if (isPointInView(childAt, x, y)) {
                    //已显示的pop不再展示
                    if (pressedIndex == i && popupWindow != null && popupWindow!!.isShowing) {
                        return
                    }
                    dismissPopup()
                    pressedIndex = i
                    Log.e("onLongPressState", "TouchPointInViewIndex================" + i)
                    // One PopupWindow is created on first use and reused; only its content view is
                    // replaced.
                    if (popupWindow == null) popupWindow = PopupWindow(context)

                    popupWindow!!.contentView = createPreviewView(view = childAt, tag = childAt.getTag(R.id.img_url_tag) as String)
                    showPopupAt(childAt)
                    return
                }
            }
            dismissPopup()
        } catch (e: Exception) {
            Log.e("onLongPressState", "showPopupAtTouch error", e)
        }
    }

    /**
     * Places the popup up and to the left of the image. The variable x holds the vertical offset
     * and y the horizontal one, hence the (y, x) order. An image at window (300, 800) sized
     * 100x100 gives 175 and 240, so the popup's top-left lands at (125, 560).
     */
    fun showPopupAt(parent: View) {
        //popUpWindow显示在图片上方
        val location = IntArray(2)
        // 获取view 的坐标
        parent.getLocationInWindow(location)
        val preWidth = (parent.width * 1.75f).toInt()
        val preHeight = (parent.height * 2.4f).toInt()
        var x = location[1] - preHeight
        // 取绝对坐标x
        var y = location[0] - preWidth    //左移

        popupWindow!!.showAtLocation(parent, Gravity.TOP or Gravity.START, y, x)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(e)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
    }

}
