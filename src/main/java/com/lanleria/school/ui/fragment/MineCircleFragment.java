/*
 * Shows a paged, vertically scrolling list of circle entries for the uid, tid and status passed in
 * its arguments. initViews builds the list, reads the arguments, attaches a presenter and requests
 * page 1. Scrolling to the end of the list fires the load-more listener, which asks for the next
 * page. The presenter reports back through the view callbacks, which append each page to the
 * shared list and tell the adapter whether more pages may follow.
 */
package com.lanleria.school.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.CircleAdapter;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CircletInfo;
import com.lanleria.school.presenter.MineCirclePresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MineCircleView;

import java.util.ArrayList;
import java.util.List;

public class MineCircleFragment extends BaseFragment implements MineCircleView {

    private RecyclerView mRecyclerView;
    private CircleAdapter mAdapter;
    /**
     * Handed to the adapter at creation; pages are only appended to it and nothing in this class
     * clears it.
     */
    private List<CircleEntity> mList = new ArrayList<>();
    private String uid, tid, mStatus;

    private MineCirclePresenter mPresenter;

    /**
     * One-based number of the page last requested: loadCircleList resets it, loadMoreCircleList
     * raises it and onCircleError lowers it again.
     */
    private int mPageNum = 1;
    /**
     * Taken as a full page, so a reply with fewer items than this is treated as the last page.
     */
    private final int mPageCount = 10;

    public MineCircleFragment() {
    }

    /**
     * The values go into the arguments bundle rather than fields, so they survive when the system
     * recreates the fragment through its empty constructor.
     */
    public static MineCircleFragment newInstance(String uid, String tid, String status) {
        MineCircleFragment fragment = new MineCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("tid", tid);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_mine_circle;
    }

    @Override
    public void initViews() {
        mAdapter = new CircleAdapter(mList, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_moments);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // 从 activity 传过来的数据
        uid     = getArguments().getString("uid", "");
        // A missing key falls back to an empty string, so the presenter never gets null for uid,
        // tid or status.
        tid     = getArguments().getString("tid", "");
        mStatus = getArguments().getString("status", "");

        mPresenter = new MineCirclePresenter();
        // The presenter is created here, so loadCircleList and loadMoreCircleList must not run
        // before initViews.
        mPresenter.onAttach(this);

        loadCircleList(); // 加载圈子信息数据
    }

    @Override
    public void setListener() {
        // Uses mAdapter, so this must run after initViews has created it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreCircleList();
            }
        }, mRecyclerView);
    }

    private void loadCircleList() {
        mPageNum = 1;
        mPresenter.loadCircleList(uid, tid, mStatus, mPageNum);
    }

    private void loadMoreCircleList() {
        mPageNum++;
        mPresenter.loadCircleList(uid, tid, mStatus, mPageNum);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCircleError(int code, String msg) {
        // The page goes back, so a retry asks for the failed page again.
        mPageNum--;
        mAdapter.loadMoreFail();
        ToastUtil.showLongToast(getActivity(), msg);
    }

    @Override
    public void onCircleSuccess(CircletInfo circletInfo) {
        // A null reply or null data returns early, leaving the footer state as it was.
        if (circletInfo == null || circletInfo.getData() == null) {
            return;
        }
        // With a page size of 10, a reply of 7 items ends paging, while exactly 10 keeps it open
        // so the next scroll to the end requests page mPageNum + 1.
        if (circletInfo.getData().size() < mPageCount) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }

        // New items go after those already shown, and notifyDataSetChanged redraws the whole list.
        mList.addAll(circletInfo.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteCircleSuccess(String msg) {
        ToastUtil.showLongToast(getActivity(), msg);
    }

    @Override
    public void onDeleteCircleError(int code, String msg) {
        ToastUtil.showLongToast(getActivity(), msg);
    }
}
