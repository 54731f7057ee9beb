/*
 * Hosts a three-page login screen whose pages are MultiLoginFragment instances for login types 2,
 * 3 and 1, in that page order, with a tab strip of title and underline views above them. initViews
 * picks the first page from the saved instance state, the intent extras or the stored login tab
 * preference. Every later switch goes through selectTab, which updates the tab strip and the
 * pager, and then through refreshTabState the header images, the forget-password link and the
 * avatar. The fragments report agreement and avatar changes back through a listener, and
 * selectedIndex, a page index, is the shared state all of these read.
 */
package com.ixbebex.ZHChat.module.multimodallogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.commonview.MeasureViewpager;
import com.ixbebex.ZHChat.module.multimodallogin.findimpassword.FindIMPasswordActivity;
import com.ixbebex.ZHChat.module.multimodallogin.fragment.MultiLoginFragment;
import com.ixbebex.ZHChat.module.multimodallogin.language.LanguageSettingActivity;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class MultiLoginActivity extends BaseActivity {
    @BindView(R.id.activity_multi_login_viewpage)
    MeasureViewpager mViewPager;
    @BindView(R.id.titleBar)
    View mTitleView;
    @BindView(R.id.activity_multi_login_imageview)
    ImageView mImageView;
    @BindView(R.id.activity_multi_login_imageview_container)
    View mContanierView;
    @BindView(R.id.activity_multi_login_imageview1)
    ImageView mImageView1;
    @BindView(R.id.activity_multi_login_title_img)
    ImageView mTitleImg;
    @BindView(R.id.activity_multi_login_bgimageview1)
    ImageView mBgImageView1;
    @BindView(R.id.fragment_multi_login_forget_view)
    View mForgetPwdView;
    @BindView(R.id.text_bb)
    TextView bbTv;
    @BindView(R.id.text_bb_line)
    View bbLineView;
    @BindView(R.id.text_im)
    TextView imTv;
    @BindView(R.id.text_im_line)
    View imLineView;
    @BindView(R.id.text_wh)
    TextView whTv;
    @BindView(R.id.text_wh_line)
    View whLineView;
    /**
     * Page index of the visible tab, in the same order as fragments, tabTextViews and
     * tabLineViews; it is -1 until the first selectTab call, so that call is never skipped by its
     * same-tab check.
     */
    int selectedIndex = -1;// 0 bb 1 im 2wh
    /**
     * Pager pages by index: index 0 holds login type 2, 1 holds type 3, and 2 holds type 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles and underlines, kept index-aligned with fragments so selectTab can style entry i
     * for page i.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<View> tabLineViews = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;


    /**
     * Builds one login page for the given type, passed as the "loginType" argument, and wires its
     * callbacks back into this activity.
     */
    private MultiLoginFragment createLoginFragment(int loginType) {
        MultiLoginFragment fragment = new MultiLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);
        fragment.setArguments(bundle);
        fragment.setLoginStateListener(new MultiLoginFragment.LoginStateListener() {
            @Override
            public void onAgreementChanged(int tabIndex, boolean isAgree) {
                // Only a checked agreement fires the CustomInterface call; unchecking skips it.
                if (isAgree) {
                    CustomInterface.invokMethod(new CustomInterface.InvokeObject(100500, true));
                }
                // Copies the agreement state to each page except the visible one, so all three
                // pages agree when the user switches tabs.
                for (int i = 0; i < fragments.size(); i++) {
                    if (i != selectedIndex) {
                        MultiLoginFragment multiLoginFragment = (MultiLoginFragment) fragments.get(i);
                        multiLoginFragment.setAgreementChecked(isAgree);
                    }
                }
            }

            @Override
            public void onAvatarChanged(int tabIndex, boolean show, String avatarUrl) {
                // Avatar updates from a page that is not visible are ignored; refreshTabState
                // reads that page's avatar again once it is selected.
                if (tabIndex == selectedIndex) {
                    showLoginImage(show, avatarUrl);
                }
            }
        });
        return fragment;
    }

    /**
     * Opens the login screen on the given login type; no "isShow" extra is set, so the title bar
     * stays hidden.
     */
    public static void start(Context context, int logintype) {
        Intent intent = new Intent(context, MultiLoginActivity.class);
        intent.putExtra("logintype", logintype);
        context.startActivity(intent);
    }

    /**
     * isShow shows the title bar, so a screen that opens the login page for another account can
     * be left again.
     */
    public static void startForType(Context context, int logintype, boolean isShow) {
        Intent intent = new Intent(context, MultiLoginActivity.class);
        intent.putExtra("logintype", logintype);
        intent.putExtra("isShow", isShow);
        context.startActivity(intent);
    }

    /**
     * Both hooks return false for this screen; what they switch off is decided by BaseActivity.
     */
    @Override
    protected boolean isAutoConnectSDK() {
        return false;
    }

    @Override
    protected boolean isNeedNfcMode() {
        return false;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_multi_login;
    }

    /**
     * Page index asked for through the "index" extra; only 1 has an effect, forcing the second
     * page, and it stays 0 when state is restored.
     */
    private int startIndex;

    @Override
    protected void initViews() {

        setTitle("");

        int tabIndex;
        Intent intent = getIntent();

        // The saved value is a page index, so it is turned back into a login type for the shared
        // mapping at the end; for example a saved 0 becomes type 2 and then page 0 again, while
        // any other value, including -1, becomes type 1 and page 2.
        if (null != savedState) {
            int select = savedState.getInt("select");
            if (select == 1) {
                tabIndex = 3;
            } else if (select == 0) {
                tabIndex = 2;
            } else {
                tabIndex = 1;
            }

        } else {
            // The "index" extra is read only on a fresh start, and neither start method sets it.
            startIndex = intent.getIntExtra("index", 0);

            // The stored preference is a login type, not a page index; a type passed by start()
            // comes first.
            tabIndex = intent.getIntExtra("logintype", PreferenceUtils.getLoginTab());
        }

        // The title bar shows only when startForType passed true; start() and callers without the
        // extra leave it hidden.
        boolean isShow = intent.getBooleanExtra("isShow", false);
        if (isShow) {
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setVisibility(View.GONE);
        }
        // Page order fixes the tab order: index 0 is type 2, 1 is type 3 and 2 is type 1, matching
        // the tab views added below and the mapping at the end of this method.
        fragments.add(0, createLoginFragment(2));
        fragments.add(1, createLoginFragment(3));
        fragments.add(2, createLoginFragment((1)));
        // Swiping is turned off and the offscreen limit equals the page count, so ViewPager keeps
        // all three pages alive and only selectTab changes the page.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        //是否禁止滑动
        mViewPager.setNoScroll(true);
        //设置viewpager缓存个数
        mViewPager.setOffscreenPageLimit(fragments.size());
        tabTextViews.add(bbTv);
        tabLineViews.add(bbLineView);
        tabTextViews.add(imTv);
        tabLineViews.add(imLineView);
        tabTextViews.add(whTv);
        tabLineViews.add(whLineView);
        // Login type to page: type 3 or an "index" extra of 1 selects page 1, type 2 selects page
        // 0, and anything else, including type 1 and unknown types, selects page 2.
        if (tabIndex == 3 || startIndex == 1) {
            selectTab(1);
        } else if (tabIndex == 2) {
            selectTab(0);
        } else {
            selectTab(2);
        }
    }

    /**
     * Routes tab taps to selectTab and handles the forget-password and language links; the binder
     * sends clicks from all five views here.
     */
    @OnClick({R.id.text_bb_ll, R.id.text_im_ll, R.id.text_wh_ll, R.id.fragment_multi_login_forget_view, R.id.fragment_multi_login_setting_language})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.text_wh_ll:
                selectTab(2);
                break;
            case R.id.text_bb_ll:
                selectTab(0);
                break;
            case R.id.text_im_ll:
                selectTab(1);
                break;
            case R.id.fragment_multi_login_forget_view:
                // The forget-password action depends on the page: page 1 opens
                // FindIMPasswordActivity, page 2 shows a tips dialog, and page 0 does nothing,
                // where refreshTabState also hides the link.
                if (selectedIndex == 1) {
                    Intent intent = new android.content.Intent(this, FindIMPasswordActivity.class);
                    startActivity(intent);
                } else if (selectedIndex == 2) {
                    TextView messageTextView = (TextView) View.inflate(getActivity(), R.layout.dialog_modify_password, null);
                    messageTextView.setText(Html.fromHtml(getString(R.string.str_reset_pwd_tips)));
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(messageTextView)
                            .setPositiveButton(LanguageHelper.getAppString(R.string.Sure), null).create();
                    alertDialog.show();

                    //设置dialog字体颜色
                    int buttonNormalColor = getResources().getColor(R.color.ytx_color_normal);
                    // getButton returns the button only once the dialog is shown, so its case and
                    // color are changed after show().
                    Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveBtn.setAllCaps(false);//对文字的所有字母不进行自动大写
                    positiveBtn.setTextColor(buttonNormalColor);
                }
                break;
            case R.id.fragment_multi_login_setting_language:
                Intent languageSetIntent = new android.content.Intent(this, LanguageSettingActivity.class);

                startActivity(languageSetIntent);
                break;
        }
    }

    /**
     * Instance state handed to onCreateT; initViews reads it to restore the selected page.
     */
    private Bundle savedState;

    @Override
    protected void onCreateT(Bundle savedInstanceState) {
        super.onCreateT(savedInstanceState);
        this.savedState = savedInstanceState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page index, not the login type; initViews converts it back.
        outState.putInt("select", selectedIndex);
    }

    private void setBbTabImages() {
        mImageView.setImageResource(R.mipmap.icon_login_bb_click);
        mBgImageView1.setImageResource(R.mipmap.bg_icon_login_bb);
    }

    private void setImTabImages() {
        mImageView.setImageResource(R.mipmap.icon_login_im_click);
        mBgImageView1.setImageResource(R.mipmap.bg_icon_login);
    }

    private void setWhTabImages() {
        mImageView.setImageResource(R.mipmap.icon_login_wh_click);
        mBgImageView1.setImageResource(R.mipmap.bg_icon_login_wh);
    }

    /**
     * Selecting the visible page again is a no-op, so tapping the current tab does not reload
     * images.
     */
    private void selectTab(int tabIndex) {
        if (tabIndex == selectedIndex) {
            return;
        }
        selectedIndex = tabIndex;
        for (int i = 0; i < tabTextViews.size(); i++) {
            TextView textView = tabTextViews.get(i);
            View lineView = tabLineViews.get(i);
            if (i == selectedIndex) {
                textView.setSelected(true);
                lineView.setVisibility(View.VISIBLE);
            } else {
                textView.setSelected(false);
                // INVISIBLE rather than GONE keeps each underline's space, so the tab row does not
                // shift.
                lineView.setVisibility(View.INVISIBLE);
            }
        }
        // Jumps to the page without the scroll animation, then refreshes the header for the new
        // page.
        mViewPager.setCurrentItem(selectedIndex, false);
        refreshTabState();
    }

    /**
     * Swaps the default tab icon for the circular avatar when show is true and back otherwise;
     * once the activity is destroyed it returns before touching any view.
     */
    public void showLoginImage(boolean show, String avatarUrl) {
        if (isDestroyed()) {
            return;
        }
        if (show) {
            mImageView.setVisibility(View.GONE);
            mContanierView.setVisibility(View.VISIBLE);
            // The avatar is loaded only while READ_PHONE_STATE is granted; without it the
            // container still shows, no image is loaded into it and a warning is logged.
            if (checkPermissions(new String[]{"android.permission.READ_PHONE_STATE"})) {
                ImageLoadHelper.loadImageCircle(getActivity(), avatarUrl, mImageView1);
            } else {
                Logger.warn(" Manifest.permission.READ_PHONE_STATE permission died");
            }
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mContanierView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the header images and forget-password link for selectedIndex, then shows the selected
     * page's avatar if its URL is non-empty, or the default icon if not.
     */
    public void refreshTabState() {
        if (selectedIndex == 0) {
            mForgetPwdView.setVisibility(View.INVISIBLE);
            setBbTabImages();
        } else if (selectedIndex == 1) {
            mForgetPwdView.setVisibility(View.VISIBLE);
            setImTabImages();
        } else {
            mForgetPwdView.setVisibility(View.VISIBLE);
            setWhTabImages();
        }
        // The cast holds because every page comes from createLoginFragment.
        MultiLoginFragment fragment = (MultiLoginFragment) pagerAdapter.getFragment(selectedIndex);
        String avatarUrl = fragment.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            showLoginImage(true, avatarUrl);
        } else {
            showLoginImage(false, avatarUrl);
        }

    }
}
