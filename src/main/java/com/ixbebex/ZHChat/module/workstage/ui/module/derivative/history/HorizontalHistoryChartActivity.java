/*
 * Shows the closing-price history in a landscape chart, started through start with the product
 * name as the "key" extra. onCreate tints the close icon, makes it act as back and calls
 * initChart. initChart registers chartView with the controller from GraphController.getInstance,
 * adds one closing-price series at index 0 and marks the view as not portrait. Points come from
 * whatever history DerivativeDataHelper holds when the posted runnable runs, such as the data
 * HistoryTrendFragment loaded before opening this screen.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivative.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ImageView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.GraphController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.data.DerivativeDataHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendHistoryLineMixedView;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalHistoryChartActivity extends AppCompatActivity {
	private List<HistoryBean> historyList;
	private BidTrendHistoryLineMixedView chartView;
	public static void start(Context context, String key) {
		Intent intent = new Intent(context, HorizontalHistoryChartActivity.class);
		intent.putExtra("key", key);
		context.startActivity(intent);
	}

	private void initChart() {
		GraphController controller=GraphController.getInstance();
		controller.register(chartView);
		Dataset data=new Dataset();
		ChartLine buyPrice = ChartFactory.createSeriesItemWithColor("收盘价",0, "#5EC0F5");
		data.getSeries().add(buyPrice);
		controller.setData(data);
		chartView.setPortrait(false);
		// Points are read inside the posted runnable, after the view is set up, and each bean in
		// the helper's order adds one point and one bar model.
		chartView.post(new Runnable() {
			@Override
			public void run() {
				historyList = DerivativeDataHelper.getInstance().getHistoryList();
				for (HistoryBean bean : historyList) {
					List points=new ArrayList<>();
					points.add(bean.toPoint());
					data.addPoints(points,bean.toBarPointModel());
				}
				controller.refresh();
				if (chartView != null) {
					chartView.updateOffsetForCount();
				}
			}
		});
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horizontal_history_chart);
		ImageView outView = (ImageView) findViewById(R.id.iv_out);
		// The close icon is the black_close image tinted with color_5EC0F5.
		outView.setImageDrawable(DrawableTintUtils.tint(this, ContextCompat.getDrawable(this, R.mipmap.black_close), ContextCompat.getColor(this, R.color.color_5EC0F5)));
		chartView = (BidTrendHistoryLineMixedView) findViewById(R.id.hcv_view);
		// Closing uses the normal back handling, so the activity finishes as if back were pressed.
		findViewById(R.id.iv_out).setOnClickListener(v -> onBackPressed());
		initChart();
	}

}
