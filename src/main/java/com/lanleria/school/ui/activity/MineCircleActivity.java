/*
 * Lists the user's circle posts in pages of mPageCount with pull-to-refresh and load-more. From a
 * row the user can open the post, play its video, or delete it. refreshCircleList and
 * loadMoreCircleList set mPageNum and requestMode before calling MineCirclePresenter, and the
 * success and error callbacks read requestMode to choose between clearing and appending and to
 * undo a page increment. Deleting stores the row index in delPosition and shows a progress HUD,
 * which whichever delete callback arrives then dismisses. Because requestMode and mPageNum are
 * shared by both request paths, the callbacks act on whichever request set them last.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MineCircleAdapter;
import com.lanleria.school.entity.CircleEntity;
import com.lanleria.school.entity.CircletInfo;
import com.lanleria.school.presenter.MineCirclePresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.video.FullscreenActivity;
import com.lanleria.school.view.MineCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 */
public class MineCircleActivity extends BaseActivity implements MineCircleView{
    private RecyclerView mRecyclerView;
    private List<CircleEntity> mList = new ArrayList<>();
    private MineCircleAdapter mAdapter;
    private MineCirclePresenter mPresenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pages start at 1; refresh resets to 1 and each load-more adds one before the request.
     */
    private int mPageNum = 1;                // 开始请求的页数
    private final int mPageCount = 10;       // 每次请求的条目数
    /**
     * Set by the request methods and read by the callbacks.
     */
    private RequestMode requestMode = RequestMode.REFRESH;
    private SVProgressHUD progressHUD;
    /**
     * Row index kept from the delete tap until onDeleteCircleSuccess removes that row.
     */
    private int delPosition;                 //删除的位置

    @Override
    public int setLayout() {
        return R.layout.activity_mine_circle;
    }

    @Override
    public void initViews() {
        progressHUD = new SVProgressHUD(this);

        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCircleList();
            }
        });

        mAdapter = new MineCircleAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_moments);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new MineCirclePresenter();
        mPresenter.onAttach(this);

        // The first page is requested as a refresh, so its result clears mList before filling it.
        refreshCircleList();
    }

    @Override
    public void setListener() {
        // The adapter calls this when the list scrolls near its end, unless loadMoreEnd has marked
        // the data as exhausted.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreCircleList();
            }
        }, mRecyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleEntity entity = mList.get(position);
                Intent intent = new Intent(MineCircleActivity.this, CircleDetailsActivity.class);
                intent.putExtra("CircleId", entity.getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_video_play) {
                    // The video URL is the uploads base address followed by the post's first
                    // getImgs entry, so a video post is expected to carry at least one entry
                    // there.
                    String videoUrl = "http://campus.example/uploads" + mList.get(position).getImgs().get(0);
                    Intent intent = new Intent(MineCircleActivity.this, FullscreenActivity.class);
                    intent.putExtra("VideoUrl", videoUrl);
                    startActivity(intent);
                    // Passing 0 for both animations shows the fullscreen player without a
                    // transition.
                    overridePendingTransition(0, 0);
                }
                else if (view.getId() == R.id.tv_delete) {
                    // Remembered because the delete callback receives only a message, not the row.
                    delPosition = position;
                    CircleEntity entity = mList.get(position);
                    progressHUD.showWithStatus("加载中");
                    // The HUD stays up until onDeleteCircleSuccess or onDeleteCircleError
                    // dismisses it.
                    mPresenter.loadDeleteCircle(String.valueOf(entity.getId()));
                }
            }
        });
    }

    //刷洗圈子列表
    private void refreshCircleList() {
        // Resetting to page 1 means the next load-more asks for page 2.
        mPageNum = 1;
        requestMode = RequestMode.REFRESH;
        mPresenter.loadCircleList("", "","3", mPageNum);
    }

    //加载更多圈子
    private void loadMoreCircleList() {
        // Incremented before the request; on failure onCircleError decrements it, so page 3
        // failing leaves mPageNum at 2 and the retry asks for 3 again.
        mPageNum++;
        requestMode = RequestMode.LOAD_MORE;
        mPresenter.loadCircleList("", "","3", mPageNum);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCircleError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);

        // Each mode closes its own indicator: the swipe spinner for refresh, the load-more footer
        // for paging.
        switch (requestMode) {
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // the failed page is requested again on retry
                mPageNum--;
                mAdapter.loadMoreFail();
                break;
            default:

                break;
        }
    }

    @Override
    public void onCircleSuccess(CircletInfo result) {
        // Only a refresh clears mList, so a load-more result is appended after the rows already
        // shown.
        if (requestMode == RequestMode.REFRESH) {
            swipeRefreshLayout.setRefreshing(false);
            mList.clear();
        }
        // A short page means no more data. For example, 7 items with mPageCount 10 calls
        // loadMoreEnd, while exactly 10 calls loadMoreComplete and lets another page be requested.
        if (result.getData().size() < mPageCount) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
        mList.addAll(result.getData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteCircleError(int code, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onDeleteCircleSuccess(String msg) {
        progressHUD.dismiss();

        // Removes by index and redraws the whole list, so delPosition must still point at the
        // deleted post.
        mList.remove(delPosition);
        mAdapter.notifyDataSetChanged();
        ToastUtil.showLongToast(this, msg);
    }
}
