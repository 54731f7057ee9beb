/*
 * Lists chat file messages in groups, each group with a time-heading row (view type 0) followed by
 * one checkable row per message (view type 1). Both kinds of rows are resolved through the base
 * class's mIndexMap, which turns a flat position into group and child indices. Check state is kept
 * per flat position in checkStates. It is seeded from chatList, the messages already chosen, so it
 * must be rebuilt whenever the groups or chatList change. Toggles are reported through
 * OnFileSelectListener with the message and its position.
 */
package com.ixbebex.ZHChat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.commonview.LinkSpan;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.FileBeanHead;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatFileAdapter extends ExpandGroupAdapter<FileBeanHead, ChatMessage, RecyclerView.ViewHolder> {
    OnFileSelectListener listener;
    private List<ChatMessage> chatList;
    /**
     * Keyed by flat adapter position rather than by message, so any change that shifts positions
     * invalidates it.
     */
    private HashMap<Integer, Boolean> checkStates;
    private boolean highlightKeywords;

    public ChatFileAdapter(List<ChatMessage> chatList) {
        super(null);
        this.chatList = chatList;
        rebuildCheckStates();
    }

    /**
     * Checks a file row when chatList contains its message, using equals via contains. Headers and
     * unmatched rows get false, so every position up to getItemCount() has an entry for binding to
     * read.
     */
    private void rebuildCheckStates() {
        checkStates = new HashMap<>();
        for (int i = 0; i < getItemCount(); i++) {
            int viewType = getItemViewType(i);
            if (viewType == 1) {
                int groupPosition = mIndexMap.get(i).getGroupIndex();
                int childPosition = mIndexMap.get(i).getChildIndex();
                if (chatList != null && chatList.contains(mDataList.get(groupPosition).getChildList().get(childPosition))) {
                    checkStates.put(i, true);
                } else {
                    checkStates.put(i, false);
                }
            } else {
                checkStates.put(i, false);
            }
        }
    }

    /**
     * Returns the live map, so callers see later toggles and rebuilds.
     */
    public HashMap<Integer, Boolean> getCheckStates() {
        return checkStates;
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreatePinnedViewHolder(viewGroup, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatmessage_send_file_head, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatmessage_send_file, parent, false);
            return new SendFileViewHolder(view);
        }
        // Any view type other than 0 or 1 yields no holder.
        return null;
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            FileBeanHead bean = mDataList.get(groupPosition).getParent();
            headViewHolder.timeView.setText(bean.getFormatTime());
        } else if (viewType == 1) {
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            int childPosition = mIndexMap.get(position).getChildIndex();
            ChatMessage chatMessage = mDataList.get(groupPosition).getChildList().get(childPosition);
            SendFileViewHolder viewHolder = (SendFileViewHolder) holder;
            // Hides the divider under the last message of a group.
            if(childPosition==mDataList.get(groupPosition).getChildList().size() -1){
                viewHolder.lineView.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
            FileBean fileBean = chatMessage.getFileBean();
            // Clears both listeners so a recycled holder cannot toggle or report a row that has no
            // file.
            if (fileBean == null) {
                holder.itemView.setOnClickListener(null);
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                return;
            }
            int type = mDataList.get(groupPosition).getParent().getType();
            String time = "";
            // The message time must be a numeric string; anything else makes parseLong throw.
            long recriverTime = Long.parseLong(chatMessage.getMessagetime());
            // Group type 1 shows hours and minutes, types 2 to 5 show month/day, and any other
            // type leaves the time blank.
            if (type == 1) {
                time = DateUtils.formatTime(recriverTime,"HH:mm");
            } else if (type == 2) {
                time = DateUtils.formatTime(recriverTime,"MM/dd");
            } else if (type == 3) {
                time = DateUtils.formatTime(recriverTime,"MM/dd");
            } else if(type == 4){
                time = DateUtils.formatTime(recriverTime,"MM/dd");
            }else if (type == 5) {
                time = DateUtils.formatTime(recriverTime,"MM/dd");
            }
            viewHolder.timeView.setText(time);
            if (!highlightKeywords) {
                viewHolder.nameView.setText(fileBean.getFileName());
            } else {
                // Colors the key ranges from the file bean inside the name instead of setting
                // plain text.
                List<KeyBean> keyBeanList = fileBean.getKeyBeanList();
                LinkSpan.setColoredKeys(viewHolder.nameView,fileBean.getFileName(),keyBeanList);
            }
            viewHolder.sizeView.setText(MiscUtils.formatFileSize(fileBean.getFileLength()));
            boolean isFromMe = TextUtils.equals(chatMessage.getSender(), MyApplication.getInstance().getUserIdentifier());
            int conversationType = AesUtil.getConversationType(chatMessage.getLocalconversationID());
            String sendName = "";
            String describe="";
            // Type 0 uses the other person's nickname: the receiver when the user sent the file,
            // the sender otherwise.
            if (conversationType == 0) {
                if (isFromMe) {// 发件人为自己
                    if(chatMessage.getRecriverInfo()!=null) {
                        sendName = chatMessage.getRecriverInfo().getNickName();
                    }
                }
                if (!isFromMe && chatMessage.getSenderInfo() != null) { // 收件人为自己
                    sendName = chatMessage.getSenderInfo().getNickName();
                }
            } else if (conversationType == 1) {
                if(isFromMe) {
                    if (chatMessage.getGroupbean()!=null) {
                        sendName = chatMessage.getGroupbean().getMultiChatName();
                    }
                }
                if (!isFromMe) {
                    if (chatMessage.getGroupbean()!=null && chatMessage.getSenderInfo()!=null) {
                        sendName = String.format("%s%s%s", chatMessage.getGroupbean().getMultiChatName(),"|", chatMessage.getSenderInfo().getNickName());
                    }
                }
            } else if (conversationType == 4) {
                if(isFromMe) {
                    if (chatMessage.getGroupHairBean()!=null) {
                        sendName = chatMessage.getGroupHairBean().getGroupHairName();
                    }
                }
                if (!isFromMe) {
                    if (chatMessage.getGroupHairBean()!=null && chatMessage.getSenderInfo()!=null) {
                        sendName = String.format("%s%s%s", chatMessage.getGroupHairBean().getGroupHairName(),"|", chatMessage.getSenderInfo().getNickName());
                    }
                }
            }
            // Other conversation types, or missing info, leave sendName empty, so the text is only
            // the direction prefix.
            describe=String.format("%s%s",isFromMe?"发给":"来自",!TextUtils.isEmpty(sendName)?sendName:"");
            viewHolder.describeView.setText(describe);
            int iconRes = FileUtils.getFileIconRes(fileBean.getFileName());
            viewHolder.typeIcon.setImageResource(iconRes);
            viewHolder.itemView.setTag(position);
            viewHolder.checkBox.setTag(position);
            // Detaching the listener first keeps the restored state from firing onCheckedChanged
            // and reporting a toggle the user did not make.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(checkStates.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap flips the stored state first, then mirrors it onto the checkbox,
                    // whose change listener reports the toggle.
                    boolean isCheck = !viewHolder.checkBox.isChecked();
                    checkStates.put(position, isCheck);
                    viewHolder.checkBox.setChecked(checkStates.get(position));
                }
            });
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the state before notifying, so a listener reading getCheckStates()
                    // sees the new value.
                    checkStates.put(position, isChecked);
                    if (isChecked) {
                        if (listener != null) {
                            listener.onFileChecked(position, chatMessage);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFileUnchecked(chatMessage);
                        }
                    }
                }
            });
        }
    }

    public void updateChatList(List<ChatMessage> chatList) {
        this.chatList = chatList;
        rebuildCheckStates();
        // The rebuild happens before the notification so that the rebinding reads fresh states.
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> dataList) {
        super.setData(dataList);
        // The base setData runs first so the rebuild reads the new groups.
        rebuildCheckStates();
    }

    /**
     * Replaces mDataList directly and treats null as empty. Rows are bound on the next layout
     * pass, so rebuilding right after the notification still precedes binding.
     */
    public void setExpandedData(List<ExpandGroupItemEntity<FileBeanHead, ChatMessage>> dataList, List<ChatMessage> chatList) {
        this.chatList = chatList;
        if (dataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList = dataList;
        }
        notifyDataSetChanged();
        rebuildCheckStates();
    }

    /**
     * Takes effect on the next bind; it does not notify.
     */
    public void setHighlightKeywords(boolean highlightKeywords) {
        this.highlightKeywords = highlightKeywords;
    }

    public void setOnFileSelectListener(OnFileSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFileSelectListener {
        void onFileChecked(int position, ChatMessage chatMessage);

        void onFileUnchecked(ChatMessage logContent);
    }

    class SendFileViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView typeIcon;
        TextView nameView;
        TextView sizeView;
        TextView describeView;
        TextView timeView;
        View lineView;

        public SendFileViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_send_file_ck);
            typeIcon = itemView.findViewById(R.id.item_send_file_type);
            nameView = itemView.findViewById(R.id.item_send_file_name);
            sizeView = itemView.findViewById(R.id.item_send_file_size);
            describeView = itemView.findViewById(R.id.item_send_file_describe);
            timeView = itemView.findViewById(R.id.item_send_file_time);
            lineView = itemView.findViewById(R.id.item_send_file_line);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.item_chatmessage_send_file_head_time);
        }
    }

}
