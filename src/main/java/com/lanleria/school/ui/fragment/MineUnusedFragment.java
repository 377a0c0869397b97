/*
 * Lists goods entries for the current user from UserManager, filtered by the status passed in its
 * arguments and loaded one page of 10 at a time. initViews sets up the list and presenter and
 * requests page 1, and the adapter's load-more listener requests each page after it. Every request
 * reads the user id fresh and passes both the page number and the page size to the presenter. Its
 * success callback appends items, and its error callback rolls the page number back.
 */
package com.lanleria.school.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MineUnusedAdapter;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.GoodsInfo;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.MineUnusedPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MineUnusedView;

import java.util.ArrayList;
import java.util.List;

public class MineUnusedFragment extends BaseFragment implements MineUnusedView{

    private RecyclerView mRecyclerView;
    private MineUnusedAdapter mAdapter;
    /**
     * Given to the adapter at creation; each loaded page is appended to it and nothing here
     * removes entries.
     */
    private List<GoodsEntity> mList = new ArrayList<>();
    private MineUnusedPresenter mPresenter;

    /**
     * Read from the arguments without a default, so it is null if the key is missing.
     */
    private String  mStatus;
    private int mPageNum = 1;
    /**
     * Sent to the presenter as the page size and also compared with each reply to detect the last
     * page.
     */
    private final int mPageCount = 10;

    private SwipeRefreshLayout swipeRefreshLayout;

    public MineUnusedFragment() {
    }

    /**
     * Passing status through the arguments bundle keeps it available after the system recreates
     * the fragment.
     */
    public static MineUnusedFragment newInstance(String status) {
        MineUnusedFragment fragment = new MineUnusedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_mine_unused;
    }

    @Override
    public void initViews() {
        mAdapter = new MineUnusedAdapter(mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_unused);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new MineUnusedPresenter();
        mPresenter.onAttach(this);

        // Must be read before loadUnusedList, whose first request sends it.
        mStatus = getArguments().getString("status");

        loadUnusedList();   // 加载闲置物品数据
    }

    @Override
    public void setListener() {
        // Depends on mAdapter, so it must run after initViews.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreUnusedList();
            }
        }, mRecyclerView);
    }

    private void loadUnusedList() {
        // Restarts paging at page 1; items already in mList stay where they are.
        mPageNum = 1;
        // getUser() is called on every request, so the id is whatever UserManager holds at that
        // moment.
        mPresenter.loadUnusedList(String.valueOf(UserManager.getInstance().getUser().getId()), mStatus, mPageNum, mPageCount);
    }

    private void loadMoreUnusedList() {
        // Raised before the call so the presenter gets the new page; onUnusedError lowers it again
        // if that page fails.
        mPageNum++;
        mPresenter.loadUnusedList(String.valueOf(UserManager.getInstance().getUser().getId()), mStatus, mPageNum, mPageCount);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onUnusedError(int code, String msg) {
        // The page goes back and the footer offers a retry, which asks for the failed page again.
        mPageNum--;
        mAdapter.loadMoreFail();
        ToastUtil.showLongToast(getActivity(), msg);
    }

    @Override
    public void onUnusedSuccess(GoodsInfo goodsInfo) {
        if (goodsInfo == null || goodsInfo.getData() == null) {
            return;
        }

        // With mPageCount 10, a reply of 4 items ends paging, and a reply of 10 leaves it open for
        // page mPageNum + 1. If that next page comes back empty, 0 is below 10 and paging then
        // ends.
        if (goodsInfo.getData().size() < mPageCount) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
        // Appended after earlier pages, and then the whole list is redrawn.
        mList.addAll(goodsInfo.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSoldOutUnusedSuccess(String msg) {
        ToastUtil.showLongToast(getActivity(), msg);
    }

    @Override
    public void onSoldOutUnusedError(int code, String msg) {
        ToastUtil.showLongToast(getActivity(), msg);
    }
}
