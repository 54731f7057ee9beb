/*
 * Binds one interest rate record to six text fields. Three rates come from the first three
 * getGovRate entries, followed by the issue date, then the first two getBenchRate entries as the
 * deposit and loan rates. Each list element is cast to SDDSInterestRateModel, and its getIntRt
 * text is shown with a percent sign appended, or "--" when it is empty.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.model.benchmarket.SDDSInterestRateModel;

public class SDDSIRAdapter extends BaseRecyclerAdapter<SDDSIRRequest.SDDSIRRecodes> {

    public SDDSIRAdapter(Context c) {
        super(c);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, SDDSIRRequest.SDDSIRRecodes item) {

        // getGovRate must hold at least three entries and getBenchRate at least two; otherwise get
        // throws IndexOutOfBoundsException.
        TextView govRateTv = (TextView) holder.getView(R.id.govRate_tv);
        TextView govRate1Tv = (TextView) holder.getView(R.id.govRate_1tv);
        TextView govRate10Tv = (TextView) holder.getView(R.id.govRate_10tv);
        TextView dateTv = (TextView) holder.getView(R.id.date_tv);
        TextView depositTv = (TextView) holder.getView(R.id.deposit_tv);
        TextView loanTv = (TextView) holder.getView(R.id.loan_tv);
        // Every string starts as "--", and each is overwritten below either with "--" again or
        // with the formatted value.
        String govRateTvStr = "--";
        String govRate1TvStr = "--";
        String govRate10TvStr = "--";
        String dateStr = "--";
        String depositTvStr = "--";
        String loanTvStr = "--";

        //获取具体数值
        if (TextUtils.isEmpty(((SDDSInterestRateModel) item.getGovRate().get(0)).getIntRt())) {
            govRateTvStr = "--";

        } else {
            // String.format joins the value and a percent sign, so "2.35" becomes "2.35%"; no
            // parsing or rounding is done.
            govRateTvStr = String.format("%s%s", ((SDDSInterestRateModel) item.getGovRate().get(0)).getIntRt(), "%");
        }
        govRateTv.setText(govRateTvStr);
        if (TextUtils.isEmpty(((SDDSInterestRateModel) item.getGovRate().get(1)).getIntRt())) {
            govRate1TvStr = "--";

        } else {
            govRate1TvStr = String.format("%s%s", ((SDDSInterestRateModel) item.getGovRate().get(1)).getIntRt(), "%");
        }
        govRate1Tv.setText(govRate1TvStr);

        if (TextUtils.isEmpty(((SDDSInterestRateModel) item.getGovRate().get(2)).getIntRt())) {
            govRate10TvStr = "--";

        } else {
            govRate10TvStr = String.format("%s%s", ((SDDSInterestRateModel) item.getGovRate().get(2)).getIntRt(), "%");
        }
        govRate10Tv.setText(govRate10TvStr);

        // The issue date is shown as received, with no formatting.
        if (TextUtils.isEmpty(item.getIssue_dt())) {
            dateStr = "--";

        } else {
            String d = item.getIssue_dt();
            dateStr = d;
        }
        dateTv.setText(dateStr);

        // Index 0 of the benchmark list fills the deposit field and index 1 fills the loan field.
        if (TextUtils.isEmpty(((SDDSInterestRateModel) item.getBenchRate().get(0)).getIntRt())) {
            depositTvStr = "--";

        } else {
            depositTvStr = String.format("%s%s", ((SDDSInterestRateModel) item.getBenchRate().get(0)).getIntRt(), "%");
        }
        depositTv.setText(depositTvStr);

        if (TextUtils.isEmpty(((SDDSInterestRateModel) item.getBenchRate().get(1)).getIntRt())) {
            loanTvStr = "--";

        } else {
            loanTvStr = String.format("%s%s", ((SDDSInterestRateModel) item.getBenchRate().get(1)).getIntRt(), "%");
        }
        loanTv.setText(loanTvStr);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_bench_market_sdds_interest_rate;
    }
}
