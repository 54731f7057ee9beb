/*
 * A fragment that creates, edits, shows and deletes a charge contact, with one mode chosen by the
 * type integer in its arguments. The companion factories put that type, and for edit or detail a
 * serialized ContactVerb, into the arguments. initContent reads both, fills ChargeContactInfoView
 * and wires its save, edit and delete buttons to ContactEditPresenter calls. Each successful
 * action posts EventBus messages so contact lists refresh. The fragment also acts as the
 * FinancialParamsProvider, so getParams builds the request map from the view's fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment

import android.os.Bundle
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactEditPresenter
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactVerb
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialParamsProvider
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.utils.ViewUtils
import com.ixbebex.ZHChat.utils.LoadingUtils
import com.ixbebex.ZHChat.utils.DialogUtils

import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.ChargeContactInfoView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收费人信息
 */
class ChargeContactFragment : BaseTabFragment<FinancialParamsProvider, ContactEditPresenter>(), FinancialParamsProvider {
    /**
     * A getter, not a stored field, so every access runs findView again.
     */
    private val chargeContactInfoView: ChargeContactInfoView get() = findView<ChargeContactInfoView>(R.id.chargeContactInfoView)
    var type = TYPE_NEW

    override fun initContent() {
        // Arguments must be set before this runs; both factories set them.
        type = arguments!!.getInt(PARAM_TYPE)
        // This is null when the fragment came from newInstance, which stores no contact.
        val contactVerb = arguments!!.getSerializable("contactVerb") as ContactVerb?
        chargeContactInfoView.setContactInfo(contactVerb, type)
        chargeContactInfoView.onSaveListener = View.OnClickListener { view ->
            ViewUtils.onViewClicked(view)
            // Save only acts in new or edit mode; in TYPE_DETAIL the click does nothing beyond
            // ViewUtils.onViewClicked.
            if (type == TYPE_NEW) {
                // Nothing is sent unless every field in the view passes validation.
                if (chargeContactInfoView.validateAll()) {
                    presenter.submitContactInfo(object : CommonListener<Boolean> {
                        override fun onBack(b: Boolean) {
                            // On false the callback returns early, so no toast or list refresh
                            // happens.
                            if (!b) {
                                return
                            }
                            ToastUtils.show("新增成功")
                            isSectionVisible(0)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.CHARGE_CONTACT_LIST_UPDATE))
                        }
                    })
                }
            } else if (type == TYPE_EDIT) {
                if (chargeContactInfoView.validateAll()) {
                    presenter.updateContact(object : CommonListener<Boolean> {
                        override fun onBack(success: Boolean) {
                            if (!success) {
                                return
                            }
                            ToastUtils.show("修改成功")
                            isSectionVisible(0)
                            // The filled ContactVerb is posted as an event, so subscribers such as
                            // updateInvoiceInfo can show the edited values.
                            EventBus.getDefault().post(chargeContactInfoView.fillContactVerb(contactVerb))
                            EventBus.getDefault().post(MessageEvent(MessageEvent.CHARGE_CONTACT_LIST_UPDATE))
                        }
                    })
                }
            }
        }
        // Opens an edit copy of this contact as a child fragment; it does nothing when no contact
        // was passed in.
        chargeContactInfoView.onEditListener = View.OnClickListener {
            if (contactVerb != null) {
                val fragment = newEditInstance(contactVerb, TYPE_EDIT)
                showChildFragment(fragment)
            }
        }
        chargeContactInfoView.onDelListener = View.OnClickListener { v ->
            val confirmDelMsg = String.format("是否确认删除%s？", contactVerb?.contactName)
            DialogUtils.showConfirmDialog(this@ChargeContactFragment.activity, confirmDelMsg, getString(R.string.apply), getString(R.string.cancel), View.OnClickListener {
                // The delete request runs only after the user confirms the dialog.
                presenter.deleteContact(contactVerb, object : CommonListener<Boolean> {
                    // The flag b is not checked, so the section reset and list refresh run
                    // whatever its value.
                    override fun onBack(b: Boolean) {
                        isSectionVisible(0)
                        EventBus.getDefault().post(MessageEvent(MessageEvent.CHARGE_CONTACT_LIST_UPDATE))
                    }
                })
            }, null)
        }
    }

    override fun createPresenter(): ContactEditPresenter {
        return ContactEditPresenter()
    }

    override fun showLoading() {
        LoadingUtils.show(context)
    }

    override fun hideLoading() {
        LoadingUtils.dismiss()
    }

    override fun onRightClick() {}
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_charge_member_detail_info_add_or_edit_layout
    }

    override fun getTitleText(): String {
        // Any type other than edit or new gets the details title, for example TYPE_DETAIL (2).
        return when (type) {
            TYPE_EDIT -> {
                "编辑收费联系人"
            }
            TYPE_NEW -> {
                "新增收费联系人"
            }
            else -> {
                "收费联系人详情"
            }
        }
    }

    override fun getRightIconRes(): Int {
        return 0
    }

    /**
     * New and detail modes return the view's map unchanged. Edit mode also needs the stored
     * contact's id so the update targets that record.
     */
    override fun getParams(): HashMap<String, Any?> {
        val map: HashMap<String, Any?>
        map = if (type == TYPE_NEW) {
            chargeContactInfoView.getParams()
        } else {
            if (type == TYPE_EDIT) {
                val contactVerb = arguments!!.getSerializable("contactVerb") as ContactVerb?
                val map1 = chargeContactInfoView.getParams()
                // This throws if edit mode was opened without a contactVerb argument.
                map1["id"] = contactVerb!!.id
                map1
            } else {
                chargeContactInfoView.getParams()
            }
        }
        return map
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInvoiceInfo(contactVerb: ContactVerb?) {
        // === compares identity, so only the DELETE_TAG object itself is treated as a delete
        // marker.
        if (contactVerb != null && contactVerb.id === ContactVerb.DELETE_TAG) {
            //删除
            return
        }
        val infoView = chargeContactInfoView
        // A posted contact refreshes the view in this fragment's current mode. A null event is
        // ignored.
        if (contactVerb != null && infoView != null) {
            infoView.setContactInfo(contactVerb, type)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Mode codes stored under PARAM_TYPE: 0 new, 1 edit, 2 detail.
         */
        val TYPE_NEW = 0
        val TYPE_EDIT = 1
        val TYPE_DETAIL = 2
        val PARAM_TYPE = "param_type"
        /**
         * New mode with no contact, so contactVerb stays null in initContent.
         */
        fun newInstance(): ChargeContactFragment {
            val fragment = ChargeContactFragment()
            val args = Bundle()
            args.putInt(PARAM_TYPE, TYPE_NEW)
            fragment.arguments = args
            return fragment
        }

        /**
         * Takes any mode code, so it serves both edit and detail screens.
         */
        fun newEditInstance(contactVerb: ContactVerb, type: Int): ChargeContactFragment {
            val fragment = ChargeContactFragment()
            val args = Bundle()
            args.putSerializable("contactVerb", contactVerb)
            args.putInt(PARAM_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }
}
