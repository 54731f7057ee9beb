/*
 * Builds a contact picker header: a horizontal strip of avatars for the selected contacts beside a
 * search box. toggleContact and removeContact add or drop avatar views keyed by an identifier read
 * from each view's tag, and fixedUsers tracks the same identifiers as a list. Typed text reaches
 * OnSearchTextListener in one of two ways: at once for empty text or the keyboard search action,
 * or through searchDebouncer otherwise. A delete press with the cursor at position 0 first masks
 * the last avatar; a second press removes it and notifies OnDeselectListener. updateInputWidth
 * keeps room for the search box as avatars pile up.
 */
package com.ixbebex.ZHChat.module.selectcontact.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.inter.CustomTextWatcher;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 多选联系人控件：已选头像列表加搜索输入框
 */
public class IDealMultiSelectContactView extends LinearLayout {

    private static final String TAG = "IDeal.MultiSelectContactView";

    private final LayoutInflater inflater;
    private final HorizontalScrollView scrollView;
    public EditText searchEditText;
    private final LinearLayout avatarContainer;
    private final View searchIcon;

    /**
     * Read only by updateSearchIcon, which shows the icon while this is true and no avatar is
     * present; it is checked only when an avatar is added or removed, so setting it has no effect
     * until then.
     */
    public boolean showSearchIconWhenEmpty;

    /**
     * Minimum pixel width reserved for the search box; 0 means not yet computed, and
     * updateInputWidth fills it on first use.
     */
    private int minInputWidth = 0;

    private OnDeselectListener deselectListener;
    private OnSearchTextListener searchTextListener;
    private OnSearchFocusListener searchFocusListener;
    private AvatarLoadListener avatarLoadListener;

    /**
     * True while the last avatar's mask is visible, meaning one delete press has armed its
     * removal; onBackspace, hideMask and the animated removal path read or reset it.
     */
    boolean maskShown = false;

    // 固定选中列表
    private final List<String> fixedUsers;
    /**
     * Loaded once and reused by every animated addAvatar call.
     */
    private final Animation fadeInAnimation;
    private final View rootView;

    public IDealMultiSelectContactView(Context context) {
        this(context, null);
    }

    public IDealMultiSelectContactView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        // attachToRoot true makes this LinearLayout the parent of the inflated layout, so the
        // findViewById calls below resolve against it.
        inflater.inflate(R.layout.common_muti_select_contact_view, this, true);

        scrollView = findViewById(R.id.multi_select_contact_scroll);
        searchEditText = findViewById(R.id.multi_select_contact_edittext);
        avatarContainer = findViewById(R.id.multi_select_contact_avatar_ll);
        searchIcon = findViewById(R.id.multi_select_contact_searchicon);

