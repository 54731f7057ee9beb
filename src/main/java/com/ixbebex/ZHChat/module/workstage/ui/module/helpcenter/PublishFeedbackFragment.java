/*
 * Form for submitting a feedback issue: a type chosen from a radio group, theme, details, contact
 * and optional pictures. onViewClicked validates the form, then uploads each picture not yet in
 * attachmentMap. Each successful upload stores the server path and adds the picture to the map,
 * and once the map size equals the adapter's picture count, submitFeedback posts the form with a
 * file list. On success the fragment removes itself from its parent container and posts
 * SUBMIT_FEEDBACK_SUCCESS on EventBus. attachmentMap is keyed by local path and is shared by the
 * upload callbacks, the picture-remove listener and the click handler.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.EditTextCountView;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.base.ERSSingleResponse;
import com.ixbebex.ZHChat.module.workstage.model.FileTransferInfo;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat.PicturePublishAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PublishFeedbackFragment extends WorkStageFragment2 {
    @BindView(R.id.feedback_contact)
    EditTextCountView mFeedbackContact;
    @BindView(R.id.feedback_info)
    EditTextCountView mFeedbackInfo;
    @BindView(R.id.feedback_submit)
    Button mFeedbackSubmit;
    @BindView(R.id.feedback_theme)
    EditTextCountView mFeedbackTheme;
    @BindView(R.id.issue_type)
    TextView mIssueType;
    @BindView(R.id.picture_recycle)
    RecyclerView mPictureRecycle;
    @BindView(R.id.feedback_radio_group)
    RadioGroup mRadioGroup;
    /**
     * Wraps attachmentList; its getPictures is the set that must be uploaded before submission.
     */
    private PicturePublishAdapter pictureAdapter;
    /**
     * Local path to uploaded picture; an entry means that picture's upload succeeded, so it is not
     * uploaded again.
     */
    private HashMap<String, FileTransferInfo> attachmentMap = new HashMap<>();
    private List<FileTransferInfo> attachmentList = new ArrayList<>();

    /**
     * Shows loading, builds the multipart fields, compresses the image if needed, then uploads it.
     * Loading is hidden on error, on compression failure or when the file is missing; after a
     * successful upload it stays shown for submitFeedback.
     */
    private void uploadAttachment(final FileTransferInfo attachment) {
        if (getWorkStageView() != null) {
            getWorkStageView().showLoading();
        }
        ApiSubscriber<ERSSingleResponse<String>> subscriber = new ApiSubscriber<ERSSingleResponse<String>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSSingleResponse<String> response) {
                // Code 0 means success; the returned data becomes the picture's server file path.
                if (response != null && response.getCode() == 0) {
                    attachment.setFilePath(response.getData());
                    PublishFeedbackFragment.this.attachmentMap.put(attachment.getLocalPath(), attachment);
                    // Submit once every picture has been uploaded
                    if (PublishFeedbackFragment.this.attachmentMap.size() == PublishFeedbackFragment.this.pictureAdapter.getPictures().size()) {
                        // With three pictures, the callback that adds the third entry submits, in
                        // whatever order the uploads finish.
                        PublishFeedbackFragment.this.submitFeedback();
                    }
                }
            }

            @Override
            public void onError(String event) {
                if (PublishFeedbackFragment.this.getWorkStageView() != null) {
                    PublishFeedbackFragment.this.getWorkStageView().hideLoading();
                }
                // The map is left unchanged on error, so the next submit click uploads this
                // picture again.
                Logger.error(getClass().getName(), event);
            }
        };
        Map<String, String> map = new HashMap<>();
        // User type 3 logs in with getUserId2; every other type uses the login name.
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            map.put("userlogin", MyApplication.getInstance().getLoginName());
        } else {
            map.put("userlogin", MyApplication.getInstance().getUserId2());
        }
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", String.valueOf(MyApplication.getInstance().getUserInfo().getUserType()));
        HashMap<String, RequestBody> params = new HashMap<>();
        // Each value becomes a multipart text body; toRequestBody gives null for an empty or null
        // value.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), toRequestBody(entry.getValue()));
        }
        // Compression runs once per picture and its path is kept on the info, so a retry reuses
        // it; a null result abandons this picture's upload.
        if (attachment.getCompressPath() == null) {
            ImageInfo info = FileSizeUtils.compressImage(attachment.getLocalPath());
            if (info == null) {
                if (getWorkStageView() != null) {
                    getWorkStageView().hideLoading();
                }
                return;
            }
            attachment.setCompressPath(info.getOriginUrl());
        }
        File file = new File(attachment.getCompressPath());
        // If the compressed file is missing, nothing is uploaded and only loading is hidden.
        if (file.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            ApiClient.getInstance().uploadFile(params, part, subscriber);
        } else if (getWorkStageView() != null) {
            getWorkStageView().hideLoading();
        }
    }

    /**
     * Posts the form fields, the login fields and, when any picture was uploaded, the file list.
     */
    private void submitFeedback() {
        if (getWorkStageView() != null) {
            getWorkStageView().showLoading();
        }
        ApiSubscriber<ERSSingleResponse<String>> subscriber = new ApiSubscriber<ERSSingleResponse<String>>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ERSSingleResponse<String> response) {
                if (PublishFeedbackFragment.this.getWorkStageView() != null) {
                    PublishFeedbackFragment.this.getWorkStageView().hideLoading();
                }
                if (response != null && response.getCode() == 0) {
                    // The fragment can only remove itself when its parent is a WorkStageFragment2.
                    Fragment helpCenter = PublishFeedbackFragment.this.getParentFragment();
                    if (helpCenter != null && (helpCenter instanceof WorkStageFragment2)) {
                        ((WorkStageFragment2) helpCenter).removeFromContainer(PublishFeedbackFragment.this);
                    }
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SUBMIT_FEEDBACK_SUCCESS));
                }
            }

            @Override
            public void onError(String event) {
                if (PublishFeedbackFragment.this.getWorkStageView() != null) {
                    PublishFeedbackFragment.this.getWorkStageView().hideLoading();
                }
                Logger.error(getClass().getName(), event);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("mark", "0");
        map.put("msgContent", this.mFeedbackTheme.getText());
        map.put("msgDomain", this.mFeedbackInfo.getText());
        map.put("remark", this.mFeedbackContact.getText());
        map.put("msgId", "");
        // Gives 2, 1 or 3 from the checked radio button; the click handler has already rejected
        // -1.
        map.put("msgType", getIssueType());
        // The list is built from the adapter's pictures, so it follows their order and reads the
        // filePath set by each upload callback.
        if (this.attachmentMap.size() > 0) {
            List<Map<String, Object>> fileList = new ArrayList<>();
            for (FileTransferInfo fileInfo : this.pictureAdapter.getPictures()) {
                Map<String, Object> params = new HashMap<>();
                params.put("fileName", fileInfo.getFileName());
                params.put("filePath", fileInfo.getFilePath());
                params.put("fileSize", fileInfo.getFileSize());
                fileList.add(params);
            }
            map.put("fileList", fileList);
        }
        if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
            map.put("userlogin", MyApplication.getInstance().getLoginName());
        } else {
            map.put("userlogin", MyApplication.getInstance().getUserId2());
        }
        map.put("token", MyApplication.getInstance().getToken());
        // Here userFrom is the raw number, while the upload sends it as a string.
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        ApiClient.getInstance().publishFeedback(map, subscriber);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the base class tears the view down.
        hideKeyboard();
        super.onDestroy();
    }

    @OnClick
    public void onViewClicked(View view) {
        // Only the submit button acts; other clicks return at once.
        if (view.getId() != R.id.feedback_submit) {
            return;
        }
        // With no type chosen, the label turns red and nothing is sent; the radio listener
        // restores its colour.
        if (getIssueType() == -1) {
            this.mIssueType.setTextColor(Color.parseColor("#D75151"));
            return;
        }
        // A true result from either field's validateNotEmpty stops submission.
        if (this.mFeedbackTheme.validateNotEmpty() || this.mFeedbackInfo.validateNotEmpty()) {
            return;
        }
        PicturePublishAdapter picturePublishAdapter = this.pictureAdapter;
        if (picturePublishAdapter != null && picturePublishAdapter.getPictures().size() > 0) {
            // Upload pictures that are not uploaded yet; the last upload submits the feedback
            boolean complete = true;
            for (FileTransferInfo info : this.pictureAdapter.getPictures()) {
                if (!this.attachmentMap.containsKey(info.getLocalPath())) {
                    uploadAttachment(info);
                    complete = false;
                }
            }
            // Every picture is already in the map, for example after an earlier submit with these
            // same pictures failed, so it submits without uploading.
            if (complete) {
                submitFeedback();
                return;
            }
            // Otherwise the last upload callback to finish triggers the submit.
            return;
        }
        // No pictures: the form is submitted straight away.
        submitFeedback();
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_feedback;
    }

    @Override
    protected void initViews() {
        setTitleBar(new TitleBarConfigBuilder().setTitle(getString(R.string.mine_want_feedback)).setLeftClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WorkStageView workStageView = PublishFeedbackFragment.this.getWorkStageView();
                if (workStageView != null) {
                    workStageView.showPage(1);
                }
            }
        }).builder());
        this.mIssueType.setText(Html.fromHtml(getString(R.string.feedback_issue_type)));
        // One column per 60dp of screen width; for example, a 1080px screen at density 3 gives
        // 1080 / 180 = 6 columns.
        int spanCount = ScreenAdapter.getInstance(getContext()).getScreenWidth() / DensityUtil2.dpToPx(60.0f);
        this.mPictureRecycle.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        this.pictureAdapter = new PicturePublishAdapter(this.attachmentList);
        this.pictureAdapter.bindToRecyclerView(this.mPictureRecycle);
        // Removing a picture drops its map entry, so the size check in the upload callback still
        // matches the adapter's picture count.
        this.pictureAdapter.setPictureRemoveListener(new PicturePublishAdapter.PictureRemoveListener() {
            @Override
            public void onPictureRemoved(FileTransferInfo fileInfo) {
                PublishFeedbackFragment.this.attachmentMap.remove(fileInfo.getLocalPath());
            }
        });
        // Any selection resets the label's colour and text after a red warning from onViewClicked.
        this.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int i) {
                mIssueType.setTextColor(getResources().getColor(R.color.base_text_dark_color));
                mIssueType.setText(Html.fromHtml(getString(R.string.feedback_issue_type)));
            }
        });
    }

    /**
     * Wraps a non-empty string as a multipart/form-data body and returns null for an empty or null
     * one.
     */
    public RequestBody toRequestBody(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    /**
     * The first checked child decides: index 0 gives 2, index 1 gives 1, any other index gives 3,
     * and no checked child gives -1. Each child is cast to RadioButton.
     */
    public int getIssueType() {
        for (int i = 0; i < this.mRadioGroup.getChildCount(); i++) {
            boolean checked = ((RadioButton) this.mRadioGroup.getChildAt(i)).isChecked();
            if (checked) {
                return i == 0 ? 2 : i != 1 ? 3 : 1;
            }
        }
        return -1;
    }
}
