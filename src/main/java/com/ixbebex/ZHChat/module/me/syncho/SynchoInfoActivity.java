/*
 * Lets the user choose which profile fields (gender, email, mobile, landline and address) are
 * handed back to the calling screen. On start the presenter fetches the stored info, which fills
 * the text views. Each checkbox keeps selectedValues in step, storing the shown text when checked
 * and the placeholder when not. Apply packs the map into a Bundle under "apply" and returns it
 * with RESULT_OK, while cancel just finishes. The apply button stays enabled only while at least
 * one box is checked.
 */
package com.ixbebex.ZHChat.module.me.syncho;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.model.SynchoInfoBean;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;

import java.util.HashMap;
import java.util.Map;

public class SynchoInfoActivity extends BaseMVPActivity<SynchoInfoView, SynchoInfoPresenter> implements SynchoInfoView{

    /**
     * This value is stored for any field whose box is unchecked, so the caller receives the key
     * with this marker rather than finding the key missing.
     */
    private String hiddenPlaceholder = "EWM$!#@";
    /**
     * Keyed by sex, email, iphone, fixphone and address. Only the check listeners and
     * collectCurrentValues fill it, so it stays empty until one of them runs.
     */
    private Map<String, String> selectedValues = new HashMap<>();

    @BindView(R.id.sex_tv)
    TextView mSexTv;
    @BindView(R.id.sex_ck)
    CheckBox mSexCk;
    @BindView(R.id.iphone_tv)
    TextView mIphontv;
    @BindView(R.id.iphone_ck)
    CheckBox mIphoneck;
    @BindView(R.id.fix_iphone_ck)
    CheckBox mFixPhoneck;
    @BindView(R.id.fix_iphone_tv)
    TextView mFixPhoneTv;
    @BindView(R.id.address_tv)
    TextView mAddressTv;
    @BindView(R.id.address_ck)
    CheckBox mAddressCk;
    @BindView(R.id.email_tv)
    TextView mEmailTv;
    @BindView(R.id.email_ck)
    CheckBox mEmailCk;
    @BindView(R.id.btn_apply)
    Button mApplyBtn;
    @BindView(R.id.synchoinfo_cancle_btn)
    Button mCancleBtn;


