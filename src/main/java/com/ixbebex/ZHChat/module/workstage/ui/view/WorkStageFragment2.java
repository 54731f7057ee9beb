/*
 * Base work-stage page that stacks child pages inside its own container and walks back through
 * them. showContentIn adds a fragment or view to a container in a post, records it as
 * currentContent, hides getHideViews() and passes this page's WorkStageView callback down.
 * removeContentIn reverses these steps, and a removed child page delivers its pending result. A
 * child opened through onItemAction carries a request code that its onCreate reads back.
 * dispatchResultTo sends that code and the one from setResultCode to the parent's
 * onFragmentResult. onBackPressed asks the top child page first, then removes this page from its
 * parent.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.imuxuan.floatingview.FloatingView;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.LazyFragment;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.commonview.drag.BenchFloatingHelper;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageItemActionListener;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.action.AppOpenHandler;
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.IdNamePair;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.AppLogger;

public abstract class WorkStageFragment2<V, P extends BasePresenter<V>> extends LazyFragment<V, P> implements WorkStagePage, WorkStageItemActionListener {
    private WorkStageApp workStageApp;

    /**
     * -2 means no result is pending. dispatchResultTo acts only on other values and resets the
     * code to -2, so each result goes out once.
     */
    private int requestCode = -2;
    private int resultCode = 0;
    private WorkStageView callBack;
    /**
     * Set in onCreate. The action posted by showContentIn uses it without a null check, so
     * fragment content can be shown only after onCreate has run.
     */
    private FragmentManager childFragmentManager;
    private Bundle savedBundle;
    private Object currentContent;

    /**
     * Set by setFloatingConfig. When true, the page attaches the floating bench on becoming
     * visible and removes it on result dispatch and when its view is destroyed.
     */
    protected boolean floatingEnabled = false;

    protected WorkStageApp stageApp = null;

    protected WorkStagePage parentCallBack;

    private void attachFloatingView() {
        if (!isFloatingEnabled()) return;
        if (getActivity() == null) return;
        FloatingView.get().attach(getActivity());
        BenchFloatingHelper.showFloatingBench(this);
    }

    /**
     * Runs on the child being removed and targets its parent. Example: a child opened by
     * onItemAction with code 7 that called setResultCode(1) makes the parent run
     * onFragmentResult(7, 1, savedBundle). The code then returns to -2, so a second call sends
     * nothing.
     */
    private void dispatchResultTo(WorkStageFragment2 targetFragment) {
        if (requestCode != -2) {
            targetFragment.onFragmentResult(requestCode, resultCode, savedBundle);
            requestCode = -2;
            if (isFloatingEnabled()) {
                FloatingView.get().remove();
            }
        }
    }

    private boolean isFloatingEnabled() {
        return floatingEnabled;
    }

    public static WorkStageFragment2 ensureArguments(WorkStageFragment2 fragment) {
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stored under "work_app", which E7 reads back into workStageApp. An existing getArguments() bundle is
     * reused, so keys put there earlier stay.
     */
    public static WorkStageFragment2 prepareFragment(WorkStageFragment2 fragment) {
        // Only makes sure a bundle exists, through ensureArguments, and puts no key; withWorkApp
        // is the method that stores an app under "work_app".
        return ensureArguments(fragment);
    }

    public static WorkStageFragment2 withWorkApp(WorkStageFragment2 fragment, WorkStageApp workStageApp) {
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        // onCreate reads this key back into workStageApp, so it must be put before the fragment is
        // created.
        bundle.putParcelable("work_app", workStageApp);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A true answer here means a back step was handled. It runs onBackPressed, so calling it can
     * remove pages.
     */
    @Override
    public boolean isSectionVisible(int section) {
        return onBackPressed(section);
    }

    /** The back step of this page; a page that overrides it is reached through isSectionVisible. */
    public boolean onBackPressed(int section) {
        if (!useChildManager()) {
            return removeFragmentSelf();
        } else {

            if (childFragmentManager != null) {
                // Only the last fragment in getFragments() is asked. A WorkStagePage answers
                // through its own isSectionVisible, so the back step recurses into nested pages.
                // Any other fragment is removed from this page's container, and the press counts
                // as handled.
                if (childFragmentManager.getBackStackEntryCount() > 0) {
                    int size = childFragmentManager.getFragments().size();
                    if (size <= 0) return false;

                    Fragment fragment = childFragmentManager.getFragments().get(size - 1);
                    if (fragment instanceof WorkStagePage) {
                        return ((WorkStagePage) fragment).isSectionVisible(section);
                    } else {
                        removeFromContainer(fragment);
                        return true;
                    }

                }
            }
            // With no back-stack entries, the step removes this page from its parent. The result
            // is false when there is no WorkStageFragment2 parent with a container.
            return removeFragmentSelf();
        }

    }

    @Override
    public boolean shouldIntercept(boolean isBlack, int delta) {
        return false;
    }

    @Override
    public boolean isBackHandledByChild() {
        return true;
    }

    public void setParentCallBack(WorkStagePage parentCallBack) {
        this.parentCallBack = parentCallBack;
    }

    /**
     * Drops the callback, so getCallBackHandle returns null and the title-bar methods log warnings
     * until setCallBack runs again. removeContentIn calls this on removed pages.
     */
    @Override
    public void refreshView() {
        callBack = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read here, so values put by withWorkApp or onItemAction before
            // creation take effect. A missing "requestCode" keeps -2.
            if (bundle.containsKey("work_app")) {
                workStageApp = getArguments().getParcelable("work_app");
            }
            if (bundle.containsKey("requestCode")) {
                requestCode = bundle.getInt("requestCode", -2);
            }
        }

        childFragmentManager = getChildFragmentManager();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        attachFloatingView();
    }

    public AppOpenHandler createBundleHolder() {
        AppOpenHandler stageAppOpenHandler = new AppOpenHandler();
        stageAppOpenHandler.setIndex(2001);
        stageAppOpenHandler.setParent(this);
        stageAppOpenHandler.setApp(getWorkStageApp());
        return stageAppOpenHandler;
    }

    @Override
    public void onDestroyView() {
        if (isFloatingEnabled()) {
            FloatingView.get().remove();
        }
        super.onDestroyView();
    }

    protected boolean hasOwnTitleBar() {
        return false;
    }

    public WorkStageApp getWorkStageApp() {
        return workStageApp;
    }

    public WorkStageView getCallBackHandle() {
        return callBack;
    }

    public WorkStageView getCallBack2() {
        return callBack;
    }

    public WorkStageView getWorkStageCallback() {
        return callBack;
    }

    public WorkStageView getWorkStageView() {
        return callBack;
    }

    public WorkStageApp getWorkApp() {
        return getWorkStageApp();
    }

    public Bundle getArgumentsBundle() {
        return getArguments();
    }

    public Context getActivityContext() {
        return getHostContext();
    }

    public Context getBaseContext() {
        return getHostContext();
    }

    public boolean goBack(int section) {
        return onBackPressed(section);
    }

    public boolean closePage(int section) {
        return onBackPressed(section);
    }

    public boolean closeFragment(int section) {
        return onBackPressed(section);
    }

    /** Opens a child page in this page's container. */
    public void startFragment(Fragment fragment) {
        showContentAtContainer(fragment);
    }

    @Override
    public void reloadData() {
        if (isAdded()) {
            attachFloatingView();
        }
    }

    public Object getCurrentContent() {
        return currentContent;
    }

    public Object getCurrentPage() {
        return getCurrentContent();
    }

    public WorkStageApp getStageAppField() {
        return stageApp;
    }

    /**
     * Precondition: setCallBack must have run, since the callback is used without a null check.
     */
    protected void sendToCallBack(String url, WorkStageAction action) {
        getCallBackHandle().openApp(getWorkStageApp(), url, action);
    }

    public void showContent(ViewGroup containerView, final Object content) {
        showContentIn(containerView, content, true);
    }

    /**
     * All the view work is posted to containerView, so it runs later and only currentContent
     * changes before this returns. globalContainer picks VISIBLE or GONE for the container once
     * the content is in place.
     */
    public void showContentIn(final ViewGroup containerView, final Object content, final boolean globalContainer) {
        currentContent = content;
        containerView.post(() -> {
            if (content instanceof Fragment) {
                Fragment fragment = (Fragment) content;
                // A fragment for which isAdded() is true is only logged, not added a second time.
                if (!fragment.isAdded()) {
                    FragmentTransaction transactionA = childFragmentManager.beginTransaction();
                    // A non-null getAnimations() must hold at least four resource ids, in the
                    // order enter, exit, pop enter, pop exit.
                    if (getAnimations() != null) {
                        int[] animates = getAnimations();
                        transactionA.setCustomAnimations(animates[0], animates[1], animates[2], animates[3]);
                    }

                    transactionA.add(containerView.getId(), fragment).commit();

                    // The back-stack entry goes in a second transaction, named after the class and
                    // getFragments().size(). For example, a size of 2 gives "com.example.MyPage_2".
                    if (useChildManager())
                        childFragmentManager.beginTransaction()
                                .addToBackStack(String.format("%s_%s", content.getClass().getName(), childFragmentManager.getFragments().size()))
                                .commitAllowingStateLoss();

                } else {
                    AppLogger.warn(getClass().getName(), "Fragment already added: " + content);
                }
            } else if (content instanceof View) {
                // A View is added directly. Content that is neither a Fragment nor a View only
                // gets the callback and the visibility changes.
                containerView.addView((View) content);
            }
            if (content instanceof WorkStagePage) {
                WorkStagePage childStageView = (WorkStagePage) content;
                // The child shares this page's callback, so its title-bar calls reach the same
                // WorkStageView.
                childStageView.setCallBack(getCallBackHandle());
            }
            for (View view : getHideViews()) if (null != view) view.setVisibility(View.GONE);
            containerView.setVisibility(globalContainer ? View.VISIBLE : View.GONE);

        });

    }

    public void showChildFragment(WorkStageFragment2 fragment) {
        showContentAtContainer(fragment);
    }

    public void removeContent(ViewGroup containerView, Object content) {
        removeContentIn(containerView, content, shouldAnimate());
    }

    /**
     * Puts requestCode into the child's arguments before showing it, so the child's onCreate picks
     * the code up and later sends its result back through dispatchResultTo. getContainerView()
     * must be non-null, since the post is made on it.
     */
    @Override
    public void onItemAction(WorkStageFragment2 fragment, int requestCode) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        bundle.putInt("requestCode", requestCode);
        final ViewGroup containerView = getContainerView();
        showContentIn(containerView, fragment, true);
    }

    /**
     * Posted the same way as showContentIn. refreshView runs first, so the removed page drops its
     * callback. When the child manager is used, the back stack is popped immediately, before the
     * remove is committed.
     */
    public void removeContentIn(final ViewGroup containerView, final Object content, final boolean globalContainer) {
        containerView.post(() -> {
            if (content instanceof WorkStagePage) {
                ((WorkStagePage) content).refreshView();
            }
            if (childFragmentManager != null && content instanceof Fragment) {
                FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
                if (getAnimations() != null) {
                    int[] animations = getAnimations();
                    fragmentTransaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
                }
                if (useChildManager()) childFragmentManager.popBackStackImmediate();
                fragmentTransaction.remove((Fragment) content).commit();
                // The removed content delivers its own result to this fragment.
                if (content instanceof WorkStageFragment2) {
                    ((WorkStageFragment2) content).dispatchResultTo(this);
                }
            } else if (content instanceof View) {
                containerView.removeView((View) content);
            }
            // Clearing currentContent and showing the hide views happen for every kind of content.
            currentContent = null;
            for (View view : getHideViews()) if (null != view) view.setVisibility(View.VISIBLE);
            // When animations are set, the container's visibility stays as it is. removeContent
            // passes shouldAnimate(), which is true by default, so without animations the
            // container stays VISIBLE.
            if (getAnimations() == null) {
                containerView.setVisibility(globalContainer ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void removeFromContainer(Object object) {
        removeContent(getContainerView(), object);
    }

    /**
     * Asks a WorkStageFragment2 parent to remove this page and then sends the pending result to
     * it. The removal is posted, so the result goes out here first, and the posted removal later
     * finds no pending code.
     */
    public boolean removeFragmentSelf() {
        AppLogger.error("removeFragmentSelf");
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof WorkStageFragment2) {
                WorkStageFragment2 parentF = (WorkStageFragment2) parent;
                if (parentF.getContainerView() != null) {
                    parentF.removeFromContainer(this);
                    dispatchResultTo(parentF);
                    return true;
                }
            }

        }
        return false;
    }

    public boolean shouldAnimate() {
        return true;
    }

    public void onCallBackEvent(IdNamePair idNamePair) {
    }

    /**
     * When true, shown fragments get a back-stack entry and onBackPressed checks the child
     * manager. When false, a back step always removes this page from its parent.
     */
    public boolean useChildManager() {
        return true;
    }

    public int[] getAnimations() {
        return null;
    }

    public View[] getHideViews() {
        return new View[]{};
    }

    /**
     * Pages that host child pages return their container here. With the default null, a child's
     * removeFragmentSelf returns false.
     */
    public ViewGroup getContainerView() {
        return null;
    }

    public void setFloatingConfig(boolean floating, WorkStageApp stageApp) {
        floatingEnabled = floating;
        this.stageApp = stageApp;
    }

    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * Sets the code the next dispatchResultTo sends. It has effect only while a request code other
     * than -2 is pending.
     */
    protected final void setResultCode(int code) {
        synchronized (this) {
            resultCode = code;
        }
    }

    /**
     * Hides each listed fragment and then shows or adds the given one in a single transaction with
     * an unnamed back-stack entry, which raises the entry count that onBackPressed checks. The add
     * path needs a non-null getContainerView().
     */
    public void replaceChildFragments(Fragment fragment, Fragment... fragments) {
        if (childFragmentManager == null) {
            AppLogger.warn(this.getClass().getName(), "childFragmentManager is nil.");
            return;
        }
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (fragmentTransaction != null) {
            for (Fragment fi : fragments) {
                fragmentTransaction = fragmentTransaction.hide(fi);
            }
            if (fragment.isAdded()) {
                fragmentTransaction = fragmentTransaction.show(fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.add(getContainerView().getId(), fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    protected P createPresenter() {
        return null;
    }

    /**
     * Without a title bar of its own, the page uses the callback's content view as its title bar.
     * It returns null with a warning while no callback is set.
     */
    @Override
    protected View getTitleBar() {
        if (hasOwnTitleBar()) return super.getTitleBar();
        else {
            WorkStageView workStageView = getCallBackHandle();
            if (workStageView == null) {
                AppLogger.warn(WorkStageFragment2.class.getSimpleName(), "Execute getTitleBarView method failed..., Because callBack is nil.");
                return null;
            }
            return workStageView.getContentView();
        }
    }

    /** The view of this page's layout with the given id, or null. */
    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    /** True while the fragment is attached and its view exists, so its views may be touched. */
    public boolean isAlive() {
        return isAdded() && getView() != null;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initViews() {
        WorkStageView callBack = getCallBackHandle();
        if (callBack != null && hasOwnTitleBar()) {
            callBack.getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public void setCallBack(WorkStageView callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void setTitleBar(TitleBarConfig config) {
        if (hasOwnTitleBar()) {
            super.setTitleBar(config);
        } else {
            WorkStageView workStageView = getCallBackHandle();
            if (workStageView == null) {
                AppLogger.warn(WorkStageFragment2.class.getSimpleName(), "Execute setTitleBar method failed..., Because callBack is nil.");
                return;
            }
            workStageView.setTitleBar(config);
        }
    }

    /**
     * Returns the parent set by setParentCallBack, not this page, and is null until that has been
     * called.
     */
    @Override
    public WorkStagePage asView() {
        return parentCallBack;
    }

    public void showContentAtContainer(final Object content) {
        ViewGroup viewGroup = getContainerView();
        showContentIn(viewGroup, content, true);
    }
}
