/*
 * Hosts the password-recovery screen as two tabs, phone and mail, each showing its own
 * FindIMPasswordFragment in the container layout. initViews creates the phone fragment (account
 * type 1) and shows it. The mail fragment (type 2) is created the first time the mail tab is
 * clicked. Tab clicks go through onClickView to selectPhoneType or selectMailType. These set the
 * tab's selected state and underline, then call switchFragment. switchFragment hides the visible
 * fragment and adds or shows the chosen one, so both instances stay alive and keep what the user
 * typed.
 */
package com.ixbebex.ZHChat.module.multimodallogin.findimpassword;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.module.register.RegisterContentObserver;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

/**
 * 找回IM密码界面
 */
public class FindIMPasswordActivity extends BaseActivity {

    @BindView(R.id.find_impwd_container_layout)
    View containerView;
    @BindView(R.id.find_impwd_type_iphone_view)
    View mPhoneView;
    @BindView(R.id.find_impwd_type_mail_view)
    View mMailView;
    @BindView(R.id.find_impwd_type_iphone_line)
    View mPhoneLineView;
    @BindView(R.id.find_impwd_type_mail_line)
    View mMailLineView;

    /**
     * phoneFragment is assigned in initViews before any tab can be clicked. mailFragment stays
     * null until the mail tab is first chosen.
     */
    private FindIMPasswordFragment mailFragment,phoneFragment;

    @OnClick({ R.id.find_impwd_type_iphone_view, R.id.find_impwd_type_mail_view})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.find_impwd_type_iphone_view:
                //手机号
                selectPhoneType();
                break;
            case R.id.find_impwd_type_mail_view:
                //邮箱
                selectMailType();
                break;
        }
    }
    private void selectMailType() {
        mPhoneView.setSelected(false);
        mPhoneLineView.setVisibility(View.INVISIBLE);
        mMailLineView.setVisibility(View.VISIBLE);
        mMailView.setSelected(true);
        // Lazy creation means the mail fragment is built once. Its type is set to 2 before
        // switchFragment adds it, which is before the fragment's own view setup reads the type.
        if(mailFragment==null)
        {
            mailFragment=new FindIMPasswordFragment();
            //2: 邮箱
            mailFragment.setAccountType(2);
        }
        switchFragment( mailFragment );

    }

    private void selectPhoneType() {
        mPhoneView.setSelected(true);
        mPhoneLineView.setVisibility(View.VISIBLE);
        mMailLineView.setVisibility(View.INVISIBLE);
        mMailView.setSelected(false);
        // No null check is made here, because initViews has already created phoneFragment by the
        // time this runs.
        switchFragment( phoneFragment );
    }

    /**
     * Tracks the fragment now visible in the container. It is null only until the first
     * switchFragment call.
     */
    private Fragment currentFragment;
    /**
     * The first call adds newFragment without hiding anything. Later calls with a different
     * fragment hide the current one and either add or show the new one. Passing the fragment that
     * is already current commits nothing. Any exception from the transaction is printed and
     * swallowed.
     */
    public void switchFragment(Fragment newFragment) {
        try{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(currentFragment==null)
            {
                transaction.add(R.id.find_impwd_container_layout, newFragment);
                transaction.commit();
                currentFragment= newFragment;
            }
            else if (currentFragment!=newFragment)
            {
                // An already-added fragment is only shown again, so the same instance is never
                // added to the container twice.
                if(!newFragment.isAdded())
                    transaction.hide(currentFragment)
                            .add(R.id.find_impwd_container_layout, newFragment)
                            .commit();
                else
                    transaction.hide(currentFragment)
                            .show(newFragment)
                            .commit();
                // This is set only after commit returns, so if the transaction throws,
                // currentFragment still names the old fragment.
                currentFragment=newFragment;
            }

        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {

        setImmersiveStatusBar(true,findViewById(R.id.im_title_layout));
        setIMTitle(LanguageHelper.getAppString(R.string.Forget_iDeal_Password));

        // The account type must be set before switchFragment adds the fragment, because the
        // fragment's initViews reads it to choose hints and input limits.
        phoneFragment=new FindIMPasswordFragment();
        //1: 手机号
        phoneFragment.setAccountType( 1 );
        switchFragment(phoneFragment);
        // By this point phoneFragment is already current, so the switchFragment call inside
        // selectPhoneType does nothing. This call only sets the tab selection and underline.
        selectPhoneType();

    }

    private RegisterContentObserver contentObserver;
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if ( contentObserver != null )
        {
            getContentResolver().unregisterContentObserver(contentObserver);
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_find_im_pwd;
    }

}
