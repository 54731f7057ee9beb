/*
 * Shows a local file named by the "filePath" intent extra with its name and type icon, and opens
 * it inside the rl container when the open button is tapped. The title bar's right icon builds a
 * bottom popup whose rows call back into onClick. Its "other way" row dismisses the popup and
 * hands the file to an app that handles ACTION_VIEW, with a MIME type worked out from the path.
 * doIntent sets filePath and fileName, which the button handler, the popup actions and forwarding
 * read later.
 */
package com.ixbebex.ZHChat.module.previewfile;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.home.file.AbstractTbsFileOpenActivity;
import com.ixbebex.ZHChat.module.splash.SplashActivity;
import com.ixbebex.ZHChat.receiver.TaskRegistry;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.StoragePaths;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.mimetype.MimeTypeHelper;

import java.io.File;

public class LocalFilePreviewActivity extends AbstractTbsFileOpenActivity implements View.OnClickListener {


    /**
     * Views filled in by LocalFilePreviewActivity_ViewBinding from the activity_previw_file
     * layout.
     */
    @BindView(R.id.fileName)
    TextView fileNameTv;

    @BindView(R.id.fileIcon)
    ImageView fileIconIv;

    @BindView(R.id.openBtn)
    Button openBtn;
    @BindView(R.id.rl)
    FrameLayout rl;
    private final String TAG = "PreviewFileActivity";
    /**
     * Absolute path from the launching intent; it stays null when the extra is missing.
     */
    private String filePath;
    int imageResId;

    /**
     * Decides whether the popup shows the transfer row and its divider.
     */
    private boolean isCanTransfor = false;

    /**
     * The extra key "filePath" must match the key doIntent reads.
     */
    public static void newIntent(Context context, String path) {
        Intent intent = new Intent(context, LocalFilePreviewActivity.class);
        intent.putExtra("filePath", path);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_previw_file;
    }

    private final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Shared with requestWriteSettings and matched by the literal 100 in onActivityResult.
     */
    private final int REQUEST_PERMISSION_CODE = 100;

