/*
 * Lists the goods of the user whose uid comes from the arguments in a two-column grid. They are
 * fetched through MineUnusedPresenter with the status in mStatus and pages of 10. View setup and
 * pull-down refresh from page 1 and replace the list. Reaching the end asks for the next page and
 * appends it, and requestMode tells the success and error callbacks which case they handle. The
 * collect icon toggles an item's flag at once, and CollectPresenter's error callback reverts it at
 * the position kept in mPosition.
 */
package com.lanleria.school.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.HomepageUnusedAdapter;
import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.GoodsInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.CollectPresenter;
import com.lanleria.school.presenter.MineUnusedPresenter;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.CollectView;
import com.lanleria.school.view.MineUnusedView;

import java.util.ArrayList;
import java.util.List;

public class HomepageUnusedFragment extends BaseFragment implements MineUnusedView, CollectView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private HomepageUnusedAdapter mAdapter;
    private MineUnusedPresenter mPresenter;
    private CollectPresenter collectPresenter;

    private String uid;
    /**
     * Sent unchanged with every list request.
     */
    private String mStatus = "3";
    private int mPageNum = 1;
    /**
     * Sent as the page size and compared with each returned page to decide whether more pages
     * exist.
     */
    private final int mPageCount = 10;
    private RequestMode requestMode = RequestMode.REFRESH;

    private SVProgressHUD progressHUD;
    /**
     * Position of the last toggled collect item, read by onCollectError; it is -1 until a toggle
     * happens.
     */
    private int mPosition = -1;

    private List<GoodsEntity> mList = new ArrayList<>();

    public HomepageUnusedFragment() {
    }

    public static HomepageUnusedFragment newInstance(String uid) {
        HomepageUnusedFragment fragment = new HomepageUnusedFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_mine_unused;
    }

    @Override
    public void initViews() {
        progressHUD = new SVProgressHUD(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);

        // The adapter and mList are the same list, so the callbacks update the grid by changing
        // mList and notifying the adapter.
        mAdapter = new HomepageUnusedAdapter(mList);

        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        gridManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_unused);
        mRecyclerView.setLayoutManager(gridManager);
        mRecyclerView.setAdapter(mAdapter);

        // A missing uid falls back to an empty string.
        uid = getArguments().getString("uid", "");

        mPresenter = new MineUnusedPresenter();
        mPresenter.onAttach(this);

        collectPresenter = new CollectPresenter();
        collectPresenter.onAttach(this);

        // Both presenters are attached before this first refresh, so its result has a view to
        // return to.
        refreshUnusedList();
    }

    @Override
    public void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUnusedList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreUnusedList();
            }
        }, mRecyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsEntity goodsEntity = mList.get(position);
                Intent intent = new Intent(getActivity(), UnusedDetailsActivity.class);
                intent.putExtra("id", goodsEntity.getId());
                intent.putExtra("uid", goodsEntity.getUid());
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_collect) {
                    GoodsEntity entity = mList.get(position);
                    // The flag is flipped locally and redrawn before the request finishes. A failed
                    // request flips it back.
                    mPosition = position;
                    if (entity.getIs_shouchang() == 1) {
                        entity.setIs_shouchang(0);
                        delCollect(String.valueOf(entity.getId()));
                    } else {
                        entity.setIs_shouchang(1);
                        addCollect(String.valueOf(entity.getId()));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 刷新闲置
     **/
    private void refreshUnusedList() {
        mPageNum = 1;
        requestMode = RequestMode.REFRESH;
        mPresenter.loadUnusedList(uid, mStatus, mPageNum, mPageCount);
    }

    /**
     * 加载更多闲置
     **/
    private void loadMoreUnusedList() {
        // The page is raised before the request, and onUnusedError lowers it again on failure. For
        // example, a failed page 2 leaves mPageNum at 1, and the retry asks for page 2 again.
        mPageNum++;
        requestMode = RequestMode.LOAD_MORE;
        mPresenter.loadUnusedList(uid, mStatus, mPageNum, mPageCount);
    }

    /**
     * 添加收藏
     **/
    private void addCollect(String goodsId) {
        collectPresenter.addCollect(goodsId);
    }

    /**
     * 删除收藏
     **/
    private void delCollect(String goodsId) {
        collectPresenter.delCollect(goodsId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUnusedSuccess(GoodsInfo goodsInfo) {
        // A null result or null data changes nothing here: the list, the spinner and the footer
        // stay as they are.
        if (goodsInfo != null) {
            if (goodsInfo.getData() != null) {
                // A refresh stops the spinner and drops old items before the page is added, while
                // a load-more appends. With a page size of 10, a page of 6 ends paging and shows
                // the end footer; a full page of 10 completes the load so the next one can start.
                if (requestMode == RequestMode.REFRESH) {
                    swipeRefreshLayout.setRefreshing(false);
                    mList.clear();
                }

                if (goodsInfo.getData().size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }

                mList.addAll(goodsInfo.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUnusedError(int errorCode, String errorMsg) {
        ToastUtil.showLongToast(getActivity(), errorMsg);
        // Modes other than REFRESH and LOAD_MORE only get the toast.
        switch (requestMode) {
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
    public void onSoldOutUnusedSuccess(String msg) {

    }

    @Override
    public void onSoldOutUnusedError(int errorCode, String errorMsg) {

    }

    @Override
    public void onCollectSuccess(SimpleEntity simpleEntity) {

    }

    @Override
    public void onCollectError(int errorCode, String errorMsg) {
        ToastUtil.showLongToast(getActivity(), errorMsg);
        // Flips the flag back at mPosition, undoing the change made when the icon was tapped,
        // after the toast has shown the error message.
        GoodsEntity entity = mList.get(mPosition);
        entity.setIs_shouchang(entity.getIs_shouchang() == 1 ? 0 : 1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectSuccess(List<CollectEntity> list) {

    }
}
