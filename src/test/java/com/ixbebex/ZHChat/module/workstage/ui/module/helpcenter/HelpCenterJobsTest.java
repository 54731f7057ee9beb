package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.GalleryFinalActivity;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat.IssueFeedbackChatAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterJobsTest {
    private static final String LIST = "/cfetsmessenger/cm-base-message/message/list";

    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    /**
     * The help centre shows its five help topics and, on its feedback tab, lays out the user's feedback from the
     * server in the window; from the publish entry (a word on it) a new feedback with its type (a word on each),
     * theme and details (each with its hint) is published, and the list is asked for again.
     */
    @Test
    public void publishedFeedbackIsSentAndTheListReloads() {
        HelpCenterFragment page = (HelpCenterFragment) WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "7");
        assertTrue(waitUntil(() -> find(page, UseHelpFragment.class) != null && find(page, UserIssueFeedbackFragment.class) != null));
        assertEquals(5, find(page, UseHelpFragment.class).mRecyclerView.getAdapter().getItemCount());
        UserIssueFeedbackFragment issues = find(page, UserIssueFeedbackFragment.class);
        assertTrue(waitUntil(() -> issues.mRecyclerView.getAdapter() != null && issues.mRecyclerView.getAdapter().getItemCount() >= 1));
        page.mTabLayout.getTabAt(1).select();
        GroupFixture.shownRow(issues.mRecyclerView, 0);
        assertTrue(issues.mTextView.isShown() && issues.mTextView.getHeight() > 0 && issues.mTextView.getText().length() > 0);

        tap(issues.mTextView);
        assertTrue(waitUntil(() -> find(page, PublishFeedbackFragment.class) != null));
        PublishFeedbackFragment form = find(page, PublishFeedbackFragment.class);
        assertTrue(waitUntil(() -> form.getView() != null));
        assertTrue(waitUntil(() -> form.mFeedbackSubmit.isShown() && form.mFeedbackSubmit.getHeight() > 0));
        for (int i = 0; i < form.mRadioGroup.getChildCount(); i++) {
            assertTrue(((RadioButton) form.mRadioGroup.getChildAt(i)).getText().length() > 0);
        }
        assertTrue(form.mFeedbackTheme.getEditText().getHint().length() > 0 && form.mFeedbackInfo.getEditText().getHint().length() > 0);
        tap(form.mRadioGroup.getChildAt(1));
        form.mFeedbackTheme.setText("登录慢");
        form.mFeedbackInfo.setText("登录要等很久");
        tap(form.mFeedbackSubmit);

        assertTrue(waitUntil(() -> backend.stub().requests(LIST).size() == 2));
        String sent = backend.stub().requests("/cfetsmessenger/cm-base-message/message/add").get(0).body;
        assertTrue(sent, sent.contains("\"msgContent\":\"登录慢\"") && sent.contains("\"msgDomain\":\"登录要等很久\"")
                && sent.contains("\"msgType\":1"));
    }

    /**
     * A feedback's chat shows the service's answers from the server, a row of the text's height in the chat's
     * window, and saves them; opened again while the server refuses, it shows them from the saved history. (The help
     * centre's feedback list is on its second tab.)
     */
    @Test
    public void feedbackChatShowsItsSavedHistory() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        HelpCenterFragment page = (HelpCenterFragment) WorkbenchFixture.openApp(workbench, "7");
        assertTrue(waitUntil(() -> find(page, UserIssueFeedbackFragment.class) != null));
        RecyclerView issues = find(page, UserIssueFeedbackFragment.class).mRecyclerView;
        assertTrue(waitUntil(() -> issues.getAdapter() != null && issues.getAdapter().getItemCount() == 1));
        page.mTabLayout.getTabAt(1).select();
        tap(GroupFixture.shownRow(issues, 0));
        assertTrue(waitUntil(() -> chatRows(page) == 1));

        backend.stub().reply("/cfetsmessenger/cm-base-message/message/load", "{\"code\":1,\"message\":\"busy\"}");
        tap(workbench.getView().findViewById(R.id.leftPane));
        assertTrue(waitUntil(() -> find(page, FeedbackChatFragment.class) == null));
        tap(GroupFixture.shownRow(issues, 0));
        assertTrue(waitUntil(() -> chatRows(page) == 1));
    }

    /**
     * A feedback's chat has More beside its field (its word, and in its art), which opens the add panel; back
     * on the list, 我要反馈's picture grid ends in the add tile, 添加图片, which opens the picture picker. On the old
     * layouts both were wordless squares.
     */
    @Test
    public void chatMoreAndAddPictureTileAreWorded() {
        // the picture picker is set up at start once the agreement is accepted
        MyApplication.getInstance().initGalleryFinal();
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        HelpCenterFragment page = (HelpCenterFragment) WorkbenchFixture.openApp(workbench, "7");
        assertTrue(waitUntil(() -> find(page, UserIssueFeedbackFragment.class) != null));
        UserIssueFeedbackFragment issues = find(page, UserIssueFeedbackFragment.class);
        assertTrue(waitUntil(() -> issues.mRecyclerView.getAdapter() != null && issues.mRecyclerView.getAdapter().getItemCount() == 1));
        page.mTabLayout.getTabAt(1).select();
        tap(GroupFixture.shownRow(issues.mRecyclerView, 0));
        assertTrue(waitUntil(() -> chatRows(page) == 1));
        FeedbackChatFragment chat = find(page, FeedbackChatFragment.class);
        View more = chat.mChatFooterBar.findViewById(R.id.chatting_attach_btn);
        assertTrue(shownInWindow(more));
        assertEquals("More", more.getContentDescription().toString());
        tap(more);
        assertTrue(waitUntil(() -> shownInWindow(chat.getView().findViewById(R.id.add_message_photo_view))));

        tap(workbench.getView().findViewById(R.id.leftPane));
        assertTrue(waitUntil(() -> find(page, FeedbackChatFragment.class) == null));
        tap(issues.mTextView);
        assertTrue(waitUntil(() -> find(page, PublishFeedbackFragment.class) != null && find(page, PublishFeedbackFragment.class).getView() != null));
        PublishFeedbackFragment form = find(page, PublishFeedbackFragment.class);
        View tile = GroupFixture.shownRow(form.mPictureRecycle, 0).findViewById(R.id.image);
        assertTrue(waitUntil(() -> shownInWindow(tile)));
        assertEquals("添加图片", tile.getContentDescription().toString());
        tap(tile);
        Intent opened;
        do {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (opened != null && !GalleryFinalActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertNotNull("the picker opens", opened);
    }

    /**
     * A picture picked in a feedback's chat is uploaded, but the server refuses the message; resent, the message goes
     * out with the path already uploaded, without uploading the picture again.
     */
    @Test
    public void resentPictureIsNotUploadedAgain() throws Exception {
        String upload = "/cfetsmessenger/cm-base-message/message/upload";
        String add = "/cfetsmessenger/cm-base-message/message/add";
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backend.stub().reply(upload, "{\"code\":0,\"data\":\"/files/screen.png\"}");
        backend.stub().reply(add, "{\"code\":1,\"message\":\"busy\"}");
        MyApplication.getInstance().initGalleryFinal();
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        HelpCenterFragment page = (HelpCenterFragment) WorkbenchFixture.openApp(workbench, "7");
        assertTrue(waitUntil(() -> find(page, UserIssueFeedbackFragment.class) != null));
        RecyclerView issues = find(page, UserIssueFeedbackFragment.class).mRecyclerView;
        assertTrue(waitUntil(() -> issues.getAdapter() != null && issues.getAdapter().getItemCount() == 1));
        page.mTabLayout.getTabAt(1).select();
        tap(GroupFixture.shownRow(issues, 0));
        assertTrue(waitUntil(() -> chatRows(page) == 1));
        FeedbackChatFragment chat = find(page, FeedbackChatFragment.class);
        tap(chat.mChatFooterBar.findViewById(R.id.chatting_attach_btn));
        View photo = chat.getView().findViewById(R.id.add_message_photo_view);
        assertTrue(waitUntil(() -> shownInWindow(photo)));
        tap(photo);
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !GalleryFinalActivity.class.getName().equals(started.getComponent().getClassName()));
        Activity gallery = Robolectric.buildActivity(GalleryFinalActivity.class, started).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        assertTrue(waitUntil(() -> backend.stub().requests(add).size() == 1 && failed(chat) != null));
        backend.stub().reply(add, "{\"code\":0,\"data\":\"42\"}");
        // what the row's resend mark does for a picture (FeedbackChatFragment's onResend)
        chat.presenter.uploadAndSend(failed(chat), true);

        assertTrue(waitUntil(() -> backend.stub().requests(add).size() == 2));
        assertEquals(1, backend.stub().requests(upload).size());
        assertTrue(backend.stub().requests(add).get(1).body.contains("/files/screen.png"));
    }

    /** The message of the open feedback chat whose send failed, or null. */
    private static ChatMessage failed(FeedbackChatFragment chat) {
        for (ChatMessage message : ((IssueFeedbackChatAdapter) chat.mRecyclerView.getAdapter()).getmData()) {
            if (message.getSenderoperation() == 4) {
                return message;
            }
        }
        return null;
    }

    /**
     * The rows of the open feedback chat that its window lays out, each showing the text of the service's answer
     * and lower than the window; -1 while no chat is open.
     */
    private static int chatRows(Fragment page) {
        FeedbackChatFragment chat = find(page, FeedbackChatFragment.class);
        if (chat == null || chat.mRecyclerView == null) {
            return -1;
        }
        RecyclerView rows = chat.mRecyclerView;
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown += row.isShown() && row.getHeight() > 0 && row.getHeight() < rows.getRootView().getHeight()
                    && GroupFixture.texts(row).contains("请清理缓存后再试") ? 1 : 0;
        }
        return shown;
    }

    /** The shown fragment of this class, among the page's and its activity's (the help tabs live there). */
    static <T extends Fragment> T find(Fragment page, Class<T> type) {
        return find(page.requireActivity().getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
