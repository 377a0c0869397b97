/*
 * Lists goods in a two-column grid, filtered by area, category and sort order, and paged 10 items
 * at a time. The category comes from the Category int extra. Every filter pick calls
 * refreshGoodsList, which resets to page 1, while the adapter's load-more callback asks for the
 * next page. Both send the same filter fields to GoodsPresenter, and onGoodsSuccess uses
 * mRequestMode to decide whether to clear the list before appending. Each filter label toggles its
 * own dropdown below anchorLL and tracks whether it is open with its selected flag.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.GoodsAdapter;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.manager.LocationManager;
import com.lanleria.school.presenter.GoodsPresenter;
import com.lanleria.school.view.GoodsView;
import com.lanleria.school.widget.AreaPopupWindow;
import com.lanleria.school.widget.CategoryPopupWindow;
import com.lanleria.school.widget.OrderPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类对应商品列表
 */
public class CategoryGoodsActivity extends BaseActivity implements View.OnClickListener, GoodsView {

    private ImageView backIV;
    private LinearLayout searchLL;
    private RecyclerView mRecyclerView;
    private LinearLayout anchorLL;
    private TextView mAreaTV, mCategoryTV, mOrderTV;
    private AreaPopupWindow areaPopupWindow;
    private GoodsAdapter mAdapter;
    private List<GoodsEntity> goodsList = new ArrayList<>();
    private OrderPopupWindow orderPopupWindow;
    private CategoryPopupWindow categoryPopupWindow;

    /**
     * Filter values sent with every request, and empty strings until a filter is picked. longitude
     * and latitude are shared by the area and order filters, so the most recent pick of either one
     * sets them.
     */
    private String areaName = "";
    private String longitude = "";
    private String latitude = "";
    private String order = "";
    /**
     * Never changed here, so it is always sent as an empty string.
     */
    private String chengdu = "";
    /**
     * Set to 0 when the intent has no Category extra.
     */
    private int category;

    private GoodsPresenter goodsPresenter;

    /**
     * Page size: a page with fewer items than this ends load-more.
     */
    private static final int mPageCount = 10;

    /**
     * 1-based number of the last requested page. It is advanced before a load-more request and
     * rolled back if that request fails.
     */
    private int currentPage = 1;
    /**
     * initViews calls refreshGoodsList at once, so LOAD is replaced by REFRESH before any response
     * arrives.
     */
    private RequestMode mRequestMode = RequestMode.LOAD;

    @Override
    public void initViews() {
        backIV = (ImageView) findViewById(R.id.iv_back);
        searchLL = (LinearLayout) findViewById(R.id.ll_search);
        anchorLL = (LinearLayout) findViewById(R.id.ll_anchor);
        mAreaTV = (TextView) findViewById(R.id.tv_area);
        mCategoryTV = (TextView) findViewById(R.id.tv_category);
        mOrderTV = (TextView) findViewById(R.id.tv_order);

        mAdapter = new GoodsAdapter(goodsList);
        GridLayoutManager mGridManager = new GridLayoutManager(CategoryGoodsActivity.this, 2);
        mGridManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_category_goods);
        mRecyclerView.setLayoutManager(mGridManager);
        mRecyclerView.setAdapter(mAdapter);

        category = getIntent().getIntExtra("Category",0);

