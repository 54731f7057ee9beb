/*
 * Lets the user pick up to a limit of files and returns their paths to the caller. Files come
 * either from the app's own file directory, shown as a list that can be searched by keyword, or
 * from external storage, browsed one folder at a time. Both adapters share the one selectedPaths
 * list, so a pick in either view counts toward the same total. Each change in selection posts a
 * handler message that refreshes the send button and the total size label. Searches run on one
 * background thread, and a result is shown only if its keyword is still the latest. Back climbs
 * the browsed folders until it reaches the storage root, and only then closes the screen.
 */
package com.ixbebex.ZHChat.module.home.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.module.home.file.data.FileConfig
import com.ixbebex.ZHChat.module.home.file.pool.FileAdapter
import com.ixbebex.ZHChat.module.home.file.popup.FileTypePopup
import com.ixbebex.ZHChat.module.home.file.search.FileSearch
import com.ixbebex.ZHChat.utils.asset.AssetReader
import com.ixbebex.ZHChat.utils.FileUtils
import com.ixbebex.ZHChat.utils.StoragePaths
import com.ixbebex.ZHChat.utils.resource.LanguageHelper

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

import java.io.File
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class IDealFileSelectorActivity : BaseMVPActivity<Any, OpenFilePresenter>(), FileAdapter.FileListener {
    val rootPath = StoragePaths.fileDir
    private var localAdapter: FileAdapter? = null
    private var selectedAdapter: FileAdapter? = null

    lateinit var dealRecyclerView: RecyclerView
    lateinit var localRecyclerView: RecyclerView
    lateinit var selectTypeView: TextView
    lateinit var search_layout: View
    lateinit var parentNameView: TextView
    lateinit var searchEdit: SearchBarView
    lateinit var totalSizeView: TextView
    private var typePopup: FileTypePopup? = null
    private var fileConfig: FileConfig? = null
    /**
     * Starts at 9. initViews replaces it with the configured value when a FileConfig is passed,
     * and raises any value of 1 or less to 1.
     */
    var limitCount = 9
        get() {
            return field
        }

    /**
     * 已选中文件
     */
    var selectedPaths = ArrayList<String>()
    /**
     * The only message code the handler acts on, so any other message is ignored.
     */
    val messageWhat = 0x0a
    /**
     * The last text passed to searchFiles. A finished search compares its own keyword with this
     * value and drops its result if they differ.
     */
    private var latestKeyword: String? = null

    /**
     * A single thread, so searches run one at a time in the order they are sent. The thread takes
     * the activity's class name, and onDestroy shuts it down.
     */
    private val fileExecutor = Executors.newSingleThreadExecutor(object : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            return Thread(runnable, localClassName)
        }
    })
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == messageWhat) {
                val hasSelected = selectedPaths.size > 0
                // With 2 files picked and a limit of 9, the button shows the sendfile text
                // formatted with 2 and 9 and is enabled. With none picked it shows the plain send
                // text and is disabled.
                updateTitleBar(
                    if (hasSelected) resources.getString(
                        R.string.sendfile,
                        selectedPaths.size,
                        limitCount
                    ) else LanguageHelper.getAppString(R.string.send), hasSelected
                )
                updateTotalSize()
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_ideal_file_list1
    }

    override fun initViews() {
        setTitle(LanguageHelper.getAppString(R.string.Select_File))
        // Absent when the screen was opened through start, in which case the default limit stays.
        // A configured limit of 0 or below ends up as 1.
        fileConfig = intent.getSerializableExtra("fileConfig") as FileConfig?
        limitCount = fileConfig?.limitCount?.toInt() ?: limitCount
        if (limitCount <= 1) {
            limitCount = 1
        }
        dealRecyclerView = findViewById<RecyclerView>(R.id.iDealRecyclerView)
        localRecyclerView = findViewById<RecyclerView>(R.id.localRecyclerView)
        selectTypeView = findViewById<TextView>(R.id.tvSelectType)
        search_layout = findViewById<View>(R.id.search_layout)
        parentNameView = findViewById<TextView>(R.id.tvParentFileName)
        searchEdit = findViewById<SearchBarView>(R.id.search_edit)
        totalSizeView = findViewById<TextView>(R.id.tvTotalSize)
        // Sets up the title bar before anything is picked, so the send button starts out disabled.
        handler.sendEmptyMessage(messageWhat)


        // Both adapters get the same list instance. The title bar, the size label and the returned
        // result all read from that list.
        selectedAdapter = FileAdapter(selectedPaths)
        localAdapter = FileAdapter(selectedPaths)
        selectedAdapter!!.bindToRecyclerView(dealRecyclerView)
        localAdapter!!.bindToRecyclerView(localRecyclerView)
        selectedAdapter!!.listener = this
        localAdapter!!.listener = this
        localAdapter!!.maxCount = limitCount
        selectedAdapter!!.maxCount = limitCount
        localAdapter!!.openLoadAnimation()
        addSearchWatcher()
        loadRootFiles()
        // The type popup is wired only when there is no config, or when the config is not
        // onlySdcard. In onlySdcard mode the type selector and search are hidden, the screen opens
        // straight on external storage, and extraFilter becomes the adapter's checkedPaths.
        if (fileConfig == null) {
            selectTypeView.setOnClickListener(View.OnClickListener { toggleTypePopup() })
        }
        fileConfig?.let {
            if (it.onlySdcard) {
                selectTypeView.visibility = View.GONE
                selectTypeView.text = LanguageHelper.getAppString(R.string.phone_memory)
                dealRecyclerView.visibility = View.GONE
                search_layout.visibility = View.GONE
                localRecyclerView.visibility = View.VISIBLE
                parentNameView.visibility = View.VISIBLE
                localAdapter?.checkedPaths = it.extraFilter
                showLocalFiles()
            } else {
                selectTypeView.setOnClickListener(View.OnClickListener { toggleTypePopup() })
            }
        }
    }

    override fun onBackPressed() {
        if (!goUpDirectory()) {
            super.onBackPressed()
        }
    }

    /**
     * A back key press is consumed only when goUpDirectory actually moved up. Otherwise normal
     * handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && goUpDirectory()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Creates rootPath if it is missing, then lists its regular files. The null keyword means no
     * search term goes to the adapter. If the listing returns null, null is passed on as the data.
     */
    fun loadRootFiles() {
        parentNameView.visibility = View.GONE
        val f = File(rootPath)
        if (!f.exists()) {
            f.mkdirs()
        }
        val files = FileSearch.listRegularFiles(f)
        val fileItems = if (files != null) FileSearch.toFileItems(files) else null
        updateFileList(fileItems, null)
    }

    /**
     * Returns false when the adapter has no parent folder, or when that parent is the storage
     * root. In either case back falls through and closes the activity.
     */
    fun goUpDirectory(): Boolean {
        val currentParentFile = localAdapter?.getParentDirectory()
                ?: return false
        return if (currentParentFile.absolutePath == externalStorageRoot.absolutePath) {
            false
        } else enterDirectory(currentParentFile)
    }

    fun toggleTypePopup() {
        // The popup is created on first use by getTypePopup, so it exists before isShowing is
        // read.
        if (getTypePopup()?.isShowing!!) {
            getTypePopup()!!.dismiss()
        } else {
            // The listener is set again each time the popup opens. Local shows the storage
            // browser; Ideal shows the app file list together with its search bar.
            getTypePopup()?.setListener(object : FileTypePopup.FileTypeListener {
                override fun onLocalSelected() {
                    selectTypeView.text = LanguageHelper.getAppString(R.string.phone_memory)
                    dealRecyclerView.visibility = View.GONE
                    search_layout.visibility = View.GONE
                    localRecyclerView.visibility = View.VISIBLE
                    parentNameView.visibility = View.VISIBLE
                    showLocalFiles()
                }

                override fun onIdealSelected() {
                    selectTypeView.text = LanguageHelper.getAppString(R.string.ideal_file)
                    search_layout.visibility = View.VISIBLE
                    dealRecyclerView.visibility = View.VISIBLE
                    localRecyclerView.visibility = View.GONE
                    parentNameView.visibility = View.GONE
                }
            })
            // The popup's y is the view's y in the window minus its height. For example, a view at
            // y 300 that is 48 tall puts the popup at y 252, with gravity 0 and x 0.
            val location = IntArray(2)
            selectTypeView.getLocationInWindow(location)
            val measuredHeight: Int = selectTypeView.measuredHeight
            getTypePopup()?.showAtLocation(selectTypeView, 0, 0, location[1] - measuredHeight)
        }
    }

    fun getTypePopup(): FileTypePopup? {
        if (typePopup == null) {
            typePopup = FileTypePopup(activity)
        }
        return typePopup
    }

    /**
     * Lists the top level of external storage, lets the adapter sort it, and then replaces the
     * list contents.
     */
    fun showLocalFiles() {
        val f = externalStorageRoot
        showParentName(f)
        val children = AssetReader.listFiles(f)
        val files = FileSearch.toFileItems(children)
        localAdapter?.sortFiles(files!!)
        localAdapter?.setNewData(files)
    }

    fun addSearchWatcher() {
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                searchFiles(p0.toString())
            }
        })
    }

    /**
     * An empty keyword reloads the unfiltered root list. It also changes latestKeyword, so any
     * search still running is dropped when it ends. For example, if the user types "ab" and then
     * "abc", a late "ab" result no longer matches and is discarded.
     */
    fun searchFiles(keyword: String?) {
        latestKeyword = keyword
        if (TextUtils.isEmpty(keyword)) {
            loadRootFiles()
            return
        }
        Observable.just(keyword)
            .map(Func1<String?, List<OpenFileHolder?>?> {
                FileSearch.loadFilesByPrefix(File(rootPath), keyword!!)
            })
            .subscribeOn(Schedulers.from(fileExecutor))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 { fileList ->
                if (TextUtils.equals(keyword, latestKeyword)) {
                    updateFileList(fileList, keyword)
                }
            })
    }

    /**
     * Sorts newest first by lastModified, so a file stamped 200 comes before one stamped 100. The
     * keyword is stored on the adapter together with the new data.
     */
    fun updateFileList(fileList: List<OpenFileHolder?>?, keyword: String?) {
        if (fileList != null) {
            // newest first
            Collections.sort<OpenFileHolder?>(fileList, object : Comparator<OpenFileHolder?> {
                override fun compare(p0: OpenFileHolder?, p1: OpenFileHolder?): Int {
                    return p1!!.file.lastModified().compareTo(p0!!.file.lastModified())
                }
            })
        }
        selectedAdapter?.keyword = keyword
        selectedAdapter?.setNewData(fileList)
    }

    /**
     * Shows the chosen folder's contents and labels them with its parent's name. It then scrolls
     * to the entry whose path equals the folder itself. Any exception is logged and false is
     * returned, which lets back close the screen.
     */
    fun enterDirectory(localCurrentParentFile: File): Boolean {
        try {
            val assetItems = AssetReader.listDirectory(localCurrentParentFile)
            val files = FileSearch.toFileItems(assetItems)
            showParentName(localCurrentParentFile.parentFile!!)
            localAdapter?.sortFiles(files!!)
            localAdapter?.setNewData(files)
            localRecyclerView.scrollToPosition(
                FileSearch.indexOfPath(
                    files,
                    localCurrentParentFile.absolutePath
                )
            )
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The label is hidden at the storage root. Elsewhere it shows the folder name and grows from
     * 80% to full width over 250 ms.
     */
    fun showParentName(parentFile: File) {
        if (TextUtils.equals(
                parentFile.absolutePath,
                externalStorageRoot.absolutePath
            )
        ) {
            parentNameView.visibility = View.GONE
            return
        }
        parentNameView.text = parentFile.name
        parentNameView.visibility = View.VISIBLE
        parentNameView.scaleX = 0.8f
        parentNameView.animate().scaleX(1f).setDuration(250).start()
    }

    override fun onOpenDirectory(parentFile: File) {
        showParentName(parentFile)
    }

    /**
     * Both parameters are ignored. The handler reads the shared selectedPaths list directly.
     */
    override fun onSelectionChanged(adapter: FileAdapter, selectedPaths: ArrayList<String>) {
        handler.sendEmptyMessage(messageWhat)
    }

    /**
     * When enabled, the right button returns selectedPaths under "files" with RESULT_OK and closes
     * the screen. When disabled, its click does nothing.
     */
    fun updateTitleBar(text: String?, enable: Boolean) {
        if (enable) {
            val tvRight: TextView = getTitleBarView().findViewById<TextView>(R.id.tvRight)
            tvRight.isEnabled = true
            setNormalTitleBar(text, View.OnClickListener { v ->
                setResult(
                    Activity.RESULT_OK,
                    Intent().putStringArrayListExtra("files", selectedPaths)
                )
                finish()
            })

        } else {
            val tvRight: TextView = getTitleBarView().findViewById<TextView>(R.id.tvRight)
            tvRight.isEnabled = false
            setNormalTitleBar(text, View.OnClickListener { })
        }
    }

    /**
     * Adds up the byte lengths of the selected files. A missing file adds 0 through File.length. A
     * total of 0 hides the label but keeps its space in the layout.
     */
    fun updateTotalSize() {
        var totalSize: Long = 0L
        for (path in selectedPaths) {
            totalSize += File(path).length()
        }
        if (totalSize == 0L) {
            totalSizeView.visibility = View.INVISIBLE
        } else {
            totalSizeView.visibility = View.VISIBLE
            totalSizeView.text = "已选：" + FileUtils.formatFileSize(totalSize)
        }
    }

    override fun onDestroy() {
        // The executor takes no new searches, but one already running can still finish.
        fileExecutor.shutdown()
        super.onDestroy()
    }

    override fun createPresenter(): OpenFilePresenter {
        return OpenFilePresenter()
    }

    /**
     * Read again on each access, not cached.
     */
    val externalStorageRoot: File
        get() = Environment.getExternalStorageDirectory()

    /**
     * Both launchers cast context to Activity, so they fail if given any other kind of Context.
     * startForResult passes the config as the serializable "fileConfig" extra that initViews
     * reads.
     */
    companion object LAUNCHER {
        /**
         * 进入选择文件(默认)
         */
        fun start(context: Context, requestCode: Int) {
            val activity: Activity = context as Activity
            val intent = Intent(context, IDealFileSelectorActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 进入选择文件(带参)
         * @param fileConfig 配置内容.
         */
        fun startForResult(context: Context, fileConfig: FileConfig, requestCode: Int) {
            val activity: Activity = context as Activity
            val intent = Intent(context, IDealFileSelectorActivity::class.java)
            intent.putExtra("fileConfig", fileConfig)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
