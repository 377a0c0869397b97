/*
 * Shows a paged feed of moments for the id passed under "type", with pull-to-refresh, load-more
 * and a praise button per row. The refresh and load-more helpers set mRequestMode and the page
 * number before asking MomentPresenter for a page. onMomentListSuccess and onMomentListError then
 * read that mode to replace, append or roll back. Praising stores the tapped row in mPosition,
 * because the success callback receives only a message. That callback then updates that row's
 * entity locally instead of reloading the feed.
 */
package com.lanleria.school.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.MomentsAdapter;
import com.lanleria.school.entity.MomentCategoryEntity;
import com.lanleria.school.entity.MomentEntity;
import com.lanleria.school.presenter.MomentPresenter;
import com.lanleria.school.ui.activity.HomePageActivity;
import com.lanleria.school.ui.activity.MomentDetailsActivity;
import com.lanleria.school.ui.activity.SchoolHomeActivity;
import com.lanleria.school.view.MomentView;

import java.util.ArrayList;
import java.util.List;

public class MomentsFragment extends BaseFragment implements MomentView{

    private RecyclerView mRecyclerView;
    private MomentsAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<MomentEntity> mList = new ArrayList<>();

    /**
     * Starts as LOAD, but initViews calls refreshMomentList, which sets REFRESH before the first
     * request goes out.
     */
    private RequestMode mRequestMode = RequestMode.LOAD;
    private int mPageNum = 1;
    /**
     * Page size, and also the end-of-data threshold: fewer than 10 results means there are no more
     * pages.
     */
    private final int mPageCount = 10;

    private MomentPresenter mPresenter;

    private int momentID; //前台传来的时刻ID
    private int mPosition; //点赞条目的位置

    public static MomentsFragment newInstance(int type) {
        MomentsFragment momentsFragment = new MomentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        momentsFragment.setArguments(bundle);
        return momentsFragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_moments;
    }

    @Override
    public void initViews() {
        mAdapter = new MomentsAdapter(mList);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMomentList();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_moments);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // getInt without a default yields 0 when the key is absent.
        momentID = getArguments().getInt("type"); // 前台接收的时刻id

        mPresenter = new MomentPresenter();
        mPresenter.onAttach(this);

        // The presenter must be attached before this first request so its callbacks can reach this
        // view.
        refreshMomentList();
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(),MomentDetailsActivity.class);
                // The full MomentEntity is passed to the details screen, so it must be
                // Serializable or Parcelable.
                intent.putExtra("Moment",mList.get(position));
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_user_name){
                    // 用户
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    startActivity(intent);

                }else if(view.getId() == R.id.tv_user_school){
                    // 大学主页
                    Intent intent = new Intent(getActivity(), SchoolHomeActivity.class);
                    startActivity(intent);

                }else if(view.getId() == R.id.tv_praise){

                    // Only the latest tapped position is kept; onSubmitMomentPraiseSuccess uses it
                    // to find the row to update.
                    mPosition = position;
                    MomentEntity entity = mList.get(position);
                    mPresenter.submitMomentPraise(entity.getId());
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreMomentList();
            }
        }, mRecyclerView);
    }
    
    private void refreshMomentList(){
        mPageNum = 1;
        mRequestMode = RequestMode.REFRESH;
        mPresenter.loadMomentList(momentID,mPageNum,mPageCount);
    }
    
    private void loadMoreMomentList() {
        // Incremented before the request; onMomentListError decrements it on failure. Example: on
        // page 2, load-more asks for 3; if it fails, the number returns to 2 so the retry asks for
        // 3 again.
        mPageNum++;
        mRequestMode = RequestMode.LOAD_MORE;
        mPresenter.loadMomentList(momentID,mPageNum,mPageCount);
    }

    @Override
    public void onMomentListSuccess(List<MomentEntity> momentEntityList) {

        if(mRequestMode == RequestMode.REFRESH){
            swipeRefreshLayout.setRefreshing(false);
            // On refresh, a null or empty result leaves the current list as it is and only stops
            // the spinner.
            if(momentEntityList != null && momentEntityList.size()>0){
                mList.clear();

                mList.addAll(momentEntityList);
                mAdapter.notifyDataSetChanged();

                if(momentEntityList.size()<mPageCount){
                    // Example: 4 items, fewer than 10, so paging ends with the footer kept
                    // visible. 10 items calls loadMoreComplete and allows another page.
                    mAdapter.loadMoreEnd(false);
                }else{
                    mAdapter.loadMoreComplete();
                }
            }
        }else{
            if(momentEntityList != null && momentEntityList.size()>0){
                mList.addAll(momentEntityList);
                mAdapter.notifyDataSetChanged();
            }
            // A null or short page ends paging. An empty page appends nothing but still ends it,
            // because 0 is less than 10.
            if(momentEntityList == null || momentEntityList.size()<mPageCount){
                mAdapter.loadMoreEnd(false);
            }else{
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onMomentListError(int code, String message) {
        switch (mRequestMode){
            case REFRESH:
                swipeRefreshLayout.setRefreshing(false);
                break;
            case LOAD_MORE:
                // The failed page is requested again on retry.
                mPageNum--;
                mAdapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMomentCategorySuccess(List<MomentCategoryEntity> categoryEntityList) {

    }

    @Override
    public void onMomentCategoryError(int code, String message) {

    }

    @Override
    public void onSubmitMomentPraiseSuccess(String message) {
        // Raises the praise count by one, sets the praised flag through the boolean setZan, and
        // redraws just that row with notifyItemChanged.
        MomentEntity moment = mList.get(mPosition);
        moment.setZan(moment.getZan() + 1);
        moment.setZan(true);
        mAdapter.notifyItemChanged(mPosition);
    }

    @Override
    public void onSubmitMomentPraiseError(int code, String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
