/*
 * Binds a text chat message in one of two modes. A highlight mode applies when the message is not
 * yet search-lit, the host's receiver id is non-empty, and the host's chat name equals the
 * message's local id. In that mode the receiver id is highlighted, and after two seconds the
 * message is marked lit and its row refreshed, so the next bind takes the other mode. The other
 * mode linkifies the text, opens links in a WebViewActivity and sets the view's new-version flag
 * from FeatureGate.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.config.FeatureGate;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.home.expression.EmojiconTextView;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.utils.StringUtils;

public class TextRowHolder extends ChattingBaseViewHolder {

    public TextRowHolder(View itemView) {
        super(itemView);
    }

    public EmojiconTextView getContentView() {
        return getView(R.id.chatting_content_itv);
    }

    public void bindText(ChatAdapterHost host, ChatMessage message, int position) {
        if (!message.isSearchLight() && !TextUtils.isEmpty(host.getReceiverId()) && TextUtils.equals(host.getChatName(), message.getLocalmessageid())) {
            TextView mContentItv = getContentView();
            String content = message.getContent();
            SpannableString spanString = new SpannableString(content);
            // indexOf finds only the first match, and at -1 no span is added. For example,
            // receiver id "ab" in "xxabyy" gives index 2 and a span over 2 to 4.
            int index = message.getContent().indexOf(host.getReceiverId());
            BackgroundColorSpan span = new BackgroundColorSpan(host.getActivity2().getResources().getColor(R.color.color_3897F1));
            if (index >= 0) {
                spanString.setSpan(span, index, index + host.getReceiverId().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mContentItv.setText(spanString);
            if (!message.isSearchLight()) {
                getTimeText().postDelayed(() -> {
                    // This runs 2000 ms later on the time view's handler, and nothing is updated
                    // if the activity is finishing.
                    if(host.getActivity2().isFinishing()){
                        return;
                    }
                    // The chat name is checked again after the delay. Only then is the flag set
                    // and the row at the message's current list index redrawn; the redraw is
                    // skipped if the message is no longer in the list.
                    if (TextUtils.equals(host.getChatName(), message.getLocalmessageid())) {
                        message.setSearchLight(true);
                        int tmpIndex = host.getMessages().indexOf(message);
                        if (tmpIndex != -1) {
                            host.getAdapter2().notifyItemChanged(tmpIndex);
                        }
                    }
                }, 2000);
            }
        } else {
            Spannable spannable = StringUtils.linkifyText(message.getContent(), (view1, url) -> WebViewActivity.newIntent(host.getActivity2(), url));
            getContentView().setUseNewVersion(FeatureGate.isWhitelisted(message.getReceiver()));
            getContentView().setText(spannable);
        }
        ChattingViewTag tag = ChattingViewTag.create(message, 0, position);
        getContentView().setTag(tag);
        bindClickListeners(host, R.id.chatting_content_itv);
    }

    /**
     * Hit-tests only against the content view, using the strict bounds of isTouchInside.
     */
    public boolean onItemTouch(View view, int position, MotionEvent event) {
        return isTouchInside(getContentView(), event);
    }
}
