package com.ixbebex.ZHChat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The search field of the mass-message pages with the chosen contacts in front of it: one avatar
 * chip per chosen user or group (keyed by the user's identifier or the group's id), then the text
 * field. Tapping a chip reports the contact; the host loads each chip's avatar.
 */
public class GroupHairMultiSelectContactView extends LinearLayout {

    public interface OnSearchTextChangeListener {
        void onSearchTextChanged(String text);
    }

    /** The pages name these callbacks in two ways; either pair may be implemented. */
    public interface OnContactLoadAvatarListener {
        default void onContactClicked(Object contact) {
            onContactClick(contact);
        }

        default void onContactClick(Object contact) {
        }

        default void onLoadAvatar(Object contact, ImageView avatar) {
            loadContactAvatar(contact, avatar);
        }

        default void loadContactAvatar(Object contact, ImageView avatar) {
        }
    }

    public interface OnContactDeselectListener {
        void onContactDeselected(Object contact);
    }

    private final LinearLayout chipContainer;
    private final EditText searchInput;
    private final Map<String, View> chips = new LinkedHashMap<>();
    private final Map<String, Object> contacts = new LinkedHashMap<>();
    private OnSearchTextChangeListener searchTextChangeListener;
    private OnContactLoadAvatarListener avatarListener;
    private OnContactDeselectListener deselectListener;

    public GroupHairMultiSelectContactView(Context context) {
        this(context, null);
    }

    public GroupHairMultiSelectContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        chipContainer = new LinearLayout(context);
        scrollView.addView(chipContainer);
        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        searchInput.setBackground(null);
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Backspace in an empty field takes back the last chosen contact.
        searchInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && searchInput.getText().length() == 0 && !contacts.isEmpty() && deselectListener != null) {
                Object last = null;
                for (Object contact : contacts.values()) {
                    last = contact;
                }
                deselectListener.onContactDeselected(last);
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchTextChangeListener != null) {
                    searchTextChangeListener.onSearchTextChanged(s.toString());
                }
            }
        });
    }

    private static String keyOf(Object contact) {
        if (contact instanceof UserInfo) {
            return ((UserInfo) contact).getIdentifier();
        }
        if (contact instanceof Groupbean) {
            return ((Groupbean) contact).getMultiChatID();
        }
        return String.valueOf(contact);
    }

    /** Adds a chip for contact (a UserInfo or a Groupbean), once. */
    public void addContact(final Object contact) {
        String key = keyOf(contact);
        if (key == null || chips.containsKey(key)) {
            return;
        }
        ImageView chip = new ImageView(getContext());
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = size / 8;
        chip.setLayoutParams(lp);
        chip.setOnClickListener(v -> {
            if (avatarListener != null) {
                avatarListener.onContactClicked(contact);
            }
        });
        chipContainer.addView(chip);
        chips.put(key, chip);
        contacts.put(key, contact);
        if (avatarListener != null) {
            avatarListener.onLoadAvatar(contact, chip);
        }
    }

    public void addSelected(Object contact) {
        addContact(contact);
    }

    /** Removes the chip of the contact with this key. */
    public void removeContact(String key) {
        View chip = chips.remove(key);
        contacts.remove(key);
        if (chip != null) {
            chipContainer.removeView(chip);
        }
    }

    public void removeSelected(String key) {
        removeContact(key);
    }

    public int getSelectedCount() {
        return chips.size();
    }

    public String getSearchContent() {
        return searchInput.getText().toString();
    }

    public void clearSearchText() {
        searchInput.setText("");
    }

    public void setText(String text) {
        searchInput.setText(text);
        searchInput.setSelection(searchInput.getText().length());
    }

    public void setTextHint(int hintRes) {
        searchInput.setHint(hintRes);
    }

    public void setTextHint(String hint) {
        searchInput.setHint(hint);
    }

    /** This field shows no search icon, so there is nothing to keep visible. */
    public void setAlwaysShowIcon(boolean alwaysShowIcon) {
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener listener) {
        this.searchTextChangeListener = listener;
    }

    public void setOnContactLoadAvatarListener(OnContactLoadAvatarListener listener) {
        this.avatarListener = listener;
    }

    public void setOnContactDeselectListener(OnContactDeselectListener listener) {
        this.deselectListener = listener;
    }
}
