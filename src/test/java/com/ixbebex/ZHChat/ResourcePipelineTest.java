package com.ixbebex.ZHChat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** aapt's resources reach the app at run time, under both R namespaces that the code imports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void bothRNamespacesNameTheSameResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("cn.com.chinamoney.ideal.rmb", app.getPackageName());
        assertEquals(cn.com.chinamoney.ideal.rmb.R.string.app_name, com.ixbebex.ZHChat.R.string.app_name);
        assertEquals("iDeal", app.getString(com.ixbebex.ZHChat.R.string.app_name));
    }

    /** values/public.xml keeps the values of the code's id tables (R$id, R$drawable, R$mipmap). */
    @Test
    public void idsOfTheCodesTablesKeepTheirValues() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0x7f0a0399, cn.com.chinamoney.ideal.rmb.R.id.cv_coupon_source_item);
        assertEquals(0x7f080074, cn.com.chinamoney.ideal.rmb.R.drawable.bg_bond_title_flag);
        assertEquals(0x7f0f0000, cn.com.chinamoney.ideal.rmb.R.mipmap.add_pic_icon);
        assertEquals("add_pic_icon", app.getResources().getResourceEntryName(0x7f0f0000));
    }
}
