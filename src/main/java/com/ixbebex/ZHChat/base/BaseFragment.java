package com.ixbebex.ZHChat.base;

import android.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements ThemeAware {

    private ActionReceiver actionReceiver;
    /**
     * Default request code; requestPermissionsIfNeeded overwrites it with each caller's code.
     */
    public int permissionRequestCode = 0x99;
    private Unbinder unbinder;
    public View rootView;
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Layout resource inflated as the root view.
     */
    protected abstract int getLayoutId();

    /***
     * Initialize the view in this method.
     */
    protected abstract void initViews();

    /**
     * Is there a need for title?
     *
     * @return Whether the title bar is required.
     */
    protected boolean isTitleBarEnabled() {
        return false;
    }

    protected Options options;


    /**
     * Called for each broadcast received by the registered action receiver.
     */
    protected void onBroadcastReceived(Context context, Intent intent) {
    }

    /**
     * Null intents are dropped here; ActionReceiver also drops intents that have no action, so
     * overrides always get a non-null action.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        onBroadcastReceived(context, intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The root view is inflated once and kept across view re-creation, so initViews runs only
        // on the first pass; later passes only rebind, because onDestroyView unbinds each time.
        if (rootView == null) {
            // Inflating with a null parent means the layout_* attributes on the root element of
            // the XML are ignored.
            this.rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        } else {
            unbinder = ButterKnife.bind(this, rootView);
        }
        // A kept root view may still sit in its old container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /***
     * Registers a receiver for the given actions on the application context.
     */
    protected final void registerActionReceiver(String[] actions) {
        // A null array registers nothing; an empty array registers a receiver whose filter has no
        // actions.
        if (actions == null) {
            return;
        }
        //Add Action
        IntentFilter mFilter = new IntentFilter();
        for (String action : actions) {
            mFilter.addAction(action);
        }

        if (actionReceiver == null) {
            actionReceiver = new ActionReceiver();
        }
        // Registration is on the application context, so the receiver outlives this fragment until
        // onDestroyView unregisters it.
        if (getActivity() != null && MyApplication.appContext != null) {
            MyApplication.appContext.registerReceiver(actionReceiver, mFilter);
        }
    }

    /**
     * will do nothing unless onBroadcastReceived is overridden.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                handleBroadcast(context, intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered; the empty catch absorbs that and any unbind failure.
        try {
            unbinder.unbind();
            if (MyApplication.appContext != null) {
                MyApplication.appContext.unregisterReceiver(actionReceiver);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Request permission and perform corresponding operations based on the permission status.
     *
     * @param permissions
     * @param requestCode
     * @return
     * If it's below 6.0, it directly returns true;
     * If it's 6.0 and above, then check if it has been granted;
     * * If granted, call onPermissionGranted and return true;
     * * If not granted, request the missing permissions and return false.
     */
    public boolean requestPermissionsIfNeeded(String[] permissions, int requestCode) {
        // The code is stored before either branch, so onPermissionGranted and the later result
        // both see the caller's code.
        permissionRequestCode = requestCode;
        if (hasAllPermissions(permissions)) {
            // On the granted path the callback runs synchronously, before this method returns
            // true.
            onPermissionGranted(permissionRequestCode);
            return true;
        } else {
            List<String> deniedPermissions = filterDeniedPermissions(permissions);
            // Only the permissions left by filterDeniedPermissions are requested.
            requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), permissionRequestCode);
            return false;
        }
    }

    /**
     * Permissions that are not granted yet or for which a rationale should be shown.
     */
    private List<String> filterDeniedPermissions(String[] permissions) {
        List<String> toRequest = new ArrayList<>();
        for (String perm : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), perm)
                    != PackageManager.PERMISSION_GRANTED ||
                    androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                toRequest.add(perm);
            }
        }
        return toRequest;
    }

    public void onPermissionGranted(int requestCode) {
    }


    /*Returns true below API 23, or when every permission has been granted.*/
    public boolean hasAllPermissions(String[] permissions) {
        // runtime permissions only exist from SDK 23 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty array counts as all granted.
        for (String perm : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The cast is unchecked: a wrong T only fails where the caller assigns the result. Needs
     * rootView to be set.
     */
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    /**
     * Only the title is set; every other field keeps its builder default.
     */
    protected void setTitleBarText(String titile) {
        TitleBarConfig titleBarConfig = new TitleBarConfigBuilder()
                .setTitle(titile)
                .builder();
        setTitleBar(titleBarConfig);
    }

    protected void setTitleText(String titile) {
        setTitleBarText(titile);
    }

    protected void setTitleBar(TitleBarConfig config) {
        applyTitleBar(config, config.getTitle(), config.getRightText(),
                config.getLeftImgRes(), config.getRightImgRes(), config.getRightImgResAnother(), config.getLeftClick(),
                config.getRightClick(), config.getRightClickAnother());
    }



    public boolean isDefaultSkin() {
        // No options counts as the default skin.
        return options == null || options.isDefaultState();
    }

    protected ColorStateList getColorStateList2(int res) {
        if (options == null || options.isDefaultState()) {
            return getContext().getResources().getColorStateList(res);
        } else {
            return this.options.getColorStateList(getContext(), res);
        }
    }

    protected View getTitleBar() {
        return findView(R.id.titleBar);
    }

    /**
     * The name most pages use for getTitleBar; work-stage pages override getTitleBar.
     */
    public View getTitleBarView() {
        return getTitleBar();
    }

    protected View getLeftIconView() {
        return findView(R.id.leftPane).findViewById(R.id.ivLeft);
    }

    protected View getRightIconView() {
        return findView(R.id.ivRigth);
    }



    protected void setLineVisibility(int visibility) {
        getTitleBar().findViewById(R.id.line).setVisibility(visibility);
    }


    /**
     * @param titleBarText     titlebar text
     * @param rightText        right text
     * @param leftImg          Left image (leftpane), -1 hides the left pane
     * @param rightImg         The right image (rightIvPane2)
     * @param rightImgRe       The second right image (rightIvPane2)
     * @param leftClick        Left button click event, finishes the activity when null
     * @param rightTextClick   Click event of the right text and the right image.
     * @param rightImgClick2Re The second right image click event.
     */
    private void applyTitleBar(TitleBarConfig config, String titleBarText, String rightText, int leftImg, int rightImg, int rightImgRe,
                               OnClickListener leftClick, OnClickListener rightTextClick,
                               OnClickListener rightImgClick2Re) {
        // Layouts without a titleBar make this a no-op, so any fragment can call setTitleBar
        // without error.
        if (findView(R.id.titleBar) == null) {
            return;
        }
        View leftPane = findView(R.id.leftPane);
        View rightPane = findView(R.id.rightPane);
        View rightPane2 = findView(R.id.rightIvPane2);

        TextView tvBack = (TextView) leftPane.findViewById(R.id.tvBack);
        TextView tvRight = (TextView) rightPane.findViewById(R.id.tvRight);
        TextView tvTitle = (TextView) findView(R.id.tvTitle);
        AppCompatImageView ivLeft = (AppCompatImageView) leftPane.findViewById(R.id.ivLeft);
        AppCompatImageView ivRight = (AppCompatImageView) rightPane2.findViewById(R.id.ivRigth);
        AppCompatImageView ivRight2 = (AppCompatImageView) rightPane2.findViewById(R.id.ivRigth2);
        // The left pane is made visible on every call; a leftImg of -1 hides it again below.
        leftPane.setVisibility(View.VISIBLE);
        leftPane.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClick != null) {
                    leftClick.onClick(v);
                } else {
                    // With no leftClick, the left pane sets result code 0 and then finishes.
                    getActivity().setResult(0);
                    getActivity().finish();
                }
            }
        });

        // An empty title leaves the current text; the literal "返回" clears it, and line breaks are
        // removed from any other title.
        if (!TextUtils.isEmpty(titleBarText)) {
            if ("返回".equals(titleBarText)) {
                tvTitle.setText("");
            } else {
                tvTitle.setText(titleBarText.replace("\n", ""));
            }
        }

        // -1 means no color override; any other value is passed to getColor.
        if (config.getTitleTextColor() != -1) {
            int titleTextColor = getResources().getColor(config.getTitleTextColor());
            tvTitle.setTextColor(titleTextColor);
        }

        // An empty right text hides the right text pane.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
            rightPane.setVisibility(View.VISIBLE);
            rightPane.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightTextClick != null) {
                        rightTextClick.onClick(v);
                    }
                }
            });
        } else {
            tvRight.setText("");
            rightPane.setVisibility(View.GONE);
        }

        tvBack.setVisibility(View.VISIBLE);
        // 0 keeps the icon from the layout; -1 uses INVISIBLE, so the pane keeps its space.
        if (leftImg != 0) {
            if (leftImg == -1) {
                leftPane.setVisibility(View.INVISIBLE);
            } else {
                ivLeft.setImageResource(leftImg);
            }
        }
        ivRight.setVisibility(View.VISIBLE);
        // This runs after the right text branch, so a right image hides the right text pane even
        // if rightText was set; the image reuses rightTextClick.
        if (rightImg != 0) {
            ivRight.setImageResource(rightImg);
            rightPane.setVisibility(View.GONE);
            ivRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightTextClick != null) {
                        rightTextClick.onClick(v);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the title layout from shifting.
            ivRight.setVisibility(View.INVISIBLE);
        }

        ivRight2.setVisibility(View.VISIBLE);
        if (rightImgRe != 0) {
            ivRight2.setImageResource(rightImgRe);
            ivRight2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightImgClick2Re != null) {
                        rightImgClick2Re.onClick(v);
                    }
                }
            });
        } else {
            ivRight2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Gets whether the Back event is handled by the fragment separately.
     *
     * @return boolean
     */
    public boolean isBackHandledByChild() {
        // Recurses into the last fragment of the list. This version never returns true itself;
        // only an override in a child can end the recursion with true.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (null == fragments || fragments.size() <= 0) {
            return false;
        }
        Fragment f = fragments.get(fragments.size() - 1);
        if (f instanceof BaseFragment) {
            return ((BaseFragment) f).isBackHandledByChild();
        }
        return false;
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        // Each missing piece (no input service, no focused view, view not attached to a window)
        // ends the method without hiding anything.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        View currentFocusedView = getActivity().getCurrentFocus();
        if (currentFocusedView == null) {
            return;
        }
        IBinder token = currentFocusedView.getWindowToken();
        if (token == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    @Override
    public void attachThemeStyle() {
    }

    @Override
    public void setOptions(Options o) {
        this.options = o;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The activity this screen is shown in. */
    public Activity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }
}
