package com.ixbebex.ZHChat.module.previewphoto;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendRule;

/** Pictures shown full screen, one page each; saving one fetches it from the server. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPhotoJobsTest {

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Test
    public void picturesArePagedAndSavedFromTheServer() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPhotoActivity.class)
                .putExtra("TYPE", 242)
                .putExtra("photolist", new ArrayList<>(Arrays.asList("/files/a.png", "/files/b.png")));
        PreviewPhotoActivity page = Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.preview_photo_vp_pager);
        assertEquals(2, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        page.findViewById(R.id.preview_photo_download_img).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests("/files/b.png").isEmpty()));
    }
}
