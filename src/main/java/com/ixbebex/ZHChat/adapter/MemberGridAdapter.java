/*
 * Feeds a grid with one cell per avatar URL, showing the name at the same index under an avatar
 * loaded by Glide with a default placeholder. getView reuses a recycled cell when it carries a
 * GridHolder tag, otherwise inflates one and tags it, then fills it only when the position is in
 * range for both lists.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.Glide;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.List;

public class MemberGridAdapter extends BaseAdapter {
    private List<String> avatarUrls;
    private List<String> names;
    private Context context;

    public MemberGridAdapter(Context context, List<String> avatarUrls, List<String> names) {
        this.avatarUrls = avatarUrls;
        this.context = context;
        this.names = names;
    }

    private void loadAvatar(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.icon_default_50).into(imageView);
    }

    static class GridHolder {
        public TextView nameView;
        public ImageView avatarView;
    }

    private GridHolder createHolder(View view) {
        GridHolder holder = new GridHolder();
        holder.avatarView = (ImageView) view.findViewById(R.id.ytx_avatar_iv);
        holder.nameView = (TextView) view.findViewById(R.id.ytx_name_tv);
        view.setTag(holder);
        return holder;
    }

    @Override
    public int getCount() {
        // The count follows avatarUrls alone; if names is shorter, the extra cells are returned
        // without being filled.
        return avatarUrls == null ? 0 : avatarUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return avatarUrls != null && avatarUrls.size() != 0 ? avatarUrls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = null;
        GridHolder holder = null;
        // A view without a tag is not reused, since its holder could not be recovered.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = ((GridHolder) convertView.getTag());
        } else {
            view = View.inflate(context, R.layout.group_member_grid_item, null);
            holder = createHolder(view);
        }
        if (position >= 0 && position < avatarUrls.size() && position < names.size()) {
            String avatarUrl = (String) getItem(position);
            holder.nameView.setText(names.get(position));
            loadAvatar(avatarUrl, holder.avatarView);

            // Bottom padding applies only with more than 12 avatars; for 14, position 13 gives 14
            // - 1 = 13 and is padded, while position 12 gives 14 - 0 = 14 and is not.
            if (avatarUrls.size() > 12 && ( position >= (avatarUrls.size() - position % 4))) {
                holder.nameView.setPadding(0,
                        0,
                        0,
                        context.getResources().getDimensionPixelSize(R.dimen.dip_16));
            } else {
                // Reset here because reused cells may still carry padding from an earlier
                // position.
                holder.nameView.setPadding(0, 0, 0, 0);
            }

        }

        return view;
    }
}
