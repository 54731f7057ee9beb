package com.ixbebex.ZHChat.module.home.chatmessage;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.chat.row.renderer.DescriptionTransmitRow;
import com.ixbebex.ZHChat.chatting.adapter.ChattingListAdapter;
import com.ixbebex.ZHChat.comet.ReeditMessageHelper;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.module.communicate.verify.VerifyMessageActivity;
import com.ixbebex.ZHChat.module.grouphair.GroupHairListActivity;
import com.ixbebex.ZHChat.module.Forward.MsgRetransmitUI;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupHairActivity;
import com.ixbebex.ZHChat.module.home.file.IDealFileSelectorActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupDetailActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.home.groupmember.GroupMemberActivity;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoInChatActivity;
import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinalActivity;
import stubs.backend.BackendRule;

/** A text typed in a one-to-one chat goes out through the IM SDK to the other user; group @-mention; recall. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    /** The one-to-one chat with u2, opened from the conversation list. */
    private static ChatMessageActivity openChat() {
        return openChat(AesUtil.buildPrivateConversationKeyForUser("u1", "u2"));
    }

    private static ChatMessageActivity openChat(String conversationId) {
        return ChatFixture.openChat(conversationId);
    }

    private void send(ChatMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_footer_edit)).setText(text);
        chat.findViewById(R.id.chatting_footer_send_btn).performClick();
        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
    }

    /** The typed text goes out to u2; the input bar is one row, Send beside the editor, under the messages. */
    @Test
    public void typedTextIsSentToTheOtherUser() {
        ChatMessageActivity chat = openChat();
        View messages = chat.findViewById(R.id.activity_chat_message_recyclerView);
        assertTrue(waitUntil(() -> messages.getHeight() > chat.getWindow().getDecorView().getHeight() * 2 / 3));
        assertTrue(chat.findViewById(R.id.chatting_footer_send_btn).getTop() < chat.findViewById(R.id.chatting_footer_edit).getBottom());
        send(chat, "hello Ann");

        String sent = backend.stub().requests("/ecsdk/send").get(0).body;
        assertTrue(sent, sent.contains("hello Ann") && sent.contains("u2"));
    }

    /**
     * A text over 999 characters (after trimming) or a blank one stays in the editor
     * unsent; 999 go out. In a mass-messaging list the limit is 499.
     */
    @Test
    public void overlongAndBlankTextsAreNotSent() {
        ChatMessageActivity chat = openChat();
        EditText edit = chat.findViewById(R.id.chatting_footer_edit);
        String longest = " " + TextUtils.join("", Collections.nCopies(999, "a")) + " ";

        for (String refused : new String[]{longest.trim() + "b", "   "}) {
            edit.setText(refused);
            chat.findViewById(R.id.chatting_footer_send_btn).performClick();
            assertEquals(refused, edit.getText().toString());
        }
        assertTrue(backend.stub().requests("/ecsdk/send").isEmpty());
        send(chat, longest);
        assertTrue(backend.stub().requests("/ecsdk/send").get(0).body.contains(longest.trim() + "\""));

        ChatMessageActivity mass = openMassList();
        EditText massEdit = mass.findViewById(R.id.chatting_footer_edit);
        String massText = TextUtils.join("", Collections.nCopies(500, "m"));
        massEdit.setText(massText);
        mass.findViewById(R.id.chatting_footer_send_btn).performClick();
        assertEquals(massText, massEdit.getText().toString());
        massEdit.setText(massText.substring(1));
        mass.findViewById(R.id.chatting_footer_send_btn).performClick();
        assertEquals("", massEdit.getText().toString());
    }

    /** The attach panel's notice (须知) opens a bubble that tells what may not be sent. */
    @Test
    public void noticeCellShowsWhatMayNotBeSent() {
        ChatMessageActivity chat = openChat();
        ChatFixture.tapPanelCell(chat, R.string.app_panel_notice);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView words = notice.getContentView().findViewById(R.id.market_remarks);
        assertTrue(waitUntil(() -> notice.isShowing() && words.isShown() && words.getWidth() > 0 && words.getHeight() > 0));
        assertEquals("严禁处理、传输、存储国家秘密", words.getText().toString());
    }

    /** Recall is offered on one's own sent message for a minute; its notice offers re-editing for five. */
    @Test
    public void recallAndReeditWindows() {
        ChatMessageActivity chat = openChat();
        DescriptionTransmitRow row = new DescriptionTransmitRow();
        long now = System.currentTimeMillis();

        assertTrue(row.canRevoke(chat, message("u1", 3, now - 50_000)));
        assertFalse(row.canRevoke(chat, message("u1", 3, now - 70_000)));
        assertFalse(row.canRevoke(chat, message("u2", 3, now - 10_000)));
        assertFalse(row.canRevoke(chat, message("u1", 4, now - 10_000)));
        ChatMessage recalled = message("u1", 5, now - 4 * 60_000);
        recalled.setContent("{\"reeditContent\":\"recalled, edit again\"}");
        assertTrue(ReeditMessageHelper.isReeditMessage(recalled));
        recalled.setMessagetime(String.valueOf(now - 6 * 60_000));
        assertFalse(ReeditMessageHelper.isReeditMessage(recalled));
    }

    private static ChatMessage message(String sender, int senderOperation, long time) {
        ChatMessage message = new ChatMessage();
        message.setSender(sender);
        message.setSenderoperation(senderOperation);
        message.setMessagetime(String.valueOf(time));
        return message;
    }

    /** In a group chat, typing @ opens the member picker; the message names the picked member. */
    @Test
    public void groupMessageMentionsThePickedMember() {
        ChatMessageActivity chat = openGroupChat();
        EditText edit = chat.findViewById(R.id.chatting_footer_edit);

        mentionAnn(chat, "lunch? @");
        assertEquals("lunch? @Ann ", edit.getText().toString());
        chat.findViewById(R.id.chatting_footer_send_btn).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        String sent = backend.stub().requests("/ecsdk/send").get(0).body;
        assertTrue(sent, sent.contains("\"g1\"") && sent.contains("\"atMembers\":[\"u2\"]"));
    }

    /** A backspace on the space after a mention removes the whole mention, and the member is no longer named. */
    @Test
    public void deletingAMentionRemovesItWhole() {
        ChatMessageActivity chat = openGroupChat();
        EditText edit = chat.findViewById(R.id.chatting_footer_edit);
        mentionAnn(chat, "lunch? @");

        edit.setText("lunch? @Ann");
        assertEquals("lunch? ", edit.getText().toString());
        chat.findViewById(R.id.chatting_footer_send_btn).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        assertFalse(backend.stub().requests("/ecsdk/send").get(0).body.contains("u2"));
    }

    private static ChatMessageActivity openGroupChat() {
        return ChatFixture.openGroupChat();
    }

    /** Types the text ending in @ and taps Ann's row, as the member picker it opens lays it out: her name in the 320x470 window. */
    private static void mentionAnn(ChatMessageActivity chat, String typed) {
        ((EditText) chat.findViewById(R.id.chatting_footer_edit)).setText(typed);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GroupMemberActivity.class.getName(), picker.getComponent().getClassName());
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, picker).setup().get();
        RecyclerView rows = members.findViewById(R.id.activity_group_member_recyclerview);
        assertTrue(waitUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).getHeight() > 0));
        TextView name = rows.getChildAt(0).findViewById(R.id.item_at_group_member_name);
        assertEquals("Ann", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0 && GroupFixture.top(name) + name.getHeight() <= 470);
        tap(rows.getChildAt(0));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, shadowOf(members).getResultIntent());
    }

    /** A text typed in a mass-messaging list goes to the list's server, which sends it to each member. */
    @Test
    public void massMessageGoesToTheList() {
        ChatMessageActivity chat = openMassList();

        ((EditText) chat.findViewById(R.id.chatting_footer_edit)).setText("rates attached");
        chat.findViewById(R.id.chatting_footer_send_btn).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(MASS_SEND).isEmpty()));
        String body = backend.stub().requests(MASS_SEND).get(0).body;
        assertTrue(body, body.contains("\"groupSendId\":\"ms1\"") && body.contains("\"msgContent\":\"rates attached\""));
    }

    private static final String MASS_SEND = "/cfetsmessenger/ers/grouphair/v1/message/send";

    /** A mass-messaging list deleted from its long-press menu on the lists page is deleted on its server and leaves the page. */
    @Test
    public void massListIsDeletedFromItsMenu() {
        String delete = "/cfetsmessenger/ers/grouphair/v1/delete";
        backend.stub().reply(delete, "{\"code\":0}");
        saveMassList();
        GroupHairListActivity page = Robolectric.buildActivity(GroupHairListActivity.class).setup().get();
        RecyclerView lists = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> lists.getChildCount() == 1 && lists.getChildAt(0).getHeight() > 0));

        lists.getChildAt(0).findViewById(R.id.item_grouphair_view).performLongClick();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        GroupFixture.layOut(menu);
        menu.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitUntil(() -> page.findViewById(R.id.empty_mass_group).getVisibility() == View.VISIBLE));
        assertTrue(backend.stub().requests(delete).get(0).body.contains("\"groupSendId\":\"ms1\""));
    }

    /**
     * The lists page's Create broadcast group opens the picker; its Contacts entry, in the 320x470 window,
     * lists the friends; the one picked (Done, then Create) becomes a new list on its server and the page closes;
     * the list's chat opens under its title, and a text sent there goes to the list's server.
     */
    @Test
    public void contactsEntryCreatesAMassList() {
        String submit = "/cfetsmessenger/ers/grouphair/v1/submit";
        backend.stub().reply(submit, "{\"code\":0,\"groupSendId\":\"ms2\",\"groupSendName\":\"Bob\"}");
        SearchJobsTest.storeFriend("u3", "Bob", "bob");
        UserInfo bob = DataBaseUtil.getUser(MyApplication.getInstance(), "u3");
        bob.setInitials("bob");
        DataBaseUtil.saveUser(MyApplication.getInstance(), bob);
        GroupHairListActivity lists = Robolectric.buildActivity(GroupHairListActivity.class).setup().get();
        tap(lists.findViewById(R.id.create_group_tv));
        CreateGroupHairActivity page = GroupFixture.follow(lists, CreateGroupHairActivity.class);

        View contacts = page.findViewById(R.id.contacts_rl);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(contacts)));
        tap(contacts);
        RecyclerView friends = page.findViewById(R.id.rv_recent_contact);
        assertTrue(waitUntil(() -> friends.getChildCount() > 0 && StartFixture.shownInWindow(friends.getChildAt(0))));
        assertTrue(GroupFixture.texts(friends.getChildAt(0)), GroupFixture.texts(friends.getChildAt(0)).contains("Bob|"));
        tap(friends.getChildAt(0));
        tap(page.findViewById(R.id.rightPane));
        tap(page.findViewById(R.id.rightPane));

        assertTrue(waitUntil(page::isFinishing));
        String sent = backend.stub().requests(submit).get(0).body;
        assertTrue(sent, sent.contains("\"u3\""));

        shadowOf(lists).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ChatMessageActivity chat = GroupFixture.follow(lists, ChatMessageActivity.class);
        TextView title = chat.findViewById(R.id.activity_chatmessage_groupname);
        assertTrue(waitUntil(() -> "Bob".contentEquals(title.getText()) && StartFixture.shownInWindow(title)));
        EditText edit = chat.findViewById(R.id.chatting_footer_edit);
        tap(edit);
        edit.setText("rates attached");
        tap(chat.findViewById(R.id.chatting_footer_send_btn));
        assertTrue(waitUntil(() -> !backend.stub().requests(MASS_SEND).isEmpty()));
        String body = backend.stub().requests(MASS_SEND).get(0).body;
        assertTrue(body, body.contains("\"groupSendId\":\"ms2\"") && body.contains("\"msgContent\":\"rates attached\""));
    }

    /**
     * The lists page names a list's members, the latest first: Zoe, added after Ann and not stored on the
     * device yet, is asked of the server and named, with her bank, before Ann once her profile comes in.
     */
    @Test
    public void massListNamesAMemberFetchedFromTheServer() {
        backend.stub().reply("/cfetsmessenger/ers/usermanage/v1/queryUserInfo",
                "{\"error_code\":0,\"data\":{\"account\":\"u9\",\"username\":\"Zoe\",\"loginname\":\"zoe\","
                        + "\"org_cd\":\"o9\",\"deptinfo\":\"Bank Nine\"}}");
        saveMassList();
        RelationshipBean zoe = new RelationshipBean();
        zoe.setRelationShipID("ms1-u9");
        zoe.setMainID("ms1");
        zoe.setSubID("u9");
        zoe.setOwner("u1");
        zoe.setLastOperationTime(2);
        DataBaseUtil.insertRelationship(MyApplication.getInstance(), zoe);

        List<GroupHairBean> lists = GroupDataUtil2.fillGroupNames(
                GroupDataUtil2.loadGroupHairs(MyApplication.getInstance()), MyApplication.getInstance());

        String expected = String.format(MyApplication.getInstance().getString(R.string.group_hair_send_messages_to), "Zoe@Bank Nine、Ann");
        waitUntil(() -> expected.equals(lists.get(0).getNames()));
        assertEquals(expected, lists.get(0).getNames());
    }

    /** The mass-messaging list ms1 with u2 as its member, opened as a chat. */
    private static ChatMessageActivity openMassList() {
        saveMassList();
        return openChat(AesUtil.buildGroupHairConversationKey("u1", "ms1"));
    }

    /** The list ms1 of mine (relationship 81003, as the sync saves it) with u2 as its member. */
    private static void saveMassList() {
        GroupHairBean list = new GroupHairBean();
        list.setGroupHairID("ms1");
        list.setGroupHairName("Clients");
        GroupDataUtil2.saveGroupHair(MyApplication.getInstance(), list);
        RelationshipBean member = new RelationshipBean();
        member.setMainID("ms1");
        member.setSubID("u2");
        member.setOwner("u1");
        DataBaseUtil.insertRelationship(MyApplication.getInstance(), member);
        RelationshipBean mine = new RelationshipBean();
        mine.setMainID("u1");
        mine.setSubID("ms1");
        mine.setOwner("u1");
        mine.setRelationShip(81003);
        DataBaseUtil.insertRelationship(MyApplication.getInstance(), mine);
    }

    /**
     * A sent text forwarded from its menu: the picker searches the server too; when that
     * search fails (HTTP error) a name that matches nobody shows "no match"; the two contacts found
     * by name show as avatars in the confirm dialog, whose Send is in the 320x470 window, and each
     * gets the text once the send is confirmed.
     */
    @Test
    public void forwardedTextReachesThePickedContact() {
        SearchJobsTest.storeFriend("u3", "Bob", "bob");
        ChatFixture.saveContact("u3", "Bob");
        SearchJobsTest.storeFriend("u2", "Ann", "ann");
        ChatMessageActivity chat = openChat();
        send(chat, "minutes attached");
        List<ChatMessage> rows = ((ChattingListAdapter) chat.getAdapter2()).getmData();
        assertTrue(waitUntil(() -> rows.size() == 1 && rows.get(0).getSenderoperation() == 3));
        RoboMenuItem forward = new RoboMenuItem(15);
        forward.setGroupId(0);

        chat.OnActionMenuSelected(forward, 0);
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(MsgRetransmitUI.class.getName(), started.getComponent().getClassName());
        MsgRetransmitUI picker = Robolectric.buildActivity(MsgRetransmitUI.class, started).setup().get();
        EditText search = picker.findViewById(R.id.multi_select_contact_edittext);
        search.setText("zed");
        TextView noMatch = (TextView) picker.emptyView;
        assertTrue(waitUntil(() -> "暂无匹配结果".contentEquals(noMatch.getText())));
        ScreenText.laidOut(picker.getWindow().getDecorView(), 1920);
        assertTrue(noMatch.isShown() && noMatch.getHeight() > 0);
        assertTrue(backend.stub().requests(USER_SEARCH).get(0).body.contains("\"key\":\"zed\""));
        search.setText("bob");
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> SearchJobsTest.rowNamed(list, "Bob") != null));
        SearchJobsTest.rowNamed(list, "Bob").performClick();
        search.setText("ann");
        assertTrue(waitUntil(() -> SearchJobsTest.rowNamed(list, "Ann") != null));
        SearchJobsTest.rowNamed(list, "Ann").performClick();
        picker.findViewById(R.id.rightPane).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ImageView second = confirm.findViewById(R.id.img_two);
        assertTrue(waitUntil(() -> second.isShown() && second.getHeight() > 0));
        View sendButton = confirm.findViewById(R.id.positive_btn);
        assertTrue(sendButton.isShown() && sendButton.getHeight() > 0 && GroupFixture.top(sendButton) + sendButton.getHeight() <= 470);
        tap(sendButton);

        assertTrue(waitUntil(() -> backend.stub().requests("/ecsdk/send").size() == 3));
        String sent = backend.stub().requests("/ecsdk/send").get(1).body + backend.stub().requests("/ecsdk/send").get(2).body;
        assertTrue(sent, sent.contains("minutes attached") && sent.contains("\"u3\"") && sent.contains("\"u2\""));
    }

    private static final String USER_SEARCH = "/cfetsmessenger/imers/user/v1/im/userSearch";

    /** A picture picked from the gallery is uploaded to the IM file server and sent as an image. */
    @Test
    public void pickedPictureIsSentAsAnImage() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessageActivity chat = openChat();

        ChatFixture.tapPanelCell(chat, R.string.app_panel_gallery);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryFinalActivity.class.getName(), started.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(GalleryFinalActivity.class, started).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        assertEquals(png.length(), backend.stub().requests("/ecsdk/file").get(0).body.length(), 0);
        String sent = backend.stub().requests("/ecsdk/send").get(0).body;
        assertTrue(sent, sent.contains("\"IMAGE\"") && sent.replace("\\/", "/").contains("/ecsdk/file/") && sent.contains("\"u2\""));
        ImageView tag = ChatFixture.row(chat, 0).findViewById(R.id.chatting_image_type_tag);
        assertTrue(tag.getHeight() > 0);
    }

    /** A picture Ann sends shows as an image row; tapping it opens the full-screen preview showing it. */
    @Test
    public void receivedPictureOpensFullScreen() {
        ChatMessageActivity chat = openChat();
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"IMAGE\",\"msgId\":\"m-pic\",\"from\":\"u2\",\"to\":\"u1\","
                + "\"sessionId\":\"u2\",\"msgTime\":" + System.currentTimeMillis()
                + ",\"body\":{\"bodyType\":\"ECImageMessageBody\",\"remoteUrl\":\"/ecsdk/file/chart.png\",\"fileName\":\"chart.png\"}}");
        assertTrue(waitUntil(() -> chat.getAdapter2().getItemCount() == 1));
        View row = ChatFixture.row(chat, 0);
        ImageView tag = row.findViewById(R.id.chatting_image_type_tag);
        assertTrue(tag.getHeight() > 0);

        tap(row.findViewById(R.id.chatting_click_area));

        PreviewPhotoInChatActivity preview = GroupFixture.follow(chat, PreviewPhotoInChatActivity.class);
        ViewPager pages = preview.findViewById(R.id.preview_photo_vp_pager);
        assertTrue(waitUntil(() -> pages.getChildCount() > 0 && pages.findViewById(R.id.item_preview_photoview).getHeight() > 0));
    }

    /**
     * Ann's picture is a QR code of a web address; opened full screen, long-pressed, "Scan QR code" in its
     * menu opens that web page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeInAReceivedPictureOpensItsPage() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("https://example.org/rates", BarcodeFormat.QR_CODE, 120, 120);
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ChatMessageActivity chat = openChat();
        deliverPicture(chat, picture, "qr.png");
        // the picture is shown at its size (at least 52dp a side), not at its placeholder's
        View row = ChatFixture.row(chat, 0);
        View inChat = row.findViewById(R.id.chatting_item_image_iv);
        assertTrue(waitUntil(() -> inChat.getHeight() >= 52 * chat.getResources().getDisplayMetrics().density));
        tap(row.findViewById(R.id.chatting_click_area));
        PreviewPhotoInChatActivity preview = GroupFixture.follow(chat, PreviewPhotoInChatActivity.class);
        ViewPager pages = preview.findViewById(R.id.preview_photo_vp_pager);
        // Glide cross-fades from its placeholder to the picture.
        assertTrue(waitUntil(() -> pages.getChildCount() > 0
                && ((ImageView) pages.findViewById(R.id.item_preview_photoview)).getDrawable() instanceof TransitionDrawable));

        pages.findViewById(R.id.item_preview_photoview).performLongClick();
        View scan = preview.findViewById(R.id.identify_qr_code);
        assertTrue(waitUntil(() -> scan.isShown() && scan.getHeight() > 0));
        // The fade and the menu's slide end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(scan);

        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(preview).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/rates", web.getStringExtra("url"));
    }

    /** Ann's picture as the IM server hands it over: uploaded to its file server, then sent to u1; once it is in the open chat. */
    private void deliverPicture(ChatMessageActivity chat, Bitmap picture, String name) throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.stub().url() + "/ecsdk/file?name=" + name).openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = new JSONObject(new String(upload.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("url");
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"IMAGE\",\"msgId\":\"m-" + name + "\",\"from\":\"u2\",\"to\":\"u1\","
                + "\"sessionId\":\"u2\",\"msgTime\":" + System.currentTimeMillis()
                + ",\"body\":{\"bodyType\":\"ECImageMessageBody\",\"remoteUrl\":\"" + url + "\",\"fileName\":\"" + name + "\"}}");
        assertTrue(waitUntil(() -> chat.getAdapter2().getItemCount() == 1));
    }

    /**
     * A picture Ann sent, forwarded from its long-press menu (the word Forward whole in the menu's window) to
     * a group picked under Group chats: the send dialog shows the picture, its Send in the 320x470 window, and the
     * picture goes to the group.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receivedPictureIsForwardedToAGroup() throws Exception {
        // the phone's storage, where the forwarded picture is saved first
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatFixture.saveGroup();
        SearchUserBean searchable = new SearchUserBean();
        searchable.setLoginName("g1");
        searchable.setComplete("desk");
        SearchUserDao.insertSearchUser(MyApplication.getInstance(), searchable);
        RelationshipBean mine = new RelationshipBean();
        mine.setRelationShipID("r-g1");
        mine.setMainID("u1");
        mine.setSubID("g1");
        mine.setOwner("u1");
        mine.setRelationShip(81001);
        DataBaseUtil.insertRelationship(MyApplication.getInstance(), mine);
        ChatMessageActivity chat = openChat();
        deliverPicture(chat, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), "chart.png");

        ChatFixture.row(chat, 0).findViewById(R.id.chatting_click_area).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the menu's word Forward, read whole in its window
        TextView forward = (TextView) ScreenText.shownText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), chat.getString(R.string.app_forward));
        assertTrue(forward != null && forward.getPaint().measureText(forward.getText().toString())
                <= forward.getWidth() - forward.getTotalPaddingLeft() - forward.getTotalPaddingRight());
        ChatFixture.touch(forward);
        // the picture is fetched from the server before the picker opens
        assertTrue(waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null));
        MsgRetransmitUI picker = GroupFixture.follow(chat, MsgRetransmitUI.class);
        View window = picker.getWindow().getDecorView();
        View[] shown = {null};
        assertTrue(waitUntil(() -> (shown[0] = ScreenText.shownText(window, picker.getString(R.string.group_hair_group_chats))) != null));
        ChatFixture.touch(shown[0]);
        assertTrue(waitUntil(() -> (shown[0] = ScreenText.shownText(window, "Desk")) != null));
        ChatFixture.touch(shown[0]);
        View apply = picker.findViewById(R.id.rightPane);
        assertTrue(StartFixture.shownInWindow(apply));
        tap(apply);
        tap(apply);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ImageView picture = confirm.findViewById(R.id.media_img);
        View sendButton = confirm.findViewById(R.id.positive_btn);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(picture) && picture.getDrawable() != null));
        assertTrue(StartFixture.shownInWindow(sendButton));
        tap(sendButton);

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        String sent = backend.stub().requests("/ecsdk/send").get(0).body;
        assertTrue(sent, sent.contains("\"IMAGE\"") && sent.contains("\"g1\""));
    }

    /**
     * A text forwarded to a group: the group's row in the send dialog opens its members, and its member Ann is
     * named in the 320x470 window. The member grid was padded by about two billion dp and showed no one.
     */
    @Test
    public void forwardDialogOpensTheGroupsMembers() {
        ChatFixture.saveContact("u2", "Ann");
        ChatFixture.saveGroup();
        GroupDataUtil.updateGroupAvatar(MyApplication.getInstance(), "g1", "avatars/desk.png");
        SearchUserBean searchable = new SearchUserBean();
        searchable.setLoginName("g1");
        searchable.setComplete("desk");
        SearchUserDao.insertSearchUser(MyApplication.getInstance(), searchable);
        RelationshipBean mine = new RelationshipBean();
        mine.setRelationShipID("r-g1");
        mine.setMainID("u1");
        mine.setSubID("g1");
        mine.setOwner("u1");
        mine.setRelationShip(81001);
        DataBaseUtil.insertRelationship(MyApplication.getInstance(), mine);
        ChatMessageActivity chat = openChat();
        send(chat, "minutes attached");
        RoboMenuItem forward = new RoboMenuItem(15);
        forward.setGroupId(0);
        chat.OnActionMenuSelected(forward, 0);
        MsgRetransmitUI picker = GroupFixture.follow(chat, MsgRetransmitUI.class);
        View window = picker.getWindow().getDecorView();
        View[] shown = {null};
        assertTrue(waitUntil(() -> (shown[0] = ScreenText.shownText(window, picker.getString(R.string.group_hair_group_chats))) != null));
        ChatFixture.touch(shown[0]);
        assertTrue(waitUntil(() -> (shown[0] = ScreenText.shownText(window, "Desk")) != null));
        ChatFixture.touch(shown[0]);
        tap(picker.findViewById(R.id.rightPane));
        tap(picker.findViewById(R.id.rightPane));
        Dialog confirm = ShadowDialog.getLatestDialog();
        View group = confirm.findViewById(R.id.nickname);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(group)));

        ChatFixture.touch(group);

        assertTrue(waitUntil(() -> ScreenText.shownText(confirm.getWindow().getDecorView(), "Ann") != null));
    }

    /** A file picked on the device (its row: box beside its name) is uploaded and sent as a file message carrying its name. */
    @Test
    public void pickedFileIsSent() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "terms.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4 test".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatMessageActivity chat = openChat();

        ChatFixture.tapPanelCell(chat, R.string.app_panel_file);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(IDealFileSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // the picker starts on the iDeal files; its switch names that list and leads to the phone's files
        IDealFileSelectorActivity selector = Robolectric.buildActivity(IDealFileSelectorActivity.class, picker).setup().get();
        TextView type = selector.findViewById(R.id.tvSelectType);
        assertTrue(type.isShown() && type.getWidth() > 0);
        assertEquals(selector.getString(R.string.ideal_file), type.getText().toString());
        tap(type);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_local));
        assertEquals(selector.getString(R.string.phone_memory), type.getText().toString());
        RecyclerView local = selector.findViewById(R.id.localRecyclerView);
        assertTrue(local.isShown() && waitUntil(() -> local.getAdapter().getItemCount() == 1));
        View row = GroupFixture.shownRow(local, 0);
        View box = row.findViewById(R.id.cbCheck);
        TextView name = row.findViewById(R.id.tvFileName);
        assertEquals("terms.pdf", name.getText().toString());
        assertTrue("the file's box beside its name", GroupFixture.top(name) < GroupFixture.top(box) + box.getHeight());
        ArrayList<String> files = new ArrayList<>(Collections.singletonList(pdf.getAbsolutePath()));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", files));

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        assertEquals("name=terms.pdf", backend.stub().requests("/ecsdk/file").get(0).query);
        String sent = backend.stub().requests("/ecsdk/send").get(0).body;
        assertTrue(sent, sent.contains("\"FILE\"") && sent.contains("terms.pdf") && sent.contains("\"u2\""));
    }

    /** A group invitation received in a chat is a card with its word to look at it; tapping the card opens it. */
    @Test
    public void receivedGroupInvitationOpensFromItsCard() {
        // Ann's invitation as MessageTransUtil.handleGroupInvite stores a pushed one
        ChatMessage invite = new ChatMessage();
        invite.setSender("u2");
        invite.setReceiver("u1");
        invite.setNetmessageid("m5");
        invite.setMessagetime("1700000000000");
        invite.setMessagetype(1);
        invite.setSenderoperation(3);
        invite.setReceiveroperation(1);
        invite.setContent("[群聊邀请]");
        invite.setParam1("customtype=1401," + Base64Utils.encode(
                "{\"groupId\":\"g9\",\"groupName\":\"Desk\",\"senderUserName\":\"Ann\",\"groupInviteId\":\"i9\"}".getBytes()));
        invite.setLocalconversationID(AesUtil.buildPrivateConversationKeyForUser("u1", "u2"));
        MessageSyncHelper.syncMessage(MyApplication.getInstance(), invite);
        ChatMessageActivity chat = openChat();

        View row = ChatFixture.row(chat, 0);
        TextView look = row.findViewById(R.id.item_chat_group_invite_look);
        assertTrue(look.isShown() && look.getWidth() > 0 && look.length() > 0);
        View card = row.findViewById(R.id.item_chat_group_invite);
        View desc = row.findViewById(R.id.item_chat_group_invite_desc);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        int[] words = new int[2];
        desc.getLocationInWindow(words);
        assertTrue(card.isShown() && at[1] <= words[1] && words[1] + desc.getHeight() <= at[1] + card.getHeight());
        tap(card);
        assertEquals(VerifyMessageActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** The sender recalls a sent text; the other side is told, and the recall notice offers the text again to edit. */
    @Test
    public void recalledTextCanBeEditedAgain() {
        ChatMessageActivity chat = openChat();
        send(chat, "see you at ten");
        List<ChatMessage> rows = ((ChattingListAdapter) chat.getAdapter2()).getmData();
        assertTrue(waitUntil(() -> rows.size() == 1 && rows.get(0).getSenderoperation() == 3));
        RoboMenuItem recall = new RoboMenuItem(14);
        recall.setGroupId(0);

        chat.OnActionMenuSelected(recall, 0);

        assertTrue(waitUntil(() -> rows.get(0).getSenderoperation() == 5));
        assertTrue(backend.stub().requests("/ecsdk/revoke").get(0).body.contains(rows.get(0).getNetmessageid()));
        TextView notice = ChatFixture.row(chat, 0).findViewById(R.id.chatting_content_itv);
        assertTrue(notice.getText().toString(), notice.getText().toString().contains("撤回"));
        ClickableSpan[] edit = ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class);
        edit[0].onClick(notice);
        assertEquals("see you at ten", ((EditText) chat.findViewById(R.id.chatting_footer_edit)).getText().toString());
    }

    /**
     * Each long-pressed message gets its own menu: after a copy from the menu of the own
     * text, Ann's text offers no recall, and its delete removes Ann's text, not the own one.
     */
    @Test
    public void menuActsOnTheMessageLongPressed() {
        ChatMessageActivity chat = openChat();
        send(chat, "see you at ten");
        List<ChatMessage> rows = ((ChattingListAdapter) chat.getAdapter2()).getmData();
        assertTrue(waitUntil(() -> rows.size() == 1 && rows.get(0).getSenderoperation() == 3));
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m-ann\",\"from\":\"u2\",\"to\":\"u1\","
                + "\"sessionId\":\"u2\",\"msgTime\":" + (System.currentTimeMillis() + 1000)
                + ",\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"hello Me\"}}");
        assertTrue(waitUntil(() -> rows.size() == 2));
        String revoke = LanguageHelper.getAppString(R.string.app_revoke);

        RecyclerView mine = longPress(chat, "see you at ten");
        assertTrue(titles(mine).contains(revoke));
        tapItem(mine, R.string.app_copy);
        RecyclerView anns = longPress(chat, "hello Me");
        assertFalse(titles(anns).contains(revoke));
        tapItem(anns, R.string.app_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        assertEquals(Collections.singletonList("see you at ten"), shownTexts(chat));
    }

    /** The texts of the chat's rows, as its window lays them out. */
    private static List<String> shownTexts(ChatMessageActivity chat) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.getAdapter2().getItemCount(); i++) {
            TextView content = ChatFixture.row(chat, i).findViewById(R.id.chatting_content_itv);
            if (content != null && content.getHeight() > 0) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    /** Long-presses the row that shows this text; returns the item list of the menu it opens, as its window lays it out. */
    private static RecyclerView longPress(ChatMessageActivity chat, String text) {
        for (int i = 0; i < chat.getAdapter2().getItemCount(); i++) {
            TextView content = ChatFixture.row(chat, i).findViewById(R.id.chatting_content_itv);
            if (content != null && text.contentEquals(content.getText()) && content.getHeight() > 0) {
                content.performLongClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The titles of the menu's laid-out items. */
    private static List<String> titles(RecyclerView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            titles.add(item.getHeight() > 0 ? ((TextView) item.findViewById(R.id.title)).getText().toString() : "");
        }
        return titles;
    }

    private static void tapItem(RecyclerView menu, int title) {
        int index = titles(menu).indexOf(LanguageHelper.getAppString(title));
        assertTrue(titles(menu).toString(), index >= 0);
        menu.getChildAt(index).performClick();
    }

    /** A chat whose messages arrived after another chat was opened, more than one page of them, opens on the newest. */
    @Test
    public void chatOpensOnItsNewestStoredMessages() {
        ChatFixture.openGroupChat().finish();
        String conversation = AesUtil.buildPrivateConversationKeyForUser("u1", "u2");
        String table = DataBaseUtil.getChatMessageTable(conversation);
        DatabaseManager.getInstance(MyApplication.getInstance()).addConversation(conversation);
        long first = System.currentTimeMillis() - 60_000;
        for (int i = 0; i < 25; i++) {
            ChatMessage stored = new ChatMessage();
            stored.setNetmessageid("h" + i);
            stored.setLocalmessageid("h" + i);
            stored.setLocalconversationID(conversation);
            stored.setMessagetype(1);
            stored.setSender("u2");
            stored.setReceiver("u1");
            stored.setContent("history " + i);
            stored.setMessagetime(String.valueOf(first + i * 1000L));
            DataBaseUtil.saveChatMessage(MyApplication.getInstance(), table, stored);
        }

        ChatMessageActivity chat = openChat(conversation);
        List<ChatMessage> rows = ((ChattingListAdapter) chat.getAdapter2()).getmData();
        assertTrue(waitUntil(() -> !rows.isEmpty()));
        List<String> shown = new ArrayList<>();
        for (ChatMessage row : rows) {
            shown.add(row.getContent());
        }
        assertTrue(shown.toString(), shown.contains("history 24") && !shown.contains("history 0"));
    }

    /** Quoting a text Ann sent while the chat is open puts her name and text above the input. */
    @Test
    public void receivedTextIsQuotedWithItsSender() {
        ChatMessageActivity chat = openChat();
        List<ChatMessage> rows = ((ChattingListAdapter) chat.getAdapter2()).getmData();
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m-ann\",\"from\":\"u2\",\"to\":\"u1\","
                + "\"sessionId\":\"u2\",\"msgTime\":" + System.currentTimeMillis()
                + ",\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"rates at ten\"}}");
        assertTrue(waitUntil(() -> rows.size() == 1));

        tapItem(longPress(chat, "rates at ten"), R.string.app_quote);

        String input = ((EditText) chat.findViewById(R.id.chatting_footer_edit)).getText().toString();
        assertTrue(input, input.startsWith("\"Ann:rates at ten\""));
    }

    /** The details page of a mass list, opened from the list's chat, shows its member and its footer. */
    @Test
    public void massListDetailsShowItsMember() {
        saveMassList();
        GroupHairListActivity page = Robolectric.buildActivity(GroupHairListActivity.class).setup().get();
        RecyclerView lists = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> lists.getChildCount() == 1 && lists.getChildAt(0).getHeight() > 0));
        tap(lists.getChildAt(0).findViewById(R.id.item_grouphair_send));
        ChatMessageActivity chat = GroupFixture.follow(page, ChatMessageActivity.class);

        tap(chat.findViewById(R.id.activity_chatmessage_right_img));

        GroupDetailActivity details = GroupFixture.follow(chat, GroupDetailActivity.class);
        RecyclerView members = details.findViewById(R.id.group_detail_recyclerView);
        // the page's own window lays the grid out: Ann's cell, then the add/remove cells and the footer
        assertTrue(waitUntil(() -> members.getChildCount() == 4 && members.getChildAt(0).getHeight() > 0));
        TextView ann = members.getChildAt(0).findViewById(R.id.item_group_member_name);
        assertTrue("Ann".contentEquals(ann.getText()) && ann.isShown() && ann.getHeight() > 0);
        View delete = details.findViewById(R.id.group_detail_cancle_btn);
        assertTrue(delete.isShown() && delete.getHeight() > 0);
    }

    /** A mass list deleted from its details page and confirmed, once the server has it, is no longer mine on the device. */
    @Test
    public void deletedMassListLeavesTheDevice() {
        backend.stub().reply("/cfetsmessenger/ers/grouphair/v1/delete", "{\"code\":0}");
        saveMassList();
        GroupHairListActivity page = Robolectric.buildActivity(GroupHairListActivity.class).setup().get();
        RecyclerView lists = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> lists.getChildCount() == 1 && lists.getChildAt(0).getHeight() > 0));
        tap(lists.getChildAt(0).findViewById(R.id.item_grouphair_send));
        ChatMessageActivity chat = GroupFixture.follow(page, ChatMessageActivity.class);
        tap(chat.findViewById(R.id.activity_chatmessage_right_img));
        GroupDetailActivity details = GroupFixture.follow(chat, GroupDetailActivity.class);

        tap(details.findViewById(R.id.group_detail_cancle_btn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitUntil(() -> RelationshipDbUtil.findRelationshipByType(details, "ms1", "u1", "81003") == null));
    }
}
