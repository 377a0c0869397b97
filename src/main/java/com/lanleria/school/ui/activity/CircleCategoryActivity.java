/*
 * Lets the user pick a circle category from a vertical list and returns the chosen typename to the
 * caller as the MarkName extra with RESULT_OK. initViews builds the list over mList, attaches a
 * CirclePresenter and requests the categories. onCircleCategorySuccess refills mList and redraws
 * the list. A tap reads the tapped entry from mList, so the adapter and mList must stay the same
 * list. Of the CircleView callbacks, only onCircleCategorySuccess does any work here; the others
 * are empty.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.CircleCategoryAdapter;
import com.lanleria.school.entity.CircleCategoryEntity;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.presenter.CirclePresenter;
import com.lanleria.school.view.CircleView;

import java.util.ArrayList;
import java.util.List;

/**
 *  圈子分类界面：选择标签，以 "MarkName" 返回
 */
public class CircleCategoryActivity extends BaseActivity implements CircleView {

    /**
     * Shared with the adapter, which was built over this list; refilling it in place keeps the
     * adapter in step.
     */
    private List<CircleCategoryEntity> mList = new ArrayList<>();
    private RecyclerView markRV;
    private CircleCategoryAdapter mAdapter;
    private CirclePresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_moment_category;
    }

    @Override
    public void initViews() {
        mAdapter = new CircleCategoryAdapter(mList);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        markRV = findViewById(R.id.rv_mark);
        markRV.setLayoutManager(mManager);
        markRV.setAdapter(mAdapter);

        mPresenter = new CirclePresenter();
        mPresenter.onAttach(this);
        // 加载圈子分类列表
        mPresenter.loadCircleCategory();
    }

    @Override
    public void setListener() {
        // position indexes mList directly, so each row must match the entry at the same index.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen typename goes back to PublishCircleActivity as "MarkName".
                CircleCategoryEntity entity = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("MarkName", entity.getTypename());
                setResult(RESULT_OK, intent);
                // finish follows setResult straight away, so the caller gets the chosen name as
                // soon as this screen closes.
                finish();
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
    public void onCircleCategorySuccess(List<CircleCategoryEntity> list) {
        // A null or empty reply leaves the current list as it was instead of clearing it.
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Failures are ignored, so the list stays empty or unchanged.
     */
    @Override
    public void onCircleCategoryError(int code, String msg) {

    }

    @Override
    public void onCircleListSuccess(List<CircleEntity> result) {

    }

    @Override
    public void onCircleListError(int code, String msg) {

    }

    @Override
    public void onCircleDetailsSuccess(CircleEntity result) {

    }

    @Override
    public void onCircleDetailsError(int code, String msg) {

    }

    @Override
    public void onSubmitCirclePraiseSuccess(String result) {

    }

    @Override
    public void onSubmitCirclePraiseError(int code, String msg) {

    }
}
