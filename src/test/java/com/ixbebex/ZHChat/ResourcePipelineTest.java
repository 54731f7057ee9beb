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
}
