/*
 * Shows a help page as a list of collapsible sections, each with a title and a mix of text and
 * images. initViews first fills the sections list through buildSections, then hands that same list
 * to UseHelpAdapter, which binds one row per section. Tapping a row header flips that section's
 * expanded flag and rebinds the whole list. Each bind rebuilds a row's views from the section's
 * state rather than keeping them between taps. Tapping an image opens a preview of only that
 * picture.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoActivity;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class UseHelpFragment extends WorkStageFragment2 {
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.help_center_feedback_tv)
	TextView mTextView;
	private List<UseHelpSection> sections = new ArrayList<UseHelpSection>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_use_help;
	}

	/**
	 * Adds sections in display order: titles 5, 4, 3, 1 and 2, then title 6 only when
	 * DeviceUtils.isHuawei() returns true. Each contents list holds Strings for text and Integer
	 * drawable ids for images, and the adapter tells them apart by type.
	 */
	private void buildSections() {
		UseHelpSection use1 = new UseHelpSection();

		UseHelpSection use2 = new UseHelpSection();
		use2.title = getString(R.string.use_help_title5);
		use2.contents.add(getString(R.string.use_help_info5_1));
		use2.contents.add(R.mipmap.work_use_help_guide4);
		sections.add(use2);

		UseHelpSection use3 = new UseHelpSection();
		use3.title = getString(R.string.use_help_title4);
		use3.contents.add(getString(R.string.use_help_info4_1));
		use3.contents.add(R.mipmap.work_use_help_guide3);
		sections.add(use3);

		UseHelpSection use4 = new UseHelpSection();
		use4.title = getString(R.string.use_help_title3);
		use4.contents.add(getString(R.string.use_help_info3_1));
		use4.contents.add(R.mipmap.work_use_help_guide2);
		sections.add(use4);

		UseHelpSection use5 = new UseHelpSection();
		use5.title = getString(R.string.use_help_title1);
		use5.contents.add(getString(R.string.use_help_info1));
		sections.add(use5);

		UseHelpSection use6 = new UseHelpSection();
		use6.title = getString(R.string.use_help_title2);
		use6.contents.add(getString(R.string.use_help_info2_1));
		use6.contents.add(getString(R.string.use_help_info2_2));
		use6.contents.add(R.mipmap.work_use_help_guide1);
		sections.add(use6);
		if (DeviceUtils.isHuawei()) {
			UseHelpSection use7 = new UseHelpSection();
			use7.title = getString(R.string.use_help_title6);
			use7.contents.add(getString(R.string.use_help_info6_2));
			use7.contents.add(R.mipmap.work_use_help_guide6);
			sections.add(use7);
		}
	}

	@Override
	protected void initViews() {
		// Must run before the adapter is built, because the adapter receives this list as its
		// data.
		buildSections();
		mTextView.setVisibility(View.GONE);
		UseHelpAdapter adapter = new UseHelpAdapter(getContext(), sections);
		mRecyclerView.setAdapter(adapter);
		// Expanding or collapsing a row rebinds its content but is declared not to change the
		// RecyclerView's own size.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setNestedScrollingEnabled(false);
	}

	/**
	 * Base style shared by every help text view: 14dp, selectable, 1.3 times line spacing and dark
	 * text.
	 */
	private TextView createStyledTextView() {
		TextView result = new TextView(getContext());
		result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		result.setTextIsSelectable(true);
		result.setLineSpacing(0, 1.3f);
		result.setTextColor(Color.parseColor("#23282E"));
		return result;
	}

	private TextView createHtmlTextView(String text) {
		TextView result = createStyledTextView();
		// Html.fromHtml treats plain newlines as whitespace, so they are turned into <br /> tags
		// to keep the line breaks from the string resources.
		result.setText(Html.fromHtml(text.replaceAll("\n", "<br />")));
		return result;
	}

	private ImageView createImageView(int resId) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setAdjustViewBounds(true);
		imageView.setImageResource(resId);
		// Full width, with the height following the image's aspect ratio through adjustViewBounds,
		// and 6dp above and 10dp below converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil2.dpIntToPx(getContext(), 6), 0, DensityUtil2.dpIntToPx(getContext(), 10));
		imageView.setLayoutParams(params);
		// Tapping opens the preview with a one-item list that holds only this resource id.
		imageView.setOnClickListener(v -> {
			List<Integer> images = new ArrayList<>();
			images.add(resId);
			PreviewPhotoActivity.startWithIds(getContext(), images);
		});
		return imageView;
	}

	/**
	 * Holds one row's state; expanded starts false, so every section is first shown collapsed.
	 */
	private class UseHelpSection {
		public String title;
		boolean expanded;
		List<Object> contents = new ArrayList<Object>();
	}

	public class UseHelpAdapter extends BaseRecyclerAdapter<UseHelpSection> {
		//标题栏最小高度，取波浪图标的高度
		private int headerHeight;

		/**
		 * Decodes the wave icon only to read its height, which becomes the minimum header height
		 * for every row.
		 */
		UseHelpAdapter(Context context, List<UseHelpSection> data) {
			super(context, data);
			BitmapFactory.Options options = new BitmapFactory.Options();
			BitmapFactory.decodeResource(getResources(), R.mipmap.work_help_title_wave_icon, options);
			headerHeight = options.outHeight;
		}

		@Override
		protected int attachLayoutRes() {
			return R.layout.fragment_use_help_item;
		}

		@Override
		protected void toBindViewHolder(CommonViewHolder holder, int position, UseHelpSection section) {
			holder.setText2(R.id.use_help_title, section.title);
			ImageView titleIcon = (ImageView) holder.getView(R.id.use_help_title_icon);
			ImageView expandIcon = (ImageView) holder.getView(R.id.use_help_title_expand_icon);
			View headerView = holder.getView(R.id.use_help_title_parent);
			LinearLayout infoView = (LinearLayout) holder.getView(R.id.use_help_info);
			headerView.setMinimumHeight(headerHeight);
			//如果期望是打开的，则显示出填充部分内容
			if (section.expanded) {
				infoView.setVisibility(View.VISIBLE);
				// Old children are removed first because rows are rebound on every toggle, and
				// adding without clearing would stack duplicate views.
				infoView.removeAllViews();

				for (int i = 0; i < section.contents.size(); i++) {
					View v;
					// Strings become HTML text views; anything else is cast to int as a drawable
					// id, so contents may hold only Strings and Integers.
					if (section.contents.get(i) instanceof String) {
						TextView textView = createHtmlTextView((String) section.contents.get(i));
						// Matched by text content, so this secondary note is drawn smaller and in
						// grey.
						if ((section.contents.get(i)).equals(getString(R.string.use_help_info2_2))) {
							textView.setTextColor(Color.parseColor("#525252"));
							textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
						}
						v = textView;
					} else {
						v = createImageView((int) section.contents.get(i));
					}
					infoView.addView(v);
				}

				// Headers alternate by position: even rows (0, 2, 4) get the wave background and
				// icon, and odd rows get the fish ones.
				if (position % 2 == 0) {
					headerView.setBackgroundResource(R.drawable.work_help_title_wave_expand_bg);
					titleIcon.setImageResource(R.mipmap.work_help_title_wave_icon);
				} else {
					headerView.setBackgroundResource(R.drawable.work_help_title_fish_expand_bg);
					titleIcon.setImageResource(R.mipmap.work_help_title_fish_icon);
				}
				expandIcon.setImageResource(R.mipmap.work_help_title_expand_icon);
			} else {
				//否，则隐藏内容部分
				infoView.setVisibility(View.GONE);
				// A collapsed row only hides its info area; the old children stay until the next
				// expanded bind clears them.
				if (position % 2 == 0) {
					headerView.setBackgroundResource(R.drawable.work_help_title_wave_collapse_bg);
					titleIcon.setImageResource(R.mipmap.work_help_title_wave_icon);
				} else {
					headerView.setBackgroundResource(R.drawable.work_help_title_fish_collapse_bg);
					titleIcon.setImageResource(R.mipmap.work_help_title_fish_icon);
				}
				expandIcon.setImageResource(R.mipmap.work_help_title_collapse_icon);
			}
			// The listener captures this bind's section, so a recycled view that is rebound to
			// another row gets a new listener for that row's section.
			headerView.setOnClickListener(v -> {
				// notifyDataSetChanged then rebinds every row, not just this one, so every header
				// is redrawn from its own flag.
				section.expanded = !section.expanded;
				// 刷新当前列表
				notifyDataSetChanged();
			});
		}
	}
}
