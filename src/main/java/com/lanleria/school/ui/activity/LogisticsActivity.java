/*
 * Shows a vertical list of shipment tracking steps. initViews wires a LogisticsAdapter to mList,
 * reads the shipment extras from the launching intent and asks a LogisticsPresenter for the
 * records. The presenter answers through onLoadLogisticsSuccess, which appends to that same list
 * and refreshes the adapter. The request is made once, during view setup; there is no listener or
 * refresh path.
 */
package com.lanleria.school.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.lanleria.school.R;
import com.lanleria.school.adapter.LogisticsAdapter;
import com.lanleria.school.entity.LogisticsEntity;
import com.lanleria.school.presenter.LogisticsPresenter;
import com.lanleria.school.view.LogisticsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */
public class LogisticsActivity extends BaseActivity implements LogisticsView {

    private LogisticsPresenter mPresenter;
    // 物流
    private List<LogisticsEntity> mList = new ArrayList<>();
    // 物流适配器
    private LogisticsAdapter mAdapter;
    // 物流
    private RecyclerView mRecyclerView;

    @Override
    public int setLayout() {
        return R.layout.activity_logistics;
    }

    @Override
    public void initViews() {
        mAdapter = new LogisticsAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Rows stack top to bottom in the order they sit in mList.
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_logistics);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        String kuaidiName = getIntent().getStringExtra("kuaidi_name");
        String kuaidiDaima = getIntent().getStringExtra("kuaidi_daima");
        String kuaidiNo = getIntent().getStringExtra("kuaidi_no");
        mPresenter = new LogisticsPresenter();
        mPresenter.onAttach(this);
        // getStringExtra gives null for a missing extra, and such nulls are passed to the
        // presenter unchanged.
        mPresenter.loadLogisticsInfo(kuaidiDaima, kuaidiNo);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadLogisticsSuccess(List<LogisticsEntity> res) {
        // Rows are appended, so a second successful load would add to the first result rather than
        // replace it.
        mList.addAll(res);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadLogisticsError(int code, String errorInfo) {

    }
}
