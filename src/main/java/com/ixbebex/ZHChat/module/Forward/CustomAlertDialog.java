/*
 * Builds a configurable modal alert dialog from one inflated layout. Builder collects settings
 * into an AlertParams object, and create() constructs the dialog and runs applyParams once. The
 * constructor looks up every child view and loads the fade animations up front. applyParams then
 * walks the params in a fixed order, showing, hiding, filling and replacing those views, and
 * onCreate attaches the prepared root view. Two pieces of state link the steps: subView records
 * what was last placed in the sub layout, and sourceTextSet decides whether the expand/collapse
 * toggle also shows or hides the source line.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.view.PasterEditText;

import java.util.List;

/**
 * A Dialog whose content is prepared entirely before show(); the owner hooks are the four nested
 * callback interfaces carried in AlertParams.
 */
public class CustomAlertDialog extends Dialog {

    private Button positiveButton, negativeButton;
    private TextView titleView,titleMsgView,msgContentView, msgContentTwoView, sourceView;
    private EditText inputEditText,subInputEditText;
    private ImageView cdnImageView;
    public Context context;
    private LinearLayout msgArea, subLayout;
    private ViewGroup customFrame;
    private ViewGroup bottomLayout;
    /**
     * Member avatar slots in display order; showMemberAvatars indexes this array by list position,
     * so its nine entries match the loop's idx <= 8 bound.
     */
    private int[] imageIds = new int[]{
            R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four,
            R.id.img_five, R.id.img_six, R.id.img_seven,
            R.id.img_eight, R.id.img_nine};

    // 对话框内容区域
    private View customView;
    /**
     * Root of alert_confirm, inflated in the constructor and attached only in onCreate, so every
     * findViewById and setter works before the dialog is first shown.
     */
    private View contentView;
    private View buttonLayout;
    /**
     * Whatever addCustomView last received, including null; applyParams checks it so iconDrawable
     * and cdnBitmap are skipped once a header, layout v1/v2 view or media view occupies the sub
     * layout.
     */
    private View subView;

    /**
     * Set only when applyParams displayed a non-empty source text; setContentVisibility touches
     * sourceView only when this is true, so toggling never reveals an empty source line.
     */
    private boolean sourceTextSet = false;

    /**
     * Shared by the chatroom header and the member avatar grid; a ViewStub inflates only once, so
     * whichever caller inflates first gets the layout and a second inflate throws, which the
     * callers catch by just making the stub visible.
     */
    private ViewStub customViewStub;

    private View titleArea;

    /**
     * Optional; when non-null, titles, messages, nicknames and msgTitle/msgContent are passed
     * through it with the pixel text size of the TextView that will show them.
     */
    TextFormatter textFormatter;
    /**
     * Mirrors the last flag passed through the overridden setCancelable.
     */
    private boolean cancelable;


    /**
     * Two alpha_in and two alpha_out instances so the custom frame and the message area can fade
     * at the same time with separate listeners during the chatroom toggle.
     */
    private Animation expandInAnim, collapseOutAnim, expandInContentAnim, collapseOutContentAnim;
    private final LinearLayout contentLayout;
    private final LinearLayout parentLayout;

    /**
     * Applies the ccpalertdialog style; the views looked up here are the ones every later setter
     * writes to.
     */
    public CustomAlertDialog(Context context) {

        super(context, R.style.ccpalertdialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.alert_confirm, null);
        positiveButton = (Button) contentView.findViewById(R.id.positive_btn);
        negativeButton = (Button) contentView.findViewById(R.id.negative_btn);

        titleView = (TextView) contentView.findViewById(R.id.alert_title);
        titleMsgView = (TextView) contentView.findViewById(R.id.alert_msg_title);
        msgContentView = (TextView) contentView.findViewById(R.id.alert_msg_content);
        msgContentTwoView = (TextView) contentView.findViewById(R.id.alert_msg_content_two);
        sourceView = (TextView) contentView.findViewById(R.id.dialog_source);
        inputEditText = (EditText) contentView.findViewById(R.id.dialog_et);
        subInputEditText = (EditText) contentView.findViewById(R.id.dialog_sub_et);
        cdnImageView = (ImageView) contentView.findViewById(R.id.dialog_cdn_img);
        titleArea = contentView.findViewById(R.id.alert_title_area);
        customViewStub = (ViewStub) contentView.findViewById(R.id.dialog_vs);
        msgArea = (LinearLayout) contentView.findViewById(R.id.alert_msg_area);
        bottomLayout = (ViewGroup) contentView.findViewById(R.id.alert_bottom_ll);
        buttonLayout = contentView.findViewById(R.id.btn_ll);
        subLayout = (LinearLayout) contentView.findViewById(R.id.sub_layout);
        customFrame = (ViewGroup) contentView.findViewById(R.id.alert_custom_fl);
        // Default only; applyParams later calls setCancelable, which sets touch-outside cancelling
        // to the same flag.
        this.setCanceledOnTouchOutside(true);

        contentLayout = (LinearLayout) contentView.findViewById(R.id.alert_content_view);
        parentLayout = (LinearLayout) contentView.findViewById(R.id.alert_parent);

        expandInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        expandInContentAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        collapseOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
        collapseOutContentAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
    }

