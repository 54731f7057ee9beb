package com.ixbebex.ZHChat.module.workstage.ui.jsinterface.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixbebex.ZHChat.module.workstage.ui.web.WorkStageWebFragment;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkWebFragment;
import com.ixbebex.agentweb.AgentWeb;
import com.ixbebex.agentweb.jsinterface.model.JsScriptName;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The workbench web pages' bridge (idealBridge.callNative): a page registers its mini-app id, and
 * methods that need one answer the page's callback with an error until it has.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobsTest {

    private AgentWeb agentWeb;
    private OpenJsAPIProxy bridge;
    private WebView webView;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        agentWeb = AgentWeb.with(activity).setAgentWebParent(parent, new FrameLayout.LayoutParams(-1, -1))
                .closeIndicator().createAgentWeb().ready().get();
        webView = agentWeb.getWebCreator().getWebView();
        bridge = new OpenJsAPIProxy(agentWeb, activity, null);
    }

    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void appIdGatesTheUserApiAndCallbacksReachThePage() throws Exception {
        bridge.callNative("user.getUserInfo", "{\"data\":{\"loginName\":\"u1\"},\"_cbstub\":\"cb1\"}");
        String refused = lastScript();
        assertTrue(refused, refused.startsWith("cb1({") && refused.endsWith("delete window.cb1"));
        JSONObject answer = new JSONObject(refused.substring("cb1(".length(), refused.indexOf(");")));
        assertEquals(201004, answer.getInt("code"));

        bridge.callNative("app.initApp", "{\"data\":{\"appid\":\"mini-1\"},\"_cbstub\":\"cb2\"}");
        JSONObject registered = new JSONObject(lastScript().substring("cb2(".length(), lastScript().indexOf(");")));
        assertEquals(0, registered.getInt("code"));
        assertEquals("mini-1", registered.getJSONObject("data").getString("appid"));
    }

    @Test
    public void unknownNamespacesAndNonJsonArgumentsAreRefused() throws Exception {
        assertEquals(101, new JSONObject(bridge.callNative("nope.anything", "{}")).getInt("code"));
        assertEquals(-1, new JSONObject(bridge.callNative("app.initApp", "not json")).getInt("code"));

        bridge.callNative("app.initApp", "{\"data\":\"text\",\"_cbstub\":\"cb3\"}");
        JSONObject answer = new JSONObject(lastScript().substring("cb3(".length(), lastScript().indexOf(");")));
        assertEquals(201002, answer.getInt("code"));
    }

    /** A workbench web page's own bridge answers the page's callback, as on the first page built. */
    @Test
    public void webPageBridgeAnswersThePage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkWebFragment page = new WorkWebFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView pageView = page.getAgentWeb().getWebCreator().getWebView();
        OpenJsAPIProxy pageBridge = (OpenJsAPIProxy) shadowOf(pageView).getJavascriptInterface(JsScriptName.IDEAL_BRIDGE.getScriptName());

        pageBridge.callNative("app.initApp", "{\"data\":{\"appid\":\"mini-2\"},\"_cbstub\":\"cb4\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(pageView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(script), script != null && script.startsWith("cb4({"));
        assertEquals(0, new JSONObject(script.substring("cb4(".length(), script.indexOf(");"))).getInt("code"));
    }

    /** The same on a workbench app's web page. */
    @Test
    public void workbenchAppPageBridgeAnswersThePage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkStageWebFragment page = new WorkStageWebFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView pageView = page.agentWeb.getWebCreator().getWebView();
        OpenJsAPIProxy pageBridge = (OpenJsAPIProxy) shadowOf(pageView).getJavascriptInterface(JsScriptName.IDEAL_BRIDGE.getScriptName());

        pageBridge.callNative("app.initApp", "{\"data\":{\"appid\":\"mini-3\"},\"_cbstub\":\"cb5\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(pageView).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(script), script != null && script.startsWith("cb5({"));
        assertEquals(0, new JSONObject(script.substring("cb5(".length(), script.indexOf(");"))).getInt("code"));
    }
}
