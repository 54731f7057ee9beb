/*
 * Screen for renaming a group, or for type 2 a remark entry. It receives the group through the
 * "group" intent extra. The complete button passes the trimmed text to the presenter, which calls
 * the server; on code 0 it calls back onGroupNameUpdated. That method writes the name into the
 * group, saves it to the database, replaces the memory cache entry and posts the group as a sticky
 * EventBus event. It then returns the name to the caller with RESULT_OK. A text watcher keeps the
 * complete button and the clear icon in step with the text.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

@SuppressLint("NonConstantResourceId")
public class EditGroupActivity extends BaseMVPActivity<EditGroupView, EditGroupPresenter> implements EditGroupView {
    @BindView(R.id.edit_group_title)
    BoldTextView mEditGroupTitle;
    @BindView(R.id.edit_group_tip)
    BoldTextView mEditGroupTip;
    @BindView(R.id.edit_group_avatar)
    ImageView mEditGroupAvatar;
    @BindView(R.id.edit_group_text)
    EditText mEditText;
    @BindView(R.id.edit_group_clear)
    ImageView mEditGroupClear;
    @BindView(R.id.edit_group_name)
    BoldTextView mEditGroupName;
    @BindView(R.id.edit_group_complete)
    Button mEditGroupComplete;

    private Groupbean group;
    /**
     * Falls back to 1 when the intent has no "type" extra; start() puts only "group", so screens
     * opened through it use mode 1.
     */
    private int editType = 1; // 1修改群名称 2修改群备注
    /**
     * The caller gets the new name under "newGroup" in its onActivityResult for requestCode.
     */
    public static void start(Activity activity, Groupbean group, int requestCode) {
        Intent intent = new Intent(activity, EditGroupActivity.class);
        intent.putExtra("group", group);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public EditGroupPresenter createPresenter(){
        return new EditGroupPresenter();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_edit_layout;
    }

    @Override
    protected void initViews() {
        setImmersiveStatusBar(true,getTitleBarView());
        setTitleBarLineVisibility(View.GONE);
        getTitleBarView().setBackgroundColor(Color.TRANSPARENT);
        setTitle("");
        Intent intent = getIntent();
        if (intent != null) {
            // group stays null if the extra is missing; mode 1 and the avatar load check for that,
            // mode 2 reads it directly.
            group = (Groupbean) intent.getSerializableExtra("group");
            editType = intent.getIntExtra("type", 1);
        }

        // Listeners are attached before the text is preset below, so the prefill at the next step
        // already passes through the watcher.
        setupListeners();
        if (editType == 1) {
            mEditGroupTitle.setText(getString(R.string.modify_group_name));
            mEditGroupTip.setText(getString(R.string.modify_group_name_tip));
            mEditText.setHint(getString(R.string.enter_new_group_name));
            mEditText.setText(group != null ? group.getMultiChatName() : "");
            mEditText.setSelection(mEditText.getText().length()); // 光标移至文末
            // Filters act on later edits, so a preset name longer than 20 characters is shown
            // whole while typing is capped at 20.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)}); // 限制群名称字符长度
            // The prefill fired the watcher, which leaves the button disabled because the text
            // equals the current name; this forces the same state regardless.
            mEditGroupComplete.setEnabled(false);
            mEditGroupName.setVisibility(View.GONE);
        } else if (editType == 2) {
            mEditGroupTitle.setText(getString(R.string.modify_group_remark));
            mEditGroupTip.setText(getString(R.string.modify_group_remark_tip));
            mEditText.setHint(getString(R.string.enter_new_group_remark));
            mEditGroupComplete.setEnabled(false);
            mEditGroupName.setVisibility(View.VISIBLE);
            // Needs a non-null group; shows "label：current name" with a full-width colon.
            mEditGroupName.setText(String.format("%s：%s", getString(R.string.group_chat_name), group.getMultiChatName()));
        }
        if (group != null)
            ImageLoadHelper.loadGroupImageCropped(this, group.getMultiChatAvatar(), mEditGroupAvatar);
    }

    private void setupListeners() {
        mEditGroupComplete.setOnClickListener(v -> {
            if (presenter != null) {
                // Sends trimmed text, so "  Team  " goes to the server as "Team".
                presenter.updateGroupName(mEditText.getText().toString().trim(), group);
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables on any change; afterTextChanged runs right after and sets the final
                // state.
                mEditGroupComplete.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: the clear icon hides and the button
                // disables.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mEditGroupClear.setVisibility(View.INVISIBLE);
                    mEditGroupComplete.setEnabled(false);
                } else {
                    if (1 == editType && group != null) {
                        // Compares the untrimmed text with the current name: with name "Team",
                        // typing back to "Team" disables, "Team1" or "Team " enables.
                        // Objects.equals copes with a null name.
                        mEditGroupComplete.setEnabled(!Objects.equals(group.getMultiChatName(), s.toString()));
                    } else {
                        mEditGroupComplete.setEnabled(true);
                    }
                    mEditGroupClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting empty text runs the watcher, which hides this icon and disables the button.
        mEditGroupClear.setOnClickListener(v -> mEditText.setText(""));
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showError(String message) {
        CustomToast.showAppToast(message);
    }

    @Override
    public void onGroupNameUpdated(BaseResponse3 response) {
        if (response.getCode() == 0) {
            // Reads the name from the edit box again, trimmed the same way as the sent value.
            String name = mEditText.getText().toString().trim();
            group.setMultiChatName(name);
            boolean saveSuccess = DataBaseUtil.saveGroup(this, group);
            // Remove then put replaces the memory entry keyed by the group ID so other screens
            // reading the cache see the new name.
            GroupCache.getInstance(this).removeFromMemory(group.getMultiChatID());
            GroupCache.getInstance(this).putToMemory(group.getMultiChatID(),group);
            // The memory cache is already updated at this point; on a failed database save the
            // screen stays open and shows a toast.
            if (saveSuccess) {
                // Sticky, so subscribers that register after this post still get the updated
                // group.
                EventBus.getDefault().postSticky(group);
                Intent intent = new Intent();
                intent.putExtra("newGroup", name);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                CustomToast.showAppToast("本地群信息更新失败");
            }
        }
    }
}
