/*
 * Shows one page of expressions as a grid and routes taps to an
 * EmotionPanel.EmotionOutputListener. initViews reads the arguments, pads the list and calls
 * initAdapter, so loadIfEmpty (run from onLazyLoad) does nothing until the adapter exists. Default
 * and favorite pages are filled at once from SmallExpressionData. Other pages read the database on
 * a new thread and hand the list to the adapter on the main thread. Taps go through
 * dispatchEmotionClick, and long presses may open EmotionLongClickPopup, which can reorder or
 * remove rows.
 */
package com.ixbebex.ZHChat.module.home.expression.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.base.LazyFragment
import com.ixbebex.ZHChat.model.DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean
import com.ixbebex.ZHChat.module.home.expression.AddItemFactory
import com.ixbebex.ZHChat.module.home.expression.EmotionGroup
import com.ixbebex.ZHChat.module.home.expression.EmotionGroup.EmotionItem
import com.ixbebex.ZHChat.module.home.expression.EmotionLongClickPopup
import com.ixbebex.ZHChat.module.home.expression.EmotionPanel
import com.ixbebex.ZHChat.module.home.expression.FragmentFactory
import com.ixbebex.ZHChat.module.home.expression.SmallExpressionData
import com.ixbebex.ZHChat.module.home.expression.ui.adapter.ExpressionAdapter
import com.ixbebex.ZHChat.module.home.expression.ui.presenter.ExpressionDefaultPresenter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 表情的页面
 * APP中添加的表情或者系统自带的表情分页展示
 */
class ExpressionPageFragment : LazyFragment<Any, ExpressionDefaultPresenter>(), BaseView2{
    /**
     * Read from the "packageId" argument in initViews; loadData's background query reads it back
     * through getPackageId.
     */
    private var packageId: String? = null
    private var adapter: ExpressionAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emotionListener: EmotionPanel.EmotionOutputListener? = null
    /**
     * Compared with the FragmentFactory constants to choose columns, cell layout and data source;
     * stays null when the fragment has no arguments.
     */
    private var parentType: Int? = null
    /**
     * Kept so onDestroy can stop a database load that is still running.
     */
    private var loadSubscription: Subscription? = null

