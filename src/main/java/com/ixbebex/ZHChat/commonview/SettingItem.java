/*
 * Builds a settings row from an inflated layout. The constructor looks up each child view once,
 * reads the SettingItem styleable attributes and passes each value through the public setters, so
 * XML and code callers share the same logic. Most setters treat -1 (colors, sizes, resource ids)
 * or null (text) as "leave as is" or "hide", so attributes that are not set keep the layout's
 * defaults. The accessoryType field written by setAccessoryType controls isChecked, toggleChecked
 * and setChecked, which only touch the CheckedTextView for types 2 and 3. Background changes go
 * through setSettingBackground, which keeps the row's padding.
 */
package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * A settings row with title, detail text, content and an accessory on the right.
 */
public class SettingItem extends RelativeLayout {
    //尾部显示内容类型
    private int accessoryType;
    private TextView detailTv;
    private CheckedTextView checkedTv; // Switch Button
    private LinearLayout checkedParent;//自定义控件的父控件
    private TextView contentTv;
    private RecyclerView contentRecycler;
    private ImageView titleIcon;
    private TextView titleTv;
    TextView titleTopTv;
    private TextView accessoryTv;
    private ImageView accessoryImg;
    private View topDivider;
    private View bottomDivider;

    /**
     * Last value given to setTitleText(String); a null is stored as null even though the view
     * shows empty text.
     */
    private String titleValue;
    /**
     * Last value given to setDetailText; a null is stored as null while the detail view is hidden.
     */
    private String detailValue;

    /**
     * Target of setVerticalWrapPadding, which changes only its top and bottom padding.
     */
    private LinearLayout contentLayout;

    /**
     * Inset amounts in pixels, in InsetDrawable order left, top, right, bottom. Nothing in this
     * class writes to the array, so the entries stay zero and hasInsets returns false.
     */
    private final int[] insets = new int[]{0, 0, 0, 0};
    public final LinearLayout rootView;

    public SettingItem(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this RelativeLayout the parent of the layout, so
        // each findViewById below searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.detaillist_item, this, true);
        this.rootView = findViewById(R.id.root_view);
        contentLayout = findViewById(cn.bertsir.zbar.R.id.content);
        titleTopTv = findViewById(R.id.title_top);
        titleTv = findViewById(android.R.id.title);
        detailTv = findViewById(android.R.id.summary);
        contentTv = findViewById(R.id.content_tv);
        contentRecycler = findViewById(R.id.contentRecyclerView);
        checkedParent = findViewById(R.id.accessory_checked_parent);
        checkedTv = findViewById(R.id.accessory_checked);
        topDivider = findViewById(R.id.item_top_divider);
        bottomDivider = findViewById(R.id.item_bottom_divider);
        titleIcon = findViewById(R.id.title_iv);
        accessoryTv = findViewById(R.id.accessory_text);
        accessoryImg = findViewById(R.id.accessory_img);
        // The numeric indices passed to the TypedArray getters below are positions in the
        // SettingItem styleable array, so they must match that declaration's attribute order.
        TypedArray a = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.SettingItem);

        setTitleText(a.getString(16));
        setDetailText(a.getString(9));
        setContent(a.getString(5));
        // Chooses whether the content slot shows contentTv or contentRecycler; the default false
        // keeps the text view.
        setShowContentRecycler(a.getBoolean(6, false));

