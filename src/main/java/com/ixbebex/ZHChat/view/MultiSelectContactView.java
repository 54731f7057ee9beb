/*
 * Shows the selected contacts as a horizontal strip of avatars followed by a search box.
 * selectContact inflates an avatar, tags it with its contact, asks the load listener for its
 * picture and adds it to the strip. deselectContact finds an avatar by identifier and removes it
 * without telling the deselect listener. A backspace with the caret at position 0 first masks the
 * last avatar and then removes it, and that removal does notify the listener. Text typed in the
 * box reaches the search listener 200 ms after the last edit. updateInputWidth caps the avatar
 * scroller's width so the input keeps a minimum width.
 */
package com.ixbebex.ZHChat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.LinkedList;
import java.util.List;

public class MultiSelectContactView extends LinearLayout {

    public interface OnSearchTextChangeListener {
        public void onSearchTextChanged(String text);
    }

    public interface OnSearchTextFocusChangeListener {
        public void onSearchTextFocusChanged(boolean hasFocus);
    }

    public interface OnContactDeselectListener {
        public void onDeselect(Object data);
    }

    public interface OnContactLoadAvatarListener {
        void loadAvatar(Object contact, ImageView imageView);

        void onContactClick(Object contact);
    }

    private HorizontalScrollView scrollView;

    public EditText searchInput;

    private View rootView;

    private int padding;

    private LayoutInflater inflater;

    private LinearLayout avatarContainer;

    private View searchIcon;

    private LinkedList<String> fixedUsers;

    private OnSearchTextChangeListener searchTextChangeListener;

    private OnSearchTextFocusChangeListener searchTextFocusChangeListener;

    private OnContactDeselectListener contactDeselectListener;

    private OnContactLoadAvatarListener contactLoadAvatarListener;

    /**
     * The debounce runnable that is currently posted, kept so the next edit can cancel it before
     * it runs.
     */
    private Runnable pendingSearch;

    /**
     * Computed on the first updateInputWidth call; 0 means it has not been computed yet.
     */
    private int minInputWidth = 0;

    /**
     * The search icon is shown only when this is true and no avatar is selected.
     */
    public boolean alwaysShowIcon;

    /**
     * True while the last avatar shows its mask, which means the next backspace removes that
     * avatar instead of masking it.
     */
    boolean lastAvatarMasked = false;

    public MultiSelectContactView(Context context) {
        this(context, null);
    }

    public MultiSelectContactView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Four dp rounded to whole pixels. It is used as the root padding and as each avatar's
        // right margin.
        padding = Math.round(getResources().getDimension(R.dimen.dp_4));

        this.inflater = LayoutInflater.from(context);
        // Inflating with attach set to true puts the layout's views under this LinearLayout, so
        // the findViewById calls below can find them.
        this.inflater.inflate(R.layout.muti_select_contact_view, this,
                true);

        this.scrollView = (HorizontalScrollView) this
                .findViewById(R.id.multi_select_contact_scroll);

        this.searchInput = (EditText) this.findViewById(R.id.multi_select_contact_edittext);

        avatarContainer = (LinearLayout) this.findViewById(R.id.multi_select_contact_avatar_ll);
        searchIcon = this.findViewById(R.id.multi_select_contact_searchicon);
        fixedUsers = new LinkedList<>();

        AnimationUtils.loadAnimation(context, R.anim.fast_faded_in);

        rootView = this.findViewById(R.id.root);

        this.searchInput
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The text is captured now, so the delayed runnable reports the text as it
                        // was at this edit.
                        final String text = s.toString();
                        if (pendingSearch != null) {
                            searchInput.removeCallbacks(pendingSearch);
                        }

                        // debounce search callbacks while typing
                        pendingSearch = new Runnable() {

                            @Override
                            public void run() {
                                if (searchTextChangeListener != null) {
                                    searchTextChangeListener
                                            .onSearchTextChanged(text);
                                }
                            }
                        };

                        // Example: typing "a" and then "b" 100 ms later cancels the "a" runnable,
                        // so the listener gets only "ab", 200 ms after the "b".
                        searchInput.postDelayed(pendingSearch, 200);

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

