package com.ixbebex.ZHChat.chat;

import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.api.url.ApiUrls;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.QueryBroadCastInfoNew;
import com.ixbebex.ZHChat.module.broadcast.BroadcastActivity;
import com.ixbebex.ZHChat.module.broadcast.BroadcastDetailFragment;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.StoragePaths;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/**
 * An exchange broadcast is fetched by its message id and the server's current text and
 * status are merged into the stored copy, whose sender stays; a failed reply keeps the copy.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastInfoTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtBackend() {
        Constant.switchIPConfig(Constant.USER_TYPE_LOCAL);
        ApiClient2.initRetrofit(Constant.USER_TYPE_LOCAL);
    }

    @Test
    public void aBroadcastIsFetchedAndMergedIntoTheStoredCopy() {
        String path = URI.create(ApiUrls.getInstance().getBroadCastInfoUrl()).getPath();
        backend.stub().reply(path, "{\"code\":0,\"msgid\":\"b1\",\"subject\":\"New rules\","
                + "\"content\":\"From Monday\",\"status\":\"0\"}");
        AtomicReference<Object> answer = new AtomicReference<>();
        MessageSyncHelper.queryBroadcastInfo("b1", new MessageSyncHelper.BroadcastInfoCallback() {
            @Override
            public void onSuccess(QueryBroadCastInfoNew response) {
                answer.set(response);
            }

            @Override
            public void onError(String errInfo) {
                answer.set("error " + errInfo);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        List<BackendStub.Request> requests = backend.stub().requests(path);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).body, requests.get(0).body.contains("\"msgid\":\"b1\""));

        BroadcastInfo stored = new BroadcastInfo();
        stored.setMessageId("b1");
        stored.setSender("exchange");
        stored.setTitle("Old title");
        BroadcastInfo merged = MessageSyncHelper.mergeBroadcastInfo(MyApplication.getInstance(), stored,
                (QueryBroadCastInfoNew) answer.get());
        assertEquals("New rules", merged.getTitle());
        assertEquals("From Monday", merged.getContent());
        assertEquals("0", merged.getStatus());
        assertEquals("exchange", merged.getSender());
        assertNull(MessageSyncHelper.mergeBroadcastInfo(MyApplication.getInstance(), stored, null));
    }

    /**
     * A broadcast that arrives over IM while the app is in the background raises a
     * notification; tapping it opens the broadcast list, which shows it.
     */
    @Test
    public void aReceivedBroadcastIsListedWhenItsNotificationIsTapped() throws Exception {
        ChatFixture.logInAsU1();
        MyApplication.isForeground = false;
        deliverBroadcast("b7", "Market closed", 0);
        Application app = MyApplication.getInstance();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        try {
            assertTrue(waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        } finally {
            MyApplication.isForeground = true;
        }

        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Intent started;
        do {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !started.getComponent().getClassName().equals(BroadcastActivity.class.getName()));
        assertNotNull(started);
        BroadcastActivity list = Robolectric.buildActivity(BroadcastActivity.class, started).setup().get();
        RecyclerView rows = list.findViewById(R.id.broadcast_rv);
        // the row as the list's window lays it out: its content's height, not the window's
        View row = GroupFixture.shownRow(rows, 0);
        assertTrue(row.getHeight() + " px", row.getHeight() < list.getWindow().getDecorView().getHeight() / 2);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Market closed", ((TextView) row.findViewById(R.id.item_broadcast_title)).getText().toString());
    }

    /**
     * A broadcast carrying two files, tapped in the broadcast list, opens on the workbench with both files by
     * name in the window. On the old row layout the list threw ClassCastException binding the first file.
     */
    @Test
    public void aBroadcastsFilesAreShownByName() {
        RecyclerView rows = openBroadcastWithFiles();
        GroupFixture.shownRow(rows, 2);
        assertNotNull(ScreenText.shownText(rows, "Rules.pdf"));
        assertNotNull(ScreenText.shownText(rows, "Rates.xlsx"));
    }

    /**
     * A file's download icon fetches the file from the server's path for it, and its row then shows a full
     * progress bar and the downloaded mark. The old download handed the path (/files/rules.pdf) to OkHttp without the
     * server's address and the app crashed (IllegalArgumentException: no http scheme).
     */
    @Test
    public void aFileIsDownloadedByItsIcon() {
        backend.stub().reply("/files/rules.pdf", "%PDF-1.4 rules");
        RecyclerView rows = openBroadcastWithFiles();

        View icon = GroupFixture.shownRow(rows, 1).findViewById(R.id.board_download_iv);
        assertTrue("the download icon in the window", shownInWindow(icon));
        tap(icon);

        assertTrue(waitUntil(() -> !backend.stub().requests("/files/rules.pdf").isEmpty()));
        assertTrue(waitUntil(() -> {
            View row = GroupFixture.shownRow(rows, 1);
            return ((ProgressBar) row.findViewById(R.id.board_download_progress)).getProgress() == 100
                    && shadowOf(((ImageView) row.findViewById(R.id.board_download_iv)).getDrawable()).getCreatedFromResId()
                    == R.mipmap.icon_broad_down_file_finish;
        }));
        assertTrue(new File(StoragePaths.fileDir, "Rules.pdf").isFile());
    }

    /**
     * Download all on a broadcast with two files fetches both, one after the other. The batch stopped after the
     * first file, as starting its download cleared the batch.
     */
    @Test
    public void downloadAllFetchesEveryFile() {
        backend.stub().reply("/files/rules.pdf", "%PDF-1.4 rules");
        backend.stub().reply("/files/rates.xlsx", "rates");
        RecyclerView rows = openBroadcastWithFiles();

        tap(GroupFixture.shownRow(rows, 0).findViewById(R.id.broadcast_all_download));

        assertTrue(waitUntil(() -> new File(StoragePaths.fileDir, "Rules.pdf").isFile()
                && new File(StoragePaths.fileDir, "Rates.xlsx").isFile()));
    }

    /** Broadcast b4 with two files (Rules.pdf, Rates.xlsx), tapped in the broadcast list; the file rows of its detail on the workbench. */
    private RecyclerView openBroadcastWithFiles() {
        ChatFixture.logInAsU1();
        deliverBroadcast("b4", "Rate notice", 0, ",\"fileList\":[{\"fileName\":\"Rules.pdf\",\"filePath\":\"/files/rules.pdf\",\"fileSize\":2048},"
                + "{\"fileName\":\"Rates.xlsx\",\"filePath\":\"/files/rates.xlsx\",\"fileSize\":4096}]");
        Application app = MyApplication.getInstance();
        assertTrue(waitUntil(() -> DataBaseUtil.getBroadcastCount(app) == 1));
        BroadcastActivity list = Robolectric.buildActivity(BroadcastActivity.class, new Intent(app, BroadcastActivity.class)).setup().get();

        tap(GroupFixture.shownRow(list.findViewById(R.id.broadcast_rv), 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View[] files = {null};
        assertTrue(waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WorkStageFragment
                && f.getChildFragmentManager().findFragmentByTag("work_child_view") instanceof BroadcastDetailFragment
                && (files[0] = f.getChildFragmentManager().findFragmentByTag("work_child_view").getView()) != null)));
        return files[0].findViewById(R.id.broadcast_detail_rv);
    }

    /** Ann's broadcast b<n> over IM, sent n seconds after the first. */
    private void deliverBroadcast(String id, String subject, int n) {
        deliverBroadcast(id, subject, n, "");
    }

    /** Ann's broadcast b<n> over IM, sent n seconds after the first, with more fields (",\"fileList\":[...]"). */
    private void deliverBroadcast(String id, String subject, int n, String more) {
        String radio = Base64.encodeToString(("{\"id\":\"" + id + "\",\"subject\":\"" + subject + "\",\"body\":\"On Friday\","
                + "\"createDate\":\"" + (1700000000000L + n * 1000L) + "\",\"userlogin\":\"u2\"" + more + "}").getBytes(), Base64.NO_WRAP);
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m-" + id + "\",\"from\":\"u2\",\"to\":\"u1\","
                + "\"sessionId\":\"u2\",\"msgTime\":" + (1700000000000L + n * 1000L) + ","
                + "\"userData\":\"{\\\"Broadcast_UserData\\\":\\\"" + radio + "\\\"}\","
                + "\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"" + subject + "\"}}");
    }

    /**
     * A broadcast handed to the open list while no broadcast conversation is stored yet is listed, and its
     * handler runs to the end. It threw NullPointerException on the missing conversation.
     */
    @Test
    public void aBroadcastArrivingBeforeItsConversationIsListed() {
        ChatFixture.logInAsU1();
        Application app = MyApplication.getInstance();
        assertNull(DataBaseUtil.getConversation(app, AesUtil.buildSelfBroadcastConversationKey()));
        BroadcastActivity list = Robolectric.buildActivity(BroadcastActivity.class, new Intent(app, BroadcastActivity.class)).setup().get();
        FailureWatcher watcher = new FailureWatcher();
        EventBus.getDefault().register(watcher);
        try {
            BroadcastInfo broadcast = new BroadcastInfo();
            broadcast.setMessageId("b9");
            broadcast.setSender("系统广播");
            broadcast.setTitle("Holiday hours");
            broadcast.setTime("1700000000000");
            EventBus.getDefault().post(broadcast);
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(watcher);
        }

        assertEquals("[]", watcher.failures.toString());
        RecyclerView rows = list.findViewById(R.id.broadcast_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Holiday hours", ((TextView) GroupFixture.shownRow(rows, 0).findViewById(R.id.item_broadcast_title)).getText().toString());
    }

    /** Collects what the event bus caught from its subscribers. */
    public static class FailureWatcher {
        final List<Throwable> failures = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            failures.add(event.throwable);
        }
    }

    /**
     * A broadcast opened from its chat shows the server's text on the workbench, and the
     * broadcast list still lays out all three received broadcasts.
     */
    @Test
    public void aBroadcastOpenedFromItsChatStaysListed() {
        ChatFixture.logInAsU1();
        String path = URI.create(ApiUrls.getInstance().getBroadCastInfoUrl()).getPath();
        backend.stub().reply(path, "{\"code\":0,\"msgid\":\"b1\",\"subject\":\"Notice 1\",\"content\":\"Read from the server\",\"status\":\"1\"}");
        for (int n = 1; n <= 3; n++) {
            deliverBroadcast("b" + n, "Notice " + n, n);
        }
        Application app = MyApplication.getInstance();
        assertTrue(waitUntil(() -> DataBaseUtil.getBroadcastCount(app) == 3));
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildPrivateConversationKeyForUser("u1", "u2"));

        tap(ChatFixture.row(chat, 0).findViewById(R.id.chatting_share_link));

        // the workbench of a new main screen shows the broadcast with the server's text
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WorkStageFragment
                && f.getChildFragmentManager().findFragmentByTag("work_child_view") instanceof BroadcastDetailFragment
                && ScreenText.texts(f.getView()).contains("Read from the server"))));
        BroadcastActivity list = Robolectric.buildActivity(BroadcastActivity.class, new Intent(app, BroadcastActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.broadcast_rv);
        assertEquals("Notice 1", ((TextView) GroupFixture.shownRow(rows, 0).findViewById(R.id.item_broadcast_title)).getText().toString());
        assertEquals("Notice 3", ((TextView) GroupFixture.shownRow(rows, 2).findViewById(R.id.item_broadcast_title)).getText().toString());
    }
}
