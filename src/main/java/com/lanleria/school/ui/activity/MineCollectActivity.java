/*
 * Shows the user's collected items, loaded once from CollectPresenter when the views are set up,
 * and opens UnusedDetailsActivity with the item's id and uid when a row is tapped. A successful
 * load appends the returned items to mList and then marks load-more as finished. A failed load
 * completes and disables load-more and shows the error message as a toast.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MineCollectAdapter;
import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.CollectPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.CollectView;

import java.util.ArrayList;
import java.util.List;

public class MineCollectActivity extends BaseActivity implements CollectView{
    private RecyclerView mRecyclerView;
    private List<CollectEntity> mList = new ArrayList<>();
    private MineCollectAdapter mAdapter;
    private CollectPresenter collectPresenter;
    private int currentPage = 1;
    private static final int pageNum = 10;

    @Override
    public int setLayout() {
        return R.layout.activity_mine_collect;
    }

    @Override
    public void initViews() {
        // The adapter displays mList directly, so appending to mList and notifying is how new rows
        // appear.
        mAdapter = new MineCollectAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_collect);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        collectPresenter = new CollectPresenter();
        collectPresenter.onAttach(this);
        collectPresenter.loadCollectList();
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectEntity entity = mList.get(position);

                Intent intent = new Intent(MineCollectActivity.this, UnusedDetailsActivity.class);
                // The detail screen receives both the item id and the uid of its owner, read from
                // the tapped CollectEntity.
                intent.putExtra("id", entity.getId());
                intent.putExtra("uid", entity.getUid());
                startActivity(intent);
            }
        });
    }


    private void refresh() {
        currentPage = 1;
        collectPresenter.loadCollectList();
    }

    private void loadMoreData() {
        currentPage++;
        collectPresenter.loadCollectList();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCollectError(int code, String msg) {
        // Completing the pending load-more and then disabling it stops the footer from asking
        // again after an error.
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(false);
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onCollectSuccess(List<CollectEntity> result) {
        // Results are appended, not swapped in, so a repeated success adds its items after any
        // rows already shown. A null result leaves the list unchanged.
        if (result != null) {
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
        // Called even when result is null, so load-more is marked finished after every success.
        mAdapter.loadMoreEnd();
    }

    @Override
    public void onCollectSuccess(SimpleEntity result) {

    }
}
