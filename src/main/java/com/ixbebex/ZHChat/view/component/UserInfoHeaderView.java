/*
 * Custom ConstraintLayout that shows a user's profile header: avatar, name, role and gender icons,
 * an organisation or passport line, a signature, a horizontal label strip, a points counter and a
 * row of medal icons. Each constructor inflates the layout into this view, caches the child views
 * and wires their handlers; callers then fill it with bindUserInfo (or refresh, which reads the
 * app-wide user) and updateHonor. Medal state is held twice, as the drawable shown and as a
 * boolean flag, and the isXOff getters and the long-click handlers read only the flags. Most taps
 * and long presses go to the one ChatInputActions listener set through setUserInfoHeaderEnvent,
 * while a few open screens directly and need the view's context to be an Activity.
 */
package com.ixbebex.ZHChat.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration;
import com.ixbebex.ZHChat.module.label.UserLabelDetailUI;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.workstage.helper.TargetData;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.advert.CharityCertFragment;
import com.ixbebex.ZHChat.commonview.PerfectUserInfoDialog;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * The header has no data of its own after construction; every child view is filled from outside.
 * The state value feeds refreshLabels, so setState should run before bindUserInfo for it to hide
 * the label strip.
 */
public class UserInfoHeaderView extends ConstraintLayout {
    private View labelMoreIcon;
    private View labelEditIcon;
    private View labelShadowView;
    private RecyclerView labelListView;
    private ConstraintLayout rootView;
    private View pointsTipIcon;

    /**
     * Each of the three constructors calls initViews right after super, so every child-view field
     * is set before any public method can run.
     */
    public UserInfoHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public UserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private AppCompatImageView avatarView;
    private TextView nameView;
    private TextView deptNameView;
    private TextView passportIdView;
    private AppCompatImageView sexIcon;
    private AppCompatImageView qrIcon;
    private AppCompatImageView manageArrowIcon;
    private View safeParentView;
    /**
     * Each of these flags records whether its icon was last given its lit drawable. bindUserInfo
     * sets infoMedalLit and avatarSet, and updateHonor sets the rest, so a flag stays false until
     * its binding method has run.
     */
    private boolean infoMedalLit;
    private boolean avatarSet;
    private boolean attendMedalLit;
    private boolean tradeMedalLit;
    private boolean friendMedalLit;
    private boolean charityMedalLit;
    private boolean makeMedalLit;
    private boolean rmbPersonMedalLit;
    private boolean orgMedalLit;
    private boolean photographerMedalLit;
    private AppCompatImageView userInfoMedalIcon;
    private AppCompatImageView avatarMedalIcon;
    private AppCompatImageView passportMedalIcon;
    private AppCompatImageView attendMedalIcon;
    private AppCompatImageView tradeMedalIcon;
    private AppCompatImageView friendMedalIcon;
    private AppCompatImageView charityMedalIcon;
    private AppCompatImageView makeMedalIcon;
    private AppCompatImageView rmbPersonMedalIcon;
    private AppCompatImageView rmbOrgMedalIcon;
    private AppCompatImageView photographerMedalIcon;
    private View pointsLayout;
    private TextView pointsView;