    /**
     * 显示图片
     */
    private void showMediaImage(final AlertParams params , Bitmap bitmap) {
        // A null bitmap leaves the dialog unchanged. Otherwise the image is placed in a media
        // layout inside the sub layout, optionally resized to fit 70dp/140dp bounds.
        if (bitmap != null) {

            applyMsgAreaStyle(false);
            msgArea.setVisibility(View.VISIBLE);
            msgArea.setGravity(Gravity.CENTER_HORIZONTAL);
            msgArea.setPadding(0,0,0,0); //0

            View customView = View.inflate(context, R.layout.dialog_media_layout, null);
            ImageView imageView = (ImageView)customView.findViewById(R.id.media_img);
            if(params.mediaScaled){
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Height over width; a 400x100 bitmap gives 0.25, a 400x300 bitmap gives 0.75.
                float scale = ( (float)bitmapHeight )/bitmapWidth;

                int limitSamll = ScreenAdapter.dpToPxWithContext(context,70);
                int limitMaddle = ScreenAdapter.dpToPxWithContext(context,140);

                int width = 0;
                int height = 0;
                // Four bands by aspect: 0.25 gives height 70dp and width 70dp/0.25 = 280dp; 0.75
                // gives width 140dp and height 105dp; 1.5 gives height 140dp and width about 93dp;
                // 2 or more is forced to 70dp wide by 140dp high regardless of the real ratio.
                if(scale > 0 && scale < 0.5){ //宽长图
                    height = limitSamll;
                    width = (int) (limitSamll/scale);
                }else if(scale >= 0.5 && scale < 1){
                    width = limitMaddle;
                    height = (int) (limitMaddle*scale);
                }else if(scale >= 1 && scale < 2){
                    height = limitMaddle;
                    width = (int) (limitMaddle/scale);
                }else if(scale >= 2 ){
                    height = limitMaddle;
                    width = limitSamll;
                }

                // A zero-height bitmap gives scale 0, matches no band, and keeps width and height
                // at 0, so the bitmap and the image view's size are left as they were.
                if(height > 0 && width > 0){
                    // The scaled copy replaces only the local reference; params.mediaBitmap still
                    // holds the original.
                    bitmap = Bitmap.createScaledBitmap(bitmap,width,height,true);
                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(layoutParams);
                }
            }
            imageView.setImageBitmap(bitmap);

            ImageView mediaIconView = (ImageView) customView.findViewById(R.id.media_icon);
            // Icon type 0 hides the overlay, 1 shows it with its image cleared (resource 0), 2
            // shows the camera icon; any other value shows it with whatever the layout defines.
            if (params.mediaIconType == 0) {
                mediaIconView.setVisibility(View.GONE);
            } else {
                mediaIconView.setVisibility(View.VISIBLE);
                if (params.mediaIconType == 1) {
                    mediaIconView.setImageResource(0);
                } else if (params.mediaIconType == 2) {
                    mediaIconView.setImageResource(R.drawable.camera_white);
                }
            }
            // addCustomView uses this one value for both width and height, so the media block
            // wraps its content in both directions.
            addCustomView(customView, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }


    // 群头像
    private void showMemberAvatars(List<Object> items, AvatarLoader avatarLoader) {

        // The layout must be set before inflate(); if the stub was already inflated for the
        // chatroom header, inflate throws and the avatar grid is not built.
        customViewStub.setLayoutResource(R.layout.dialog_members_list);

        LinearLayout chatroomLayout = null;

        try {
            chatroomLayout = (LinearLayout) customViewStub.inflate();
        } catch (Exception e) {
            customViewStub.setVisibility(View.VISIBLE);
        }

        if(null != chatroomLayout){



            // Fills at most nine slots, positions 0 to 8; a list of twelve shows the first nine.
            // Null items and slots without a matching view are skipped, leaving that slot as the
            // layout defines it.
            for (int idx = 0; idx < items.size() && idx <= 8; idx++) {

                Object item = items.get(idx);
                if (null == item) {
                    continue;
                }

                ImageView avatarView = (ImageView) chatroomLayout.findViewById(imageIds[idx]);
                if (null == avatarView) {
                    continue;
                }

                avatarView.setVisibility(View.VISIBLE);
                // Without a loader, the slot is made visible but nothing is loaded into it.
                if (null != avatarLoader) {

                    // Only UserInfo and Groupbean items yield a path; any other type passes null
                    // to the loader.
                    String avatarPath = null;
                    if (item instanceof UserInfo) {
                        avatarPath = ((UserInfo) item).getAvatar();
                    }else if(item instanceof Groupbean){
                        avatarPath = ((Groupbean) item).getMultiChatAvatar();
                    }
                    avatarLoader.loadAvatar(avatarPath, avatarView);
                }
            }
        }
    }

    // 对话框样式，与“引用”消息框一致
    private void applyMsgAreaStyle(boolean padded) {
        // Only turns the style on: a false argument returns at once and does not remove padding or
        // background applied earlier.
        if (!padded) {
            return;
        }

        // 8dp on every side, converted to pixels for the current screen.
        int padding = ScreenAdapter.dpToPxWithContext(context, 8);
        msgArea.setVisibility(View.VISIBLE);
        msgArea.setPadding(padding, padding, padding, padding);
        msgArea.setBackgroundResource(R.drawable.reference_style_bg);
    }


    // 新的视图添加方法
    private void addCustomView(View view, int sizeHeight) {

        // Recorded before the null check, so passing null clears the marker that suppresses the
        // icon and CDN bitmap.
        subView = view;
        if (null == view) {
            return;
        }

        msgArea.setVisibility(View.VISIBLE);
        subLayout.setVisibility(View.VISIBLE);
        // Each call replaces the previous child, so only the last header, layout or media view
        // survives.
        subLayout.removeAllViews();
        subLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The single size argument is used as both width and height of the child's layout params.
        subLayout.addView(subView, new LinearLayout.LayoutParams(sizeHeight, sizeHeight));
    }


    /**
     * Called by the chatroom toggle to swap the message block against the custom frame; null
     * checks let it run whatever views the layout provides.
     */
    private void setContentVisibility(int visibility) {
        if (null != msgArea) {
            msgArea.setVisibility(visibility);
        }
        if (null != subLayout) {
            subLayout.setVisibility(visibility);
        }
        if (null != sourceView && true == sourceTextSet) {
            sourceView.setVisibility(visibility);
        }
    }


    @Override
    public void dismiss() {
        // Off the main looper, the same method is re-posted to the UI thread and this call
        // returns; the re-posted call takes the main-thread branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    CustomAlertDialog.this.dismiss();
                }
            });
            AppLogger.error("AlertDialog", "RXAlert dismiss");
            return;
        }
        try {
            // Exceptions from the framework dismiss are logged and swallowed, so callers never see
            // a failure here.
            super.dismiss();
        } catch (Exception e) {
            AppLogger.error("MicroMsg.MMAlertDialog", "dismiss exception, e = " + e.getMessage());
        }
    }

    /**
     * 获取输入框的长度
     */
    public int getInputLength() {
        // Returns 0 unless the input field is a PasterEditText, whose own getLength supplies the
        // count.
        return inputEditText instanceof PasterEditText ? ((PasterEditText) inputEditText).getLength() : 0;
    }

    public String getInputText() {
        // Returns an empty string rather than null when the field is absent.
        return (inputEditText != null ? inputEditText.getText().toString() : "");
    }

    /** 使用AlertParams添加属性配置 */
    public void applyParams(final AlertParams params) {

        // Steps run in a fixed order and later ones read state left by earlier ones: subView set
        // by a header or layout v1/v2 blocks the icon and CDN bitmap, and the content click
        // listener is attached only if the message area is visible by then.
        if (params.title != null && params.title.length() > 0) { // 如果设置了自定义标题
            setTitle(params.title); // 设置标题
        }

        if (params.titleColor != 0) { // 修改标题颜色
            titleView.setTextColor(ColorStateList.valueOf(params.titleColor));
        }

        // 0 keeps the layout's own limit; any other value overrides it.
        if (params.titleMaxLines != 0) { // 修改标题文本的最大行数
            titleView.setMaxLines(params.titleMaxLines);
        }

        if (params.msgMaxLines != 0) { // 修改对话框显示内容文本的最大行数
            titleMsgView.setMaxLines(params.msgMaxLines);
        }

        // Goes into the sub layout at full size and sets subView, which makes the later icon and
        // CDN bitmap branches skip.
        if (params.headerView != null) { // 如果设置了头视图
            addCustomView(params.headerView, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // With useFullWidth false, the message area loses its margins, the content loses its
        // padding and the outer layout gets the update-style background.
        if (!params.useFullWidth) { // 为 false 时内容区域去掉边距并更换背景
            LinearLayout.LayoutParams msgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            msgLayoutParams.setMargins(0, 0, 0, 0);
            msgArea.setLayoutParams(msgLayoutParams);
            contentLayout.setPadding(0, 0, 0, 0);
            parentLayout.setBackgroundResource(R.drawable.dialog_appupdate_backgroud);
        }

        // 设置自定义视图，一般是页面视图，不一定是标准对话框样式
        if (params.customView != null) {

            customView = params.customView; //设置自定义视图
            msgArea.setVisibility(View.GONE); //内容区域
            sourceView.setVisibility(View.GONE); // 来源文本
            inputEditText.setVisibility(View.GONE); // 输入框
            subInputEditText.setVisibility(View.GONE); // 输入框

            customFrame.removeAllViews();
            customFrame.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            customFrame.setVisibility(View.GONE);

            if (!params.showTitleArea) {
                titleArea.setVisibility(View.GONE); // 隐藏标题区
                // The last step of this method sets bottomLayout visibility again from
                // bottomVisible, so that value decides the footer in the end.
                bottomLayout.setVisibility(View.GONE); // 隐藏底部按钮区域
                customFrame.setVisibility(View.VISIBLE); // 显示自定义视图区域
            }
        }

        // Shown only while no view has been placed in the sub layout.
        if (params.iconDrawable != null && subView == null) { // 设置图标
            msgArea.setVisibility(View.VISIBLE);
            cdnImageView.setVisibility(View.VISIBLE);
            cdnImageView.setBackgroundDrawable(params.iconDrawable);
        }

        if (params.message != null && params.message.length() > 0) { // 如果设置了自定义显示文本内容
            setMessage(params.message);
        }

        // Applies the quote-style background and padding only when msgAreaPadded is true.
        applyMsgAreaStyle(params.msgAreaPadded);

        // Makes the message area and CDN image view visible; this branch does not place the URL's
        // image in the view.
        if (params.imageUrl != null) {
            ScreenAdapter.dpToPxWithContext(context, 120);
            msgArea.setVisibility(View.VISIBLE);
            cdnImageView.setVisibility(View.VISIBLE);
        }



        // Standard layout path: message, two-line msgTitle, formatted msgContent and CDN bitmap go
        // into fixed views instead of an inflated content layout.
        if (!(params.useLayoutV1 || params.useLayoutV2)) {

            if (params.message != null && params.message.length() > 0) { // 设置显示内容文本
                setMessage(params.message);
            }
            // msgTitle is shown in msgContentView capped at two lines; the else branch passes
            // false, which changes nothing.
            if (params.msgTitle != null && params.msgTitle.length() > 0) { // 或者设置带标题的文本
                msgArea.setVisibility(View.VISIBLE);
                msgContentView.setVisibility(View.VISIBLE);
                msgContentView.setMaxLines(2);
                msgContentView.setText(params.msgTitle);
            } else {
                applyMsgAreaStyle(false);
            }

            if (params.msgContent != null && params.msgContent.length() > 0) {
                CharSequence msgContent = params.msgContent;
                if (msgContent != null) {
                    msgArea.setVisibility(View.VISIBLE);
                    msgContentTwoView.setVisibility(View.VISIBLE);
                    if (null != textFormatter) {
                        msgContentTwoView.getContext();
                        msgContent = textFormatter.format(msgContent.toString(), msgContentTwoView.getTextSize());
                    }
                    msgContentTwoView.setText(msgContent);
                }
            }

            // 设置CDN图标
            if (null != params.cdnBitmap && null == subView) {
                msgArea.setVisibility(View.VISIBLE);
                cdnImageView.setVisibility(View.VISIBLE);
                cdnImageView.setImageBitmap(params.cdnBitmap);
            }
        }


        // 使用 dialog_content_v1 / v2 布局显示图片、标题与内容
        if (params.useLayoutV1 || params.useLayoutV2) { // 是否使用指定的布局
            View view = null;
            if (params.useLayoutV1) {
                view = LayoutInflater.from(this.context).inflate(R.layout.dialog_content_v1, null);
            } else if (params.useLayoutV2) {
                view = LayoutInflater.from(this.context).inflate(R.layout.dialog_content_v2, null);
            }
            if (null != view) {
                if (null != params.cdnBitmap) {
                    ImageView subIcon = (ImageView) view.findViewById(R.id.imageView);
                    subIcon.setVisibility(View.VISIBLE);
                    subIcon.setImageBitmap(params.cdnBitmap);
                }
                // Unlike the standard path, empty but non-null strings still make these views
                // visible.
                if (null != params.msgTitle) {
                    TextView subTitle = (TextView) view.findViewById(R.id.msg_title);
                    subTitle.setVisibility(View.VISIBLE);
                    CharSequence text = params.msgTitle;
                    if (null != textFormatter) {
                        text = textFormatter.format(text, subTitle.getTextSize());
                    }
                    subTitle.setText(text);
                }
                if (null != params.msgContent) {
                    TextView subMessage = (TextView) view.findViewById(R.id.msg_content);
                    subMessage.setVisibility(View.VISIBLE);
                    CharSequence text = params.msgContent;
                    if (null != textFormatter) {
                        text = textFormatter.format(text, subMessage.getTextSize());
                    }
                    subMessage.setText(text);
                }

                addCustomView(view, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        // Either field alone is enough to inflate the chatroom header into the shared stub.
        if (params.chatroomAvatar != null || params.nickname != null) { // 群聊头像与昵称
            customViewStub.setLayoutResource(R.layout.dialog_chatroom);
            LinearLayout chatroomLayout = null;
            try {
                chatroomLayout = (LinearLayout) customViewStub.inflate();
            } catch (Exception e) {
                customViewStub.setVisibility(View.VISIBLE);
            }

            if(null != chatroomLayout){
                if (params.chatroomAvatar != null) {

                    ImageView imageView = (ImageView) chatroomLayout.findViewById(R.id.avatar);
                    imageView.setVisibility(View.VISIBLE);
                    // Without a loader, the avatar view is shown but left empty.
                    if (null != params.avatarLoader) {
                        params.avatarLoader.loadAvatar(params.chatroomAvatar, imageView);
                    }
                }

                if (params.nickname != null) {
                    TextView textView = (TextView) chatroomLayout.findViewById(R.id.nickname);
                    textView.setVisibility(View.VISIBLE);

                    CharSequence text = params.nickname;
                    if (null != textFormatter) {
                        text = textFormatter.format(text, textView.getTextSize());
                    }
                    textView.setText(text);
                }

                // detailDown's selected state records whether the member list is expanded. From
                // collapsed, a click fades the frame in and the message area out, ends with the
                // frame visible and the content gone, turns the arrow from 0 to 180 degrees over
                // 200ms and marks it selected; the next click reverses each step.
                if (params.expandable) { // 群聊是否可展开群成员列表
                    final ImageView detailDown = (ImageView) chatroomLayout.findViewById(R.id.detail_down);
                    detailDown.setVisibility(View.VISIBLE);

                    // Starts collapsed: message content visible, arrow unselected.
                    setContentVisibility(View.VISIBLE);
                    chatroomLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Called on every click, before the animations start, for both expand
                            // and collapse.
                            if (null != params.toggleListener) {
                                params.toggleListener.onToggle();
                            }

                            if (detailDown.isSelected()) {

                                customFrame.startAnimation(collapseOutAnim);
                                collapseOutAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        msgArea.startAnimation(expandInContentAnim);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Visibility is switched only when the fade ends, so both
                                        // views stay visible while the animations run.
                                        customFrame.setVisibility(View.GONE);
                                        setContentVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                                ObjectAnimator anim = ObjectAnimator.ofFloat(detailDown, "rotation", 180, 0);
                                anim.setDuration(200);
                                anim.start();
                                detailDown.setSelected(false);

                            } else {

                                customFrame.startAnimation(expandInAnim);
                                expandInAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        msgArea.startAnimation(collapseOutContentAnim);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        customFrame.setVisibility(View.VISIBLE);
                                        setContentVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });


                                ObjectAnimator anim = ObjectAnimator.ofFloat(detailDown, "rotation", 0, 180);
                                anim.setDuration(200);
                                anim.start();
                                detailDown.setSelected(true);
                            }
                        }

                    });
                }
            }
        }

        // Attached only if msgArea is already visible here; media and source steps below that make
        // it visible afterwards do not get the listener.
        if (params.contentClickListener != null) {
            if (msgArea != null && msgArea.getVisibility() == View.VISIBLE) {
                msgArea.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (params.contentClickListener != null) {
                            params.contentClickListener.onContentClick();
                        }
                    }

                });
            }
        }

        if (params.memberAvatars != null) { // 九个成员头像
            showMemberAvatars(params.memberAvatars, params.avatarLoader);
        }

        // A non-empty URL takes precedence; mediaBitmap is used only when there is no URL and the
        // bitmap has not been recycled.
        if (!TextUtils.isEmpty(params.mediaUrl)) {

            applyMsgAreaStyle(false);
            msgArea.setVisibility(View.VISIBLE);
            msgArea.setGravity(Gravity.CENTER_HORIZONTAL);
            msgArea.setPadding(0,0,0,0); //0


            View customView = View.inflate(context, R.layout.dialog_media_layout, null);
            ImageView imageView = (ImageView)customView.findViewById(R.id.media_img);

            // URL images always get a fixed 140dp square; mediaScaled is not consulted on this
            // path.
            int max = ScreenAdapter.dpToPxWithContext(context,140);
            int width = max;
            int height = max;
            String networkPath = params.mediaUrl;
            // Only an exact .gif or .GIF suffix picks the GIF request; ".Gif" or a URL with a
            // query string goes to the normal drawable request.
            if(networkPath.endsWith(".gif") || networkPath.endsWith(".GIF")){

                com.bumptech.glide.GifTypeRequest<String> vegaRequest = com.bumptech.glide.Glide.with(getContext()).load(networkPath).asGif();

                // Glide loads at one fifth of the target size, drawn as the first frame only, with
                // the source data kept in the disk cache.
                vegaRequest.sizeMultiplier(0.2f);
                vegaRequest.dontAnimate();
                vegaRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                vegaRequest.into(imageView);

            }else{

                DrawableTypeRequest request = com.bumptech.glide.Glide.with(getContext()).load(networkPath);
                request.sizeMultiplier(0.2f);
                request.fitCenter();
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                request.into(imageView);
            }

            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);


            ImageView mediaIconView = (ImageView) customView.findViewById(R.id.media_icon);
            if (params.mediaIconType == 0) {
                mediaIconView.setVisibility(View.GONE);
            } else {
                mediaIconView.setVisibility(View.VISIBLE);
                if (params.mediaIconType == 1) {
                    mediaIconView.setImageResource(0);
                } else if (params.mediaIconType == 2) {
                    mediaIconView.setImageResource(R.drawable.camera_white);
                }
            }
            addCustomView(customView, ViewGroup.LayoutParams.WRAP_CONTENT);

        }else {
            if (params.mediaBitmap != null && !params.mediaBitmap.isRecycled()) {
                showMediaImage(params,params.mediaBitmap);
            }
        }

        // Marks sourceTextSet so the chatroom toggle also shows and hides the source line; gravity
        // defaults to LEFT.
        if (params.sourceText != null && params.sourceText.length() > 0) { // 来源信息
            if (params.sourceText != null) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(params.sourceText);
            }
            sourceTextSet = true;
            if (null != sourceView) {
                sourceView.setGravity(params.sourceGravity);
            }
        }

        if (params.inputHint != null && params.inputHint.length() > 0) { // 输入显示
            inputEditText.setVisibility(View.VISIBLE);
            inputEditText.setHint(params.inputHint);

        }
        if (params.subInputHint != null && params.subInputHint.length() > 0) { // 输入显示
            subInputEditText.setVisibility(View.VISIBLE);
            subInputEditText.setHint(params.subInputHint);

        }
        // Positive closes through dismiss() only when positiveDismiss is true; the negative button
        // always cancels.
        if (params.positiveText != null && params.positiveText.length() > 0) { // 确定按钮
            setPositiveButton(params.positiveText, params.positiveListener, params.positiveDismiss);
            // -1 means keep the layout's default color.
            if (params.positiveTextColor != -1) {
                setPositiveTextColor(params.positiveTextColor);
            }
        }
        if (params.negativeText != null && params.negativeText.length() > 0) { // 取消按钮
            setNegativeButton(params.negativeText, params.negativeListener, true);
        }
        if (params.cancelListener != null) { // 取消监听
            this.setOnCancelListener(params.cancelListener);
        }
        if (params.dismissListener != null) { // 释放监听
            this.setOnDismissListener(params.dismissListener);
        }
        if (params.textFormatter != null) {
            this.textFormatter = params.textFormatter;
        }
        // The override also sets touch-outside cancelling to the same flag. When not cancelable,
        // the direct super call sets only back-key cancelling from outsideCancelable: false with
        // outsideCancelable true lets the back key cancel while touches outside do not.
        this.setCancelable(params.cancelable);
        this.cancelable = params.cancelable;
        if (this.cancelable == false) {
            super.setCancelable(params.outsideCancelable);
        }

        // Swaps the button fields to the vertical footer's buttons, binds text and listeners to
        // them again, hides the original button row and makes the footer the only child of the
        // bottom area.
        if (params.verticalFooter) { // 垂直方向的对话框底部按钮区域

            // 获取布局
            View footer = LayoutInflater.from(this.context).inflate(R.layout.dialog_footer_vertical, null);
            negativeButton = (Button) footer.findViewById(R.id.negative_btn);
            positiveButton = (Button) footer.findViewById(R.id.positive_btn);

            if (params.positiveText != null && params.positiveText.length() > 0) { // 确定按钮
                setPositiveButton(params.positiveText, params.positiveListener, params.positiveDismiss);
                if (params.positiveTextColor != -1) {
                    setPositiveTextColor(params.positiveTextColor);
                }
            }

            if (params.negativeText != null && params.negativeText.length() > 0) { // 取消按钮
                setNegativeButton(params.negativeText, params.negativeListener, true);
            }

            ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonLayout.setVisibility(View.GONE);
            bottomLayout.removeAllViews();
            bottomLayout.addView(footer, buttonParams);
        }

        bottomLayout.setVisibility(params.bottomVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the message area and its text; with a formatter set, a null message throws on
     * toString.
     */
    public void setMessage(CharSequence msg) {
        msgArea.setVisibility(View.VISIBLE);
        titleMsgView.setVisibility(View.VISIBLE);

        CharSequence formatted = msg;
        if (null != textFormatter) {
            formatted = textFormatter.format(msg.toString(), titleMsgView.getTextSize());
        }

        titleMsgView.setText(formatted);
    }

    /**
     * 设置取消按钮
     *
     * @param negativeBtnText  按钮显示的内容
     * @param listener 按钮回调事件
     * @param dismiss  是否调用dialog的cancel方法
     */
    public void setNegativeButton(CharSequence negativeBtnText, OnClickListener listener, final boolean dismiss) {
        // Runs the listener first, then cancel(), which notifies the cancel listener before the
        // dialog is dismissed.
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeBtnText);
            negativeButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    if (dismiss) {
                        CustomAlertDialog.this.cancel();
                    }
                }

            });
        }
    }

    /**
     * 设置确定按钮
     *
     * @param positiveBtnText  按钮显示的内容
     * @param listener 按钮回调事件
     * @param dismiss  是否调用dialog的dismiss方法
     */
    public void setPositiveButton(CharSequence positiveBtnText, OnClickListener listener, final boolean dismiss) {
        // Closes through dismiss(), so unlike the negative button the cancel listener is not
        // notified.
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveBtnText);
            positiveButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CustomAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (dismiss) {
                        CustomAlertDialog.this.dismiss();
                    }
                }

            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Attaches the view tree prepared in the constructor and applyParams.
        super.onCreate(savedInstanceState);
        this.setContentView(contentView);
    }

    /**
     * Colors whichever button the field holds now; after a vertical footer swap, that is the
     * footer's positive button.
     */
    public final void setPositiveTextColor(int positiveTextColor) {
        positiveButton.setTextColor(positiveTextColor);
    }

    @Override
    public void setCancelable(boolean flag) {
        // Keeps cancelable, back-key cancelling and touch-outside cancelling all in step with the
        // one flag.
        super.setCancelable(flag);
        this.cancelable = flag;
        this.setCanceledOnTouchOutside(flag);
    }

    @Override
    public void setTitle(int titleId) {
        // Resource titles skip the text formatter and are capped at two lines.
        titleArea.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setMaxLines(2);
        titleView.setText(titleId);
    }

    @Override
    public void show() {
        // Exceptions from showing the window are logged and swallowed, so the dialog simply does
        // not appear.
        try {
            super.show();
        } catch (Exception e) {
            AppLogger.error("AlertDialog", "Exception " + e.getMessage());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a formatter set, a null title throws on toString.
        titleArea.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        CharSequence formatted = title;
        if (null != textFormatter) {
            formatted = textFormatter.format(title.toString(), titleView.getTextSize());
        }
        titleView.setMaxLines(2);
        titleView.setText(formatted);
    }

    /**
     * 对话框的配置参数
     */
    public static class AlertParams {
        /**
         * Plain data read once by applyParams; some fields are set through Builder, the rest
         * directly by callers.
         */
        public View customView; // 自定义视图，是一个独立的完整的显示视图

        View headerView;
        public Bitmap cdnBitmap;
        CharSequence title; // 标题
        /**
         * 0 keeps the layout's title color, so a fully transparent black cannot be chosen.
         */
        public int titleColor = 0;
        public int titleMaxLines = 0;
        CharSequence message; // 显示内容
        public int msgMaxLines = 0;
        public CharSequence msgTitle;
        public CharSequence msgContent;
        CharSequence inputHint; // 输入框提示文本
        CharSequence subInputHint; // 输入框提示文本
        CharSequence positiveText; // 确定按钮文本
        int positiveTextColor = -1; // 确定按钮颜色，为-1时使用默认的颜色
        CharSequence negativeText; // 取消按钮文本
        boolean cancelable = true; // 是否可取消
        boolean positiveDismiss = true; // 点击确定按钮后是否消失
        public String imageUrl;
        String mediaUrl;
        public CharSequence sourceText; // 来源文本
        int sourceGravity = Gravity.LEFT; // 来源文本对齐方式
        Drawable iconDrawable; // 图标
        boolean outsideCancelable = false; // cancelable 为 false 时传给 Dialog.setCancelable 的值
        DialogInterface.OnClickListener positiveListener; // 确定按钮监听
        DialogInterface.OnClickListener negativeListener; // 取消按钮响应
        DialogInterface.OnCancelListener cancelListener; // 取消对话框消失监听
        DialogInterface.OnDismissListener dismissListener; // 释放监听
        /**
         * When true, the message area gets 8dp padding and the quote-style background.
         */
        boolean msgAreaPadded = false;
        /**
         * Applied last in applyParams and overrides the footer hiding done for a custom view.
         */
        public boolean bottomVisible = true;


        public AvatarLoader avatarLoader;
        String chatroomAvatar; // 群聊时显示的群头像
        CharSequence nickname; // 群聊时显示的群昵称
        boolean expandable; // 群聊时是否可展开群成员列表
        public TextFormatter textFormatter;
        public OnContentClickListener contentClickListener;
        public OnToggleListener toggleListener;
        public List<Object> memberAvatars; // 显示成员头像的集合

        public boolean verticalFooter = false; // 对话框底部按钮区域是否垂直排列

        /**
         * Consulted only when customView is set; false shows the custom view alone.
         */
        public boolean showTitleArea = true;
        /**
         * False strips the message area's margins and content padding and changes the background.
         */
        public boolean useFullWidth = true;

        Bitmap mediaBitmap;
        /**
         * 0 hides the media overlay icon, 1 shows it blank, 2 shows a camera.
         */
        int mediaIconType = 0;
        /**
         * Affects only the mediaBitmap path; URL media always use a fixed square.
         */
        private boolean mediaScaled = false;

        // 使用 dialog_content_v1 布局显示 msgTitle 和 msgContent
        boolean useLayoutV1 = false;
        // 使用 dialog_content_v2 布局显示 msgTitle 和 msgContent
        public boolean useLayoutV2 = false;
    }

    /**
     * Fills one AlertParams; the field is public, so callers can set options that have no setter
     * here.
     */
    public static class Builder {
        private Context context;
        public AlertParams params;

        public Builder(Context context) {
            this.context = context;
            this.params = new AlertParams(); // 创建一个参数列表
        }

        /**
         * Each call builds a new dialog from the same params object.
         */
        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);

            // 应用参数
            dialog.applyParams(params);
            return dialog;
        }

        /** 设置标题，通过id查询 */
        public Builder setTitleRes(int titleId) {
            setTitle(context.getString(titleId));
            return this;
        }

        /** 设置标题，通过CharSequence */
        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setInputHint(String hint) {
            params.inputHint = hint;
            return this;
        }

        public Builder setMessageRes(int messageId) {
            setMessage(context.getString(messageId));
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setMsgAreaPadded(boolean msgAreaPadded) {
            params.msgAreaPadded = msgAreaPadded;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Takes effect only when cancelable is false; it then decides whether the back key
         * cancels.
         */
        public Builder setOutsideCancelable(boolean outsideCancelable) {
            params.outsideCancelable = outsideCancelable;
            return this;
        }

        public Builder setPositiveButtonRes(int textId, final OnClickListener listener) {
            setPositiveButton(context.getString(textId), listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * Any non-null avatar or nickname makes applyParams inflate the chatroom header;
         * expandable adds the member-list toggle that calls the listener.
         */
        public Builder setChatroom(String imageUrl, String nickname, boolean expandable, OnToggleListener listener) {
            params.chatroomAvatar = imageUrl;
            params.nickname = nickname;
            params.expandable = expandable;
            params.toggleListener = listener;
            return this;
        }

        public Builder setTitleMessage(CharSequence titleMessage) {
            params.msgTitle = titleMessage;
            return this;
        }

        /**
         * shouldScale applies only to a mediaBitmap, not to a URL; iconType selects the overlay
         * icon.
         */
        public Builder setMedia(String mediaUrl, boolean shouldScale, int iconType) {
            params.mediaUrl = mediaUrl;
            params.mediaScaled = shouldScale;
            params.mediaIconType = iconType;
            return this;
        }
    }

    public interface TextFormatter {
        /**
         * textSize is the pixel size of the TextView that will show the result.
         */
        CharSequence format(CharSequence str, float textSize);
    }

    public interface AvatarLoader {
        /**
         * avatarPath may be null for member items that are neither UserInfo nor Groupbean.
         */
        void loadAvatar(String avatarPath, ImageView imageView);
    }


    public interface OnContentClickListener { // 点击内容区域
        /**
         * Fired only when the message area was visible at the time applyParams attached the
         * listener.
         */
        void onContentClick();
    }

    public interface OnToggleListener { // 群聊区域展开或收起
        /**
         * Fired on each header click, before the expand or collapse animation starts.
         */
        void onToggle();
    }
}
