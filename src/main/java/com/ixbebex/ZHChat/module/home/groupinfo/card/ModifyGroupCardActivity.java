/*
 * Renames a group passed in the "group" extra and returns the new name to the caller. start()
 * launches the screen for a result, initViews() prefills the edit box, and the done action in the
 * title bar runs saveGroupName(), which hands the name to the presenter. getRequestParams() builds
 * the request from the edit box and the logged-in user. onModifyResponse() applies the result to
 * the local database and GroupCache, posts the group on EventBus and finishes with RESULT_OK.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.card;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.BaseResponse2;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ModifyGroupCardActivity extends BaseMVPActivity<ModifyGroupCardView
        , ModifyGroupCardPresenter> implements ModifyGroupCardView {

    /**
     * Bit values 1 and 2 (1 << 1), so the two can be combined, for example MODIFY_NAME |
     * MODIFY_CARD = 3.
     */
    public static final int MODIFY_NAME = 1;
    public static final int MODIFY_CARD = 1 << 1;

    @BindView(R.id.modify_group_name_edt)
    EditText mNameEdt;
    @BindView(R.id.modify_group_name_delete)
    ImageView mDeleteView;
    /**
     * Read from the intent in initViews(). It is null if the caller passed no group.
     */
    private Groupbean group;

    private void saveGroupName() {
        String newCardName = mNameEdt.getText().toString().trim();
        // A name that is empty after trimming, or equal to the current one, only shows a prompt.
        // For example, " Team " against the current "Team" trims to "Team" and is not sent.
        if (TextUtils.isEmpty(newCardName) || TextUtils.equals(group.getMultiChatName(), newCardName)) {
            Toast.makeText(this, getString(R.string.enter_new_group_name), Toast.LENGTH_SHORT).show();
        } else {
            presenter.modifyGroupName(newCardName, group);
        }
    }

    public static void start(Activity activity, Groupbean group, int requestCode) {
        Intent intent = new Intent(activity, ModifyGroupCardActivity.class);
        intent.putExtra("group", group);
        // Once the rename succeeds and is stored locally, the caller gets RESULT_OK and a
        // "newGroup" string extra under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_modify_group_card;
    }

    @Override
    public void onModifyResponse(BaseResponse2 baseResponse) {
        // Closes the loading dialog first, so it goes away on every outcome.
        hideLoading();
        // Success needs both err_code 0 and err_msg exactly "success". Otherwise the server
        // message is shown as a toast.
        if (baseResponse.getErr_code() == 0 && TextUtils.equals(baseResponse.getErr_msg(), "success")) {
            // Read and trimmed the same way as in getRequestParams(), so it matches the name that was
            // sent.
            String name = mNameEdt.getText().toString().trim();
            group.setMultiChatName(name);
            boolean updated = FriendRequestDao.updateGroup(ModifyGroupCardActivity.this, group);
            String multiid=group.getMultiChatID();
            // The cached entry is replaced before the database result is checked, so memory holds
            // the new name even when the local update fails.
            GroupCache.getInstance(this).removeFromMemory(multiid);
            GroupCache.getInstance(this).putToMemory(multiid,group);
            // Only a successful database write posts the event and closes the screen. On failure
            // the user stays here and sees a toast.
            if (updated) {
                EventBus.getDefault().post(group);
                Intent data = new Intent();
                data.putExtra("newGroup", name);
                setResult(RESULT_OK, data);
                finish();
            } else {
                Toast.makeText(ModifyGroupCardActivity.this, "本地群信息更新失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ModifyGroupCardActivity.this, baseResponse.getErr_msg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.modify_group_name));

        setNormalTitleBar("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        group = (Groupbean) getIntent().getSerializableExtra("group");
        if (group != null) {
            mNameEdt.setText(group.getMultiChatName());
            // Puts the cursor after the prefilled name.
            mNameEdt.setSelection(mNameEdt.getText().length());
        }
        // Registers saveGroupName() as the done action in the title bar.
        setNormalTitleBar(getString(R.string.group_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGroupName();
            }
        });
    }

    @Override
    public ModifyGroupCardPresenter createPresenter() {
        return new ModifyGroupCardPresenter();
    }

    @Override
    public Map<String, String> getRequestParams() {
        // The + "" turns a null value into the text "null" instead of putting null in the map.
        // groupname is trimmed the same way as in saveGroupName().
        Map<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getInstance().getUserId2() + "");
        map.put("group_id", group.getMultiChatID() + "");
        map.put("groupname", mNameEdt.getText().toString().trim());
        map.put("loginname", MyApplication.getInstance().getLoginName() + "");
        map.put("user_name", MyApplication.getInstance().getUserInfo().getNickName() + "");
        map.put("token", MyApplication.getInstance().getToken() + "");
        return map;
    }

    @OnClick({R.id.modify_group_name_delete})
    protected void onClick(View view){
        // Clearing the field leaves an empty name, which saveGroupName() then refuses to send.
        switch (view.getId()){
            case R.id.modify_group_name_delete:
                mNameEdt.setText("");
                break;
        }
    }
}
