/*
 * Shows the user's added expressions in a 4-column grid whose first cell is an add button, and
 * switches an edit mode from the title bar. initViews wires the grid to the shared adapter and
 * starts loadExpressions, which builds the list off the main thread and hands it to the adapter.
 * It then slides the bottom panel out of view. The title-bar button calls into the presenter, and
 * the ExpressionView overrides here switch the adapter's edit flag, rebuild the title and slide
 * the panel. Every panel move uses translationYBy, so each shift adds to the current offset.
 */
package com.ixbebex.ZHChat.module.home.expression.ui

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.home.expression.data.MyExpression
import com.ixbebex.ZHChat.module.home.expression.ui.adapter.ExpressionManagerAdapter
import com.ixbebex.ZHChat.module.home.expression.ui.presenter.ExpressionPresenter
import com.ixbebex.ZHChat.module.home.expression.ui.view.ExpressionView
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.utils.LoadingDialogUtil

import java.util.ArrayList

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class ExpressionOfMineManagerActivity : BaseMVPActivity<ExpressionView, ExpressionPresenter<ExpressionView>>(),
    ExpressionView {

    lateinit var rv_recyclerview: RecyclerView
    lateinit var ll_bottom_panel: View
    val adapter: ExpressionManagerAdapter = ExpressionManagerAdapter(null)

    /**
     * Moves the panel up by its own height over 230 ms. Because the shift is relative, the panel
     * returns to a fixed place only if hide and show calls alternate.
     */
    override fun hideExpressions() {
        ll_bottom_panel.animate().translationYBy(-ll_bottom_panel.height.toFloat()).setDuration(230).start()
    }

    override fun showExpressions() {
        // The reverse of hideExpressions: moves the panel down by its height.
        ll_bottom_panel.animate().translationYBy(ll_bottom_panel.height.toFloat()).setDuration(230).start()
    }

    /**
     * A single shared item with view type 1, which fills the add-button cell.
     */
    private object AddButtonEntity : MultiItemEntity{
        override fun getItemType(): Int {
            return 1
        }
    }

    // 生成列表：首项为添加按钮，其余为表情
    private object ExpressionListMapper : Func1<Int, ArrayList<MultiItemEntity>> {
        /**
         * Returns count + 1 items: the add button, then count placeholder MyExpression entries
         * that differ only in timestamp. An input of 1000 gives 1001 items.
         */
        override fun call(count: Int): ArrayList<MultiItemEntity> {
            val list = ArrayList<MultiItemEntity>()
            list.add(AddButtonEntity)
            for (i in 0 until count){
                list.add(MyExpression("id","url","path",System.currentTimeMillis()))
            }
            return list
        }

    }


    override fun createPresenter(): ExpressionPresenter<ExpressionView> {
        return ExpressionPresenter()
    }

    fun loadExpressions() {
        // subscribeOn puts the list building on a background thread.
        Observable.just(1000).map(ExpressionListMapper).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<ArrayList<MultiItemEntity>> {
                override fun call(arrayList: ArrayList<MultiItemEntity>?) {
                    adapter.setNewData(arrayList)
                }

            })
    }

    /**
     * count is shown in the title. In edit mode "完成" calls showExpressionPage,
     * otherwise "整理" shows and calls hideExpressionPage.
     */
    fun updateTitleBar(count: Int, editMode: Boolean) {
        setTitleBar(
            TitleBarConfigBuilder().setTitle("添加的单个表情（${count}）")
                .setRightText(if (editMode) "完成" else "整理").setRightClick(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (editMode) {
                            presenter?.showExpressionPage()
                        } else {
                            presenter?.hideExpressionPage()
                        }
                    }

                }).builder()
        )
    }

    override fun initViews() {
        ll_bottom_panel = findViewById(R.id.ll_bottom_panel)
        rv_recyclerview = findViewById(R.id.rv_recyclerview)
        val gridLayoutManager = GridLayoutManager(getActivity(), 4)
        rv_recyclerview.setLayoutManager(gridLayoutManager)
        adapter.bindToRecyclerView(rv_recyclerview)
        loadExpressions()
        // The count of 999 is fixed here, in exitEditMode and in enterEditMode; it is not taken
        // from the loaded list.
        updateTitleBar(999, false)
        // Runs 30 ms later, when the panel has normally been measured, because a zero height would
        // move nothing. The panel is then pushed down by its height in 10 ms.
        ll_bottom_panel.postDelayed({
            ll_bottom_panel.animate().translationYBy(ll_bottom_panel.height.toFloat()).setDuration(10).start()
        }, 30)
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(getActivity())
    }

    override fun exitEditMode() {
        adapter.setEditMode(false)
        updateTitleBar(999, false)
        // Rebinds every cell so that the new edit flag shows at once; enterEditMode does the same.
        adapter.notifyDataSetChanged()
    }

    override fun enterEditMode() {
        adapter.setEditMode(true)
        updateTitleBar(999, true)
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun setContentView(): Int {
        return R.layout.activity_expressions_arrange
    }
}