    /**
     * Each of the five listeners writes its key and then refreshes the apply button, so both the
     * map and the button follow the boxes.
     */
    private void bindListeners(){
        mSexCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedValues.put("sex", mSexTv.getText().toString());
                } else {
                    selectedValues.put("sex", hiddenPlaceholder);
                }
                updateApplyButton();
            }
        });

        mEmailCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedValues.put("email", mEmailTv.getText().toString());
                } else {
                    selectedValues.put("email", hiddenPlaceholder);
                }
                updateApplyButton();
            }
        });

        mIphoneck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedValues.put("iphone", mIphontv.getText().toString());
                } else {
                    selectedValues.put("iphone", hiddenPlaceholder);
                }
                updateApplyButton();
            }
        });

        mFixPhoneck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedValues.put("fixphone", mFixPhoneTv.getText().toString());
                } else {
                    selectedValues.put("fixphone", hiddenPlaceholder);
                }
                updateApplyButton();
            }
        });

        mAddressCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // when check, add address value to tha map
                if (isChecked) {
                    selectedValues.put("address", mAddressTv.getText().toString());
                } else {
                    selectedValues.put("address", hiddenPlaceholder);
                }
                updateApplyButton();
            }
        });
        // Ticks every box one millisecond later, after initViews has disabled apply, so each box
        // that changes state fires its listener, fills its key and re-enables apply. setChecked
        // only notifies on a real change, so a box already checked in the layout would not fire
        // here.
        mSexCk.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSexCk.setChecked(true);
                mEmailCk.setChecked(true);
                mIphoneck.setChecked(true);
                mFixPhoneck.setChecked(true);
                mAddressCk.setChecked(true);
            }
        }, 1);
    }
    
    /**
     * Fills all five keys from the shown text, or with the placeholder where the box is unchecked.
     */
    private void collectCurrentValues() {
        selectedValues.put("sex", mSexCk.isChecked() ? mSexTv.getText().toString() : hiddenPlaceholder);
        selectedValues.put("email", mEmailCk.isChecked() ? mEmailTv.getText().toString() : hiddenPlaceholder);
        selectedValues.put("iphone", mIphoneck.isChecked() ? mIphontv.getText().toString() : hiddenPlaceholder);
        selectedValues.put("fixphone", mFixPhoneck.isChecked() ? mFixPhoneTv.getText().toString() : hiddenPlaceholder);
        selectedValues.put("address", mAddressCk.isChecked() ? mAddressTv.getText().toString() : hiddenPlaceholder);
    }
    /**
     * Shows the fetched info and then re-reads all five boxes, because the boxes may have been
     * ticked before the data arrived, when the listeners stored the earlier text.
     */
    private void bindInfo(SynchoInfoBean syncinfo) {
        String gender = AppPagePresenter.getGender(syncinfo.getSex());
        // One particular gender label is shown as empty instead of its text, so a checked gender
        // box then returns an empty string.
        String genderStr = gender.equals("保密") ? "" : gender;
        mSexTv.setText(genderStr);
        mEmailTv.setText(syncinfo.getEmail());
        mIphontv.setText(syncinfo.getMobilePhone());
        mFixPhoneTv.setText(syncinfo.getTel());
        mAddressTv.setText(syncinfo.getAddress());
        collectCurrentValues();
    }
    
    /**
     * Opens this screen for a result; the caller's onActivityResult receives the Bundle under
     * "apply" when the user confirms.
     */
    public static void start(Activity content, int requestCode ) {
        content.startActivityForResult(new Intent(content, SynchoInfoActivity.class),requestCode);
    }

    private void updateApplyButton(){
        // Apply is disabled only when all five boxes are unchecked; for example, unticking four of
        // the five leaves it enabled.
        if (!mSexCk.isChecked() && !mEmailCk.isChecked() && !mAddressCk.isChecked() && !mFixPhoneck.isChecked() && !mIphoneck.isChecked()) {
            mApplyBtn.setEnabled(false);
        }else{
            mApplyBtn.setEnabled(true);
        }
    }

    @Override
    public Map<String, Object> getLoginParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("userlogin",  MyApplication.getInstance().getLoginName());
        return params;
    }

    @Override
    public SynchoInfoPresenter createPresenter() {
        return new SynchoInfoPresenter();
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showShortToast(errorMsg);
    }

    @Override
    protected void initViews() {
        setTitle("同步");
        // The fetch starts before the listeners and the delayed check are set up; bindInfo copes
        // with either arrival order by re-collecting all values.
        this.presenter.fetchSyncInfo();
        bindListeners();
        // Apply starts disabled; the delayed check in bindListeners turns it back on once a box
        // switches on.
        mApplyBtn.setEnabled(false);

    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void showSyncInfo(SynchoInfoBean syncinfo) {
        bindInfo(syncinfo);
    }

    @OnClick({R.id.btn_apply, R.id.synchoinfo_cancle_btn})
    protected void onClickBtn(View view){
        int id = view.getId();
        if (id == R.id.btn_apply){
            Intent intent = new Intent();
            // Create a Bundle from the selectedValues map
            Bundle bundle = new Bundle();
            // Every map entry becomes a string extra, so if neither the info nor any check event
            // has arrived, the bundle is empty.
            for (Map.Entry<String, String> entry : selectedValues.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            intent.putExtra("apply", bundle);
            setResult(RESULT_OK,intent);
            finish();
        }else if (id == R.id.synchoinfo_cancle_btn) {
            // Cancel sets no result, so the caller sees Android's default canceled result.
            finish();
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_syncho_info;
    }
}
