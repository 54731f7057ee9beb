/*
 * Serves as the shared base for screens. onCreate applies the locale, inflates the subclass layout
 * from setContentView(), optionally starts an NFC card reader and binds views with ButterKnife. It
 * then calls the onCreateT and initViews hooks and registers a non-exported receiver for the
 * kick-off broadcast; onDestroy undoes these steps. Lifecycle callbacks pair resources: the
 * network receiver and the reader's start/stop follow onResume and onPause, and the reader's own
 * resume and pause follow onStart and onStop. doNfcTask parses tag text to open a contact page,
 * the title-bar helpers funnel into one private setTitleBar, and requestPermission records denials
 * in PermissionPrefs so recently refused permissions are held back.
 */
package com.ixbebex.ZHChat.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.chinamoney.ideal.rmb.R;

import com.yuntongxun.ecsdk.ECDevice;
import com.ixbebex.ZHChat.ActivityTracker;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.module.me.ewm.QrActionHelper;
import com.ixbebex.ZHChat.module.me.ewm.QrScanRouter;
import com.ixbebex.ZHChat.module.multimodallogin.helper.LogoutHelper;
import com.ixbebex.ZHChat.net.NetWorkChangReceiver;
import com.ixbebex.ZHChat.permission.PermissionPrefs;
import com.ixbebex.ZHChat.push.NotificationHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.NfcUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.plugin.identity.CardEventListener;
import com.ixbebex.plugin.identity.NfcCardReaderManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnTouchListener, CardEventListener {
    /**
     * Passed as the left image resource to hide the left icon; setTitleBar maps -1 to INVISIBLE,
     * so the icon still keeps its space.
     */
    protected final int LEFT_RES_GONE = -1;
    //是否设置沉浸式状态栏
    public boolean isShowStatusBar = true;
    /**
     * Simple name of the runtime subclass, not of BaseActivity, so log tags identify the concrete
     * screen.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Overwritten by requestPermission with each caller's code; onRequestPermissionsResult only
     * acts on results carrying the most recently stored value.
     */
    public int REQUEST_CODE_PERMISSION = 0x00099;
    private View fitTopTitleViewGroup;
    /**
     * Set in onCreate and unbound in onDestroy, which dereferences it without a null check.
     */
    private Unbinder mUnbinder;
    //Nfc标签读取器
    public NfcCardReaderManager mReaderManager;

    /**
     * A new instance is created on every onResume and unregistered in onPause, so registrations
     * stay paired across each foreground period.
     */
    private NetWorkChangReceiver netWorkChangReceiver;

    /**
     * Created in onCreate and registered for the kick-off action; unregistered in onDestroy.
     */
    private InternalReceiver internalReceiver;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the view still processes the touch itself.
        return false;
    }

    /**
     * Hook run by dispatchTouchEvent right after the keyboard is hidden on an outside tap; empty
     * by default.
     */
    protected void clearFocus() {
    }

    /*关闭软键盘*/
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            final View v = getActivity().getCurrentFocus();
            // Without a focused view there is no window token to close the keyboard against, so
            // the call is skipped.
            if (v == null || v.getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //activity布局
    protected abstract int setContentView();

    //初始化view
    protected abstract void initViews();

    /**
     * May return null when the layout has no titleBar view; setRightButtonEnable checks for that,
     * setTitleBarLineVisibility does not.
     */
    protected View getTitleBarView() {
        return findViewById(R.id.titleBar);
    }

    //获取当前Activity
    protected Activity getActivity() {
        return this;
    }

    /**
     * Subclasses return false to keep the orientation declared elsewhere; otherwise
     * requestedOrientation() is applied in onCreate.
     */
    protected boolean isNeedSetOrientation() {
        return true;
    }

    protected int requestedOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * When a subclass returns false, dispatchTouchEvent leaves the keyboard open on taps outside
     * the focused field.
     */
    protected boolean pressedTakeKeyboard() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the locale is in place before the layout is inflated.
        LanguageHelper.applyLocale(this);
        super.onCreate(savedInstanceState);
        // Calls the framework setContentView(int) with the id returned by the subclass's abstract
        // setContentView().
        setContentView(setContentView());

        // Runs before ButterKnife binding; the reader is built from the activity and given the
        // launch intent, so a tag that started the screen is handled too.
        if (isNeedNfcMode()) {
            initNfcCardReader(this);
        }
        //是否设置方向
        if (isNeedSetOrientation()) {
            setRequestedOrientation(requestedOrientation());
        }
        // Bound only after the layout is set, because ButterKnife looks the views up in it.
        mUnbinder= ButterKnife.bind(this);
        Log.d("mLinlayoutHome","mUnbinder==>"+mUnbinder);
        // Subclass hook that runs after binding but before ActivityTracker registration, the
        // status bar setup and initViews.
        onCreateT(savedInstanceState);
        ActivityTracker.push(this);
        setImmersiveStatusBar(isShowStatusBar);
        initViews();

        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
        ContextCompat.registerReceiver(this, internalReceiver, broadcastFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    protected void onCreateT(Bundle savedInstanceState) {
    }

    /**
     * Defaults to true, so every screen gets a reader unless a subclass opts out; when false,
     * mReaderManager stays null and every lifecycle call on it is skipped.
     */
    protected boolean isNeedNfcMode() {
        return true;
    }

    /**
     * The activity registers itself as the CardEventListener, so reads arrive in onCardConnected
     * and errors in onException.
     */
    protected void initNfcCardReader(Activity activity) {
        mReaderManager = new NfcCardReaderManager.Builder(activity).build();
        mReaderManager.setListener(this);
        mReaderManager.onNewIntent(activity.getIntent());
    }

    /**
     * @param view
     * @describe 修改透明状态栏，不需要浸入
     */
    protected void setImmersiveStatusBar(boolean flag, View view) {
        //设置状态栏地背景
        AppPagePresenter.setImgStyleImmer(this, view, flag);
    }

    /**
     * 描述：设置左侧图片按钮
     */
    protected void setLeftBackImageView(View.OnClickListener leftClick) {
        // A null listener leaves the icon's current click behaviour untouched.
        if (leftClick != null) {
            AppCompatImageView ivLeft = (AppCompatImageView) findViewById(R.id.ivLeft);
            ivLeft.setOnClickListener(leftClick);
        }
    }

    /**
     * 设置背景透明，不需要侵入
     */
    protected void setImmersiveStatusBar(boolean flag) {
        AppPagePresenter.setNormalImmer(this, flag);
    }

    /**
     * 通过ApplicationContext获取字符串资源
     *
     * @param id
     */
    protected String getStrings(int id) {
        // Resolved through the application context rather than through the activity.
        return getApplicationContext().getResources().getString(id);
    }

    /**
     * Expects text of the form prefix?code, using only the part after the first '?'. Codes
     * starting with 0000 hold '&'-separated ids. Returns true when the data is empty, when the
     * page skips NFC handling, or when an id from the other account mode blocks the add. It
     * returns false otherwise, including after a contact page is opened or an exception is caught.
     */
    public boolean doNfcTask(String data) {
        try {
            if (TextUtils.isEmpty(data)) return true;

            // Splits on a literal '?'; text without one yields a single element, and the tag is
            // rejected with a dialog.
            String[] nfcData = data.split("\\?");
            if (nfcData == null || nfcData.length <= 1) {
                DialogUtils.showSingleButtonDialog(this, "暂不支持此标签", "知道了", null);
                return false;
            }

            String qrStr = nfcData[1];
            if (TextUtils.isEmpty(qrStr)) return false;

            // A code shorter than four characters does not match and is rejected as unsupported.
            if (qrStr.startsWith("0000")) {
                //如果当前页面不响应NFC任务
                if (AppPagePresenter.skipAfterNFCCheckLoginedPermission(this)) {
                    return true;
                }
                // NfcUtil's pending task is cleared once the code is accepted for this page.
                NfcUtil.clearTask();
                // Strips the four-character prefix; for example "0000iDeal_fx_abc&x" becomes
                // "iDeal_fx_abc&x".
                String array = qrStr.substring(4, qrStr.length());
                String[] arrayId = array.split("&");
                String fxId = null;
                String bbId = null;
                if (arrayId != null) {
                    // Only parts starting with iDeal_ are kept: those starting with iDeal_fx_ go
                    // to fxId, the rest to bbId, and the last match of each kind wins. For
                    // example, parts ["iDeal_fx_1", "iDeal_2", "x"] give fxId iDeal_fx_1 and bbId
                    // iDeal_2.
                    for (int i = 0; i < arrayId.length; i++) {
                        if (arrayId[i].startsWith("iDeal_")) {
                            if (arrayId[i].startsWith("iDeal_fx_")) {
                                fxId = arrayId[i];
                            } else {
                                bbId = arrayId[i];
                            }
                        }
                    }
                }

                // The mode-mismatch dialog appears only when the code holds a single part. For
                // example, "iDeal_fx_1" alone on a non-isModeOne build shows the dialog and
                // returns true. With both ids present, the one matching the mode is opened
                // instead.
                if (arrayId.length == 1) {
                    if (MyApplication.isModeOne()) {
                        if (!TextUtils.isEmpty(bbId)) {
                            String title = "您当前登录的是\"外汇\"账号\n不能添加\"本币\"用户为好友";
                            DialogUtils.showSingleButtonDialog(this, title, "知道了", null);
                            return true;
                        }
                    } else {
                        if (!TextUtils.isEmpty(fxId)) {
                            String title = "您当前登录的是\"本币\"账号\n不能添加\"外汇\"用户为好友";
                            DialogUtils.showSingleButtonDialog(this, title, "知道了", null);
                            return true;
                        }
                    }
                }

                // isModeOne builds open the fx id and the others the bb id; if that id is absent,
                // nothing opens and false is returned.
                if (MyApplication.isModeOne()) {
                    if (!TextUtils.isEmpty(fxId)) {
                        QrScanRouter.openContactDetail(this, fxId, QrActionHelper.getInstance());
                    }
                } else {
                    if (!TextUtils.isEmpty(bbId)) {
                        QrScanRouter.openContactDetail(this, bbId, QrActionHelper.getInstance());
                    }
                }

            } else {
                // Codes without the 0000 prefix get the same unsupported-tag dialog as text
                // without a '?'.
                DialogUtils.showSingleButtonDialog(this, "暂不支持此标签", "知道了", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCardConnected(boolean isDisconnected) {
        // The read runs only when the flag is true; a failed readText leaves data null, which
        // doNfcTask treats as empty and ignores.
        if (isDisconnected) {
            try {
                // Logs whether the callback came on the main thread, since doNfcTask goes on to
                // show dialogs and open screens.
                Logger.error(TAG, "looper = " + (Looper.myLooper() == Looper.getMainLooper()));
                String data = null;
                try {
                    data = mReaderManager.readText();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "onCardConnected: data: " + data);
                // Cleared here for every read, and again inside doNfcTask for accepted 0000 codes.
                NfcUtil.clearTask();
                doNfcTask(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onException(int msgId, String message) {
        Log.d(TAG, "onException: code = " + msgId + ",message = " + message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: " + intent.getAction());
        // Null when NFC mode is off; otherwise tag intents delivered to the running activity are
        // passed to the reader.
        if (mReaderManager != null) {
            mReaderManager.handleIntent(intent);
        }
    }

    protected void setTitle(String title) {
        // Layouts with a titleBar view use the config-based bar. Others fall back to the
        // left_title/title_back views, and if any of those is missing, the exception is swallowed
        // inside the try.
        if (findViewById(R.id.titleBar) != null) {
            setNormalTitleBar(title);
        } else {
            try {
                TextView left_title = (TextView) findViewById(R.id.left_title);
                Drawable img = getResources().getDrawable(R.mipmap.icon_back);
                left_title.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                left_title.setCompoundDrawablePadding(30);
                left_title.setText(title.isEmpty() ? "" : title);

                RelativeLayout title_back = (RelativeLayout) findViewById(R.id.title_back);
                title_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.onBackPressed();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    protected void setNormalTitleBar(String title){
        setTitleBar(new TitleBarConfigBuilder().setTitle(title).builder());
    }

    protected void setNormalTitleBar(String title, String rightText, View.OnClickListener rightListener){
        setTitleBar(new TitleBarConfigBuilder().setTitle(title).setRightText(rightText).setRightClick(rightListener).builder());
    }

    protected void setNormalTitleBar(String title, View.OnClickListener rightListener){
        // Passes an empty centre title, which setTitleBar leaves unchanged, and shows this text as
        // the right-side text wired to the listener.
        setNormalTitleBar("", title, rightListener);
    }

    /**
     * Enables the right pane and its text together, so the click and the disabled look change in
     * step; assumes rightPane exists inside the title bar.
     */
    protected void setRightButtonEnable(boolean enable) {
        View title = getTitleBarView();
        if (title != null) {
            View right = title.findViewById(R.id.rightPane);
            View tvRight = right.findViewById(R.id.tvRight);
            right.setEnabled(enable);
            tvRight.setEnabled(enable);
        }
    }

    protected void setLeftBar(String title, View.OnClickListener listener){
        // Shows text in the left pane with the listener and hides the back icon through
        // LEFT_RES_GONE.
        setTitleBar(new TitleBarConfigBuilder().setLeftText(title).setLeftClick(listener).setLeftImgRes(LEFT_RES_GONE).builder());
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setIMTitle(String title) {
        // Acts only on layouts containing im_title_layout; the back view defaults to
        // onBackPressed.
        if (findViewById(R.id.im_title_layout) != null) {
            try {
                TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
                tvTitle.setText(title.isEmpty() ? "" : title);

                findViewById(R.id.im_title_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    protected void setIMTitle(String title, final View.OnClickListener listener) {
        if (findViewById(R.id.im_title_layout) != null) {
            try {
                TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
                tvTitle.setText(title.isEmpty() ? "" : title);

                final View view = findViewById(R.id.im_title_back);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the one-argument version, back only runs the given listener, so
                        // with null the back view does nothing.
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.cancelAll(this);
        registerNetReceiver();
        // The SDK is re-initialised only while the app is active, only when it is uninitialised or
        // disconnected, and only when the subclass allows automatic connection.
        if (AppPagePresenter.isActive()) {
            if (!ECDevice.isInitialized() || !RongXinSdkHelper.isConnected()) {
                if (isAutoConnectSDK()) {
                    RongXinSdkHelper.init(getApplicationContext());
                }
            }
        }
        // Paired with stop in onPause, so the reader is active only while the screen is resumed.
        if (mReaderManager != null) {
            mReaderManager.start();
        }
    }

    /**
     * Override with false to stop onResume from re-initialising the messaging SDK on this screen.
     */
    protected boolean isAutoConnectSDK() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerNetReceiver in onResume, so the receiver is only registered while the
        // screen is in the foreground.
        unregisterNetReceiver();
        if (mReaderManager != null) {
            mReaderManager.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
        }
        mUnbinder.unbind();
        ActivityTracker.remove(this);
        Logger.debug("mReaderManager.onDestroy()");
        // Release comes last; by now stop and onPause have already run from onPause and onStop.
        if (mReaderManager != null) {
            mReaderManager.release();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The reader's onResume/onPause follow the activity's start and stop, while its start/stop
        // follow resume and pause.
        if (mReaderManager != null) {
            mReaderManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mReaderManager != null) {
            mReaderManager.onPause();
        }
    }

    /**
     * @param permissions 申请的权限集合
     * @param requestCode 回调的CODE
     * @return 是否具有权限
     * @describe 申请所需要的权限
     */
    public boolean requestPermission(String[] permissions, int requestCode) {
        // Returns true only when every permission is already granted, after which
        // permissionSuccess clears their timestamps. Otherwise it requests the ones still needed
        // and returns false. If cooling removed all of them, showTipsDialog runs and false is
        // returned with no request. The code is stored first so onRequestPermissionsResult matches
        // it.
        this.REQUEST_CODE_PERMISSION = requestCode;
        //是否具有权限
        if (checkPermissions(permissions)) {
            //具有权限
            permissionSuccess(REQUEST_CODE_PERMISSION, permissions);
            return true;
        } else {
            //不具有权限，则动态申请这些权限
            List<String> needPermissions = getDeniedPermissions(permissions);
            if (needPermissions != null && needPermissions.size() > 0) {
                removeCoolingPermission(needPermissions);

                if (needPermissions != null && needPermissions.size() > 0) {
                    //开始动态申请权限
                    ActivityCompat.requestPermissions(BaseActivity.this, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE_PERMISSION);
                    return false;
                } else {
                    showTipsDialog();
                }
            }
        }
        return false;
    }

    /**
     * 移除仍在冷却期内的权限
     *
     * @param needPermissions 需要处理的剩余权限
     */
    private void removeCoolingPermission(List<String> needPermissions) {
        //先删掉冷却时间的权限，不需要再做申请
        List<String> containElapsed = new ArrayList<>();
        // Keeps a permission when PermissionPrefs.isElapsed reports its 172800000 ms window (48
        // hours) as passed and removes the rest, so a permission recorded by permissionFail is not
        // requested again within that window.
        for (String s : needPermissions) {
            if (PermissionPrefs.isElapsed(172800000L, s)) {
                continue;
            }
            containElapsed.add(s);
        }
        // removeAll edits the caller's list in place, which requestPermission then rechecks for
        // emptiness.
        needPermissions.removeAll(containElapsed);
    }

    private void showTipsDialog(){
    }

    /**
     * 获取请求的权限中哪些被拒绝了
     * @param permissions  请求的权限
     * @return 返回被拒绝了权限数组
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        // A permission counts as denied when it is not granted or when the system says a rationale
        // should be shown.
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    protected boolean checkPermissions(String[] permissions) {
        // Before Android 6.0, permissions are granted at install time, so there is nothing to
        // check at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean ok=true;
        // Checks every entry without stopping early; the result is false if any one is not
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ok=false;
            }
        }
        return ok;
    }

    public void permissionSuccess(int requestCode,String[] permissions){
        //将成功的权限清除时间戳
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            PermissionPrefs.clearTimestamp(permission);
        }
    }

    public void permissionFail(int requestCode,String[] permissions){
        // Only permissions listed in PermissionPrefs.requiredPermissions get a denial timestamp,
        // which removeCoolingPermission later uses to hold back new requests.
        for (String permission : permissions) {
            for (String account : PermissionPrefs.requiredPermissions) {
                if (TextUtils.equals(permission, account)) {
                    PermissionPrefs.recordTimestamp(account);
                    break;
                }
            }
        }
    }

    /**
     * 回调
     * @param requestCode 请求码
     * @param permissions 权限集合
     * @param grantResults 权限结果集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断是否为当前需要处理的权限，如有多个控件需要处理的权限回调，自行修改变量REQUEST_CODE_PERMISSION
        if (requestCode == REQUEST_CODE_PERMISSION) {
            //是否已经授权
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION,permissions);
            }else {
                //拒绝授权
                permissionFail(REQUEST_CODE_PERMISSION,permissions);
                showTipsDialog();
            }
        }
    }

    /**
     * 校验权限集合是否已经授权
     * @param grantResults 权限请求集合
     * @return 授权了返回true，否知文false
     */
    public boolean verifyPermissions(int[] grantResults) {
        // An empty array yields true.
        for (int result : grantResults) {
            // 只要有一个权限没被授予, 则直接返回 false
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard, and that event then goes through the normal
        // Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //点击事件
            View v = getCurrentFocus();
            if (pressedTakeKeyboard() && isShouldHideInput(v, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // When no view in the window consumes the event, it falls through to the activity's
        // onTouchEvent.
        return onTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText counts, and the tap is outside unless it lies strictly inside
        // the field's window rectangle. For example, a 300x100 field at (0, 200) spans x 0..300
        // and y 200..300: a tap at (150, 350) returns true, one at (150, 250) returns false, and a
        // tap exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Fills the titleBar layout from individual values and does nothing if the layout lacks
     * titleBar. Empty strings leave the current title, right text or left text unchanged, and a
     * colour of -1 keeps the default.
     */
    private void setTitleBar(String title, String rightTitle, String leftTitle, int leftImage, int rightImage,int rightImage2, int rightTextColor,
                               int leftTitleTextColor, View.OnClickListener onLeftListener,
                               View.OnClickListener onRightListener,View.OnClickListener onRightListener2) {
        if (findViewById(R.id.titleBar) != null) {
            final View left = findViewById(R.id.leftPane);
            View right = findViewById(R.id.rightPane);
            View rightPane2 = findViewById(R.id.rightIvPane2);
            TextView tvBack = (TextView) left.findViewById(R.id.tvBack);
            TextView tvRight = (TextView) right.findViewById(R.id.tvRight);
            TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
            AppCompatImageView ivLeft = (AppCompatImageView) left.findViewById(R.id.ivLeft);
            AppCompatImageView ivRight = (AppCompatImageView) rightPane2.findViewById(R.id.ivRigth);
            AppCompatImageView ivRight2 = (AppCompatImageView) rightPane2.findViewById(R.id.ivRigth2);

            left.setVisibility(View.VISIBLE);
            // Default left action: run the listener, or finish with RESULT_CANCELED when none is
            // given.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeftListener != null) {
                        onLeftListener.onClick(v);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                }
            });

            if (!TextUtils.isEmpty(title)) {
                // A title equal to "返回" clears the centre text instead of showing it.
                if("返回".equals(title)){
                    tvTitle.setText("");
                } else {
                    tvTitle.setText(title);
                }
            }

            if (!TextUtils.isEmpty(rightTitle)) {
                tvRight.setText(rightTitle);
                if (rightTextColor != -1) {
                    tvRight.setTextColor(getActivity().getResources().getColor(rightTextColor));
                }
                right.setVisibility(View.VISIBLE);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRightListener != null) {
                            onRightListener.onClick(v);
                        }
                    }
                });
            }

            // A left text replaces the default handler with one that only runs the listener, so
            // with no listener the left pane no longer finishes the screen.
            if (!TextUtils.isEmpty(leftTitle)) {
                tvBack.setText(leftTitle);
                if (leftTitleTextColor != -1) {
                    tvBack.setTextColor(getActivity().getResources().getColor(leftTitleTextColor));
                }
                left.setVisibility(View.VISIBLE);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onLeftListener != null) {
                            onLeftListener.onClick(v);
                        }
                    }
                });
            }

            // 0 保持默认图片，-1 隐藏左侧图片
            if (leftImage != 0) {
                if (leftImage == -1) {
                    ivLeft.setVisibility(View.INVISIBLE);
                } else {
                    ivLeft.setImageResource(leftImage);
                }
            }

            ivRight.setVisibility(View.VISIBLE);
            // A right image hides the right text pane, even when right text was set above, and
            // takes over the first right listener.
            if (rightImage != 0) {
                ivRight.setImageResource(rightImage);
                right.setVisibility(View.GONE);
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRightListener != null) {
                            onRightListener.onClick(v);
                        }
                    }
                });
            } else {
                ivRight.setVisibility(View.INVISIBLE);
            }

            // The second right image has its own listener; with no image it stays invisible but
            // keeps its space.
            ivRight2.setVisibility(View.VISIBLE);
            if (rightImage2 != 0) {
                ivRight2.setImageResource(rightImage2);
                ivRight2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRightListener2 != null) {
                            onRightListener2.onClick(v);
                        }
                    }
                });
            } else {
                ivRight2.setVisibility(View.INVISIBLE);
            }

        }
    }

    protected void setTitleBar(TitleBarConfig config){
        // Unpacks a TitleBarConfig into the private method; the normal and left-bar helpers build
        // one with TitleBarConfigBuilder.
        setTitleBar(config.getTitle(), config.getRightText(), config.getLeftText(),
                config.getLeftImgRes(), config.getRightImgRes(), config.getRightImgResAnother(),
                config.getRightTextColor(), config.getLeftTextColor(),
                config.getLeftClick(), config.getRightClick(), config.getRightClickAnother());
    }

    /**
     * Reveals the search toolbar and returns its input field for the caller to attach listeners
     * to; assumes these views exist in the layout.
     */
    protected EditText setSearchTitle(View.OnClickListener onSearchBackListener) {
        findViewById(R.id.llToolbarSearch).setVisibility(View.VISIBLE);
        findViewById(R.id.title_back_iv).setOnClickListener(onSearchBackListener);
        return (EditText) findViewById(R.id.etSearchContent);
    }

    protected void unregisterNetReceiver() {
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
        }
    }

    private void registerNetReceiver() {
        // A fresh receiver is created on each call, and the field keeps only the latest one, which
        // unregisterNetReceiver removes.
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, mFilter);
    }

    // 设置标题行底部横线的显示与隐藏
    protected void setTitleBarLineVisibility(int visibility) {
        // Assumes the layout has a titleBar view with a line child; otherwise this throws.
        View root = getTitleBarView();
        root.findViewById(R.id.line).setVisibility(visibility);
    }

    /**
     * 打开本应用的系统详情设置页
     */
    private void startAppSettings() {
        // Targets this app's system details page through a package: URI built from its own package
        // name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped, since dispatchBroadcast switches on the
            // action string.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            dispatchBroadcast(context, intent);
        }
    }

    /**
     * 广播转发，如果要处理此广播，子类可以重写此方法
     *
     * @param context
     * @param intent
     */
    protected void onHandleReceiver(Context context, Intent intent) {
    }

    private void dispatchBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Logger.verbose("BaseActivity", "dispatchBroadcast action " + intent.getAction());
        // The kick-off action goes to LogoutHelper; any other action is passed to the
        // onHandleReceiver hook for subclasses.
        switch (intent.getAction()) {
            case "com.yuntongxun.Intent_ACTION_KICK_OFF":
                LogoutHelper.handleKickOff(this, intent);
                break;
            default:
                onHandleReceiver(context, intent);
                break;
        }
    }
}
