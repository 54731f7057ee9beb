/*
 * Shows the hosting FileListActivity's file messages, grouped under headers, in a list whose
 * headers stay pinned. It can narrow the list to files whose names contain a keyword, recording
 * each match position for highlighting. The activity owns the groups and the selection. loadFiles
 * and filterFiles re-read both from it, starting an empty selection if it has none. The adapter's
 * check callbacks add to or remove from that selection and ask the activity to refresh its send
 * button. initViews creates the adapter the other methods use.
 */
package com.ixbebex.ZHChat.module.home.innerfile;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.ChatFileAdapter;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.FileBeanHead;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderDecoration;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchFileFragement extends BaseFragment {

    @BindView(R.id.recycler_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_search_user_nodata)
    View mNodataView;
    private ChatFileAdapter adapter;
    /**
     * Set by loadFiles or filterFiles from the activity, then read and changed by the check
     * callbacks.
     */
    private List<ChatMessage> selectedMessages;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chatmessage_file;
    }

    /**
     * Shows the activity's full, unfiltered groups with the current selection applied. It leaves
     * the visibility of the list and the no-data view as they are.
     */
    public void loadFiles() {
        selectedMessages = ((FileListActivity) context).getSelectedMessages();
        if(selectedMessages == null) {
            selectedMessages = new ArrayList<>();
        }
        adapter.setData(((FileListActivity) context).getExpandGroups());
        adapter.updateChatList(selectedMessages);
    }

    public void filterFiles(String keyword) {

        // A null or empty keyword leaves the current display unchanged; it does not show
        // everything.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        selectedMessages = ((FileListActivity) context).getSelectedMessages();
        if(selectedMessages == null) {
            selectedMessages = new ArrayList<>();
        }
        List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> groups = ((FileListActivity) context).getExpandGroups();
        List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> filterGroups = new ArrayList<>();


        // Each group is rebuilt with only its matching children, and groups with no match are
        // dropped. The activity's own group lists keep their structure.
        for (int j = 0; j < groups.size(); j++) {
            ExpandGroupItemEntity<FileBeanHead, ChatMessage> entity = groups.get(j);
            List<ChatMessage> groupChildList = entity.getChildList();
            List<ChatMessage> childList = new ArrayList<>();
            for (int i = 0; i < groupChildList.size(); i++) {
                ChatMessage msg = groupChildList.get(i);
                FileBean b = msg.getFileBean();
                //找到关键字在哪里开始
                if (b.getFileName().contains(keyword)) {
                    List<KeyBean> keyList = new ArrayList<>();
                    // The search is case-sensitive and moves one character past each hit, so
                    // overlapping hits count: keyword "aa" in "aaa.txt" gives ranges 0–2 and 1–3.
                    int start = b.getFileName().indexOf(keyword);
                    while (start != -1) {
                        KeyBean keyBean = new KeyBean();
                        keyBean.setStart(start);
                        keyBean.setEnd(start + keyword.length());
                        keyBean.setKeyValue("chatmessage_send_file_list");
                        keyBean.setUserName(keyword);
                        keyList.add(keyBean);
                        start = b.getFileName().indexOf(keyword, start + 1);
                    }
                    // The ranges are stored on the message's own FileBean, so they stay on the
                    // activity's shared objects until a later matching filter replaces them.
                    b.setKeyBeanList(keyList);
                    childList.add(msg);

                }
            }
            if (childList.size() > 0) {
                ExpandGroupItemEntity<FileBeanHead, ChatMessage> groupItem = new ExpandGroupItemEntity<>();
                // Filtered groups start expanded so the matches show without a tap.
                groupItem.setExpand(true);
                groupItem.setParent(entity.getParent());
                groupItem.setChildList(childList);
                filterGroups.add(groupItem);
            }

        }
        // When nothing matches, the adapter keeps its old data, but the list is hidden behind the
        // no-data view.
        if (filterGroups.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNodataView.setVisibility(View.GONE);
            adapter.setExpandedData(filterGroups, selectedMessages);

        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNodataView.setVisibility(View.VISIBLE);
        }


    }
    @Override
    protected void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        mRecyclerView.addItemDecoration(decoration);
        // The adapter starts empty; content comes later through loadFiles or filterFiles.
        List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> fileChatGroups = new ArrayList<>();
        adapter = new ChatFileAdapter(new ArrayList<ChatMessage>());
        adapter.setData(fileChatGroups);

        adapter.setHighlightKeywords(true);

        mRecyclerView.setAdapter(adapter);
        adapter.setOnFileSelectListener(new ChatFileAdapter.OnFileSelectListener() {
            @Override
            public void onFileChecked(int position, ChatMessage message) {
                // A message that is already selected is ignored, so checking it again adds no
                // duplicate. With 9 already selected, the tenth check is undone by clearing that
                // position's state and redrawing, so the box does not stay ticked.
                if (!selectedMessages.contains(message)) {
                    // At most 9 files can be selected; revert the check state otherwise
                    if (selectedMessages.size() >= 9) {
                        ToastUtil.showShortToast("最多可选择9个");
                        adapter.getCheckStates().put(position, false);
                        adapter.notifyDataSetChanged();
                        return;
                    }


                    selectedMessages.add(message);
                    ((FileListActivity) context).updateSendButton();
                }
            }

            @Override
            public void onFileUnchecked(ChatMessage message) {
                // Unchecking an unselected message does nothing, so the send button is refreshed
                // only on a real change.
                if (selectedMessages.contains(message)) {
                    selectedMessages.remove(message);
                    ((FileListActivity) context).updateSendButton();
                }
            }
        });

    }



}
