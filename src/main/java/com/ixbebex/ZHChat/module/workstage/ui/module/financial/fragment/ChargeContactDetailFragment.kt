/*
 * Shows one charge contact in add, edit or detail mode, chosen from the fragment arguments, and
 * wires the ChargeContactInfoView's save, edit and delete buttons to ContactEditPresenter.
 * initContent reads the mode and optional ContactVerb, fills the view and installs the listeners.
 * The fragment is its own FinancialParamsProvider, and getParams collects the form fields, adding
 * the contact id in edit mode. After a successful save, or after any delete callback, it calls
 * isSectionVisible(0) and posts a CHARGE_CONTACT_LIST_UPDATE MessageEvent. A successful edit also
 * posts the ContactVerb itself, which updateInvoiceInfo receives to refill the view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment

import android.os.Bundle
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactVerb
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactEditPresenter
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.ChargeContactInfoView
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialParamsProvider
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.ViewUtils
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeContactDetailFragment :
    BaseTabFragment<FinancialParamsProvider, ContactEditPresenter>(), FinancialParamsProvider {

    private lateinit var chargeContactInfoView: ChargeContactInfoView
    /**
     * Stays MODE_ADD until initContent reads the arguments; getParams, getTitleText and the save
     * listener all branch on it.
     */
    private var mode = MODE_ADD

    companion object {
        val MODE_ADD = 0  // 新增

        val MODE_EDIT = 1  // 编辑

        val MODE_DETAIL = 2  // 详情

        val PARAM_TYPE = "param_type"

        /**
         * Add mode carries no ContactVerb, so initContent passes null to setContactInfo.
         */
        fun newInstance(): ChargeContactDetailFragment {
            val fragment = ChargeContactDetailFragment()
            val args = Bundle()
            args.putInt(PARAM_TYPE, MODE_ADD)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * 新增与编辑
         */
        fun newInstance(
            contactVerb: ContactVerb, mode: Int
        ): ChargeContactDetailFragment {
            val fragment = ChargeContactDetailFragment()
            val args = Bundle()
            // Stored under "contactVerb", the key that initContent and getParams read back.
            args.putSerializable("contactVerb", contactVerb)
            args.putInt(PARAM_TYPE, mode)
            fragment.setArguments(args)
            return fragment
        }
    }


    override fun createPresenter(): ContactEditPresenter {
       return ContactEditPresenter()
    }

    override fun getContentLayoutId(): Int {
       return R.layout.fragment_charge_member_detail_info_add_or_edit_layout;
    }

    override fun getParams(): HashMap<String, Any?> {
        var params = HashMap<String, Any?>()
        when (mode) {
            MODE_ADD -> {
                params = chargeContactInfoView.getParams()
            }

            MODE_EDIT -> {
                // Edit mode requires this argument: the cast is to a non-null type, so a missing
                // ContactVerb throws here.
                var contactVerb = arguments?.getSerializable("contactVerb") as ContactVerb
                params = chargeContactInfoView.getParams()
                // Set after the view's params are copied, so it replaces any "id" entry the view
                // supplied.
                params["id"] = contactVerb.id
            }

            else -> {
                // Detail mode and any unknown mode value return the view's fields unchanged, just
                // as add mode does.
                params = chargeContactInfoView.getParams()
            }
        }
        return params
    }

    // 显示加载进度
    override fun showLoading() {
        // Paired with hideLoading, which dismisses the same dialog.
        LoadingDialogUtil.showLoading(requireContext())
    }

    override fun initContent() {
        // getInt returns 0 for a missing key, which equals MODE_ADD; the elvis only covers null
        // arguments.
        mode = arguments?.getInt(PARAM_TYPE) ?: MODE_ADD
        var contactVerb =
            arguments?.getSerializable("contactVerb") as ContactVerb?

        chargeContactInfoView = findView(R.id.chargeContactInfoView)
        chargeContactInfoView.setContactInfo(contactVerb, mode)

        chargeContactInfoView.onSaveListener = View.OnClickListener {
            ViewUtils.preventDoubleClick(it)
            // There is no MODE_DETAIL branch, so save does nothing in detail mode.
            when (mode) {
                MODE_ADD -> {
                    // The presenter is called only when every field validates; otherwise nothing
                    // is submitted.
                    if (chargeContactInfoView.validateAll()) {
                        presenter.submitContactInfo(object : CommonListener<Boolean> {
                            override fun onBack(b: Boolean) {
                                if (b == true) {
                                    CustomToast.showAppToast("新增成功")
                                    isSectionVisible(0)
                                    EventBus.getDefault().post(MessageEvent(MessageEvent.CHARGE_CONTACT_LIST_UPDATE))
                                }
                            }
                        })
                    }
                }

                MODE_EDIT -> {
                    if (chargeContactInfoView.validateAll()) {
                        presenter.updateContact(object : CommonListener<Boolean> {
                            override fun onBack(b: Boolean) {
                                if (b == true) {
                                    CustomToast.showAppToast("修改成功")
                                    isSectionVisible(0)
                                    val eventBus = EventBus.getDefault()
                                    // The same contactVerb instance goes to fillContactVerb and is
                                    // then posted, so updateInvoiceInfo in any subscribed fragment
                                    // receives it.
                                    chargeContactInfoView.fillContactVerb(contactVerb)
                                    eventBus.post(contactVerb)
                                    EventBus.getDefault().post(MessageEvent(MessageEvent.CHARGE_CONTACT_LIST_UPDATE))
                                }
                            }
                        })
                    }
                }
            }
        }

        chargeContactInfoView.onEditListener = View.OnClickListener {
            // In add mode there is no contact, so the edit button is ignored; otherwise a new
            // child fragment edits the same contact.
            if (contactVerb != null) {
                val childFragment =
                    ChargeContactDetailFragment.newInstance(contactVerb, MODE_EDIT)
                showChildFragment(childFragment)
            }
        }

        chargeContactInfoView.onDelListener = View.OnClickListener {
            // With no contact, %s formats the null name as "null".
            var contentStr = String.format("是否确认删除%s？", contactVerb?.contactName)
            DialogUtils.showNormalDialog(
                requireActivity(), contentStr,
                getString(R.string.apply), getString(R.string.cancel),
                View.OnClickListener {
                    presenter.deleteContact(contactVerb, object : CommonListener<Boolean> {
                        // Unlike the save callbacks, this runs whatever Boolean comes back, so the
                        // list refresh is posted even when b is false or null.
                        override fun onBack(b: Boolean?) {
                            isSectionVisible(0)
                            EventBus.getDefault().post(MessageEvent(MessageEvent.CHARGE_CONTACT_LIST_UPDATE))
                        }
                    })
                },
                null
            )
        }
    }

    override fun getTitleText(): String {
        return when (mode) {
            // Any mode other than edit or add gets the detail title.
            MODE_EDIT -> "编辑收费联系人"
            MODE_ADD -> "新增收费联系人"
            else -> "收费联系人详情"
        }
    }

    override fun onRightClick() {
    }

    override fun getRightIconRes(): Int {
        return 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInvoiceInfo(contactVerb: ContactVerb?) {
        // A contact carrying DELETE_TAG as its id is a deletion notice, not data, so it never
        // refills the form.
        if (contactVerb != null && contactVerb.id == ContactVerb.DELETE_TAG) {
            return
        }
        // Looked up again and null-checked rather than using the lateinit field, so an event that
        // arrives while the view cannot be found is skipped.
        var chargeContactInfoView = findView<ChargeContactInfoView>(
            R.id.chargeContactInfoView
        )
        if (contactVerb != null && chargeContactInfoView != null) {
            chargeContactInfoView.setContactInfo(contactVerb, mode)
        }
    }


    // 隐藏加载进度
    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }
}
