/*
 * Lists the user's own issue feedback entries in a paged RecyclerView inside the help center, and
 * shows an empty-state text when there are none. initViews registers with EventBus, sets up the
 * adapter over the shared feedbackList and requests page 0 from the presenter. Page results arrive
 * through onItemSelected, which appends the records and advances nextPage. Bus events either
 * reload from page 0 after a submission or clear an entry's unread count, and upsertFeedback
 * merges single updates. Taps hand new fragments to helpCenterFragment, which must be set
 * beforehand for any navigation to happen.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedbackInfo;
import com.ixbebex.ZHChat.module.workstage.model.PagedIssueFeedback;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat.IssueFeedbackListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.feedback.IssueSearchPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.view.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserIssueFeedbackFragment extends WorkStageFragment2<WorkStageView, IssueSearchPresenter>
    implements WorkStageView {

  @BindView(R.id.help_center_feedback_tv) TextView mTextView;
  @BindView(R.id.empty_feedback) TextView emptyFeedback;
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.help_center_fish) ImageView mFishIcon;
  @BindView(R.id.help_center_waves) ImageView mWaveIcon;

  private IssueFeedbackListAdapter feedbackAdapter;
  private HelpCenterFragment helpCenterFragment;
  /**
   * Handed to the adapter at construction and again in setNewData. Every method here changes it in
   * place and then notifies the adapter.
   */
  private List<IssueFeedback> feedbackList = new ArrayList<>();
  /**
   * The page to request on the next load-more. It starts at 0 and becomes current + 1 after each
   * result.
   */
  private int nextPage = 0;
  /**
   * A page that returns fewer records than this is treated as the last page.
   */
  private int pageSize = 20;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the register call in initViews. Without it, the bus would keep delivering events to
    // a destroyed fragment.
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_use_help;
  }

  @Override
  public void onRefreshStarted() {
    // Marks any pending load-more as failed when a refresh starts. The adapter stays null until
    // initViews runs.
    if (feedbackAdapter != null) {
      feedbackAdapter.loadMoreFail();
    }
  }

  @Override
  public void onItemSelected(PagedIssueFeedback pagedIssueFeedback) {
    // Posted to the RecyclerView, so the list and the adapter are changed on the UI thread.
    mRecyclerView.post(
        () -> {
          // A current page of 1 or less counts as a fresh first page, so existing entries are
          // dropped before the new records are appended.
          if (pagedIssueFeedback.getCurrent() <= 1) {
            feedbackList.clear();
            feedbackAdapter.setNewData(feedbackList);
          }

          //判断下一页
          nextPage = pagedIssueFeedback.getCurrent() + 1;

          //分页加载
          if (pagedIssueFeedback.getRecords() != null) {
            feedbackAdapter.addData(pagedIssueFeedback.getRecords());
            // Example: with pageSize 20, a page of 20 records keeps load-more open, while a page
            // of 7 records, or null records, ends it.
            if (pagedIssueFeedback.getRecords().size() < pageSize) {
              feedbackAdapter.loadMoreEnd(true);
            } else {
              feedbackAdapter.loadMoreComplete();
            }
          } else {
            feedbackAdapter.loadMoreEnd(true);
          }
          // Chooses between the empty text and the list from the number of entries held.
          if (feedbackList.size() > 0) {
            emptyFeedback.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
          } else {
            emptyFeedback.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
          }
        });
  }

  @Override
  protected IssueSearchPresenter createPresenter() {
    return new IssueSearchPresenter();
  }

  @Override
  protected void initViews() {
    // Registered here and unregistered in onDestroy. Because the subscription is sticky, the
    // latest sticky MessageEvent is delivered as soon as registration happens.
    EventBus.getDefault().register(this);
    mFishIcon.setImageResource(R.mipmap.work_issue_feedback_fish_icon);
    mWaveIcon.setImageResource(R.mipmap.work_issue_feedback_waves_icon);
    mTextView.setVisibility(View.VISIBLE);
    mTextView.setOnClickListener(
        v -> {
          if (helpCenterFragment != null) {
            helpCenterFragment.showContentAtContainer(new PublishFeedbackFragment());
          }
        });
    emptyFeedback.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.GONE);
    feedbackAdapter = new IssueFeedbackListAdapter(feedbackList, false);
    feedbackAdapter.bindToRecyclerView(mRecyclerView);
    feedbackAdapter.setLoadMoreView(new CustomLoadMoreView());
    feedbackAdapter.setEnableLoadMore(false);
    feedbackAdapter.setOnLoadMoreListener(
        () -> {
          // Does nothing while the list is empty. The first page is requested directly, from
          // initViews and from the reload path.
          if (feedbackList.size() <= 0) {
            return;
          }
          // The request is delayed by 300 ms and is skipped if the presenter is gone by then.
          mRecyclerView.postDelayed(
              () -> {
                if (presenter != null) {
                  presenter.loadPage(nextPage);
                }
              },
              300);
        },
        mRecyclerView);
    feedbackAdapter.setOnItemClickListener(
        (adapter, view, position) -> {
          if (helpCenterFragment != null) {
            FeedbackChatFragment chatFragment =
                FeedbackChatFragment.newInstance(getWorkStageApp(), feedbackList.get(position));
            helpCenterFragment.showContentAtContainer(chatFragment);
          }
        });
    // The first request uses nextPage, which is still 0 at this point unless something changed it
    // earlier.
    presenter.loadPage(nextPage);
  }

  /**
   * Runs on the main thread. Sticky delivery means an event posted before this fragment registered
   * is still received.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void updateFeedback(MessageEvent event) {
    if (event == null) {
      return;
    }
    int code = event.code;
    if (code == MessageEvent.SUBMIT_FEEDBACK_SUCCESS) {
      // Resets paging and reloads from page 0. onItemSelected clears the list when the returned
      // current page is 1 or less.
      nextPage = 0;
      if (presenter != null) {
        presenter.loadPage(0);
      }
    } else if (code == MessageEvent.UPDATE_FEEDBACK_STATUS) {
      Object message = event.message;
      if (message == null) {
        return;
      }
      IssueFeedbackInfo feedbackInfo = (IssueFeedback) message;
      // Only the first entry with a matching message id has its unread count zeroed, and then the
      // whole list is redrawn.
      for (IssueFeedback feedback : feedbackList) {
        if (TextUtils.equals(feedback.getMsgId(), feedbackInfo.getMsgId())) {
          feedback.setUnReadCount(0);
          break;
        }
      }
      mRecyclerView.post(() -> feedbackAdapter.notifyDataSetChanged());
    }
  }

  // Updates the entry with the same message id in place, or inserts the feedback at the top.
  public void upsertFeedback(IssueFeedback feedbackInfo) {
    boolean flag = false;
    for (IssueFeedback issueFeedback : feedbackList) {
      if (issueFeedback.getMsgId().equals(feedbackInfo.getMsgId())) {
        flag = true;
        issueFeedback.setUnReadCount(feedbackInfo.getUnReadCount());
        issueFeedback.setMsgDomain(feedbackInfo.getMsgDomain());
        issueFeedback.setCreateDate(feedbackInfo.getCreateDate());
        issueFeedback.setFiles(feedbackInfo.getFiles());
        // index is captured for the posted notifyItemChanged, so only that row is redrawn.
        int index = feedbackList.indexOf(issueFeedback);
        feedbackList.set(index, issueFeedback);
        mRecyclerView.post(() -> feedbackAdapter.notifyItemChanged(index));
        break;
      }
    }
    if (!flag) {
      // New entries go to position 0 and the whole list is redrawn, because every existing row
      // shifts down by one.
      feedbackList.add(0, feedbackInfo);
      mRecyclerView.post(() -> feedbackAdapter.notifyDataSetChanged());
    }
  }

  /**
   * Must be called before taps on the text or on list items can navigate. Until then, those taps
   * do nothing.
   */
  public void setHelpCenterFragment(HelpCenterFragment helpCenterFragment) {
    this.helpCenterFragment = helpCenterFragment;
  }
}
