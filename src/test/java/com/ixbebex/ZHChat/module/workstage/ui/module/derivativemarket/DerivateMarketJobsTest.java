package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateMarketPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** F5: the derivatives market (app "eab75b00...") for an FX user. */
@RunWith(RobolectricTestRunner.class)
public class DerivateMarketJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdepth");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    @After
    public void tearDown() {
        DerivateMarketPushManager.getInstance().disconnect();
    }

    /** F5: the IRS quotes the server lists show in their rows, and a quote pushed on the derivatives channel replaces the price. */
    @Test
    public void listedAndPushedQuotesShowInTheirRows() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "eab75b0079b2b72bf98b006d7188e5d504293606").getView();
        RecyclerView list = page.findViewById(R.id.pinrcyl);
        assertTrue(waitUntil(() -> shows(laidOut(list), "2.15")));

        // published until the page's subscription, made after its handshake, is in place
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/RMB/IRS/PUB/DERIVAT", "{\"stndrdzdPrdctNm\":\"FR007_1Y\",\"mktType\":\"Q\",\"ltstPrc\":\"2.45\"}");
            return shows(laidOut(list), "2.45");
        }));
    }

    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
