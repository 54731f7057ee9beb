/*
 * Shows a file attachment, downloads it from a URL into a local directory on a background thread,
 * and then previews it and offers forward, share and open-elsewhere actions. The static launch
 * methods put the URL, name and entry type into the intent. initViews reads them, settles fileName
 * and saveDir, checks whether the file already exists there, and then wires the views. The
 * download button runs downloadFile on a new thread, and that method posts its progress and
 * completion back through mainHandler. downloadUrl, fileName, saveDir and cookie are set in
 * initViews before any other method reads them. The title-bar menu is added only after the file is
 * known to exist locally.
 */
package com.ixbebex.ZHChat.module.broadcast.filedown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper;
import com.ixbebex.ZHChat.common.menu.ActionMenu;
import com.ixbebex.ZHChat.common.pop.ZHBottomListPopWindow;
import com.ixbebex.ZHChat.commonview.ProgressBarDeterminate;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.file.AbstractTbsFileOpenActivity;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.StoragePaths;
import com.ixbebex.ZHChat.utils.asset.AssetReader;
import com.ixbebex.ZHChat.utils.mimetype.MimeTypeHelper;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Implements OnClickListener only to route the R.id.ll_transfor view to transferFile. The download
 * and open buttons get their own listeners in setupViews.
 */
public class FileDownLoadActivity extends AbstractTbsFileOpenActivity implements View.OnClickListener {

    /**
     * Bound views are assigned by FileDownLoadViewUnbinder and set back to null on unbind, which
     * is why the runnables posted from the download thread null-check each one.
     */
    @BindView(R.id.fileName)
    TextView fileNameTv;
    @BindView(R.id.fileIcon)
    ImageView fileIconIv;
    @BindView(R.id.progressDeterminate)
    ProgressBarDeterminate progressDeterminate;
    @BindView(R.id.downloadBtn)
    Button downloadBtn;
    @BindView(R.id.openBtn)
    Button openBtn;
    @BindView(R.id.downloadRemindTips)
    TextView downloadRemindTips;

