/*
 * Shows chat file messages in groups by date, newest first inside each group, and lets the user
 * select up to nine and return them as the result. initViews sets up the pinned-header list, loads
 * the groups on a background thread and adds a search fragment. Non-empty search text hides the
 * list and lets the fragment filter instead. After the groups arrive on the UI thread,
 * loadCacheInfos fills in sender, receiver or group details per message, and each of these lookups
 * refreshes the adapter. selectedMessages is shared between the adapter callbacks, the send button
 * and the result intent.
 */
package com.ixbebex.ZHChat.module.home.innerfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.ChatFileAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBeanHead;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.GroupHairCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileListActivity extends BaseActivity {
    @BindView(R.id.file_search_edt)
    EditText mSearchEdt;
    @BindView(R.id.file_seatch_hint_view)
    View searchHintView;
    @BindView(R.id.file_seatch_body)
    View searchContentView;
    @BindView(R.id.create_group_search_delete_icon)
    View mDeleteView;
    @BindView(R.id.file_send_btn)
    Button mSendBtn;
    @BindView(R.id.file_search_container)
    View mContainerView;
    @BindView(R.id.file_recyclerview)
    PinnedHeaderRecyclerView mRecyclerView;

    private Context context;
    private ChatFileAdapter mAdapter;

    /**
     * Holds the picked messages in pick order. onFileChecked caps it at 9, and sendSelected
     * returns it.
     */
    private List<ChatMessage> selectedMessages = new ArrayList<>();

    private SearchFileFragement searchFragment;

    /**
     * The fragment must exist before any text change, because the search watcher calls it
     * directly. commitAllowingStateLoss lets the add go through even after the activity state has
     * been saved.
     */
    private void addSearchFragment(){
        searchFragment = new SearchFileFragement();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, searchFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Written only on the UI thread: first as an empty list in initViews, then by the loader's
     * post.
     */
    List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> expandGroups;

    /**
     * Reads the date-grouped messages from the database off the main thread. When the map is null
     * or empty, nothing is posted, and the list stays empty.
     */
    private void loadFileGroups(){
        AppExecutor.runOnThread(new Runnable() {
            @Override
            public void run() {
                Map<FileBeanHead, List<ChatMessage>> group = ChatMessageDb.groupMessagesByDate();
                if(group!=null&&group.size()>0){
                    final List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> groups = new ArrayList<>();
                    Set<FileBeanHead> keys = group.keySet();
                    for(FileBeanHead head:keys){
                        ExpandGroupItemEntity<FileBeanHead, ChatMessage> item = new ExpandGroupItemEntity<FileBeanHead, ChatMessage>();
                        item.setParent(head);
                        List<ChatMessage> child =  group.get(head);
                        //按时间降序
                        Collections.sort(child, new Comparator<ChatMessage>() {
                            @Override
                            public int compare(ChatMessage message1, ChatMessage message2) {
                                long time1 = Long.parseLong(TextUtils.isEmpty(message1.getMessagetime())?"0":message1.getMessagetime());
                                long time2 = Long.parseLong(TextUtils.isEmpty(message2.getMessagetime())?"0":message2.getMessagetime());
                                long data = time1-time2;
                                if(data>0){
                                    return -1;
                                }else if(data==0){
                                    return 0;
                                }else{
                                    return 1;
                                }
                            }
                        });
                        item.setChildList(child);
                        item.setExpand(true);
                        // Groups are built in a local list here and handed to expandGroups on
                        // the UI thread.
                        groups.add(item);
                    }

                    // Orders the date groups by ExpandGroupItemEntity's own natural order.
                    Collections.sort(groups);

                    // Moves back to the UI thread before touching expandGroups and the adapter.
                    // loadCacheInfos can only run once the new groups are in place.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            expandGroups = groups;
                            mAdapter.setData(expandGroups);
                            loadCacheInfos();
                        }
                    });
                }
            }
        });
    }

    Handler handler = new Handler(Looper.getMainLooper());



    /**
     * The list goes into the intent as Serializable, which works because selectedMessages is an
     * ArrayList instance.
     */
    private void sendSelected(){
        Intent data = new Intent();
        data.putExtra("list", (Serializable) selectedMessages);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The EditText is made focusable and given focus before showSoftInput, because the input
     * method only attaches to a focused view.
     */
    public static void showKeyboard( Activity context , final EditText edit ) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
    }

    /**
     * For each message it always loads the sender. Then, by conversation type: type 0 loads the
     * receiver, type 1 loads a Groupbean, and type 4 loads a GroupHairBean. Other types load
     * nothing more. Each callback redraws the whole adapter. An empty or null expandGroups does
     * nothing.
     */
    private void loadCacheInfos(){
        if(expandGroups!=null&&expandGroups.size()>0){
            for(int i=0;i<expandGroups.size();i++){
                List<ChatMessage> list = expandGroups.get(i).getChildList();
                for(ChatMessage message:list){
                    UserInfoCache2.getInstance(this).loadUserAsync(message.getSender(), new CacheLoadListener<UserInfo>() {
                        @Override
                        public void onCacheLoader(UserInfo userInfo) {
                            message.setSenderInfo(userInfo);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                    int conversationType = AesUtil.getConversationType(message.getLocalconversationID());
                    switch (conversationType){
                        case 0:
                            UserInfoCache2.getInstance(this).loadUserAsync(message.getReceiver(), new CacheLoadListener<UserInfo>() {
                                @Override
                                public void onCacheLoader(UserInfo userInfo) {
                                    message.setRecriverInfo(userInfo);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        case 1:
                        {
                            // The group id is the last field of the message's local conversation
                            // ID.
                            final String groupId = AesUtil.getLastField(message.getLocalconversationID());
                            GroupCache.getInstance(context).loadGroupOrFetch(groupId, new CacheLoadListener<Groupbean>() {
                                @Override
                                public void onCacheLoader(Groupbean groupbean) {
                                    message.setGroupbean(groupbean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });

                        }

                            break;

                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                        {
                            final String groupId = AesUtil.getLastField(message.getLocalconversationID());
                            GroupHairCache.getInstance(context).getGroup(groupId, new CacheLoadListener<GroupHairBean>() {
                                @Override
                                public void onCacheLoader(GroupHairBean groupHairBean) {
                                    message.setGroupHairBean(groupHairBean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Example: 3 selected makes the button enabled with the text "发送(3)". None selected disables
     * it and shows plain "发送".
     */
    public void updateSendButton(){
        if(selectedMessages!=null&&selectedMessages.size()>0){
            mSendBtn.setEnabled(true);
            mSendBtn.setText(String.format("%s%s%s%s","发送","(",selectedMessages.size(),")"));
        }else{
            mSendBtn.setEnabled(false);
            mSendBtn.setText("发送");
        }
    }

    public List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> getExpandGroups() {
        return expandGroups;
    }

    public List<ChatMessage> getSelectedMessages() {
        return selectedMessages;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_chatmessage_file;
    }

    @OnClick({R.id.file_seatch_hint_view, R.id.create_group_search_delete_icon, R.id.file_send_btn,R.id.file_back_view})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.file_seatch_hint_view:
                // Tapping the hint opens the search body and puts the keyboard on the search box.
                searchContentView.setVisibility(View.VISIBLE);
                searchHintView.setVisibility(View.GONE);
                showKeyboard(this,mSearchEdt);
                break;
            case R.id.create_group_search_delete_icon:
                // Clearing the text fires the watcher's empty branch, which restores the full
                // list, and then the hint comes back.
                mSearchEdt.setText("");
                searchContentView.setVisibility(View.GONE);
                searchHintView.setVisibility(View.VISIBLE);
                break;
            case R.id.file_send_btn:
                sendSelected();
                break;
            case R.id.file_back_view:
                finish();
                break;
        }
    }


    @Override
    protected void initViews() {
        context = getActivity();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PinnedHeaderDecoration());
        mAdapter = new ChatFileAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Empty until loadFileGroups replaces it on the UI thread.
        expandGroups = new ArrayList<>();
        loadFileGroups();

        addSearchFragment();


        //缓存信息
        loadCacheInfos();

        updateSendButton();

        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String search = charSequence.toString();
                if(TextUtils.isEmpty(search)){
                    mDeleteView.setVisibility(View.GONE);
                    // With no text, the fragment reloads every file, the main list comes back and
                    // the adapter gets the current selection again.
                    searchFragment.loadFiles();

                    mRecyclerView.setVisibility(View.VISIBLE);
                    mContainerView.setVisibility(View.GONE);
                    mAdapter.updateChatList(selectedMessages);
                }else{
                    mDeleteView.setVisibility(View.VISIBLE);
                    // The fragment filters by the text, and its container takes the place of the
                    // main list.
                    searchFragment.filterFiles(search);

                    mRecyclerView.setVisibility(View.GONE);
                    mContainerView.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed, and it just hides the keyboard, since the
                // text watcher has already run the search.
                if(i == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager manager = (InputMethodManager) mSearchEdt.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0); //隐藏键盘
                    return true;
                }else{
                    return false;
                }
            }
        });
        mAdapter.setOnFileSelectListener(new ChatFileAdapter.OnFileSelectListener() {
            @Override
            public void onFileChecked(int i,ChatMessage message) {
                // A message already selected is ignored. With 9 already picked, a 10th check is
                // turned off again at position i in the adapter's check states, and the selection
                // stays at 9.
                if(!selectedMessages.contains(message)){
                    if(selectedMessages.size()>=9){
                        ToastUtil.showToastCancelling("最多可选择9个",0);
                        mAdapter.getCheckStates().put(i,false);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                    selectedMessages.add(message);
                    updateSendButton();
                }

            }

            @Override
            public void onFileUnchecked(ChatMessage message) {
                // Removes the message only if it is selected, and only then updates the button.
                if(selectedMessages.contains(message)){
                    selectedMessages.remove(message);
                    updateSendButton();
                }
            }
        });
    }



}
