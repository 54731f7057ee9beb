/*
 * Binds the real-time fragment's banner graph, gear market layout with its blur overlay, settings
 * icon, gear container, gear button and gear image from a layout source. The lookups run in the
 * constructor and fail there if a required view is missing or has another class. unbind nulls all
 * seven fields and the target, so the binder cannot be unbound twice.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.blur.RealtimeBlurView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DepthGearMarketLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;

public class RealTimeFragmentBinder<T extends RealTimeFragment> implements Unbinder {
  protected T target;

  public RealTimeFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.graph_banner = finder.findRequiredViewAsType(source, R.id.graph_banner, "field 'graph_banner'", GraphBannerView.class);
    target.gearMarketLayout = finder.findRequiredViewAsType(source, R.id.gear_market_layout, "field 'gearMarketLayout'", DepthGearMarketLayout.class);
    target.mGearMarketBlurLayout = finder.findRequiredViewAsType(source, R.id.gear_market_blur_layout, "field 'mGearMarketBlurLayout'", RealtimeBlurView.class);
    target.iv_setting = finder.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    // mGearLayout is stored as a plain View, so the fragment can use only View methods on it
    // unless it casts.
    target.mGearLayout = finder.findRequiredView(source, R.id.gear_layout, "field 'mGearLayout'");
    target.mGearBtn = finder.findRequiredViewAsType(source, R.id.gear_btn, "field 'mGearBtn'", TextView.class);
    target.mGearImg = finder.findRequiredViewAsType(source, R.id.gear_img, "field 'mGearImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.graph_banner = null;
    target.gearMarketLayout = null;
    target.mGearMarketBlurLayout = null;
    target.iv_setting = null;
    target.mGearLayout = null;
    target.mGearBtn = null;
    target.mGearImg = null;

    this.target = null;
  }
}
