/*
 * Base for work-stage fragments that host child content, either fragments or plain views, inside a
 * container that a subclass supplies through getContentContainer. They also route back presses
 * down that child stack and pass a request result up to the parent host. Arguments carry the app
 * under "work_app" and a request code under "requestCode", and onCreate reads both and caches the
 * child fragment manager that the show and remove methods use. Showing and removing run later on
 * the container's message queue through post, and removing a child fragment also delivers its
 * result to this host through onResultReceived. Title bar calls go to the WorkStageCallback unless
 * useCustomTitleBar returns true. The floating view is attached when the fragment becomes visible
 * and removed when its view is destroyed or its result is delivered.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import com.imuxuan.floatingview.FloatingView;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.ixbebex.ZHChat.base.BaseMVPLazyFragment;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.commonview.drag.FloatingViewHelper;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.FragmentHost;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.titlebar.callback.TitleBarCallBack;
import com.ixbebex.ZHChat.module.workstage.ui.view.handler.FragmentActionHandler;
import com.ixbebex.ZHChat.module.workstage.ui.work.WorkAction;
import com.ixbebex.ZHChat.module.workstage.ui.work.WorkRequest;
import com.ixbebex.ZHChat.utils.LogUtils;

import java.util.List;

public abstract class BaseWorkFragment<V, P extends BasePresenter<V>> extends BaseMVPLazyFragment<V, P>
        implements FragmentActionHandler, FragmentHost {

    /**
     * Set by setCallBack, including for child handlers in showContent, and cleared by dispose;
     * title bar routing and callWorkAction read it through getCallBack2.
     */
    protected WorkStageCallback callBack;

    private WorkStageApp workApp;
    private String tag;
    // -2 means this fragment was not started for a result
    private int requestCode2 = -2;
    /**
     * Sent to the host together with requestCode2 and requestBundle when this fragment is removed;
     * stays 0 unless a subclass calls setResultCode or setResultAndBundle.
     */
    private int resultCode = 0;
    private Bundle requestBundle;
    /**
     * Gates attaching the floating view in showFloatingView and removing it in onDestroyView and
     * deliverResultTo.
     */
    protected boolean floatingEnabled = false;
    /**
     * Set only by setFloatingConfig, separately from workApp, which comes from the arguments.
     */
    protected WorkStageApp stageApp = null;
    protected static final int MODE_DEFAULT = 0;
    protected static final int MODE_ACTIVE = 1;
    protected static final int MODE_UNSET = -1;

    private FragmentManager childFragmentManager;
    protected FragmentActionHandler parentCallBack;
    /**
     * Holds the last object passed to showContent; any removeContent clears it, whichever content
     * it removes.
     */
    private Object currentContent;

    /**
     * Stamped on every request built by newWorkRequest.
     */
    protected static final int REQUEST_CODE_ADD = 0x7d1;

    public WorkRequest newWorkRequest() {
        WorkRequest workRequest = new WorkRequest();
        workRequest.setRequestCode(REQUEST_CODE_ADD);
        workRequest.setFragment(this);
        workRequest.setWorkStageApp(getWorkStageApp());
        return workRequest;
    }

    /**
     * Keeps an existing arguments bundle and installs an empty one otherwise, so later putInt or
     * putParcelable calls always have a bundle to write into.
     */
    public static BaseWorkFragment ensureArguments(BaseWorkFragment fragment) {
        Bundle arguments = new Bundle();
        fragment.setArguments(fragment.getArguments() != null ? fragment.getArguments() : arguments);
        return fragment;
    }

    /**
     * Adds the app to the existing bundle rather than replacing it, so keys already present, such
     * as "requestCode", survive; onCreate reads the app back from "work_app".
     */
    public static BaseWorkFragment withWorkStageApp(BaseWorkFragment fragment, @NonNull WorkStageApp workStageApp) {
        Bundle arguments = new Bundle();
        if (fragment.getArguments() != null) {
            arguments = fragment.getArguments();
        }

        arguments.putParcelable("work_app", workStageApp);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Each key is checked first, so an absent key leaves workApp null and requestCode2 at -2.
        if (arguments != null) {
            if (arguments.containsKey("work_app"))
                workApp = getArguments().getParcelable("work_app");
            if (arguments.containsKey("requestCode"))
                requestCode2 = arguments.getInt("requestCode", -2);
        }

        // Cached for all later child transactions; showChildFragment and replaceChildFragments log
        // and return while it is still null.
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    protected void initViews() {
        TitleBarCallBack callback = getCallBack2();
        // With a custom title bar, the callback's shared bar is hidden so that only the fragment's
        // own bar shows.
        if (callback != null && useCustomTitleBar()) {
            callback.getTitleBarView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        if (isFloatingEnabled()) {
            FloatingView.get().remove();
        }
        super.onDestroyView();
    }

    public WorkStageApp getWorkStageApp() {
        return workApp;
    }

    /**
     * Hook called on a host when a child it started for a result is removed; requestCode is the
     * value that child received through startFragmentForResult.
     */
    protected void onResultReceived(int requestCode, int resultCode, Bundle bundle) {

    }

    protected final void setResultCode(int code) {
        synchronized (this) {
            resultCode = code;
        }
    }

    protected final void setResultAndBundle(int code, Bundle bundle) {
        synchronized (this) {
            resultCode = code;
            requestBundle = bundle;
        }
    }

    public void setParentCallBack(FragmentActionHandler parentCallBack) {
        this.parentCallBack = parentCallBack;
    }

    @Override
    public FragmentActionHandler getParentCallBack() {
        return parentCallBack;
    }

    /**
     * When true, showContent pushes a back stack entry, removeContent pops one, and handleBack
     * looks at the child stack before removing this fragment.
     */
    public boolean useBackStack() {
        return true;
    }

    /**
     * Hides each of the extra fragments, then shows the child or adds it to the content container,
     * all in one transaction put on the back stack; adding needs getContentContainer to be
     * overridden.
     */
    public void showChildFragment(@NonNull Fragment childFragment, Fragment... otherShowFragment) {
        if (childFragmentManager == null) {
            LogUtils.warn(getClass().getName(), "childFragmentManager is nil.");
            return;
        }

        FragmentTransaction ft = childFragmentManager.beginTransaction();
        if (ft != null) {
            for (Fragment fragment : otherShowFragment) {
                ft.hide(fragment);
            }
            if (childFragment.isAdded()) {
                ft.show(childFragment).addToBackStack(null).commit();
            } else {
                ft.add(getContentContainer().getId(), childFragment).addToBackStack(null).commit();
            }
        }
    }

    /**
     * The varargs fragments are the ones shown, or added to the container and put on the back
     * stack, and the first argument is hidden; a single commit applies every change.
     */
    public void replaceChildFragments(@NonNull Fragment showFragment, Fragment... otherHideFragment) {
        if (childFragmentManager == null) {
            LogUtils.warn(getClass().getName(), "childFragmentManager is nil.");
            return;
        }

        FragmentTransaction ft = childFragmentManager.beginTransaction();
        if (ft != null) {
            for (Fragment hideFragment : otherHideFragment) {
                if (hideFragment.isAdded()) {
                    ft.show(hideFragment);
                } else {
                    ft.add(getContentContainer().getId(), hideFragment).addToBackStack(null);
                }
            }

            ft.hide(showFragment).commit();
        }
    }

    @Override
    @Deprecated
    protected boolean isTitleBarEnabled() {
        return super.isTitleBarEnabled();
    }

    @Override
    protected void setTitleBar(TitleBarConfig config) {
        // A custom title bar uses the base implementation; otherwise the config goes to the
        // callback, and nothing happens beyond a warning while no callback is set.
        if (useCustomTitleBar()) {
            super.setTitleBar(config);
        } else {
            TitleBarCallBack callBack2 = getCallBack2();
            if (callBack2 == null) {
                LogUtils.warn(BaseWorkFragment.class.getSimpleName(), "Execute setTitleBar method failed..., Because callBack is nil.");
                return;
            }

            callBack2.setTitleBar(config);
        }
    }

    @Override
    public View getTitleBarView() {
        if (useCustomTitleBar()) {
            return super.getTitleBarView();
        } else {
            TitleBarCallBack callBack2 = getCallBack2();
            if (callBack2 == null) {
                LogUtils.warn(BaseWorkFragment.class.getSimpleName(), "Execute getTitleBarView method failed..., Because callBack is nil.");
                return null;
            }

            return callBack2.getTitleBarView();
        }
    }

    protected boolean useCustomTitleBar() {
        return false;
    }

    @Override
    public void startFragmentForResult(@NonNull BaseWorkFragment childFragment, int requestCode) {
        Bundle args = childFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            childFragment.setArguments(args);
        }

        args.putInt("requestCode", requestCode);

        showContent(getContentContainer(), childFragment, true);
    }

    @Override
    public boolean handleBack(int event) {
        // The top child is taken as the last entry in getFragments: a handler child decides on the
        // event itself, and any other child is removed with the event consumed. With no back stack
        // entries, this fragment asks its parent to remove it.
        if (useBackStack() && childFragmentManager != null && childFragmentManager.getBackStackEntryCount() > 0) {
            List<Fragment> list = childFragmentManager.getFragments();
            int size = list.size();
            if (size > 0) {
                Fragment fragment = list.get(size - 1);

                if (fragment instanceof FragmentActionHandler) {
                    return ((FragmentActionHandler) fragment).handleBack(event);
                } else {
                    removeChildContent(fragment);
                    return true;
                }
            } else {
                // Back stack entries exist but no fragments are listed, so the event is left
                // unhandled.
                return false;
            }

        } else {
            return removeSelfFromParent();
        }
    }

    @Override
    public void dispose() {
        callBack = null;
    }

    @Override
    public void addChildFragment(@NonNull BaseWorkFragment childFragment) {
        showInDefaultContainer(childFragment);
    }

    public void showInContainer(@NonNull ViewGroup container, @NonNull Object content) {
        showContent(container, content, true);
    }

    /**
     * currentContent is set at once, but the add runs later through post. When useBackStack is
     * true, the back stack entry is pushed in a second transaction named from the class name and
     * the current fragment count.
     */
    public void showContent(@NonNull ViewGroup container, @NonNull Object content, boolean shouldAnimate) {
        currentContent = content;

        container.post(() -> {
            if (content instanceof Fragment) {
                Fragment fragment = (Fragment) content;
                if (!fragment.isAdded()) {
                    childFragmentManager.beginTransaction().add(container.getId(), fragment).commit();
                    if (useBackStack())
                        childFragmentManager.beginTransaction().addToBackStack(String.format("%s_%s", content.getClass().getName(), childFragmentManager.getFragments().size())).commit();
                } else {
                    LogUtils.warn(getClass().getName(), "Fragment already added: " + content);
                }
            } else if (content instanceof View) {
                container.addView((View) content);
            }

            // Gives handler content this fragment's callback, so the child's title bar calls reach
            // the same host.
            if (content instanceof FragmentActionHandler) {
                (((FragmentActionHandler) content)).setCallBack(getCallBack2());
            }

            // Views from getHiddenViews stay hidden while content is shown; removeContent makes
            // them visible again.
            for (View view : getHiddenViews()) {
                if (view != null)
                    view.setVisibility(View.GONE);
            }

            // True makes the container VISIBLE and false makes it GONE.
            container.setVisibility(shouldAnimate ? View.VISIBLE : View.GONE);
        });
    }

    public View[] getHiddenViews() {
        return new View[0];
    }

    public void showInDefaultContainer(@NonNull Object content) {
        showContent(getContentContainer(), content, true);
    }

    /**
     * Uses shouldAnimate, which is true by default, so the container stays visible after removal.
     */
    public void hideContent(@NonNull ViewGroup container, @NonNull Object content) {
        removeContent(container, content, shouldAnimate());
    }

    public void removeContent(@NonNull ViewGroup container, @NonNull Object content, boolean shouldAnimate) {
        container.post(() -> {
            // Disposes first, then pops the back stack, removes the fragment and finally delivers
            // its result to this host, all inside one posted task.
            if (content instanceof FragmentActionHandler) {
                (((FragmentActionHandler) content)).dispose();
            }
            if (childFragmentManager != null && content instanceof Fragment) {
                if (useBackStack()) {
                    childFragmentManager.popBackStack();
                }

                childFragmentManager.beginTransaction().remove((Fragment) content).commit();
                if (content instanceof BaseWorkFragment) {
                    ((BaseWorkFragment) content).deliverResultTo(this);
                }
            } else if (content instanceof View) {
                container.removeView((View) content);
            }

            currentContent = null;

            for (View view : getHiddenViews()) {
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }

            container.setVisibility(shouldAnimate ? View.VISIBLE : View.GONE);
        });
    }

    public void removeChildContent(@NonNull Object content) {
        hideContent(getContentContainer(), content);
    }

    /**
     * Succeeds only under a BaseWorkFragment parent with a non-null container; otherwise it
     * returns false so the caller handles back.
     */
    public boolean removeSelfFromParent() {
        LogUtils.log("removeFragmentSelf");
        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof BaseWorkFragment) {
            BaseWorkFragment parentHost = (BaseWorkFragment) parent;
            if (parentHost.getContentContainer() != null) {
                parentHost.removeChildContent(this);
                // Runs at once, before the posted removal, and resets requestCode2 to -2, so the
                // removal's own delivery finds nothing to send and the parent gets the result
                // once.
                deliverResultTo(parentHost);
                return true;
            }
        }

        return false;
    }

    private boolean isFloatingEnabled() {
        return floatingEnabled;
    }

    public void setFloatingEnabled(boolean hasFloating) {
        this.floatingEnabled = hasFloating;
    }

    public void setFloatingConfig(boolean hasFloating, WorkStageApp stageApp) {
        this.floatingEnabled = hasFloating;
        this.stageApp = stageApp;
    }

    /**
     * Needs the flag and an attached activity; otherwise nothing is attached.
     */
    private void showFloatingView() {
        if (!isFloatingEnabled()) {
            return;
        }

        if (getActivity() == null)
            return;

        FloatingView.get().attach(getActivity());
        FloatingViewHelper.bind(this);
    }

    @Override
    public void showFloatingIfAdded() {
        if (isAdded()) {
            showFloatingView();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showFloatingView();
    }

    /**
     * Only fragments started for a result send anything, and the reset to -2 makes each delivery
     * happen once.
     */
    private void deliverResultTo(@NonNull BaseWorkFragment nextHost) {
        if (requestCode2 != -2) {
            nextHost.onResultReceived(requestCode2, resultCode, requestBundle);
            requestCode2 = -2;
            if (isFloatingEnabled()) {
                FloatingView.get().remove();
            }
        }
    }

    /**
     * Null by default; subclasses that host content must override it, and removeSelfFromParent
     * checks for null.
     */
    public ViewGroup getContentContainer() {
        return null;
    }

    public boolean shouldAnimate() {
        return true;
    }

    protected void callWorkAction(@NonNull String appAlias, WorkAction workAction) {
        // Uses the callback without a null check, so setCallBack must have been called first.
        getCallBack2().performWorkAction(getWorkStageApp(), appAlias, workAction);
    }

    @Override
    public void setCallBack(WorkStageCallback callBack) {
        this.callBack = callBack;
    }

    public WorkStageCallback getCallBack2() {
        return callBack;
    }

    public Object getCurrentContent() {
        return currentContent;
    }

    public WorkStageApp getStageApp() {
        return stageApp;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected P createPresenter() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public boolean onInterceptEvent(boolean b, int i) {
        return false;
    }

    @Override
    public String getPageTag() {
        return null;
    }
}
