/*
 * Shows a dismissible popup that lists NoContactModel entries in a RecyclerView. The constructor
 * stores the list, inflates the content layout, sets the window behaviour and then calls initView,
 * which needs both the content view and the list already in place. initView wires the close
 * button, caps the list height using a measured sample row, and hands the list to a
 * NoContactAdapter that fills each row's text fields from one model.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoContactModel;

import java.util.List;

public class NoContactPopup extends BasePopupWindow {

    /**
     * Kept as passed in; initView reads its size for the list height and adds it to the adapter.
     */
    private final List<NoContactModel> contacts;

    public NoContactPopup(Context context, List<NoContactModel> contacts) {
        super(context);
        this.contacts = contacts;
        // Inflated without a parent, so the root's layout attributes are not resolved against any
        // container.
        setContentView(LayoutInflater.from(context).inflate(R.layout.financial_no_contact_tip_pop_layout, null));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AlphaScaleAnim);
        // Must run last, because it reads getContentView() and contacts, both set above.
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = getContentView().findViewById(R.id.recycler_view);
        getContentView().findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
        });

        // With a null list the RecyclerView keeps the height from its XML layout.
        if(contacts != null){
            // Limit the visible list height to at most two items
            View sampleRow = LayoutInflater.from(getContentView().getContext()).inflate(R.layout.item_no_payment_contact_info, null);
            // A spec of 0 is UNSPECIFIED on both axes, so the row reports its natural height
            // without a parent.
            sampleRow.measure(0,0);
            // Example: a row of 120 px with 5 contacts gives min(5,2)*120 = 240 px, showing two
            // rows and scrolling the rest; 1 contact gives 120 px; an empty list gives 0.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Math.min(this.contacts.size(),2) * sampleRow.getMeasuredHeight()));
        }
        BaseQuickAdapter<NoContactModel,BaseViewHolder> adapter =  new NoContactAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.addData(contacts);
    }

    public static class NoContactAdapter extends BaseQuickAdapter<NoContactModel,BaseViewHolder> {

        public NoContactAdapter() {
            super(R.layout.item_no_payment_contact_info);
        }

        @Override
        protected void convert(BaseViewHolder holder, NoContactModel item) {
            holder.setText(R.id.btv_instnCnFullNm,item.getInstnCnFullNm());
            holder.setText(R.id.tv_bsnsTp, item.getBsnsTp());
            holder.setText(R.id.tv_astMgmtInstnCfetsNm, item.getMgmtCnFullNm());
            holder.setText(R.id.tv_agncyInstnCfetsNm, item.getAgncyCnFullNm());
            holder.setText(R.id.tv_code, item.getCfetsInstnCd());
            holder.setText(R.id.tv_account,item.getAcntNoOfBnkHskpr());
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The super call binds the row's data first; the clipping change then applies to the
            // same item view.
            super.onBindViewHolder(holder, position);
            CardView cardView = holder.itemView.findViewById(R.id.main_card);
            // setClipToOutline exists only from API 21, so older devices skip it; turning it off
            // lets content draw past the card's outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setClipToOutline(false);
            }
        }
    }
}
