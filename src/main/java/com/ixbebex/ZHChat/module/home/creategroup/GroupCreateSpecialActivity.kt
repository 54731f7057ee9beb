/*
 * Shows a page that names two organizations passed in by start() and lets the user leave it
 * through the title bar. start() packs the two OrgBean values as extras and opens the page for a
 * result. initViews() sets up the title bar, reads both beans back and writes their names into the
 * two setting rows. Opening and closing use matching slide animations, set in onCreate() and
 * finish().
 */
package com.ixbebex.ZHChat.module.home.creategroup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import android.view.View
import android.widget.TextView
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.model.OrgBean

@Deprecated("不需要进入这个页面，选择群成员的页面由公用选择群成员页面提供")
class GroupCreateSpecialActivity : BaseActivity() {

    lateinit var  bean1: OrgBean
    lateinit var  bean2: OrgBean


    companion object {
        private val bean1Key = "bean1"
        private val bean2Key = "bean2"


        fun start(context: Activity, orgBean1:OrgBean,orgBean2:OrgBean, requestCode: Int) {
            val startActivity = Intent(context, GroupCreateSpecialActivity::class.java)
            startActivity.putExtra(getBean1Key(), orgBean1)
            startActivity.putExtra(getBean2Key(), orgBean2)

            context.startActivityForResult(startActivity, requestCode)


        }

        /**
         * The keys are private, so these getters let callers build or read the same extras.
         */
        fun getBean1Key(): String = bean1Key
        fun getBean2Key(): String = bean2Key

    }

    private fun resetTitleBar(){
        setTitleBar(TitleBarConfigBuilder()
            .setLeftText("取消")
            .setLeftClick(View.OnClickListener {
                onBackPressed()
            })
            .setTitle("创建群")
            .setRightText("确认")
            .setRightClick(View.OnClickListener {
                onBackPressed()
            })
            .builder())
    }

    fun setPageText(){
        val item3 = findViewById<SettingItem>(R.id.org_name_1)
         item3.setTitleText(bean1.orgName)
        val item4 = findViewById<SettingItem>(R.id.org_name_2)
        item4.setTitleText(bean2.orgName)
    }

    override fun setContentView(): Int {
        return R.layout.create_special_group_activity
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out)
    }


    override fun initViews() {
        setTitleBar(TitleBarConfigBuilder()
                .setLeftText("取消")
                .setLeftClick(View.OnClickListener {
                    onBackPressed()
                })
                .setTitle("创建群聊")
                .builder())

        // Clears the left icon so only the 取消 text shows on that side.
        getTitleBarView().findViewById<AppCompatImageView>(R.id.ivLeft).setImageBitmap(null)

        getTitleBarView().findViewById<TextView>(R.id.tvRight).setTextColor(getActivity().getResources().getColor(R.color.color_212121))
        initListener()
        // Both extras must be present and be OrgBean values, or this line throws; start() is the
        // path that supplies them.
        bean1 = intent.extras!!.get(getBean1Key()) as OrgBean
        bean2 = intent.extras!!.get(getBean2Key()) as OrgBean
        // Must run after bean1 and bean2 are assigned, because reading a lateinit property before
        // that throws.
        setPageText()
    }

    // 页面返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate() so the entry animation applies to this launch; finish()
        // applies the reverse pair.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out)
        super.onCreate(savedInstanceState)


    }

    fun initListener() {
        findViewById<SettingItem>(R.id.org_name_1).setOnClickListener (View.OnClickListener { })
        findViewById<SettingItem>(R.id.org_name_2).setOnClickListener (View.OnClickListener { })
    }
}
