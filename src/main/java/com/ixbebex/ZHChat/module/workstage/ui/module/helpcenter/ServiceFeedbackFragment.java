package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.commonview.SearchBarView;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.PagedIssueFeedback;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat.IssueFeedbackListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.feedback.IssueSearchPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.mvp.view.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the service feedback list, loading it in pages. Search results replace the list, and
 * unfilteredFeedbacks keeps the list from before the search so it can be put back when the search
 * box is cleared.
 */
public class ServiceFeedbackFragment extends WorkStageFragment2<WorkStageView, IssueSearchPresenter> implements
		WorkStageView {
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.empty_feedback)
	TextView mEmptyFeedback;
	@BindView(R.id.feedback_search)
	SearchBarView mFeedbackSearch;
	private IssueFeedbackListAdapter feedbackAdapter;
	/**
	 * Holds the next page to request, not the last one loaded. It becomes the server's current
	 * page + 1 after each result.
	 */
	private int currentPage = 0;
	private int searchPage = 0;
	private boolean searching = false;
	private String searchContent;
	private int pageSize = 20;

	/**
	 * Copy of the list as it was before search mode began. It is restored into feedbackList by
	 * exitSearchMode.
	 */
	private List<IssueFeedback> unfilteredFeedbacks = new ArrayList<IssueFeedback>();
	private List<IssueFeedback> feedbackList = new ArrayList();
	private String logTag = ServiceFeedbackFragment.class.getSimpleName();
	private HelpCenterFragment helpCenterFragment;

	@Override
	protected IssueSearchPresenter createPresenter() {
		return new IssueSearchPresenter();
	}

	@Override
	protected void initViews() {
		EventBus.getDefault().register(this);
		// 搜索框
		mFeedbackSearch.setOnSearchClickListener(v -> {
			if (presenter != null) {
				// Re-clicking search with the same text sends no second request.
				if (TextUtils.equals(searchContent, mFeedbackSearch.getText()
						.toString())) {
					return;
				}
				searchPage = 0;
				// Take the copy only on entering search mode. A second search would otherwise save
				// search results as the unfiltered list.
				if (!searching) {
					unfilteredFeedbacks.clear();
					unfilteredFeedbacks.addAll(feedbackList);
				}
				// Empty text leaves search mode off and sends no query.
				searching = !TextUtils.isEmpty(searchContent = mFeedbackSearch.getText()
						.toString());
				if (searching) {
					((IssueSearchPresenter) presenter).queryIssues(searchPage, searchContent);
					Logger.debug(logTag, String.format(
							"start queryIssueFeedbackList,isSearch:%s,current:%s,mSearchCurrent:%s,searchContent:%s",
							searching, currentPage, searchPage, searchContent));
					BaseView2 base = getCallBackHandle();
					if (base != null) {
						base.showLoading();
					}
				}
			}
		});
		mFeedbackSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit runs this, but it only acts once the box is empty. Non-empty text keeps
				// the old results until search is clicked.
				exitSearchMode();
			}
		});

		feedbackAdapter = new IssueFeedbackListAdapter(feedbackList, true);
		feedbackAdapter.bindToRecyclerView(mRecyclerView);
		feedbackAdapter.setLoadMoreView(new CustomLoadMoreView());
		//首次进入不要自造加载数据
		feedbackAdapter.setEnableLoadMore(false);
		feedbackAdapter.setOnLoadMoreListener(() -> {
			// With an empty list there is no page to continue from.
			if (feedbackAdapter.getData().size() <= 0) {
				return;
			}
			//加载数据停顿300ms刷新
			mRecyclerView.postDelayed(() -> {
				if (presenter != null) {
					((IssueSearchPresenter) presenter).queryIssues((searching ? searchPage : currentPage),
							searching ? searchContent : null);
				}
			}, 300);
			Logger.debug(logTag, String.format(
					"OnLoadMore:start queryIssueFeedbackList,isSearch:%s,current:%s,mSearchCurrent:%s,searchContent:%s",
					searching, currentPage, searchPage, searchContent));
		}, mRecyclerView);

		feedbackAdapter.setOnItemClickListener((adapter, view, position) -> {
			if (helpCenterFragment != null) {
				// Nothing opens unless setHelpCenterFragment was called first.
				helpCenterFragment.showContentAtContainer(FeedbackChatFragment.newInstance(getWorkStageApp(),
						(IssueFeedback) feedbackAdapter.getData().get(position)));
			}
		});
		//默认加载第一页
		presenter.loadPage(currentPage);
	}

	/**
	 * Ends the loading state and puts the load-more footer into its failed state so the user can
	 * retry.
	 */
	@Override
	public void onRefreshStarted() {
		BaseView2 base = getCallBackHandle();
		if (base != null) {
			base.hideLoading();
		}
		if (feedbackAdapter != null) {
			feedbackAdapter.loadMoreFail();
		}
	}

	@Override
	public void onItemSelected(PagedIssueFeedback page) {
		BaseView2 base = getCallBackHandle();
		if (base != null) {
			base.hideLoading();
		}
		if (mRecyclerView != null) {
			mRecyclerView.post(() -> {
				// A current page of 1 or less is a first page, so it replaces the list instead of
				// being appended to it.
				if (page.getCurrent() <= 1) {
					feedbackList.clear();
					feedbackAdapter.setNewData(feedbackList);
				}
				if (searching) {
					// For example, server page 2 makes the next load-more request page 3.
					searchPage = page.getCurrent() + 1;
					Logger.debug(logTag, String.format("mSearchCurrent:%s", searchPage));
				} else {
					currentPage = page.getCurrent() + 1;
					Logger.debug(logTag, String.format("current:%s", currentPage));
				}
				if (page.getRecords() != null) {
					feedbackAdapter.addData(page.getRecords());
					// A page shorter than pageSize (20) is the last one. 13 records ends
					// load-more. A last page of exactly 20 leaves load-more on, and the next
					// request ends it.
					if (page.getRecords()
							.size() < pageSize) {
						//加载完加载不更多
						feedbackAdapter.loadMoreEnd(true);
					} else {
						feedbackAdapter.loadMoreComplete();
					}
				} else {
					feedbackAdapter.loadMoreEnd(true);
				}
				if (feedbackAdapter.getItemCount() > 0) {
					mEmptyFeedback.setVisibility(android.view.View.GONE);
					mRecyclerView.setVisibility(android.view.View.VISIBLE);
				} else {
					mEmptyFeedback.setVisibility(android.view.View.VISIBLE);
					mRecyclerView.setVisibility(android.view.View.GONE);
				}
			});
		}
	}

	/**
	 * Sticky event with code 1012 clears the unread count of the matching msgId. While searching
	 * it is also cleared in the saved list, so the count stays cleared after the search ends.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void updateFeedback(MessageEvent msg) {
		// 清除未读条目
		if (msg != null && msg.code == MessageEvent.UPDATE_FEEDBACK_STATUS && msg.message != null) {
			IssueFeedback feedback = (IssueFeedback) msg.message;
			for (IssueFeedback item : feedbackList) {
				if (TextUtils.equals(item.getMsgId(), feedback.getMsgId())) {
					item.setUnReadCount(0);
					break;
				}
			}
			if (searching) {
				for (IssueFeedback item : unfilteredFeedbacks) {
					if (TextUtils.equals(item.getMsgId(), feedback.getMsgId())) {
						item.setUnReadCount(0);
						break;
					}
				}
			}
			mRecyclerView.post(() -> {
				feedbackAdapter.notifyDataSetChanged();
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_feedback;
	}

	@Override
	public boolean isSectionVisible(int section) {
		// While searching, this clears the search box, restores the full list and returns true. It
		// does not defer to the superclass.
		if (searching) {
			if (mFeedbackSearch != null) {
				mFeedbackSearch.setText("");
			}
			exitSearchMode();
			return true;
		}
		return super.isSectionVisible(section);
	}

	/**
	 * 退出查询
	 */
	private void exitSearchMode() {
		if (mFeedbackSearch != null && mFeedbackSearch.getText()
				.toString()
				.length() <= 0) {
			searchPage = 0;
			searching = false;
			searchContent = null;
			//清空当前显示列表
			feedbackList.clear();
			//重新绑定未过滤的记录
			feedbackList.addAll(unfilteredFeedbacks);
			//重新设置新数据集
			feedbackAdapter.setNewData(feedbackList);
			if (feedbackAdapter.getItemCount() > 0) {
				mEmptyFeedback.setVisibility(android.view.View.GONE);
				mRecyclerView.setVisibility(android.view.View.VISIBLE);
			} else {
				mEmptyFeedback.setVisibility(android.view.View.VISIBLE);
				mRecyclerView.setVisibility(android.view.View.GONE);
			}
			Logger.debug(logTag, "Exit search model.");
		}
	}

	/**
	 * Updates a matching record in place, or puts a new one first. User type 3 matches the sender
	 * against getUserId2, other types against getLoginName. While searching, new records go only
	 * into the saved unfiltered list.
	 */
	public void upsertFeedback(IssueFeedback feedback, boolean clearUnread) {
		int userType = MyApplication.getInstance()
				.getUserInfo()
				.getUserType();
		// 当前用户本人发送的反馈，按需清除未读条数
		if (userType != 3) {
			if (TextUtils.equals(feedback.getSendUser(), MyApplication.getInstance()
					.getLoginName()) && clearUnread) {
				feedback.setUnReadCount(0);
			}
		} else {
			if (TextUtils.equals(feedback.getSendUser(), MyApplication.getInstance()
					.getUserId2()) && clearUnread) {
				feedback.setUnReadCount(0);
			}
		}
		// 更新已存在的记录
		boolean replaced = false;
		boolean searchReplaced = false;
		for (IssueFeedback item : feedbackList) {
			if (item.getMsgId()
					.equals(feedback.getMsgId())) {
				item.setUnReadCount(feedback.getUnReadCount());
				item.setMsgDomain(feedback.getMsgDomain());
				item.setCreateDate(feedback.getCreateDate());
				item.setFiles(feedback.getFiles());
				replaced = true;
				// pos is captured so the posted notify runs on the UI thread for this row.
				int pos = feedbackList.indexOf(item);
				feedbackList.set(pos, item);
				mRecyclerView.post(() -> {
					feedbackAdapter.notifyItemChanged(pos);
				});
				break;
			}
		}
		// 新记录排在首条
		if (!replaced) {
			if (!searching) {
				feedbackList.add(0, feedback);
				mRecyclerView.post(() -> {
					feedbackAdapter.notifyDataSetChanged();
				});
			}
		}
		if (searching) {
			for (IssueFeedback item : unfilteredFeedbacks) {
				if (item.getMsgId()
						.equals(feedback.getMsgId())) {
					item.setUnReadCount(feedback.getUnReadCount());
					item.setMsgDomain(feedback.getMsgDomain());
					item.setCreateDate(feedback.getCreateDate());
					item.setFiles(feedback.getFiles());
					searchReplaced = true;
					int pos = unfilteredFeedbacks.indexOf(item);
					unfilteredFeedbacks.set(pos, item);
					break;
				}
			}
		}
		if (!searchReplaced) {
			unfilteredFeedbacks.add(0, feedback);
		}
		if (mRecyclerView != null) {
			mRecyclerView.post(() -> {
				if (feedbackAdapter.getItemCount() > 0) {
					mEmptyFeedback.setVisibility(android.view.View.GONE);
					mRecyclerView.setVisibility(android.view.View.VISIBLE);
				} else {
					mEmptyFeedback.setVisibility(android.view.View.VISIBLE);
					mRecyclerView.setVisibility(android.view.View.GONE);
				}
			});
		}
	}

	/**
	 * Unregisters from EventBus, matching the register in initViews.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void setHelpCenterFragment(HelpCenterFragment fragment) {
		this.helpCenterFragment = fragment;
	}

}
