package com.ixbebex.ZHChat.module.workstage.ui.module.richtext;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.EwmData;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.me.ewm.EwmUtils;
import com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi.OpenJsAPIProxy;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** Rich-text advert pages on the workbench. */
@RunWith(RobolectricTestRunner.class)
public class RichTextJobsTest {
    private static final String DETAIL = "/cfetsmessenger/ers/v1/advertisement/detail";

    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    private static RichTextWebFragment richText(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            Fragment page = tab.isAdded() ? tab.getChildFragmentManager().findFragmentByTag("work_child_view") : null;
            if (page instanceof RichTextWebFragment && page.getView() != null) {
                return (RichTextWebFragment) page;
            }
        }
        return null;
    }

    /**
     * A scanned workbench meeting code (0001&lt;advert&gt;&lt;user&gt;) of this user opens the
     * advert's rich-text page on the workbench, with its subject and sender.
     */
    @Test
    public void scannedAdvertCodeOpensTheRichTextPage() {
        PreferenceUtils.putInt2("local", 42);
        backend.stub().reply(DETAIL, "{\"code\":0,\"queryAdInfoDTO\":{\"id\":7,\"adName\":\"Meeting\",\"subject\":\"Write-off meeting\","
                + "\"senderName\":\"Ops desk\",\"releaseMethod\":1,\"adUEditor\":\"<p>Agenda</p>\",\"state\":2,\"dataFrom\":1}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EwmUtils.createScanCallback(main);
        EwmUtils.handleEwmData(main, new EwmData().setType(11).setData("0001&7&42"));

        assertTrue(waitUntil(() -> richText(main) != null));
        View page = richText(main).getView();
        assertTrue(waitUntil(() -> "Write-off meeting".equals(((TextView) page.findViewById(R.id.broadcast_detail_title)).getText().toString())));
        assertEquals("Ops desk", ((TextView) page.findViewById(R.id.broadcast_detail_name)).getText().toString());
        assertTrue(backend.stub().requests(DETAIL).get(0).body.contains("\"id\":7"));
    }

    /** The rich-text page's script bridge answers the page's callback in that page. */
    @Test
    public void richTextPageBridgeAnswersThePage() throws Exception {
        PreferenceUtils.putInt2("local", 42);
        backend.stub().reply(DETAIL, "{\"code\":0,\"queryAdInfoDTO\":{\"id\":7,\"adName\":\"Meeting\",\"subject\":\"Write-off meeting\","
                + "\"senderName\":\"Ops desk\",\"releaseMethod\":1,\"adUEditor\":\"<p>Agenda</p>\",\"state\":2,\"dataFrom\":1}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EwmUtils.createScanCallback(main);
        EwmUtils.handleEwmData(main, new EwmData().setType(11).setData("0001&7&42"));
        assertTrue(waitUntil(() -> richText(main) != null && richText(main).agentWeb != null));

        WebView pageView = richText(main).agentWeb.getWebCreator().getWebView();
        OpenJsAPIProxy bridge = (OpenJsAPIProxy) shadowOf(pageView).getJavascriptInterface("idealBridge");
        bridge.callNative("app.initApp", "{\"data\":{\"appid\":\"mini-7\"},\"_cbstub\":\"cb7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(pageView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(script), script != null && script.startsWith("cb7({"));
        assertEquals(0, new JSONObject(script.substring("cb7(".length(), script.indexOf(");"))).getInt("code"));
    }
}