        this.searchInput.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the DOWN event of the delete key counts, so one key press means one step.
                // The caret must also sit at 0 with no selection, so deleting text inside the box
                // never touches the avatars.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (searchInput.getSelectionStart() == 0
                            && searchInput.getSelectionEnd() == 0) {
                        onBackspace();
                    }
                }

                // Returning false lets the EditText still handle the key as usual.
                return false;
            }
        });

        this.searchInput.clearFocus();

        this.searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The root padding is reset to the same value whether focus is gained or lost.
                rootView.setPadding(padding, padding, padding, padding);
                if (searchTextFocusChangeListener != null)
                    searchTextFocusChangeListener.onSearchTextFocusChanged(hasFocus);
            }
        });

        // ARGB: white with alpha 0xF3, so the background is almost opaque.
        setBackgroundColor(0xF3FFFFFF);

        // Setting a click listener makes the view clickable, so touches on the strip are consumed
        // here instead of reaching the views behind it.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The deselect listener receives the avatar's tag, which is the contact object that
     * selectContact stored. The animated path removes the view only after its fade-out ends. The
     * immediate path also refreshes the search icon. Both callers in this class pass false for
     * animator.
     */
    private void removeAvatar(final View avatarLayout, final boolean notify, boolean animator) {



        if (notify && contactDeselectListener != null) {
            contactDeselectListener.onDeselect(avatarLayout.getTag());
        }

        if (animator) {
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The removal is posted, so the container is not changed from inside the
                    // animation callback.
                    avatarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            avatarContainer.removeView(avatarLayout);
                            lastAvatarMasked = false;
                            updateInputWidth(avatarContainer.getChildCount());
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            avatarLayout.startAnimation(fadeOut);
        } else {
            avatarContainer.removeView(avatarLayout);
            updateSearchIconVisibility();
            updateInputWidth(avatarContainer.getChildCount());
        }

    }

    // first backspace masks the last avatar, the second one removes it
    private void onBackspace() {

        // An empty strip has nothing to mask or remove.
        if (avatarContainer.getChildCount() == 0) {
            return;
        }

        View lastAvatar = avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);

        if (!lastAvatarMasked) {
            // Every avatar layout is expected to contain a view with the id mask.
            View mask = lastAvatar.findViewById(R.id.mask);
            mask.setVisibility(VISIBLE);
            lastAvatarMasked = true;
        } else {
            // Clearing the mask first resets lastAvatarMasked, so the next backspace masks the new
            // last avatar instead of removing it straight away.
            hideLastAvatarMask();
            removeAvatar(lastAvatar, true, false);
        }
    }

    @TargetApi(11)
    private void hideLastAvatarMask() {
        if (avatarContainer.getChildCount() == 0) {
            return;
        }

        // Nothing needs to be undone when no avatar is masked.
        if (!lastAvatarMasked) {
            return;
        }

        View lastAvatar = avatarContainer.getChildAt(avatarContainer.getChildCount() - 1);
        lastAvatarMasked = false;
        View mask = lastAvatar.findViewById(R.id.mask);

        mask.setVisibility(GONE);
    }

    /**
     * avatarCount can be larger than the real child count, because selectContact calls this before
     * it adds the new avatar.
     */
    private void updateInputWidth(int avatarCount) {
        if (minInputWidth <= 0) {
            // minInputWidth is the dip_24 offset plus the larger of two values: the converted 40,
            // and the measured pixel width of the search hint string.
            minInputWidth += getResources().getDimensionPixelOffset(R.dimen.dip_24);
            minInputWidth += Math.max(ScreenAdapter.pxToDpWithContext(getContext(), 40.0f), (int) searchInput.getPaint().measureText(getContext().getString(R.string.search_user_group)));
        }

        if (minInputWidth <= 0) {
            return;
        }

        int parentWidth = rootView.getWidth();
        // Each avatar takes dip_50 of width plus a dp_4 margin. Example: with 150 px and 12 px,
        // three avatars take 486 px.
        int avatarWidth = avatarCount
                * (getResources().getDimensionPixelSize(R.dimen.dip_50) + getResources()
                .getDimensionPixelSize(R.dimen.dp_4));

        Logger.debug("MultiSelectContactView", "parentWidth: " + parentWidth + ", avatarWidth: " + avatarWidth + ", minInputAreaWidth: " + minInputWidth);


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();

        // A width of 0 or less means the root has not been laid out yet, so the scroller simply
        // wraps its content. Example: with a parent of 720 px and a minimum of 300 px, two avatars
        // (324 px) leave 396 px, so the scroller wraps. Three avatars (486 px) leave 234 px, so
        // the scroller is capped at 420 px and its avatars scroll.
        if (parentWidth <= 0 || (parentWidth - avatarWidth) > minInputWidth) {
            lp.width = LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = parentWidth - minInputWidth;
        }
    }

    private void updateSearchIconVisibility() {

        if (avatarContainer.getChildCount() == 0 && alwaysShowIcon) {
            searchIcon.setVisibility(VISIBLE);
        } else {
            searchIcon.setVisibility(GONE);
        }

    }

    @Override
    public void clearFocus() {
        searchInput.clearFocus();

        hideLastAvatarMask();
    }



    public String getSearchContent() {
        return searchInput.getText().toString();
    }

    public int getSelectedCount() {
        return avatarContainer.getChildCount();
    }




    /**
     * The icon is not refreshed here. The new value first shows at the next avatar add or removal.
     */
    public void setAlwaysShowIcon(boolean alwaysShowIcon) {
        this.alwaysShowIcon = alwaysShowIcon;
    }

    /**
     * A null list is ignored, and a new list is appended to the users already stored.
     */
    public void setFixedUserList(List<String> userList) {

        if (userList == null)
            return;

        this.fixedUsers.addAll(userList);
    }

    public void setOnContactDeselectListener(OnContactDeselectListener contactDeselectListener) {
        this.contactDeselectListener = contactDeselectListener;
    }

    public void setOnContactLoadAvatarListener(OnContactLoadAvatarListener onContactLoadAvatarListener) {
        this.contactLoadAvatarListener = onContactLoadAvatarListener;
    }

    public void clearSearch() {
        searchInput.setText("");
    }

    /**
     * Adds an avatar for contact (a UserInfo or a Groupbean), tagged with it. Its picture comes
     * from the load listener, and a tap on it is reported there too.
     */
    public void selectContact(final Object contact) {
        // The width is computed for the count after this add, so the scroller is capped before the
        // new avatar appears.
        updateInputWidth(avatarContainer.getChildCount() + 1);
        View view = inflater.inflate(R.layout.select_contact_avatar, null, true);
        if (contactLoadAvatarListener != null) {
            contactLoadAvatarListener.loadAvatar(contact, (ImageView) view.findViewById(R.id.avatar));
        }
        // The tag is what removeAvatar passes to the deselect listener and what deselectContact
        // matches identifiers against.
        view.setTag(contact);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactLoadAvatarListener != null) {
                    contactLoadAvatarListener.onContactClick(contact);
                }
            }
        });
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fast_faded_in));
        avatarContainer.addView(view);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.dip_50);
        lp.width = getResources().getDimensionPixelSize(R.dimen.dip_50);
        lp.rightMargin = padding;
        view.setLayoutParams(lp);
        updateSearchIconVisibility();
    }

    /** Removes the avatar of the user or group with this identifier, without telling the deselect listener. */
    public void deselectContact(String identifier) {
        for (int i = 0; i < avatarContainer.getChildCount(); i++) {
            View view = avatarContainer.getChildAt(i);
            Object contact = view.getTag();
            // A tag that is neither a UserInfo nor a Groupbean gives null, which never matches.
            String id = contact instanceof UserInfo ? ((UserInfo) contact).getIdentifier()
                    : contact instanceof Groupbean ? ((Groupbean) contact).getMultiChatID() : null;
            // A null identifier throws here. Only the first match is removed.
            if (identifier.equals(id)) {
                // Any mask on the last avatar is cleared, so lastAvatarMasked cannot point at a
                // different avatar once this one is gone.
                hideLastAvatarMask();
                removeAvatar(view, false, false);
                return;
            }
        }
    }

    public void setOnSearchTextChangeListener(
            OnSearchTextChangeListener searchTextChangeListener) {
        this.searchTextChangeListener = searchTextChangeListener;
    }

    public void setOnSearchTextFocusChangeListener(OnSearchTextFocusChangeListener searchTextFocusChangeListener) {
        this.searchTextFocusChangeListener = searchTextFocusChangeListener;
    }

    public void setText(String text) {
        searchInput.setText(text);
        // The caret is moved to the end, so a backspace deletes text before it reaches the
        // avatars. A null text throws.
        searchInput.setSelection(text.length());
    }

    public void setTextHint(int hintRes) {
        searchInput.setHint(getContext().getString(hintRes));
    }

    public void setTextHint(String hint) {
        searchInput.setHint(hint);
    }
}
