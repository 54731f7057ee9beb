/*
 * Shows OpenFileHolder rows for picking files. Tapping a directory row opens it. Tapping a file
 * row or its checkbox adds or removes the file's absolute path in the shared selectedPaths list,
 * up to maxCount entries. openDirectory lists a directory's children on the io scheduler through
 * ListChildrenFunc and ToFileItemsFunc, then on the main thread sorts them by name and by
 * directory key and replaces the data. FileExtraFilter narrows the rows to directories and to
 * files whose extension is in checkedPaths, and it keeps the unfiltered list so each run starts
 * from it. Selection changes and directory opens are reported through FileListener.
 */
package com.ixbebex.ZHChat.module.home.file.pool

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.home.file.OpenFileHolder
import com.ixbebex.ZHChat.module.home.file.search.FileSearch
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.FileUtils
import com.ixbebex.ZHChat.utils.compare.ClassifySorter
import com.ixbebex.ZHChat.utils.compare.ListTextSource
import com.ixbebex.ZHChat.utils.file.AssetUtils
import com.ixbebex.ZHChat.utils.kotlin.SpannableStringUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File

class FileAdapter(val selectedPaths: ArrayList<String>) : BaseQuickAdapter<OpenFileHolder, BaseViewHolder>(R.layout.item_file_list1), Filterable {

    private val MAX_SELECT_DEFAULT = 9

    /**
     * Upper bound on the size of selectedPaths, checked in both the checkbox listener and the row
     * click handler; with 9 paths selected under the default, a tenth pick is refused with a
     * toast.
     */
    var maxCount = MAX_SELECT_DEFAULT
    /**
     * The setter passes the set to the filter, which getFilter() creates on first use. Setting it
     * does not run the filter; rows are only narrowed once filter() is called. Binding also reads
     * this value through matchesExtension.
     */
    var checkedPaths: Set<String>? = null
        set(value) {
            field = value
            (getFilter() as FileExtraFilter).setCheckedPaths(value)
        }
    var keyword: String? = null
    var listener: FileListener? = null

    override fun convert(holder: BaseViewHolder, item: OpenFileHolder) {
        val file = item.file

        val fileName = file.name

        // Holders are recycled, so both branches set the visibility explicitly; INVISIBLE keeps
        // the view's space, so row heights stay the same.
        if (holder.adapterPosition == 0) {
            holder.getView<View>(R.id.line).visibility = View.INVISIBLE
        } else {
            holder.getView<View>(R.id.line).visibility = View.VISIBLE
        }

        holder.setText(R.id.tvFileName,SpannableStringUtil.highlightKeyword(fileName,keyword))

        // Directory rows hide the checkbox and divider, show a child count and open the directory
        // on click.
        if (file.isDirectory) {
            holder.setImageResource(R.id.ivFileLogo, R.mipmap.icon_main_contact_click)
            holder.getView<View>(R.id.cbCheck).visibility = View.INVISIBLE
            holder.getView<View>(R.id.divider).visibility = View.INVISIBLE
            holder.setText(R.id.tvFileDetail, "文件：${AssetUtils.countChildren(file)}")
            holder.itemView.setOnClickListener { openDirectory(file) }
        } else {
            holder.setText(R.id.tvFileDetail, FileUtils.getFileSizeText(file) + "   " + DateUtils.formatDateTime(file.lastModified()))

            // A holder reused from a directory row still has these views hidden, so file rows show
            // them again.
            holder.setVisible(R.id.divider, true)
            holder.setVisible(R.id.cbCheck, true)
            holder.setImageResource(R.id.ivFileLogo, FileUtils.getFileIconRes(file.name))

            val cbCheck = holder.getView<View>(R.id.cbCheck) as CheckBox
            // This listener is attached after isChecked is set during binding. The contains check
            // stops a path already selected from being added a second time.
            val onCheckedChange = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (!selectedPaths.contains(file.absolutePath)) {
                        // When the limit is reached, the box is turned back off and the early
                        // return skips onSelectionChanged.
                        if (selectedPaths.size >= maxCount) {
                            holder.setChecked(R.id.cbCheck, false)
                            showMaxSelectToast()
                            return@OnCheckedChangeListener
                        } else {
                            selectedPaths.add(file.absolutePath)
                        }
                    }
                } else {
                    selectedPaths.remove(file.absolutePath)
                }

                listener?.onSelectionChanged(this@FileAdapter, selectedPaths)
            }
            // The listener is detached before isChecked is set so binding is not counted as a user
            // change; otherwise a recycled holder's old listener would add or remove the previous
            // row's path.
            cbCheck.setOnCheckedChangeListener(null)
            // A file that fails the extension check gets a disabled, unchecked box, even if its
            // path is still in selectedPaths.
            cbCheck.isEnabled = FileSearch.matchesExtension(file, checkedPaths)
            cbCheck.isChecked = if (cbCheck.isEnabled) selectedPaths.contains(file.absolutePath) else false
            cbCheck.setOnCheckedChangeListener(onCheckedChange)

