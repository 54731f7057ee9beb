// Stand-in for GalleryFinal's picking screens: an invisible activity that hands on to the
// system's photo picker or camera, copies what comes back into the image folder and reports it.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinalActivity extends Activity {
    private static final int REQUEST_PICK = 0x6f01;

    private int requestCode;
    private FunctionConfig config;
    private GalleryFinal.OnHanlderResultCallback callback;
    private boolean hooked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = GalleryFinal.pendingRequestCode;
        config = GalleryFinal.pendingConfig;
        callback = GalleryFinal.pendingCallback;
        GalleryFinal.setScrollActivity(this);
        if (savedInstanceState != null || callback == null) {
            return;
        }
        Intent intent;
        if (GalleryFinal.pendingAction == GalleryFinal.ACTION_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelectMaxSize > 1);
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (RuntimeException e) {
            callback.onHanlderFailure(requestCode, "无法打开相册或相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        if (code != REQUEST_PICK) {
            // The result of what onHandlerHook started from this activity.
            if (hooked) {
                ((GalleryFinal.OnHandlerHookResultCallback) callback).onHandlerHookBack(code, resultCode, data);
            }
            finish();
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<PhotoInfo> photos;
        try {
            photos = copyResult(data);
        } catch (IOException e) {
            callback.onHanlderFailure(requestCode, "图片读取失败");
            finish();
            return;
        }
        if (photos.size() > config.mutiSelectMaxSize) {
            photos = new ArrayList<>(photos.subList(0, config.mutiSelectMaxSize));
            if (!TextUtils.isEmpty(config.selectMaxTip)) {
                Toast.makeText(this, config.selectMaxTip, Toast.LENGTH_SHORT).show();
            }
        }
        if (photos.isEmpty()) {
            callback.onHanlderFailure(requestCode, "没有选择图片");
            finish();
        } else if (config.hook && callback instanceof GalleryFinal.OnHandlerHookResultCallback) {
            hooked = true;
            ((GalleryFinal.OnHandlerHookResultCallback) callback).onHandlerHook(this, requestCode, photos);
        } else {
            callback.onHanlderSuccess(requestCode, photos);
            finish();
        }
    }

    private List<PhotoInfo> copyResult(Intent data) throws IOException {
        List<PhotoInfo> photos = new ArrayList<>();
        Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (thumbnail instanceof Bitmap) {
            // The camera, asked for no file, hands back its picture in the "data" extra.
            File file = GalleryFinal.newPhotoFile("camera");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            photos.add(new PhotoInfo(file.getAbsolutePath()));
            return photos;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            File file = GalleryFinal.newPhotoFile("photo");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("no stream for " + uri);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            photos.add(new PhotoInfo(file.getAbsolutePath()));
        }
        return photos;
    }

    @Override
    protected void onDestroy() {
        GalleryFinal.setScrollActivity(null);
        super.onDestroy();
    }
}
