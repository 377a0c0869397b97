/*
 * Lists help articles in a vertical RecyclerView. The presenter is asked for the list as soon as
 * the views are set up, and its list callback fills the shared mList. Tapping a row opens
 * CommonWebActivity with that entry's title and a read address built from its id.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.HelpAdapter;
import com.lanleria.school.entity.HelpEntity;
import com.lanleria.school.presenter.HelpPresenter;
import com.lanleria.school.view.HelpView;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements HelpView {
    private RecyclerView mRecyclerView;
    private HelpAdapter mAdapter;
    /**
     * This one list instance is passed to HelpAdapter and read by the click listener, so updates
     * must change it in place rather than assign a new list.
     */
    private List<HelpEntity> mList = new ArrayList<>();
    private HelpPresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_help;
    }

    @Override
    public void initViews() {
        mAdapter = new HelpAdapter(mList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_help);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new HelpPresenter();
        mPresenter.onAttach(this);
        mPresenter.loadHelpList();
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mList directly. This matches the row only because the
                // adapter was built on the same list.
                HelpEntity helpEntity = mList.get(position);

                //进入详情页
                Intent intent = new Intent(HelpActivity.this, CommonWebActivity.class);
                intent.putExtra("title", helpEntity.getTitle());
                // The detail address is the fixed read path with the entry id appended, so an
                // entry with id 12 opens the path ending in /12.
                intent.putExtra("url", "http://app-server.example/api/v1/about/read/" + helpEntity.getId());
                startActivity(intent);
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
    public void onSuccess(HelpEntity helpEntity) {

    }

    @Override
    public void onSuccess(List<HelpEntity> helpEntityList) {
        // A null or empty result leaves the current rows untouched instead of clearing them;
        // otherwise the contents are replaced and the adapter redraws.
        if (helpEntityList != null && helpEntityList.size() > 0) {
            mList.clear();
            mList.addAll(helpEntityList);

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