        //设置尾部样式
        setAccessoryType(a.getInt(1, 0));
        // The bottom divider defaults to visible (index 12) and the top divider to hidden (index
        // 14). Both margin flags default to true, which keeps the layout's inset margins.
        setDividerVisible(false, a.getBoolean(12, true));
        updateDividerMargins(false, a.getBoolean(13, true));
        setDividerVisible(true, a.getBoolean(14, false));
        updateDividerMargins(true, a.getBoolean(15, true));
        //头像
        setAvatar(a.getDrawable(2));
        //正文文字颜色
        setContentTextColor(a.getColor(7, -1));
        //设置标题字体颜色
        setTitleTextColor(a.getColor(18, -1));
        //设置标题宽度
        setTitleTextEms(a.getColor(17, -1));
        //设置复选框字母的颜色
        setCheckTextColor(a.getColor(4, -1));
        //设置辅助文字的颜色
        setDetailTextColor(a.getColor(10, -1));
        //设置辅助文字的行数
        setDetailTextLines(a.getInt(11, 1));
        //设置上下padding
        setVerticalWrapPadding(a.getDimension(19, 0));
        //设置尾部图片
        setAccessoryImg(a.getResourceId(3, -1));
        //正文文字大小
        setContentTextSize(a.getDimension(8, -1));
        //设置尾部文字的颜色
        setTextColor(accessoryTv, a.getColor(0, -1));

