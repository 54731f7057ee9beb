/*
 * Provides the shared base for the app's menu popups. The constructor inflates the layout from
 * getLayoutId() and installs it as the content. It then takes the item-binding callback from
 * createBuildMenuItemView(), sets focus, outside touch, animation and input-method behaviour, and
 * finally calls initView(). These three abstract methods run inside this constructor, before any
 * subclass constructor body, so they cannot rely on fields the subclass assigns itself. Callers
 * set the anchor, adapter, title, item listener and orientation through the setters, then call
 * show(), which each subclass implements using those public fields.
 */
package com.ixbebex.ZHChat.common.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

public abstract class ZHAbstractMenuPopWindow extends BasePopupWindow {
    public Context mContext;
    public BaseQuickAdapter.OnItemClickListener mOnItemClickListener;
    public RecyclerView.Adapter<BaseViewHolder> mBaseAdapter;
    public BuildMenuItemView mBuildMenuItemView;
    /**
     * Holds the view inflated from getLayoutId(); subclasses look up their child views in it.
     */
    public final View mContentView;
    public View mAnchorView;
    /**
     * AUTO is the default; ZHListPopWindow.show() reads this value to decide whether and where to
     * show.
     */
    public PopOrientationOption mOrientation = PopOrientationOption.AUTO;

    public CharSequence mDialogTitle;

    public ZHAbstractMenuPopWindow(Context context) {
        super(context);
        mContext = context;

        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), null);

        setContentView(mContentView);

        // Created here, before any subclass constructor body runs, so the returned callback must
        // not depend on subclass fields.
        mBuildMenuItemView = createBuildMenuItemView();

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AlphaScaleAnim);
        setLightOffAlpha(0.7f);
        setShowMask(false);

//        不影响输入法
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        // Called last, so subclasses can already read mContentView and mBuildMenuItemView here.
        initView();
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    /**显示菜单*/
    public abstract void show();

    /**初始化视图*/
    public abstract void initView();

    /**填充的布局*/
    @LayoutRes
    public abstract int getLayoutId();

    /**创建菜单item填充的接口回调*/
    public abstract BuildMenuItemView createBuildMenuItemView();

    public void setAdapter(RecyclerView.Adapter<BaseViewHolder> adapter) {
        mBaseAdapter = adapter;
    }

    public void setOrientation(PopOrientationOption orientation) {
        this.mOrientation = orientation;
    }

    /**
     * A null title clears any earlier one; the shown show() methods hide the title row and its
     * divider when the title is null or empty.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            mDialogTitle = title;
        } else {
            mDialogTitle = null;
        }
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 菜单item布局的回调接口
     */
    public interface BuildMenuItemView {
        /**填充的布局*/
        @LayoutRes
        int getItemLayoutId();

        int getTitleViewId();

        int getIconViewId();

        /**填充控件布局*/
        void convert(BaseQuickAdapter adapter, BaseViewHolder holder, MenuItem item);
    }

    /**
     * Only ZHListPopWindow consults this: NONE makes its show() return without displaying, CENTER
     * centres the popup in the window, and AUTO picks above or below the anchor.
     */
    public enum PopOrientationOption {
        /**不做处理*/
        NONE,
        /**自动选择*/
        AUTO,
        /**居中*/
        CENTER,
    }
}
