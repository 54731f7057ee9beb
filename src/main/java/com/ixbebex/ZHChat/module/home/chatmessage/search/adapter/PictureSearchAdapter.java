/*
 * Fills a picture search grid whose items mix String headings and ChatMessage images.
 * PictureTypeDelegate maps a ChatMessage to the picture layout and anything else to the title
 * layout. convert then sets the heading text or loads the message content as an image into a tile
 * whose height equals the computed width.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.RecyclerProvider;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public final class PictureSearchAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements RecyclerProvider {

    /**
     * The 87 dp initializer runs before the constructor body, so the constructor always replaces
     * it.
     */
    private int itemWidth = DensityUtil2.dpToPx(87);

    public PictureSearchAdapter() {
        // The layout id is 0 because the type delegate supplies a layout for each item type.
        super(0);
        setMultiTypeDelegate(new PictureTypeDelegate());
        int screenWidth = DensityUtil2.getScreenWidth();
        // Four tiles per screen width, minus a 2 dp gap. If dpToPx(2) gives 6 px on a 1080 px
        // screen, the width is 270 - 6 = 264 px.
        itemWidth = screenWidth / 4 - DensityUtil2.dpToPx(2);
    }

    @Override
    public RecyclerView getChattingRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * An item that is neither String nor ChatMessage gets the title layout from the delegate but
     * has nothing bound to it here.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        //String中
        if (item instanceof String) {
            if (null != holder) {
                holder.setText(R.id.search_picture_title, (String) item);
            }
        } else if (item instanceof ChatMessage) {
            ImageView im_photo = null != holder ? (ImageView) holder.getView(R.id.search_picture_iv) : null;
            if (null != im_photo) {
                // The height is fixed to the computed tile width.
                im_photo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));
            }
            ImageLoadHelper.loadImageInfo(mContext, ((ChatMessage) item).getContent(), im_photo);
        }
    }

    /**
     * Type 0 is the picture tile and type 1 the heading row; the two ids must match what
     * getItemType returns.
     */
    public static final class PictureTypeDelegate extends MultiTypeDelegate<Object> {

        public PictureTypeDelegate() {
            registerItemType(0, R.layout.item_search_chat_picture_layout);
            registerItemType(1, R.layout.item_search_chat_picture_title_layout);
        }

        @Override
        protected int getItemType(Object item) {
            if (item instanceof ChatMessage) {
                return 0;
            }
            return 1;
        }
    }

}
