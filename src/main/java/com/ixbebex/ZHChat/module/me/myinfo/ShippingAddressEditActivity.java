/*
 * Creates or edits one shipping address. initViews reads the "address" and "notHasAddress" extras
 * and binds the views. bindListeners then wires validation on focus loss, a text watcher on every
 * field, and the area picker, and pre-fills the form from any address passed in. Each text change
 * reruns updateSaveButton, which enables the title bar's right text only while name, phone and
 * detailed address are all filled. Tapping it checks phone and postal code, then submitAddress
 * copies the form into the ShippingAddress, posts it to the add or modify endpoint, and on code 0
 * hands the address back to the caller as RESULT_OK.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.ShippingAddress;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.home.expression.EmojiconEditText;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.view.contrarywind.view.WheelPickerView;
import com.ixbebex.ZHChat.view.picker.builder.WheelPickerBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 地址
 */
public class ShippingAddressEditActivity extends BaseActivity {

    /**
     * View fields are null until initViews looks them up, and that lookup must run before
     * bindListeners, which uses every one of them.
     */
    TextView rightText;
    EmojiconEditText nameEdit;
    EmojiconEditText phoneEdit;
    TextView areaText;
    ImageView mapButton;
    EmojiconEditText addressEdit;
    EmojiconEditText postalCodeEdit;
    SettingItem defaultAddressItem;

    /**
     * Holds the address passed in by the caller. It is null for a new address until submitAddress
     * creates one, and after a successful save it carries the server's id.
     */
    private ShippingAddress address;
    /**
     * Set once in initViews from whether an address extra arrived. It chooses the title, the
     * endpoint, whether an id is sent and whether the success toast shows.
     */
    private boolean isNewAddress = false;
    /**
     * Comes from the "after" flag of start. When true, bindListeners turns the default-address
     * switch on before any pre-fill.
     */
    private boolean notHasAddress = false;


    /**
     * Only name, phone and detailed address decide the state; area and postal code are optional
     * here. Text colour, background and padding are set again on every call, so the right text
     * looks the same whether it ends enabled or disabled.
     */
    private void updateSaveButton() {
        boolean enable = !TextUtils.isEmpty(nameEdit.getText()) &&
                !TextUtils.isEmpty(phoneEdit.getText()) &&
                !TextUtils.isEmpty(addressEdit.getText());

        // 设定button背景
        rightText.setTextColor(getResources().getColor(enable ? R.color.ytx_color_normal : R.color.base_text_light_color));
        rightText.setBackground(getResources().getDrawable(R.drawable.btn_perfect_userinfo));
        rightText.setPadding(DensityUtil2.dpToPx(8.0F), 0, DensityUtil2.dpToPx(8.0F), 0);

        rightText.setEnabled(enable);
        rightText.setSelected(enable);
        // The view with id rightPane is enabled and disabled in step with the right text.
        findViewById(R.id.rightPane).setEnabled(enable);

    }

