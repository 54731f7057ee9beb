package com.ixbebex.ZHChat.module.me.myinfo;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.view.contrarywind.view.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.backend.BackendRule;

/** My shipping addresses: the list, deleting one, the cap of 20, and a new one's area. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressJobsTest {
    private static final String QUERY = "/cfetsmessenger/cm-base-user/usermanage/v1/consigneeInfo/query";
    private static final String REMOVE = "/cfetsmessenger/cm-base-user/usermanage/v1/consigneeInfo/remove";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
    }

    private static RecyclerView loadedList(ShippingAddressActivity page, int rows) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == rows));
        MyInfoJobsTest.layOut(list);
        return list;
    }

    /** My profile's Address row (its footer) lists the addresses; one is deleted after confirmation and leaves the list. */
    @Test
    public void addressIsListedAndDeleted() {
        MyInfoActivity profile = MyInfoJobsTest.openFromMeTab();
        RecyclerView rows = profile.findViewById(R.id.recyclerView);
        View address = GroupFixture.shownRow(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.shipping_address);
        assertTrue(address.isShown() && address.getHeight() > 0);
        StartFixture.tap(address);
        ShippingAddressActivity page = GroupFixture.follow(profile, ShippingAddressActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));
        View first = GroupFixture.shownRow(list, 0);
        assertEquals("Test Person", ((TextView) first.findViewById(R.id.shipping_person_name)).getText().toString());
        assertEquals("P1C1D1Road 1", ((TextView) first.findViewById(R.id.shipping_person_address)).getText().toString());

        GroupFixture.shownRow(list, 1).findViewById(R.id.iv_delete_notify_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(backend.stub().requests(REMOVE).get(0).body.contains("a2"));
    }

    /** With 20 addresses the add button refuses; with fewer it opens the editor, whose area is still to be picked. */
    @Test
    public void addingStopsAtTwentyAddresses() {
        StringBuilder twenty = new StringBuilder("{\"code\":0,\"data\":[");
        for (int i = 0; i < 20; i++) {
            twenty.append(i == 0 ? "" : ",").append("{\"id\":\"a").append(i).append("\",\"name\":\"n").append(i).append("\"}");
        }
        backend.stub().reply(QUERY, twenty.append("]}").toString());
        ShippingAddressActivity full = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        loadedList(full, 20);
        full.findViewById(R.id.add_address_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String max = full.getString(R.string.Reached_the_maximum_number_of_addresses);
        assertEquals(max, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(null, shadowOf(full).getNextStartedActivity());

        backend.stub().reply(QUERY, "{\"code\":0,\"data\":[{\"id\":\"a1\",\"name\":\"n1\"}]}");
        ShippingAddressActivity some = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        loadedList(some, 1);
        some.findViewById(R.id.add_address_btn).performClick();
        Intent next = shadowOf(some).getNextStartedActivity();
        assertEquals(ShippingAddressEditActivity.class.getName(), next.getComponent().getClassName());
        ShippingAddressEditActivity edit = Robolectric.buildActivity(ShippingAddressEditActivity.class, next).setup().get();
        assertEquals("", ((TextView) edit.findViewById(R.id.shipping_person_area)).getText().toString());
    }

    /** A new address's area is picked on the wheels of provinces, cities and districts. */
    @Test
    public void newAddressAreaIsPicked() {
        ShippingAddressActivity page = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        loadedList(page, 2);
        page.findViewById(R.id.add_address_btn).performClick();
        ShippingAddressEditActivity edit = GroupFixture.follow(page, ShippingAddressEditActivity.class);

        edit.findViewById(R.id.shipping_person_area).performClick();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WheelView province = picker.findViewById(R.id.options1);
        assertTrue(province.getHeight() > 0);
        province.setCurrentItem(3);
        ((WheelView) picker.findViewById(R.id.options2)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.options3)).setCurrentItem(1);
        ArrayList<View> confirm = new ArrayList<>();
        picker.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();

        assertEquals("江苏省 苏州市 姑苏区", ((TextView) edit.findViewById(R.id.shipping_person_area)).getText().toString());
    }
}
