/*
 * A full-screen pager previews images in one of three modes chosen by the TYPE extra: chat
 * messages (241), a list of URL strings (242), or resource ids or strings (243). initViews reads
 * the extras and builds the adapter for that mode. The download button and long presses then save
 * the current image through saveImage, which loads it with Glide into bytes and writes it under a
 * generated name. In chat mode a long press opens a bottom popup that also decodes a QR code from
 * the shown picture and, if one is found, offers to act on it.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.ImagePreviewAdapter;
import com.ixbebex.ZHChat.adapter.PhotoPreviewAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.common.EwmData;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupBeanForEwm;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.me.ewm.EwmUtils;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewPhotoActivity extends BaseActivity {
    
    /**
     * Adapter for mode 242; onClick reads its page data for every type other than 241 and 243.
     */
    private PhotoPreviewAdapter urlPhotoAdapter;
    /**
     * Adapter for mode 243, whose items may be Integer ids or Strings.
     */
    private PreviewPhotoAdapter idPhotoAdapter;
    private List<String> urls = new ArrayList<>();
    /**
     * The launch intent and its TYPE value are assigned at the start of initViews before any mode
     * setup runs; initUrlPreview and initIdPreview read intent, and onClick reads type.
     */
    private Intent intent;
    private int type;

    @BindView(R.id.preview_photo_vp_pager)
    GFViewPager mViewPager;
    @BindView(R.id.preview_photo_download_img)
    ImageView mDownloadImg;
    private ImagePreviewAdapter chatPhotoAdapter;
    private ChatMessage previewMessage;

    /**
     * 1-based position of the previewed message in chatMessages, or 0 if it was not found;
     * initChatPreview subtracts one to get the page.
     */
    private int previewIndex;

    /**
     * Filtered image and emoji messages backing the chat-mode pager; collectImageMessages appends
     * to it.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();

    
    /**
     * Opens mode 243 with a list of resource ids.
     */
    public static void startWithIds(Context context, List<Integer> ids) {
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra("TYPE", 243);
        intent.putExtra("photolist", (Serializable) ids);
        context.startActivity(intent);
    }

    /**
     * Saves the picture behind an image (type 2) or emoji (type 11) message.
     */
    private void downloadMessageImage(ChatMessage chatObj) {
        if (chatObj == null) {
            return;
        }

        String url = "";
        int type = chatObj.getMessagetype();
        // Image messages hold ImageInfo JSON; the remote URL is preferred and the origin URL is
        // used when the remote one is empty. Example: an empty remote URL with origin /a.jpg
        // yields /a.jpg, which saveImage then prefixes with Constant.IP_PATH.
        if (type == 2) {
            url = chatObj.getContent();
            try {
                ImageInfo info = new Gson().fromJson(url, ImageInfo.class);
                if (TextUtils.isEmpty(info.getRemoteUrl())) {
                    url = info.getOriginUrl();
                }else{
                    url = info.getRemoteUrl();
                }
            }catch (IllegalStateException | JsonSyntaxException e){
                // keep the raw content as the url
            }
        } else if (type == 11) {
            // Emoji content is used directly as the address; any other message type leaves url
            // empty.
            url = chatObj.getContent();
        }

        saveImage(url);
    }

    /**
     * Keeps the image and emoji messages that were not deleted and records the 1-based position of the previewed one.
     */
    private void collectImageMessages(List<ChatMessage> chatMessages, ChatMessage previewMessage) {
        for (int i = 0; i <= chatMessages.size() - 1; i++) {
            ChatMessage entity = chatMessages.get(i);
            if (entity.getMessagetype() != 11 && entity.getMessagetype() != 2) {
                continue;
            }
            // Messages with senderoperation 5 are dropped before indexing, so the recorded
            // position matches the filtered list. Example: [text, image A, emoji B previewed,
            // image C with senderoperation 5] keeps [A, B] and sets previewIndex to 2.
            if (entity.getSenderoperation() != 5) {
                this.chatMessages.add(entity);
                if (TextUtils.equals(previewMessage.getLocalmessageid(), entity.getLocalmessageid())) {
                    // size() after the add is the new item's 1-based position; a later match with
                    // the same local id would overwrite it.
                    previewIndex = this.chatMessages.size();
                }
            }
        }
    }

    /**
     * Accepts a String address or any other object Glide can load, such as a resource id from mode
     * 243.
     */
    private void saveImage(Object target) {

        // Targets that are not Strings keep png as the file extension.
        String name = "png";
        if (target instanceof String) {
            String url = (String) target;
            // Addresses without http are treated as server-relative and prefixed with
            // Constant.IP_PATH; the extension comes from MiscUtils.findImageName on the full
            // address.
            if (!url.contains("http")) {
                url = Constant.IP_PATH + url;
            }
            name = MiscUtils.findImageName(url);
            target = url;
        }
        final String extension = name;
        // Glide decodes the target as a bitmap and re-encodes it to a byte array, so the saved
        // bytes are a fresh encoding rather than the source file; they arrive in onResourceReady.
        Glide.with(this)
            .load(target)
            .asBitmap()
            .toBytes()
            .into(new SimpleTarget<byte[]>() {
                @Override
                public void onResourceReady(byte[] resource, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> transition) {
                    try {
                        // Each save gets a fresh id from IdGenerator as its file name; failures
                        // while writing are only printed.
                        String fileName = IdGenerator.getInstance().generateId() + "." + extension;
                        MiscUtils.saveImageToPictures(PreviewPhotoActivity.this, fileName, resource);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Chat mode expects photolist as a serialized List of ChatMessage and preview_chat as the
     * message to open on.
     */
    private void initChatPreview() {
        setTitle(getString(R.string.return_to_chat));
        List<ChatMessage> photoList = (List<ChatMessage>) getIntent().getSerializableExtra("photolist");
        previewMessage = (ChatMessage) getIntent().getSerializableExtra("preview_chat");
        collectImageMessages(photoList, previewMessage);
        chatPhotoAdapter = new ImagePreviewAdapter(this, chatMessages);
        mViewPager.setAdapter(chatPhotoAdapter);
        mViewPager.setCurrentItem(previewIndex - 1);
        chatPhotoAdapter.setPreviewListener(new ImagePreviewAdapter.ImagePreviewListener() {
            @Override
            public void onPreviewClick(int position, ChatMessage entity) {
                // A single tap on a page closes the preview.
                finish();
            }

            @Override
            public void onPreviewLongClick(final int position, final ChatMessage model, View view) {

                // A new popup is built on each long press and stored in savePopup, which the
                // popup's three buttons dismiss.
                final View popView = LayoutInflater.from(PreviewPhotoActivity.this).inflate(R.layout.pop_save_img,null);
                savePopup =  BottomPopupManager.getInstance().createBottomPopupNoOutsideTouch(popView);
                popView.findViewById(R.id.save_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePopup.dismiss();
                        downloadMessageImage(model);
                    }
                });

                // The QR decode reads the drawing cache of the page's photo view on a thread from
                // AppExecutor; results come back through the listener below.
                final View photoView = view.findViewById(R.id.item_preview_photoview);
                AppExecutor.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        photoView.buildDrawingCache();
                        EwmUtils.decodeFromBitmap(photoView.getDrawingCache(), new EwmUtils.ScanResultListener() {
                            @Override
                            public void onText(String text) {

                            }

                            @Override
                            public void onData(final EwmData data) {
                                // The latest result is kept in ewmData for the verify button;
                                // verify_ewm is shown only for non-null data and is toggled
                                // through runOnUiThread because views must change on the main
                                // thread.
                                ewmData = data;
                                PreviewPhotoActivity.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (data != null ) {
                                            popView.findViewById(R.id.verify_ewm).setVisibility(View.VISIBLE);
                                        }else{
                                            popView.findViewById(R.id.verify_ewm).setVisibility(View.GONE);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                });

                popView.findViewById(R.id.verify_ewm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePopup.dismiss();

                        if (ewmData != null) {
                            // Type 2 data is treated as a group card and round-tripped through
                            // JSON into GroupBeanForEwm. If GroupDataUtil.isRelatedToGroup accepts
                            // its group id, the chat opens directly and the preview finishes;
                            // otherwise, and for every other type, EwmUtils.handleEwmData takes
                            // over. An exception on the group path is swallowed and leaves the
                            // popup closed with no action.
                            if (ewmData.getType() == 2) {
                                try {

                                    GroupBeanForEwm info = GsonUtils.fromJson(GsonUtils.toJson(ewmData.getData()), GroupBeanForEwm.class);
                                    if(info != null){
                                        if(GroupDataUtil.isRelatedToGroup(getActivity(), info.getGroupId())){
                                            // 跳转
                                            String groupId = info.getGroupId();
                                            // The conversation key is built by AesUtil from the
                                            // current identifier and the group id.
                                            String groupConversationKey = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupId);
                                            ChatMessageActivity.startChatById(getActivity(), groupConversationKey, 1);
                                            finish();
                                            return;
                                        }
                                        EwmUtils.handleEwmData(PreviewPhotoActivity.this,ewmData);
                                    }


                                }catch (Exception e){

                                }
                            }else{
                                EwmUtils.handleEwmData(PreviewPhotoActivity.this,ewmData);
                            }
                        }

                    }
                });

                popView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        savePopup.dismiss();
                    }
                });
                
                // The popup is shown at once, so verify_ewm may appear a moment later when the
                // decode finishes.
                savePopup.showAtLocation(popView, Gravity.BOTTOM,0,0);
            }
        });
    }

    /**
     * Shared between a long press and its popup's button callbacks; each long press replaces both,
     * so a later long press overwrites an earlier popup's QR result.
     */
    private PopupWindow savePopup;
    private EwmData ewmData;

    /**
     * URL mode: photolist must hold String addresses, and a long press on a page saves that
     * address.
     */
    private void initUrlPreview() {
        setTitle(getString(R.string.return_details));
        List<String> list = (List<String>) intent.getSerializableExtra("photolist");
        urlPhotoAdapter = new PhotoPreviewAdapter(this, list);
        mViewPager.setAdapter(urlPhotoAdapter);
        mViewPager.setCurrentItem(urls.size() - 1);

        urlPhotoAdapter.setOnItemActionListener(new PhotoPreviewAdapter.OnPhotoActionListener() {
            @Override
            public void onItemClick(int position, String url) {
            }

            @Override
            public void onItemLongClick(int position, String target) {
                if (target != null) {
                    saveImage(target);
                }
            }
        });
    }

    /**
     * Mode 243 reads photolist first as Integer ids and, when that is null, as Strings; the items
     * go to PreviewPhotoAdapter, whose taps are not handled here.
     */
    private void initIdPreview() {
        setTitle("");
        List<Object> pics = new ArrayList<>();
        ArrayList<Integer> ids = intent.getIntegerArrayListExtra("photolist");
        if(ids == null){
            ArrayList<String> strings = intent.getStringArrayListExtra("photolist");
            pics.addAll(strings);
        }else{
            pics.addAll(ids);
        }
        idPhotoAdapter = new PreviewPhotoAdapter(this, pics);
        mViewPager.setAdapter(idPhotoAdapter);
        mViewPager.setCurrentItem(urls.size() - 1);

        idPhotoAdapter.setItemListener(new PreviewPhotoAdapter.PreviewItemListener() {
            @Override
            public void onItemClick(int position, Object obj) {
            }

            @Override
            public void onItemLongClick(int position, Object obj) {
            }
        });
    }

    /**
     * Launches with the caller's TYPE, so photolist must match what that mode reads, such as
     * Strings for 242.
     */
    public static void startPreview(Context context, int type, List<String> urlList) {
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("photolist", (Serializable) urlList);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // intent and type are cached before the dispatch because the setup methods and onClick
        // read them; a missing TYPE (0) or any unknown value sets up no adapter.
        intent = getIntent();
        type = intent.getIntExtra("TYPE", 0);

        switch (type) {
        case 241:
            initChatPreview();
            break;
        case 242:
            initUrlPreview();
            break;
        case 243:
            initIdPreview();
        default:
            break;
        }

    }

    /**
     * 下载
     */
    @OnClick({R.id.preview_photo_download_img})
    protected void onClick(View v) {
        if (v.getId() == R.id.preview_photo_download_img) {
            // Chat mode saves through the long-press popup instead, so the button does nothing
            // there.
            if (type == 241) {
                return;
            }
            if (type == 243) {
                // The current pager item indexes the adapter's data directly; mode 243 passes the
                // raw Integer or String on, while the other branch skips a null entry.
                int index = mViewPager.getCurrentItem();
                Object ids = idPhotoAdapter.getDatas().get(index);
                saveImage(ids);
            } else {
                int index = mViewPager.getCurrentItem();
                String value = urlPhotoAdapter.getDatas().get(index);
                if (value != null) {
                    saveImage(value);
                }
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_preview_photo;
    }
}
