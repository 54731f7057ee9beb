/*
 * Runs a global search screen: text from the search bar feeds an RxJava chain that searches each
 * keyword on an IO thread and shows grouped results in a RecyclerView with sticky headers.
 * setupSearch builds the chain, and searchRemote adapts the callback-based Searcher to an
 * Observable. onNext turns a result into rows for hit users, groups and group hairs, plus a final
 * row that opens a wider search. onItemClick dispatches row taps by view type, and rows of type
 * 999 call loadMoreResults, which searches one category again and splices the new rows in at that
 * row.
 */
package com.ixbebex.ZHChat.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.SearchResultAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.SearchResult;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.module.find.FindFriendsOrGroupsActivity;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.selectcontact.w.SearchResultBuilder;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.search.input.SearchInputOnSubscribe;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.searcher.Searcher;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全局搜索
 */
public class SearchActivity extends BaseMVPActivity<Object, SearchPresenter> implements BaseView2, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.search_bar)
    EditText et_search;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;
    @BindView(R.id.rv_main)
    RecyclerView rv_main;

    /**
     * Receives the full row list on every new result; loadMoreResults also edits it in place.
     */
    private SearchResultAdapter resultAdapter;
    /**
     * Created in initViews and used by both searchRemote and loadMoreResults.
     */
    private Searcher searchManager;
    /**
     * Held so onDestroy can stop the input chain.
     */
    private Subscription searchSubscription;

    private void setupSearch() {
        SearchInputOnSubscribe onSubscribe = new SearchInputOnSubscribe();
        onSubscribe.setTextView(et_search);

        // switchMap unsubscribes the previous keyword's search once a new keyword arrives, so only
        // the latest keyword can reach onNext. The 0 ms debounce moves each emission onto a later
        // main-thread turn without waiting for a pause in typing.
        searchSubscription = Observable.create(onSubscribe)
                .debounce(0L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap(str -> {
                    return searchRemote(str)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorResumeNext(throwable -> {
                                Log.i("SearchActivity:", String.valueOf(throwable.getMessage()));
                                return Observable.<SearchResult2>empty();
                            });
                })
                .subscribe(new Subscriber<SearchResult2>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error here terminates the whole chain; a failed search for one
                        // keyword is handled inside switchMap and does not reach this point.
                        Log.i("SearchActivity:", String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onNext(SearchResult2 result) {
                        // Each category is built with 5 passed as its limit. Its number (2 for hit
                        // users, 3 for groups, 8 for group hairs) is among those onItemClick
                        // tests.
                        if (result != null) {
                            tv_empty_view.setVisibility(View.GONE);
                            rv_main.setVisibility(View.VISIBLE);

                            List<SearchResult> list = new ArrayList<SearchResult>();
                            list.addAll(SearchResultBuilder.buildSearchResultsWithLimit(SearchActivity.this,
                                    result.getHitUsers(),
                                    2,
                                    5, true));
                            list.addAll(SearchResultBuilder.buildSearchResultsWithLimit(SearchActivity.this,
                                    result.getGroups(),
                                    3,
                                    5, true));
                            list.addAll(SearchResultBuilder.buildSearchResultsWithLimit(SearchActivity.this,
                                    result.getGroupHairs(),
                                    8,
                                    5, true));
                            // The last row always carries the current search text with normal type
                            // 9999, so tapping it hands that text to FindFriendsOrGroupsActivity.
                            SearchResult searchResult = new SearchResult();
                            searchResult.setHeadText(et_search.getText().toString());
                            searchResult.setNormalType(9999);
                            list.add(searchResult);

                            resultAdapter.setNewData(list);
                        } else {
                            tv_empty_view.setVisibility(View.GONE);
                            rv_main.setVisibility(View.VISIBLE);
                            resultAdapter.setNewData(null);
                        }
                    }
                });
    }

    /**
     * Emits each onResult value and completes when onUpdate is called, so results must arrive
     * through onResult before onUpdate. onError fails only this keyword's stream, which the chain
     * above turns into an empty one.
     */
    private Observable<SearchResult2> searchRemote(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<SearchResult2>() {
            @Override
            public void call(final Subscriber<? super SearchResult2> subscriber) {
                // 定义搜索参数
                HashSearchOption option = new HashSearchOption();
                option.put("keyword", keyword);
                option.put("limit", 6);
                option.put("searchFlag", Searcher.SearchFlags.userSearchFlags);

                option.put("marryGroupId", true);
                option.put("searchLabel", true);

                // 进行搜索
                searchManager.search(option, new Searcher.SearchCallback() {

                    @Override
                    public void onUpdate(SearchResult2 searchResult) {
                        super.onUpdate(searchResult);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable error) {
                        subscriber.onError(error);
                    }

                    @Override
                    public void onResult(SearchResult2 result) {
                        subscriber.onNext(result);
                    }
                });

            }
        });

    }

    /**
     * FLAG_ACTIVITY_NO_ANIMATION opens the screen without a transition.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make closing as instant as opening through start.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search;
    }


    @Override
    protected void initViews() {
        // setupSearch runs before searchManager and resultAdapter are assigned below. The
        // main-thread debounce posts each keyword for later, so the switchMap body and onNext run
        // only after initViews has finished.
        setupSearch();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_main.setLayoutManager(layoutManager);

        resultAdapter = new SearchResultAdapter(this);
        resultAdapter.setOnItemClickListener(this);
        resultAdapter.bindToRecyclerView(rv_main);

        // 分组显示
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(resultAdapter);
        rv_main.addItemDecoration(decoration);
        // Refresh the sticky headers when the data changes
        resultAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });

        searchManager = new Searcher();
        // Focuses the input and asks for the keyboard as soon as the screen appears.
        focusSearchInput(this, et_search);
    }

    @Override
    @OnClick(R.id.tv_cancel)
    public void onClick(View v) {
        // Only the cancel text is wired to this handler; it hides the keyboard before closing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                hideSoftKeyboard();
                finish();
                break;
            default:
        }
    }

    /**
     * 获取焦点 时，软键盘直接顶起来
     * @param activity
     * @param searchInput
     */
    public static void focusSearchInput(Activity activity, EditText searchInput) {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // ALWAYS_VISIBLE makes the window show the keyboard whenever it gains focus, not just on
        // first entry.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps later results from touching the views after destruction; the field
        // is null only if initViews never ran.
        if(searchSubscription != null) searchSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows with no item are ignored. Types 2 and 7 open a one-to-one chat, and 3 and 8 open a
        // group or group-hair conversation whose key combines the current user identifier with the
        // row's id. 9999 opens the wider search, and 999 loads more of one category.
        SearchResult item = resultAdapter.getItem(position);
        if (item == null) return;
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType == 2 || itemViewType == 7) {
            ChatMessageActivity.startChatWithContact(this, item.getmSearchUserInfoBean().getUser());
        } else if (itemViewType == 3) {
            SearchGroupBean searchGroupBean = item.getmSearchGroupBean();
            if(searchGroupBean != null) {
                String multiChatId = searchGroupBean.getGroupbean().getMultiChatID();
                ChatMessageActivity.startChatById(this, AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), multiChatId), 1);
            }
        } else  if (itemViewType == 8) {
            SearchGroupHairBean searchGroupBean = item.getmSearchGroupHairBean();
            if(searchGroupBean != null){
                String multiChatId = searchGroupBean.getGroupHairBean().getGroupHairID();
                ChatMessageActivity.startChatById(this, AesUtil.buildGroupHairConversationKey(MyApplication.getInstance().getIdentifier2(), multiChatId), 1);
            }
        } else if(itemViewType == 9999) {
            FindFriendsOrGroupsActivity.newIntent(this, item.getHeadText());
        } else if(itemViewType == 999) {
            loadMoreResults(item, position);
        }
    }

    /**
     * Fetches the next batch of one category, identified by the tapped row's foot type, and
     * inserts it at that row's position.
     */
    public  void loadMoreResults(SearchResult result, int position){
        final List<SearchResult> tempData = new ArrayList<SearchResult>(resultAdapter.getData());
        final int footType = result.getFootType();
        int mPageNum = 0;
        // Counts every row whose foot type or normal type matches, the tapped row included. For
        // example, five rows of normal type 2 plus a footer with foot type 2 give 6, and the
        // offset sent below is 5.
        for (SearchResult searchResult : tempData){
            if(searchResult != null && (searchResult.getFootType() == footType || searchResult.getNormalType() == footType)){
                mPageNum += 1;
            }
        }

        // 定义搜索参数
        HashSearchOption option = new HashSearchOption();
        option.put("keyword", et_search.getText().toString());
        option.put("limit", 10);
        int flag = 0;
        // Maps the foot type to a search flag: 7 to 16, 2 to 8, 3 to 64 and 8 to 512; any other
        // type sends 0.
        if(footType == 7){
            flag = 16;
        } else if(footType == 2){
            flag = 8;
        } else if(footType == 3){
            flag = 64;
        } else if(footType == 8){
            flag = 512;
        }
        option.put("searchFlag", flag);
        option.put("offset", mPageNum - 1);
        option.put("marryGroupId", true);
        // 进行搜索
        searchManager.search(option, new Searcher.SearchCallback() {
            @Override
            public void onUpdate(SearchResult2 searchResult) {
                List contacts = null;
                // Each foot type reads its own list from the result; type 7 reads the user infos.
                if(footType == 7){
                    contacts = searchResult.getUserInfos();
                } else if(footType == 2){
                    contacts = searchResult.getHitUsers();
                } else if(footType == 3){
                    contacts = searchResult.getGroups();
                } else if(footType == 8){
                    contacts = searchResult.getGroupHairs();
                }

                List<SearchResult> list = SearchResultBuilder.buildSearchResultsWithLimit(SearchActivity.this,
                        contacts,
                        footType,
                        10, false);
                // Fewer than 10 rows removes the tapped row. With it at position 6 and 4 new rows,
                // it is removed and the rows fill positions 6 to 9. A full 10 keeps it, and it
                // moves to position 16 behind the new rows at 6 to 15.
                if(list.size() == 0){
                    // 最底部了
                    resultAdapter.remove(position);
                } else if(list.size() < 10){
                    // 最底部了
                    resultAdapter.remove(position);
                    resultAdapter.addData(position, list);
                } else {
                    resultAdapter.addData(position, list);
                }
            }
        });
    }
}
