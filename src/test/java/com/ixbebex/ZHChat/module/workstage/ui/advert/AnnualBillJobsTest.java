package com.ixbebex.ZHChat.module.workstage.ui.advert;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.splash.OutsideEntranceActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** The annual bill, opened from an outside link (action=bill). */
@RunWith(RobolectricTestRunner.class)
public class AnnualBillJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    private static AdvertWebFragment bill(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            Fragment page = tab.isAdded() ? tab.getChildFragmentManager().findFragmentByTag("work_child_view") : null;
            if (page instanceof AdvertWebFragment && page.getView() != null) {
                return (AdvertWebFragment) page;
            }
        }
        return null;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A shared bill link leaves its task for the RMB account; the main screen then switches to
     * the workbench, which shows the bill: the advert's page, loaded for the bill's owner and sharer. The page's
     * menu (its script's openSubMenu) opens the share menu, which lays out its options.
     */
    @Test
    public void billLinkOpensTheBillPageOnTheWorkbench() {
        String extra = "{\"advertisingID\":\"2025\",\"billuserID\":\"rmb-user\",\"sharedby\":\"friend-1\"}";
        Uri link = Uri.parse("ideal://open?type=2&action=bill&extra=" + Uri.encode(extra));
        Robolectric.buildActivity(OutsideEntranceActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitUntil(() -> bill(main) != null));
        assertTrue(waitUntil(() -> ((ViewPager) main.findViewById(R.id.viewpage)).getCurrentItem() == 2));
        WebView web = webView(bill(main).getView());
        assertTrue(waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://bill.example/rmb-pages/rmb-source/rmb_year/index.html?")
                && url.contains("advertisingID=2025") && url.contains("billuserID=rmb-user") && url.contains("sharedby=friend-1"));
        assertTrue(backend.stub().requests("/cfetsmessenger/ers/v1/advertisement/detail").get(0).body.contains("\"id\":\"2025\""));

        bill(main).onJsCallback("openSubMenu", null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = menu.getContentView().findViewById(R.id.share_recycle);
        GroupFixture.layOut(options);
        assertTrue(options.getChildCount() > 0 && options.getChildAt(0).getHeight() > 0);
    }
}
