/*
 * Shows the user's blacklist as a list grouped by pinyin initials, with a side letter index and a
 * way to remove entries. initViews loads the stored blacklist through FriendRequestDao, turns it
 * into CNPinyin entries in dataList, and wires up the RecyclerView, the adapter, the group header
 * decoration and the letter index. A long press on a row opens a dialog whose click asks the
 * presenter to remove that position. The presenter answers through onRemoveSuccess, which updates
 * the local store and the list and redraws through showBlackList. A sticky data-sync event reloads
 * the list from the store, and every callback that takes a position reads dataList, so that list
 * is the state they all share.
 */
package com.ixbebex.ZHChat.module.me.blacklist;

import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.search.HeaderHolder;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.module.communicate.cn.PinyinConverter;
import com.ixbebex.ZHChat.module.communicate.index.ContactListCallback;
import com.ixbebex.ZHChat.module.communicate.decoration.GroupItemDecoration;
import com.ixbebex.ZHChat.module.contactmore.ContactUserInfoMoreActivity;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.view.CharIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 黑名单列表
 */
@Deprecated
public class BlackListActivity extends BaseMVPActivity<BlackListView, BlackListPresenter> implements BlackListView, CharIndexView.OnCharIndexChangedListener, ContactListCallback<HeaderHolder> {
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_main)
    CharIndexView iv_main;
    @BindView(R.id.tv_index)
    TextView tv_index;
    /**
     * Rows, headers and the letter index all read this list, and the positions they receive index
     * into it; showBlackList and onBlackListReturn replace it as a whole.
     */
    private List<CNPinyin<UserInfo>> dataList;
    @BindView(R.id.emptyTextView)
    TextView emptyTextView;
    private BaseRecycleAdapter<CNPinyin<UserInfo>> adapter;

    /**
     * The char is widened to a long for the decoration, and a null or empty list gives -1. For a
     * non-empty list the position is used as given, so it must lie inside the list.
     */
    @Override
    public long getFirstCharAt(int position) {
        if (dataList != null && dataList.size() > 0)
            return dataList.get(position).getFirstChar();
        else return -1L;
    }

    /**
     * No check on the list or the position is made here, so the caller must pass a valid row of a
     * non-null dataList.
     */
    @Override
    public String getIdentifierAt(int position) {
        return dataList.get(position).data.getIdentifier();
    }

    @Override
    public BlackListPresenter createPresenter() {
        return new BlackListPresenter();
    }

    /**
     * Linear scan that scrolls the first entry whose initial equals c to the top with offset 0.
     * For initials A, A, B, C and c = 'B' it scrolls to index 2, and a letter with no match leaves
     * the list where it is. The cast depends on the LinearLayoutManager that initViews installs.
     */
    @Override
    public void onLetterSelected(char c) {
        for (int i = 0; i < dataList.size(); i++) {
            char firstChar = dataList.get(i).getFirstChar();
            if (firstChar == c) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }


    /**
     * The header shows the initial of the first entry of its group.
     */
    @Override
    public void bindHeaderHolder(HeaderHolder viewHolder, int position) {
        viewHolder.headerText.setText(String.valueOf(dataList.get(position)
                .getFirstChar()));
    }

    @Override
    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_contact_item_head, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void hideEmptyView() {
        emptyTextView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    /**
     * The adapter is built over the current dataList, so that list must already exist. Each row
     * binds the avatar, nickname, role badge, organisation text and bottom divider.
     */
    @Override
    public BaseRecycleAdapter<CNPinyin<UserInfo>> createAdapter(int layoutId) {
        BaseRecycleAdapter<CNPinyin<UserInfo>> adapter = new BaseRecycleAdapter<CNPinyin<UserInfo>>(getActivity(), dataList, layoutId, false) {
            @Override
            protected void initData(MyViewHolder holder, int position, final CNPinyin<UserInfo> item) {
                ImageLoader.loadImage(MyApplication.getInstance(), item.data.getAvatar(), (ImageView) holder.getView(R.id.ivAvator));
                holder.setText(R.id.tvUserNickName, item.data.getNickName());
                int role = item.data.getRole();
                // The badge is made visible first so that a recycled row whose badge was hidden
                // shows it again. Roles 1, 2 and 3 each pick one icon, and any other value hides
                // the badge.
                holder.setVisibility(R.id.aivUserRole, View.VISIBLE);
                switch (role) {
                    case 1:
                        holder.setImageResource(R.id.aivUserRole, R.mipmap.icon_small_v);
                        break;
                    case 2:
                        holder.setImageResource(R.id.aivUserRole, R.mipmap.icon_big_v);
                        break;
                    case 3:
                        holder.setImageResource(R.id.aivUserRole, R.mipmap.icon_normal_v);
                        break;
                    default:
                        holder.setVisibility(R.id.aivUserRole, View.GONE);
                        break;
                }
                // The organisation text is set only when an organisation with a non-empty name is
                // present; otherwise the text is cleared so a recycled row does not keep the old
                // value.
                if (item.data.getOrganizationBean() != null && !TextUtils.isEmpty(item.data.getOrganizationBean().getName()))
                holder.setText(R.id.tvBank, item.data.getOrganizationBean().getNameAddAt());
                else holder.setText(R.id.tvBank,"");

                // Only the last row hides its divider: with 4 rows, position 3 hides it and
                // positions 0 to 2 show it.
                if(position == getList().size() - 1) {
                    holder.setViewVisibility(R.id.bottomLine, View.GONE);
                }else {
                    holder.setViewVisibility(R.id.bottomLine, View.VISIBLE);
                }
            }

            // Tapping a row opens the contact detail screen for that user.
            @Override
            protected void setPositionClick(int position, CNPinyin<UserInfo> item) {
                UserInfo userInfo = item.data;
                ContactUserInfoMoreActivity.startWithUserInfo(BlackListActivity.this.getActivity(),userInfo);
            }
        };
        return adapter;
    }

    @Override
    public void showEmpty() {
        emptyTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoveOutFailed() {
        Toast.makeText(getActivity(), getString(R.string.move_out_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(getActivity());
    }

    /**
     * The field is assigned at once and the view update is posted to the UI thread, so presenter
     * callbacks may call this from any thread. A null or empty list shows the empty view and clears the rows.
     */
    @Override
    public void showBlackList(final List<CNPinyin<UserInfo>> dataList) {
        this.dataList = dataList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field, not the parameter, is read here, so the list shown is whatever the
                // field holds when the Runnable runs.
                if (BlackListActivity.this.dataList != null && BlackListActivity.this.dataList.size() > 0) {
                    hideEmptyView();
                    adapter.setList(BlackListActivity.this.dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmpty();
                    // A null list is replaced by an empty one, so later index and header callbacks
                    // find a list to read.
                    if (BlackListActivity.this.dataList == null) {
                        BlackListActivity.this.dataList = new ArrayList<CNPinyin<UserInfo>>();
                    }
                    adapter.setList(BlackListActivity.this.dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLetterChanged(String indexHint) {
        // A null hint hides the letter bubble; INVISIBLE keeps its layout space.
        if (indexHint == null) {
            tv_index.setVisibility(View.INVISIBLE);
        } else {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(indexHint);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.me_black_list_activity;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.blacklist));
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        ArrayList<CNPinyin<UserInfo>> pinyinList = PinyinConverter.toPinyinList(FriendRequestDao.getBlacklist());
        // A null result from the converter is skipped, leaving the list empty.
        if (pinyinList != null) {
            dataList.addAll(pinyinList);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new GroupItemDecoration(BlackListActivity.this));
        adapter = createAdapter(R.layout.me_black_list_recycler_item);
        adapter.setOnItemLongClickListener(new BaseRecycleAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                // The dialog body is a single centred text view, padded by 12 dp converted to
                // pixels and two thirds of the screen wide: on a 1080 px screen that is 720 px.
                TextView textView = new TextView(getActivity());
                textView.setText(getString(R.string.remove_blacklist));
                int padding = DensityUtils.getInstance(getActivity()).dp2px(12.0F);
                textView.setTextColor(Color.parseColor("#212121"));
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setWidth(DensityUtils.getInstance(getActivity()).getScreenWidth() * 2 / 3);
                DialogUtils.showViewDialog(getActivity(), textView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at the long press is passed to the presenter,
                        // which returns it in onRemoveSuccess.
                        presenter.removeFromBlackList(position);
                    }
                });
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
        iv_main.setOnCharIndexChangedListener(this);
        EventBus.getDefault().register(getActivity());
    }

    /**
     * Because the subscription is sticky, a sync-complete event posted before this screen opened
     * still reaches it. Only FRINEND_DATA_SYNC_COMPLETE acts; it ends the loading indicator and
     * reloads the blacklist from the store. Any other code is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBlackListReturn(MessageEvent messageEvent) {
        LogUtils.log("m_code====" + messageEvent.code);
        if (messageEvent != null && messageEvent.code == MessageEvent.FRINEND_DATA_SYNC_COMPLETE) {
            LoadingUtils.dismiss();
            ArrayList<CNPinyin<UserInfo>> pinyinList = PinyinConverter.toPinyinList(FriendRequestDao.getBlacklist());
            // A null result from the converter becomes an empty list, so showBlackList shows the
            // empty view.
            dataList = pinyinList != null ? pinyinList : new ArrayList<CNPinyin<UserInfo>>();
            showBlackList(dataList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregistration pairs with the registration at the end of initViews.
        EventBus.getDefault().unregister(getActivity());
    }

    @Override
    public HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        String user_id = PreferenceUtils.getString3(getActivity(), "userid", "");
        params.put("userlogin", FriendRequestDao.getUserInfo(getActivity(), user_id).getLoginname());
        params.put("token", MyApplication.getInstance().getToken());
        return params;
    }

    @Override
    public void onRemoveSuccess(BaseResponse3 response, int position) {
        Toast.makeText(getActivity(), getString(R.string.removed_successfully), Toast.LENGTH_LONG).show();
        // The identifier is read before the entry is removed, because removing it shifts every
        // later entry down by one. The entry then leaves the local store and the list: removing
        // position 1 from [A, B, C] leaves [A, C], which showBlackList redraws.
        String identifier = dataList.get(position).data.getIdentifier();
        FriendRequestDao.removeFromBlacklist(getActivity(), identifier);
        dataList.remove(position);
        showBlackList(dataList);
    }
}
