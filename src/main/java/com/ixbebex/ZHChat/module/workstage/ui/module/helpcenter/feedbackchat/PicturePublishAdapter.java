/*
 * Shows the pictures picked for a feedback message as thumbnails, followed by one placeholder
 * "add" item: a FileTransferInfo whose paths are both addImageTag. Tapping the placeholder opens
 * the multi-select gallery. Tapping a thumbnail's delete icon removes that picture, restores the
 * placeholder when there is room and notifies the PictureRemoveListener. hasPicture lets callers
 * test for a path, and getPictures returns the real pictures without the placeholder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat;

import android.view.View;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.ixbebex.ZHChat.module.workstage.model.FileTransferInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PicturePublishAdapter extends BaseQuickAdapter<FileTransferInfo, BaseViewHolder> {
    /**
     * Marker value that identifies the placeholder; convert and getPictures recognise it by
     * comparing an item's local path with this string.
     */
    String addImageTag = "add_image";
    int maxPictureCount = 4;

    private PictureRemoveListener pictureRemoveListener;

    public PicturePublishAdapter(List<FileTransferInfo> data) {
        super(R.layout.fragment_publish_picture_item, data);
        // The placeholder is appended to the data list, so it sits after any pictures passed in.
        getData().add(createAddItem());
        notifyDataSetChanged();
    }

    final FileTransferInfo createAddItem() {
        FileTransferInfo info = new FileTransferInfo(addImageTag, addImageTag, 0);
        return info;
    }

    public boolean hasPicture(String localPath) {
        for (FileTransferInfo item : getData()) {
            if (item.getLocalPath().equals(localPath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileTransferInfo item) {
        ImageView pictureView = (ImageView) helper.getView(cn.bertsir.zbar.R.id.image);
        ImageView delView = (ImageView) helper.getView(R.id.delete_image);
        List<FileTransferInfo> data = this.getData();
        if (addImageTag.equals(item.getLocalPath())) {
            delView.setVisibility(View.GONE);
            pictureView.setImageResource(R.mipmap.add_pic_icon);
            pictureView.setOnClickListener(v -> {
                FunctionConfig.Builder configBuilder = new FunctionConfig.Builder();
                // The placeholder is counted in data, so one is subtracted first: two pictures
                // plus the placeholder give size 3, and the limit is 4 - (3 - 1) = 2 more.
                configBuilder.setMutiSelectMaxSize(maxPictureCount - (data.size() - 1));
                configBuilder.setSelectMaxTip("最多支持上传四张图片");
                GalleryFinal.openGalleryMuti(1, configBuilder.build(), new PhotoSelectCallback(this, data, item));
            });
        } else {
            delView.setVisibility(View.VISIBLE);
            pictureView.setOnClickListener(null);
            pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DrawableTypeRequest thumbnailRequest = Glide.with(mContext).load(item.getLocalPath());
            thumbnailRequest.dontAnimate();
            thumbnailRequest.thumbnail(0.1F);
            thumbnailRequest.into(pictureView);
            delView.setOnClickListener(v -> {
                this.getData().remove(item);
                // A placeholder is added only below the limit and only if none is present, so at
                // most one add item shows; four pictures with no placeholder drop to size 3 after
                // a delete, and one is added.
                if (this.getData().size() < maxPictureCount && !hasPicture(addImageTag)) {
                    this.getData().add(createAddItem());
                }
                if (pictureRemoveListener != null) {
                    pictureRemoveListener.onPictureRemoved(item);
                }
                notifyDataSetChanged();
            });
        }
    }

    public List<FileTransferInfo> getPictures() {
        List<FileTransferInfo> list = new ArrayList<>();
        list.addAll(getData());
        // Only the first placeholder is removed from the copy, and the loop stops right after it,
        // because continuing a for-each over a list just changed can throw
        // ConcurrentModificationException.
        for (FileTransferInfo item : list) {
            if (addImageTag.equals(item.getLocalPath())) {
                list.remove(item);
                break;
            }
        }
        return list;
    }

    public void setPictureRemoveListener(PictureRemoveListener pictureRemoveListener) {
        this.pictureRemoveListener = pictureRemoveListener;
    }

    public interface PictureRemoveListener {
        void onPictureRemoved(FileTransferInfo fileInfo);
    }
}
