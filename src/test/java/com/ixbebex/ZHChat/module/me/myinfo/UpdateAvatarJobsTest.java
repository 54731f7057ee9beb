package com.ixbebex.ZHChat.module.me.myinfo;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.GalleryFinalActivity;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.Map;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** My avatar, picked from the gallery, is uploaded and becomes my avatar. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAvatarJobsTest {
    private static final String UPLOAD = "/cfetsmessenger/cm-base-user/usermanage/im/upload/phoneImageUpload";

    @Rule
    public BackendRule backend = new BackendRule("me");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens my avatar page and picks a picture in the gallery (the system picker answers with a file). */
    private UpdateAvatarActivity pickFromGallery() throws Exception {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        MyApplication.getInstance().initGalleryFinal(); // as accepting the agreement at start does
        UpdateAvatarActivity page = Robolectric.buildActivity(UpdateAvatarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateAvatarActivity.class).putExtra("from", 0)).setup().get();
        pickInGallery(page, folder.newFile("picked.png"));
        return page;
    }

    /** Picks a picture, written to the given file, in the gallery that the avatar page's album button opens. */
    public static void pickInGallery(UpdateAvatarActivity page, File picture) throws Exception {
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the title bar's more icon opens the bottom menu; its Photo item opens the gallery
        tap(page.findViewById(R.id.ivRigth));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryFinalActivity.class.getName(), picker.getComponent().getClassName());
        GalleryFinalActivity gallery = Robolectric.buildActivity(GalleryFinalActivity.class, picker).setup().get();
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void galleryPictureBecomesMyAvatar() throws Exception {
        MyApplication.isReady = true; // as the IM start after login leaves it
        backend.stub().reply(UPLOAD, "{\"error_code\":\"0\",\"imgurl\":\"/avatar/new.png\"}");
        UpdateAvatarActivity page = pickFromGallery();

        assertTrue(waitUntil(() -> "/avatar/new.png".equals(MyApplication.getInstance().getUserInfo().getAvatar())));
        String body = backend.stub().requests(UPLOAD).get(0).body;
        assertTrue(body.contains("im-user"));
        // cropped square to the avatar as the page lays it out, the window's width (it was 24 px)
        ByteBuffer png = ByteBuffer.wrap(Base64.getMimeDecoder().decode((String) ((Map<?, ?>) BackendStub.json(body)).get("file")));
        int width = page.getWindow().getDecorView().getWidth();
        assertEquals(width + "x" + width, png.getInt(16) + "x" + png.getInt(20));
    }

    /** Before the IM start after login, the picture is not uploaded and the page says the change failed. */
    @Test
    public void nothingIsUploadedBeforeTheSessionIsReady() throws Exception {
        MyApplication.isReady = false;
        UpdateAvatarActivity page = pickFromGallery();

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(page.getString(R.string.modification_failed_Please_try_again_later),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        assertTrue(backend.stub().requests(UPLOAD).isEmpty());
    }
}
