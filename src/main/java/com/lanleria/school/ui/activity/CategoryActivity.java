/*
 * Shows a two-pane category browser: a vertical list of top-level categories and a three-column
 * grid of their subcategories grouped under section headers. Loading starts with the top-level
 * list for parent id "0", and when that list arrives the first category's subcategories are
 * requested. Tapping a top-level item marks it selected and requests its subcategories. Tapping a
 * subcategory either returns it to the caller with RESULT_OK, when the intent carried FromPublish,
 * or opens CategoryGoodsActivity for its id.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.CategoryAdapter;
import com.lanleria.school.adapter.CategorySubAdapter;
import com.lanleria.school.entity.CategoryEntity;
import com.lanleria.school.entity.CategorySubEntity;
import com.lanleria.school.entity.CategorySubSection;
import com.lanleria.school.presenter.CategoryPresenter;
import com.lanleria.school.view.CategoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页
 */
public class CategoryActivity extends BaseActivity implements CategoryView {

    private RecyclerView categoryRV, categorySubRV;
    private CategoryAdapter categoryAdapter;
    private CategorySubAdapter categorySubAdapter;
    /**
     * Both adapters are built on these lists, so the lists are changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<CategoryEntity> categoryList = new ArrayList<>();
    private List<CategorySubSection> mSectionList = new ArrayList<>();
    private CategoryPresenter mPresenter;
    /**
     * Read from the starting intent's FromPublish extra and false when that extra is absent; it
     * decides whether a subcategory tap returns a result or opens a goods list.
     */
    private boolean isFromPublish;

    @Override
    public void initViews() {
        isFromPublish = getIntent().getBooleanExtra("FromPublish", false);

        categoryAdapter = new CategoryAdapter(categoryList);
        categorySubAdapter = new CategorySubAdapter(mSectionList);

        LinearLayoutManager mLinearManager = new LinearLayoutManager(CategoryActivity.this);
        mLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRV = (RecyclerView) findViewById(R.id.rv_category);
        categoryRV.setLayoutManager(mLinearManager);
        categoryRV.setAdapter(categoryAdapter);


        // Shows three subcategory cells per row.
        GridLayoutManager mGridManager = new GridLayoutManager(CategoryActivity.this, 3);
        mGridManager.setOrientation(LinearLayoutManager.VERTICAL);
        categorySubRV = (RecyclerView) findViewById(R.id.rv_category_sub);
        categorySubRV.setLayoutManager(mGridManager);
        categorySubRV.setAdapter(categorySubAdapter);

        mPresenter = new CategoryPresenter();
        mPresenter.onAttach(this);

        mPresenter.loadCategoryList("0");
    }

    @Override
    public void setListener() {
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                categoryAdapter.setSelectedPosition(position);
                CategoryEntity entity = categoryList.get(position);
                mPresenter.loadCategorySubList("" + entity.getCid());
            }
        });
        categorySubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CategorySubSection section = mSectionList.get(position);
                // Header rows carry only a name, so taps on them do nothing. The position indexes
                // mSectionList directly because headers and items share one list.
                if (!section.isHeader) {
                    if (isFromPublish) {
                        Intent intent = new Intent();
                        // Puts the whole entity under the Category key, whereas the goods screen
                        // receives only the integer cid under the same key.
                        intent.putExtra("Category", section.t);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent goodsIntent = new Intent(CategoryActivity.this, CategoryGoodsActivity.class);
                        goodsIntent.putExtra("Category", section.t.getCid());
                        startActivity(goodsIntent);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onLoadCategorySuccess(List<CategoryEntity> result) {
        if (result != null && result.size() > 0) {
            categoryList.addAll(result);
            categoryAdapter.notifyDataSetChanged();
            // Loads the first category's subcategories so that the grid is not empty on first
            // display.
            mPresenter.loadCategorySubList("" + categoryList.get(0).getCid());
        }
    }

    @Override
    public void onLoadCategorySubSuccess(List<CategorySubEntity> result) {
        // Cleared before the null check, so a null or empty response empties the grid instead of
        // leaving the previous category's items.
        mSectionList.clear();
        if (result != null && result.size() > 0) {
            for (CategorySubEntity entity : result) {
                //添加title
                CategorySubSection headerSection = new CategorySubSection(true, entity.getCatname(), false);
                mSectionList.add(headerSection);

                for (CategoryEntity categoryEntity : entity.getChild()) {
                    CategorySubSection section = new CategorySubSection(categoryEntity);
                    mSectionList.add(section);
                }
            }
        }
        categorySubAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_category;
    }

    /**
     * Errors are dropped, and both lists keep whatever they showed before.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
