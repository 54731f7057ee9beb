/*
 * Base activity for picking contacts that shows one RecyclerView in two modes: a sticky-header
 * contact list and a search-result list, switched by showContactList and showSearchResults.
 * initViews reads the title, button text and hint from the launching intent, asks subclasses for
 * both adapters, then wires the multi-select search box and click listeners to this activity.
 * Searches merge the option held by the SelectContactLauncher singleton into the caller's option
 * before running on one shared Searcher, so that config has to be set before the screen opens.
 */
package com.ixbebex.ZHChat.module.selectcontact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.selectcontact.adapter.SearchContactAdapter;
import com.ixbebex.ZHChat.module.selectcontact.adapter.SearchResultAdapter;
import com.ixbebex.ZHChat.module.selectcontact.base.ContactViewHolder;
import com.ixbebex.ZHChat.module.selectcontact.base.IDealMultiSelectContactView;
import com.ixbebex.ZHChat.module.selectcontact.v.ContactFilter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.searcher.Searcher;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.Objects;

public abstract class IDealBaseSelectContactUI extends BaseMVPActivity
    implements BaseView2, ContactFilter, BaseQuickAdapter.OnItemClickListener,
    IDealMultiSelectContactView.OnSearchTextListener, IDealMultiSelectContactView.OnDeselectListener,
    IDealMultiSelectContactView.AvatarLoadListener, IDealMultiSelectContactView.OnSearchFocusListener {

  protected IDealMultiSelectContactView multiSelectView;
  protected RecyclerView recyclerView;
  /**
   * True while search results are bound; showSearchResults checks it so repeated calls do not
   * rebind.
   */
  public boolean searching = false;
  public SearchResultAdapter searchAdapter;
  public SearchContactAdapter contactAdapter;
  public String title;
  public String rightDesc;
  public String searchHint;
  public int flags;
  public int limit;
  public int selectMode;
  public View emptyView;
  /**
   * One Searcher per screen; every keyword or option search goes through it.
   */
  private final Searcher searchManager = new Searcher();
  /**
   * Replaced on every mode switch because each decoration is built around a single adapter.
   */
  public StickyRecyclerHeadersDecoration stickyDecoration;

  public boolean hasSearchAdapter() {
    return searchAdapter != null;
  }

  public boolean hasContactAdapter() {
    return contactAdapter != null;
  }

  // 供子类配置联系人列表的adapter
  public void configureAdapter(SearchContactAdapter adapter, int position) { }

  public abstract SearchResultAdapter createSearchAdapter();

  public abstract SearchContactAdapter createContactAdapter();

  /**
   * Returns null here; overriding classes supply holders by view type.
   */
  protected ContactViewHolder createViewHolder(int viewType) {

    return null;
  }

  // 清除搜索框焦点
  public final void clearSearchFocus() {
    // Clears only when the box holds focus, and skips when the box was never looked up because no
    // search adapter was created.
    if (multiSelectView != null && multiSelectView.hasFocus()) {
      multiSelectView.clearFocus();
    }
  }

  @Override
  public void onSearchTextChanged(String text, boolean isCleaning) {
  }

  public void showSearchResults() {
    Logger.info("IDEAL.BaseSelectContactUI", "setSearchStatus");
    if (searching) {
      return;
    }
    searching = true;

    // The adapter's recycler view is reset before binding it to the shared list, the same order
    // showContactList uses.
    searchAdapter
        .setRecyclerView(null);

    searchAdapter.bindToRecyclerView(recyclerView);

    // The contact list's decoration is removed first; otherwise its sticky headers would still be
    // drawn over the search rows.
    recyclerView.removeItemDecoration(stickyDecoration);
    stickyDecoration = new StickyRecyclerHeadersDecoration(searchAdapter);
    recyclerView.addItemDecoration(stickyDecoration);

    searchAdapter.notifyDataSetChanged();

    emptyView.setVisibility(View.GONE);
  }

  public void searchWithOption(SearchOption searchOption,
      Searcher.SearchCallback callback) {
    // This is the config left by the last SelectContactLauncher launch call, and it is null if
    // none ran.
    SelectContactConfig selectContactConfig = SelectContactLauncher.getInstance().config;
    if (null != selectContactConfig && null != selectContactConfig.getSearchOption()) {
      // Config entries are added into the caller's option, so every search on this screen carries
      // the launcher's settings, such as restrainOnlyRecentContact.
      searchOption.putAll(selectContactConfig.getSearchOption());
    }
    searchManager.search(searchOption, callback);
  }

  public void searchKeyword(String term, int searchFlag, Searcher.SearchCallback callback) {
    HashSearchOption searchOption = new HashSearchOption();
    searchOption.put("keyword", term);
    // Integer.MAX_VALUE leaves the result count unbounded by this option.
    searchOption.put("limit", Integer.MAX_VALUE);
    searchOption.put("searchFlag", searchFlag);
    searchOption.put("marryGroupId", true);
    searchWithOption(searchOption, callback);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  protected void initViews() {
    // Must run first: the searchHint read here is applied to the search box below.
    readIntentExtras();

    contactAdapter = createContactAdapter();
    searchAdapter = createSearchAdapter();
    // Without a contact adapter the method stops before any view lookup or binding.
    if (!hasContactAdapter()) {
      return;
    }
    recyclerView = findViewById(R.id.recyclerView);
    emptyView = findViewById(R.id.tv_empty_view);
    // Touching the empty area drops search focus; returning false leaves the touch unconsumed so
    // the view's normal handling still runs.
    emptyView.setOnTouchListener((v, event) -> {
      clearSearchFocus();
      return false;
    });
    if (hasSearchAdapter()) {
      multiSelectView =
          findViewById(R.id.et_multi_select);

      int width = getResources().getDisplayMetrics().widthPixels;
      int height = getResources().getDisplayMetrics().heightPixels;

      // Measured against the screen size with AT_MOST specs so the view has measured dimensions
      // before its first layout pass.
      multiSelectView.measure(
          View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
          View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));

      multiSelectView.setOnContactDeselectListener(this);
      multiSelectView.setOnContactLoadAvatarListener(this);
      multiSelectView.setOnSearchTextFocusChangeListener(this);
      multiSelectView.setOnSearchTextChangeListener(this);
      multiSelectView.setVisibility(View.VISIBLE);
      multiSelectView.searchEditText.setEnabled(true);
      multiSelectView.searchEditText.setHint(searchHint);

      searchAdapter.setOnItemClickListener(this);
    }

    configureAdapter(contactAdapter, 0);
    contactAdapter.bindToRecyclerView(recyclerView);
    contactAdapter.setOnItemClickListener(this);

    // 添加粘性头部效果
    stickyDecoration = new StickyRecyclerHeadersDecoration(contactAdapter);
    recyclerView.addItemDecoration(stickyDecoration);
    // 当数据更新时刷新粘性头部
    contactAdapter
        .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
          @Override
          public void onChanged() {
            // Reads the field at call time, so it invalidates whichever decoration is current,
            // even one installed for search results.
            stickyDecoration.invalidateHeaders();
          }
        });
  }

  public void showLoading() {
    LoadingDialogUtil.showLoading(this);
  }

  public void hideLoading() {
    LoadingDialogUtil.dismissLoading();
  }

  protected void readIntentExtras() {
    Intent intent = getIntent();
    // Objects.toString returns the fallback when the extra is null; for example, a launch without
    // extra_title shows the choose_contacts string.
    title = Objects.toString(intent.getStringExtra("extra_title"),
        getStrings(R.string.choose_contacts));
    rightDesc = Objects.toString(intent.getStringExtra("extra_right_desc"),
        getStrings(R.string.apply));
    searchHint = Objects.toString(intent.getStringExtra("extra_search_hint"),
        getStrings(R.string.search_by_name));
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // Passes the clicked view's tag to onItemTagSelected, which is empty here; this one listener
    // serves both adapters.
    onItemTagSelected(position, view.getTag());
  }

  public void onItemTagSelected(int position, Object tag) {

  }

  /**
   * 切换回联系人列表
   */
  public void showContactList() {
    Logger.info("IDEAL.BaseSelectContactUI", "setInitStatus");
    // Unlike showSearchResults there is no early return, so calling this always rebinds the
    // contact adapter.
    searching = false;

    // 重新显示联系人列表
    contactAdapter.setRecyclerView(null);
    contactAdapter.bindToRecyclerView(recyclerView);
    recyclerView.removeItemDecoration(stickyDecoration);
    stickyDecoration = new StickyRecyclerHeadersDecoration(contactAdapter);
    recyclerView.addItemDecoration(stickyDecoration);
    contactAdapter.notifyDataSetChanged();

    emptyView.setVisibility(View.GONE);
  }

  protected boolean isFlagEnabled() {

    // Tests bit 256; flags built by combineFlags(128, 256, 1024) give true.
    return SelectFlags.testFlag(flags, 256);
  }

  @Override
  public BasePresenter createPresenter() {
    return null;
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public boolean matchesExclusion(String value) {
    // Default filter: no value is excluded and no keyword matches.
    return false;
  }

  @Override
  public boolean matchesFilter(String keyword) {
    return false;
  }
}
