/*
 * Shows the registration screen as two tabs, phone and mail, each backed by its own
 * RegisterFragment inside the container layout. initViews builds the phone fragment and shows it
 * first. Taps on the tab headers reach onClickView, which calls showPhoneTab or showMailTab; these
 * update the header selection and underline, then call switchFragment. switchFragment keeps
 * fragments in the manager and toggles hide and show, so a tab's fragment keeps its state after
 * the user leaves it.
 */
package com.ixbebex.ZHChat.module.register;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFragment;

public class RegisterActivity extends BaseMVPActivity<Object, RegisterActivityPresenter> {


    @BindView(R.id.register_container_layout)
    View containerView;

    @BindView(R.id.register_type_iphone_view)
    View mPhoneView;

    @BindView(R.id.register_type_mail_view)
    View mMailView;

    @BindView(R.id.register_type_iphone_line)
    View mPhoneLineView;

    @BindView(R.id.register_type_mail_line)
    View mMailLineView;

    /**
     * Created in initViews and assigned nowhere else, so the same instance returns each time the
     * phone tab is chosen.
     */
    private RegisterFragment phoneFragment;
    /**
     * Null until the mail tab is first opened, then reused for every later visit.
     */
    private RegisterFragment mailFragment;
    /**
     * The fragment now visible; switchFragment compares against it to choose between add,
     * hide/show or nothing.
     */
    private Fragment currentFragment;
    private Context context;
    private RegisterContentObserver contentObserver;

    @Override
    protected int setContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        int type = getIntent().getIntExtra("type", 1);
        setIMTitle("");
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));
        // Must be set before the switchFragment call below, which casts this field to reach the
        // fragment manager.
        context = this;

        phoneFragment = new RegisterFragment();
        // currentFragment is still null, so the phone fragment is added. The showPhoneTab call
        // that follows passes the same fragment, which switchFragment ignores, so that call only
        // sets the header state.
        switchFragment(phoneFragment);
        showPhoneTab();
    }

    @Override
    public RegisterActivityPresenter createPresenter() {
        return new RegisterActivityPresenter();
    }

    @OnClick({R.id.register_type_iphone_view, R.id.register_type_mail_view})
    void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.register_type_iphone_view) {
            showPhoneTab();
        } else {
            // Only the two tab ids are bound to this handler, so no other id reaches it.
            if (id == R.id.register_type_mail_view) {
                showMailTab();
            }
        }
    }

    private void showPhoneTab() {
        mPhoneView.setSelected(true);
        mPhoneLineView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the line's space, so the tab row does not shift when
        // the selection moves.
        mMailLineView.setVisibility(View.INVISIBLE);
        mMailView.setSelected(false);
        switchFragment(phoneFragment);
    }

    private void showMailTab() {
        mPhoneView.setSelected(false);
        mPhoneLineView.setVisibility(View.INVISIBLE);
        mMailLineView.setVisibility(View.VISIBLE);
        mMailView.setSelected(true);
        // Built on the first mail visit; setRegisterMode(2, 2) is applied only to this fragment,
        // and the phone fragment is given no mode here.
        if (mailFragment == null) {
            mailFragment = new RegisterFragment();
            mailFragment.setRegisterMode(2, 2);
        }
        // On the first visit the fragment is not yet added, so switchFragment hides the phone
        // fragment and adds this one; later visits take the hide/show branch.
        switchFragment(mailFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no observer was set.
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    /**
     * A null currentFragment takes the first branch. A different fragment takes one of two
     * transactions chosen by fragment.isAdded(). The same fragment does nothing. Exceptions are printed
     * and swallowed, so a failure before the assignment leaves currentFragment unchanged.
     */
    public void switchFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = ((RegisterActivity) context).getSupportFragmentManager().beginTransaction();
            if (currentFragment == null) {
                transaction.add(R.id.register_container_layout, fragment);
                transaction.commit();
                currentFragment = fragment;
            } else {
                if (currentFragment != fragment) {
                    if (!fragment.isAdded()) {
                        transaction.hide(currentFragment);
                        transaction.add(R.id.register_container_layout, fragment);
                        transaction.commit();
                    } else {
                        transaction.hide(currentFragment);
                        transaction.show(fragment);
                        transaction.commit();
                    }
                    currentFragment = fragment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
