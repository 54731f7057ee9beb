/*
 * Builds and immediately shows the app's modal dialogs. Each static method inflates a layout, or
 * uses the platform AlertDialog builder. It then fills in the texts, wires the button clicks and
 * sets how the dialog may be cancelled, and returns the dialog already on screen so the caller can
 * dismiss it later. Nothing is shared between calls, because every method creates a fresh Dialog
 * and a fresh view tree. Most custom dialogs follow one pattern: a null or empty text keeps what
 * the layout already shows, and a click runs the caller's listener when it is non-null and then
 * dismisses. The two confirm overloads only forward to the titled builders with a null title.
 */
package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.login.AgreeActivity;

/**
 * Stateless holder of static factory methods; it has no fields, so every call is independent and
 * the returned Dialog is owned by the caller.
 */
public class DialogUtils {
    /**
     * 隐私协议弹框
     */
    public static Dialog showAgreementDialog(Context context, View.OnClickListener agreeListener, View.OnClickListener closeListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agree_layout, null);
        TextView content = view.findViewById(R.id.content);
        TextView iWant = view.findViewById(R.id.iWant);
        TextView cancel = view.findViewById(R.id.cancel);
        // The lead text, two link labels, an empty middle piece and the trailing text go to
        // LinkTextUtils together with two click handlers. Each handler opens AgreeActivity with a
        // different type code, so swapping the handlers swaps which page each link opens.
        LinkTextUtils.setClickableText((TextView) view.findViewById(R.id.content),
                "感谢信任并使用iDeal，请你务必审阅“iDeal隐私协议”各条款，我们将逐一说明我们收集的你的个人信息类型及其对应的用途，以便你了解我们针对某一特定功能所收集的具体个人信息类别、使用理由及收集方式，我们会采用业界先进的安全措施保护你的信息安全。\n你可阅读","《iDeal隐私协议》", "", "和《用户许可协议》", "了解详细信息，如同意，请点击“同意”开始接受我们的服务。", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击跳转
                AgreeActivity.startWithType(context, 2);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击跳转
                AgreeActivity.startWithType(context, 1);
            }
        });

        // Agree runs the caller's callback first and dismisses afterwards, so the callback still
        // sees the dialog on screen; if the callback throws, dismiss is never reached and the
        // dialog stays open.
        iWant.setOnClickListener(v -> {
            if (agreeListener != null) {
                agreeListener.onClick(v);
            }
            dialog.dismiss();
        });

        // Cancel mirrors agree: closeListener runs first, then dismiss. Both buttons close the
        // dialog even when their listener is null.
        cancel.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        // Back presses and outside touches are both blocked, so the two buttons are the only way
        // out. Relaxing either flag would let the user close the agreement without agreeListener
        // or closeListener ever running.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 右上角有关闭按钮的弹框
     */
    public static Dialog showCloseIconDialog(Context context, String content) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_right_close, null);
        TextView textView = view.findViewById(R.id.content);
        ImageView imageView = view.findViewById(R.id.iv_close);
        // The close icon only dismisses; this dialog takes no callback, so the caller learns of
        // closing only through the returned Dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The check here is a null check only, so a null content keeps the layout's text but an
        // empty string is set and blanks it, unlike the TextUtils.isEmpty checks in the other
        // builders.
        if (content != null) {
            textView.setText(content);
        }
        dialog.setContentView(view);
        // Not cancelable by back press or outside touch, which leaves the top-right icon as the
        // only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 密码强度弱弹框
     */
    public static Dialog showWeakPasswordDialog(Context context, String content, String content2, String button,
                                                View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_weak_password, null);
        TextView content1 = view.findViewById(R.id.dialog_weak_password_content);
        TextView content22 = view.findViewById(R.id.dialog_weak_password_hint);
        Button weakBtn = view.findViewById(R.id.dialog_weak_password_btn);

        // Each of the three texts is replaced only when non-null and non-empty. For example,
        // passing null for content2 and "OK" for button keeps the layout's hint and relabels only
        // the button.
        if (!TextUtils.isEmpty(content)) {
            content1.setText(content);
        }
        if (!TextUtils.isEmpty(content2)) {
            content22.setText(content2);
        }
        if (!TextUtils.isEmpty(button)) {
            weakBtn.setText(button);
        }

        // The delete icon dismisses without calling listener, so listener fires only when the main
        // button is pressed.
        view.findViewById(R.id.dialog_weak_password_delete).setOnClickListener(v -> dialog.dismiss());
        weakBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    /**
     * 可取消的确认弹框，取消按钮只关闭弹框
     */
    public static Dialog showCustomConfirmDialog(Context context, String title, String message, View.OnClickListener confirmListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_customa, null);

        LinearLayout llTitle = view.findViewById(R.id.ll_title_view);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvMessage = view.findViewById(R.id.message);

        Button negative = view.findViewById(R.id.negative);
        Button positive = view.findViewById(R.id.positive);

        // The whole title row is hidden when title is null or empty, not just the text, so no
        // blank strip remains above the message.
        if (!TextUtils.isEmpty(title)) {
            llTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        // Cancel only dismisses; confirmListener is never told about a cancel, and both button
        // labels stay as the layout defines them.
        negative.setOnClickListener(v -> dialog.dismiss());

        positive.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        // Unlike the agreement dialog, back press and outside touch close this one too, again
        // without running confirmListener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    /**
     * A dialog that shows only the given view; a click on the view closes it and runs the listener.
     */
    public static Dialog showViewDialog(Context context, View contentView, View.OnClickListener listener) {
        // Uses the default dialog theme rather than dialog_fullscreen, so the window look comes
        // from the Context's theme.
        Dialog dialog = new Dialog(context);
        // The platform requires requestWindowFeature before setContentView; moving it below would
        // throw when the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This replaces any click listener already on contentView. The order is the reverse of
        // most builders here: the dialog is dismissed first and only then is listener called with
        // the clicked view.
        contentView.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.setContentView(contentView);
        // An outside touch closes the dialog without running listener; only a click on the view
        // itself triggers it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * The confirm dialog without a title; the cancel button only closes it.
     */
    public static Dialog showConfirmDialog(Context context, String message, View.OnClickListener confirmListener) {
        // A null title makes showCustomConfirmDialog hide the title row, and the cancel button
        // there only dismisses.
        return showCustomConfirmDialog(context, null, message, confirmListener);
    }

    /**
     * The two-button dialog without a title, given the message first and then the button texts.
     */
    public static Dialog showConfirmDialog(Context context, String message, String positiveTxt, String negativeTxt,
                                           View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // The arguments are reordered: message moves behind the two button texts to match
        // showCustomTwoButtonDialog's parameter order, and the null title hides the title row.
        return showCustomTwoButtonDialog(context, null, positiveTxt, negativeTxt, message, positiveListener, negativeListener);
    }

    /**
     * 两个按钮的弹框，按钮文字可自定义
     */
    public static Dialog showCustomTwoButtonDialog(Context context, String title, String positiveTxt, String negativeTxt,
                                                   String message, View.OnClickListener positiveListener,
                                                   View.OnClickListener negativeListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_customa, null);

        LinearLayout llTitle = view.findViewById(R.id.ll_title_view);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvMessage = view.findViewById(R.id.message);

        Button negative = view.findViewById(R.id.negative);
        // Button labels fall back to the layout texts when null or empty; e.g. positiveTxt "" with
        // negativeTxt "Later" relabels only the negative button.
        if (!TextUtils.isEmpty(negativeTxt)) {
            negative.setText(negativeTxt);
        }
        Button positive = view.findViewById(R.id.positive);
        if (!TextUtils.isEmpty(positiveTxt)) {
            positive.setText(positiveTxt);
        }

        if (!TextUtils.isEmpty(title)) {
            llTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }

        // Each button runs its own listener when present and then dismisses, so a null
        // negativeListener still gives a working close button.
        negative.setOnClickListener(v -> {
            // 取消按钮
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
            dialog.dismiss();
        });

        positive.setOnClickListener(v -> {
            // 确定按钮
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // Back press and outside touch also close the dialog, and in that case neither listener
        // runs.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * @param title 可以为null,为null的话，弹框中不会有标题显示
     */
    public static Dialog showCustomAlertDialog(Context context, String title, String content, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_customa, null);

        LinearLayout llTitle = view.findViewById(R.id.ll_title_view);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.message);

        Button negative = view.findViewById(R.id.negative);
        Button positive = view.findViewById(R.id.positive);

        if (!TextUtils.isEmpty(title)) {
            llTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        // The negative button stays visible but only dismisses; listener is tied to the positive
        // button alone.
        negative.setOnClickListener(v -> dialog.dismiss());

        positive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // Unlike the two-button variants, this one blocks back press and outside touch, so one of
        // the two buttons must be pressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * @param title 可以为null,为null的话，弹框中不会有标题显示
     */
    public static Dialog showCloseAlertDialog(Context context, String title, String content, View.OnClickListener closeListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_customa, null);

        LinearLayout llTitle = view.findViewById(R.id.ll_title_view);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.message);
        // Gravity.TOP pins the message text to the top of its view instead of the layout's own
        // gravity.
        tvContent.setGravity(Gravity.TOP);
        Button negative = view.findViewById(R.id.negative);
        // Only the positive button remains, relabelled with fixed text. With the cancel flags
        // below set to false, that button is the single exit, so closeListener runs on every
        // close.
        negative.setVisibility(View.GONE);
        Button positive = view.findViewById(R.id.positive);
        positive.setText("关闭");

        if (!TextUtils.isEmpty(title)) {
            llTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        positive.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    /**
     * 只有确定按钮的弹框
     */
    public static Dialog showOkAlertDialog(Context context, String title, String content, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_customa, null);

        LinearLayout llTitle = view.findViewById(R.id.ll_title_view);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.message);

        Button negative = view.findViewById(R.id.negative);
        // Same structure as the close dialog, but the positive button keeps its layout label and
        // the message keeps its layout gravity.
        negative.setVisibility(View.GONE);
        Button positive = view.findViewById(R.id.positive);

        if (!TextUtils.isEmpty(title)) {
            llTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        positive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 带图片的两个按钮弹框
     */
    public static Dialog showImageAlertDialog(Context context, String positiveText, String negativeText, String message,
                                              View.OnClickListener listener, View.OnClickListener listener2) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_customa_img, null);

        LinearLayout llTitle = view.findViewById(R.id.ll_title_view);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.message);

        Button negative = view.findViewById(R.id.negative);
        // positiveText and listener belong to the positive button, while negativeText and
        // listener2 belong to the negative one. Empty texts keep the image layout's labels.
        if (!TextUtils.isEmpty(negativeText)) {
            negative.setText(negativeText);
        }
        Button positive = view.findViewById(R.id.positive);
        if (!TextUtils.isEmpty(positiveText)) {
            positive.setText(positiveText);
        }

        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }

        negative.setOnClickListener(v -> {
            // 取消按钮
            if (listener2 != null) {
                listener2.onClick(v);
            }
            dialog.dismiss();
        });

        positive.setOnClickListener(v -> {
            // 确定按钮
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // Back press and outside touch close the dialog without calling either listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    /**
     * @param redMessage 为空时不显示红色提示
     */
    public static Dialog showRedMessageDialog(Context context, String positiveText, String negativeText, String message, String redMessage,
                                              View.OnClickListener switchListener, View.OnClickListener relationListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_customa_with_red_msg, null);

        TextView tvRedMessage = view.findViewById(R.id.tvRedMessage);
        TextView tvContent = view.findViewById(R.id.message);

        Button negative = view.findViewById(R.id.negative);
        if (!TextUtils.isEmpty(negativeText)) {
            negative.setText(negativeText);
        }
        Button positive = view.findViewById(R.id.positive);
        if (!TextUtils.isEmpty(positiveText)) {
            positive.setText(positiveText);
        }

        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }

        // An empty redMessage hides the red row entirely (GONE, not INVISIBLE), so it takes up no
        // space below the message.
        if (!TextUtils.isEmpty(redMessage)) {
            tvRedMessage.setVisibility(View.VISIBLE);
            tvRedMessage.setText(redMessage);
        } else {
            tvRedMessage.setVisibility(View.GONE);
        }

        // The negative button runs relationListener, the second listener parameter. The positive
        // button below runs switchListener, the first.
        negative.setOnClickListener(v -> {
            // 取消按钮
            if (relationListener != null) {
                relationListener.onClick(v);
            }
            dialog.dismiss();
        });

        positive.setOnClickListener(v -> {
            // 确定按钮
            if (switchListener != null) {
                switchListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 系统确认弹框，取消按钮只关闭弹框
     */
    public static Dialog showConfirmAlert(Context context, String message, View.OnClickListener positiveListener) {
        // Built with the platform AlertDialog instead of a custom layout. A single-space title is
        // set, and the dialog is not cancelable, so the user must press one of its two buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(" ")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only dismisses; positiveListener is not told about it.
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(context.getString(R.string.dialog_confirm), (dialog, which) -> {
                    // Here the dialog is dismissed before the listener runs, and the listener
                    // receives null instead of a View, so callers must not use the argument.
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(null);
                    }
                }).create();
        // getButton only returns the buttons once show() has built the dialog's views, so the
        // colour changes must stay after this call or they would hit null.
        alertDialog.show();

        // 按钮文字换色
        int themeColor = context.getResources().getColor(R.color.color_E24545);
        int nomalColor = context.getResources().getColor(R.color.color_212121);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(nomalColor);
        return alertDialog;
    }


    /**
     * 系统确认弹框，两个按钮都有回调
     */
    public static Dialog showTwoChoiceAlert(Context context, String message, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(" ")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons dismiss first and then call their listener with a null
                        // view. Because the dialog is not cancelable, every close goes through
                        // exactly one of the two listeners.
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(null);
                        }
                    }
                })
                .setPositiveButton(context.getString(R.string.dialog_confirm), (dialog, which) -> {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(null);
                    }
                }).create();
        alertDialog.show();

        // 按钮文字换色
        int themeColor = context.getResources().getColor(R.color.color_E24545);
        int nomalColor = context.getResources().getColor(R.color.color_212121);
        // Recolouring happens after show() for the same reason as in showConfirmAlert.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(nomalColor);
        return alertDialog;
    }

    /**
     * 普通两个按钮弹框
     */
    public static Dialog showNormalDialog(Context context, String tipMessage,
                                          String button, String description,
                                          View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_normal, null);

        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvTipMessage = view.findViewById(R.id.message);

        Button negative = view.findViewById(R.id.negative);
        Button positive = view.findViewById(R.id.positive);

        // The tip message keeps the layout text when empty, but the button labels below are set
        // without a check.
        if (!TextUtils.isEmpty(tipMessage)) {
            tvTipMessage.setText(tipMessage);
        }
        // description labels the negative button and button labels the positive one. A null here
        // goes straight to setText and leaves the button blank instead of keeping the layout text.
        negative.setText(description);
        positive.setText(button);

        negative.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dialog.dismiss();
        });

        positive.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 带是否添加为联系人勾选框的弹框，勾选状态作为确定按钮的tag传给回调
     */
    public static Dialog showCheckboxDialog(Context context, String tipMessage,
                                            String button, String description,
                                            View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                            boolean isChat) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_with_checkbox, null);

        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvTipMessage = view.findViewById(R.id.message);
        CheckBox checkBox = view.findViewById(R.id.add_friend);
        LinearLayout llFriend = view.findViewById(R.id.ll_friend);

        Button negative = view.findViewById(R.id.negative);
        Button positive = view.findViewById(R.id.positive);

        if (!TextUtils.isEmpty(tipMessage)) {
            tvTipMessage.setText(tipMessage);
        }

        // In chat mode the add-contact row is hidden and the checkbox is left as the layout
        // defines it. Otherwise the checkbox starts checked and the row is shown.
        if (isChat) {
            llFriend.setVisibility(View.GONE);
        } else {
            checkBox.setChecked(true);
            llFriend.setVisibility(View.VISIBLE);
        }

        // As in showNormalDialog, description labels the negative button and button labels the
        // positive one, both set unconditionally.
        negative.setText(description);
        positive.setText(button);

        negative.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dialog.dismiss();
        });

        positive.setOnClickListener(v -> {
            // The checkbox state is stored as a Boolean tag on the clicked positive button before
            // the callback runs, so confirmListener reads it with (Boolean) v.getTag(); e.g.
            // unticking the box gives false. The tag is written in chat mode too, even though the
            // row is hidden.
            v.setTag(checkBox.isChecked());
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 应用移除弹框
     */
    public static Dialog showAppRemoveDialog(Context context, String appName, String buttonLabel, View.OnClickListener removeListener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.work_dialog_app_remove_layout, null);
        ImageView close = view.findViewById(R.id.close_iv);
        TextView content = view.findViewById(R.id.content);
        TextView apply = view.findViewById(R.id.apply_btn);
        if (!TextUtils.isEmpty(appName)) {
            // appName is formatted into the work_app_shelves_tip string resource. When appName is
            // empty, the layout's own text stays.
            String string = context.getString(R.string.work_app_shelves_tip, appName);
            content.setText(string);
        }
        if (!TextUtils.isEmpty(buttonLabel)) {
            apply.setText(buttonLabel);
        }
        // The apply button and the close icon below both run removeListener and then dismiss. The
        // clicked view is passed, so a caller can tell the two apart by comparing v.
        apply.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onClick(v);
            }
            dialog.dismiss();
        });
        close.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onClick(v);
            }
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 单按钮弹框，可取消
     */
    public static Dialog showSingleButtonDialog(Context context, String content, String button, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);
        TextView contentTv = view.findViewById(R.id.content);
        TextView buttonTv = view.findViewById(R.id.iWant);

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        if (!TextUtils.isEmpty(button)) {
            buttonTv.setText(button);
        }

        buttonTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Same wiring as showSingleButtonDialog but inflates dialog_single_button2, which must also
     * provide the content and iWant ids or the lookups return null.
     */
    public static Dialog showSecondarySingleButtonDialog(Context context, String content, String button,
                                                         View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_button2, null);
        TextView contentTv = view.findViewById(R.id.content);
        TextView buttonTv = view.findViewById(R.id.iWant);
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        if (!TextUtils.isEmpty(button)) {
            buttonTv.setText(button);
        }

        buttonTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 单按钮弹框，不可取消
     */
    public static Dialog showSingleButtonNonCancelableDialog(Context context, String content, String button, View.OnClickListener listener) {
        // Identical to showSingleButtonDialog except both cancel flags are false, so the button is
        // the only way out and listener always runs on close.
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);
        TextView contentTv = view.findViewById(R.id.content);
        TextView buttonTv = view.findViewById(R.id.iWant);

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        if (!TextUtils.isEmpty(button)) {
            buttonTv.setText(button);
        }

        buttonTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 单内容单按钮弹框
     */
    public static Dialog showSingleContentDialog(Context context, String content, String button, View.OnClickListener listener) {
        // Same wiring and cancel behaviour as showSingleButtonDialog, with the
        // dialog_single_content layout.
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_content, null);
        TextView contentTv = view.findViewById(R.id.content);
        TextView buttonTv = view.findViewById(R.id.iWant);

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }

        if (!TextUtils.isEmpty(button)) {
            buttonTv.setText(button);
        }

        buttonTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 积分规则弹窗
     */
    public static Dialog showIntegralRuleDialog(Activity context) {
        Dialog dialog = new Dialog(context, R.style.dialog_fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_integral_describe, null);
        // The close view only dismisses; this dialog takes no listener.
        view.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        // 积分获取规则
        TextView ruleGetIdealPointTv = view.findViewById(R.id.rule_get_ideal_point);
        TextView ruleGetIdealPointTv2 = view.findViewById(R.id.rule_get_ideal_point2);

        SpannableStringBuilder ruleGetIdealPointBuilder = new SpannableStringBuilder();
        // The rule texts are built in code rather than from resources. Each item starts with two
        // ideographic spaces as an indent, and every item except the last ends with a newline.
        ruleGetIdealPointBuilder.append("　　1.交易表现：达成货币、债券、衍生品市场各品种交易，按成交情况获得积分。\n")
                .append("　　2.创新业务参与度：参与X系列、债券篮子等货币、债券、衍生品市场创新，以及对外开放业务等可获得积分。\n")
                .append("　　3.对手方广度：按成交对手方广度获得积分。");
        ruleGetIdealPointTv.setText(ruleGetIdealPointBuilder);

        SpannableStringBuilder ruleGetIdealPointBuilder2 = new SpannableStringBuilder();
        ruleGetIdealPointBuilder2.append("　　1.交易表现：达成一二级市场交易（包括信用拆借、质押式回购、买断式回购、现券买卖、债券借贷、债券承分销、存单路演及认购、利率互换等），按连续交易天数和笔数获得积分。\n")
                .append("　　2.应用活跃度：连续每日登录iDeal、累计一定的登录时长可获得相应积分。根据每日聊天、与经纪商询价交易、应用Mini App的活跃程度积分。\n")
                .append("　　3.互动程度：完善个人信息程度、维护好友和群、管理大群与保持群活跃度、参加iDeal各类社区活动等将获得积分。\n")
                .append("　　4.生态共建：积极参与iDeal市场推广，参与iDeal生态共建项目，促进市场成员活跃应用均将获得积分。");
        ruleGetIdealPointTv2.setText(ruleGetIdealPointBuilder2);

        Window window = dialog.getWindow();
        // The decor view gets equal side padding of 30, converted by
        // ScreenAdapter.dpToPxWithContext. Combined with the MATCH_PARENT width below, the card
        // spans the window minus that padding on each side; e.g. if the conversion returns 90 on a
        // 1080-pixel-wide window, the content is 900 pixels wide.
        window.getDecorView().setPadding(ScreenAdapter.dpToPxWithContext(context, 30), 0, ScreenAdapter.dpToPxWithContext(context, 30), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置对话框宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置对话框高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width and height are written back before setContentView and show(), so the first
        // layout pass already uses them.
        window.setAttributes(lp);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
