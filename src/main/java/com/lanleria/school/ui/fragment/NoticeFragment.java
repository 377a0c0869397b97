/*
 * Shows a paged list of notices of one type and lets the user open or delete them, with
 * NoticePresenter doing the requests and answering through the NoticeView callbacks. refreshNotice
 * and loadMoreNotice set the page number and mRequestMode before each request, and onSuccess and
 * onError read that mode to decide whether to clear the list, how to end paging and whether to
 * roll the page back. An item tap marks the notice read and opens a screen chosen from its aid and
 * molds. A delete tap records the notice in delEntity so that onDeleteSuccess can remove it. mList
 * is handed to the adapter once and afterwards only changed in place, each change followed by a
 * notify call.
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
import com.lanleria.school.adapter.NoticeAdapter;
import com.lanleria.school.entity.NoticeEntity;
import com.lanleria.school.entity.NoticeInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.NoticePresenter;
import com.lanleria.school.ui.activity.CircleDetailsActivity;
import com.lanleria.school.ui.activity.HomePageActivity;
import com.lanleria.school.ui.activity.MineOrderActivity;
import com.lanleria.school.ui.activity.NoticeDetailsActivity;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;
import com.lanleria.school.view.NoticeView;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements NoticeView {

    private NoticeAdapter mAdapter;
    /**
     * Changed only through clear, addAll and remove, never reassigned, so the adapter given it in
     * initViews keeps showing the current notices.
     */
    private List<NoticeEntity> mList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView noticeRV;

    /**
     * Pages start at 1. refreshNotice resets to 1, and loadMoreNotice adds one before each
     * request; a failed load-more takes it back.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with every request, and also the test for the last page: a reply with fewer
     * items than this ends load-more.
     */
    private final int mPageCount = 10;
    /**
     * Tells the callbacks which kind of request is outstanding; a single field, so it describes
     * only the request sent last.
     */
    private RequestMode mRequestMode = RequestMode.REFRESH;

    private NoticePresenter mPresenter;
    /**
     * Read from the arguments in initViews, 0 if absent, and sent as the type of every list
     * request.
     */
    private int noticeType = 0;
    /**
     * Notice whose delete request was last sent; null means no delete is pending.
     */
    private NoticeEntity delEntity;

    /**
     * Stores the type under "NoticeType", the key initViews reads back, so instances should come
     * from here.
     */
    public static NoticeFragment newInstance(int type) {
        NoticeFragment fragment = new NoticeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("NoticeType", type);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_notice;
    }

    @Override
    public void initViews() {
        noticeType = getArguments().getInt("NoticeType", 0);

        mAdapter = new NoticeAdapter(mList);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected,
                R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNotice();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        noticeRV = (RecyclerView) rootView.findViewById(R.id.rv_notice);
        noticeRV.setLayoutManager(linearLayoutManager);
        noticeRV.setAdapter(mAdapter);

        // The presenter is attached before refreshNotice runs, because every request goes through
        // mPresenter.
        mPresenter = new NoticePresenter();
        mPresenter.onAttach(NoticeFragment.this);

        refreshNotice();
    }

    @Override
    public void setListener() {

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreNotice();
            }
        }, noticeRV);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter shows mList, so the clicked position indexes it directly.
                NoticeEntity entity = mList.get(position);

                if (view.getId() == R.id.iv_avatar) {
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    intent.putExtra("UserId", entity.getUid());
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_delete) {
                    // Recorded before the request so onDeleteSuccess knows which notice to drop; a
                    // second delete sent before the first answers overwrites it.
                    delEntity = entity;
                    deleteMessage(entity.getId());
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeEntity entity = mList.get(position);
                // The read flag is set locally and the row is redrawn by notifyItemChanged after
                // navigation.
                entity.setIsread(1);
                mPresenter.loadNoticeDetails(entity.getId());

                // With aid above 0 the target is chosen by molds, compared ignoring case: "ershou"
                // and "quanzi" pass aid on, "shop" opens orders with no extras, and any other
                // molds opens nothing. Otherwise the whole entity goes to the details screen.
                if (entity.getAid() > 0) {
                    if (entity.getMolds().equalsIgnoreCase("ershou")) {
                        Intent intent = new Intent(getActivity(), UnusedDetailsActivity.class);
                        intent.putExtra("id", entity.getAid());
                        startActivity(intent);
                    } else if (entity.getMolds().equalsIgnoreCase("quanzi")) {
                        Intent intent = new Intent(getActivity(), CircleDetailsActivity.class);
                        intent.putExtra("CircleId", entity.getAid());
                        startActivity(intent);
                    } else if (entity.getMolds().equalsIgnoreCase("shop")) {
                        Intent intent = new Intent(getActivity(), MineOrderActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                    intent.putExtra("Notice", entity);
                    startActivity(intent);
                }

                mAdapter.notifyItemChanged(position);
            }
        });
    }

    private void refreshNotice() {
        mPageNum = 1;
        mRequestMode = RequestMode.REFRESH;
        loadNoticeList(noticeType, mPageNum, mPageCount);
    }

    private void loadMoreNotice() {
        mPageNum++;
        mRequestMode = RequestMode.LOAD_MORE;
        loadNoticeList(noticeType, mPageNum, mPageCount);
    }

    /**
     * The parameters shadow the fields of the same names; only the values passed in are used.
     */
    private void loadNoticeList(int type, int mPageNum, int mPageCount) {
        mPresenter.loadNoticeList(type, mPageNum, mPageCount);
    }

    private void deleteMessage(int id) {
        mPresenter.deleteNotice(id);
    }

    @Override
    public void onSuccess(NoticeInfo notice) {
        // A null reply leaves the list as it is but still ends load-more and stops the refresh
        // spinner.
        if (notice == null) {
            mAdapter.loadMoreEnd();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        List<NoticeEntity> list = notice.getData();

        switch (mRequestMode) {
            case REFRESH:
                mList.clear();
                swipeRefreshLayout.setRefreshing(false);
                // On refresh, loadMoreEnd(true) hides the load-more footer. For example, 7 items
                // when the page size is 10 ends paging, while exactly 10 calls loadMoreComplete so
                // the next page can be asked for.
                if (list.size() < mPageCount) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();
                }
                break;
            case LOAD_MORE:
                // A short page during load-more calls loadMoreEnd(false), which leaves the
                // end-of-list footer showing.
                if (list.size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
                break;

        }

        // Sets the item type the adapter receives: leixing 2 gives 2, leixing 3 gives 3, and any
        // other value gives 0.
        for (NoticeEntity entity : list) {
            if (entity.getLeixing() == 2) {
                entity.setItemType(2);
            } else if (entity.getLeixing() == 3) {
                entity.setItemType(3);
            } else {
                entity.setItemType(0);
            }
        }

        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String message) {
        // A failed refresh only stops the spinner and keeps the notices already shown.
        switch (mRequestMode) {
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // The failed page is requested again on retry.
                mPageNum--;
                mAdapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void onLoadUnreadSuccess(SimpleEntity simpleEntity) {

    }

    @Override
    public void onLoadUnreadError(int code, String message) {

    }

    @Override
    public void onDeleteSuccess(String message) {
        // Removes only the notice whose delete was sent, if it is still shown; the list is redrawn
        // either way.
        if (delEntity != null) {
            mList.remove(delEntity);
            delEntity = null;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteError(int code, String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
