/*
 * Searches second-hand goods by keyword and shows the results in a two-column grid that loads more
 * pages as the user scrolls. Typing, or tapping search with a non-empty keyword, restarts from
 * page 1 through refreshGoodsList, and reaching the end asks for the next page through
 * loadMoreGoodsList. Both methods set currentPage and mRequestMode before calling the presenter,
 * and the callbacks read mRequestMode back. onUnusedSearchSuccess uses it to decide whether to
 * clear goodsList before appending, and onUnusedSearchError uses it to roll back the page number
 * of a failed load-more. Tapping an item opens UnusedDetailsActivity for that item.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.GoodsAdapter;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.presenter.UnusedSearchPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.UnusedSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchActivity
 * @Description: 二手物品搜索页
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener,UnusedSearchView {

    private ImageView backIV;
    private EditText searchET;
    private TextView searchTV;
    private RecyclerView mRecyclerView;
    private GoodsAdapter mAdapter;
    private List<GoodsEntity> goodsList = new ArrayList<>();
    private UnusedSearchPresenter searchPresenter;
    //当前页数
    private int currentPage = 1;
    //分页请求数
    private static final int mPageCount = 10;
    /**
     * LOAD is only the value before any request is made. A success that arrives while it is still
     * LOAD takes the append branch, and an error is ignored.
     */
    private RequestMode mRequestMode = RequestMode.LOAD;

    @Override
    public int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        backIV = findViewById(R.id.iv_back);
        searchET = findViewById(R.id.et_search);
        searchTV = findViewById(R.id.tv_search);

        mAdapter = new GoodsAdapter(goodsList);
        // Two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView = findViewById(R.id.rv_category_goods);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        searchPresenter = new UnusedSearchPresenter();
        searchPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        backIV.setOnClickListener(this);
        searchTV.setOnClickListener(this);

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only truly empty text clears the grid. This happens locally with no request and
                // leaves the page counter alone. Whitespace such as " " still triggers a refresh
                // search.
                if (searchET.getText().toString().length() == 0){
                    goodsList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The untrimmed text is sent here, unlike the trimmed keyword sent by the
                    // search button.
                    refreshGoodsList(editable.toString());
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses the current untrimmed field text, so editing the field between
                // pages changes the keyword for the next page.
                String keyword = searchET.getText().toString();
                loadMoreGoodsList(keyword);
            }
        },mRecyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsEntity goodsEntity = goodsList.get(position);
                Intent intent = new Intent(SearchActivity.this, UnusedDetailsActivity.class);
                // The detail screen needs both the item id and its owner's uid.
                intent.putExtra("id",goodsEntity.getId());
                intent.putExtra("uid",goodsEntity.getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back){
            finish();
        } else if (view.getId() == R.id.tv_search){
            String keyword = searchET.getText().toString().trim();
            // The button rejects empty or whitespace-only input with a toast and sends no request.
            if (keyword.length() == 0){
                ToastUtil.showLongToast(this,"搜索内容不能为空");
                return;
            }
            refreshGoodsList(keyword);
        }
    }

    private void refreshGoodsList(String keyword) {
        // Resetting to 1 makes the next load-more ask for page 2.
        currentPage = 1;
        mRequestMode = RequestMode.REFRESH;
        searchPresenter.loadGoodsList(keyword,currentPage,mPageCount);
    }

    private void loadMoreGoodsList(String keyword) {
        // The page advances before the request. For example, after a refresh at page 1, the first
        // load-more asks for page 2, and if it fails the error callback sets the page back to 1.
        currentPage++;
        mRequestMode = RequestMode.LOAD_MORE;
        searchPresenter.loadGoodsList(keyword,currentPage,mPageCount);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onUnusedSearchSuccess(GoodsResult result) {
        // A null result or null data returns without calling loadMoreComplete or loadMoreEnd, so
        // the adapter's load-more state is left as it was.
        if (result == null) return;
        if (result.getData() == null){
            return;
        }
        List<GoodsEntity> list = result.getData();
        // Both branches settle load-more the same way, and only a refresh clears the old items
        // first. For example, 10 items means loadMoreComplete, while 7 items means
        // loadMoreEnd(true), which also hides the end footer.
        if (mRequestMode == RequestMode.REFRESH){
            this.goodsList.clear();
            if (list.size() < mPageCount){
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            if (list.size() < mPageCount){
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
        this.goodsList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnusedSearchError(int errorNo, String errorMsg) {
        // Failed refreshes change nothing, and only a failed load-more is undone.
        if (mRequestMode == RequestMode.LOAD_MORE) {
            // The failed page is requested again on retry.
            currentPage--;
            mAdapter.loadMoreFail();
        }
    }
}