    /**
     * With attachToRoot true, LayoutInflater.inflate returns the root it was given, so rootView is
     * this view itself and the cast to ConstraintLayout holds. Every lookup must finish before
     * setOnClick, because that method dereferences the cached fields. getLayoutResId is called
     * here from the constructor, so an override runs before any subclass fields are set.
     */
    public void initViews(Context context) {
        rootView = (ConstraintLayout) LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        avatarView = (AppCompatImageView) rootView.findViewById(R.id.iv_user_detail_icon);
        AppCompatImageView safeIcon = (AppCompatImageView) rootView.findViewById(R.id.iv_user_safe_iv);
        safeParentView = rootView.findViewById(R.id.ll_user_safe_parent);
        roleIcon = (AppCompatImageView) rootView.findViewById(R.id.iv_user_detail_role_iv);
        sexIcon = (AppCompatImageView) rootView.findViewById(R.id.iv_user_detail_sex);
        qrIcon = (AppCompatImageView) rootView.findViewById(R.id.aiv_ewm);
        manageArrowIcon = (AppCompatImageView) rootView.findViewById(R.id.group_manage_arrow_right);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_detail_name);
        deptNameView = (TextView) rootView.findViewById(R.id.tv_user_detail_private_deptname);
        passportIdView = (TextView) rootView.findViewById(R.id.tv_user_detail_passport_id);
        signView = (TextView) rootView.findViewById(R.id.tv_user_detail_sign);
        labelInfoParent = rootView.findViewById(R.id.labelInfoParent);
        labelListView = rootView.findViewById(R.id.labelRecyclerView);
        labelShadowView = rootView.findViewById(R.id.labelShadow);
        labelMoreIcon = rootView.findViewById(R.id.labelMoreIv);
        labelEditIcon = rootView.findViewById(R.id.labelEditIv);
        userInfoMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_user_detail_userinfo);
        avatarMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_user_detail_avatar);
        charityMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_user_detail_charity);
        makeMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_user_detail_make);
        passportMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_user_detail_passport);
        attendMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_attend);
        tradeMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_trade);
        friendMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.img_friend);
        rmbPersonMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.user_medal_rmb_2023_person);
        rmbOrgMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.user_medal_rmb_2023_org);
        photographerMedalIcon = (AppCompatImageView) rootView.findViewById(R.id.user_medal_photographer);
        pointsLayout = rootView.findViewById(R.id.points_ll);
        pointsView = rootView.findViewById(R.id.points_tv);
        pointsTipIcon = rootView.findViewById(R.id.points_tip_img);
        setOnClick();
    }

    //界面状态
    private int state = 0;
    private TextView signView;

    /**
     * The avatar medal counts as earned when the avatar string is non-empty, and the info medal
     * when showInfoMedal is true. Each branch sets both the flag and the drawable so that they
     * cannot disagree. The method returns this so a call can be chained after construction or
     * refresh.
     */
    public UserInfoHeaderView bindUserInfo(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            avatarSet = true;
            avatarMedalIcon.setImageResource(R.mipmap.icon_avatar_click);
        } else {
            avatarSet = false;
            avatarMedalIcon.setImageResource(R.mipmap.icon_avatar_normal);
        }

        if (userInfo.showInfoMedal()) {
            infoMedalLit = true;
            userInfoMedalIcon.setImageResource(R.mipmap.icon_userinfo_click);
        } else {
            infoMedalLit = false;
            userInfoMedalIcon.setImageResource(R.mipmap.icon_userinfo_normal);
        }

        // The badge is drawn over the avatar from the user's medal type, separately from the medal
        // row below.
        BadgeUtils.showMedalBadge(avatarView, userInfo.getMedalType());

        ImageLoadHelper.loadThumbImage(getContext(), userInfo.getAvatar(), avatarView);
        nameView.setText(userInfo.getNickName());
        // Roles 1, 2 and 3 each pick an icon. Any other value, such as 0, makes the icon
        // INVISIBLE, so it keeps its space in the layout and the name does not shift.
        int role = userInfo.getRole();
        // Visibility is reset to VISIBLE first, because a previous bind with an unknown role may
        // have hidden the icon.
        roleIcon.setVisibility(VISIBLE);
        switch (role) {
            case 1:
                roleIcon.setImageResource(R.mipmap.icon_small_v);
                break;
            case 2:
                roleIcon.setImageResource(R.mipmap.icon_big_v);
                break;
            case 3:
                roleIcon.setImageResource(R.mipmap.icon_normal_v);
                break;
            default:
                roleIcon.setVisibility(INVISIBLE);
                break;
        }
        // The gender code is looked up again in each branch. Code "2" also clears the drawable,
        // while any other unknown code only hides the icon and leaves the old drawable in place.
        if ("1".equals(AppPagePresenter.getGenderCode(userInfo.getSex(), getContext()))) {
            sexIcon.setImageResource(R.mipmap.sex1);
            sexIcon.setVisibility(VISIBLE);
        } else if ("0".equals(AppPagePresenter.getGenderCode(userInfo.getSex(), getContext()))) {
            sexIcon.setImageResource(R.mipmap.sex0);
            sexIcon.setVisibility(VISIBLE);
        } else if ("2".equals(AppPagePresenter.getGenderCode(userInfo.getSex(), getContext()))) {
            sexIcon.setImageDrawable(null);
            sexIcon.setVisibility(INVISIBLE);
        } else {
            sexIcon.setVisibility(INVISIBLE);
        }

        // A null organisation or an empty name both format the org string with "", so the label
        // prefix is still shown.
        String deptName = userInfo.getOrganizationBean() != null ? userInfo.getOrganizationBean().getName() : null;
        deptNameView.setText(String.format(getResources().getString(R.string.str_org), TextUtils.isEmpty(deptName) ? "" : deptName));
        // This reads the user type from MyApplication's current user, not from the userInfo passed
        // in, so the org and passport lines always follow the signed-in account.
        refreshUserTypeViews();

        // Both branches set 14sp, so every bind leaves the signature at the same size. An empty
        // signature shows the not-set text instead.
        if (TextUtils.isEmpty(userInfo.getSign())) {
            signView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            signView.setText(getResources().getString(R.string.not_set));
        } else {
            signView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            signView.setText(userInfo.getSign());
        }

        refreshLabels(userInfo);
        return this;
    }

    /**
     * Remembers the last passport id shown, and is kept across binds. While it is still empty, a
     * type 2 user with no local account gets a retry click handler on the passport line.
     */
    private String passportId;

    /**
     * First it resets the shared state: the safe row is hidden and given a 3dp left margin. Then
     * user type 2 shows the org and passport lines, type 3 hides most of the header, and type 1
     * shows the org line without the passport line. Any other type keeps only the reset. The safe
     * row's params are cast to RelativeLayout.LayoutParams, so that row must sit inside a
     * RelativeLayout in the layout file.
     */
    private void refreshUserTypeViews() {
        safeParentView.setVisibility(GONE);
        int userType = MyApplication.getInstance().getUserInfo().getUserType();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) safeParentView.getLayoutParams();
        layoutParams.leftMargin = ScreenAdapter.dp2px(getContext(), 3.0F);
        safeParentView.setLayoutParams(layoutParams);
        switch (userType) {
            case 2:
                deptNameView.setVisibility(VISIBLE);
                passportIdView.setVisibility(VISIBLE);
                // Type 2 looks up the latest cached local account of type 3. With none, it shows a
                // not-created notice; otherwise it stores the account's identifier and shows it.
                LocalAccount localAccount = LocalAccountCache.getInstance(MyApplication.appContext).getLatestAccountByType(3);
                if (localAccount == null) {
                    String str = "iPassport：" + getResources().getString(R.string.not_created);
                    // The span covers the last three characters of the built string, from
                    // str.length() - 3 to str.length(). For a 20-character string that is indices
                    // 17 to 20, so the styled part depends on the length of the localised
                    // not-created text.
                    CharSequence spannableString = TextFormatUtils2.applyColorResSpanStyled(str, getContext(), R.color.color_7B7A7A, str.length() - 3, str.length(), 1.1f, true, true);
                    passportIdView.setText(spannableString);
                    if (TextUtils.isEmpty(passportId)) {
                        // The listener is attached only while no passport id has been stored. Once
                        // an id has been seen, a later bind without an account leaves any earlier
                        // listener as it was.
                        passportIdView.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onRetry();
                            }
                        });
                    }
                } else {
                    passportId = localAccount.getIdentify();
                    passportIdView.setText(String.format(getResources().getString(R.string.str_passport_id), passportId));
                }
                break;
            case 3:
                passportIdView.setVisibility(VISIBLE);
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();

                // When the current user's sex is empty, the gender icon leaves no room, so the
                // safe row is pulled left by 11dp; otherwise its margin is reset to 0.
                if (userInfo != null && TextUtils.isEmpty(userInfo.getSex())) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) safeParentView.getLayoutParams();
                    layoutParams1.leftMargin = -ScreenAdapter.dp2px(getContext(), 11.0F);
                    safeParentView.setLayoutParams(layoutParams1);
                } else {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) safeParentView.getLayoutParams();
                    layoutParams1.leftMargin = 0;
                    safeParentView.setLayoutParams(layoutParams1);
                }

                deptNameView.setVisibility(GONE);
                // The login name is used as the passport id, with "" when it is empty. The text is
                // set but the line is then set to GONE just below.
                passportId = MyApplication.getInstance().getUserInfo().getLoginname();
                passportIdView.setText(String.format(getResources()
                        .getString(R.string.str_passport_id), TextUtils.isEmpty(passportId) ? "" : passportId));
                passportIdView.setVisibility(GONE);
                // Type 3 removes the whole medal row, the gender, QR and arrow icons. The
                // signature is made INVISIBLE rather than GONE, so it still holds its height.
                passportMedalIcon.setVisibility(GONE);
                attendMedalIcon.setVisibility(GONE);
                friendMedalIcon.setVisibility(GONE);
                tradeMedalIcon.setVisibility(GONE);
                sexIcon.setVisibility(GONE);
                avatarMedalIcon.setVisibility(GONE);
                userInfoMedalIcon.setVisibility(GONE);
                charityMedalIcon.setVisibility(GONE);
                signView.setVisibility(INVISIBLE);
                qrIcon.setVisibility(GONE);
                manageArrowIcon.setVisibility(GONE);
                // Only the topMargin field of the name's existing params object is changed here;
                // setLayoutParams is not called on it.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
                param.topMargin = ScreenAdapter.dp2px(getContext(), 12.0F);

                break;
            case 1:
                passportIdView.setVisibility(GONE);
                deptNameView.setVisibility(VISIBLE);
                break;

        }
    }

    private View labelInfoParent;
    /**
     * The strip shows only when Constant.isFromLocal() is true and state is not 1; otherwise the
     * whole label block is GONE. The adapter, layout manager and item decoration are built only on
     * the first bind that reaches this point, so later binds just swap the data and the 6dp
     * spacing decoration is not added twice.
     */
    private void refreshLabels(UserInfo userInfo){
        if (Constant.isFromLocal() && this.state != 1) {
            labelInfoParent.setVisibility(View.VISIBLE);
            RecyclerView.Adapter adapter = labelListView.getAdapter();
            if (adapter == null){
                ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(getContext());
                // Horizontal scrolling starts disabled on this layout manager and is switched on
                // only briefly in the overflow check below.
                linearLayoutManager.setCanHorizontalScroll(false);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                labelListView.setLayoutManager(linearLayoutManager);
                labelListView.setNestedScrollingEnabled(false);

                HashMap<String, Integer> paddingValues = new HashMap<>();
                paddingValues.put("right_decoration", DensityUtil2.dpToPx(6.0F));
                labelListView.addItemDecoration(new SpacingItemDecoration(paddingValues));
                adapter = new CommonQuickAdapter<UserLabelInfo>(R.layout.item_user_label_info, null){
                    @Override
                    protected void convert(BaseViewHolder helper, UserLabelInfo item) {
                        int paddingValue = DensityUtil2.dpToPx(4.0F);

                        if ("0".equals(item.getLabelType()) || "1".equals(item.getLabelType())){
                            helper.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"));
                            helper.itemView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                            helper.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"));
                        }else if ("9999".equals(item.getLabelType())){
                            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
                            helper.itemView.setPadding(0, 0, 0, 0);
                            helper.setTextColor(R.id.label_name, Color.parseColor("#7B7A7A"));
                        }else {
                            helper.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"));
                            helper.itemView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                            helper.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"));
                        }
                        helper.setText(R.id.label_name, item.getLabelName());

                    }
                };
                ((CommonQuickAdapter<?>) adapter).setOnItemClickListener((adapter1, view, position) -> {
                    List data = ((CommonQuickAdapter) adapter1).getData();
                    if (data.size() == 1 && Objects.equals(((UserLabelInfo) data.get(0)).getLabelType(), "9999")){
                        MyInfoActivity.start((Activity) getContext(), true);
                    }else {
                        UserLabelDetailUI.Launcher.launch(getContext(), data);
                    }


                });
                labelListView.setAdapter(adapter);
            }
            if (adapter instanceof CommonQuickAdapter){
                List<UserLabelInfo> labels = userInfo.getLabels();
                // An empty label list gets one placeholder item of type "9999", which the adapter
                // and the click handler above treat as the edit entry.
                if (labels.isEmpty()){
                    UserLabelInfo userLabelInfo = new UserLabelInfo();
                    userLabelInfo.setLabelName("编辑标签");
                    userLabelInfo.setLabelType("9999");
                    labels.add(userLabelInfo);
                }
                ((CommonQuickAdapter<UserLabelInfo>) adapter).setNewData(labels);
                // The check is posted with a 200 ms delay so the new data has been laid out.
                // Horizontal scrolling is enabled only for the canScrollHorizontally(1) check and
                // disabled again right after. The fade shadow is shown only when the strip can
                // still scroll right, meaning the labels are wider than the view.
                labelListView.postDelayed(() -> {
                    // This guards against fields that are null when the delayed task runs.
                    if (labelShadowView != null && labelListView != null){
                        ScrollLinearLayoutManager layoutManager = (ScrollLinearLayoutManager) labelListView.getLayoutManager();
                        if (layoutManager != null ){
                            layoutManager.setCanHorizontalScroll(true);
                        }
                        if (labelListView.canScrollHorizontally(1)){
                            labelShadowView.setVisibility(View.VISIBLE);
                        }else {
                            labelShadowView.setVisibility(View.GONE);
                        }
                        if (layoutManager != null ){
                            layoutManager.setCanHorizontalScroll(false);
                        }
                    }
                }, 200);

            }
        }else {
            labelInfoParent.setVisibility(View.GONE);
        }
    }


    /**
     * GONE rather than INVISIBLE, so a hidden points block frees its space.
     */
    public void setPointsVisible(boolean visible) {
        pointsLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A null medal skips all updates and only invalidates. For each medal, a value of exactly 1
     * lights it, and any other value, such as 0 or 2, shows the normal drawable. The flag and
     * drawable are set together, and the long-click handlers later pass the flag's inverse to the
     * listener.
     */
    public void updateHonor(UserMedal medal) {
        AppLogger.debug("UserInfoHeaderView", "updateHonor...");
        if (medal != null) {
            if (medal.getAttendanceMedal() == 1) {
                attendMedalLit = true;
                attendMedalIcon.setImageResource(R.mipmap.icon_honor_attend_light);
            } else {
                attendMedalLit = false;
                attendMedalIcon.setImageResource(R.mipmap.icon_honor_attend_normal);
            }

            if (medal.getTradeMedal() == 1) {
                tradeMedalLit = true;
                tradeMedalIcon.setImageResource(R.mipmap.icon_honor_trade_light);
            } else {
                tradeMedalLit = false;
                tradeMedalIcon.setImageResource(R.mipmap.icon_honor_trade_normal);
            }

            if (medal.getFriendMedal() == 1) {
                friendMedalLit = true;
                friendMedalIcon.setImageResource(R.mipmap.icon_honor_friend_light);
            } else {
                friendMedalLit = false;
                friendMedalIcon.setImageResource(R.mipmap.icon_honor_friend_normal);
            }


            if (medal.getCharityMedal() == 1) {
                charityMedalLit = true;
                charityMedalIcon.setImageResource(R.mipmap.icon_medal_charity_light);
            } else {
                charityMedalLit = false;
                charityMedalIcon.setImageResource(R.mipmap.icon_medal_charity_normal);
            }


            if (medal.getRmbMakeMedal() == 1) {
                makeMedalLit = true;
                makeMedalIcon.setImageResource(R.mipmap.icon_medal_rmb_2023_make_light);
            } else {
                makeMedalLit = false;
                makeMedalIcon.setImageResource(R.mipmap.icon_medal_rmb_2023_make_normal);
            }

            if (medal.getRmbPersonMedal() == 1) {
                rmbPersonMedalLit = true;
                rmbPersonMedalIcon.setImageResource(R.mipmap.icon_medal_rmb_2023_person_light);
            } else {
                rmbPersonMedalLit = false;
                rmbPersonMedalIcon.setImageResource(R.mipmap.icon_medal_rmb_2023_person_normal);
            }

            if (medal.getRmbOrgMedal() == 1) {
                orgMedalLit = true;
                rmbOrgMedalIcon.setImageResource(R.mipmap.icon_medal_rmb_2023_org_light);
            } else {
                orgMedalLit = false;
                rmbOrgMedalIcon.setImageResource(R.mipmap.icon_medal_rmb_2023_org_normal);
            }


            if (medal.getFxPhotoMedal() == 1) {
                photographerMedalLit = true;
                photographerMedalIcon.setImageResource(R.mipmap.icon_medal_photographer_light);
            } else {
                photographerMedalLit = false;
                photographerMedalIcon.setImageResource(R.mipmap.icon_medal_photographer_normal);
            }
            // After the drawables are set, the app mode decides which medal group is visible. This
            // runs only on a non-null medal, so the group visibility from the layout file stays
            // until the first real update.
            setLast3HonorLogoState(MyApplication.isModeOne());
            AppLogger.debug("UserInfoHeaderView", "updateHonor complete...");
        }
        invalidate();
    }

    private AppCompatImageView roleIcon;

    public int getLayoutResId() {
        return R.layout.user_info_header_view;
    }

    /**
     * This rebinds from MyApplication's current user, so it shows whatever that object holds at
     * call time.
     */
    public UserInfoHeaderView refresh() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        bindUserInfo(userInfo);
        return this;
    }

    private ChatInputActions listener;

    public void setUserInfoHeaderEnvent(ChatInputActions listener) {
        this.listener = listener;
    }

    /**
     * When true, the attend, trade, friend and photographer icons are shown (four) and the three
     * make/person/org icons are hidden. When false, the counts are swapped. The charity, info,
     * avatar and passport icons are not touched here.
     */
    public void setLast3HonorLogoState(boolean isFirst) {
        if (isFirst) {
            attendMedalIcon.setVisibility(VISIBLE);
            tradeMedalIcon.setVisibility(VISIBLE);
            friendMedalIcon.setVisibility(VISIBLE);
            photographerMedalIcon.setVisibility(VISIBLE);
            makeMedalIcon.setVisibility(View.GONE);
            rmbPersonMedalIcon.setVisibility(View.GONE);
            rmbOrgMedalIcon.setVisibility(View.GONE);
        } else {
            attendMedalIcon.setVisibility(View.GONE);
            tradeMedalIcon.setVisibility(View.GONE);
            friendMedalIcon.setVisibility(View.GONE);
            photographerMedalIcon.setVisibility(GONE);
            makeMedalIcon.setVisibility(VISIBLE);
            rmbPersonMedalIcon.setVisibility(VISIBLE);
            rmbOrgMedalIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Taps on the root and avatar, the points tip, and long presses on most medal icons are
     * forwarded to the listener. Each forward is skipped while no listener is set. Each long-click
     * handler returns true, so the press is consumed and no normal click follows on that icon.
     */
    public void setOnClick() {
        pointsLayout.setOnClickListener(v -> {
        });

        rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onScrollTop();
            }
        });

        avatarView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLoadMore();
            }
        });

        safeParentView.setOnClickListener(v -> {
            ToastUtil.showShortToast(getResources().getString(R.string.coming_soon));
        });

        avatarMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onScrollBottom();
            }
            return true;
        });

        passportMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onError();
            }
            return true;
        });

        userInfoMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onRefresh();
            }
            return true;
        });

        // The listener gets the inverse of the charity flag, true while the medal is not lit.
        charityMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setEmptyVisible(isCharityMedalOff());
            }
            return true;
        });

        // Taps do nothing until the charity medal is lit. The status query answers through a
        // callback with a pair of flags. Only when either flag is true does it go back to the main
        // activity at index 2 and post an EventBus message with an action of type 4, carrying both
        // flags in a TargetData with target 8. The cast of getContext() to Activity needs an
        // Activity context.
        charityMedalIcon.setOnClickListener(v -> {
            if (!charityMedalLit) return;
            CharityCertFragment.CharityCertCompanion.queryCharityStatus(pair -> {
                boolean needFinish = pair.getFirst();
                boolean needReview = pair.getSecond();
                if (needFinish || needReview) {
                    Boolean[] result = new Boolean[]{pair.getFirst(), pair.getSecond()};
                    TargetData<Boolean[]> targetData = new TargetData<>();
                    targetData.setData(result);
                    targetData.setTarget(8);
                    AppPagePresenter.backToMainActivityWithIndex(getContext(), 2);
                    EventBus eventBus = EventBus.getDefault();
                    WorkStageActionBuilder builder = new WorkStageActionBuilder<>((Activity) getContext());
                    builder.setActionType(4);
                    builder.setData(targetData);
                    eventBus.post(new MessageEvent(MessageEvent.ENTER_WORK_STAGE_ANDROID_OPEN_WEB, builder.build()));
                }
            });
        });

        // Each of these four long presses passes its dialog type and the inverse of its lit flag,
        // so the listener gets true while that medal is unearned.
        makeMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setItemVisible(PerfectUserInfoDialog.TYPE_RMB_2023_MAKE, !makeMedalLit);
            }
            return true;
        });

        rmbPersonMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setItemVisible(PerfectUserInfoDialog.TYPE_RMB_2023_PERSON, !rmbPersonMedalLit);
            }
            return true;
        });

        rmbOrgMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setItemVisible(PerfectUserInfoDialog.TYPE_RMB_2023_ORG, !orgMedalLit);
            }
            return true;
        });

        photographerMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setItemVisible(PerfectUserInfoDialog.TYPE_PHOTOGRAPHER, !photographerMedalLit);
            }
            return true;
        });

        // The attend, trade and friend long presses pass their isXOff values to three different
        // listener setters.
        attendMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setInputEnabled(isAttendMedalOff());
            }
            return true;
        });

        tradeMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setLoadMoreEnabled(isTradeMedalOff());
            }
            return true;
        });

        friendMedalIcon.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.setRefreshEnabled(isFriendMedalOff());
            }
            return true;
        });
        pointsTipIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmpty();
            }
        });

        // This opens the label detail screen with the current app-wide user's labels, not the list
        // held by the adapter.
        labelMoreIcon.setOnClickListener(v -> {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            UserLabelDetailUI.Launcher.launch(getContext(), userInfo.getLabels());
        });

        // Passes true to MyInfoActivity.start, the same call the placeholder label uses. The
        // context must be an Activity.
        labelEditIcon.setOnClickListener(v -> {

            MyInfoActivity.start((Activity) getContext(), true);
        });
    }

    /**
     * Each of these getters returns the inverse of its flag, so it is true until the matching bind
     * or update has lit the medal.
     */
    public boolean isInfoMedalOff() {
        return !infoMedalLit;
    }

    public boolean isAvatarOff() {
        return !avatarSet;
    }

    public boolean isAttendMedalOff() {
        return !attendMedalLit;
    }

    public boolean isTradeMedalOff() {
        return !tradeMedalLit;
    }

    public boolean isFriendMedalOff() {
        return !friendMedalLit;
    }

    public boolean isCharityMedalOff() {
        return !charityMedalLit;
    }

    public AppCompatImageView getAvatar() {
        return avatarView;
    }

    /**
     * Empty or null text shows "0". Text longer than six characters keeps its first six and adds
     * an ellipsis, so "1234567" becomes "123456...". Up to six characters are shown unchanged.
     */
    public void setPointContent(String pointContent) {
        if (TextUtils.isEmpty(pointContent)) {
            pointsView.setText("0");
        } else if (pointContent.length() > 6) {
            pointsView.setText(pointContent.substring(0, 6) + "...");
        } else {
            pointsView.setText(pointContent);
        }
    }

    /**
     * This sets clickable on eight medal icons; the person, org and photographer icons are left as
     * they are.
     */
    public void setHonorEnable(boolean enable) {
        userInfoMedalIcon.setClickable(enable);
        charityMedalIcon.setClickable(enable);
        makeMedalIcon.setClickable(enable);
        avatarMedalIcon.setClickable(enable);
        passportMedalIcon.setClickable(enable);
        attendMedalIcon.setClickable(enable);
        tradeMedalIcon.setClickable(enable);
        friendMedalIcon.setClickable(enable);
    }


    /**
     * State 0 shows the QR and arrow icons, and state 1 makes them INVISIBLE so the layout does
     * not shift. Both make the gender icon VISIBLE, which overrides any hiding done during the
     * last bind. Other values are stored without changing views. The stored value is read only by
     * refreshLabels, so it takes effect on the next bind.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                qrIcon.setVisibility(VISIBLE);
                manageArrowIcon.setVisibility(VISIBLE);
                sexIcon.setVisibility(VISIBLE);
                break;
            case 1:
                qrIcon.setVisibility(INVISIBLE);
                manageArrowIcon.setVisibility(INVISIBLE);
                sexIcon.setVisibility(VISIBLE);
                break;

        }
    }

}
