/*
 * Binds the views of an InterestRateDetailsFragment layout into the fragment's fields and wires
 * click handling, in the ButterKnife Unbinder style. The constructor looks up each view by id
 * through the Finder. The details, underwriter, subscription and follow views also get debounced
 * listeners that all call target.onClick, and those four views are kept in private fields. unbind
 * reverses this by nulling each fragment field and removing those four listeners, and may be
 * called only once per binding.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;

public class InterestRateDetailsFragmentBinding<T extends InterestRateDetailsFragment> implements Unbinder
{
	/**
	 * Non-null from construction until unbind; unbind uses a null value here to detect a second
	 * call.
	 */
	protected T target;

	/**
	 * The four clickable views are held here only so unbind can detach their listeners.
	 */
	private View detailsView;
	private View underwriterView;
	private View subscriptionView;
	private View followView;

	/**
	 * source is the root the Finder searches. Each required lookup throws with a message naming
	 * the described field when the id is absent or the view has the wrong type, so the layout must
	 * contain every id below.
	 */
	public InterestRateDetailsFragmentBinding(final T target, Finder finder, Object source)
	{
		this.target = target;

		// findRequiredViewAsType looks up and casts in one step, for views that need no listener.
		target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);

		View view;
		// Clickable views are looked up as a plain View first, because the same object is cast
		// into the field and also receives the listener.
		view = finder.findRequiredView(source, R.id.view_details_tv, "field 'view_details_tv' and method 'onClick'");
		target.view_details_tv = finder.castView(view, R.id.view_details_tv, "field 'view_details_tv'", TextView.class);
		detailsView = view;
		// Every clickable view routes to the single target.onClick, so onClick has to tell the
		// views apart by the view it is given. The debouncing base drops clicks that arrive in
		// quick succession.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View arg0)
			{
				target.onClick(arg0);
			}
		});

		target.mBottomTabLy = finder.findRequiredViewAsType(source, R.id.bottom_tab_ly, "field 'mBottomTabLy'", LinearLayout.class);

		view = finder.findRequiredView(source, R.id.underwriter, "field 'mUnderwriter' and method 'onClick'");
		target.mUnderwriter = finder.castView(view, R.id.underwriter, "field 'mUnderwriter'", LinearLayout.class);
		underwriterView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View arg0)
			{
				target.onClick(arg0);
			}
		});

		target.tv_user_tab = finder.findRequiredViewAsType(source, R.id.tv_user_tab, "field 'tv_user_tab'", TextView.class);

		view = finder.findRequiredView(source, R.id.subscription_tv, "field 'subscription_tv' and method 'onClick'");
		target.subscription_tv = finder.castView(view, R.id.subscription_tv, "field 'subscription_tv'", TextView.class);
		subscriptionView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View arg0)
			{
				target.onClick(arg0);
			}
		});

		target.bidding_interval_ly = finder.findRequiredViewAsType(source, R.id.bidding_interval_ly, "field 'bidding_interval_ly'", LinearLayout.class);
		target.mBiddingIntervalTv = finder.findRequiredViewAsType(source, R.id.bidding_interval_tv, "field 'mBiddingIntervalTv'", TextView.class);
		target.bidder_tv = finder.findRequiredViewAsType(source, R.id.bidder_tv, "field 'bidder_tv'", TextView.class);
		target.mBondPeriodTv = finder.findRequiredViewAsType(source, R.id.bond_period_tv, "field 'mBondPeriodTv'", TextView.class);
		target.mIssueSizeTv = finder.findRequiredViewAsType(source, R.id.issue_size_tv, "field 'mIssueSizeTv'", TextView.class);
		target.issuing_scale_unit_tv = finder.findRequiredViewAsType(source, R.id.issuing_scale_unit_tv, "field 'issuing_scale_unit_tv'", TextView.class);
		target.mIssueDateTv = finder.findRequiredViewAsType(source, R.id.issue_date_tv, "field 'mIssueDateTv'", TextView.class);
		target.mPaymentDateTv = finder.findRequiredViewAsType(source, R.id.payment_date_tv, "field 'mPaymentDateTv'", TextView.class);
		target.mListingDateTv = finder.findRequiredViewAsType(source, R.id.listing_date_tv, "field 'mListingDateTv'", TextView.class);

		// follow_ly is cast to LinearLayout, so the view at this id must be a LinearLayout or
		// binding fails.
		view = finder.findRequiredView(source, R.id.follow_ly, "field 'follow_ly' and method 'onClick'");
		target.follow_ly = finder.castView(view, R.id.follow_ly, "field 'follow_ly'", LinearLayout.class);
		followView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View arg0)
			{
				target.onClick(arg0);
			}
		});

		target.iv_follow = finder.findRequiredViewAsType(source, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
		target.tv_follow = finder.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
		target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvTitle_state = finder.findRequiredViewAsType(source, R.id.tvTitle_state, "field 'tvTitle_state'", TextView.class);
		// The toolbar image views are typed AppCompatImageView, so the layout must use that class
		// or a subclass at these ids.
		target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", AppCompatImageView.class);
		target.ivRigth2 = finder.findRequiredViewAsType(source, R.id.ivRigth2, "field 'ivRigth2'", AppCompatImageView.class);
		target.ivRigth = finder.findRequiredViewAsType(source, R.id.ivRigth, "field 'ivRigth'", AppCompatImageView.class);
		target.corner_marker_img = finder.findRequiredViewAsType(source, R.id.corner_marker_img, "field 'corner_marker_img'", ImageView.class);
		target.publisher_tv = finder.findRequiredViewAsType(source, R.id.publisher_tv, "field 'publisher_tv'", TextView.class);
		target.underwriter_tv = finder.findRequiredViewAsType(source, R.id.underwriter_tv, "field 'underwriter_tv'", TextView.class);
		target.underwriter_text = finder.findRequiredViewAsType(source, R.id.underwriter_text, "field 'underwriter_text'", TextView.class);

		// These two are bound with findRequiredView and no cast, so they arrive as a plain View.
		target.ll_underwriter = finder.findRequiredView(source, R.id.ll_underwriter, "field 'll_underwriter'");
		target.ll_publisher = finder.findRequiredView(source, R.id.ll_publisher, "field 'll_publisher'");
		target.ll_parent = finder.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", LinearLayout.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		// A second unbind throws instead of passing silently, because the first one cleared
		// target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling every bound field drops the fragment's references to the views, so they can be
		// released after unbind.
		target.tabLayout = null;
		target.mViewPager = null;
		target.view_details_tv = null;
		target.mBottomTabLy = null;
		target.mUnderwriter = null;
		target.tv_user_tab = null;
		target.subscription_tv = null;
		target.bidding_interval_ly = null;
		target.mBiddingIntervalTv = null;
		target.bidder_tv = null;
		target.mBondPeriodTv = null;
		target.mIssueSizeTv = null;
		target.issuing_scale_unit_tv = null;
		target.mIssueDateTv = null;
		target.mPaymentDateTv = null;
		target.mListingDateTv = null;
		target.follow_ly = null;
		target.iv_follow = null;
		target.tv_follow = null;
		target.tvTitle = null;
		target.tvTitle_state = null;
		target.ivLeft = null;
		target.ivRigth2 = null;
		target.ivRigth = null;
		target.corner_marker_img = null;
		target.publisher_tv = null;
		target.underwriter_tv = null;
		target.underwriter_text = null;

		target.ll_underwriter = null;
		target.ll_publisher = null;
		target.ll_parent = null;

		// Each listener is removed before its view reference is dropped. The constructor sets
		// these views, so they are non-null on the first unbind.
		detailsView.setOnClickListener(null);
		detailsView = null;

		underwriterView.setOnClickListener(null);
		underwriterView = null;

		subscriptionView.setOnClickListener(null);
		subscriptionView = null;

		followView.setOnClickListener(null);
		followView = null;

		// Cleared last, which marks the binding as used up.
		this.target = null;
	}
}
