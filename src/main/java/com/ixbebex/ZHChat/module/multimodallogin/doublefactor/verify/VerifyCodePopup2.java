/*
 * Runs the second login step in a popup: it sends a one-time code by SMS (type 1) or email (type
 * 2), takes the typed code and submits it, handing a successful login response to the registered
 * listener. The constructor picks the channel from whichever contact is present, phone first, and
 * requests a code at once. resendCode wraps sendCode and, on success, marks the channel as sent
 * and starts its countdown. When the server asks for an image captcha, loadImageCode fills an
 * ImageCodePopup whose confirm callback stores the text and retries the send. verifyType is shared
 * state read by every request, so a channel switch changes what the next send, captcha fetch and
 * submit refer to.
 */
package com.ixbebex.ZHChat.module.multimodallogin.doublefactor.verify;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.commonview.ImageCodePopup;
import com.ixbebex.ZHChat.commonview.ResendCountdown;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.multimodallogin.doublefactor.BindPhoneOrEmailActivity;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DeviceInfoUtil;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodePopup2 extends BasePopupWindow {
   /**
    * Parent for showAtLocation and anchor for the captcha popup; when null, show does nothing and
    * a fetched captcha is loaded but not displayed.
    */
   private final View anchorView;
   private final Context context;
   private View verifyParentView;
   private final String token;
   private final String phone;
   private final String email;
   private final String ticket;
   private final String sessionTag;
   private final String userLogin;
   private final int userFrom;
   private TextView sendTipView;
   private EditText codeEdit;
   private TextView warnView;
   private Button smsTimingButton;
   private Button emailTimingButton;
   private final ResendCountdown smsCountdown;
   private final ResendCountdown emailCountdown;
   /**
    * Set after the first successful send on each channel; from then on switchVerifyType keeps that
    * button's current label instead of resetting it.
    */
   private boolean smsSent;
   private boolean emailSent;
   private Button confirmButton;
   /**
    * 1 selects SMS, 2 selects email; copied into the send, captcha and submit request maps.
    */
   private int verifyType = 1;
   private ImageCodePopup imageCodeDialog;
   /**
    * Captcha text entered in the ImageCodePopup; sendCode attaches it only when non-empty, and
    * resendCode sets it to null after a successful send.
    */
   private String imageCode = "";
   private View bindTipParent;
   private TextView bindTipContent;
   private Button bindTipConfirm;
   private Button bindTipCancel;
   /**
    * Receives the response when submit returns header code 0; if it is still null, a successful
    * submit produces no callback.
    */
   CommonListener<MultiLoginResponse> loginListener;

   /**
    * Builds a full-width, focusable popup and binds its views. When a phone or email is known, it
    * selects the channel and sends the first code immediately. With neither, no code is sent and
    * verifyType stays at its default of 1.
    */
   public VerifyCodePopup2(Context context,View anchorView, String token, String phone, String email, int userFrom, String sessionTag, String ticket, String userLogin) {
      super(context);
      // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the full width.
      this.setWidth(-1);
      this.setOutsideTouchable(true);
      this.setBackgroundDrawable((Drawable)null);
      this.setFocusable(true);
      this.setAnimationStyle(R.style.AlphaScaleAnim);
      this.anchorView= anchorView;
      this.context = context;
      this.token = token;
      this.phone = phone;
      this.email = email;
      this.userLogin = userLogin;
      this.ticket = ticket;
      this.sessionTag = sessionTag;
      this.userFrom = userFrom;
      View contentView = LayoutInflater.from(context).inflate(R.layout.login_double_factor_verify_pop_layout, (ViewGroup)null);
      this.setContentView(contentView);
      ViewDrawableHelper.setStrokedBackground(this.findViewById(R.id.double_factor_verify_parent), 0, DensityUtil2.dpToPx(5.0F), 0, context.getResources().getColor(R.color.color_FAFAFA));
      this.bindViews();
      // The countdowns wrap the timing buttons, so they can only be created after bindViews has
      // looked those buttons up.
      this.smsCountdown = new ResendCountdown(this.smsTimingButton, context.getString(R.string.resend), 60, 1, context);
      this.emailCountdown = new ResendCountdown(this.emailTimingButton, context.getString(R.string.resend), 60, 1, context);
      if (!StringUtils.isEmptyText(phone) || !StringUtils.isEmptyText(email)) {

         // Phone wins when both are present: a non-empty phone gives 1 even with an email set, and
         // an empty phone with an email gives 2.
         this.verifyType = StringUtils.isEmptyText(phone) ? 2 : 1;
         if (this.verifyType == 1) {
            // The tip is set before the request is made; resendCode writes the same text again
            // once the send succeeds.
            this.sendTipView.setText(String.format("验证码已发送到您的手机：%s，请查收！", phone));
         } else {
            this.sendTipView.setText(String.format("验证码已发送到您的邮箱：%s，请查收！", email));
         }

         this.switchVerifyType(this.verifyType);
         this.resendCode();
      }

   }

   /**
    * Requests a code on the current channel. When sendCode reports success, it drops the captcha,
    * closes its popup, marks the channel as sent, starts that channel's countdown and clears the
    * warning. Every failure path is handled inside sendCode's subscriber.
    */
   private void resendCode() {
      this.sendCode((send) -> {
         if (send) {
            this.imageCode = null;
            if (this.imageCodeDialog != null && this.imageCodeDialog.isPopupShowing()) {
               this.imageCodeDialog.dismissPopup();
            }

            if (this.verifyType == 1) {
               this.smsSent = true;
               this.sendTipView.setText(String.format("验证码已发送到您的手机：%s，请查收！", this.phone));
               this.smsCountdown.start();
            } else {
               this.emailSent = true;
               this.sendTipView.setText(String.format("验证码已发送到您的邮箱：%s，请查收！", this.email));
               this.emailCountdown.start();
            }

            this.warnView.setText("");
            this.switchVerifyType(this.verifyType);
         }

      });
   }

   /**
    * Posts the send request with the current verifyType. The listener is called with true on
    * response code 0, and also for error codes 10025 and 10026. For those two codes the countdown
    * still starts, while an orange warning is shown. The shown code never calls the listener with
    * false.
    */
   private void sendCode(CommonListener<Boolean> listener) {
      ApiSubscriber<ERSResponse3<String>> subscriber = new ApiSubscriber<ERSResponse3<String>>() {
         public void onSuccess(ERSResponse3<String> response) {
            if (response.getCode() == 0) {
               listener.onBack(true);
            }

         }

         public void onError2(ERSResponse3<String> response) {
            super.onError2(response);
            // Error UI is only touched while warnView and context are set.
            if (VerifyCodePopup2.this.warnView != null && VerifyCodePopup2.this.context != null) {
               int code = response.getCode();
               String message = response.getMessage();
               // 90002 and 90003 ask for an image code before the code is sent again
               if (90002 != code && 90003 != code) {
                  // Codes 10023 to 10026 put the server message in warnView and close the captcha
                  // popup. With 10023 or 10024 the message is red and no countdown starts.
                  if (code != 10023 && code != 10024 && code != 10025 && code != 10026) {
                     // 10051 shows the message in orange and closes the captcha, without starting
                     // a countdown.
                     if (code == 10051) {
                        VerifyCodePopup2.this.warnView.setText(message);
                        VerifyCodePopup2.this.warnView.setTextColor(VerifyCodePopup2.this.context.getResources().getColor(R.color.color_E0863E));
                        VerifyCodePopup2.this.hideImageCode();
                     } else if (code == 1002) {
                        VerifyCodePopup2.this.dismiss();
                        CustomToast.showAppToast("当前页面已失效，请重新登录");
                     } else {
                        // Any other code only toasts the server message.
                        CustomToast.showAppToast(message);
                     }
                  } else {
                     if (code != 10025 && code != 10026) {
                        VerifyCodePopup2.this.warnView.setTextColor(VerifyCodePopup2.this.context.getResources().getColor(R.color.color_d44444));
                     } else {
                        listener.onBack(true);
                        VerifyCodePopup2.this.warnView.setTextColor(VerifyCodePopup2.this.context.getResources().getColor(R.color.color_E0863E));
                     }

                     VerifyCodePopup2.this.warnView.setText(message);
                     VerifyCodePopup2.this.hideImageCode();
                  }
               } else {
                  // Both captcha codes fetch a fresh image, which opens the captcha popup if it is
                  // hidden. 90002 also shows the message. Because the fetch is asynchronous, the
                  // check below sees the popup state from before the new image arrives, so the
                  // message goes into the popup only when it was already open.
                  VerifyCodePopup2.this.loadImageCode();
                  if (90002 == code) {
                     if (VerifyCodePopup2.this.imageCodeDialog.isPopupShowing()) {
                        VerifyCodePopup2.this.imageCodeDialog.showError(message);
                     }

                     VerifyCodePopup2.this.warnView.setTextColor(VerifyCodePopup2.this.context.getResources().getColor(R.color.color_d44444));
                     VerifyCodePopup2.this.warnView.setText(message);
                  }
               }
            }

         }

         public void onError(String msg) {
         }
      };
      Map<String, Object> map = new HashMap();
      map.put("userlogin", this.userLogin);
      map.put("token", this.token);
      map.put("userFrom", this.userFrom);
      map.put("type", this.verifyType);
      // Without stored captcha text, the request goes out with no imageCode key.
      if (!StringUtils.isEmptyText(this.imageCode)) {
         map.put("imageCode", this.imageCode);
      }

      map.put("deviceType", "APP");
      ApiClient.getInstance().sendDoubleFactorCode(map, subscriber);
   }

   /**
    * Hides the verify panel and shows a prompt that the chosen channel has no bound phone (type 1)
    * or email (any other type). Cancel restores the verify panel. Confirm opens the bind screen
    * with all login parameters plus the type, then closes this popup. Listeners are reattached on
    * each call, so confirm uses the latest type.
    */
   private void showBindTip(int type) {
      if (this.bindTipParent != null && this.verifyParentView != null) {
         if (type==1){
            bindTipContent.setText("当前账号没有绑定手机号");
         }else {
            bindTipContent.setText("当前账号没有绑定邮箱");
         }
         this.bindTipParent.setVisibility(View.VISIBLE);
         // INVISIBLE rather than GONE keeps the verify panel's space in the layout while the
         // prompt is shown.
         this.verifyParentView.setVisibility(View.INVISIBLE);
         ViewDrawableHelper.setStrokedBackground(bindTipCancel, DensityUtil2.dpToPx(1.0F), DensityUtil2.dpToPx(3.0F), context.getResources().getColor(R.color.color_3697DD), 0);
         bindTipCancel.setOnClickListener((v) -> {
            if (this.bindTipParent != null) {
               this.bindTipParent.setVisibility(View.GONE);
               this.verifyParentView.setVisibility(View.VISIBLE);
            }
         });

         ViewDrawableHelper.setStrokedBackground(bindTipConfirm, 0, DensityUtil2.dpToPx(3.0F), 0, context.getResources().getColor(R.color.color_3697DD));
         bindTipConfirm.setOnClickListener((v) -> {
            BindPhoneOrEmailActivity.startWithBindType(context,token,phone,email,userFrom,sessionTag,ticket,userLogin,type);
            dismiss();
         });
      }
   }

   /**
    * Shows only the chosen channel's resend button and sets the input hint and left icon to match.
    * The button label is reset only while that channel has never sent successfully. Setting that
    * text fires the button's TextWatcher, which restyles it through updateResendButton.
    */
   private void switchVerifyType(int type) {
      if (type == 1) {
         if (!this.smsSent) {
            this.smsTimingButton.setText("短信验证码");
         }

         this.smsTimingButton.setVisibility(View.VISIBLE);
         this.emailTimingButton.setVisibility(View.INVISIBLE);
         this.codeEdit.setHint("请输入短信验证码");
         this.codeEdit.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.mipmap.icon_double_factor_phone_blue), (Drawable)null, (Drawable)null, (Drawable)null);
      } else {
         if (!this.emailSent) {
            this.emailTimingButton.setText(this.context.getString(R.string.Email_Verification_Code));
         }

         this.smsTimingButton.setVisibility(View.INVISIBLE);
         this.emailTimingButton.setVisibility(View.VISIBLE);
         this.codeEdit.setHint("请输入邮箱验证码");
         this.codeEdit.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.mipmap.icon_double_factor_mail_blue), (Drawable)null, (Drawable)null, (Drawable)null);
      }

   }

   /**
    * Disabled uses a grey fill and enabled uses a blue fill. It is driven by codeEdit's
    * afterTextChanged, so any non-empty input enables confirm.
    */
   private void setConfirmEnabled(boolean enabled) {
      if (!enabled) {
         this.confirmButton.setEnabled(false);
         ViewDrawableHelper.setStrokedBackground(this.confirmButton, 0, DensityUtil2.dpToPx(3.0F), 0, this.context.getResources().getColor(R.color.color_B2B2B2));
      } else {
         this.confirmButton.setEnabled(true);
         ViewDrawableHelper.setStrokedBackground(this.confirmButton, DensityUtil2.dpToPx(1.0F), DensityUtil2.dpToPx(3.0F), 0, this.context.getResources().getColor(R.color.color_3697DD));
      }

   }

   /**
    * Type 1 picks the SMS countdown and button, and any other type picks the email pair. While
    * counting, the button is disabled with a grey outline; otherwise it is enabled with a blue
    * outline.
    */
   private void updateResendButton(int type) {
      ResendCountdown use = this.smsCountdown;
      Button button = this.smsTimingButton;
      if (type != 1) {
         use = this.emailCountdown;
         button = this.emailTimingButton;
      }

      // use is null when bindViews runs during construction, before the countdowns are created, so
      // both buttons start out enabled.
      if (use != null && use.isCounting()) {
         button.setEnabled(false);
         ViewDrawableHelper.setStrokedBackground(button, DensityUtil2.dpToPx(1.0F), DensityUtil2.dpToPx(3.0F), this.context.getResources().getColor(R.color.color_909599), 0);
         button.setTextColor(this.context.getResources().getColor(R.color.color_909599));
      } else {
         button.setEnabled(true);
         ViewDrawableHelper.setStrokedBackground(button, DensityUtil2.dpToPx(1.0F), DensityUtil2.dpToPx(3.0F), this.context.getResources().getColor(R.color.color_3697DD), 0);
         button.setTextColor(this.context.getResources().getColor(R.color.color_3697DD));
      }

   }

   private void hideImageCode() {
      if (this.imageCodeDialog != null && this.imageCodeDialog.isPopupShowing()) {
         this.imageCodeDialog.dismissPopup();
      }

   }

   /**
    * Submits the typed code with the current verifyType and device details. The loading dialog
    * opened by the confirm click is dismissed on both success and onError. Header code 0 goes to
    * the listener, 644 shows a red warning, 1002 closes the popup and toasts, and other codes
    * toast the message. A null header changes nothing.
    */
   private void submitVerifyCode() {
      ApiSubscriber<MultiLoginResponse> subscriber = new ApiSubscriber<MultiLoginResponse>() {
         public void onSuccess(MultiLoginResponse response) {
            LoadingDialogUtil.dismissLoading();
            // The loading dialog is cleared first; after that, a response that arrives once the
            // popup is closed touches no views and does not reach the listener.
            if (!VerifyCodePopup2.this.isShowing()) {
               return;
            }

            MultiLoginResponse.Header header = response.getHeader();
            if (header != null && header.getCode() == 0) {
               if (VerifyCodePopup2.this.loginListener != null) {
                  VerifyCodePopup2.this.loginListener.onBack(response);
               }
            } else if (header != null) {
               if (header.getCode()==644) {
                  VerifyCodePopup2.this.warnView.setTextColor(VerifyCodePopup2.this.context.getResources().getColor(R.color.color_d44444));
                  VerifyCodePopup2.this.warnView.setText(header.getMessage());
               } else if (header.getCode() == 1002) {
                  VerifyCodePopup2.this.dismiss();
                  CustomToast.showAppToast("当前页面已失效，请重新登录");
               } else {
                  CustomToast.showAppToast(header.getMessage());
               }
            }

         }

         public void onError(String msg) {
            CustomToast.showAppToast(msg);
            LoadingDialogUtil.dismissLoading();
         }
      };
      Map<String, Object> map = new HashMap();
      map.put("userlogin", this.userLogin);
      map.put("userFrom", this.userFrom);
      map.put("token", this.token);
      map.put("deviceNo", DeviceInfoUtil.getDeviceId(this.context));
      // The code is sent exactly as typed, with no trimming or length check; confirm becomes
      // enabled for any non-empty text.
      map.put("code", this.codeEdit.getText().toString());
      map.put("type", this.verifyType);
      map.put("deviceType", "APP");
      map.put("appType", "2");
      map.put("platform", "2");
      map.put("versionCode", KeyboardUtils.getVersionCode(this.context));
      ApiClient.getInstance().verifyDoubleFactorLogin(map, subscriber);
   }

   /**
    * Looks up views and wires listeners, so it must run after setContentView. It ends by styling
    * both resend buttons, disabling confirm and creating the captcha popup.
    */
   private void bindViews() {
      this.verifyParentView= this.findViewById(R.id.verify_parent);
      this.sendTipView = (TextView)this.findViewById(R.id.verify_code_send_tip);
      this.codeEdit = (EditText)this.findViewById(R.id.verify_code_edit);
      this.warnView = (TextView)this.findViewById(R.id.verify_code_send_warn);
      this.smsTimingButton = (Button)this.findViewById(R.id.verify_code_timing);
      this.emailTimingButton = (Button)this.findViewById(R.id.verify_email_code_timing);
      this.confirmButton = (Button)this.findViewById(R.id.verify_code_confirm);
      this.bindTipParent = this.findViewById(R.id.bind_tip_parent);
      this.bindTipContent = (TextView)this.findViewById(R.id.bind_tip_content);
      this.bindTipConfirm = (Button)this.findViewById(R.id.bind_tip_confirm);
      this.bindTipCancel = (Button)this.findViewById(R.id.bind_tip_cancel);
      ImageView arrow = (ImageView)this.findViewById(R.id.double_factor_verify_arrow);
      arrow.setOnClickListener((v) -> {
         // The chooser opens with the current type; choosing SMS maps to 1 and email to 2. If the
         // chosen contact is empty, the bind prompt is shown and verifyType is unchanged.
         // Otherwise the channel switches without sending a code, and the user must tap that
         // channel's button to request one.
         VerifyTypePopup pop = new VerifyTypePopup(this.context, this.verifyType, false, (sms) -> {
            int type = sms ? 1 : 2;
            if (type == 1) {
               if (StringUtils.isEmptyText(this.phone)) {
                  this.showBindTip(type);
                  return;
               }
            } else if (StringUtils.isEmptyText(this.email)) {
               this.showBindTip(type);
               return;
            }

            this.verifyType = type;
            if (this.verifyType == 1) {
               this.sendTipView.setText(String.format("验证码已发送到您的手机：%s，请查收！", this.phone));
            } else {
               this.sendTipView.setText(String.format("验证码已发送到您的邮箱：%s，请查收！", this.email));
            }

            this.switchVerifyType(this.verifyType);
         });
         pop.showAsDropDown(arrow);
      });
      View cancelBtn = this.findViewById(R.id.two_factor_cancel_iv);
      cancelBtn.setOnClickListener((v) -> this.dismiss());
      ViewDrawableHelper.setStrokedBackground(this.findViewById(R.id.verify_code_cancel), DensityUtil2.dpToPx(1.0F), DensityUtil2.dpToPx(3.0F), this.context.getResources().getColor(R.color.color_3697DD), 0);
      this.findViewById(R.id.verify_code_cancel).setOnClickListener((v) -> {
         this.dismiss();
      });
      View confirmBtn = this.findViewById(R.id.verify_code_confirm);
      // The old warning is cleared before submitting, so only the new response's message can
      // appear.
      confirmBtn.setOnClickListener((v) -> {
         LoadingDialogUtil.showLoading(this.context);
         this.warnView.setText("");
         this.submitVerifyCode();
      });
      this.smsTimingButton.setOnClickListener((v) -> {
         this.resendCode();
      });
      // Whenever this button's text changes, its enabled state and colours are recomputed from the
      // SMS countdown.
      this.smsTimingButton.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
            VerifyCodePopup2.this.updateResendButton(1);
         }

         public void afterTextChanged(Editable s) {
         }
      });
      this.emailTimingButton.setOnClickListener((v) -> {
         this.resendCode();
      });
      this.emailTimingButton.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
            VerifyCodePopup2.this.updateResendButton(2);
         }

         public void afterTextChanged(Editable s) {
         }
      });
      this.codeEdit.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         public void afterTextChanged(Editable s) {
            // Any edit clears the warning, and the confirm button follows whether the field is
            // non-empty.
            VerifyCodePopup2.this.warnView.setText("");
            VerifyCodePopup2.this.setConfirmEnabled(s.length() > 0);
         }
      });
      // These calls run before the constructor creates the countdowns, so both buttons get the
      // enabled style.
      this.updateResendButton(1);
      this.updateResendButton(2);
      this.setConfirmEnabled(false);
      this.initImageCodeDialog();
   }

   /**
    * Creates the captcha popup once; the cast requires the context to be an Activity. Closing it
    * with true also dismisses this popup. Refresh fetches a new image. Confirm stores the text and
    * calls resendCode, which sends that text with the next code request.
    */
   private void initImageCodeDialog() {
      if (this.imageCodeDialog == null) {
         this.imageCodeDialog = new ImageCodePopup((Activity)this.context);
         this.imageCodeDialog.setErrorInPopup(true);
         this.imageCodeDialog.setCustomErrorMessage("验证码不正确");
         this.imageCodeDialog.setMaskEnabled(false);
         if (this.imageCodeDialog.getPopup() != null) {
            this.imageCodeDialog.getPopup().setAnimationStyle(R.style.AlphaScaleAnim);
         }

         this.imageCodeDialog.setCloseListener((close) -> {
            if (close) {
               this.dismiss();
            }

         });
         this.imageCodeDialog.setCallback(new ImageCodePopup.ImageCodeCallback() {
            @Override
            public void onRefresh() {
               VerifyCodePopup2.this.loadImageCode();
            }

            @Override
            public void onConfirm(String code) {
               VerifyCodePopup2.this.imageCode = code;
               VerifyCodePopup2.this.resendCode();
            }
         });
      }

   }

   /**
    * Must be set before the user confirms, or a successful login has no receiver.
    */
   public void setLoginListener(CommonListener<MultiLoginResponse> listener) {
      this.loginListener = listener;
   }

   /**
    * Fetches a captcha image for the current verifyType. On code 0 it loads the body into the
    * captcha popup and, if the popup is hidden and anchorView exists, shows it with any earlier
    * error cleared. Other codes and transport errors are toasted.
    */
   public void loadImageCode() {
      ApiSubscriber<ERSResponse3<String>> subscriber = new ApiSubscriber<ERSResponse3<String>>() {
         public void onSuccess(ERSResponse3<String> response) {
            if (response.getCode() == 0) {
               if (VerifyCodePopup2.this.imageCodeDialog != null) {

                  VerifyCodePopup2.this.imageCodeDialog.loadCaptchaImage(response.getBody());
                  if (!VerifyCodePopup2.this.imageCodeDialog.isPopupShowing()&&VerifyCodePopup2.this.anchorView!=null){
                     VerifyCodePopup2.this.imageCodeDialog.showPopupAndClearError(VerifyCodePopup2.this.anchorView);
                  }

               }
            } else {
               CustomToast.showAppToast(response.getMessage());
            }

         }

         public void onError(String msg) {
            CustomToast.showAppToast(msg);
         }
      };
      Map<String, Object> map = new HashMap();
      map.put("userlogin", this.userLogin);
      map.put("userFrom", this.userFrom);
      map.put("token", this.token);
      map.put("type", this.verifyType);
      map.put("deviceType", "APP");
      ApiClient.getInstance().getDoubleFactorImageCode(map, subscriber);
   }

   /**
    * 17 is Gravity.CENTER, so the popup is centred over anchorView's window; with a null anchor
    * nothing is shown.
    */
   public void show() {
      if (anchorView!=null){
         this.showAtLocation(anchorView, 17, 0, 0);
      }
   }
}