        // Recycling returns the TypedArray to the framework's pool, so no value may be read from a
        // after this line.
        a.recycle();
    }

    /**
     * Returns true as soon as one inset is positive; zero and negative entries do not count.
     */
    private boolean hasInsets() {
        boolean hasInsets = false;

        for (int i = 0; i < insets.length; i++) {
            if (insets[i] > 0) {
                hasInsets = true;
                break;
            }
        }

        return hasInsets;
    }

    /**
     * Acts only when hasDefault is false, zeroing the divider's left and right margins so it spans
     * the full width. The cast requires the divider's parent to be a LinearLayout, otherwise a
     * ClassCastException is thrown. The LayoutParams object is edited in place, so the change
     * shows at the next layout pass.
     */
    private void updateDividerMargins(boolean isTop, boolean hasDefault) {
        View divider = isTop ? topDivider : bottomDivider;
        if (!hasDefault) {// 最左边到最右边分割线
            // update margins
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
    }

    private void setDividerVisible(boolean isTop, boolean visible) {
        View divider = isTop ? topDivider : bottomDivider;
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Setting a background can replace the view's padding with the drawable's own padding, so the
     * four paddings are read first and restored at the end. With resId 0, which every
     * setAccessoryType branch passes, setBackgroundResource removes the background.
     */
    private void setSettingBackground(int resId) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        if (hasInsets()) {
            Drawable drawable = getContext().getResources().getDrawable(resId);
            InsetDrawable bg = new InsetDrawable(drawable, insets[0], insets[1], insets[2],
                    insets[3]);
            setBackgroundDrawable(bg);
        } else {
            setBackgroundResource(resId);
        }

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    //设定当前为什么样的控件
    private void setShowContentRecycler(boolean isShowContentRecycler) {
        // After this call exactly one of the two content views is visible.
        if (isShowContentRecycler){
            this.contentTv.setVisibility(View.GONE);
            this.contentRecycler.setVisibility(View.VISIBLE);
        }else{
            this.contentTv.setVisibility(View.VISIBLE);
            this.contentRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * get Switch Button checked state
     *
     * @return the checked state, or true when the accessory is neither switch nor checkbox
     */
    public boolean isChecked() {
        if (this.accessoryType == 2 || this.accessoryType == 3) {
            return this.checkedTv.isChecked();
        } else {
            return true;
        }
    }

    /**
     * toggle Switch Button checked state
     */
    public void toggleChecked() {
        if (this.accessoryType == 2 || this.accessoryType == 3) {
            // For types other than 2 and 3 the call does nothing, so an arrow or file row never
            // changes its checked state.
            this.checkedTv.toggle();
        }
    }

    /**
     * Get the accessory image
     */
    public ImageView getAccessoryImg() {
        return this.accessoryImg;
    }

    /**
     * Get the accessory Text
     */
    public TextView getAccessoryText() {
        return this.accessoryTv;
    }

    /**
     * Get the accessory checked
     */
    public CheckedTextView getCheckedTextView() {
        return this.checkedTv;
    }

    public RecyclerView getContentRecyclerView() {
        return this.contentRecycler;
    }

    public TextView getContentTv() {
        return contentTv;
    }

    /**
     * Returns the inner root_view LinearLayout, not this SettingItem.
     */
    public View getView() {
        return rootView;
    }

    public LinearLayout getmCheckedTextViewParentView() {
        return this.checkedParent;
    }

    //////////////////////////////////////////////////////////
    //////////////////////// The part of setters and getters
    //////////////////////////////////////////////////////////

    /**
     * Set the accessory image resource
     */
    public void setAccessoryImg(int resID) {
        // -1 is the default the constructor passes when no accessory image attribute is set. In
        // that case the image keeps the visibility set by the layout.
        if (resID == -1) {
            return;
        }

        this.accessoryImg.setImageResource(resID);
        this.accessoryImg.setVisibility(View.VISIBLE);
    }

    /**
     * Set the accessory text
     */
    public void setAccessoryText(String accessory) {
        // null clears and hides the accessory text; an empty string still shows the view.
        if (accessory==null){
            accessoryTv.setText("");
            accessoryTv.setVisibility(View.GONE);
            return;
        }
        accessoryTv.setText(accessory);
        accessoryTv.setVisibility(View.VISIBLE);
    }

    /**
     * <p>
     * Set accessory type: 1 arrow, 2 switch, 3 checkbox, 4 file, any other value none
     * </p>
     *
     * @param accessoryType type of accessory
     */
    public void setAccessoryType(int accessoryType) {
        // Each branch replaces the check mark drawable, clears compound drawables (removing one
        // set by setCheckTextDrawable) and clears the background through setSettingBackground(0),
        // so setCheckTextDrawable must be called after this. Unknown values, for example 7, take
        // the default branch and store 0, after which isChecked returns true.
        switch (accessoryType) {
            default:
                this.accessoryType = 0;

                this.checkedTv.setCheckMarkDrawable(null);
                this.checkedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case 1:
                this.accessoryType = 1;

                this.checkedTv.setCheckMarkDrawable(getContext().getResources().getDrawable(R.mipmap.ic_userinfo_arrow_right));
                this.checkedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case 2:
                this.accessoryType = 2;

                this.checkedTv.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.switch_style));
                this.checkedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case 3:
                this.accessoryType = 3;

                this.checkedTv.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.choose_style));
                this.checkedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
            case 4:
                this.accessoryType = 4;

                this.checkedTv.setCheckMarkDrawable(getContext().getResources().getDrawable(R.mipmap.elec_msg_attach_file));
                this.checkedTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                setSettingBackground(0);
                break;
        }
    }

    /**
     * Set Avatar
     *
     * @param drawable
     */
    public void setAvatar(Drawable drawable) {
        // A null drawable leaves titleIcon's visibility as the layout sets it.
        if (drawable == null)
            return;

        this.titleIcon.setVisibility(View.VISIBLE);
        this.titleIcon.setImageDrawable(drawable);
    }

    /**
     * set check text
     *
     * @param check
     */
    public void setCheckText(String check) {
        // null clears the text and keeps the current gravity; non-null text always resets
        // checkedParent's gravity to START.
        if (check==null){
            checkedTv.setText("");
            return;
        }

        setCheckTextGravity(Gravity.START);
        this.checkedTv.setText(check);
    }

    /**
     * Same as setCheckText(String), except the caller chooses the gravity applied to
     * checkedParent.
     */
    public void setCheckText(String check,int gravity) {
        if (check==null){
            checkedTv.setText("");
            return;
        }
        setCheckTextGravity(gravity);
        this.checkedTv.setText(check);
    }

    /**
     * Set textColor of right text
     *
     * @param color
     */
    public void setCheckTextColor(int color) {
        // -1 is the "unset" default from the constructor. As an int color, -1 equals 0xFFFFFFFF
        // (opaque white), so this and the other -1-guarded color setters skip that color.
        if (color == -1) {
            return;
        }

        checkedTv.setTextColor(color);
    }
    /**
     * Set drawable of right text
     *
     * @param drawableId
     */
    public void setCheckTextDrawable(int drawableId) {
        // setCompoundDrawables draws using the drawable's current bounds, so they are set to its
        // minimum size first. The drawable goes on the left side and replaces any other compound
        // drawables.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkedTv.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Set gravity of right text
     *
     * @param gravity
     */
    public void setCheckTextGravity(int gravity) {
        // The gravity is applied to the parent LinearLayout, so it positions checkedTv inside that
        // parent rather than aligning the text inside checkedTv.
        checkedParent.setGravity(gravity);
    }

    /**
     * Set accessory checked
     */
    public void setChecked(boolean checked) {
        // Ignored unless the accessory is a switch (2) or checkbox (3).
        if (this.accessoryType == 2 || this.accessoryType == 3) {
            this.checkedTv.setChecked(checked);
        }
    }

    /**
     * set Content
     */
    public void setContent(String content) {
        // null becomes an empty string, and contentTv stays visible in both cases.
        if (content==null){
            contentTv.setText("");
            return;
        }
        contentTv.setText(content);
    }

    /**
     * set Content TextColor
     */
    public void setContentTextColor(int color) {
        if (color == -1) {
            return;
        }
        contentTv.setTextColor(color);
    }

    /**
     * set Content TextSize
     */
    public void setContentTextSize(float textsize) {
        // The size is in pixels: the constructor passes getDimension, which has already converted
        // dp or sp to px.
        if (textsize == -1) {
            return;
        }
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
    }

    public void setDetailText(String detail) {
        this.detailValue = detail;

        if (detail==null){
            detailTv.setText("");
            detailTv.setVisibility(View.GONE);
            return;
        }
        detailTv.setText(detail);
        detailTv.setVisibility(View.VISIBLE);
    }

    public void setDetailTextColor(int color) {
        if (color == -1) {
            return;
        }

        detailTv.setTextColor(color);
    }

    /**
     * A value of 1 is the constructor default and leaves the layout's line settings unchanged. Any
     * other value turns off single-line mode and caps the line count; for example, 3 allows up to
     * three lines.
     */
    public void setDetailTextLines(int lines) {
        if (lines == 1) {
            return;
        }
        detailTv.setSingleLine(false);
        detailTv.setMaxLines(lines);
    }

    /**
     * A shared -1 guard for any TextView; the constructor uses it for accessoryTv.
     */
    public void setTextColor(TextView textview, int color) {
        if (color == -1) {
            return;
        }
        textview.setTextColor(color);
    }

    public void setTitleHintText(String text) {
        titleTv.setHint(text);
    }

    public void setTitleText(int resId) {
        setTitleText(getResources().getString(resId));
    }

    public void setTitleTextColor(int color) {
        if (color == -1) {
            return;
        }

        titleTv.setTextColor(color);
    }

    /**
     * The value is applied as an ems width. Negative values, including the constructor's -1
     * default, are ignored, while 0 is applied.
     */
    public void setTitleTextEms(int color) {
        if (color < 0) {
            return;
        }
        titleTv.setEms(color);
    }

    public void setTitleTopText(String text) {
        // Both null and "" hide the top title; any other text shows it.
        if (TextUtils.isEmpty(text)) {
            titleTopTv.setVisibility(GONE);
        } else {
            titleTopTv.setVisibility(VISIBLE);
            titleTopTv.setText(text);
        }
    }

    public void setVerticalWrapPadding(float padding) {
        // The same value goes on top and bottom and is truncated to int, so 12.7f becomes 12 px;
        // left and right keep their current padding. The constructor default of 0 removes any
        // vertical padding set by the layout.
        contentLayout.setPadding(contentLayout.getPaddingLeft(), (int) padding, contentLayout.getPaddingRight(), (int) padding);
    }

    public void setTitleText(String title) {
        this.titleValue = title;

        // Unlike setDetailText, null does not hide titleTv; it only clears the text.
        if (title==null){
            titleTv.setText("");
            return;
        }

        titleTv.setText(title);
    }

}