        // A LinkedList keeps duplicates and remove(Object) drops only the first match, so an
        // identifier added twice stays reported by isFixed after one removal.
        fixedUsers = new LinkedList<>();

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fast_faded_in);

        rootView = findViewById(R.id.root);
        // textWatcher, inputPadding and searchDebouncer are field initializers declared further
        // down; Java runs them before this constructor body, so they are already set here.
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The keyboard search action bypasses the debouncer and reports the current text
                // with doSearch true; returning true consumes the action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH && view != null) {
                    String searchRN =  view.getText().toString();
                    if(searchTextListener!=null) searchTextListener.onSearchTextChanged(searchRN, true);
                    return true;
                }
                return false;
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a delete key-down with the cursor at position 0 and no selection reaches
                // onBackspace, so deleting typed characters never touches avatars; returning false
                // lets the edit text still handle the key.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (searchEditText.getSelectionStart() == 0 && searchEditText.getSelectionEnd() == 0) {
                            onBackspace();
                        }
                    }
                }
                return false;
            }
        });

        //退出编辑状态
        searchEditText.clearFocus();

        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    rootView.setBackgroundResource(R.drawable.input_bar_bg_active);

                } else {
                    rootView.setBackgroundResource(R.drawable.input_bar_bg_normal);
                }
                // setBackgroundResource can replace the padding with the new drawable's padding,
                // so the 4dp padding is applied again after each swap.
                rootView.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);

                if(searchFocusListener!=null) {
                    searchFocusListener.onFocusChange(hasFocus);
                }
            }
        });

        //设置背景色
        setBackgroundColor(0xF3FFFFFF);
        // An empty listener still makes this view clickable, so taps on its blank area are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * 隐藏某个头像
     *
     * @param view
     * @param deselect
     * @param animate
     *            是否加上渐变消失动画效果
     */
    private void removeAvatar(final View view, boolean deselect, boolean animate) {
        // Only onBackspace passes deselect true, so onDeselect fires for keyboard removals and not
        // for toggleContact or removeContact.
        if(deselect) {
            if(deselectListener!=null)
                deselectListener.onDeselect(view.getTag());
        }

        // The animated path removes the view only after the fade-out ends, posting the removal and
        // then clearing maskShown.
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_out);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.post(new Runnable() {

                        @Override
                        public void run() {
                            avatarContainer.removeView(view);
                            maskShown = false;
                            updateInputWidth(avatarContainer.getChildCount());
                        }
                    });
                }
            });
            view.startAnimation(animation);
        } else {
            // Width is recomputed from the count after removal, whereas addAvatar passes the count
            // plus one before adding.
            avatarContainer.removeView(view);
            updateSearchIcon();
            updateInputWidth(avatarContainer.getChildCount());
        }
    }

    private final int inputPadding = Math.round(getResources().getDimension(R.dimen.dip_4));

    /**
     * 删除键被按下，删除上一个头像
     */
    private void onBackspace() {
        // With no avatar there is nothing to mask or remove.
        if (avatarContainer.getChildCount() == 0) {
            return;
        }
        View view = avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);

        if(deselectListener!=null && deselectListener.canDeselect(view.getTag())) {
            return;
        }

        // 只点一下backspace不删除
        if(!maskShown) {
            // The first press only reveals the mask on the last avatar; a second press while
            // maskShown is true hides it and removes that avatar with deselect true.
            view.findViewById(R.id.mask).setVisibility(View.VISIBLE);
            maskShown = true;
        } else {
            hideMask();

            removeAvatar(view, true, false);
        }
    }

    /**
     * Scans the avatar views in order and reads each identifier from the tag the same way
     * toggleContact does: the UserInfo identifier, the Groupbean multi-chat ID, or the String
     * itself. Any other tag type yields null and never matches. identifier must be non-null
     * whenever an avatar exists, because equals is called on it.
     */
    private View findAvatarView(String identifier) {
        for(int i=0, size=avatarContainer.getChildCount(); i<size; i++) {
            View view = avatarContainer.getChildAt(i);
            if(view==null) continue;
            Object contact = view.getTag();
            String aIdentifier = null;
            if(contact instanceof UserInfo) {
                aIdentifier = ((UserInfo) contact).getIdentifier();
            } else if(contact instanceof Groupbean) {
                aIdentifier = ((Groupbean) contact).getMultiChatID();
            } else if(contact instanceof String) {
                aIdentifier = (String) contact;
            }
            if(identifier.equals(aIdentifier)) {
                return view;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideMask() {
        if (avatarContainer.getChildCount() == 0)
            return;

        // Only the last avatar can carry the mask, since onBackspace sets it there.
        if(!maskShown) return;

        final View child = avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);
        maskShown = false;
        child.findViewById(R.id.mask).setVisibility(View.GONE);
    }

    private final TextWatcher textWatcher = new CustomTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            // Set by clearSearchTextSilently, this swallows exactly one afterTextChanged so a
            // silent clear sends no callback, then resets itself.
            if (skipNextTextChange) {
                skipNextTextChange = false;
                return;
            }
            // 当输入框内容为空的时候，过滤联系人列表
            if (LinkTextUtils.isEmptyText(s)) {
                // Empty text cancels any pending debounced search and reports an empty string at
                // once, so clearing the box resets the list without delay.
                searchDebouncer.cancelPending();
                if(searchTextListener!=null) searchTextListener.onSearchTextChanged("", false);
            } else {
                // Non-empty text goes through searchDebouncer, which is built with 500; the
                // callback calls s.toString() only when it fires.
                searchDebouncer.scheduleText(s.toString());
                searchDebouncer.setCallback(text -> {
                    if(searchTextListener!=null) searchTextListener.onSearchTextChanged(s.toString(), false);
                });
            }
        }
    };

    private void updateInputWidth(int avatarCount) {
        // Computed once as LargerPadding plus the larger of 40dp and the measured width of the
        // search hint string. Example: 48px padding, 40dp as 120px and a 200px hint give 248.
        if(minInputWidth<=0) {
            minInputWidth += getResources().getDimensionPixelOffset(R.dimen.LargerPadding);
            int textLen = (int) searchEditText.getPaint().measureText(getContext().getString(R.string.search_user_group));
            minInputWidth += Math.max((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, getResources().getDisplayMetrics()), textLen);
        }

        if (minInputWidth<=0) return;

        // Each avatar counts 50dp plus a 4dp margin, matching addAvatar's layout params. Example
        // at 3x density on a 1080px screen, 162px per avatar with minInputWidth 248: 5 avatars
        // leave 270px, so the scroll view wraps its content; 6 leave 108px, so its width is set to
        // 1080 - 248 = 832.
        int parentWidth = DensityUtil2.getScreenWidth();
        int avatarWidth = avatarCount * (getResources().getDimensionPixelSize(R.dimen.dip_50)
                + getResources().getDimensionPixelSize(R.dimen.dip_4));

        Logger.debug(TAG,"parentWidth: " + parentWidth + ", avatarWidth: " + avatarWidth + ", minInputAreaWidth: " + minInputWidth);

        LinearLayout.LayoutParams layoutParams = (LayoutParams) scrollView
                .getLayoutParams();
        if (parentWidth - avatarWidth > minInputWidth) {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = parentWidth - minInputWidth;
        }
    }

    /** For skipping the next afterTextChanged(). */
    private boolean skipNextTextChange = false;

    @Override
    public void clearFocus() {
        searchEditText.clearFocus();
        hideMask();
    }

    public void toggleContact(Object contact) {
        // Identifiers come from the same three tag types findAvatarView recognizes; null contacts
        // and other types are ignored.
        String identifier = null;
        if(contact==null) {
            return;
        }

        if(contact instanceof UserInfo) {
            identifier = ((UserInfo) contact).getIdentifier();
        } else if(contact instanceof Groupbean) {
            identifier = ((Groupbean) contact).getMultiChatID();
        } else if(contact instanceof String) {
            identifier = (String) contact;
        }

        if(identifier==null) {
            return;
        }

        // Disarms a pending backspace first, so the next delete press starts again from the mask
        // step.
        hideMask();
        View view = findAvatarView(identifier);
        // An avatar that is already shown is removed silently (deselect false), and its identifier
        // is dropped from fixedUsers.
        if(view!=null) {
            fixedUsers.remove(identifier);
            removeAvatar(view, false, false);
            return;
        }

        fixedUsers.add(identifier);
        addAvatar(contact, true);
    }

    public void addAvatar(final Object contact, boolean animate) {
        // Passes the count including the avatar about to be added, since the view is not in the
        // container yet.
        updateInputWidth(avatarContainer.getChildCount() + 1);

        // With a null root the inflated view has no layout params; addView gives it the
        // container's default LinearLayout params, which are then resized below.
        View view = inflater.inflate(R.layout.select_contact_avatar, null, true);
        ImageView imageView = (ImageView) view.findViewById(R.id.avatar);

        if(avatarLoadListener!=null)
            avatarLoadListener.loadAvatar(contact, imageView);

        // The tag holds the contact itself; findAvatarView and OnDeselectListener both work from
        // it.
        view.setTag(contact);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(avatarLoadListener!=null)
                    avatarLoadListener.onAvatarClick(contact);
            }
        });

        if (animate) {
            view.startAnimation(fadeInAnimation);
        }

        avatarContainer.addView(view);
        updateSearchIcon();

        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Size and margin must stay equal to the per-avatar width used in updateInputWidth.
        lp.height = getResources().getDimensionPixelSize(R.dimen.dip_50);
        lp.width = getResources().getDimensionPixelSize(R.dimen.dip_50);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip_4);
        view.setLayoutParams(lp);
        scrollToEnd();
    }

    private void scrollToEnd() {
        // Posted so the scroll runs after layout has measured the container with the new avatar;
        // scrolling to its full width lands at the right end.
        avatarContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(avatarContainer.getMeasuredWidth(), 0);
            }
        });
    }

    private void updateSearchIcon() {
        if (avatarContainer.getChildCount() == 0 && showSearchIconWhenEmpty) {
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }
    }

    public String getSearchContent() {
        return searchEditText.getText().toString();
    }

    //防抖动处理器
    public DelayedTextWatcher searchDebouncer = new DelayedTextWatcher(500);

    /**
     * Counts avatar views, which can differ from fixedUsers because setFixedUserList adds
     * identifiers without adding avatars.
     */
    public int getSelectedCount() {
        return avatarContainer.getChildCount();
    }


    public interface OnDeselectListener {
        void onDeselect(Object item);

        boolean canDeselect(Object item);
    }

    public void clearSearchText() {
        searchEditText.setText("");
    }

    public void clearSearchTextSilently() {
        // The flag makes textWatcher ignore the change that this setText triggers.
        skipNextTextChange = true;
        searchEditText.setText("");
    }

    public boolean isFixed(String identifier) {
        return fixedUsers.contains(identifier);
    }

    /**
     * Appends without clearing or removing duplicates; null is ignored.
     */
    public void setFixedUserList(List<String> fixedUsers) {
        if(fixedUsers==null) return;
        this.fixedUsers.addAll(fixedUsers);
    }

    public void setOnContactDeselectListener(OnDeselectListener deselectListener) {
        this.deselectListener = deselectListener;
    }

    public void setOnContactLoadAvatarListener(AvatarLoadListener loadAvatarListener) {
        this.avatarLoadListener = loadAvatarListener;
    }

    public void setOnSearchTextChangeListener(OnSearchTextListener searchListener) {
        this.searchTextListener = searchListener;
    }

    public void setOnSearchTextFocusChangeListener(OnSearchFocusListener searchFocusListener) {
        this.searchFocusListener = searchFocusListener;
    }

    /**
     * The same silent removal as toggleContact, but it never adds; an identifier with no avatar is
     * only dropped from fixedUsers.
     */
    public void removeContact(String identifier) {
        fixedUsers.remove(identifier);
        View view = findAvatarView(identifier);
        if(view!=null) {
            removeAvatar(view, false, false);
        }
    }

    public interface AvatarLoadListener {
        void loadAvatar(Object item, ImageView imageView);
        void onAvatarClick(Object item);
    }

    public interface OnSearchFocusListener {
        void onFocusChange(boolean hasFocus);
    }

    public interface OnSearchTextListener {

        /**
         * doSearch is true only for the keyboard search action; typed changes, whether debounced
         * or empty, pass false.
         */
        void onSearchTextChanged(String text, boolean doSearch);
    }
}
