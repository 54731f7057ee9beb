/*
 * Shows market contacts in a full-screen, transparent popup, with a frame-animated pointer image
 * and a contact list placed beside an anchor view. The constructor builds the views and the
 * adapter once. setContacts fills the adapter, and it should be called before showAt, because
 * showAt sizes the list from the adapter's item count. showAt then picks a direction from the
 * anchor's screen position, sets margins on the image and the list, and shows the popup. The
 * direction field is shared: showAt writes it, and row binding reads it to choose which half of
 * each row is visible.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.model.MarketContacts;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.List;

public class QuotationContactPop extends PopupWindow {

    private View animationView;

    private ImageView imageView;

    private RecyclerView recyclerView;

    /**
     * Starts as null and is set only by showAt. Row binding switches on it, and a switch on a null
     * enum throws in Java, so rows must not be bound before the first showAt.
     */
    private AnimationDirection direction;

    /**
     * Created in initView with a null list; setContacts swaps in the real list.
     */
    private BaseRecycleAdapter<MarketContacts.MarketContact> adapter;

    private OnContactClickListener listener;

    public enum AnimationDirection {
        LEFT_UP, LEFT_DOWN, RIGHT_UP, RIGHT_DOWN, MIDLE_UP, MIDDLE_DOWN, RIGHT_MIDDLE, LEFT_MIDDLE
    }

    public QuotationContactPop(Context context, String regionName) {
        super(context);
        // TextUtils.equals accepts null, so a null region name is stored unchanged and would print
        // as "null" after the "@" in each row.
        if (TextUtils.equals(regionName, "上海国际"))
        {
            this.regionName = "上海国际货币";
        } else {
            this.regionName = regionName;
        }
        initView(context);
    }

    /**
     * Looks up the platform's status bar height by resource name; showAt subtracts it from
     * on-screen y coordinates to get offsets inside the popup content.
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private String regionName;

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the popup's MATCH_PARENT size set below decides how large the
        // content is.
        View contentView = inflater.inflate(R.layout.quotation_contacts_pop_layout, null);
        animationView = contentView.findViewById(R.id.animation_view);
        imageView = contentView.findViewById(R.id.img);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // A vertical list is only the starting layout; for the two middle directions, showAt
        // replaces it with a one- or two-column grid.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new BaseRecycleAdapter<MarketContacts.MarketContact>(context, null,
                R.layout.item_quotation_contact, false)
        {
            @Override
            protected void initData(MyViewHolder holder, int position, MarketContacts.MarketContact bean) {
                // Each row has two mirrored halves filled with the same name and phone; the switch
                // below decides which half shows.
                holder.setText(R.id.name, bean.getName() + "@" + regionName);
                holder.setText(R.id.tel, bean.getTel());
                holder.setText(R.id.name2, bean.getName() + "@" + regionName);
                holder.setText(R.id.tel2, bean.getTel());
                // A 1-based index lines up with the grid columns: position 0 gives index 1 (odd,
                // left half shown) and position 1 gives index 2 (even, right half shown) in a
                // two-column grid.
                int index = position + 1;
                switch (direction)
                {
                    case RIGHT_UP:
                    case RIGHT_DOWN:
                    case RIGHT_MIDDLE:
                        holder.setVisibile(R.id.right_ll, false);
                        holder.setVisibile(R.id.left_ll, true);
                        break;
                    case LEFT_MIDDLE:
                        holder.setVisibile(R.id.left_ll, false);
                        holder.setVisibile(R.id.right_ll, true);
                        break;
                    case MIDDLE_DOWN:
                    case MIDLE_UP:
                        if (index % 2 == 0)
                        {
                            holder.setVisibile(R.id.left_ll, false);
                            holder.setVisibile(R.id.right_ll, true);
                        }
                        else
                        {
                            holder.setVisibile(R.id.right_ll, false);
                            holder.setVisibile(R.id.left_ll, true);
                            // With a single contact, the grid has one column, so the lone row gets
                            // the middle-style background instead of the default one.
                            int size = adapter.getItemCount();
                            if (size == 1)
                            {
                                holder.getView(R.id.left_ll).setBackgroundResource(R.mipmap.an_contancts_bg_middle);
                            }
                        }
                        break;
                    case LEFT_UP:
                    case LEFT_DOWN:
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void setPositionClick(int position, MarketContacts.MarketContact bean) {
                // The listener is optional; the popup dismisses after every row tap, whether or
                // not a listener is set.
                if (listener != null)
                {
                    listener.onContactClick(position, bean);
                }
                dismiss();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        };
        recyclerView.setAdapter(adapter);
        // The image's drawable must be an AnimationDrawable for this cast to succeed; the null
        // check only covers a missing drawable.
        final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
        if (frameAnimation != null) {
            frameAnimation.start();
        }
        final AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
        alphaAnimation.setDuration(1000);
        // The list stays hidden for 100 ms and then fades in over one second, so the pointer
        // animation starts before the contacts appear.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.postDelayed(() -> {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.startAnimation(alphaAnimation);
        },100);
        // The content covers the whole screen, so a tap anywhere outside a row dismisses the
        // popup.
        contentView.setOnClickListener(v -> {
            dismiss();
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        // A ColorDrawable with color 0 is fully transparent, so the screen behind the popup stays
        // visible.
        ColorDrawable dw = new ColorDrawable(0);
        dw.setAlpha(0);
        setBackgroundDrawable(dw);
        // Stops the frame animation that initView started, so it does not keep running after the
        // popup closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (frameAnimation != null)
                {
                    frameAnimation.stop();
                }
            }
        });
    }

    /**
     * Replaces the adapter's list and redraws it; call this before showAt so the list height
     * counts the new items.
     */
    public void setContacts(List<MarketContacts.MarketContact> contacts) {
        if (adapter != null) {
            adapter.setList(contacts);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnContactClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's statusBarHeight is used only for the up/down decision; the margins subtract the
     * value from getStatusBarHeight instead. The picked direction also drives row binding.
     */
    public void showAt(View parent, int statusBarHeight, int bottomBarHeight) {
        int[] locations = new int[2];
        parent.getLocationOnScreen(locations);
        int anchorHeight = parent.getMeasuredHeight();
        int anchorWidth = parent.getMeasuredWidth();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A spare row is inflated only to measure the height of one row.
        View contentView = inflater.inflate(R.layout.item_quotation_contact, null);
        int contentHeight = MiscUtils.measureHeight(contentView);

        // For example, 3 contacts at 60 px each, plus 10 px of top padding and 10 px of bottom
        // padding, give a list height of 200 px.
        int listHeight = adapter.getItemCount() * contentHeight + animationView.getPaddingTop()
                + animationView.getPaddingBottom();

        int imageViewHeight = MiscUtils.measureHeight(imageView);

        int halfScreen = ScreenAdapter.getInstance(parent.getContext()).getScreenWidth() / 2;

        int halfHeight = ScreenAdapter.getInstance(parent.getContext()).getScreenHeight() / 2;

        // 156 dp is the list width used to center the list on the pointer in the middle layouts.
        int maxWidth = ScreenAdapter.getInstance(parent.getContext()).dpToPx(156);

        direction = AnimationDirection.MIDDLE_DOWN;

        int portion = ScreenAdapter.getInstance(parent.getContext()).getScreenWidth() / 3;

        // Pick the direction from the horizontal third the anchor's center falls in
        if (locations[0] + anchorWidth / 2 <= portion)
        {
            // For example, a 1080 px wide screen gives thirds of 360 px; an anchor centered at x
            // 200 lands here, one at x 500 takes the middle branch, and one at x 800 goes right.
            direction = AnimationDirection.LEFT_MIDDLE;
        } else if (locations[0] + anchorWidth / 2 <= portion * 2) {
            // For example, with statusBarHeight 60 and anchorHeight 100, an anchor whose top is
            // above y 360 opens downward; otherwise it opens upward.
            if (locations[1] < statusBarHeight + anchorHeight * 3) {
                direction = AnimationDirection.MIDDLE_DOWN;
            } else {
                direction = AnimationDirection.MIDLE_UP;
            }
        } else {
            direction = AnimationDirection.RIGHT_MIDDLE;
        }

        // param places the pointer image and listParam places the list. Both are RelativeLayout
        // params, so their margins are measured from the popup's edges.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams listParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        switch (direction)
        {
            case RIGHT_UP:
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext())
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                listParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                listParam.topMargin = param.topMargin - listHeight;
                listParam.rightMargin = param.rightMargin + imageViewHeight / 2;
                break;
            case RIGHT_MIDDLE:
                // The top margin is the anchor's top in content coordinates, minus 1 dp, plus half
                // the anchor's height; the next line subtracts half the image height so the
                // image's center lines up with the anchor's center.
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext())
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1) + anchorHeight / 2;
                param.topMargin = param.topMargin - imageViewHeight / 2;
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Integer division happens before multiplying: an image height of 42 gives 42/4*3
                // = 30. With a screen width of 1080 and the anchor at x 800, the right margin is
                // 250.
                param.rightMargin = ScreenAdapter.screenWidth - locations[0] - imageViewHeight / 4 * 3;

                listParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Moves the list's top up by half the list height and pushes it further from the
                // right edge by half the image height, to the left of the pointer.
                listParam.topMargin = param.topMargin - listHeight / 2;
                listParam.rightMargin = param.rightMargin + imageViewHeight / 2;
                break;
            case RIGHT_DOWN:
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext())
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                listParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                listParam.topMargin = param.topMargin;
                listParam.rightMargin = param.rightMargin + imageViewHeight / 2;
                break;
            case LEFT_MIDDLE:
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext())
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1) + anchorHeight / 2;
                param.topMargin = param.topMargin - imageViewHeight / 2;
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Mirrors RIGHT_MIDDLE: the image sits 10 dp to the right of the anchor's right
                // edge.
                param.leftMargin = locations[0] + anchorWidth + ScreenAdapter.dpToPxWithContext(parent.getContext(), 10);

                listParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                listParam.topMargin = param.topMargin - listHeight / 2;
                listParam.leftMargin = param.leftMargin + imageViewHeight / 2;
                break;
            case LEFT_UP:
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext()) - anchorHeight - listHeight
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1);
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                listParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                listParam.topMargin = param.topMargin - listHeight;
                break;
            case LEFT_DOWN:
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext())
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1);

                listParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                listParam.topMargin = param.topMargin;
                listParam.rightMargin = param.rightMargin;
                break;
            case MIDLE_UP:
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext())
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1) - anchorHeight / 2;
                // Together with the line above, this places the image's top about a quarter of the
                // anchor's height above the anchor's top, with integer rounding.
                param.topMargin = param.topMargin + anchorHeight / 4;
                // Centers the image horizontally on the anchor: an anchor at x 400 that is 200 px
                // wide, with an image 40 px high, gives a left margin of 480.
                param.leftMargin = locations[0] + anchorWidth / 2 - imageViewHeight / 2;
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                listParam.topMargin = param.topMargin - listHeight / 2;
                // Despite its name, this variable holds the grid's column count. With two or more
                // contacts, the list uses 2 columns and shifts left by the full list width so the
                // columns straddle the pointer. With one contact, it uses 1 column, shifts left by
                // half the width, and sits fully above the image.
                int itemWidth1 = adapter.getItemCount();
                if (itemWidth1 > 1)
                {
                    listParam.leftMargin = param.leftMargin - maxWidth + imageViewHeight / 2;
                    itemWidth1 = 2;
                } else {
                    listParam.leftMargin = param.leftMargin - maxWidth / 2 + imageViewHeight / 4;
                    listParam.topMargin = param.topMargin - listHeight;
                    itemWidth1 = 1;
                }
                final int itemCount1 = itemWidth1;
                RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(parent.getContext(), itemCount1);
                recyclerView.setLayoutManager(layoutManager1);
                break;
            case MIDDLE_DOWN:
                param.topMargin = locations[1] - getStatusBarHeight(parent.getContext())
                        - ScreenAdapter.dpToPxWithContext(parent.getContext(), 1);
                // Opening downward, the image starts three quarters of the anchor's height below
                // the anchor's top, and the list's top lines up with the image's top.
                param.topMargin = param.topMargin + anchorHeight / 4 * 3;
                param.leftMargin = locations[0] + anchorWidth / 2 - imageViewHeight / 2;
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                listParam.topMargin = param.topMargin;
                int itemWidth = adapter.getItemCount();
                if (itemWidth > 1)
                {
                    listParam.leftMargin = param.leftMargin - maxWidth + imageViewHeight / 2;
                    itemWidth = 2;
                } else {
                    listParam.leftMargin = param.leftMargin - maxWidth / 2 + imageViewHeight / 4;
                    itemWidth = 1;
                }
                final int itemCount = itemWidth;
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(parent.getContext(), itemCount);
                recyclerView.setLayoutManager(layoutManager);
                break;
            default:
                break;
        }
        // The params take effect when the popup is shown from the anchor; because the popup fills
        // the screen, these margins alone decide where the image and list appear.
        recyclerView.setLayoutParams(listParam);
        imageView.setLayoutParams(param);
        showAsDropDown(parent);
    }

    /**
     * Receives the tapped row's adapter position and its contact; it is called before the popup
     * dismisses.
     */
    public interface OnContactClickListener {
        void onContactClick(int position, MarketContacts.MarketContact data);
    }

}
