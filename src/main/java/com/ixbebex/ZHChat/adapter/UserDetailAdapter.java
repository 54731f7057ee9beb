/*
 * Binds the rows of a user profile list, given as InfoBean items, in either a read-only mode or an
 * edit mode. initData picks each row's layout by comparing the bean's tag with localized string
 * resources. The label row goes to bindLabelRow, which fills a nested horizontal list from JSON.
 * Every other row gets its text and a status icon, and in edit mode also an EditText set up with a
 * key listener, length filters and a hint. Each EditText carries its current bean as the view tag,
 * and a ContentWatcher reads that tag to write the trimmed edits back and notify the
 * UserDetailListener. Watchers are kept on the bean so the next bind of a recycled view can remove
 * them.
 */
package com.ixbebex.ZHChat.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration;
import com.ixbebex.ZHChat.module.label.UserLabelDetailUI;
import com.ixbebex.ZHChat.module.label.UserLabelManageUI;
import com.ixbebex.ZHChat.module.me.ewm.UserQrCodeActivity;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row binding and clicks arrive through the initData and setPositionClick overrides. editMode,
 * autoFocusNext and listener are shared by all rows and are read both at bind time and later
 * inside click, focus and text callbacks.
 */
public class UserDetailAdapter extends BaseRecycleAdapter<InfoBean> {
    /**
     * Drops input only when the inserted text is exactly one newline. For example, pressing Enter
     * gives source "\n", which returns "" so nothing is inserted. Pasting "a\nb" does not equal
     * "\n", so it returns null and the paste is kept whole. Only the mobile and tel rows install
     * this filter.
     */
    InputFilter newlineFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };
    /**
     * Read again inside callbacks, not only at bind time. Because of that, a focus or text event
     * that fires after a mode switch sees the new mode.
     */
    private boolean editMode = false;

    public UserDetailAdapter(Context context, List<InfoBean> list, int layoutId, boolean isNight) {
        super(context, list, layoutId, isNight);
    }

    /**
     * Rebinding every row is what moves each one between its TextView and its EditText; changing
     * only the flag would leave visible rows in the old layout until they are rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        notifyDataSetChanged();
    }

    /**
     * onContentEdited receives the trimmed text and is always followed by onDataChanged.
     * onMapClick and onGenderClick fire only from the map button and the gender row.
     */
    public interface UserDetailListener {
        void onDataChanged();

        void onMapClick();

        void onGenderClick();

        void onContentEdited(InfoBean infoBean, String content);
    }

    /**
     * Accepts only the listed characters, so "+86-10" can be typed but letters and spaces cannot;
     * used for the mobile and tel rows.
     */
    private KeyListener digitKeyListener = DigitsKeyListener.getInstance("0123456789+–-*＊＃#（）()");
    /**
     * Accepts ASCII letters only, so the ename field cannot take a space, digit or accented
     * letter.
     */
    private KeyListener letterKeyListener = DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /**
     * One-shot flag: it is cleared by the first edit of the address row after it is set.
     */
    private boolean autoFocusNext;

    private UserDetailListener listener;

    public void setListener(UserDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Any row whose key is "no_arrow" ignores the click. The QR code row always opens the QR
     * screen with the current user info. The gender row forwards the click only in edit mode and
     * only when a listener is set.
     */
    @Override
    protected void setPositionClick(int position, InfoBean bean) {
        if (!"no_arrow".equals(bean.getKey())) {
            if (context.getResources().getString(R.string.qr_code).equals(bean.getTag())) {
                UserQrCodeActivity.launch(context, MyApplication.getInstance().getUserInfo());
            } else if (context.getResources().getString(R.string.gender).equals(bean.getTag())) {
                if (editMode && listener != null)
                    listener.onGenderClick();
            }
        }
    }

    /**
     * Arms the one-time refocus that ContentWatcher runs on the next change to the address field.
     */
    public void setAutoFocusNext(boolean autoFocusNext) {
        this.autoFocusNext = autoFocusNext;
    }

    /**
     * The whole row is rebuilt from the bean on every bind because views are recycled: visibility,
     * hints, filters, icons and listeners left by an earlier row must each be reset or overwritten
     * here.
     */
    @Override
    protected void initData(MyViewHolder holder, int position, InfoBean bean) {
        // Rows are identified by their display text, so every branch below depends on the tag
        // matching the resource string of the current locale.
        String label = bean.getTag();
        // The label row shows only its title, an arrow and the nested chip list, then returns
        // before any EditText handling.
        if (TextUtils.equals(context.getResources().getString(R.string.user_label), label)) {
            holder.setVisibility(R.id.labelParent, View.VISIBLE);
            holder.setVisibility(R.id.img, View.GONE);
            holder.setVisibility(R.id.tv_me_item_content, View.GONE);
            holder.setVisibility(R.id.tv_me_item_content_edit_ll, View.GONE);
            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.arrow_right);
            holder.setVisibility(R.id.iv_arrow_right, View.VISIBLE);
            holder.setText(R.id.tv_me_item_tag, bean.getTag());
            bindLabelRow(holder.itemView, holder.getRecyclerView(R.id.labelRecycler), holder.getView(R.id.labelShadow), bean.getContent());
            return;
        }
        // Undoes what the label branch hides or shows, in case this recycled view last displayed
        // the label row.
        holder.setVisibility(R.id.labelParent, View.GONE);
        holder.setVisibility(R.id.tv_me_item_content, View.VISIBLE);
        holder.setVisibility(R.id.tv_me_item_content_edit_ll, View.VISIBLE);

        // A fresh watcher is bound to this holder on each bind; it is attached only in edit mode,
        // further down.
        ContentWatcher contentWatcher = new ContentWatcher(holder);
        // Reset because the gender row sets a hint on this TextView and the view may be reused for
        // another row.
        holder.getTextView(R.id.tv_me_item_content).setHint("");
        // The tag still holds the bean this field was last bound to, so this clears the focus listener and
        // removes the watcher that bean stored, before the tag is set to this row's bean: a recycled field
        // does not keep the watchers of earlier rows.
        if (holder.getEditText(R.id.tv_me_item_content_edit).getTag() != null) {
            InfoBean tmp = (InfoBean) holder.getEditText(R.id.tv_me_item_content_edit).getTag();
            if (tmp.getFocusListener() != null)
                holder.getEditText(R.id.tv_me_item_content_edit).setOnFocusChangeListener(null);
            if (tmp.getTextWatcher() != null)
                holder.getEditText(R.id.tv_me_item_content_edit).removeTextChangedListener(tmp.getTextWatcher());
        }
        // From here on, the tag is how ContentWatcher and the next bind find the bean this field
        // belongs to.
        holder.getEditText(R.id.tv_me_item_content_edit).setTag(bean);
        holder.setText(R.id.tv_me_item_tag, bean.getTag());
        holder.getView(R.id.map).setVisibility(View.GONE);
        // Copies the bean's current content as plain text; the click handler is replaced on every
        // bind, so it always uses this row's bean.
        holder.getView(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Label", bean.getContent());
                myClipboard.setPrimaryClip(myClip);
                ToastUtil.showShortToast("邀请码复制成功，2S后消失");
            }
        });
        // Only the invitation code row fills this extra text view.
        if (TextUtils.equals(context.getResources().getString(R.string.invitationCode), bean.getTag())) {
            holder.setText(R.id.invitation_code_tv, bean.getContent());
            holder.setVisibile(R.id.invitation_code_tv, true);
        }
        if (context.getResources().getString(R.string.signature).equals(bean.getTag())) {
            holder.setVisibility(R.id.item_user_detail_line, View.GONE);
            holder.getTextView(R.id.tv_me_item_content).setMaxLines(6);
            holder.getEditText(R.id.tv_me_item_content_edit).setMaxLines(6);
        } else {
            holder.setVisibility(R.id.item_user_detail_line, View.VISIBLE);
            holder.getTextView(R.id.tv_me_item_content).setMaxLines(6);
            holder.getEditText(R.id.tv_me_item_content_edit).setMaxLines(6);
        }
        // marker content: show the QR code image instead of text
        if ("EWM$!#@".equals(bean.getContent())) {
            holder.setText(R.id.tv_me_item_content, "");
            holder.setVisibility(R.id.img, View.VISIBLE);

        } else {
            holder.setVisibility(R.id.img, View.GONE);

            // In view mode every row shows its content. In edit mode only account and institution
            // keep their text here, because other rows show the value in the EditText or, for
            // gender, through the editContent set further down.
            if (!editMode)
                holder.setText(R.id.tv_me_item_content, bean.getContent());
            else if (TextUtils.equals(context.getResources().getString(R.string.account), label) || TextUtils.equals(context.getResources().getString(R.string.institution), label))
                holder.setText(R.id.tv_me_item_content, bean.getContent()); //账号，机构不可编辑
            else
                holder.setText(R.id.tv_me_item_content, "");

        }
        // Icon rules for the bound content: account, signature, invitation code, institution and
        // department show no icon, and the QR row shows an arrow. For the contact fields, empty
        // content gets ck_contact_false, an email passes through MiscUtils.isEmail, and any other
        // non-empty value gets the green check.
        if (TextUtils.equals(context.getResources().getString(R.string.account), label) || TextUtils.equals(context.getResources().getString(R.string.signature), label) || TextUtils.equals(context.getResources().getString(R.string.invitationCode), label) || TextUtils.equals(context.getResources().getString(R.string.institution), label) || TextUtils.equals(context.getResources().getString(R.string.department), label)) {
            holder.setVisibility(R.id.iv_arrow_right, View.GONE);
        } else if (TextUtils.equals(context.getResources().getString(R.string.qr_code), label)) {
            holder.setVisibility(R.id.iv_arrow_right, View.VISIBLE);
            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.arrow_right);

        } else if (TextUtils.equals(label, context.getResources().getString(R.string.gender)) ||
                TextUtils.equals(label, context.getResources().getString(R.string.mobile)) || TextUtils.equals(label, context.getResources().getString(R.string.email)) ||
                TextUtils.equals(context.getResources().getString(R.string.tel), label) || TextUtils.equals(context.getResources().getString(R.string.address), label) ||
                TextUtils.equals(context.getResources().getString(R.string.name), label) || TextUtils.equals(context.getResources().getString(R.string.ename), label))
        {
            holder.setVisibility(R.id.iv_arrow_right, View.VISIBLE);
            if (TextUtils.isEmpty(bean.getContent())) {
                holder.setImageResource(R.id.iv_arrow_right, R.mipmap.ck_contact_false);
            } else {
                if (TextUtils.equals(label, context.getResources().getString(R.string.email))) {
                    if (MiscUtils.isEmail(bean.getContent())) {
                        holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                    } else {
                        holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_red_warn);
                    }
                } else {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                }
            }
        }

        // Recomputes the status icon from editContent, which the watcher updated, once the field
        // loses focus, so the icon follows what was typed. Example: an email row whose text fails
        // isEmail matches none of the later label checks and falls through to icon_red_warn.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.equals(label, context.getResources().getString(R.string.gender)) ||
                           TextUtils.equals(label, context.getResources().getString(R.string.mobile)) || TextUtils.equals(label, context.getResources().getString(R.string.email)) ||
                            TextUtils.equals(context.getResources().getString(R.string.tel), label) || TextUtils.equals(context.getResources().getString(R.string.address), label) || TextUtils.equals(context.getResources().getString(R.string.name), label) || TextUtils.equals(context.getResources().getString(R.string.ename), label) ||
                            TextUtils.equals(context.getResources().getString(R.string.institution), label))
                    {
                        holder.setVisibility(R.id.iv_arrow_right, View.VISIBLE);
                        if (TextUtils.isEmpty(bean.getEditContent())) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.ck_contact_false);
                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.email)) && MiscUtils.isEmail(bean.getEditContent())) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);

                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.gender))) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.tel))) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.address))) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.mobile))) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.name))) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.ename))) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                        } else if (TextUtils.equals(label, context.getResources().getString(R.string.institution))) {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                        } else {
                            holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_red_warn);
                        }
                    }
                }
            }
        };


        // Edit mode hides the plain content view and shows the edit container, except for the rows
        // switched back just below.
        if (editMode) {
            holder.getView(R.id.invitation_code_ll).setVisibility(View.GONE);
            holder.getView(R.id.tv_me_item_content).setVisibility(View.GONE);
            holder.setVisibility(R.id.tv_me_item_content_edit_ll, View.VISIBLE);
            // Clears text left over from the row this recycled view showed before, so an empty
            // value never shows another row's content; before this row's watcher is added, so the
            // clearing is no edit of this row.
            if (TextUtils.isEmpty(bean.getEditContent()) && !TextUtils.isEmpty(holder.getEditText(R.id.tv_me_item_content_edit).getText().toString()))
                holder.getEditText(R.id.tv_me_item_content_edit).setText("");

            // Account, gender and institution are not typed. They keep the plain TextView, and
            // gender is chosen through onGenderClick instead.
            if (TextUtils.equals(context.getResources().getString(R.string.account), label) || TextUtils.equals(context.getResources().getString(R.string.gender), label)
                    || TextUtils.equals(context.getResources().getString(R.string.institution), label)) {
                holder.setVisibility(R.id.tv_me_item_content_edit_ll, View.GONE);
                holder.setVisibility(R.id.tv_me_item_content, View.VISIBLE);
            }
            // Only the address row shows the map button and selects all its text on focus; every
            // other row resets both, because the view may be recycled.
            if (TextUtils.equals(context.getResources().getString(R.string.address), label)) {
                holder.getView(R.id.map).setVisibility(View.VISIBLE);
                holder.getEditText(R.id.tv_me_item_content_edit).setSelectAllOnFocus(true);
            } else {
                holder.getEditText(R.id.tv_me_item_content_edit).setSelectAllOnFocus(false);
                holder.getView(R.id.map).setVisibility(View.GONE);
            }
            // setFilters replaces the whole filter list, so each branch sets its own length cap:
            // 30 for mobile and tel, 60 for email, 100 for address and institution, 40 for
            // signature, 50 for name and ename, and 20 for department.
            if (TextUtils.equals(context.getResources().getString(R.string.gender), label)) {
                holder.getTextView(R.id.tv_me_item_content).setHint(context.getResources().getString(R.string.select_gender));
            } else if (TextUtils.equals(context.getResources().getString(R.string.mobile), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_mobile));
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), newlineFilter});
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(digitKeyListener);
            } else if (TextUtils.equals(context.getResources().getString(R.string.tel), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), newlineFilter});
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(digitKeyListener);
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_tel));
            } else if (TextUtils.equals(context.getResources().getString(R.string.email), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(TextKeyListener.getInstance());
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_email));
            } else if (TextUtils.equals(context.getResources().getString(R.string.address), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(TextKeyListener.getInstance());
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_address));
            } else if (TextUtils.equals(context.getResources().getString(R.string.signature), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(TextKeyListener.getInstance());
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_signature));
            } else if (TextUtils.equals(context.getResources().getString(R.string.name), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(TextKeyListener.getInstance());
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_name));
            } else if (TextUtils.equals(context.getResources().getString(R.string.ename), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(letterKeyListener);
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_ename));
            } else if (TextUtils.equals(context.getResources().getString(R.string.institution), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(TextKeyListener.getInstance());
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_institution));
            } else if (TextUtils.equals(context.getResources().getString(R.string.department), label)) {
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(TextKeyListener.getInstance());
                holder.getEditText(R.id.tv_me_item_content_edit).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                holder.getEditText(R.id.tv_me_item_content_edit).setHint(context.getResources().getString(R.string.enter_drtpment));
            } else {
                // Any other tag gets a plain text key listener and no hint.
                holder.getEditText(R.id.tv_me_item_content_edit).setKeyListener(TextKeyListener.getInstance());
                holder.getEditText(R.id.tv_me_item_content_edit).setHint("");
            }

            // setText is skipped when the field already holds the same text; this row's watcher
            // is added only after it, so the bound value never rewrites editContent or notifies
            // the listener on a rebind.
            if (!TextUtils.isEmpty(bean.getEditContent())) {
                if (TextUtils.equals(bean.getTag(), context.getResources().getString(R.string.gender))) {
                    holder.getTextView(R.id.tv_me_item_content).setText(bean.getEditContent());
                } else if (!TextUtils.equals(holder.getEditText(R.id.tv_me_item_content_edit).getText().toString(), bean.getEditContent()))
                    holder.getEditText(R.id.tv_me_item_content_edit).setText(bean.getEditContent());
            }
            holder.getEditText(R.id.tv_me_item_content_edit).addTextChangedListener(contentWatcher);
            // Same icon choice as the focus listener, but run at bind time from editContent so a
            // rebind shows the state of the last edit. Rows outside this list hide the icon.
            if (TextUtils.equals(label, context.getResources().getString(R.string.gender)) ||
                    TextUtils.equals(label, context.getResources().getString(R.string.mobile)) || TextUtils.equals(label, context.getResources().getString(R.string.email)) ||
                    TextUtils.equals(context.getResources().getString(R.string.tel), label) || TextUtils.equals(context.getResources().getString(R.string.address), label) || TextUtils.equals(context.getResources().getString(R.string.name), label) || TextUtils.equals(context.getResources().getString(R.string.ename), label))
                {
                holder.setVisibility(R.id.iv_arrow_right, View.VISIBLE);

                if (TextUtils.isEmpty(bean.getEditContent())) {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.ck_contact_false);
                } else if (TextUtils.equals(label, context.getResources().getString(R.string.email)) && MiscUtils.isEmail(bean.getEditContent())) {
                       holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);

                } else if (TextUtils.equals(label, context.getResources().getString(R.string.gender))) {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                } else if (TextUtils.equals(label, context.getResources().getString(R.string.tel))) {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                } else if (TextUtils.equals(label, context.getResources().getString(R.string.address))) {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                } else if (TextUtils.equals(label, context.getResources().getString(R.string.mobile))) {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                } else if (TextUtils.equals(label, context.getResources().getString(R.string.name))) {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                } else if (TextUtils.equals(label, context.getResources().getString(R.string.ename))) {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_green_check);
                } else {
                    holder.setImageResource(R.id.iv_arrow_right, R.mipmap.icon_red_warn);
                }
            } else {
                holder.setVisibility(R.id.iv_arrow_right, View.GONE);
            }

            // Stored so that the cleanup at the start of the next bind can take this watcher off
            // the field before the tag moves to another bean.
            bean.setTextWatcher(contentWatcher);
            holder.getEditText(R.id.tv_me_item_content_edit).setOnFocusChangeListener(focusChangeListener);
            // The map button is visible only on the address row, and its click is forwarded to the
            // listener.
            holder.getView(R.id.map).setOnClickListener(v -> {
                if (listener != null)
                    listener.onMapClick();
            });
        } else {
            // View mode shows the plain text and hides the edit container along with the
            // invitation code block.
            holder.getView(R.id.invitation_code_ll).setVisibility(View.GONE);
            holder.getView(R.id.tv_me_item_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_me_item_content_edit_ll).setVisibility(View.GONE);
            holder.getEditText(R.id.tv_me_item_content_edit).removeTextChangedListener(contentWatcher);
        }
    }

    /**
     * Holds the holder rather than a bean and reads the bean from the EditText tag on each change.
     * As a result, edits are written to whichever bean the field is bound to at that moment.
     */
    private class ContentWatcher implements TextWatcher {
        BaseRecycleAdapter<InfoBean>.MyViewHolder holder;

        public ContentWatcher(BaseRecycleAdapter<InfoBean>.MyViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Guards against re-entry: if focus handling or a listener callback changes this field's
         * text, the nested afterTextChanged returns at once instead of writing and notifying
         * again.
         */
        boolean updating = false;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Records the trimmed text as it was before each change; afterTextChanged compares
            // against it.
            previousText = charSequence.toString().trim();
        }

        String previousText;

        @Override
        public void afterTextChanged(Editable editable) {
            // Nothing is recorded while a change is already being handled or when the adapter is
            // not in edit mode.
            if (updating || !editMode)
                return;
            if (editable == null)
                return;

            if (TextUtils.equals(editable.toString(), previousText))
                return; //无变化，不做处理

            // Everything from here to the reset is one update: save editContent, run the optional
            // refocus, then notify.
            updating = true;
            InfoBean item = (InfoBean) holder.getEditText(R.id.tv_me_item_content_edit).getTag();
            item.setEditContent(editable.toString().trim());

            // Runs only once: on the first address edit after setAutoFocusNext(true), it focuses
            // that field, selects all its text, opens the keyboard, then clears the flag.
            if (autoFocusNext && TextUtils.equals(item.getTag(), context.getResources().getString(R.string.address))) {
                holder.getEditText(R.id.tv_me_item_content_edit).requestFocus();
                holder.getEditText(R.id.tv_me_item_content_edit).selectAll();
                KeyboardUtils.showSoftInput(context, holder.getEditText(R.id.tv_me_item_content_edit));

                autoFocusNext = false;
            }

            // The listener gets the same trimmed text that was just saved into editContent.
            if (listener != null) {
                listener.onContentEdited(item, editable.toString().trim());
                listener.onDataChanged();
            }
            updating = false;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    /**
     * content is parsed as a JSON list of UserLabelInfo. The nested adapter and layout are created
     * once per RecyclerView and then kept. The click actions, data and shadow check are redone on
     * every bind.
     */
    private void bindLabelRow(View labelItem, RecyclerView labelRow, View shadow, String content) {
        CommonQuickAdapter quickAdapter = (CommonQuickAdapter) labelRow.getAdapter();
        // This setup runs only while no adapter is attached, so rebinding a recycled row never
        // stacks another spacing decoration or layout manager on the same RecyclerView.
        if (quickAdapter == null) {
            ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(context);
            // Starts with horizontal scrolling off; it is switched on only briefly around the
            // overflow check below.
            linearLayoutManager.setCanHorizontalScroll(false);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            labelRow.setLayoutManager(linearLayoutManager);
            HashMap<String, Integer> decorationMap = new HashMap<>();
            decorationMap.put("right_decoration", DensityUtil2.dpToPx(6.0F));
            labelRow.addItemDecoration(new SpacingItemDecoration(decorationMap));

            // Each label becomes a chip. Every branch sets background, padding and text color, so
            // a reused chip view never keeps the styling of an earlier label.
            quickAdapter = new CommonQuickAdapter<UserLabelInfo>(R.layout.item_user_label_info, null) {
                @Override
                protected void convert(BaseViewHolder helper, UserLabelInfo item) {
                    int padding = DensityUtil2.dpToPx(4.0F);
                    // Label types "0" and "1" share one tinted style with 4dp padding. The
                    // placeholder type "9999" is drawn flat with no padding, and every other type
                    // gets a second tinted style.
                    if ("0".equals(item.getLabelType()) || "1".equals(item.getLabelType())) {
                        helper.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"));
                        helper.itemView.setPadding(padding, padding, padding, padding);
                        helper.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"));
                    } else if ("9999".equals(item.getLabelType())) {
                        helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                        helper.itemView.setPadding(0, 0, 0, 0);
                        helper.setTextColor(R.id.label_name, Color.parseColor("#7B7A7A"));
                    } else {
                        helper.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"));
                        helper.itemView.setPadding(padding, padding, padding, padding);
                        helper.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"));
                    }
                    helper.setText(R.id.label_name, item.getLabelName());
                }
            };
            labelRow.setAdapter(quickAdapter);
        }
        // quickAdapter is non-null at this point, either created just above or taken from the
        // RecyclerView.
        if (quickAdapter instanceof CommonQuickAdapter) {
            CommonQuickAdapter finalQuickAdapter = quickAdapter;
            // One action serves both chip clicks and the row click. It reads the adapter's data
            // when clicked, so it uses the labels of the latest bind. Edit mode opens the manage
            // screen from the context cast to Activity with request code 12, and view mode opens
            // the detail screen.
            Runnable itemClickAction = () -> {
                List<UserLabelInfo> data = finalQuickAdapter.getData();
                // a lone "9999" entry is only the placeholder, not a real label
                if (data.size() == 1 && "9999".equals(data.get(0).getLabelType())) {
                    data = new ArrayList<>();
                }
                if (editMode) {
                    UserLabelManageUI.Launcher.launch((Activity) context, data, 12);
                } else {
                    UserLabelDetailUI.Launcher.launch(context, data);
                }
            };
            // Both handlers are replaced on every bind, so they capture this bind's adapter and
            // current editMode checks.
            quickAdapter.setOnItemClickListener((adapter, view, position) -> {
                itemClickAction.run();
            });
            labelItem.setOnClickListener(view -> {
                        itemClickAction.run();
                    }
            );

            // After parsing, an empty list receives one placeholder whose name depends on editMode
            // and whose type is "9999"; the click action above turns that placeholder back into an
            // empty list.
            List<UserLabelInfo> labels = (List<UserLabelInfo>) GsonUtils.fromJson(content, new TypeToken<List<UserLabelInfo>>() {
            }.getType());
            // no labels: show a placeholder entry
            if (labels.isEmpty()) {
                UserLabelInfo labelInfo = new UserLabelInfo();
                if (editMode) {
                    labelInfo.setLabelName("添加");
                } else {
                    labelInfo.setLabelName("暂未设置");
                }
                labelInfo.setLabelType("9999");
                labels.add(labelInfo);
            }
            // Replaces the adapter's data wholesale, so labels from the row's previous bind do not
            // remain.
            quickAdapter.setNewData(labels);
            // show the shadow only when the row overflows horizontally
            labelRow.postDelayed(() -> {
                // The delay of 100 ms gives the new chips time to be laid out first. Scrolling is
                // enabled just for canScrollHorizontally(1), which reports whether content extends
                // past the right edge, and then turned back off as it was at creation.
                if (shadow != null) {
                    ScrollLinearLayoutManager linearLayoutManager = ((ScrollLinearLayoutManager) labelRow.getLayoutManager());
                    if (linearLayoutManager != null) linearLayoutManager.setCanHorizontalScroll(true);
                    if (labelRow.canScrollHorizontally(1)) {
                        shadow.setVisibility(View.VISIBLE);
                    } else {
                        shadow.setVisibility(View.GONE);
                    }
                    if (linearLayoutManager != null) linearLayoutManager.setCanHorizontalScroll(false);
                }
            }, 100);
        }
    }
}
