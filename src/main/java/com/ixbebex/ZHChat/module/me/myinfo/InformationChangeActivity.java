/*
 * Edits one profile field, picked by the "title" extra that start() puts in the intent along with
 * the current value, a UserInfo snapshot and the request key to change. initViews reads these and
 * calls initContent, which shows the counted multi-line editor, the single-line etContent or a
 * gender list, and stores a ValueCallback that writes the value into the application's UserInfo.
 * The save button runs save(), which validates and calls the presenter. onConfirm or onSaveClick
 * then run saveAndFinish to apply the callback, post an event and return the value as the result.
 * isModified mirrors the save button and drives the unsaved-changes prompt on both back paths.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.ValidateUtils;
import com.ixbebex.ZHChat.view.ClearableEditText;
import com.ixbebex.ZHChat.view.RemainLengthEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class InformationChangeActivity extends BaseMVPActivity<InformationChangeView, InformationChangePresenter> implements InformationChangeView {
    @BindView(R.id.remainLengthEditText)
    RemainLengthEditText remainLengthEditText;
    @BindView(R.id.errorAtv)
    AppCompatTextView errorAtv;
    @BindView(R.id.etContent)
    ClearableEditText etContent;
    /**
     * Row of the gender list that shows the check mark: 0, 1 or 2 for the three entries built in
     * initContent, with the default 2 being the last entry.
     */
    private int selectedIndex = 2;
    /**
     * Code of the gender row last tapped. It stays null until the user taps a different row, and
     * getInputValue converts it for the gender field.
     */
    private String genderCode;
    /**
     * Set only through setRightButtonEnable, so it is true whenever the save button is enabled,
     * even if an edit restored the original text.
     */
    boolean isModified;
    /**
     * Snapshot passed in by start(). It preselects the gender and fills the unchanged fields in
     * getUpdateParams, which returns an empty map when it is null.
     */
    private UserInfo userInfo;
    /**
     * Per-field write-back chosen in initContent. It stays null for a title that matches no
     * branch, and saveAndFinish then skips the write-back.
     */
    private ValueCallback valueCallback;
    /**
     * Request key whose value getUpdateParams replaces with the edited input.
     */
    private String changeKey = "";

    /**
     * Reads the value from whichever control initContent made visible for the current title:
     * signature and address come from the counted editor, gender from the tapped row's code, and
     * everything else from etContent.
     */
    private String getInputValue() {
        String title = getIntent().getStringExtra("title");
        if ("个性签名".equals(title)) {
            return remainLengthEditText.getText();
        } else if ("地址".equals(title)) {
            return remainLengthEditText.getText();
        } else if ("性别".equals(title)) {
            return AppPagePresenter.getGenderCode(genderCode);
        } else if (etContent != null) {
            return etContent.getText().toString();
        }
        return "";
    }

    /**
     * The caller gets the edited value back under "content" with RESULT_OK in onActivityResult, as
     * set by saveAndFinish.
     */
    public static void start(Activity activity, String key, String value, int requestCode, UserInfo userInfo, String changeKey) {
        Intent intent = new Intent(activity, InformationChangeActivity.class);
        intent.putExtra("title", key);
        intent.putExtra("content", value);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("changeKey", changeKey);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_change_information;
    }

    /**
     * A validation failure only reveals errorAtv, which the text watchers hide again on the next
     * keystroke. This method does not finish the activity; that happens in saveAndFinish, reached
     * through onConfirm or onSaveClick.
     */
    final void save(String title) {
        if (isValid(getInputValue())) {
            if (MyApplication.getInstance().hasLoginName()) {
                // The signature uses its own presenter request, and every other field goes through
                // updateInfo.
                if (title.equals("个性签名")) {
                    presenter.updateSignature();
                } else {
                    presenter.updateInfo();
                }
            } else {
                // Without a login name nothing is sent, and the failure dialog is shown instead.
                onError();
            }

        } else {
            errorAtv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The callback runs first, so the UserInfo posted to EventBus already holds the new value. The
     * launching intent is reused as the result with its "content" extra overwritten by the input;
     * for example, an edited e-mail replaces the one passed to start().
     */
    void saveAndFinish() {
        if (valueCallback != null)
            valueCallback.accept(getInputValue());

        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, MyApplication.getInstance().getUserInfo()));

        setResult(RESULT_OK, getIntent().putExtra("content", getInputValue()));
        finish();
    }

    @Override
    public void onSaveClick() {
        saveAndFinish();
    }

    @Override
    public InformationChangePresenter createPresenter() {
        return new InformationChangePresenter();
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingUtils.hide();
    }

    /**
     * Sends the whole profile from the snapshot and then puts changeKey with the input, which
     * overwrites the stored value when changeKey matches one of the keys above. With changeKey
     * "email", the map carries the typed address instead of the old one.
     */
    @Override
    public HashMap getUpdateParams() {
        HashMap map = new HashMap();
        if (userInfo != null) {
            map.put("address", userInfo.getAddress());
            map.put("email", userInfo.getEmail());
            map.put("ename", userInfo.getEname());
            map.put("mobilephone", userInfo.getPhone());
            map.put("sex", AppPagePresenter.getGenderCode(userInfo.getSex()));
            map.put("telephone", userInfo.getFixedPhone());
            map.put(changeKey, getInputValue());
            map.put("token", MyApplication.getInstance().getToken());
            map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
            map.put("useragent", Constant.useragent);
            map.put("userlogin", MyApplication.getInstance().getUserLogin());
        }
        return map;
    }

    // Drops a typed line break so the field stays single-line
    InputFilter newlineFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void initContent() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        etContent.setHorizontallyScrolling(true);
        EditText currentEditTextView = null;
        // Signature: counted editor limited to 40 characters, with the limit set before
        // setupEditor is called.
        if ("个性签名".equals(title)) {
            remainLengthEditText.setTotalInputLimit(40);
            remainLengthEditText.setupEditor();
            etContent.setVisibility(View.GONE);
            currentEditTextView = remainLengthEditText.getEditText();
            valueCallback = new ValueCallback() {
                @Override
                public void accept(String value) {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    userInfo.setSign(value);
                    MyApplication.getInstance().setUserInfo(userInfo);
                }
            };
        } else if ("手机".equals(title)) {
            remainLengthEditText.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), newlineFilter});
            etContent.setKeyListener(DigitsKeyListener.getInstance("0123456789+*#-（）"));
            currentEditTextView = etContent;
            valueCallback = new ValueCallback() {
                @Override
                public void accept(String value) {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    userInfo.setPhone(value);
                    MyApplication.getInstance().setUserInfo(userInfo);
                }
            };
        } else if ("座机".equals(title)) {
            remainLengthEditText.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), newlineFilter});
            etContent.setKeyListener(DigitsKeyListener.getInstance("0123456789+*#-（）"));
            currentEditTextView = etContent;
            valueCallback = new ValueCallback() {
                @Override
                public void accept(String value) {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    userInfo.setFixedPhone(value);
                    MyApplication.getInstance().setUserInfo(userInfo);
                }
            };
        } else if ("邮箱".equals(title)) {
            remainLengthEditText.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60), newlineFilter});
            currentEditTextView = etContent;
            valueCallback = new ValueCallback() {
                @Override
                public void accept(String value) {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    userInfo.setEmail(value);
                    MyApplication.getInstance().setUserInfo(userInfo);
                }
            };
        } else if ("地址".equals(title)) {
            remainLengthEditText.setTotalInputLimit(100);
            remainLengthEditText.setupEditor();
            etContent.setVisibility(View.GONE);
            currentEditTextView = remainLengthEditText.getEditText();
            valueCallback = new ValueCallback() {
                @Override
                public void accept(String value) {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    userInfo.setAddress(value);
                    MyApplication.getInstance().setUserInfo(userInfo);
                }
            };
        } else if ("性别".equals(title)) {
            // Maps the stored sex to a label to preselect a row; for example, a value that reads
            // as "女" gives index 1. "保密" is blanked and, like any unknown label, falls to index 2.
            String genderStr = AppPagePresenter.getGender(userInfo.getSex());
            if (genderStr.equals("保密")) {
                genderStr = "";
            }
            if ("男".equals(genderStr)) {
                selectedIndex = 0;
            } else if ("女".equals(genderStr)) {
                selectedIndex = 1;
            } else {
                selectedIndex = 2;
            }
            // Each entry pairs a label with the code stored into genderCode when tapped, and the
            // list order must match the indexes chosen above.
            final List<InfoBean> genderList = new ArrayList<>();
            genderList.add(new InfoBean("男", "0"));
            genderList.add(new InfoBean("女", "1"));
            genderList.add(new InfoBean("保密", "2"));

            RecyclerView recyclerView = (RecyclerView) findViewById(cn.com.chinamoney.ideal.rmb.R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            BaseRecycleAdapter<InfoBean> myAdapter = new BaseRecycleAdapter<InfoBean>(getActivity(), genderList, R.layout.rv_sex_item, false) {

                @Override
                protected void initData(MyViewHolder holder, int position, InfoBean bean) {
                    holder.setText(R.id.tv_me_item_tag, bean.getTag());
                    if (position == selectedIndex) {
                        holder.setVisibility(R.id.select_mark, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.select_mark, View.INVISIBLE);
                    }
                }

                @Override
                protected void setPositionClick(int position, InfoBean bean) {
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        genderCode = bean.getContent();
                        // Redraws all rows so the mark moves from the old row to the new one.
                        notifyDataSetChanged();
                        InformationChangeActivity.this.setRightButtonEnable(true);
                    }
                }
            };
            recyclerView.setAdapter(myAdapter);
            findViewById(R.id.sexLayout).setVisibility(View.VISIBLE);
            remainLengthEditText.setVisibility(View.GONE);
            etContent.setVisibility(View.GONE);
            valueCallback = new ValueCallback() {
                @Override
                public void accept(String value) {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    userInfo.setSex(value);
                    MyApplication.getInstance().setUserInfo(userInfo);
                }
            };
        }
        // Only text fields are prefilled, since the gender branch leaves this null. The cursor is
        // placed after the prefilled text.
        if (currentEditTextView != null) {
            currentEditTextView.setText(content);
            currentEditTextView.setSelection(content.length());
        }
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            final String title = getIntent().getStringExtra("title");
            changeKey = getIntent().getStringExtra("changeKey");
            // userInfo must be read before initContent, because the gender branch reads its sex.
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            setTitleBar(new TitleBarConfigBuilder().setTitle("设置" + title)
                    .setRightText("保存")
                    .setLeftClick(new BackClickListener(this, title))
                    .setRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InformationChangeActivity.this.save(title);
                        }
                    })
                    .builder());
            // Save starts disabled, which also clears isModified.
            setRightButtonEnable(false);
            initContent();
            // The watchers are added after initContent, so prefilling the current value neither
            // enables save nor counts as an edit. Each keystroke hides the error text and enables
            // save.
            remainLengthEditText.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    errorAtv.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setRightButtonEnable(true);
                }
            });
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    errorAtv.setVisibility(View.GONE);

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setRightButtonEnable(true);
                }
            });
        }
    }


    @Override
    public void onConfirm() {
        saveAndFinish();
    }

    @Override
    public void onError() {
        if (getActivity() != null && !isDestroyed()) {
            DialogUtils.showSingleButtonDialog(getActivity(), "修改失败，请稍候重试", "确定", null);
        }
    }

    /**
     * Mirrors BackClickListener for the hardware back key. Returning true consumes the key, so the
     * activity stays open while the dialog waits for a choice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isModified) {
                String title = getIntent().getStringExtra("title");
                DialogUtils.showTwoChoiceAlert(getActivity(), "您已修改了信息是否保存？", new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save(title);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Query parameters: the input goes under "node", and userlogin comes from the third-party
     * login when Constant.USER_FROM is "3". The map is empty when the snapshot is null.
     */
    @Override
    public HashMap getQueryParams() {
        HashMap map = new HashMap();
        if (userInfo != null) {
            map.put("node", getInputValue());
            map.put("token", MyApplication.getInstance().getToken());
            map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType() + "");
            map.put("useragent", Constant.useragent);
            if (Constant.USER_FROM.equals(String.valueOf(3))) {
                map.put("userlogin", MyApplication.getInstance().getUserLoginThirdParty());
            } else {
                map.put("userlogin", MyApplication.getInstance().getUserLogin());
            }
        }
        return map;
    }

    /**
     * Every enable or disable of save goes through here, which keeps isModified equal to the
     * button state.
     */
    @Override
    protected void setRightButtonEnable(boolean enable) {
        isModified = enable;
        super.setRightButtonEnable(enable);
    }

    // Only a non-empty e-mail is checked; every other field is accepted as is
    @Override
    public boolean isValid(String value) {
        // The title is reread from the intent, and a title matching no branch is also accepted.
        String title = getIntent().getStringExtra("title");
        boolean isValid = true;
        if ("个性签名".equals(title)) {
            isValid = true;
        } else if ("手机".equals(title)) {
            isValid = true;
        } else if ("座机".equals(title)) {
            isValid = true;
        } else if ("邮箱".equals(title)) {
            if (!TextUtils.isEmpty(value)) {
                isValid = ValidateUtils.isEmail(value);
            } else {
                isValid = true;
            }
        } else if ("地址".equals(title)) {
            isValid = true;
        } else if ("性别".equals(title)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Implemented in initContent for each field; accept receives the input value from
     * saveAndFinish.
     */
    public interface ValueCallback {
        void accept(String value);
    }
}
