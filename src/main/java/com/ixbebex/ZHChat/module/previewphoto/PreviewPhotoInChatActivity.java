/*
 * A full-screen viewer for the images and emoji sent in a chat conversation. It loads the
 * conversation's messages from the local database and pages through those of type 2 or 11. It
 * grows out of the tapped thumbnail's screen rectangle and shrinks back to it on exit. From the
 * bottom buttons and a popup the user can save, edit, forward, scan for a QR code or jump to the
 * message in the chat. `currentMessage` starts as the message passed in the intent, follows the
 * selected page, and is the target of the save, edit, forward and locate actions. A tap, the back
 * key and a completed drag all end in `exitPreview`, which runs the exit animation before
 * finishing.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.widget.GFViewPager;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.ChatImagePreviewAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.EwmData;
import com.ixbebex.ZHChat.common.tools.ImagePreViewMgr;
import com.ixbebex.ZHChat.common.tools.ImagePreviewAnimation;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupBeanForEwm;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.me.ewm.EwmUtils;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;
import com.ixbebex.ZHChat.utils.ClickUtils;
import com.ixbebex.ZHChat.utils.DragDismissHelper;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.imaging.d;

public class PreviewPhotoInChatActivity extends BaseActivity {

    /**
     * The page root: the drag helper watches it, the enter and exit animations run on it, and its
     * size fixes the animation bounds.
     */
    @BindView(R.id.empty_view)
    View mPageRootView;
    @BindView(R.id.viewpager)
    GFViewPager mViewPager;
    /**
     * Its background alpha fades while the user drags, so the chat shows through behind the image.
     */
    @BindView(R.id.preview_holder)
    View mPreviewHolder;
    @BindView(R.id.preview_photo_save_img)
    ImageView mSaveImg;
    @BindView(R.id.preview_photo_edit_img)
    ImageView mEditImg;
    @BindView(R.id.preview_photo_more)
    ImageView mMoreImg;
    /**
     * The layout holding the save, edit and more buttons; `hideImgRunnable` hides it and drag
     * events toggle it.
     */
    @BindView(R.id.imgNamLayout)
    LinearLayout imgParentLayout;

    /**
     * The popup of extra actions; its listener is wired in `initData` and each action hides it
     * when done.
     */
    @BindView(R.id.imageOperatePop)
    ImageOperatePop imageOperatePop;


    private Intent intent;

    /**
     * `imgTop`, `imgLeft`, `imgWidth` and `imgHeight` are the thumbnail's rectangle from the
     * intent. They default to 0 when the extras are missing, as they are for intents built by
     * `start`.
     */
    private int imgTop;
    private int imgLeft;
    private int imgWidth;
    private int imgHeight;
    private int pageWidth;
    private int pageHeight;
    /**
     * Set to a 1-based index by `collectImageMessages`, but to the 0-based pager position by
     * `onPageSelected`.
     */
    private int currentIndex;

    private ChatImagePreviewAdapter adapter;
    /**
     * Null on a fresh launch; `onStart` uses this to play the enter animation only when the
     * activity was not restored.
     */
    private Bundle savedState;
    private ImagePreviewAnimation animation;

    /**
     * Static, so every instance of this activity shares the same Handler; `onDestroy` removes the
     * pending hide task so it does not touch views after the page is gone.
     */
    private static Handler handler = new Handler();
    private DragDismissHelper dragHelper;

    private ChatMessage currentMessage;

    /**
     * Filled on long press with a copy drawn from the pressed image's drawable.
     */
    Bitmap currentBitmap;

    /**
     * The pager's data set, in query order. Only type 2 and type 11 messages are kept here.
     */
    private List<ChatMessage> messages = new ArrayList<>();


    /**
     * Hides the button bar. It is posted 5 seconds after `initViews`, and again each time a drag
     * is cancelled.
     */
    Runnable hideImgRunnable = new Runnable() {
        @Override
        public void run() {
            imgParentLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Keeps type 11 and type 2 messages, skipping those whose sender operation is 5. For the
     * selected message it records the list size right after the add, which is a 1-based position.
     * Example: if the selected one is the third message kept, `currentIndex` becomes 3 and the
     * pager later opens item 2.
     */
    private void collectImageMessages(List<ChatMessage> chatMessages, ChatMessage selectMessage) {
        for (int i = 0; i <= chatMessages.size() - 1; i++) {
            ChatMessage message = chatMessages.get(i);
            if (message.getMessagetype() == 11 || message.getMessagetype() == 2) {
                if (message.getSenderoperation() == 5) {
                    continue;
                }
                messages.add(message);
                if (TextUtils.equals(selectMessage.getLocalmessageid(), message.getLocalmessageid())) {
                    currentIndex = messages.size();
                }
            }

        }
    }

    /**
     * A child is the visible page when its left edge, minus the pager's left padding, equals the
     * pager's scroll offset. Example: with padding 0 and scrollX 2160 on a 1080-wide pager, the
     * child at left 2160 (page 2) matches. If no child matches, it falls back to the first photo
     * view found anywhere in the pager.
     */
    private View currentPhotoView() {
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            if (child.getLeft() - mViewPager.getPaddingLeft() == mViewPager.getScrollX()) {
                View photo = child.findViewById(R.id.item_preview_photoview);
                if (photo != null) {
                    return photo;
                }
            }
        }
        return mViewPager.findViewById(R.id.item_preview_photoview);
    }

    /**
     * Decodes from the visible page's drawing cache, so it scans the image as currently displayed
     * rather than the original file.
     */
    private void scanQrCode() {
        View photoView = currentPhotoView();
        photoView.buildDrawingCache();
        EwmUtils.decodeFromBitmap(photoView.getDrawingCache(), new EwmUtils.ScanResultListener() {
            @Override
            public void onData(EwmData data) {
                // The result is stored before the switch to the UI thread; all handling of it then
                // runs inside `runOnUiThread`.
                ewmData = data;
                getActivity().runOnUiThread(() -> {
                    if (data != null) {
                        // For type 2 results the payload goes through a JSON round trip to become
                        // a `GroupBeanForEwm`. If the user is related to that group, the group
                        // chat opens directly and this preview finishes. Otherwise the same
                        // generic handler as other result types takes over.
                        if (data.getType() == 2) {
                            try {
                                GroupBeanForEwm groupBean = GsonUtils.fromJson(GsonUtils.toJson(data.getData()), GroupBeanForEwm.class);
                                if (groupBean != null) {
                                    boolean isRelated = GroupDataUtil.isRelatedToGroup(getActivity(), groupBean.getGroupId());
                                    if (isRelated) {
                                        String identifier2 = MyApplication.getInstance().getIdentifier2();
                                        String conversationId = AesUtil.buildGroupConversationKey(identifier2, groupBean.getGroupId());
                                        ChatMessageActivity.startChatById(getActivity(), conversationId, 1);
                                        finish();
                                    }else {
                                        EwmUtils.handleEwmData(PreviewPhotoInChatActivity.this, data);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            EwmUtils.handleEwmData(PreviewPhotoInChatActivity.this, data);
                        }

                    }
                });
            }

            @Override
            public void onText(String text) {

            }

            @Override
            public void onFailure() {
                // Shows a short toast saying that no QR code was recognized.
                ToastUtil.showShortToast("未识别到二维码");
            }
        });
    }

    private EwmData ewmData;

    private boolean started = false;

    @Override
    protected int setContentView() {
        return R.layout.activity_preview_photo_in_chat;
    }

    /**
     * Schedules the first auto-hide of the button bar once the data and listeners are set up.
     */
    @Override
    protected void initViews() {
        intent = getIntent();
        initData();


        handler.postDelayed(hideImgRunnable, 5000);
    }

    /**
     * Reads the conversation id, the oldest-date bound and the history-record flag from the
     * intent. It queries that conversation's table, then builds the pager list around the selected
     * message.
     */
    private void initData() {
        String conversationId = intent.getStringExtra("conversation_id");
        String oldestTime = intent.getStringExtra("oldest_msg_date");
        boolean showForwardPop = intent.getBooleanExtra("from_history_record",false);

        String tableName = DataBaseUtil.getChatMessageTable(conversationId);

        List<ChatMessage> chatMessages = ChatMessageDb.queryPendingMessages(this, tableName, oldestTime);
        ChatMessage selectMessage = (ChatMessage) getIntent().getSerializableExtra("preview_chat");
        currentMessage = selectMessage;
        collectImageMessages(chatMessages, selectMessage);

        adapter = new ChatImagePreviewAdapter(this, messages);
        mViewPager.setAdapter(adapter);
        // Subtracts 1 because `collectImageMessages` stored a 1-based position.
        mViewPager.setCurrentItem(currentIndex - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps `currentMessage` in step with the page, so the save, edit, forward and locate
            // actions act on the image on screen.
            @Override
            public void onPageSelected(int position) {
                ChatMessage message = messages.get(position);
                currentMessage = message;
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.setPreviewListener(new ChatImagePreviewAdapter.ChatImagePreviewListener() {
            @Override
            public void onPreviewClick(int position, ChatMessage previewMessage) {
                exitPreview();
            }

            // A long press during an active drag is ignored, so a drag is not turned into a menu.
            @Override
            public void onPreviewLongClick(int position, ChatMessage previewMessage, View imgView) {
                if (dragHelper != null && dragHelper.isDragging()) {
                    return;
                }


                PhotoView imageView = (PhotoView) imgView;
                currentBitmap = drawableToBitmap(imageView.getDrawable());
                imageOperatePop.show();

            }
        });

        // Taken from the `from_history_record` extra, which `start` never sets, so intents built
        // there pass false.
        imageOperatePop.setFromHistoryRecord(showForwardPop);
        imageOperatePop.setButtonClickListener(new ImageOperatePop.ImageOperateListener() {

            @Override
            public void onDownload() {
                downloadMessageImage(currentMessage);
                imageOperatePop.hide();
            }

            @Override
            public void onEdit() {
                editRemoteImage();
            }

            @Override
            public void onTranspond() {
                forwardImage(currentMessage);
                imageOperatePop.hide();
            }

            @Override
            public void onIdentifyQrCode() {
                scanQrCode();
                imageOperatePop.hide();
            }

            @Override
            public void onChatLocation() {
                ChatMessageActivity.startChatWithSearch(PreviewPhotoInChatActivity.this,currentMessage.getLocalconversationID(),currentMessage.getLocalmessageid(),null, currentMessage.getMessagetime());
                imageOperatePop.hide();
            }
        });

        // The drag helper watches gestures over the root and pager. Touches reach it through
        // `dispatchTouchEvent`, not through the views' own listeners.
        dragHelper = new DragDismissHelper(this);
        dragHelper.setDragEnabled(true);
        dragHelper.attach(mPageRootView, mViewPager);
        dragHelper.setDragListener(new DragDismissHelper.DragListener() {
            @Override
            public void onDragging(float ratio) {
                Logger.debug("devuser", "dragging.." + ratio);
                // `mutate` keeps the alpha change off drawables that share state with this
                // background. A ratio of 0.5 gives alpha 127, because the cast drops the fraction.
                mPreviewHolder.getBackground().mutate().setAlpha((int) (ratio * 255));
            }

            @Override
            public void onDragEnd(boolean triggered) {
                // A drag past the helper's threshold goes through `onBackPressed`; a cancelled
                // drag instead restores full alpha and shows the buttons again.
                if (triggered) {
                    onBackPressed();
                }
            }

            @Override
            public void onDragStart() {
                Logger.debug("devuser", "dragStart..");
                imgParentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDragCancel() {
                mPreviewHolder.getBackground().mutate().setAlpha(255);
                imgParentLayout.setVisibility(View.VISIBLE);
                // Removes any pending hide before posting, so only one hide stays queued and the
                // bar stays visible for a full 5 seconds.
                handler.removeCallbacks(hideImgRunnable);
                handler.postDelayed(hideImgRunnable, 5000);
            }

            @Override
            public boolean shouldIntercept() {

                return false;
            }
        });
    }

    /**
     * On API 28 and below, saving needs the storage write permission. Without it this requests the
     * permission with code 1 and returns without saving in this call.
     */
    private void downloadMessageImage(ChatMessage message) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        if (message != null) {
            int type = message.getMessagetype();
            String imagePath = "";
            // For type 2, the content is image JSON: the remote URL is preferred and the origin
            // URL is the fallback. If parsing throws, the raw content is used as the path.
            if (type == 2) {
                String json = message.getContent();
                try {
                    Gson gson = new Gson();
                    ImageInfo imageInfo = gson.fromJson(json, ImageInfo.class);

                    if (TextUtils.isEmpty(imageInfo.getRemoteUrl())) {
                        imagePath = imageInfo.getOriginUrl();
                    } else {
                        imagePath = imageInfo.getRemoteUrl();
                    }
                } catch (RuntimeException e) {
                    imagePath = json;
                }

            } else if (type == 11) {
                imagePath = message.getContent();
            }
            // A message of any type other than 2 or 11 passes an empty path on to `saveImage`.
            saveImage(imagePath);
        }
    }

    /**
     * Only the back key's ACTION_DOWN is consumed, so the exit animation runs instead of an
     * immediate finish; all other keys and actions reach the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.log("dispatchKeyEvent");
            exitPreview();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touches inside the button bar skip the drag helper so its buttons get clicks. Other touches
     * go to the drag helper first, and only those it does not consume reach the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            boolean isClick = ClickUtils.Companion.isTouchInView(imgParentLayout, ev);
            if (isClick) {
                return super.dispatchTouchEvent(ev);
            }
            if (dragHelper != null && dragHelper.handleTouchEvent(ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPagePresenter.setImmerAfterFitsSystemWindows(this, true);
        // Built here, on every creation; `onStart` and `exitPreview` both use this animation
        // object.
        animation = new ImagePreviewAnimation(this);
        savedState = savedInstanceState;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(hideImgRunnable);
        super.onDestroy();
    }

    /**
     * The `started` flag limits the thumbnail setup to the first `onStart`; later starts, such as
     * returning from another screen, only show the button bar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            imgTop = getIntent().getIntExtra("img_gallery_top", 0);
            imgLeft = getIntent().getIntExtra("img_gallery_left", 0);
            imgWidth = getIntent().getIntExtra("img_gallery_width", 0);
            imgHeight = getIntent().getIntExtra("img_gallery_height", 0);


            animation.setPreviewParams(imgLeft, imgTop, imgWidth, imgHeight);

            if (savedState == null) {
                // Waits for the first pre-draw pass so the root has its real size before the
                // animation bounds are set.
                mPageRootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener at once makes it run a single time. Returning
                        // false cancels this first frame, so the full-size page is not drawn
                        // before the animation starts.
                        mPageRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        pageWidth = mPageRootView.getWidth();
                        pageHeight = mPageRootView.getHeight();

                        animation.setImageViewSize(pageWidth, pageHeight);
                        animation.startEnterAnimation(mPageRootView, mPreviewHolder, new ImagePreviewAnimation.OnImagePreviewAnimationListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {
                                // The button bar appears only once the enter animation has
                                // finished.
                                if (imgParentLayout != null) {
                                    imgParentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        return false;
                    }
                });
            } else {
                // When restored from saved state, no enter animation is played and the bar is
                // shown at once.
                if (imgParentLayout != null) {
                    imgParentLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (imgParentLayout != null) {
                imgParentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The save, edit and more buttons mirror the popup's download, edit and open actions, all on
     * `currentMessage`.
     */
    @OnClick({R.id.preview_photo_save_img, R.id.preview_photo_edit_img, R.id.preview_photo_more})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_photo_save_img:

                downloadMessageImage(currentMessage);
                break;
            case R.id.preview_photo_edit_img:
                editRemoteImage();
                break;
            case R.id.preview_photo_more:
                imageOperatePop.show();
                break;
        }
    }

    /**
     * A parse failure leaves the raw content as the source, as happens for emoji messages whose
     * content is a URL.
     */
    private void editRemoteImage() {
        // For image JSON content only the remote URL is edited. Other content is used as the source.
        String json = currentMessage.getContent();
        Gson gson = new Gson();
        String source;
        try {
            ImageInfo imageInfo = gson.fromJson(json, ImageInfo.class);
            source = imageInfo.getRemoteUrl();
        } catch (RuntimeException e) {
            source = json;
        }
        editImage(source);
    }

    /**
     * Strings that neither start with /storage nor contain "http" are taken as server-relative and
     * get `Constant.IP_PATH` in front. Example: "img/a.jpg" becomes `IP_PATH` + "img/a.jpg". Glide
     * decodes the image, and it is saved to the MediaStore under a new generated id plus the
     * extension from `MiscUtils.findImageName`.
     */
    private void saveImage(Object imagePath) {
        String imageName;
        if (imagePath instanceof String) {
            String im = (String) imagePath;
            if (!im.startsWith("/storage") && !im.contains("http")) {
                im = Constant.IP_PATH + imagePath;
                imagePath = im;
            }
            imageName = MiscUtils.findImageName(im);
        } else {
            // A non-String source has no name to derive an extension from, so "png" is used.
            imageName = "png";
        }
        Glide.with(this).load(imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                try {

                    MiscUtils.saveBitmapToMediaStore(PreviewPhotoInChatActivity.this, IdGenerator.getInstance().nextId() + "." + imageName, resource);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only a source containing "http" is left unchanged; any other string, including a local
     * /storage path, gets `Constant.IP_PATH` in front. The image is fetched as bytes and written
     * to a temporary file, and that file is decoded into the bitmap handed to the editor.
     */
    private void editImage(Object source) {
        String imageName;
        if (source instanceof String) {
            String im = (String) source;
            if (!im.contains("http")) {
                im = Constant.IP_PATH + source;
                source = im;
            }
            imageName = MiscUtils.findImageName(im);
        } else {
            imageName = "png";
        }
        Glide.with(this).load(source).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                try {
                    String path = MiscUtils.saveFileReturnPath(MyApplication.appContext, IdGenerator.getInstance().nextId() + "." + imageName, resource);
                    Bitmap editBitMap = decodeBitmap(path);
                    d.b(340);
                    // Each of the three callbacks deletes the temporary file and hides the popup.
                    // `b` also saves and forwards the bitmap it receives, and `c` also saves its
                    // bitmap to the gallery.
                    d.a(MyApplication.appContext, editBitMap, new d.a() {
                        @Override
                        public void a() {
                            deleteLocalFile(path);
                            imageOperatePop.hide();
                        }

                        @Override
                        public void b(Bitmap bitmap) {
                            saveEditedBitmap(bitmap);
                            deleteLocalFile(path);
                            imageOperatePop.hide();
                        }

                        @Override
                        public void c(Bitmap bitmap) {
                            saveBitmap(bitmap);
                            deleteLocalFile(path);
                            imageOperatePop.hide();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * For type 2, the original local file is used when its origin URL points to an image file.
     * Otherwise the remote image is downloaded, saved to the pictures folder and forwarded with
     * info read from that copy. If neither URL is usable, nothing is forwarded.
     */
    private void forwardImage(ChatMessage message) {
        // An emoji message (type 11) holds its URL, not image JSON, and is forwarded as it is.
        if (message.getMessagetype() == 11) {
            ChatForwarder.getInstance().forwardMessage(MyApplication.appContext, message);
            return;
        }
        String json = message.getContent();
        Gson gson = new Gson();
        ImageInfo imageInfo = gson.fromJson(json, ImageInfo.class);
        if (imageInfo != null) {
            ChatMessage newMessage = new ChatMessage();

            newMessage.setMessagetype(2);

            String originUrl = imageInfo.getOriginUrl();
            if (!TextUtils.isEmpty(originUrl) && FileSizeUtils.isImageFile(originUrl)) {
                ImageInfo infoNew = FileSizeUtils.getImageInfo(originUrl);
                if (infoNew != null) {
                    Gson gsonNew = new Gson();
                    String jsonNew = gsonNew.toJson(infoNew);
                    newMessage.setContent(jsonNew);
                    ChatForwarder.getInstance().forwardMessage(MyApplication.appContext, newMessage);
                }
            } else if (!TextUtils.isEmpty(imageInfo.getRemoteUrl())) {
                String url = imageInfo.getRemoteUrl();
                ChatMessage imageMessage = new ChatMessage();
                imageMessage.setMessagetype(2);
                // A relative remote URL gets `Constant.IP_PATH` in front before loading, the same
                // rule `saveImage` uses for non-http paths.
                Glide.with(MyApplication.appContext)
                        .load(url.contains("http") ? url : Constant.IP_PATH + url)
                        .asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                        try {
                            String path = MiscUtils.saveImageToPicturesPath(MyApplication.appContext, IdGenerator.getInstance().nextId() + "." + MiscUtils.findImageName(url), resource);
                            ImageInfo info = FileSizeUtils.getImageInfo(path);
                            if (info != null) {
                                Gson gson = new Gson();
                                String json = gson.toJson(info);
                                // The forwarded message is the original one, with its content
                                // replaced by info about the downloaded copy.
                                message.setContent(json);
                                ChatForwarder.getInstance().forwardMessage(MyApplication.appContext, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Path of the last edited image written by `saveEditedBitmap`.
     */
    String savedPath = null;

    /**
     * Needs the storage write permission on every API level. Without it this requests code 1001
     * and returns without saving. The bitmap is encoded as PNG, whose quality argument has no
     * effect, and decoded again through Glide before going to the MediaStore.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        Glide.with(this)
                .load(imageBytes)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        try {
                            MiscUtils.saveBitmapToMediaStore(
                                    PreviewPhotoInChatActivity.this,
                                    IdGenerator.getInstance().nextId() + "." + "png",
                                    resource);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Writes the edited bitmap as a PNG into the pictures folder, then forwards it as a new type 2
     * message. The forward only happens when the saved file's origin URL is an image file that
     * yields image info.
     */
    private void saveEditedBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        Glide.with(this)
                .load(imageBytes)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> transition) {
                        try {
                            savedPath = MiscUtils.saveImageToPicturesPath(PreviewPhotoInChatActivity.this, IdGenerator.getInstance().nextId() + "." + "png", resource);
                            ImageInfo info = FileSizeUtils.getImageInfo(savedPath);
                            ChatMessage message = new ChatMessage();
                            message.setMessagetype(2);
                            String originUrl = info.getOriginUrl();
                            if (!TextUtils.isEmpty(originUrl) && FileSizeUtils.isImageFile(originUrl)) {
                                ImageInfo infoNew = FileSizeUtils.getImageInfo(originUrl);
                                if (infoNew != null) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(infoNew);
                                    message.setContent(json);
                                    ChatForwarder.getInstance().forwardMessage(MyApplication.appContext, message);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opaque drawables get RGB_565 (2 bytes per pixel) and the rest get ARGB_8888 (4 bytes).
     * Example: a translucent 100×200 image takes 80,000 bytes. The drawable is drawn at its
     * intrinsic size, so the copy has its natural size, not its on-screen size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when the file is missing or decoding throws; the exception is dropped.
     */
    private Bitmap decodeBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Only an existing regular file is deleted. A failed delete or a missing file shows a toast
     * with the path and returns false.
     */
    private boolean deleteLocalFile(String fileName) {
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", " 删除单个文件" + fileName + "成功！");
                return true;
            }
            Toast.makeText(MyApplication.appContext, "删除单个文件" + fileName + "失败！", Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(MyApplication.appContext, "删除单个文件失败：" + fileName + "不存在！", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Sets only the conversation, the date bound and the selected message. The thumbnail rectangle
     * extras stay unset, so they read as 0.
     */
    public static void start(Context context, String conversationId, String oldestTime, ChatMessage previewMessage) {
        Intent i = new Intent(context, PreviewPhotoInChatActivity.class);
        i.putExtra("conversation_id", conversationId);
        i.putExtra("oldest_msg_date", oldestTime);
        i.putExtra("preview_chat", previewMessage);
        context.startActivity(i);
    }

    /**
     * The exit animation aims at the thumbnail's current rectangle when the preview manager's
     * listener can supply one for this message, since the chat list may have scrolled. Otherwise
     * it aims at the entry rectangle. The listener is cleared after one use.
     */
    private void exitPreview() {
        int viewWidth = imgWidth;
        int viewHeight = imgHeight;
        int viewLeft = imgLeft;
        int viewTop = imgTop;
        if (ImagePreViewMgr.mOnPreviewImageListener != null) {
            ImagePreViewMgr.ImageEntry ie = ImagePreViewMgr.mOnPreviewImageListener.onPreviewImage(currentMessage.getLocalmessageid());
            if (ie != null) {
                viewLeft = ie.left;
                viewTop = ie.top;
                viewWidth = ie.width;
                viewHeight = ie.height;
            }
            ImagePreViewMgr.mOnPreviewImageListener = null;
            Logger.verbose(TAG, "set mOnPreviewImageListener nil ");
        }

        pageWidth = mPageRootView.getWidth();
        pageHeight = mPageRootView.getHeight();

        int mImageWidth = 0;
        int mImageHeight = 0;
        try {
            // Image size comes from the current page's holder drawable. When the item is not that
            // holder type, or reading it throws, both sizes stay 0 and the page's measured size is
            // used unchanged.
            Object pageItem = adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (pageItem instanceof PreviewPhotoAdapter.PreviewViewHolder) {
                mImageWidth = ((PreviewPhotoAdapter.PreviewViewHolder) pageItem).photoView.getDrawable().getIntrinsicWidth();
                mImageHeight = ((PreviewPhotoAdapter.PreviewViewHolder) pageItem).photoView.getDrawable().getIntrinsicHeight();
                try {
                    Logger.debug(TAG, "onImageSize mImageWidth " + mImageWidth + " mImageHeight " + mImageHeight);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            mImageWidth = 0;
            mImageHeight = 0;
        }
        // Fit the image to the page width and cap the exit target at the page height
        if (mImageWidth > 0 && mImageHeight > 0) {
            float scale = ((float) pageWidth) / mImageWidth;
            pageHeight = (int) (mImageHeight * scale);
            Logger.debug(TAG, "onPreviewFinish mImageHeight * scale , mPagerHeight " + pageHeight);
            if (pageHeight > mPageRootView.getHeight()) {
                if (pageHeight < mPageRootView.getHeight() * 2.5 && adapter.getCount() == 1) {
                    viewHeight = viewHeight * mPageRootView.getHeight() / pageHeight;
                }
                pageHeight = mPageRootView.getHeight();
                Logger.debug(TAG, animation + "onPreviewFinish mPagerHeight > mPageRootView.getHeight then , mPagerHeight " + pageHeight);
            }
        }

        // Bounds and target must both be set before `startExitAnimation`, which reads them.
        animation.setImageViewSize(pageWidth, pageHeight);
        animation.setPreviewParams(viewLeft, viewTop, viewWidth, viewHeight);
        animation.startExitAnimation(mPageRootView, (View) mPageRootView.getParent(), new ImagePreviewAnimation.OnImagePreviewAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                ((ViewGroup) mPageRootView.getParent()).setVisibility(View.GONE);
                // Finishing is posted so the hide takes effect first; the zero transition stops a
                // system window animation from playing after this custom one.
                mPageRootView.post(() -> {
                    PreviewPhotoInChatActivity.this.finish();
                    PreviewPhotoInChatActivity.this.overridePendingTransition(0, 0);
                });
            }
        });
    }
}
