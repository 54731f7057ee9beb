/*
 * Shows the workbench apps in a RecyclerView, one card each with a name, an icon and an unread
 * marker. The list is built by reloadApps from the app registry, using the current user's type and
 * role. It is then filtered when Constant.isFromIM() holds, and conflicting apps are removed. A
 * tap on a card passes that card's app to the click listener given at construction. The list can
 * also change through replaceApp and appendApps, and getData hands out the list itself.
 */
package com.ixbebex.ZHChat.module.workstage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.helper.AppRegistry;
import com.ixbebex.ZHChat.utils.kotlin.WorkStageAppFilter;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkStageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WorkStageApp> appList;
    private OnAppClickListener listener;

    public WorkStageAdapter(Context context,
                            OnAppClickListener clickListener) {
        this.context = context;
        this.listener = clickListener;
        this.appList = new ArrayList<>();
        // Fills the list at once, so an adapter built while no user is logged in starts empty.
        reloadApps();
    }

    /**
     * Scans the list in order and skips null entries. It returns the first app whose id equals id,
     * or null when id is null or nothing matches.
     */
    public WorkStageApp findAppById(String id) {
        if (id == null) {
            return null;
        }
        for (WorkStageApp app : appList) {
            if (app == null) {
                continue;
            }
            if (id.equals(app.getAppId())) {
                return app;
            }
        }
        return null;
    }

    /**
     * Rebuilds the list in place. The one exception is the IM filter, which assigns a new list, so
     * a reference taken earlier from getData may no longer be the adapter's list.
     */
    public void reloadApps() {
        if (appList == null) {
            appList = new ArrayList<>();
        } else {
            appList.clear();
        }
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            // The locale is applied before the registry fills the list.
            LanguageHelper.applyLocale(context);
            AppRegistry.populateApps(context, appList, userInfo.getUserType(), userInfo.getRole());
            if (Constant.isFromIM()) {
                appList = WorkStageAppFilter.Companion.filterApps(appList, AppRegistry.getAccountTypes("trial_account_type"));
            }
        }
        // Runs even when userInfo is null, in which case the list passed in is empty.
        WorkStageManager.getInstance().removeConflictingApps(appList);
        notifyDataSetChanged();
    }

    /**
     * Replaces every entry whose id equals the id of app, and calls notifyDataSetChanged once for
     * each match. With no match, nothing changes and no notify is made.
     */
    void replaceApp(WorkStageApp app) {
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getAppId().equals(app.getAppId())) {
                appList.set(i, app);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds the apps at the end without any notify call.
     */
    public void appendApps(List<WorkStageApp> list) {
        appList.addAll(list);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers reach the adapter directly.
     */
    public List<WorkStageApp> getData() {
        if (this.appList == null) {
            this.appList = new ArrayList<>();
        }
        return this.appList;
    }

    @Override
    public int getItemCount() {
        return this.appList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the default type, so onCreateViewHolder always builds an
        // AppViewHolder, and the cast in onBindViewHolder relies on that.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkStageApp app = appList.get(position);
        // A null entry is not bound, so the recycled holder keeps whatever it showed before.
        if (app != null) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            appViewHolder.nameView.setText(app.getAppName());
            appViewHolder.iconView.setImageResource(app.getAppResId());
            // Only a count above zero shows the marker. A count of 0 or a negative count hides it
            // with GONE.
            if (app.getUnReadCount() > 0) {
                appViewHolder.unreadTipView.setVisibility(View.VISIBLE);
            } else {
                appViewHolder.unreadTipView.setVisibility(View.GONE);
            }
            // The click handler captures the app as it was at bind time. The listener is read at
            // click time, so a null listener makes the tap do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (WorkStageAdapter.this.listener != null) {
                        WorkStageAdapter.this.listener.onAppClick(app);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_work_stage_app, viewGroup, false));
    }

    public interface OnAppClickListener {
        void onAppClick(WorkStageApp workStageApp);
    }

    private class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        TextView unreadTipView;

        AppViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.work_app_name);
            this.iconView = itemView.findViewById(R.id.work_app_image);
            this.unreadTipView = itemView.findViewById(R.id.work_app_unread_tip);
        }
    }
}
