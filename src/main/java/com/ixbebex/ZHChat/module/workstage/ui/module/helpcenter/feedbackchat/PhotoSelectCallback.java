/*
 * Merges the photos picked in the gallery into the list a PicturePublishAdapter shows, keeping the
 * add tile last and only while the list is under the adapter's limit.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ixbebex.ZHChat.module.workstage.model.FileTransferInfo;

import java.io.File;
import java.util.List;

class PhotoSelectCallback implements GalleryFinal.OnHanlderResultCallback {

    final PicturePublishAdapter adapter;
    final List                  photoList;
    final FileTransferInfo      placeholder;

    PhotoSelectCallback(PicturePublishAdapter adapter, List photoList, FileTransferInfo placeholder) {
        this.adapter = adapter;
        this.photoList = photoList;
        this.placeholder = placeholder;
    }

    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

        photoList.remove(placeholder);
        for (PhotoInfo info : resultList) {
            // Skips paths already present and files missing on disk; the size is cast to int, so a
            // file over Integer.MAX_VALUE bytes gets a wrapped value.
            if (!adapter.hasPicture(info.getPhotoPath())) {
                File file = new File(info.getPhotoPath());
                if (file.exists()) {
                    photoList.add(new FileTransferInfo(info.getPhotoPath(), file.getName(),
                                                       (int) file.length()));
                }
            }
        }

        // e.g. with a limit of 9, 3 photos plus 6 new makes 9, so no add tile comes back; with 8
        // it does.
        if (photoList.size() < adapter.maxPictureCount && !adapter.hasPicture(adapter.addImageTag)) {
            photoList.add(adapter.createAddItem());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {

    }
}