    @BindView(R.id.rl)
    FrameLayout fileContainer;
    /**
     * Always absolute once it comes from a launcher: a value without "http" is prefixed with
     * Constant.IP_PATH.
     */
    String downloadUrl;
    String fileName;
    /**
     * Paths are built as saveDir + "/" + fileName. When saveDir comes from a FileBean path it
     * already ends with a separator, and the doubled separator is collapsed once the string goes
     * through java.io.File.
     */
    String saveDir;
    /**
     * Set true only by checkLocalFile. setupViews uses it to choose between the download state and
     * the open state.
     */
    boolean downloaded = false;
    int fileIconRes;
    String title;
    /**
     * 3 shows the title instead of fileName, 1 and 3 suppress the title-bar menu, and 4 with a
     * message adds the chat-location menu item. The default is 2.
     */
    private int entryType;
    private ChatMessage chatMessage;
    /**
     * Read from the "cookie" extra and sent as the Cookie request header on the download
     * connection.
     */
    private String cookie;
    /**
     * Wraps downloadFile so the download button can run it on a fresh worker thread instead of the
     * main thread.
     */
    Runnable downloadTask = new Runnable() {
        @Override
        public void run() {

            downloadFile();

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void openFileWithSystem(String fileLocalPath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = MimeTypeHelper.getMimeType(this, fileLocalPath);
        if (TextUtils.isEmpty(type) || "*/*".equals(type)) {
            type = "text/plain";
        }
        intent.setDataAndType(Uri.fromFile(new File(fileLocalPath)), type);
        startActivity(intent);
    }

    /**
     * Adds the overflow button that opens showSelectPop. It is called from setupViews for an
     * existing file and again after a download finishes, and is skipped for entry types 1 and 3.
     */
    private void setupTitleBar() {
        if (entryType !=  1 && entryType != 3) {
            setTitleBar(new TitleBarConfigBuilder().setRightImgRes(R.mipmap.ic_more_vert_green).setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectPop();
                }
            }).setTitle(fileName).builder());
        }
    }

    private void openInOtherApp(Context context, String url) {
        File file = new File(url);
        KeyboardUtils.shareFile(context, file);
    }

    /**
     * Entry type 2. A relative path such as "/files/a.pdf" becomes Constant.IP_PATH +
     * "/files/a.pdf", while any value containing "http" is passed through unchanged.
     */
    public static void launchDownload(Context context, String downloadUrl, String fileName) {


        Intent intent = new Intent(context, FileDownLoadActivity.class);
        intent.putExtra("downloadUrl", (downloadUrl != null && downloadUrl.contains("http")) ? downloadUrl :Constant.IP_PATH + downloadUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("entryType", 2);
        context.startActivity(intent);
    }


    public static void launchWithEntryType(Context context, String downloadUrl, String fileName, int entryType) {


        Intent intent = new Intent(context, FileDownLoadActivity.class);
        intent.putExtra("downloadUrl", (downloadUrl != null && downloadUrl.contains("http")) ? downloadUrl :Constant.IP_PATH + downloadUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("entryType", entryType);
        context.startActivity(intent);
    }

    /**
     * The message is read back with getSerializableExtra. Its JSON content can point saveDir at an
     * existing local copy instead of the default file directory.
     */
    public static void launchWithMessage(Context context, String downloadUrl, String fileName, ChatMessage chatMessage, int entyType) {


        Intent intent = new Intent(context, FileDownLoadActivity.class);
        intent.putExtra("downloadUrl", (downloadUrl != null && downloadUrl.contains("http")) ? downloadUrl :Constant.IP_PATH + downloadUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("entryType", entyType);
        intent.putExtra("chatMessage", chatMessage);
        context.startActivity(intent);
    }


    /**
     * Runs on the worker thread. It opens the URL with the cookie, deletes any old copy, and
     * streams the body in 1 KB chunks to saveDir/fileName, posting progress after each chunk. On
     * any exception it closes both streams, deletes the partial file and shows the download button
     * again.
     */
    private void downloadFile() {
        InputStream inputStream = null;
        OutputStream out = null;
        try {

            URL url = new URL(downloadUrl);

            URLConnection conn = url.openConnection();
            conn.setRequestProperty("Cookie", cookie);
            inputStream = conn.getInputStream();

            long currentDownloadFileSize = 0;

            // 文件总大小
            long fileSize ;
            // getContentLengthLong exists only from API 24. The int version returns -1 for unknown
            // or oversized lengths, which the percent calculation treats as 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                 fileSize = conn.getContentLengthLong();
            } else {
                 fileSize = conn.getContentLength();
            }
            // Creates the save directory on first use. The mkdirs result is only logged, so a
            // failure surfaces later as an exception from FileOutputStream.
            File file = new File(saveDir);
            if (!file.exists()) {
                boolean ret = file.mkdirs();
                Logger.error("create", ret + "");
            }
            String fileFullPath = saveDir + "/" + fileName;
            File newFileObject = new File(fileFullPath);
            if (newFileObject.exists()) {
                newFileObject.delete();
            }

            //缓冲数据
            byte[] buffer = new byte[1024];
            int len = 0;
            // 获取输出流
            out = new FileOutputStream(fileFullPath);

            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                currentDownloadFileSize += len;
                // For example, with fileSize 2048, after the first 1024 bytes the percent is
                // 1024*100/2048 = 50. When the length is unknown (-1 or 0) it stays at 0.
                final long percent = fileSize > 0 ? (currentDownloadFileSize * 100) / fileSize : 0;
                // One post is made per chunk. Each post re-checks the views because the activity
                // may have been unbound meanwhile.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDeterminate != null) {
                            progressDeterminate.setVisibility(View.VISIBLE);
                            progressDeterminate.setProgress((int) percent);
                        }
                        if (downloadRemindTips != null) {
                            downloadRemindTips.setText(getString(R.string.ytx_download_progress, percent + "%"));
                        }
                    }
                });
            }
            out.close();
            inputStream.close();

            // After a complete write: hides the progress views, shows the open button and adds the
            // title-bar menu now that the file exists. It does not preview the file itself.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDeterminate != null) {
                        progressDeterminate.setVisibility(View.GONE);
                    }
                    if (downloadRemindTips != null) {
                        downloadRemindTips.setVisibility(View.GONE);
                    }
                    if (openBtn != null) {
                        openBtn.setVisibility(View.VISIBLE);
                    }

                    setupTitleBar();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            closeQuietly(inputStream);
            // Removes the partial file so that a later checkLocalFile does not mistake it for a
            // finished download.
            new File(getLocalFilePath()).delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDeterminate != null) {
                        progressDeterminate.setVisibility(View.GONE);
                    }
                    if (downloadRemindTips != null) {
                        downloadRemindTips.setVisibility(View.GONE);
                    }
                    if (downloadBtn != null) {
                        downloadBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Swallows close errors so cleanup in the catch block cannot throw a second exception.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private String getLocalFilePath() {
        String fileFullPath = saveDir + "/" + fileName;
        return fileFullPath;
    }

    public static void launchWithTitle(Context context, String downloadUrl, String fileName, String title, int entryType) {


        Intent intent = new Intent(context, FileDownLoadActivity.class);
        intent.putExtra("downloadUrl",  (downloadUrl != null && downloadUrl.contains("http"))? downloadUrl :Constant.IP_PATH + downloadUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("title",  title);
        intent.putExtra("entryType", entryType);
        context.startActivity(intent);
    }

    /**
     * Forwards the local copy as a chat file message, with the extension lowercased (for example,
     * "Report.PDF" gives "pdf"). The length is 0 if the file is absent, because File.length
     * returns 0 for a missing file.
     */
    private void transferFile() {
        FileBean fileBean = new FileBean();
        fileBean.setLocalPath(getLocalFilePath());
        fileBean.setFileName( fileName);
        fileBean.setFileExt( AssetReader.getFileExtension( fileName).toLowerCase());
        fileBean.setFileLength( new File(getLocalFilePath()).length());
        ChatForwarder.getInstance().forwardMessage(this, MessageTransUtil.buildFileMessage(fileBean));
    }

    /**
     * Takes everything after the last "filename=", for example ".../d?id=1&filename=a.pdf" gives
     * "a.pdf". When the marker is absent the index is -1, and the result is the URL from its ninth
     * character onward.
     */
    private String parseFileNameFromUrl(String url) {
        int index = url.lastIndexOf("filename=");
        return url.substring(index + 9, url.length());
    }

    /**
     * Treats the file as downloaded whenever it exists, whatever its size or completeness.
     */
    private void checkLocalFile() {
        //检查是否下载过
        String fileFullPath = saveDir + "/" + fileName;
        File localFile = new File(fileFullPath);
        if (localFile.exists()) {
            downloaded = true;
        }
    }

    /**
     * Needs fileName, saveDir, entryType and downloaded already set by initViews. An existing file
     * is previewed immediately in fileContainer using the format from parseFormat.
     */
    private void setupViews() {
        fileIconRes = FileUtils.getFileIconRes(fileName);
        if (entryType == 3) {
            fileNameTv.setText(title);
        } else {
            fileNameTv.setText(fileName);
        }
        fileIconIv.setImageResource(fileIconRes);
        if (downloaded) {
            setupTitleBar();
            downloadBtn.setVisibility(View.GONE);
            openBtn.setVisibility(View.VISIBLE);
            progressDeterminate.setVisibility(View.GONE);
            downloadRemindTips.setVisibility(View.GONE);
            openFile(fileContainer, saveDir + "/" + fileName, saveDir, parseFormat(fileName));
        }
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button before starting the thread, so a second tap cannot start a
                // parallel download into the same file.
                downloadBtn.setVisibility(View.GONE);
                downloadRemindTips.setVisibility(View.VISIBLE);
                progressDeterminate.setVisibility(View.VISIBLE);


                new Thread(downloadTask).start();
            }
        });
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks existence on each tap, since the file can be removed after the screen
                // was set up.
                if (!new File(saveDir + "/" + fileName).exists()) {
                    ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.file_not_exist));
                } else {
                    openFile(fileContainer, saveDir + "/" + fileName, saveDir, parseFormat(fileName));
                }
            }
        });
    }

    @Override
    protected void initViews() {

        setTitle("查看文档");
        progressDeterminate.setMax(100);
        downloadUrl =  getIntent().getStringExtra("downloadUrl");
        cookie = getIntent().getStringExtra("cookie");
        fileName = getIntent().getStringExtra("fileName");
        fileName = getIntent().getStringExtra("fileName");
        title = getIntent().getStringExtra("title");
        entryType = getIntent().getIntExtra("entryType", 2);
        chatMessage  = (ChatMessage) getIntent().getSerializableExtra("chatMessage");
        // The name parsed from the URL is used only when no fileName extra was supplied.
        if (TextUtils.isEmpty(fileName)) {
            fileName = parseFileNameFromUrl(downloadUrl);
        }
        if (entryType == 3) {
            setTitle(title);
        } else {
            setTitle(fileName);
        }


        // If the message content parses to a FileBean whose local file still exists, that file's
        // directory and name replace the defaults, so the existing copy is shown without
        // downloading.
        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getContent())) {
            FileBean fileBean = new Gson().fromJson(chatMessage.getContent(), FileBean.class);
            if (fileBean != null && !TextUtils.isEmpty(fileBean.getLocalPath()) && new File(fileBean.getLocalPath()).exists()) {
                // For example, "/sdcard/x/a.pdf" with name "a.pdf" gives "/sdcard/x/". replace
                // removes every occurrence of the name, not only the final one.
                saveDir  = fileBean.getLocalPath().replace(fileBean.getFileName(),"");
                fileName = fileBean.getFileName();
            } else {
                saveDir = StoragePaths.fileDir;
            }
        } else {
            saveDir = StoragePaths.fileDir;
        }
        checkLocalFile();
        setupViews();
    }

    /**
     * On API 23 and above, for request code 100 it only logs whether the app may now write system
     * settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getApplicationContext())) {
                Logger.debug("", "获取了权限");
            } else {
                Logger.debug("", "拒绝了权限");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_transfor:
                transferFile();
                break;
        }
    }
    /**
     * Created lazily on first use and reused afterwards. The list pop is set to show a cancel
     * entry once, at creation.
     */
    ZHContentMenuPopHelper contentMenuHelper = null;
    public void showSelectPop() {
        if (contentMenuHelper == null) {
            contentMenuHelper = new ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.BOTTOM_LIST);
            ZHBottomListPopWindow bottomListPopWindow = (ZHBottomListPopWindow) contentMenuHelper.getListPop();
            bottomListPopWindow.setShowCancel(true);

        }
        // Re-registers the menu builder and item handler on every call. Item ids 0 to 3 map to
        // forward, share, open with the system, and jump to chat.
        contentMenuHelper.registerListenerForView(findViewById(R.id.ivRigth), (menu, v, extraInfo) -> {

            ActionMenu actionMenu = (ActionMenu) menu;
            actionMenu.add(0, LanguageHelper.getAppString(R.string.send_to_friend));
            actionMenu.add(1, R.string.share_to_other_apps);
            actionMenu.add(2, R.string.open_in_other_ways);
            // The chat-location item appears only for entry type 4 with a message present.
            if (chatMessage != null && entryType == 4) {
                actionMenu.add(3, R.string.app_chat_location);
            }

        }, (item, position) -> {
            switch (item.getItemId()) {
                case 0:
                    transferFile();
                    break;
                case 1:
                    openInOtherApp(getActivity(), getLocalFilePath());
                    break;
                case 2:
                    openFileWithSystem(getLocalFilePath());
                    break;
                case 3:
                    if (chatMessage != null) {
                        // Opens the message's conversation positioned at that message, using its
                        // local ids and timestamp.
                        ChatMessageActivity.startChatWithSearch(FileDownLoadActivity.this, chatMessage.getLocalconversationID(), chatMessage.getLocalmessageid(), null, chatMessage.getMessagetime());
                    }
                    break;
            }
        });

        contentMenuHelper.show();
    }
    @Override
    protected int setContentView() {
        return R.layout.activity_file_download;
    }

}
