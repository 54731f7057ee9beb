package com.ixbebex.ZHChat.module.home.expression;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.UserPermission;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.im.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** A sticker pressed in the sticker panel that the chat's emoji button opens goes out at once as a sticker message. */
@RunWith(RobolectricTestRunner.class)
public class StickerJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    @Test
    public void pressedStickerIsSent() {
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildPrivateConversationKeyForUser("u1", "u2"));
        EmotionPanel panel = ChatFixture.openPanel(chat, ((ChattingFooter) chat.findViewById(R.id.chatting_footer)).getChattingEmojiBtn(),
                R.id.chatting_bottom_smiley_panel);
        // the delete key reads its word; with the panel at the height a shown keyboard leaves it (KeyboardUtils), lower
        // than its pages, the tab row still stands whole in the window
        assertTrue(GroupFixture.texts(panel.findViewById(R.id.rl_delete)).contains(chat.getString(R.string.app_delete)));
        ((KPSwitchPanelFrameLayout) chat.findViewById(R.id.chatting_bottom_panel))
                .setPanelHeight((int) (200 * chat.getResources().getDisplayMetrics().density));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartFixture.shownInWindow(panel.findViewById(R.id.tabLayout)));
        EmotionGroup.EmotionItem sticker = new EmotionGroup().new EmotionItem();
        sticker.setImageUrl("/expression/thumbs-up.gif");

        // what a sticker page reports when the sticker is pressed
        panel.proxyListener.onEmotionDown(sticker);

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        String sent = backend.stub().requests("/ecsdk/send").get(0).body.replace("\\/", "/");
        assertTrue(sent, sent.contains("thumbs-up.gif") && sent.contains("content_type\\\":\\\"11"));
    }

    /** A sticker of mine long-pressed in the panel's "my stickers" tab shows its preview with the move and delete actions. */
    @Test
    public void longPressedStickerShowsItsPopup() {
        // the sticker permission, as the sign-in's permission tags grant it
        UserPermission.authTagMap.put("u1", "252611");
        // one sticker of mine, as the sticker sync (DynamicGraphCache.saveGraph) stores it
        DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean mine = new DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean();
        mine.setExpressionId("e1");
        mine.setExpressionUrl("/expression/thumbs-up.gif");
        mine.setPackageId("0");
        mine.setSortTime("1");
        mine.setType(2);
        DataBaseUtil.insertExpression(MyApplication.getInstance(), mine, "u1");
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildPrivateConversationKeyForUser("u1", "u2"));
        View emojiButton = ((ChattingFooter) chat.findViewById(R.id.chatting_footer)).getChattingEmojiBtn();
        ChatFixture.openPanel(chat, emojiButton, R.id.chatting_bottom_smiley_panel);
        // closed and opened again
        emojiButton.performClick();
        EmotionPanel panel = ChatFixture.openPanel(chat, emojiButton, R.id.chatting_bottom_smiley_panel);
        TabLayout tabs = panel.findViewById(R.id.tabLayout);
        // with no sticker package synced, the last tab is "my stickers"
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tabs.getTabCount() - 1).performClick();
        View[] cell = {null};
        assertTrue(waitUntil(() -> (cell[0] = myStickerCell(panel)) != null));

        cell[0].performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing() && popup.getContentView() instanceof EmotionPreviewCornerView);
        View move = popup.getContentView().findViewById(R.id.emotion_move_first);
        assertTrue(move.isShown() && move.getHeight() > 0);
    }

    /** In a group chat on the new input style the panel has the second emoji tab; its last tab ("my stickers") opens. */
    @Test
    public void lastTabOfTheNewStylePanelOpens() {
        UserPermission.authTagMap.put("u1", "252611");
        Groupbean group = new Groupbean();
        group.setMultiChatID("g1000000001");
        group.setMultiChatName("Desk");
        DataBaseUtil.saveGroup(MyApplication.getInstance(), group);
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildGroupConversationKey("u1", "g1000000001"));
        EmotionPanel panel = ChatFixture.openPanel(chat, ((ChattingFooter) chat.findViewById(R.id.chatting_footer)).getChattingEmojiBtn(),
                R.id.chatting_bottom_smiley_panel);
        TabLayout tabs = panel.findViewById(R.id.tabLayout);
        // small, small2 and my stickers, with no sticker package synced
        assertEquals(3, tabs.getTabCount());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((ViewPager) panel.findViewById(R.id.parentViewPager)).getCurrentItem());
    }

    /** The laid-out cell of the sticker e1 in the panel's pages, or null. */
    private static View myStickerCell(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView grid = (RecyclerView) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                int position = grid.getChildAdapterPosition(grid.getChildAt(i));
                if (position < 0) {
                    continue;
                }
                Object item = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().get(position);
                if ("e1".equals(((EmotionGroup.EmotionItem) item).getCode()) && grid.getChildAt(i).getHeight() > 0) {
                    return grid.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View cell = myStickerCell(((ViewGroup) view).getChildAt(i));
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }
}
