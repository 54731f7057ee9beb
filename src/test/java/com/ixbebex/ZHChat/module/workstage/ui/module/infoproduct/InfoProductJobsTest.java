package com.ixbebex.ZHChat.module.workstage.ui.module.infoproduct;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.topInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openWorkbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** Information products (workbench app "4"), FX users. */
@RunWith(RobolectricTestRunner.class)
public class InfoProductJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView linkText(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), URLSpan.class).length > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = linkText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The information products page shows the application steps; their licence-form link opens the form in the browser (the production address in the production environment). */
    @Test
    public void licenceFormLinkOpensTheFormFromTheServer() {
        WorkStageFragment workbench = openWorkbench();
        workbench.onAppClick(WorkStageManager.getInstance().findAppById("4"));
        assertTrue(waitUntil(() -> find(workbench.getView(), InfoProductOverView.class) != null));
        InfoProductOverView page = find(workbench.getView(), InfoProductOverView.class);
        assertEquals(page.getContext().getString(R.string.work_app_iData), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 4000);
        TextView link = linkText(page);
        URLSpan span = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0];
        span.onClick(link);

        Intent open = shadowOf(workbench.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://ideal.example/download/信息产品许可表.doc", open.getData().toString());
    }
    /** The page opens under its own bar, Back and the app's name in the window above the products; Back returns to the workbench's grid. */
    @Test
    public void backOnItsBarReturnsToTheWorkbench() {
        WorkStageFragment workbench = openWorkbench();
        workbench.onAppClick(WorkStageManager.getInstance().findAppById("4"));
        assertTrue(waitUntil(() -> find(workbench.getView(), InfoProductOverView.class) != null));
        InfoProductOverView page = find(workbench.getView(), InfoProductOverView.class);
        View back = page.findViewById(R.id.ivLeft);
        View title = page.findViewById(R.id.tvTitle);
        View list = page.findViewById(R.id.info_product2);
        assertTrue(waitUntil(() -> shownInWindow(back) && shownInWindow(title) && list.isShown()
                && topInWindow(back) < topInWindow(list) && topInWindow(list) < page.getRootView().getHeight()));

        tap(back);
        assertTrue(waitUntil(() -> workbench.getView().findViewById(R.id.fragment_work_recyclerView).isShown()));
    }
}