    @Override
    protected void initViews() {
        setTitleBar(new TitleBarConfigBuilder()
                .setRightImgRes(R.mipmap.ic_more_vert_green)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectPop();
                    }
                })
                .setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).setTitle("查看文档")
                .builder());

        // The storage permission is requested before the intent is read, because reading and
        // opening the file needs external storage access.
        requestPermission(permissions, REQUEST_PERMISSION_CODE);
        doIntent(getIntent());

        // filePath is checked at tap time, so a missing extra gives a toast instead of calling
        // openFile with an empty path.
        openBtn.setOnClickListener(v -> {

            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.showShortToast("文件路径解析异常");
            } else {
                openFile(rl, filePath, StoragePaths.fileDir, parseFormat(fileName));
            }


        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the write-settings screen started with code 100 is checked.
        // Settings.System.canWrite needs API 23 or higher, hence the version guard, and the
        // outcome is only logged.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this.getApplicationContext())) {
                Logger.debug(TAG, "获取了权限");

            } else {
                Logger.debug(TAG, "拒绝了权限");
            }

        }
    }

    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * 更多，选择其他打开方式 弹框
     */
    PopupWindow popupWindow;


    /**
     * 创建底部弹框
     */
    private View createBottomPopView() {

        // The layout is inflated without a parent, so the popup window supplies its own layout
        // params.
        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_transfor_and_select_other_open_way, null);
        View transforLl = pop.findViewById(R.id.ll_transfor);
        View divider = pop.findViewById(R.id.divider);

        // With isCanTransfor false, the transfer row and divider are GONE and the popup shows only
        // the other-open row.
        if (isCanTransfor) {

            transforLl.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            transforLl.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        View ll_transfor = pop.findViewById(R.id.ll_transfor);
        ViewUtils.prepareClickable(ll_transfor);
        ll_transfor.setOnClickListener(this);
        View other_open = pop.findViewById(R.id.ll_other_open);
        ViewUtils.prepareClickable(other_open);
        other_open.setOnClickListener(this);
        return pop;
    }

    /**
     * Last path segment, taken from filePath in doIntent; it stays null when the path is empty.
     */
    String fileName;

    /**
     * 向会话转发
     */
    private void doTransform() {

        FileBean fileBean = new FileBean();
        fileBean.setLocalPath(filePath);
        fileBean.setFileName(fileName);
        // The extension is the text after the last dot, lowercased: "report.PDF" gives "pdf". A
        // name without a dot makes lastIndexOf return -1, so the whole name is used.
        String exd = fileName.substring(fileName.lastIndexOf(".") + 1);
        fileBean.setFileExt(exd.toLowerCase());
        File file = new File(filePath);
        // File.length returns 0 for a missing file, so the message then reports zero bytes.
        long length = file.length();
        fileBean.setFileLength(length);

        ChatForwarder.getInstance().forwardMessage(getActivity(), MessageTransUtil.buildFileMessage(fileBean));

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.ll_other_open:
                // The popup can still be null if onClick ever runs before showSelectPop has
                // created one.
                if (popupWindow != null) {
                    popupWindow.dismiss();

                }
                openWithOtherWay();

                break;
        }
    }

    /**
     * 用其他方式打开
     */
    private void openWithOtherWay() {

        //用默认方式打开
        Intent intent = new Intent();
        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        String type;
        type = MimeTypeHelper.getMimeType(this,filePath);

        // An empty or wildcard MIME type falls back to text/plain, so the intent always carries a
        // concrete type.
        if (TextUtils.isEmpty(type)||"*/*".equals(type)){
            type = "text/plain";
        }

        intent.setDataAndType(Uri.fromFile(new File(filePath)), type);

        startActivity(intent);
    }

    /**
     * 显示 转发,选择其他打开方式
     */
    private void showSelectPop() {


        // A fresh view and popup are built on each tap, so the popup reflects the current
        // isCanTransfor value.
        View bottomPopView = createBottomPopView();


        // The popup is stored in the field so onClick can dismiss it before launching another app.
        popupWindow = BottomPopupManager.getInstance().createBottomPopupNoOutsideTouch(bottomPopView);

        View contentView = findViewById(R.id.rl);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 重新走启动页，之后再打开本页面
     */
    private void goToCheck() {

        // The task reuses this screen's own intent, so the "filePath" extra comes back with it
        // when the task runs.
        Intent intent = getIntent();
        intent.setClass(getApplicationContext(), LocalFilePreviewActivity.class);

        TaskRegistry.TaskRequest transformFile = new TaskRegistry.TaskRequest() {
            @Override
            public Object call() {

                // NEW_TASK is required because the start comes from the application context, not
                // from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context = MyApplication.getInstance();
                context.startActivity(intent);

                return null;
            }

            @Override
            public String taskKey() {
                return "transform_file";
            }
        };

        TaskRegistry.createTask(transformFile).registerKeyedTask();
        // The splash screen is started with splash=true and this screen finishes; the keyed
        // "transform_file" task is what reopens it.
        startActivity(new Intent(getActivity(), SplashActivity.class).putExtra("splash", true));
        finish();
    }

    /**
     * Returns the DISPLAY_NAME column of the first row for the uri. It returns an empty string
     * when the query returns no cursor or no rows, and the cursor is always closed in the finally
     * block.
     */
    private String getPath(Uri uri) {

        String path = "";
        ContentResolver resolver = getApplicationContext().getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }

        return path;
    }

    void doIntent(Intent intent) {
        // A null intent leaves filePath, fileName and the views untouched.
        if (intent == null) {
            return;

        }
        filePath = getIntent().getStringExtra("filePath");
        Logger.error(TAG, filePath + "");

        // On an empty path a toast is shown and initUI is skipped, so the name and icon views keep
        // their layout defaults.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showShortToast("文件路径解析异常");
            return;
        }
        File file = new File(filePath);
        fileName = file.getName();

        // The icon is chosen from the file name alone, so it depends on the name's extension.
        imageResId = FileUtils.getFileIconRes(fileName);
        initUI();
    }

    private void initUI() {

        fileNameTv.setText(fileName);
        fileIconIv.setImageResource(imageResId);
    }
}
