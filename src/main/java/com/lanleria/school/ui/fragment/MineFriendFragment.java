/*
 * Shows a paged list of friend entries for the type passed in the arguments, and can open a chat
 * with any of them. FriendPresenter supplies the pages, and PersonagePresenter fetches a user's
 * profile before a chat opens. Pull-to-refresh and the first load reset to page 1, while scrolling
 * to the end asks for the next page. Both paths set mRequestMode before calling the presenter, and
 * the shared success and error callbacks read it to decide whether to replace or append and how to
 * restore state. setListener uses mAdapter and mRecyclerView, so it needs initViews to have run
 * first.
 */
package com.lanleria.school.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.FriendAdapter;
import com.lanleria.school.entity.FriendEntity;
import com.lanleria.school.entity.FriendInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.im.ChatActivity;
import com.lanleria.school.im.cache.UserDao;
import com.lanleria.school.presenter.FriendPresenter;
import com.lanleria.school.presenter.PersonagePresenter;
import com.lanleria.school.ui.activity.HomePageActivity;
import com.lanleria.school.view.FriendView;
import com.lanleria.school.view.PersonageView;

import java.util.ArrayList;
import java.util.List;

public class MineFriendFragment extends BaseFragment implements FriendView,PersonageView {

    private RecyclerView mRecyclerView;
    private FriendAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list shared with FriendAdapter. It is changed in place and then the adapter is
     * notified, so click positions index straight into it.
     */
    private List<FriendEntity> mList = new ArrayList<>();

    /**
     * Tells the shared callbacks which kind of request is in flight. It is always set just before
     * each presenter call.
     */
    private RequestMode mRequestMode = RequestMode.REFRESH;
    private int mPageNum = 1;
    /**
     * Page size sent to the server, and also the end-of-data test: a page with fewer than 10 items
     * is treated as the last one.
     */
    private final int mPageCount = 10;

    private FriendPresenter mPresenter;

    private PersonagePresenter personagePresenter;

    private int type;

    /**
     * The type travels in the arguments Bundle so it survives fragment recreation; initViews reads
     * it back with a default of 0.
     */
    public static MineFriendFragment newInstance(int type) {
        MineFriendFragment mineFriendFragment = new MineFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        mineFriendFragment.setArguments(bundle);
        return mineFriendFragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_mine_friend;
    }

    @Override
    public void initViews() {
        type = getArguments().getInt("type",0);
        
        mAdapter = new FriendAdapter(mList);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshConcernList();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_friend);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new FriendPresenter();
        mPresenter.onAttach(this);

        personagePresenter = new PersonagePresenter();
        personagePresenter.onAttach(this);

        // The first load goes through the refresh path, so page 1 replaces whatever the list
        // holds.
        refreshConcernList();
    }

    @Override
    public void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadConcernList();
            }
        }, mRecyclerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The avatar opens the user's home page directly. The chat icon first loads the
                // profile, because the chat screen is keyed by the phone number that only
                // onPersonageSuccess receives.
                if(view.getId() == R.id.iv_avatar){
                    FriendEntity friendEntity = mList.get(position);
                    Intent intent = new Intent(getActivity(),HomePageActivity.class);
                    intent.putExtra("UserId",friendEntity.getTouid());
                    startActivity(intent);
                }else if(view.getId() == R.id.iv_chat){
                    FriendEntity friendEntity = mList.get(position);
                    personagePresenter.loadPersonageInfo(friendEntity.getTouid());
                }
            }
        });

    }

    private void refreshConcernList(){
        mPageNum = 1;
        mRequestMode = RequestMode.REFRESH;
        mPresenter.loadConcernList(type,mPageNum,mPageCount);
    }

    /**
     * The page number is bumped before the request. onConcernListError undoes it: on page 3,
     * load-more asks for 4; if that fails the number returns to 3, so the retry asks for 4 again.
     */
    private void loadConcernList(){
        mPageNum++;
        mRequestMode = RequestMode.LOAD_MORE;
        mPresenter.loadConcernList(type,mPageNum,mPageCount);
    }

    @Override
    public void onIsConcernSuccess(SimpleEntity entity) {

    }

    @Override
    public void onIsConcernError(int code, String message) {

    }

    @Override
    public void onAddConcernSuccess(String message) {

    }

    @Override
    public void onAddConcernError(int code, String message) {

    }

    @Override
    public void onCancelConcernSuccess(String message) {

    }

    @Override
    public void onCancelConcernError(int code, String message) {

    }

    @Override
    public void onConcernListSuccess(FriendInfo friendInfo) {
        // A null response or null data returns before any list or adapter update.
        if(friendInfo == null || friendInfo.getData() == null){
            return;
        }
        if(mRequestMode == RequestMode.REFRESH){
            swipeRefreshLayout.setRefreshing(false);
            mList.clear();

            mList.addAll(friendInfo.getData());
            mAdapter.notifyDataSetChanged();

            // Example: 7 items, fewer than 10, so loadMoreEnd(true) ends paging and hides the
            // footer. Exactly 10 items calls loadMoreComplete, so the next scroll still asks for
            // page 2.
            if(friendInfo.getData().size()<mPageCount){
                mAdapter.loadMoreEnd(true);
            }else{
                mAdapter.loadMoreComplete();
            }
        }else{
            mList.addAll(friendInfo.getData());
            mAdapter.notifyDataSetChanged();

            if(friendInfo.getData().size()<mPageCount){
                // On load-more, passing false keeps the end-of-list footer visible instead of
                // hiding it.
                mAdapter.loadMoreEnd(false);
            }else{
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onConcernListError(int code, String message) {
        switch (mRequestMode){
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // The failed page is requested again on retry.
                mPageNum--;
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPersonageSuccess(UserEntity userEntity) {
        // Caches the user's phone, name and avatar URL (the server uploads prefix joined with
        // faceimg) so the chat screen can show them. It then opens the chat keyed by phone.
        UserDao dao = new UserDao(getActivity());
        dao.add(userEntity.getPhone(), userEntity.getUsername(), "http://app-server.example/uploads" + userEntity.getFaceimg());
        
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", userEntity.getPhone());
        startActivity(intent);
    }

    @Override
    public void onPersonageError(int errorCode, String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
