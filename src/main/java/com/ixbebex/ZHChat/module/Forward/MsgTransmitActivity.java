/*
 * Lets the user pick up to maxSelectCount contacts or groups as forward targets. It does this from
 * a recent-contact list and a keyword search, and the text typed in mSelectView switches between
 * three views, of which only one is visible at a time: recent list, search results or empty text.
 * Each selection change goes through toggleSelection, reached from list rows via selectListener
 * and from chips in mSelectView. That method keeps the parallel selectedIds/selectedObjects lists
 * in step, refreshes both adapters and rebuilds the send button. Send calls the overridable
 * handleTransmit, and the activity finishes only when it returns true.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.app.AlertDialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.toolsfinal.StringUtils;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.ContactAdapter2;
import com.ixbebex.ZHChat.adapter.SearchResultAdapter2;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchOrganizationBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.searcher.Searcher;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.view.MultiSelectContactView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MsgTransmitActivity extends BaseActivity {
	private static final String TAG = "MsgTransmitActivity";
	public static final String RECENT_CONTACT_KEY = "recentContact";
	/**
	 * Serves both as the search input (getSearchContent) and as the display of chosen contacts
	 * (selectContact/deselectContact).
	 */
	@BindView(R.id.et_multi_select)
	MultiSelectContactView mSelectView;
	@BindView(com.ixbebex.ZHChat.R.id.rv_recent_contact)
	RecyclerView mRvRecentCotact;
	@BindView(com.ixbebex.ZHChat.R.id.rv_search)
	RecyclerView mRvSearch;
	@BindView(R.id.tv_empty_view)
	TextView mEmptyLayout;
	/**
	 * selectedIds and selectedObjects are changed together in toggleSelection, one id per contact
	 * object. Both stay null until initViews, so initViews must run before any selection callback.
	 */
	private List<String> selectedIds = null;
	private List<Object> selectedObjects = null;
	private ContactAdapter2 recentAdapter;
	/**
	 * Handed to searchAdapter at setup and cleared by handleBack. searchByKeyword passes its own
	 * new list through refreshData instead of filling this one.
	 */
	private List<SearchResult> searchResults = new ArrayList<>();
	private SearchResultAdapter2 searchAdapter;
	/**
	 * Cap checked before adding in toggleSelection and again in updateSendButton.
	 */
	private int maxSelectCount = 9;

	private Context context = this;
	private List<Object> recentContacts;

	/**
	 * Set when a "see more" footer is clicked. lastSearchText keeps the query at that moment so
	 * handleBack can put it back.
	 */
	boolean searchMode = false;
	private String lastSearchText = "";


	{
		// Instance initializers run in textual order, and the declaration below has no
		// initializer, so this assignment survives and selectListener exists before initViews
		// hands it to both adapters.
		selectListener = new SelectionCallback() {
			@Override
			public void onSelected(Object contact) {
				toggleSelection(contact);
			}

			@Override
			public boolean isSelectable(String identifier) {
				if (identifier == null) {
					return false;
				}
				// Despite its name, this reports whether the id is already selected.
				// toggleSelection uses it to choose between removing and adding, and adapters can
				// use it to mark rows. A null id, from a contact that is neither UserInfo nor
				// Groupbean, counts as not selected.
				return selectedIds.contains(identifier);
			}
		};
	}

	SelectionCallback selectListener;

	@Override
	protected int setContentView() {
		return com.ixbebex.ZHChat.R.layout.activity_forward;
	}

	@Override
	protected void initViews() {
		// Linked lists keep the selection in the order it was made.
		selectedIds = new LinkedList<>();
		selectedObjects = new LinkedList<>();

		setTitleBar(new TitleBarConfigBuilder()
				.setTitle(getString(com.ixbebex.ZHChat.R.string.select))
				.setLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleBack();
					}
				})
				.setRightText(getString(com.ixbebex.ZHChat.R.string.send))
				.builder());
		// Stays disabled until updateSendButton sees at least one selection.
		setRightButtonEnable(false);
		// Layout managers are assigned here before setupLists attaches the adapters.
		setupSelectView();
		setupLists();
	}

	private void setupLists() {
		setupSearchAdapter();
		setupRecentAdapter();
	}



	private void setupSelectView() {
		if (mSelectView != null) {
			mSelectView.setVisibility(View.VISIBLE);

			// Only this mode overrides the empty-view text; otherwise it keeps the layout's own
			// text.
			if (MyApplication.isModeThree()) {
				mSelectView.setTextHint("用户名/群");
				mEmptyLayout.setText("该用户名/群不存在");

			} else {
				mSelectView.setTextHint(com.ixbebex.ZHChat.R.string.username_institution_group);
			}
			mSelectView.setAlwaysShowIcon(true);

			mSelectView.setOnSearchTextChangeListener(new MultiSelectContactView.OnSearchTextChangeListener() {
				@Override
				public void onSearchTextChanged(String text) {
					// Any non-empty text starts a new search, and clearing the field returns to
					// the full recent list.
					if (!StringUtils.isEmpty(text)) {
						searchByKeyword(text);
					} else {
						showRecentContacts();
					}
				}
			});

			// Avatars are chosen by contact type; types other than UserInfo and Groupbean get no
			// image.
			mSelectView.setOnContactLoadAvatarListener(new MultiSelectContactView.OnContactLoadAvatarListener() {
				@Override
				public void loadAvatar(Object contact, ImageView imageView) {
					if (contact == null) {
						return;
					}
					if (contact instanceof UserInfo) {

						UserInfo contactUserInfo = (UserInfo) contact;
						if (contactUserInfo != null) {
							ImageLoader.displayAvatar(context, contactUserInfo.getAvatar(), imageView);
						}
					} else if (contact instanceof Groupbean) {
						Groupbean groupbean = (Groupbean) contact;
						if (groupbean != null) {
							ImageLoader.displayGroupAvatar(context, groupbean.getMultiChatAvatar(), imageView);
						}
					}

				}

				@Override
				public void onContactClick(Object contact) {
					// A chip is always a selected contact, so clicking it or deselecting it goes
					// through toggleSelection and is removed.
					toggleSelection(contact);
				}
			});

			mSelectView.setOnContactDeselectListener(new MultiSelectContactView.OnContactDeselectListener() {
				@Override
				public void onDeselect(Object contact) {
					toggleSelection(contact);
				}
			});
		}

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRvRecentCotact.setLayoutManager(manager);
		mRvRecentCotact.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Any scroll that is not idle hides the soft keyboard, for both lists.
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					hideSoftKeyboard();
				}
			}
		});

		LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
		searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRvSearch.setLayoutManager(searchLayoutManager);
		mRvSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					hideSoftKeyboard();
				}
			}
		});
	}

	private void setupRecentAdapter() {
		// Loaded once. showRecentContacts and filterSelected reuse this list rather than querying
		// again.
		recentContacts = FriendRequestDao.getRecentContacts(this);
		// Type code 7 is passed again whenever this adapter is reset to recent-style data
		// (showRecentContacts, searchContacts).
		recentAdapter = new ContactAdapter2(this, recentContacts, 7, selectListener);
		mRvRecentCotact.setAdapter(recentAdapter);
		final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(recentAdapter);
		mRvRecentCotact.addItemDecoration(decoration);
		recentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				// Full data changes fire onChanged, so sticky headers are rebuilt whenever rows
				// are replaced or redrawn.
				decoration.invalidateHeaders();
			}
		});
	}

	private void setupSearchAdapter() {
		searchAdapter = new SearchResultAdapter2(this, searchResults, selectListener);
		mRvSearch.setAdapter(searchAdapter);
		final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(searchAdapter);
		mRvSearch.addItemDecoration(decoration);

		searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				decoration.invalidateHeaders();
			}
		});

		// footType comes from the section builders: 17 from buildRecentResults, 12 from
		// buildUserResults, 13 from buildGroupResults. Each reruns the search with no result limit
		// and shows the full section in the recent list. Any other type, such as 10 from
		// buildOrganizationResults, only sets searchMode.
		searchAdapter.setOnFootClickListener(new SearchResultAdapter2.OnFootClickListener() {
			@Override
			public void onFootClick(int searchType) {
				searchMode = true;
				lastSearchText = mSelectView.getSearchContent();
				Searcher searchRequest = new Searcher();
				switch (searchType) {
					case 17:
						searchContacts();
						break;
					case 12:
						// Users are shown with adapter type 2 and groups, below, with type 3,
						// matching the normalType set in their builders.
						searchRequest.searchByKeyword(mSelectView.getSearchContent().trim(), Integer.MAX_VALUE, 8,
								new Searcher.SearchCallback() {
									@Override
									public void onResult(SearchResult2 result) {
										showRecentView();
										recentAdapter.setData(result.getUserInfos(), 2);
									}

									@Override
									public void onError(Throwable error) {

									}
								});
						break;
					case 13:
						searchRequest.searchByKeyword(mSelectView.getSearchContent().trim(), Integer.MAX_VALUE, 32,
								new Searcher.SearchCallback() {
									@Override
									public void onResult(SearchResult2 result) {
										showRecentView();
										recentAdapter.setData(result.getGroups(), 3);
									}

									@Override
									public void onError(Throwable error) {

									}
								});
						break;
					default:
						break;
				}
			}
		});

	}

	private void searchByKeyword(String text) {
		Searcher request = new Searcher();
		// Each builder keeps at most five rows per section and adds a footer only when more than
		// five hits come back.
		request.searchByKeyword(text, 6, 40, new Searcher.SearchCallback() {
			@Override
			public void onResult(SearchResult2 response) {
				if (response != null) {
					// The empty view is used only when both users and groups are empty; a null
					// response is treated the same way.
					if (response.getUsers().isEmpty() && response.getGroups().isEmpty()) {

						showEmptyView();
					} else {
						showSearchView();
						List<SearchResult> searchResults = new ArrayList<>();
						// Sections are concatenated in a fixed order: recent-contact matches, then
						// users, then groups.
						List<Object> filtered = filterSelected(response);
						List<SearchResult> userSearchResults = buildRecentResults(filtered);
						List<SearchResult> userResults = buildUserResults(response.getUserInfos());
						List<SearchResult> groupResults = buildGroupResults(response.getGroups());

						searchResults.addAll(userSearchResults);
						searchResults.addAll(userResults);
						searchResults.addAll(groupResults);
						searchAdapter.refreshData(searchResults);
					}
				} else {
					showEmptyView();
				}
			}

			@Override
			public void onError(Throwable throwable) {

			}
		});
	}

	/**
	 * Each show* method makes exactly one of the three views visible and does nothing if the views
	 * are not bound.
	 */
	private void showEmptyView() {
		if (mEmptyLayout == null) {
			return;
		}
		mRvRecentCotact.setVisibility(View.GONE);
		mRvSearch.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
	}

	private void switchToSearchView() {
		showSearchView();
	}

	private void showRecentView() {
		if (mEmptyLayout == null) {
			return;
		}
		mEmptyLayout.setVisibility(View.GONE);
		mRvSearch.setVisibility(View.GONE);
		mRvRecentCotact.setVisibility(View.VISIBLE);
	}

	private void showSearchView() {
		if (mEmptyLayout == null) {
			return;
		}
		mRvRecentCotact.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.GONE);
		mRvSearch.setVisibility(View.VISIBLE);

	}

	private void showRecentContacts() {
		showRecentView();
		// Restores the unfiltered recent list, which a footer search may have replaced.
		recentAdapter.setData(recentContacts, 7);
	}

	/**
	 * Keeps only the search hits whose id matches a recent contact: users by identifier and groups
	 * by multiChatID. The result follows recent-contact order and holds search beans, not
	 * UserInfo/Groupbean. Example: recent [A, G1], user hits [B, A], group hits [G1] gives [bean
	 * A, bean G1]. A null response yields null.
	 */
	private List<Object> filterSelected(SearchResult2 searchResponse) {
		if (searchResponse == null) {
			return null;
		}
		// Keyed by id, so a contact matched twice is added once. User and group ids share this
		// map, so equal ids across both keep only the first hit.
		Map<String, Object> filterMap = new LinkedHashMap<>();
		List<SearchUserInfoBean> users = searchResponse.getUserInfos();
		List<SearchGroupBean> groups = searchResponse.getGroups();
		for (Object object : recentContacts) {
			if (object instanceof UserInfo) {
				UserInfo userInfo = (UserInfo) object;
				for (int i = 0; i < users.size(); i++) {
					SearchUserInfoBean searchUserInfoBean = users.get(i);
					// User hits that lack a user or an organization bean are skipped.
					if (searchUserInfoBean == null || searchUserInfoBean.getUser() == null || searchUserInfoBean.getOrganizationBean() == null) {
						continue;
					}
					UserInfo user = searchUserInfoBean.getUser();
					if (userInfo.getIdentifier().equals(user.getIdentifier())) {
						if (!filterMap.containsKey(user.getIdentifier())) {
							filterMap.put(user.getIdentifier(), searchUserInfoBean);
						}
					}
				}
			} else if (object instanceof Groupbean) {
				Groupbean recentGroupInfo = (Groupbean) object;
				for (int i = 0; i < groups.size(); i++) {
					SearchGroupBean searchGroupbean = groups.get(i);
					if (searchGroupbean == null || searchGroupbean.getGroupbean() == null) {
						continue;
					}
					Groupbean foundGroupInfo = searchGroupbean.getGroupbean();
					if (recentGroupInfo.getMultiChatID().equals(foundGroupInfo.getMultiChatID())) {
						if (!filterMap.containsKey(foundGroupInfo.getMultiChatID())) {
							filterMap.put(foundGroupInfo.getMultiChatID(), searchGroupbean);
						}
					}
				}
			}
		}

		Collection<Object> values = filterMap.values();
		List<Object> result = new ArrayList<>(values);
		return result;
	}

	private void searchContacts() {
		Searcher searchRequest = new Searcher();
		searchRequest.searchByKeyword(mSelectView.getSearchContent().trim(), Integer.MAX_VALUE, 40, new Searcher.SearchCallback() {
			@Override
			public void onResult(SearchResult2 result) {
				List<Object> searchSeleceted = filterSelected(result);
				showRecentView();
				// Clears before setting so the list shows only the recent contacts found by this
				// unlimited search.
				recentAdapter.clearData();
				recentAdapter.setData(searchSeleceted, 7);
			}

			@Override
			public void onError(Throwable error) {

			}
		});
	}

	/**
	 * Null input gives null and empty gives an empty list. Otherwise up to five item rows headed
	 * by the recent-chat text, plus a footer with type 17 when more than five match. Example: 8
	 * matches give 5 items and 1 footer (6 rows); exactly 5 give 5 rows and no footer.
	 */
	private List<SearchResult> buildRecentResults(List<Object> searchUserInfoBeans) {
		if (searchUserInfoBeans == null) {
			return null;
		}

		List<SearchResult> results = new ArrayList<>();
		if (searchUserInfoBeans.isEmpty()) {
			return results;
		}

		int size;
		if (searchUserInfoBeans.size() > 5) {
			// Reassigns only the local reference; subList does not change the caller's list.
			searchUserInfoBeans = searchUserInfoBeans.subList(0, 5);
			size = searchUserInfoBeans.size() + 1;
		} else {
			size = searchUserInfoBeans.size();
		}
		for (int i = 0; i < size; i++) {
			SearchResult searchResult = new SearchResult();
			// Index 5 exists only after truncation, so reaching this branch means a footer row.
			if (i < 5) {
				Object searchResultObject = searchUserInfoBeans.get(i);
				if (searchResultObject instanceof SearchUserInfoBean) {
					searchResult.setmSearchUserInfoBean((SearchUserInfoBean) searchResultObject);
				} else if (searchResultObject instanceof SearchGroupBean) {
					searchResult.setmSearchGroupBean((SearchGroupBean) searchResultObject);
				}
				searchResult.setNormalType(7);
				searchResult.setShowHead(true);
				searchResult.setHeadText(context.getString(com.ixbebex.ZHChat.R.string.recent_chat));
				searchResult.setShowFoot(false);
			} else {
				searchResult.setShowFoot(true);
				searchResult.setFootText("查看更多");
				searchResult.setFootType(17);
			}
			results.add(searchResult);
		}
		return results;
	}


	/**
	 * Same shape as buildRecentResults, but for user hits: normalType 2, friends header and footer
	 * type 12.
	 */
	private List<SearchResult> buildUserResults(List<SearchUserInfoBean> searchUserInfoBeans) {
		if (searchUserInfoBeans == null) {
			return null;
		}

		List<SearchResult> results = new ArrayList<>();
		if (searchUserInfoBeans.isEmpty()) {
			return results;
		}

		int size;
		if (searchUserInfoBeans.size() > 5) {
			searchUserInfoBeans = searchUserInfoBeans.subList(0, 5);
			size = searchUserInfoBeans.size() + 1;
		} else {
			size = searchUserInfoBeans.size();
		}
		for (int i = 0; i < size; i++) {
			SearchResult searchResult = new SearchResult();
			if (i < 5) {
				searchResult.setmSearchUserInfoBean(searchUserInfoBeans.get(i));
				searchResult.setNormalType(2);
				searchResult.setShowHead(true);
				searchResult.setHeadText(getResources().getString(com.ixbebex.ZHChat.R.string.friends));
				searchResult.setShowFoot(false);
			} else {
				searchResult.setShowFoot(true);
				searchResult.setFootText("查看更多");
				searchResult.setFootType(12);
			}
			results.add(searchResult);
		}
		return results;
	}


	/**
	 * Same shape for group hits: normalType 3, groups header and footer type 13.
	 */
	private List<SearchResult> buildGroupResults(List<SearchGroupBean> groupBeans) {
		if (groupBeans == null) {
			return null;
		}

		List<SearchResult> results = new ArrayList<>();
		if (groupBeans.isEmpty()) {
			return results;
		}

		int size;
		if (groupBeans.size() > 5) {
			groupBeans = groupBeans.subList(0, 5);
			size = groupBeans.size() + 1;
		} else {
			size = groupBeans.size();
		}
		for (int i = 0; i < size; i++) {
			SearchResult searchResult = new SearchResult();
			if (i < 5) {
				searchResult.setmSearchGroupBean(groupBeans.get(i));
				searchResult.setNormalType(3);
				searchResult.setShowHead(true);
				searchResult.setHeadText(getString(com.ixbebex.ZHChat.R.string.groups));
				searchResult.setShowFoot(false);
			} else {
				searchResult.setShowFoot(true);
				searchResult.setFootText("查看更多");
				searchResult.setFootType(13);
			}
			results.add(searchResult);
		}
		return results;
	}

	/**
	 * Caps at three rows and adds a type-10 footer whenever three remain, including exactly three
	 * inputs. Example: 3 orgs give 4 rows, and 2 orgs give 2 rows with no footer.
	 */
	private List<SearchResult> buildOrganizationResults(List<SearchOrganizationBean> searchOrganizationBeans) {
		if (searchOrganizationBeans == null) {
			return null;
		}

		List<SearchResult> results = new ArrayList<>();
		if (searchOrganizationBeans.isEmpty()) {
			return results;
		}

		int size;
		if (searchOrganizationBeans.size() > 3) {
			searchOrganizationBeans = searchOrganizationBeans.subList(0, 3);
			size = searchOrganizationBeans.size();
		} else {
			size = searchOrganizationBeans.size();
		}
		if (size == 3) {
			size++;
		}
		for (int i = 0; i < size; i++) {
			SearchResult searchResult = new SearchResult();
			if (i < 3) {
				searchResult.setmSearchOrganizationBean(searchOrganizationBeans.get(i));
				searchResult.setNormalType(1);
				searchResult.setShowHead(true);
				searchResult.setHeadText("机构名");
				searchResult.setShowFoot(false);
			} else {
				searchResult.setShowFoot(true);
				searchResult.setFootText("查看更多机构");
				searchResult.setFootType(10);
			}
			results.add(searchResult);
		}
		return results;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is handled here. Returning true consumes it, so the
		// default finish does not also run.
		if (KeyEvent.KEYCODE_BACK != keyCode || event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		handleBack();
		return true;
	}

	/***
	 * 处理返回事件
	 */
	private void handleBack() {
		// Back unwinds in steps. With no search text it leaves the screen; after a footer search
		// it returns to the saved query; otherwise it clears the search text.
		if (mSelectView == null || StringUtils.isEmpty(mSelectView.getSearchContent())) {
			goBack();
		} else {
			if (searchMode) {
				searchMode = false;
				searchResults.clear();
				mSelectView.setText(lastSearchText);
			} else {
				mSelectView.clearSearch();
			}
		}
	}

	/**
	 * Send hook. The base version returns true, so the send click finishes the screen; returning
	 * false, as CustomTransmitUI does, keeps it open.
	 */
	protected boolean handleTransmit(Context context, List<Object> selectedObjects, List<String> selectedIds){
		return true;
	}

	/**
	 * Rebuilds the whole title bar, so the new right text and click listener replace the previous
	 * ones.
	 */
	protected void setupTitleBar(String text, View.OnClickListener listener) {
		setTitleBar(new TitleBarConfigBuilder()
				.setTitle(getString(com.ixbebex.ZHChat.R.string.select))
				.setRightText(text)
				.setLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleBack();
					}
				})
				.setRightClick(listener)
				.builder());
	}

	private void toggleSelection(Object contact) {
		if (null == contact) {
			return;
		}

		// Users are keyed by identifier and groups by multiChatID; other types keep a null id and
		// are never treated as selected.
		String identifier = null;
		if (contact instanceof UserInfo) {
			identifier = ((UserInfo) contact).getIdentifier();
		} else if (contact instanceof Groupbean) {
			identifier = ((Groupbean) contact).getMultiChatID();
		}
		// Removal is allowed even at the cap, so with 9 selected a selected contact can still be
		// dropped.
		if (selectListener.isSelectable(identifier)) {
			selectedIds.remove(identifier);
			selectedObjects.remove(contact);
			mSelectView.deselectContact(identifier);
		} else {
			// Checked only on the add path. At 9 selections a tenth tap shows the dialog and
			// returns without touching the lists or the UI.
			if (selectedIds.size() >= maxSelectCount) {
				new AlertDialog.Builder(getActivity())
						.setMessage("最多可选择" + maxSelectCount + "个联系人和群组")
						.setPositiveButton("我知道了", null)
						.setCancelable(false).show();
				return;
			}
			selectedIds.add(identifier);
			selectedObjects.add(contact);
			mSelectView.selectContact(contact);
		}
		// Redraws both lists so each row's selected state follows the updated selectedIds.
		if (recentAdapter != null) {
			recentAdapter.notifyDataSetChanged();
		}
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
		updateSendButton();
		LogUtils.d(TAG, contact.toString());
		LogUtils.d(TAG, identifier);
	}

	private void updateSendButton() {
		if (selectedIds.size() > 0 && selectedIds.size() <= maxSelectCount) {
			// Label shows the count, for example 3 selections gives "send(3)". The listener reads
			// the live selection lists when clicked.
			setupTitleBar(getString(com.ixbebex.ZHChat.R.string.send) + "(" + selectedIds.size() + ")", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handleTransmit(context, selectedObjects, selectedIds)) {
						goBack();
					}
				}
			});
			setRightButtonEnable(true);
		} else {
			// With nothing selected the right button gets no listener and is disabled.
			setupTitleBar(getString(com.ixbebex.ZHChat.R.string.send), null);
			setRightButtonEnable(false);
		}
	}


	private void goBack() {
		// The keyboard is hidden before finishing so it does not stay up over the previous screen.
		hideSoftKeyboard();
		this.finish();
	}
}
