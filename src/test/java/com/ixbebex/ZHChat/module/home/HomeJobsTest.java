package com.ixbebex.ZHChat.module.home;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Advert;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.AdvertDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.backend.BackendRule;

/** The messages tab lists the saved conversations with their unread counts, and the IM adverts fill its banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("home");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(3, "im-user");
    }

    @Test
    public void conversationsShowTheirUnreadCountAndAdvertsFillTheBanner() {
        String id = AesUtil.buildPrivateConversationKeyForUser("id-im-user", "u2");
        DataBaseUtil.saveConversation(MyApplication.getInstance(),
                new ConversationBean(id, 0, null, null, "u2", 3, System.currentTimeMillis()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerView);

        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView unread = list.getChildAt(0).findViewById(R.id.home_conversation_unread);
        assertEquals("3", unread.getText().toString());
        assertTrue(waitUntil(() -> main.findViewById(R.id.fragment_home_bannerview_parent).getVisibility() == View.VISIBLE));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/usermanage/v1/advertisementRelease").get(0).body.contains("im-user"));
    }

    /** A stored advert the server's list no longer holds is dropped from the device; the listed one is kept. */
    @Test
    public void aWithdrawnAdvertLeavesTheDevice() {
        Advert old = new Advert();
        old.setId("ad0");
        old.setState("2");
        DataBaseUtil.saveAdvert(MyApplication.getInstance(), old);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(waitUntil(() -> AdvertDao.getAdvert(MyApplication.getInstance(), "ad1") != null));
        assertTrue(waitUntil(() -> AdvertDao.getAdvert(MyApplication.getInstance(), "ad0") == null));
    }

    /** An advert pushed on the IM push channel (/broadcast/imad) after the fetch found none fills the banner. */
    @Test
    public void aPushedAdvertFillsTheBanner() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/v1/advertisementRelease",
                "{\"header\":{\"code\":\"0\"},\"data\":{\"adEntities\":[]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.fragment_home_bannerview_parent);
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-user/usermanage/v1/advertisementRelease").isEmpty()));
        assertEquals(View.GONE, banner.getVisibility());

        // the subscription completes after the handshake; push until the banner shows
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/broadcast/imad", Collections.singletonMap("data", "customtype=211,{\"flag\":\"upt\","
                    + "\"id\":\"ad9\",\"state\":2,\"beginTime\":\"1\",\"endTime\":\"9999999999999\",\"imageUrlAndroid\":\"/img/ad9.png\"}"));
            return banner.getVisibility() == View.VISIBLE;
        }));
        ScreenText.laidOut(main.getWindow().getDecorView(), 1920);
        assertTrue(main.findViewById(R.id.fragment_home_bannerview).getHeight() > 0);
    }
}
