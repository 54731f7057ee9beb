package com.ixbebex.ZHChat.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task registered under the signed-in user's key is the one the user's task hands out and runs. */
@RunWith(RobolectricTestRunner.class)
public class TaskFactoryTest {

    @Test
    public void taskRegisteredForTheUserRuns() {
        UserInfo user = new UserInfo();
        user.setIdentifier("id-im-user");
        MyApplication.getInstance().setUserInfo(user);
        AtomicBoolean ran = new AtomicBoolean();
        TaskRegistry.createTask(new TaskRegistry.TaskRequest() {
            @Override
            public String taskKey() {
                return MyApplication.getInstance().getIdentifier2();
            }

            @Override
            public Object call() {
                ran.set(true);
                return null;
            }
        }).registerKeyedTask();

        TaskFactory.createUserTask().runOnMainThread();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ran.get());
    }
}
