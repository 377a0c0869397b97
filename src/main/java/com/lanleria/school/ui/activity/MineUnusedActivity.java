/*
 * Shows the current user's goods entries with pull-to-refresh and paged load-more, 10 items per
 * page, and lets each item be opened, edited or taken off sale. refreshUnusedList and
 * loadMoreUnusedList set mPageNum and requestMode before asking MineUnusedPresenter for a page.
 * onUnusedSuccess and onUnusedError then read requestMode to decide whether to replace or append
 * rows and which indicator to stop. Taking an item off sale stores its row in mPosition so that
 * onSoldOutUnusedSuccess can remove it once the server confirms.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MineUnusedAdapter;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.GoodsInfo;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.MineUnusedPresenter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MineUnusedView;

import java.util.ArrayList;
import java.util.List;

public class MineUnusedActivity extends BaseActivity implements MineUnusedView {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MineUnusedAdapter mAdapter;
    private List<GoodsEntity> mList = new ArrayList<>();
    /**
     * Sent unchanged with every list request as the status filter.
     */
    private String mStatus = "3";
    /**
     * Counts pages from 1; it is reset to 1 on refresh and raised by one for each load-more.
     */
    private int mPageNum = 1;
    private final int mPageCount = 10;
    /**
     * Records which kind of request is in flight, since the success and error callbacks are shared
     * between refresh and load-more.
     */
    private BaseFragment.RequestMode requestMode = BaseFragment.RequestMode.REFRESH;
    private MineUnusedPresenter mPresenter;

    private SVProgressHUD progressHUD;

    /**
     * Row of the pending sold-out request; -1 means none is pending.
     */
    private int mPosition = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_unused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the activity returns to the front; this needs
        // mPresenter, which initViews creates.
        refreshUnusedList();
    }

    @Override
    public void initViews() {
        progressHUD = new SVProgressHUD(this);
        swipeRefreshLayout = findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUnusedList();
            }
        });
        mAdapter = new MineUnusedAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = findViewById(R.id.rv_unused);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new MineUnusedPresenter();
        mPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreUnusedList();
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList directly, which holds because the adapter was built on
                // this same list.
                GoodsEntity entity = mList.get(position);
                Intent intent = new Intent(MineUnusedActivity.this, UnusedDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.tv_edit) {
                    GoodsEntity entity = mList.get(position);
                    Intent intent = new Intent(MineUnusedActivity.this, UnusedEditActivity.class);
                    // The whole entity goes in as an extra, so GoodsEntity must be Parcelable or
                    // Serializable for putExtra to accept it.
                    intent.putExtra("unused", entity);
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_sold_out) {
                    // The row is stored before the request because the success callback receives
                    // only a message, not the item.
                    mPosition = position;
                    progressHUD.showWithStatus("加载中");
                    GoodsEntity entity = mList.get(position);
                    mPresenter.soldOutUnused(String.valueOf(entity.getId()));
                }
            }
        });
    }

    private void refreshUnusedList() {
        mPageNum = 1;
        requestMode = BaseFragment.RequestMode.REFRESH;
        mPresenter.loadUnusedList(String.valueOf(UserManager.getInstance().getUser().getId()), mStatus, mPageNum, mPageCount);
    }

    private void loadMoreUnusedList() {
        // Example: with pages 1 and 2 shown, this asks for page 3; if that fails, onUnusedError
        // steps mPageNum back to 2.
        mPageNum++;
        requestMode = BaseFragment.RequestMode.LOAD_MORE;
        mPresenter.loadUnusedList(String.valueOf(UserManager.getInstance().getUser().getId()), mStatus, mPageNum, mPageCount);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUnusedError(int errorCode, String msg) {
        ToastUtil.showLongToast(this, msg);
        switch (requestMode) {
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // the failed page is requested again on retry
                mPageNum--;
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnusedSuccess(GoodsInfo goodsInfo) {
        // A refresh replaces the rows, while a load-more appends to them.
        if (requestMode == BaseFragment.RequestMode.REFRESH) {
            swipeRefreshLayout.setRefreshing(false);
            mList.clear();
        }
        // A page shorter than mPageCount means there is no more to load. A page of 7 items
        // switches load-more off. A page of exactly 10 keeps it on, and if the next request comes
        // back empty, that ends it.
        if (goodsInfo.getData().size() < mPageCount) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
        }
        mList.addAll(goodsInfo.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSoldOutUnusedError(int errorCode, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSoldOutUnusedSuccess(String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
        // The guard skips removal when no row was recorded, and resetting to -1 afterwards stops a
        // later response from removing another row.
        if (mPosition != -1) {
            mList.remove(mPosition);
            mAdapter.notifyDataSetChanged();
            mPosition = -1;
        }
    }
}
