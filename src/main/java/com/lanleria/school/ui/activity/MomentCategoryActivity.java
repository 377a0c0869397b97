/*
 * Shows a list of moment categories fetched through MomentPresenter and returns the one the user
 * taps to the screen that started it. initViews binds the adapter to mList and starts the load.
 * onMomentCategorySuccess refills mList, and a tap reads the entry at that position and finishes
 * with its type name as the result. Of the MomentView callbacks, only the category success one
 * acts; the others are empty.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MomentCategoryAdapter;
import com.lanleria.school.entity.MomentCategoryEntity;
import com.lanleria.school.entity.MomentEntity;
import com.lanleria.school.presenter.MomentPresenter;
import com.lanleria.school.view.MomentView;

import java.util.ArrayList;
import java.util.List;

/**
 *  圈子分类界面
 */
public class MomentCategoryActivity extends BaseActivity implements MomentView {

    /**
     * Backing list given to the adapter; item clicks index into it by position, so it must hold
     * the entries in the order the adapter shows them.
     */
    private List<MomentCategoryEntity> mList = new ArrayList<>();
    private RecyclerView markRV;
    private MomentCategoryAdapter mAdapter;
    private MomentPresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_moment_category;
    }

    @Override
    public void initViews() {
        mAdapter = new MomentCategoryAdapter(mList);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        markRV = findViewById(R.id.rv_mark);
        markRV.setLayoutManager(mManager);
        markRV.setAdapter(mAdapter);

        mPresenter = new MomentPresenter();
        mPresenter.onAttach(this);
        // 加载圈子分类列表
        mPresenter.loadMomentCategory();
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MomentCategoryEntity entity = mList.get(position);
                Intent intent = new Intent();
                // The chosen category name goes back under the "MarkName" extra together with
                // RESULT_OK.
                intent.putExtra("MarkName", entity.getTypename());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the category request, so no answer reaches this closed screen.
        mPresenter.onDetach();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onMomentCategorySuccess(List<MomentCategoryEntity> list) {
        // A null or empty answer is ignored, so the list already on screen stays as it is.
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed category load leaves the list unchanged and shows the user no message.
     */
    @Override
    public void onMomentCategoryError(int errorCode, String message) {

    }

    @Override
    public void onMomentListError(int errorCode, String message) {

    }

    @Override
    public void onMomentListSuccess(List<MomentEntity> list) {

    }

    @Override
    public void onSubmitMomentPraiseError(int errorCode, String message) {

    }

    @Override
    public void onSubmitMomentPraiseSuccess(String message) {

    }
}
