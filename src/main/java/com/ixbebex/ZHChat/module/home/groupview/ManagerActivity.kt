/*
 * Hosts two ManagerFragment pages in a pager that cannot be swiped: friend groups at index 0 and
 * chat groups at index 1. Switching tabs or going back first asks the page being left whether
 * unsaved edits need a dialog. Each fragment enables or disables the save pane through
 * RightPaneStateListener. Save clicks and activity results go to whichever page is current, and
 * start opens the screen on a chosen tab.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.MyViewPager
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

class ManagerActivity : BaseActivity() {
	private lateinit var friendGroupTab: TextView
	private lateinit var chatGroupTab: TextView
	private lateinit var rightPane: View
	private lateinit var rightButton: View
	private lateinit var leftPane: View
	private lateinit var viewPager: MyViewPager

	private var currentItem: Int = 0

	var friendFragment: ManagerFragment? = null
	private set
	var chatFragment: ManagerFragment? = null
	private set

	override fun setContentView(): Int {
		return R.layout.activity_group_manager_layout
	}

	override fun initViews() {
		// Index 0 selects the friend tab and 1 selects the chat tab; any other value leaves both
		// tabs unselected.
		currentItem = intent.getIntExtra("currentTabIndex", 0)
		friendGroupTab = findViewById(R.id.tv_friend_group)
		chatGroupTab = findViewById(R.id.tv_chat_group)
		rightPane = findViewById(R.id.rightPane)
		rightButton = findViewById(R.id.tvRight)
		leftPane = findViewById(R.id.leftPane)
		viewPager = findViewById(R.id.viewpager)

		when (currentItem) {
			0 -> {
				friendGroupTab.isSelected = true
				chatGroupTab.isSelected = false
			}
			1 -> {
				friendGroupTab.isSelected = false
				chatGroupTab.isSelected = true
			}
			else -> {
			}
		}

		// List order fixes the page indices that the tab, save, back and result handlers switch
		// on: friends first, chats second.
		val fragments = ArrayList<Fragment>()

		friendFragment = ManagerFragment.newInstance(ManagerFragment.getFriendViewType())

		// Both fragments drive the same pane and button, so whichever one reports last decides
		// whether saving is clickable.
		friendFragment?.setListener(object : RightPaneStateListener {
			override fun onEnabledChanged(enabled: Boolean) {
				rightPane.isEnabled = enabled
				rightButton.isEnabled = enabled
			}
		})
		fragments.add(friendFragment!!)

		chatFragment = ManagerFragment.newInstance(ManagerFragment.getGroupViewType())

		chatFragment?.setListener(object : RightPaneStateListener {
			override fun onEnabledChanged(enabled: Boolean) {
				rightPane.isEnabled = enabled
				rightButton.isEnabled = enabled
			}
		})
		fragments.add(chatFragment!!)
		viewPager.adapter = TabPagerAdapter(supportFragmentManager, fragments)
		viewPager.currentItem = currentItem
		viewPager.setNoScroll(true)
		bindListeners()
		// Outside the foreign case the friend tab is hidden and the chat tab gets a rounded
		// background, so it stands alone.
		if (!Constant.isFromForeign()) {
			friendGroupTab.visibility = View.GONE
			chatGroupTab.background = ViewDrawableHelper.createRoundedDrawable(DensityUtil2.dpToPx(6f), resources.getColor(R.color.color_4CB7F1))
		}
	}


	interface RightPaneStateListener {
		fun onEnabledChanged(enabled: Boolean)
	}

	private fun bindListeners() {
		friendGroupTab.setOnClickListener {
			when {
				// The chat page being left is asked first. A true return switches at once,
				// otherwise the callback performs the same switch after the dialog is answered.
				chatFragment!!.checkForChangeDialog(object : CustomListener<Boolean> {
					override fun onBack(b: Boolean) {
						viewPager.currentItem = 0
						it.isSelected = true
						chatGroupTab.isSelected = false
						friendFragment!!.notifyChanged()
					}
				}) -> {
					it.isSelected = true
					chatGroupTab.isSelected = false
					viewPager.currentItem = 0
					friendFragment!!.notifyChanged()
				}
			}
		}

		chatGroupTab.setOnClickListener {
			when {
				// Mirror of the friend tab handler: the friend page is checked before showing the
				// chat page.
				friendFragment!!.checkForChangeDialog(object : CustomListener<Boolean> {
					override fun onBack(b: Boolean) {
						viewPager.currentItem = 1
						it.isSelected = true
						friendGroupTab.isSelected = false
						chatFragment!!.notifyChanged()
					}
				}) -> {
					it.isSelected = true
					friendGroupTab.isSelected = false
					viewPager.currentItem = 1
					chatFragment!!.notifyChanged()
				}
			}
		}
		// Saving starts disabled until a fragment reports through RightPaneStateListener that it
		// can be enabled.
		rightPane.isEnabled = false
		rightButton.isEnabled = false
		rightPane.setOnClickListener {
			when (viewPager.currentItem) {
				0 -> friendFragment!!.saveChanges()
				1 -> chatFragment!!.saveChanges()
				else -> {
				}
			}
		}

		// The back arrow goes through onBackPressed so the unsaved-edit check applies to it too.
		leftPane.setOnClickListener { onBackPressed() }
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Results reach only the fragment of the current page; the other page never sees them.
		when (viewPager.currentItem) {
			0 -> friendFragment?.onActivityResult(requestCode, resultCode, data)
			1 -> chatFragment?.onActivityResult(requestCode, resultCode, data)
			else -> {
			}
		}
	}

	override fun onBackPressed() {
		when (viewPager.currentItem) {
			// A false return means a dialog is pending, so leaving waits for its confirm action,
			// which calls the base onBackPressed directly to avoid repeating this check.
			0 -> if (!friendFragment!!.checkForBackDialog(object : CustomListener<Boolean> {
								override fun onBack(b: Boolean) {
									super@ManagerActivity.onBackPressed()
								}
							}
					)) return
			1 -> if (!chatFragment!!.checkForBackDialog(object : CustomListener<Boolean> {
								override fun onBack(b: Boolean) {
									super@ManagerActivity.onBackPressed()
								}
							}
					)) return
			else -> {

			}
		}
		super.onBackPressed()
	}


	companion object {
		fun start(context: Activity, currentItem: Int) {
			val intent = Intent(context, ManagerActivity::class.java)
			intent.putExtra("currentTabIndex", currentItem)
			// Request code 100 is the value the launching activity must match when it receives
			// this screen's result.
			context.startActivityForResult(intent, 100)
		}
	}
}
