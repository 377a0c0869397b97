/*
 * Loads the goods through UnusedPresenter at the device's current longitude and latitude from
 * LocationManager, and sends collect changes through CollectPresenter. initViews creates the
 * adapter, reads GoodType and attaches both presenters before the first refresh, so requests and
 * callbacks have their targets ready. Each page reply reaches onUnusedSuccess, which appends it to
 * goodsList and turns load-more on or off. Collect taps change the item's flag at once and send
 * the add or delete request.
 */
package com.lanleria.school.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.GoodsAdapter;
import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.LocationManager;
import com.lanleria.school.presenter.CollectPresenter;
import com.lanleria.school.presenter.UnusedPresenter;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;
import com.lanleria.school.view.CollectView;
import com.lanleria.school.view.UnusedView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of goods for one GoodType, fetched by location in pages of mPageCount, with a
 * collect toggle on each item.
 */
public class UnusedFragment extends BaseFragment implements UnusedView, CollectView {

    private RecyclerView mRecyclerView;
    private String goodType;
    private GoodsAdapter mAdapter;
    /**
     * Handed to the adapter in initViews and changed only by addAll, so the adapter keeps showing
     * the appended pages.
     */
    private List<GoodsEntity> goodsList = new ArrayList<>();
    /**
     * A reply of exactly this many items is taken to mean another page may follow.
     */
    private static final int mPageCount = 10;
    /**
     * Set to 1 by refresh and increased before each load-more request.
     */
    private int currentPage = 1;
    private UnusedPresenter mPresenter;
    private CollectPresenter collectPresenter;

    @Override
    public int setLayout() {
        return R.layout.fragment_goods;
    }

    /**
     * Stores the type string under "GoodType", the key initViews reads.
     */
    public static UnusedFragment newInstance(String type) {
        UnusedFragment fragment = new UnusedFragment();

        Bundle bundle = new Bundle();
        bundle.putString("GoodType", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews() {
        mAdapter = new GoodsAdapter(goodsList);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_goods);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Must be read before refresh, which compares it to choose the category.
        goodType = getArguments().getString("GoodType");

        collectPresenter = new CollectPresenter();
        collectPresenter.onAttach(this);
        mPresenter = new UnusedPresenter();
        mPresenter.onAttach(this);

        refresh();
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes goodsList directly, since the adapter shows that
                // list.
                GoodsEntity entity = goodsList.get(position);
                Intent intent = new Intent(getActivity(), UnusedDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                intent.putExtra("uid", entity.getUid());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks on views other than iv_collect are ignored.
                if (view.getId() == R.id.iv_collect) {
                    GoodsEntity entity = goodsList.get(position);

                    // The flag is flipped locally before the request goes out. A flag of 1 becomes
                    // 0 and sends delCollect; any other value becomes 1 and sends addCollect. The
                    // item id travels as a string.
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
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreData();
            }
        }, mRecyclerView);
    }

    private void addCollect(String id) {
        collectPresenter.addCollect(id);
    }

    private void delCollect(String id) {
        collectPresenter.delCollect(id);
    }

    /**
     * Starts again at page 1 without clearing goodsList.
     */
    private void refresh() {
        currentPage = 1;

        double longitude = LocationManager.getInstance().getLongitude();
        double latitude = LocationManager.getInstance().getLatitude();

        // A GoodType of "1", compared ignoring case, requests category 1, and any other value
        // requests category 2; loadMoreData uses the same rule.
        if (goodType.equalsIgnoreCase("1")) {
            mPresenter.loadUnused(longitude, latitude, 1, currentPage, mPageCount);
        } else {
            mPresenter.loadUnused(longitude, latitude, 2, currentPage, mPageCount);
        }
    }

    private void loadMoreData() {
        currentPage++;

        double longitude = LocationManager.getInstance().getLongitude();
        double latitude = LocationManager.getInstance().getLatitude();

        if (goodType.equalsIgnoreCase("1")) {
            mPresenter.loadUnused(longitude, latitude, 1, currentPage, mPageCount);
        } else {
            mPresenter.loadUnused(longitude, latitude, 2, currentPage, mPageCount);
        }
    }

    @Override
    public void onUnusedSuccess(GoodsResult goods) {
        if (goods != null) {
            List<GoodsEntity> list = goods.getData();

            if (goodsList != null) {
                // With a page size of 10, a reply of 10 keeps load-more on, while 6 or 0 turns it
                // off. Without a reply (goods null) the setting stays as it was.
                if (list.size() == mPageCount) {
                    mAdapter.setEnableLoadMore(true);
                } else {
                    mAdapter.setEnableLoadMore(false);
                }

                goodsList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }

        // Runs even when goods is null, so the footer always leaves its loading state.
        mAdapter.loadMoreComplete();
    }

    /**
     * An error stops the loading footer and turns load-more off, so no further page is requested
     * by scrolling.
     */
    @Override
    public void onUnusedError(int code, String message) {
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * There are two onCollectSuccess overloads, one for a list and one for a single result, and
     * neither acts on the reply.
     */
    @Override
    public void onCollectSuccess(List<CollectEntity> list) {

    }

    @Override
    public void onCollectSuccess(SimpleEntity simpleEntity) {

    }

    @Override
    public void onCollectError(int code, String message) {

    }
}
