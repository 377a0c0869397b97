/*
 * Lists the user's schools in a vertical RecyclerView and offers a button that opens
 * SchoolAddActivity. The list is requested again through SchoolPresenter in every onResume, so
 * returning from the add screen reloads it, and the rows arrive in onSchoolSuccess.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lanleria.school.R;
import com.lanleria.school.adapter.SchoolAdapter;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.SchoolPresenter;
import com.lanleria.school.view.SchoolView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校管理界面
 */
public class MineSchoolActivity extends BaseActivity implements View.OnClickListener, SchoolView {

    private RecyclerView mRecyclerView;
    private SchoolAdapter mAdapter;
    /**
     * Shared with SchoolAdapter; it is cleared and refilled in place so the adapter keeps drawing
     * from the same list object.
     */
    private List<SchoolEntity> mList = new ArrayList<>();

    private Button addSchoolBtn;

    private SchoolPresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_school;
    }

    @Override
    public void initViews() {
        mAdapter = new SchoolAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = findViewById(R.id.rv_mine_school);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        addSchoolBtn = findViewById(R.id.btn_add_school);
        mPresenter = new SchoolPresenter();
        // Attaching this activity as the view lets the presenter deliver results to the callbacks
        // below; onResume depends on mPresenter already existing.
        mPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        addSchoolBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadMineSchoolList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_school) {
            startActivity(new Intent(this, SchoolAddActivity.class));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSchoolError(int errorCode, String msg) {

    }

    @Override
    public void onSchoolSuccess(List<SchoolEntity> list) {
        // A null or empty result changes nothing: the previous rows and the add button stay as
        // they were.
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // Inside the outer check this holds for any non-empty result, so a single school is
            // enough to hide the add button.
            if (list.size() >= 1) {
                addSchoolBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSchoolSuccess(SimpleEntity entity) {

    }
}