        goodsPresenter = new GoodsPresenter();
        goodsPresenter.onAttach(this);
        refreshGoodsList();
    }

    @Override
    public void setListener() {
        backIV.setOnClickListener(this);
        searchLL.setOnClickListener(this);
        mAreaTV.setOnClickListener(this);
        mCategoryTV.setOnClickListener(this);
        mOrderTV.setOnClickListener(this);

        // Bound to mRecyclerView so that the adapter triggers the next page when the grid is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreGoodsList();
            }
        }, mRecyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes goodsList directly; both the item id and its owner uid go
                // to the detail screen.
                GoodsEntity entity = goodsList.get(position);
                Intent intent = new Intent(CategoryGoodsActivity.this, UnusedDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                intent.putExtra("uid", entity.getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_search) {
            startActivity(new Intent(CategoryGoodsActivity.this, SearchActivity.class));
        } else if (v.getId() == R.id.tv_area) {
            //区域
            if (areaPopupWindow == null) {
                areaPopupWindow = new AreaPopupWindow(CategoryGoodsActivity.this);
            }
            // The callback is set again on every tap, replacing the previous one, while the popup
            // itself is created once and reused.
            areaPopupWindow.setCallback(new AreaPopupWindow.AreaCallback() {
                @Override
                public void onItemClick(String name, String longitude, String latitude) {
                    mAreaTV.setText(name);
                    areaName = name;
                    CategoryGoodsActivity.this.longitude = longitude;
                    CategoryGoodsActivity.this.latitude = latitude;
                    refreshGoodsList();
                }

                @Override
                public void onDismiss() {
                    // Clears the label's selected state when the popup closes by itself, so the
                    // next tap opens it again instead of trying to dismiss it.
                    mAreaTV.setSelected(false);
                }
            });
            // The selected flag means open: a tap on an open label closes the popup, and a tap on
            // a closed one shows it just below anchorLL, offset by 1 pixel.
            if (mAreaTV.isSelected()) {
                mAreaTV.setSelected(false);
                areaPopupWindow.dismiss();
            } else {
                mAreaTV.setSelected(true);
                areaPopupWindow.showAsDropDown(anchorLL, 0, 1);
            }
        } else if (v.getId() == R.id.tv_category) {
            //类别
            if (categoryPopupWindow == null) {
                categoryPopupWindow = new CategoryPopupWindow(CategoryGoodsActivity.this);
            }
            categoryPopupWindow.setCallback(new CategoryPopupWindow.CategoryCallback() {
                @Override
                public void onItemClick(int category, String categoryName) {
                    mCategoryTV.setText(categoryName);
                    CategoryGoodsActivity.this.category = category;
                    refreshGoodsList();
                }

                @Override
                public void onDismiss() {
                    mCategoryTV.setSelected(false);
                }
            });
            if (mCategoryTV.isSelected()) {
                mCategoryTV.setSelected(false);
                categoryPopupWindow.dismiss();
            } else {
                mCategoryTV.setSelected(true);
                categoryPopupWindow.showAsDropDown(anchorLL, 0, 1);
            }
        } else if (v.getId() == R.id.tv_order) {
            //排序
            if (orderPopupWindow == null) {
                orderPopupWindow = new OrderPopupWindow(CategoryGoodsActivity.this);
            }
            orderPopupWindow.setCallback(new OrderPopupWindow.OrderCallback() {
                @Override
                public void onItemClick(String orderName, int orderType) {
                    mOrderTV.setText(orderName);
                    order = String.valueOf(orderType);
                    // Order type 3 fills the coordinates from the current location, and any other
                    // type clears them. For example, picking type 1 after an area pick drops that
                    // area's longitude and latitude but keeps areaName.
                    if (orderType == 3) {
                        longitude = String.valueOf(LocationManager.getInstance().getLongitude());
                        latitude = String.valueOf(LocationManager.getInstance().getLatitude());
                    }else{
                        longitude = "";
                        latitude = "";
                    }
                    refreshGoodsList();
                }

                @Override
                public void onDismiss() {
                    mOrderTV.setSelected(false);
                }
            });
            if (mOrderTV.isSelected()) {
                mOrderTV.setSelected(false);
                orderPopupWindow.dismiss();
            } else {
                mOrderTV.setSelected(true);
                orderPopupWindow.showAsDropDown(anchorLL, 0, 1);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Resets to page 1 and marks the coming response as a replacement for the current list.
     */
    private void refreshGoodsList() {
        currentPage = 1;
        mRequestMode = RequestMode.REFRESH;
        goodsPresenter.loadGoodsList(areaName, longitude, latitude, String.valueOf(category), order, chengdu, "", currentPage);
    }

    private void loadMoreGoodsList() {
        // Increments before the request, for example from page 2 to 3, so the request asks for the
        // next unseen page.
        currentPage++;
        mRequestMode = RequestMode.LOAD_MORE;
        goodsPresenter.loadGoodsList(areaName, longitude, latitude, String.valueOf(category), order, chengdu, "", currentPage);
    }

    @Override
    public void onGoodsSuccess(GoodsResult result) {
        List<GoodsEntity> list = result.getData();
        // The list is cleared only for a refresh, so a load-more response is appended after the
        // existing items.
        if (mRequestMode == RequestMode.REFRESH) {
            goodsList.clear();
        }
        // For example, 7 items against a page size of 10 means there is no further page, so
        // load-more ends; a full page of 10 keeps it enabled.
        if (list.size() < mPageCount) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
        goodsList.addAll(result.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_category_goods;
    }

    @Override
    public void onGoodsError(int errorCode, String errorMsg) {
        // A failed refresh leaves both the list and the page number unchanged.
        if (mRequestMode == RequestMode.LOAD_MORE) {
            // The failed page is requested again on retry.
            currentPage--;
            mAdapter.loadMoreFail();
        }
    }
}
