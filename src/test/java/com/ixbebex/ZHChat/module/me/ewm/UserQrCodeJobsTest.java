package com.ixbebex.ZHChat.module.me.ewm;

import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bertsir.zbar.utils.QRUtils;
import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.utils.StoragePaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.backend.BackendRule;

/** A user's QR card, and what scanning it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserQrCodeJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("me");

    /** The card shows the user; its code, scanned in the app, opens that user's details. */
    @Test
    public void scannedCardOpensThatUser() {
        StartFixture.saveAccount(3, "im-user");
        UserInfo friend = new UserInfo();
        friend.setIdentifier("id-friend");
        friend.setNickName("Friend");
        UserQrCodeActivity card = Robolectric.buildActivity(UserQrCodeActivity.class,
                new Intent().putExtra("userInfo", friend)).setup().get();
        assertEquals("Friend", ((TextView) card.findViewById(R.id.tv_user_detail_name)).getText().toString());

        ImageView code = card.findViewById(R.id.ewmImg);
        String scanned = QRUtils.getInstance().decodeQRcode(((BitmapDrawable) code.getDrawable()).getBitmap());
        EwmUtils.createScanCallback(card).onScanSuccess(scanned);

        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(ContactMoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("id-friend", next.getStringExtra("identifier"));
    }

    /**
     * My profile's QR row opens my card, its code shown; Scanned while logged in with another
     * account type, the card is refused with the not-found message.
     */
    @Test
    public void cardOfAnotherAccountTypeIsRefused() {
        StartFixture.pointAppAtBackend();
        MyInfoActivity profile = MyInfoJobsTest.openFromMeTab();
        StartFixture.tap(MyInfoJobsTest.shownRow(profile, profile.getString(R.string.qr_code)));
        UserQrCodeActivity card = GroupFixture.follow(profile, UserQrCodeActivity.class);
        ImageView code = card.findViewById(R.id.ewmImg);
        assertTrue(waitUntil(() -> code.isShown() && code.getHeight() > 0));
        String scanned = QRUtils.getInstance().decodeQRcode(((BitmapDrawable) code.getDrawable()).getBitmap());

        StartFixture.saveAccount(3, "im-user");
        EwmUtils.createScanCallback(card).onScanSuccess(scanned);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(card.getString(R.string.QR_code_not_found), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    /**
     * My card, from my profile's QR row, is shared from its More menu as a picture of the whole card: the
     * picture is the card's size, and the card holds my name in the window. On the old layout the card was a bare
     * 24dp square beside the views and the name lay below the window.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedPictureIsTheWholeCard() {
        StartFixture.pointAppAtBackend();
        MyInfoActivity profile = MyInfoJobsTest.openFromMeTab();
        StartFixture.tap(MyInfoJobsTest.shownRow(profile, profile.getString(R.string.qr_code)));
        UserQrCodeActivity card = GroupFixture.follow(profile, UserQrCodeActivity.class);
        View whole = card.findViewById(R.id.rootView);
        View name = card.findViewById(R.id.tv_user_detail_name);
        assertTrue(waitUntil(() -> shownInWindow(name) && shownInWindow(whole)));
        assertEquals("rmb-user", ((TextView) name).getText().toString());
        assertTrue(whole instanceof ViewGroup && isInside(name, whole) && isInside(card.findViewById(R.id.ewmImg), whole));

        StartFixture.tap(card.findViewById(R.id.ivRigth));
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        StartFixture.tap(GroupFixture.shownRow(menu, 1));

        File shared = new File(StoragePaths.imageDir, "idealUser/" + MyApplication.getInstance().getUserInfo().getIdentifier() + ".jpg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shared.getPath(), size);
        assertEquals(whole.getWidth() + "x" + whole.getHeight(), size.outWidth + "x" + size.outHeight);
    }

    private static boolean isInside(View view, View group) {
        return view != null && (view == group || view.getParent() instanceof View && isInside((View) view.getParent(), group));
    }
}