    /**
     * Shared by item clicks and child clicks. Items of type 1 or 4 go to onEmotionUp. Other items
     * with size 1 go to onEmotionSelected, and every remaining item goes to onEmotionDown.
     */
    private fun dispatchEmotionClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val bean = adapter.data[position] as EmotionItem
        if (bean.type == 1 || bean.type == 4){
            emotionListener?.onEmotionUp(bean)
        }else{
            if (bean.size == 1) {
                // The limit counts every row in the adapter, so a page holding 151 rows shows the
                // toast instead of calling onEmotionSelected.
                if (adapter != null && adapter.data.size >= 151){
                    CustomToast.showAppToast("自定义表情数量已达上限")
                }else{
                    //添加按钮
                    emotionListener?.onEmotionSelected(bean)
                }
            } else {
                emotionListener?.onEmotionDown(bean)
            }
        }
    }

    /**
     * Loads only an empty page, so showing the page again does not reload rows that are already
     * there.
     */
    override fun onLazyLoad() {
        loadIfEmpty()
    }

    /**
     * 往头部添加表情
     */
    fun addExpression(expressionBeansBean: ExpressionBeansBean) {
        // Fills the item the same way loadData does, but always sets type 2.
        val emotionItem = EmotionGroup().EmotionItem()
        emotionItem.setLabel(expressionBeansBean.expressionComments)
        emotionItem.code = expressionBeansBean.expressionId
        emotionItem.imageUrl = expressionBeansBean.expressionUrl
        emotionItem.setTooltip(expressionBeansBean.sortTime)
        emotionItem.type = 2
        // Inserted at index 1, so position 0 keeps its item; on recent pages loadData puts the add
        // item there.
        adapter?.addData(1, emotionItem)
    }

    override fun createPresenter(): ExpressionDefaultPresenter {
        return ExpressionDefaultPresenter()
    }

    fun getAdapter(): ExpressionAdapter? {
        return adapter
    }


    fun getPackageId(): String? {
        return packageId
    }

    fun getParentType(): Int? {
        return parentType
    }

    /**
     * 初始化适配器
     */
    fun initAdapter() {
        // Default and favorite pages use 8 columns with the text cell layout; recent and all other
        // pages use 5 columns with the image cell layout.
        val layoutType: Int
        val dataSize: Int
        if (parentType == FragmentFactory.TYPE_DEFAULT) {
            dataSize = 8
            layoutType = R.layout.emotion_item_small_textview
        } else if (parentType == FragmentFactory.TYPE_FAVORITE) {
            dataSize = 8
            layoutType = R.layout.emotion_item_small_textview
        } else if (parentType == FragmentFactory.TYPE_RECENT) {
            dataSize = 5
            layoutType = R.layout.emotion_item_image
        } else {
            dataSize = 5
            layoutType = R.layout.emotion_item_image
        }
        val gridLayoutManager = GridLayoutManager((getActivity()), dataSize)
        recyclerView?.layoutManager = gridLayoutManager
        adapter = ExpressionAdapter(layoutType)
        // Always returns true, so long presses are consumed. Items of type 1 or 4, or with size 1,
        // -1 or 100, do nothing; other items hide the keyboard and open the popup.
        adapter!!.setOnItemLongClickListener(object: BaseQuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                index: Int
            ): Boolean {
                val bean = adapter.data[index] as EmotionItem
                if (bean.type == 1 || bean.type == 4) {
                    return true
                }
                if (bean.size == 1 || bean.size == -1 || bean.size == 100) {
                    return true
                } else {
                    KeyboardUtils.hideKeyboard((getActivity()))
                    EmotionLongClickPopup.showPopup(view.context,bean, view, object:
                        EmotionLongClickPopup.PopupActionListener {
                        // Moves the pressed row to index 1. For example, a row at index 5 is
                        // removed and reinserted at 1, and the rows that were at 1 to 4 shift to 2
                        // to 5.
                        override fun onItemSelected(expressionBean: ExpressionBeansBean) {
                            getAdapter()?.remove(index)
                            getAdapter()?.addData(1, bean)
                        }

                        override fun onDeleteConfirmed() {
                            // Removes the row at the index captured when the long press began.
                            adapter.remove(index)
                        }
                    })
                }
                return true
            }
        })
        // Child clicks come from the panel views that ExpressionAdapter.convert registers; they
        // are handled the same way as whole-item clicks.
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                dispatchEmotionClick(adapter, i)
            }
        })
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter1: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                dispatchEmotionClick(adapter1, i)
            }
        })
        // Binding attaches the adapter to the list, so rows appear once setNewData is called.
        adapter!!.bindToRecyclerView(recyclerView)
        // Every scroll step refreshes the fading of the cells that the adapter tracks near the
        // bottom edge.
        recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                getAdapter()?.updateItemAlpha()
            }
        })
    }

    fun loadIfEmpty() {
        // Does nothing when initAdapter has not run yet, and nothing when the page already has
        // rows.
        if (adapter != null && adapter!!.data.size <= 0) {
            loadData()
        }
    }

    fun loadData() {
        var identifier: String
        val allItemData: MutableList<EmotionItem> = ArrayList()
        // Default and favorite pages are filled synchronously and return before the database path.
        if (parentType == FragmentFactory.TYPE_DEFAULT) {
            adapter?.setNewData(SmallExpressionData.buildCodePointPage().items)
            return
        }
        if (parentType == FragmentFactory.TYPE_FAVORITE) {
            adapter?.setNewData(SmallExpressionData.buildEmojiStringPage().items)
            return
        }
        // Recent pages query with the app's identifier2; every other page uses the literal
        // "system".
        if (parentType == FragmentFactory.TYPE_RECENT) {
            identifier = MyApplication.getInstance().identifier2
        } else {
            identifier = "system"
        }
        AppLogger.debug("LazyFragment", "packageId ======" + packageId)
        // The emitted packageId is not used by the map, which reads getPackageId() itself; the map
        // runs on a new thread.
        loadSubscription = Observable.just(packageId)
            .map {
                //从数据库查询
                val list = DataBaseUtil.getExpressionsByPackage(getActivity(), getPackageId(), identifier)
                if (list != null) {
                    AppLogger.debug(
                        "LazyFragment",
                        "list ======" + GsonUtils.toJson(list)
                    )
                }
                val group = EmotionGroup()
                group.parentType = getParentType()!!
                // Recent pages get the add item first, so it sits at index 0.
                if (getParentType() == FragmentFactory.TYPE_RECENT) {
                    identifier = MyApplication.getInstance().identifier2
                    allItemData.add(AddItemFactory.createAddItem(group))
                } else {
                    identifier = "system"
                }
                if (list != null) {
                    for (bean in list) {
                        val emotionItem = group.EmotionItem()
                        emotionItem.setLabel(bean.expressionComments)
                        emotionItem.code = bean.expressionId
                        emotionItem.imageUrl = bean.expressionUrl
                        emotionItem.type = bean.type
                        emotionItem.setTooltip(bean.sortTime)
                        allItemData.add(emotionItem)
                    }
                }
                // allItemData is created outside the lambda, so each emission appends to the same
                // list.
                allItemData
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(object : Action1<List<EmotionItem>>{
                // Runs on the main thread and replaces the adapter's whole list.
                override fun call(t: List<EmotionItem>?) {
                    getAdapter()?.setNewData(t)
                }
            })
    }

    fun setEmotionListener(emotionListener: EmotionPanel.EmotionOutputListener?) {
        this.emotionListener = emotionListener
    }

    override fun getLayoutId(): Int {
        return R.layout.recyclerview_expression_page_fragment
    }

    /**
     * Must run before any load, because it sets packageId and parentType and creates the adapter.
     */
    override fun initViews() {
        packageId = getArguments()?.getString("packageId")
        parentType = getArguments()?.getInt("parentType")

        // Each side of the list gets half of 10dp as padding; for example, if 10dp is 30px, the
        // left and right padding are 15px each.
        var mOffColorSize = ScreenAdapter.dpToPxWithContext(getActivity(), 10f);

        recyclerView = rootView.findViewById(R.id.recyclerView2)
        if (recyclerView != null){
            recyclerView!!.setPadding(
                (mOffColorSize * 0.5f).toInt(),
                0,
                (mOffColorSize * 0.5f).toInt(),
                0
            );
        }

        initAdapter()
    }

    override fun onDestroy() {
        // Unsubscribing first stops a pending load from delivering rows after the fragment is
        // destroyed.
        loadSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