    /**
     * Only the phone and postal-code views, matched by id, are checked; any other view passes. The
     * method returns at the first failure, so it shows at most one toast.
     */
    private boolean validateInputs(View... inputs) {
        for (View view : inputs) {
            if (view.getId() == phoneEdit.getId()) {
                Editable editable = phoneEdit.getText();
                // An empty phone fails silently, with no toast, so moving focus off a blank field
                // does not show an error.
                if (TextUtils.isEmpty(editable)) {
                    return false;
                }
                String mobile = editable.toString();
                // 正则表达式：验证手机号
                String REGEX_MOBILE = "^1[3-9][0-9]{9}$";
                if (!mobile.matches(REGEX_MOBILE)) {
                    CustomToast.showAppToast(getString(R.string.invalid_mobile_number));
                    return false;
                }
            }

            if (view.getId() == postalCodeEdit.getId()) {
                Editable editable = postalCodeEdit.getText();
                // The postal code is optional: empty passes. Only the length is checked, so any
                // 6-character entry passes and 5 or 7 characters fail.
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.toString().length() != 6) { //邮编只有6位
                        CustomToast.showAppToast(getString(R.string.Postal_code_needs_to_be_6_digits));
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Validates the field that just lost focus, for its toast only; the boolean result is ignored.
     * For name and address nothing matches, so nothing happens.
     */
    View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        if (!hasFocus) {
            validateInputs(v);
        }
    };

    /**
     * The keyboard is hidden first so the wheel is not covered. AddressLoader supplies three
     * nested lists, province, city per province and county per city, with "----" as the
     * placeholder item. The picker is built inside that callback because it needs the lists.
     */
    private void showAreaPicker() {
        hideSoftKeyboard();
        AddressLoader.loadAddress(this, "----", (options1Items, options2Items, options3Items) -> {
            WheelPickerBuilder mPickerView = new WheelPickerBuilder(getActivity(), (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                String tx = String.format("%s %s %s", options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "",
                        options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(option2) : "",
                        options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(option2).size() > 0
                                ? options3Items.get(options1).get(option2).get(options3) : "")
                        .replace("----", "")
                        .replace("　", "");
                // A whitespace-only result is stored as empty, so submitAddress sees no area and
                // skips the split.
                if (tx.trim().length() == 0) {
                    areaText.setText("");
                } else {
                    areaText.setText(tx);
                }
                updateSaveButton();
            });
            mPickerView.setTitleText("");

            mPickerView.setLineSpacing(1.9f);

            //设置标线的颜色
            int color = Color.parseColor("#E5E5E5");
            mPickerView.setLineColor(color);
            //设置文字的颜色
            mPickerView.setTextColor(Color.parseColor("#9e9e9e"));
            //设置分隔线的颜色
            mPickerView.setDividerColor(Color.parseColor("#88212121"));
            //设置文本大小
            mPickerView.setTextSize(18);
            WheelPickerView mPickerViewDialog = mPickerView.build();
            mPickerViewDialog.setPicker(options1Items, options2Items, options3Items);
            mPickerViewDialog.show();
        });


    }

    /**
     * Starts with request code 10, so the caller gets the saved address back in its "address"
     * extra through onActivityResult. The after argument arrives here as notHasAddress.
     */
    public static void start(Activity activity, boolean after, ShippingAddress address) {
        Intent starter = new Intent(activity, ShippingAddressEditActivity.class);
        starter.putExtra("notHasAddress", after);
        starter.putExtra("address", address);
        activity.startActivityForResult(starter, 10);
    }

    private void submitAddress() {
        if (address == null) {
            address = new ShippingAddress();
        }
        address.setName(nameEdit.getText().toString());
        address.setTelephone(phoneEdit.getText().toString());
        // Splits the area on single spaces, so "A B C" gives province A, city B and county C.
        // Missing parts become "". If the area is empty, the address keeps whatever province, city
        // and county it already had.
        if (!TextUtils.isEmpty(areaText.getText())) {
            String[] areas = areaText.getText().toString().split(" ");
            address.setProvince(areas.length >= 1 ? areas[0] : "");
            address.setCity(areas.length >= 2 ? areas[1] : "");
            address.setCounty(areas.length >= 3 ? areas[2] : "");
        }
        address.setDetailedAddress(addressEdit.getText().toString());
        address.setZip(postalCodeEdit.getText().toString());
        // The default flag is sent as "1" or "0", taken from the selected state of the switch.
        address.setDefaultAddress(defaultAddressItem.getCheckedTextView().isSelected() ? "1" : "0");
        ApiSubscriber callback = new ApiSubscriber<ERSResponse3<String>>() {
            @Override
            public void onNext(ERSResponse3<String> ersResponse2) {
                super.onNext(ersResponse2);
                if (ersResponse2 == null) {
                    return;
                }
                // Code 0 means saved. The body is stored as the address id before the address is
                // returned, so the caller receives an id for a new address too.
                if (ersResponse2.getCode() == 0) {
                    if (isNewAddress) {
                        CustomToast.showAppToast(getString(R.string.add_successfully));
                    }
                    address.setId(ersResponse2.getBody());
                    Intent data = new Intent();
                    data.putExtra("address", address);
                    setResult(RESULT_OK, data);
                    ShippingAddressEditActivity.this.finish();
                } else {
                    CustomToast.showAppToast(ersResponse2.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                CustomToast.showAppToast(errorMsg);
            }

            @Override
            public void onSuccess(ERSResponse3<String> response2) {

            }

            @Override
            public void onError(Throwable e) {
                // For HTTP errors, the error body is read as a JSON map and its "message" is
                // toasted. If there is no such key, nothing is shown. Any parse or read failure
                // falls back to the superclass handling, as do errors that are not HTTP errors.
                if (e instanceof HttpException) {
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        Map<String, String> errorMap = new Gson().fromJson(body.string(), Map.class);
                        if (errorMap != null && errorMap.containsKey("message")) {
                            CustomToast.showAppToast(errorMap.get("message"));
                        }
                    } catch (Exception ex) {
                        super.onError(e);
                    }
                } else {
                    super.onError(e);
                }
            }
        };
        // Login name, token and user type come from the application session and are sent with the
        // address fields.
        Map<String, Object> param = new HashMap<>();
        param.put("userlogin", MyApplication.getInstance().getLoginName());
        param.put("token", MyApplication.getInstance().getToken());
        param.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        param.put("name", address.getName());
        param.put("telephone", address.getTelephone());
        param.put("province", address.getProvince());
        param.put("city", address.getCity());
        param.put("county", address.getCounty());
        param.put("detailedAddress", address.getDetailedAddress());
        param.put("zip", address.getZip());
        param.put("defaultAddress", address.getDefaultAddress());
        String url;
        // Only the modify request carries the id; the add request gets its id from the response.
        if (isNewAddress) {
            url = "/cfetsmessenger/cm-base-user/usermanage/v1/consigneeInfo/add";
        } else {
            param.put("id", address.getId());
            url = "/cfetsmessenger/cm-base-user/usermanage/v1/consigneeInfo/modify";
        }

        ApiClient.getInstance().request(url, param, callback);

    }


    /**
     * The listeners are attached before the pre-fill, so each setText below fires the text watcher
     * and refreshes the button.
     */
    private void bindListeners() {
        nameEdit.setOnFocusChangeListener(focusChangeListener);
        phoneEdit.setOnFocusChangeListener(focusChangeListener);
        addressEdit.setOnFocusChangeListener(focusChangeListener);
        postalCodeEdit.setOnFocusChangeListener(focusChangeListener);


        areaText.setOnClickListener(v -> showAreaPicker());
        mapButton.setOnClickListener(v -> showAreaPicker());

        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);
        postalCodeEdit.addTextChangedListener(textWatcher);
        areaText.addTextChangedListener(textWatcher);

        defaultAddressItem.getCheckedTextView().setCheckMarkDrawable(R.drawable.switch_style);
        defaultAddressItem.getCheckedTextView().setOnClickListener(view -> {
            view.setSelected(!view.isSelected());
            updateSaveButton();
        });
        // performClick runs the toggle listener above, which flips the switch from unselected to
        // selected and refreshes the button.
        if (notHasAddress) {
            defaultAddressItem.getCheckedTextView().performClick();
        }


        // For a new address all fields are empty here, so the button starts disabled.
        updateSaveButton();

        if (address != null) {
            nameEdit.setText(address.getName());
            phoneEdit.setText(address.getTelephone());
            // The area is rebuilt in the same "province city county" form that submitAddress
            // splits. If all three are empty, this gives "  ", which the next check clears.
            areaText.setText(String.format("%s %s %s", address.getProvince(),
                    address.getCity(), address.getCounty()));
            if (areaText.getText().toString().trim().length() == 0) {
                areaText.setText("");
            }
            addressEdit.setText(address.getDetailedAddress());
            postalCodeEdit.setText(address.getZip());
            // Runs after the notHasAddress preselect, so a passed-in address's own default flag
            // wins.
            defaultAddressItem.getCheckedTextView().setSelected("1".equals(address.getDefaultAddress()));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        // The extras are read before the title bar is built because isNewAddress chooses its
        // title.
        notHasAddress = getIntent().getBooleanExtra("notHasAddress", false);
        address = (ShippingAddress) getIntent().getSerializableExtra("address");
        isNewAddress = address == null;
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(isNewAddress ? LanguageHelper.getAppString(R.string.add_a_address) : LanguageHelper.getAppString(R.string.modify_address))
                .setRightText(LanguageHelper.getAppString(R.string.complete))
                .setRightClick(v -> {
                    // Only phone and postal code need checking on submit; the button is only
                    // enabled while name, phone and address are non-empty.
                    if (validateInputs(phoneEdit, postalCodeEdit)) {
                        submitAddress();
                    }
                })
                .setLeftClick(v -> ShippingAddressEditActivity.this.finish())
                .builder());
        rightText = findViewById(R.id.tvRight);
        nameEdit = findViewById(R.id.shipping_person_name);
        phoneEdit = findViewById(R.id.shipping_person_phone);
        areaText = findViewById(R.id.shipping_person_area);
        mapButton = findViewById(R.id.shipping_person_map);
        addressEdit = findViewById(R.id.shipping_person_address);
        postalCodeEdit = findViewById(R.id.shipping_postal_code);
        defaultAddressItem = findViewById(R.id.default_address_item);

        View container = findViewById(R.id.container);
        // Touching anywhere outside an EditText moves focus to the container. This makes the
        // edited field lose focus and run its validation. Returning false leaves the touch
        // unconsumed.
        container.setOnTouchListener((v, motionEvent) -> {
            if (!(v instanceof EditText)) {
                container.setFocusable(true);
                container.setFocusableInTouchMode(true);
                container.requestFocus();
            }
            return false;
        });
        defaultAddressItem.getView().setPadding(0, 0, 0, 0);
        bindListeners();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_shipping_address_edit;
    }


    @Override
    protected boolean pressedTakeKeyboard() {
        return true;
    }

    /**
     * Only onTextChanged is used. It refreshes the button on every edit, including the
     * programmatic setText calls made during pre-fill and by the area picker.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
