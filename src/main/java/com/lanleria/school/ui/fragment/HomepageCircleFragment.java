/*
 * Lists the circle posts of the user whose uid comes from the arguments, in one column, fetched
 * through MineCirclePresenter. View setup and pull-down refresh ask for page 1 and replace the
 * list. Reaching the end asks for the next page and appends it, and requestMode tells
 * onCircleSuccess and onCircleError which case they handle. Tapping a post opens its details, and
 * the play icon opens the post's video full screen.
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
import com.lanleria.school.adapter.CircleAdapter;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CircletInfo;
import com.lanleria.school.presenter.MineCirclePresenter;
import com.lanleria.school.ui.activity.CircleDetailsActivity;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.video.FullscreenActivity;
import com.lanleria.school.view.MineCircleView;

import java.util.ArrayList;
import java.util.List;

public class HomepageCircleFragment extends BaseFragment implements MineCircleView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private CircleAdapter mAdapter;
    private MineCirclePresenter mPresenter;
    private List<CircleEntity> mList = new ArrayList<>();
    private int mPageNum = 1;
    /**
     * Only compared with the size of a returned page; it is not sent with the request.
     */
    private final int mPageCount = 10;

    /**
     * Read in initViews, falling back to an empty string when the argument is missing.
     */
    private String uid;
    private RequestMode requestMode = RequestMode.REFRESH;

    public HomepageCircleFragment() {
    }

    public static HomepageCircleFragment newInstance(String uid) {
        HomepageCircleFragment fragment = new HomepageCircleFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_mine_circle;
    }

    @Override
    public void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);

        // The adapter is built on mList itself, so changes to mList show after
        // notifyDataSetChanged.
        mAdapter = new CircleAdapter(mList, false);

        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_moments);
        mRecyclerView.setLayoutManager(linearManager);
        mRecyclerView.setAdapter(mAdapter);

        uid = getArguments().getString("uid", "");

        // The presenter is attached before the first refresh, which runs as soon as the views are
        // set up.
        mPresenter = new MineCirclePresenter();
        mPresenter.onAttach(this);
        refreshCircleList();
    }

    @Override
    public void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCircleList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreCircleList();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleEntity entity = mList.get(position);
                Intent intent = new Intent(getActivity(), CircleDetailsActivity.class);
                intent.putExtra("CircleId", entity.getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_video_play) {
                    // The video address is a fixed base with the first entry of the post's image
                    // list appended.
                    String videoUrl = "http://media.example/uploads" + mList.get(position).getImgs().get(0);
                    Intent intent = new Intent(getActivity(), FullscreenActivity.class);
                    intent.putExtra("VideoUrl", videoUrl);
                    startActivity(intent);
                    // Passing 0 for both animations opens the player with no transition.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCircleSuccess(CircletInfo circletInfo) {
        // A null info or null data leaves the list as it is, but stops the spinner and ends paging.
        if (circletInfo == null || circletInfo.getData() == null) {
            swipeRefreshLayout.setRefreshing(false);
            mAdapter.loadMoreEnd(false);
        }
        if (circletInfo != null) {
            if (circletInfo.getData() != null) {
                // Only a refresh stops the spinner and clears the list; a load-more keeps the
                // existing items. The footer is set from the page size before the items are added.
                // A page of 4 ends paging with the end footer shown, while a page of 10 lets the
                // next load-more run.
                if (requestMode == RequestMode.REFRESH) {
                    swipeRefreshLayout.setRefreshing(false);
                    mList.clear();
                }

                if (circletInfo.getData().size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }

                mList.addAll(circletInfo.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCircleError(int errorCode, String errorMsg) {
        ToastUtil.showLongToast(getActivity(), errorMsg);
        // Modes other than REFRESH and LOAD_MORE only get the toast. Example: if the load-more of
        // page 3 fails, mPageNum goes back to 2, and the retry raises it to 3 again.
        switch (requestMode) {
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // loadMoreFail shows the footer's failure state, from which load-more can be
                // requested again; the page goes back so that retry asks for the failed page.
                mPageNum--;
                mAdapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void onDeleteCircleSuccess(String msg) {

    }

    @Override
    public void onDeleteCircleError(int errorCode, String errorMsg) {

    }

    /**
     * 刷新
     **/
    private void refreshCircleList() {
        mPageNum = 1;
        requestMode = RequestMode.REFRESH;
        // Both list requests pass the same fixed arguments besides uid; only the page number
        // differs between refresh and load-more.
        mPresenter.loadCircleList(uid, "", "3", mPageNum);
    }

    /**
     * 加载更多
     **/
    private void loadMoreCircleList() {
        mPageNum++;
        requestMode = RequestMode.LOAD_MORE;
        mPresenter.loadCircleList(uid, "", "3", mPageNum);
    }

}