            // A row click toggles the selection directly and then sets the checkbox to match.
            holder.itemView.setOnClickListener {
                // 不支持上传文件
                if (!FileSearch.matchesExtension(file, checkedPaths)) {
                    showUnsupportedToast()
                    return@setOnClickListener
                }

                if (!file.isDirectory) {
                    if (selectedPaths.contains(file.absolutePath)) {
                        selectedPaths.remove(file.absolutePath)
                        // The listener is detached around the programmatic toggle because
                        // selectedPaths has already been updated here; this way the path is not
                        // changed twice and onSelectionChanged fires once.
                        cbCheck.setOnCheckedChangeListener(null)
                        cbCheck.isChecked = false
                        cbCheck.setOnCheckedChangeListener(onCheckedChange)
                    } else {
                        if (selectedPaths.size >= maxCount) {
                            showMaxSelectToast()
                            return@setOnClickListener
                        } else {
                            selectedPaths.add(file.absolutePath)
                            cbCheck.setOnCheckedChangeListener(null)
                            cbCheck.isChecked = true
                            cbCheck.setOnCheckedChangeListener(onCheckedChange)
                        }
                    }

                    listener?.onSelectionChanged(this@FileAdapter, selectedPaths)
                }
            }
        }
    }

    /**
     * The current directory is taken from the first item's parent, so /x/y/a.txt gives /x/y; an
     * empty list gives null.
     */
    fun getParentDirectory(): File? {
        return if (data != null && data.size > 0)
            data[0].file.parentFile
        else null
    }

    private var filter: Filter? = null

    /**
     * Only one FileExtraFilter is ever created, and the checkedPaths setter relies on getting that
     * same FileExtraFilter instance back.
     */
    override fun getFilter(): Filter {
        if (filter == null) {
            filter = FileExtraFilter()
        }

        return filter as Filter
    }

    fun openDirectory(file: File) {
        if (file.isDirectory) {
            val children = file.list()
            // Only a directory known to have zero entries is refused; a null result from list()
            // passes this check and loading goes on.
            if (children != null && children.size == 0) {
                CustomToast.showAppToast("此文件夹为空")
                return
            }

            // The listener is told about the directory before its children have loaded.
            listener?.onOpenDirectory(file)

            // subscribeOn affects the whole upstream chain wherever it is placed, so both map
            // steps run on the io scheduler.
            Observable.just(file)
                    // 列出目录下所有子文件（文件夹）
                    .map(ListChildrenFunc)
                    // 转换成对应列表数据
                    .map(ToFileItemsFunc)
                    // 切换到IO线程
                    .subscribeOn(Schedulers.io())
                    //切换到主线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { it ->
                        for (fileBean in data) {
                            // Each item that is about to be replaced is passed to
                            // FileSearch.recycleItem before the new list is set.
                            FileSearch.recycleItem(fileBean)
                        }

                        // The new list is sorted before setNewData, so the rows first appear
                        // already ordered.
                        sortFiles(it)
                        setNewData(it)
                    }
        }
    }

    fun showUnsupportedToast() {
        CustomToast.showAppToast("不支持上传该文件类型")
    }

    fun showMaxSelectToast() {
        CustomToast.showAppToast("最多一次可以选${maxCount}个文件")
    }

    /**
     * Two passes are made: the first keys items by file name and the second by the directory key,
     * so the directory grouping is applied last.
     */
    fun sortFiles(fileBeans: List<OpenFileHolder>) {
        var comparator: ListTextSource<OpenFileHolder> = NameComparator(fileBeans, fileBeans)
        ClassifySorter.sort(comparator)

        comparator = DirectoryComparator(fileBeans, fileBeans)
        ClassifySorter.sort(comparator)
    }

    interface FileListener {
        fun onOpenDirectory(file: File)
        fun onSelectionChanged(adapter: FileAdapter, checkedPaths: ArrayList<String>)
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread;
     * allItems and published record which list is the unfiltered base and which is the filtered
     * view.
     */
    inner class FileExtraFilter : Filter() {
        private var checkedPaths: Set<String>? = null
        private var allItems: MutableList<OpenFileHolder>? = null
        private var published: MutableList<OpenFileHolder>? = null

        fun setCheckedPaths(paths: Set<String>?) {
            checkedPaths = paths
        }

        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()
            // If data is still the list this filter last published, the run starts again from the
            // saved allItems; if data has been replaced since, for example by openDirectory, the
            // new data becomes the base.
            val source = if (data === published) allItems ?: data else data

            if (checkedPaths == null || checkedPaths!!.isEmpty())
                // The unfiltered list is passed on as is, not copied.
                results.values = source
            else {
                val resultList = ArrayList<OpenFileHolder>()

                source
                        .filter {
                            val file = it?.file
                            // Directories are always kept. file.extension has no dot, so with
                            // checkedPaths {pdf}, report.pdf is kept and photo.jpg is dropped.
                            file != null && (file.isDirectory || file.extension in checkedPaths!!)
                        }
                        .mapTo(resultList) { it }

                results.values = resultList
            }

            return results

        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
            // This replaces the adapter data. The unfiltered list is kept so the next filter run
            // starts from it.
            val list = results.values as MutableList<OpenFileHolder>?
            if (data !== published) allItems = data
            published = list
            setNewData(list)
        }


    }
}
