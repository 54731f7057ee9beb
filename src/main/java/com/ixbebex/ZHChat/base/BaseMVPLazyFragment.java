/*
 * Base fragment that creates its presenter once, attaches itself as that presenter's view, and
 * turns lifecycle, hide/show and ViewPager hint callbacks into one visible/invisible signal.
 * onCreateView, onHiddenChanged, onResume, onPause and setUserVisibleHint all feed
 * dispatchUserVisible, which compares against mUserVisible to drop repeats and, on the first
 * switch to visible, runs lazyLoad then onFragmentFirstVisible before onVisible. mViewCreated
 * stops hint-driven dispatch until a view exists. Subclasses supply createPresenter and their
 * layout through setContentView.
 */
package com.ixbebex.ZHChat.base;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbebex.ZHChat.utils.LogUtils;

/**
 * 懒加载的Fragment，建议所有的Fragment都实现懒加载
 */
public abstract class BaseMVPLazyFragment<V, P extends BasePresenter<V>> extends BaseFragment {
    protected static final String LOG_TAG = "LazyFragment";
    boolean mViewCreated = false;//Fragment的View加载完毕的标记
   public P mPresenter;

    boolean isFirstLoad = true;
    @Override
    public void setLineVisibility(int show){
        super.setLineVisibility(show);
    }

    /**
     * Fragment数据的懒加载
     * 目的：关注当前Fragment的可见情况，当前Fragment可见时加载数据。
     */
    public boolean mUserVisible = false;//自定义的变量,表示当前Fragment是否可见

    /**
     * 对用户对于当前Fragment是否可见的判断
     */
    private void dispatchUserVisible(boolean visible) {
        LogUtils.debug(LOG_TAG, "dispatchUserVisibleHint: ");
        // Only real transitions get past this check, so onVisible and onInvisible strictly
        // alternate and neither runs twice in a row.
        if (mUserVisible == visible) {
            return;
        }
        mUserVisible = visible;
        if (mUserVisible) {
            // isFirstLoad is cleared before the hooks run, so lazyLoad and onFragmentFirstVisible
            // happen once per fragment instance.
            if(isFirstLoad) {
                isFirstLoad = false;
                lazyLoad();
                onFragmentFirstVisible();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Fragment变为对用户可见时回调，子类可重写。
     */
    protected void onVisible() {
    }

    /**
     * Fragment变为对用户不可见时回调，子类可重写。
     */
    protected void onInvisible() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //初始化Presenter
        if (mPresenter == null) {
            // A presenter is created only when none exists, so one kept from an earlier onCreate
            // is reused rather than replaced.
            mPresenter = createPresenter();
        }
        if (mPresenter != null) {
            // The unchecked cast to V only works if the subclass implements its own view type V.
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // onDestroyView detaches the view, so a recreated view attaches again here; the getView
        // check avoids attaching twice.
        if (mPresenter != null && mPresenter.getView() == null) {
            mPresenter.attachView((V) this);
        }
        // Set before dispatching, so setUserVisibleHint calls that arrive from now on are no
        // longer dropped.
        mViewCreated = true;
        LogUtils.debug(LOG_TAG, "onCreateView: ");
        /**
         * 只有当前Fragment未隐藏且对用户可见时才分发可见事件。
         */
        if (!isHidden() && getUserVisibleHint()) {
            // A ViewPager page whose hint is false stays invisible here until
            // setUserVisibleHint(true) arrives.
            dispatchUserVisible(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // The presenter is detached before the view goes away, so it stops referring to this
            // fragment while no view exists.
            mPresenter.detachView();
        }
        super.onDestroyView();
        // Cleared so that setUserVisibleHint stops dispatching until onCreateView runs again.
        mViewCreated = false;
        // The flag is kept, so a recreated view calls lazyLoad only if it never ran before.
    }

    /**
     * 当Fragment被动隐藏或者显示时所调用的方法,Fragment第一次被加载或者添加(add)方法不被调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.debug(LOG_TAG, "onHiddenChanged: ");
        super.onHiddenChanged(hidden);
        if (hidden) {  // 不可见
            dispatchUserVisible(false);
        } else {    // 可见
            dispatchUserVisible(true);
        }

    }

    /**
     * Fragment执行onPause()时，如果当前对用户可见，则分发一次不可见事件
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(LOG_TAG, "onPause: ");
        // 只有当Fragment对用户可见时才执行此句代码，否则在ViewPager中左右切换会出现问题。
        if (mUserVisible && getUserVisibleHint()) {
            dispatchUserVisible(false);
        }
    }

    /**
     * 执行onResume()方法时，如果当前Fragment未隐藏且对用户可见，
     * 那么需要分发一次用户可见事件。
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(LOG_TAG, "onResume: ");
        // 非首次加载时，恢复后将当前Fragment分发至可见
        if (!isFirstLoad && !isHidden() && !mUserVisible && getUserVisibleHint()) {
            // The first showing comes from onCreateView or setUserVisibleHint, so onResume only
            // restores visibility for a page that was already shown once and then paused.
            dispatchUserVisible(true);
        }

    }

    /**
     *  主要是与ViewPager联动所使用的方法，当每一次切换ViewPager的当前项时都会调用关联Fragment
     *  的这个方法，此时可能还没有执行onCreateView();
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        LogUtils.debug(LOG_TAG, "setUserVisibleHint: ");
        if (!mViewCreated) return;// View未创建时不分发
        // Hints that match the current state are skipped; hints sent before the view exists are
        // lost, and onCreateView reads getUserVisibleHint instead.
        if (visible && !mUserVisible) {
            dispatchUserVisible(true);  // 当前Fragment可见
        } else if (!visible && mUserVisible) {
            dispatchUserVisible(false);     // 当前Fragment不可见
        }
    }

    /**
     * 对于Fragment数据的懒加载
     * 数据的初始化加载完全根据用户对于Fragment是否可见进行分发。
     * <p>
     * 即Fragment中的数据如果需要加载，则只能在此方法中进行获取
     */
    protected void lazyLoad() {
    }

    /** Runs once, right after lazyLoad, the first time the page is shown. */
    protected void onFragmentFirstVisible() {
    }

    /** The page's layout, for the pages that name it here rather than in getLayoutId. */
    protected int setContentView() {
        // Returns 0 unless a subclass overrides it; getLayoutId passes the value straight through.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return setContentView();
    }

    /**
     * Called from onCreate only while mPresenter is null; a null result leaves the fragment
     * without a presenter, and every presenter call in this class checks for null.
     */
    protected abstract P createPresenter();
}
