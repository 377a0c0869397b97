/*
 * A full-width popup that shows a two-level category picker: a vertical list of top-level
 * categories and a three-column grid of sub-categories grouped under header rows. The constructor
 * builds the views and wires the listeners, then attaches a presenter and asks it for the root
 * list with id "0". When that list arrives, the first category's sub-list is requested, and
 * tapping a category requests its sub-list instead. A tap on a sub-category item reports its id
 * and name to the callback and closes the popup.
 */
package com.lanleria.school.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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

public class CategoryPopupWindow extends PopupWindow implements View.OnClickListener, CategoryView {

    private Context context;
    private View rootView;

    private LinearLayout containerLL;
    private RecyclerView categoryRV;
    private CategoryAdapter categoryAdapter;
    private RecyclerView categorySubRV;
    private CategorySubAdapter categorySubAdapter;
    private final List<String> orderList = new ArrayList<>();
    /**
     * Top-level categories, shared with categoryAdapter; click positions from that adapter index
     * straight into this list.
     */
    private final List<CategoryEntity> categoryList = new ArrayList<>();
    /**
     * Flat sequence of header and item sections backing the grid; click positions from
     * categorySubAdapter index into it.
     */
    private List<CategorySubSection> mSectionList = new ArrayList<>();
    private CategoryCallback mCallback;
    private CategoryPresenter mPresenter;

    public CategoryPopupWindow(Activity context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        initView();
        setPopupWindow();
        setListener();
        // The presenter is attached only after the adapters exist, because its result callbacks
        // below update them.
        mPresenter = new CategoryPresenter();
        mPresenter.onAttach(this);
        mPresenter.loadCategoryList("0");
    }

    private void initView() {
        // Inflated without a parent; the popup's own width and height are set in setPopupWindow.
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_window_category, null);
        containerLL = (LinearLayout) rootView.findViewById(R.id.ll_container);
        // Clicks that land on the container itself rather than a list row reach onClick, which
        // dismisses the popup.
        containerLL.setOnClickListener(this);

        categoryAdapter = new CategoryAdapter(categoryList);
        categorySubAdapter = new CategorySubAdapter(mSectionList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryRV = (RecyclerView) rootView.findViewById(R.id.rv_category);
        categoryRV.setLayoutManager(linearLayoutManager);
        categoryRV.setAdapter(categoryAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categorySubRV = (RecyclerView) rootView.findViewById(R.id.rv_category_sub);
        categorySubRV.setLayoutManager(gridLayoutManager);
        categorySubRV.setAdapter(categorySubAdapter);
    }

    private void setListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCallback != null) {
                    mCallback.onDismiss();
                }
            }
        });
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped row as selected, then requests its sub-list; the cid is turned
                // into a string by concatenation, so cid 12 becomes "12".
                categoryAdapter.setSelectedPosition(position);
                CategoryEntity categoryEntity = categoryList.get(position);
                mPresenter.loadCategorySubList("" + categoryEntity.getCid());
            }
        });
        categorySubAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategorySubSection section = mSectionList.get(position);
                // Header rows ignore taps. An item tap dismisses the popup only when a callback is
                // set; with no callback the popup stays open.
                if (!section.isHeader) {
                    if (mCallback != null) {
                        mCallback.onItemClick(section.t.getCid(), section.t.getCatname());
                        dismiss();
                    }
                }
            }
        });
    }

    private void setPopupWindow() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container:
                // A view with any other id is ignored.
                dismiss();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onLoadCategorySuccess(List<CategoryEntity> categoryEntities) {
        // A null or empty result leaves the list unchanged and requests no sub-list. addAll
        // appends, so a second successful load would add duplicate categories.
        if (categoryEntities != null && categoryEntities.size() > 0) {
            categoryList.addAll(categoryEntities);
            categoryAdapter.notifyDataSetChanged();
            // Preloads the sub-list for the first category so the grid is filled before the user
            // taps anything.
            mPresenter.loadCategorySubList("" + categoryList.get(0).getCid());
        }
    }

    @Override
    public void onLoadCategorySubSuccess(List<CategorySubEntity> categorySubEntities) {
        // Cleared first, so a null or empty result leaves the grid empty rather than showing the
        // previous category's items.
        mSectionList.clear();
        if (categorySubEntities != null && categorySubEntities.size() > 0) {
            // Each group adds one header followed by its children. For example, groups with 3 and
            // 2 children give 7 sections: header, 3 items, header, 2 items.
            for (CategorySubEntity subEntity : categorySubEntities) {
                CategorySubSection headerSection = new CategorySubSection(true, subEntity.getCatname(), false);
                mSectionList.add(headerSection);
                for (CategoryEntity entity : subEntity.getChild()) {
                    CategorySubSection itemSection = new CategorySubSection(entity);
                    mSectionList.add(itemSection);
                }
            }
        }
        categorySubAdapter.notifyDataSetChanged();
    }

    public void setCallback(CategoryCallback cb) {
        mCallback = cb;
    }

    /**
     * onDismiss fires on every dismissal, including the one that follows onItemClick.
     */
    public interface CategoryCallback {
        void onDismiss();

        void onItemClick(int cid, String catname);
    }
}
