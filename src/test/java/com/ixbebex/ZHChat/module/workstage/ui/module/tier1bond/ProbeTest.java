package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import static com.ixbebex.ZHChat.module.splash.StartFixture.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(Integer.getInteger("probe.type", 2), "rmb-user");
    }

    static void dump(View v, String indent) {
        String s = indent + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " text=" + ((TextView) v).getText();
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    static void walk(androidx.fragment.app.FragmentManager fm, String ind) {
        for (Fragment c : fm.getFragments()) {
            System.out.println("FRAG " + ind + c + " container=" + (c.getId() > 0 && c.getContext() != null ? c.getResources().getResourceEntryName(c.getId()) : "-") + " view=" + c.getView());
            walk(c.getChildFragmentManager(), ind + "  ");
        }
    }

    void probe(String app) {
        WorkStageFragment ws = WorkbenchFixture.openWorkbench();
        waitUntil(() -> false);
        int n0 = backend.stub().requests().size();
        Fragment f = null;
        try { f = WorkbenchFixture.openApp(ws, app); }
        catch (RuntimeException e) { e.printStackTrace(); walk(ws.getChildFragmentManager(), ""); throw e; }
        System.out.println("PAGE " + f);
        waitUntil(() -> false);
        java.util.List<?> all = backend.stub().requests();
        for (Object r : all.subList(n0, all.size())) System.out.println("REQ " + r);
        if (f != null && f.getView() != null) dump(f.getView(), "");
        walk(ws.getChildFragmentManager(), "");
    }

    @Test public void bond() { probe("7b2e7fcd979798654b1764c62b19508f1641a191"); }
    @Test public void fin28() { probe("28"); }
    @Test public void area() { probe("22610cc1ee8509bf5d9e57a1d032a88dfb359b5f"); }
    @Test public void academy() { probe("07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937"); }
    @Test public void health() { probe("17"); }
}
