/*
 * Builds and drives a popup, animated from the bottom, for entering an image captcha. The
 * constructor inflates the layout once and wires its buttons. The owner then sets an
 * ImageCodeCallback, shows the popup and feeds captcha images in as base64 text. Tapping the image
 * asks the callback to refresh and disables further taps until one of the load methods re-enables
 * them. Confirm passes the trimmed input to onConfirm and clears the field; if the field is empty
 * it shows a prompt instead, either in the popup's error line or as a toast.
 */
package com.ixbebex.ZHChat.commonview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

public class ImageCodePopup {

    private BasePopupWindow popup;
    private View popupView;


    private final Activity activity;


    private EditText codeInput;
    private ImageView codeImage;

    private TextView errorText;

    /**
     * When true, the empty-input prompt appears in errorText inside the popup; when false (the
     * default), it is shown as a toast.
     */
    private boolean errorInPopup;
    /**
     * When non-null, replaces the default empty-input prompt in both the popup and the toast.
     */
    private String customErrorMessage;
    /**
     * Receives onBack(true) only from the close icon; the cancel button dismisses without
     * notifying it.
     */
    CommonListener<Boolean> closeListener;

    public ImageCodePopup(Activity activity) {

        this.activity = activity;
        initPopup();
    }

    private void initPopup() {
        // initPopup is only called from the constructor, so the view tree and listeners are built
        // once per instance.
        if (popup == null) {

            popupView = View.inflate(activity, R.layout.pop_imagecode, null);
            popup = new BasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popup.setBackgroundDrawable(new BitmapDrawable());

            //make window focusable
            popup.setFocusable(true);

            popup.setShowMask(true);
            //make window out of screen clickable
            popup.setOutsideTouchable(true);
            //animation
            popup.setAnimationStyle(R.style.AnimBottom);


            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            View parent = popupView.findViewById(R.id.pop_imagecode_parent);
            ViewDrawableHelper.setStrokedBackground(parent, 0, DensityUtil2.dpToPx(5.0F), 0, activity.getResources().getColor(R.color.color_FAFAFA));

            codeInput = popupView.findViewById(R.id.pop_imagecode_edt);

            codeImage = popupView.findViewById(R.id.pop_imagecode_vercode_img);
            ViewDrawableHelper.setStrokedBackground(codeImage, 1, 0, activity.getResources().getColor(R.color.color_E0E0E0), 0);

            // no_select is wired below as the confirm button and no_select_tv as the cancel
            // button.
            View no_select = popupView.findViewById(R.id.pop_imagecode_changecode_sure_btn);
            View no_select_tv = popupView.findViewById(R.id.pop_imagecode_changecode_cancle_btn);
            errorText = popupView.findViewById(R.id.pop_imagecode_error_tv);

            //关闭
            popupView.findViewById(R.id.pop_imagecode_delete).setOnClickListener(v -> {
                if (closeListener != null) {
                    closeListener.onBack(true);
                }
                dismissPopup();
            });

            codeImage.setOnClickListener(v -> {
                if (callback != null) {
                    // Disabling the image before requesting a refresh stops repeated taps from
                    // sending more requests; loadCaptchaImage and loadCaptchaImageFromDataUrl turn
                    // clicks back on. Without a callback the tap does nothing.
                    codeImage.setClickable(false);
                    callback.onRefresh();
                }
            });

            no_select.setOnClickListener(v -> {

                // Input that is empty or only whitespace counts as missing.
                if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                    if (errorInPopup) {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(customErrorMessage != null ? customErrorMessage : "请输入图片验证码");
                    } else {
                        ToastUtil.showShortToast(customErrorMessage != null ? customErrorMessage : "请输入图片验证码");
                    }
                } else {
                    // Without a callback, confirm leaves the typed code in place and does nothing
                    // else.
                    if (callback != null) {
                        callback.onConfirm(codeInput.getText().toString().trim());
                        codeInput.setText("");
                    }
                }
            });

            no_select_tv.setOnClickListener(v -> {
                dismissPopup();
            });

        }

        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void dismissPopup() {


        if (popup != null) {
            popup.dismiss();
        }
    }

    public BasePopupWindow getPopup() {
        return popup;
    }

    public void setErrorInPopup(boolean errorInPopup) {
        this.errorInPopup = errorInPopup;
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void setCloseListener(CommonListener<Boolean> closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Besides showing the message, this immediately asks the callback for a fresh captcha, so a
     * rejected answer is followed by a new image.
     */
    public void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public void setCustomErrorMessage(String msg) {
        this.customErrorMessage = msg;
    }


    public interface ImageCodeCallback {
        public void onRefresh();


        public void onConfirm(String code);

    }

    ImageCodeCallback callback;


    public void setCallback(ImageCodeCallback callback) {
        this.callback = callback;
    }


    public void setMaskEnabled(boolean enabled) {
        if (popup != null) {
            popup.setShowMask(enabled);
        }
    }

    /**
     * Hides any earlier error line and centres the popup in the anchor's window; it returns this
     * so calls can be chained.
     */
    public ImageCodePopup showPopup(View anchor) {
        if (popupView != null) {

            errorText.setVisibility(View.GONE);
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
        return this;
    }

    /**
     * Unlike showPopup, this keeps the error line's current visibility and only empties its text.
     */
    public ImageCodePopup showPopupAndClearError(View anchor) {
        if (popupView != null) {
            errorText.setText("");
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
        return this;
    }

    /**
     * base64 编码字符串
     */
    public void loadCaptchaImage(String base64) {

        // Re-enabled even when no data arrives, so the user can tap to retry after a failed load.
        codeImage.setClickable(true);

        if (!TextUtils.isEmpty(base64)) {
            codeInput.setText("");
            // Decodes the part after the first comma, so "data:image/png;base64,AAAA" decodes
            // "AAAA". Text with no comma throws ArrayIndexOutOfBoundsException. A clear input
            // comes before the new image, and bytes that are not an image yield a null bitmap.
            byte[] decode = Base64.decode(base64.split(",")[1], Base64.DEFAULT);//原来的数据是需要分割的
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            codeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 图片验证码数据以“base64,”分隔。例：data:image/png;base64,iVBO
     */
    public void loadCaptchaImageFromDataUrl(String base64) {

        codeImage.setClickable(true);
        if (!TextUtils.isEmpty(base64)) {
            codeInput.setText("");
            // Splits on the literal "base64," marker rather than on a comma. Text without that
            // marker throws ArrayIndexOutOfBoundsException.
            byte[] decode = Base64.decode(base64.split("base64,")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            codeImage.setImageBitmap(bitmap);
        }
    }

}
