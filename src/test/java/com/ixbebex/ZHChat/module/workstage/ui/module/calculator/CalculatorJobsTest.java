package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.pullDown;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {
    private static final String CALC = "/cfetsmessenger/fxtss/calculator/v1/inrstrapacalder";
    private static final String MODIFY = "/cfetsmessenger/fxtss/calculator/v1/modsdtrinrstpader";

    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    /**
     * A busy server shows the code's own message; pulled down again, the calculator shows the
     * server's curve, and a swap point typed in shifts it and shows the recalculated rows.
     */
    @Test
    public void typedSwapPointRecalculatesTheTable() throws Exception {
        backend.stub().reply(CALC, "{\"error_code\":1,\"error_msg\":\"busy\"}");
        CalculatorFragment page = (CalculatorFragment) WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "10");
        assertTrue(waitUntil(() -> "系统繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));

        backend.stub().reply(CALC, new String(Files.readAllBytes(Paths.get(getClass().getResource("/wsdatum/calc-curve.json").toURI())), StandardCharsets.UTF_8));
        pullDown(page.smartRefreshLayout);
        assertTrue(waitUntil(() -> texts(page.getView()).contains("20270318 3M")));
        assertTrue(backend.stub().requests(CALC).get(1).body.contains("\"ststc_clbr\":\"5\""));

        EditText swapPoint = page.calculator.getItemByIndex(1).findViewById(R.id.tv_result);
        swapPoint.requestFocus();
        swapPoint.setText("5");
        swapPoint.clearFocus();

        assertTrue(waitUntil(() -> texts(page.getView()).contains("7.110500")));
        String sent = backend.stub().requests(MODIFY).get(0).body;
        assertTrue(sent, sent.contains("\"swap_pnt\":\"105.0\"") && sent.contains("\"swap_pnt\":\"305.0\""));
    }
}
