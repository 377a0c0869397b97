/*
 * Shows a two-column grid of goods fetched page by page from UnusedPresenter. Each request sends
 * the current longitude and latitude from LocationManager, the type from the arguments, the page
 * number and a page size of 10. A refresh replaces the list with page 1; it comes from a
 * pull-down, from the publish broadcast, or from view setup when the type is 1. Reaching the end
 * of the grid asks for the next page and appends it, and mRequestMode tells the success and error
 * callbacks which case they handle. The collect icon toggles an item's flag before
 * CollectPresenter answers, and items scrolling into view trigger a details request.
 */
package com.lanleria.school.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.GoodsAdapter;
import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.GoodsResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.OnItemEnterOrExitVisibleHelper;
import com.lanleria.school.manager.LocationManager;
import com.lanleria.school.presenter.CollectPresenter;
import com.lanleria.school.presenter.UnusedDetailsPresenter;
import com.lanleria.school.presenter.UnusedPresenter;
import com.lanleria.school.ui.activity.CategoryActivity;
import com.lanleria.school.ui.activity.SearchActivity;
import com.lanleria.school.ui.activity.UnusedDetailsActivity;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.CollectView;
import com.lanleria.school.view.UnusedDetailsView;
import com.lanleria.school.view.UnusedView;

import java.util.ArrayList;
import java.util.List;

public class HomeUnusedFragment extends BaseFragment implements View.OnClickListener, UnusedView, CollectView, UnusedDetailsView {
    private static final String tag = HomeUnusedFragment.class.getSimpleName();
    private static final int REQUEST_ADD_SCHOOL_CODE = 108;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private PublishUnusedReceiver mReceiver;

    private GoodsAdapter mAdapter;
    /**
     * Backing list shared with the adapter, which is built on this same list. Changing it and then
     * calling notifyDataSetChanged updates the grid, and positions from click callbacks index
     * straight into it.
     */
    private List<GoodsEntity> goodsList = new ArrayList<>();
    private UnusedPresenter unusedPresenter;
    private CollectPresenter collectPresenter;
    private UnusedDetailsPresenter unusedDetailsPresenter;

    /**
     * Read from the "UnusedType" argument in initViews and sent with every list request; it is 0
     * until then.
     */
    private int unusedType = 0;
    /**
     * Page number of the last request: reset to 1 on refresh and raised by one for each load-more.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request; a returned page with fewer items than this is taken as the
     * last one.
     */
    private static final int mPageCount = 10;
    private RequestMode mRequestMode = RequestMode.LOAD;
    /**
     * Position of the item whose collect flag was last toggled, so onCollectError can flip it
     * back; only the latest toggle is kept.
     */
    private int mPosition = -1;

    public String canRefresh = "Refresh";

    /**
     * Stores the type in the arguments bundle under "UnusedType", which initViews reads back.
     */
    public static HomeUnusedFragment newInstance(int unusedType) {
        HomeUnusedFragment fragment = new HomeUnusedFragment();
        Bundle args = new Bundle();
        args.putInt("UnusedType", unusedType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the three presenters and attaches this fragment to each, so list, collect and
     * details results arrive through the view callbacks below.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unusedPresenter = new UnusedPresenter();
        unusedPresenter.onAttach(this);
        collectPresenter = new CollectPresenter();
        collectPresenter.onAttach(this);
        unusedDetailsPresenter = new UnusedDetailsPresenter();
        unusedDetailsPresenter.onAttach(this);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_home_unused;
    }

    @Override
    public void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUnusedList();
            }
        });

        mAdapter = new GoodsAdapter(goodsList);
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
        gridManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_home_unused);
        mRecyclerView.setLayoutManager(gridManager);

        mRecyclerView.setAdapter(mAdapter);

        /*判断Item是否可见*/
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        // The helper watches the grid's scrolling and reports each position that enters view to
        // listener, which then requests details for that item.
        helper.setRecyclerScrollListener(mRecyclerView);
        helper.setOnScrollStatusListener(listener);

        // The receiver refreshes the list whenever the publish action is broadcast; onDestroy
        // unregisters it, so the two calls must stay paired.
        mReceiver = new PublishUnusedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanleria.publish.unused");
        getActivity().registerReceiver(mReceiver, filter);

        // Only type 1 loads during setup; other types stay empty until a pull-down, the broadcast
        // or a call to refreshUnusedList.
        unusedType = getArguments().getInt("UnusedType", 0);
        if (unusedType == 1) {
            refreshUnusedList();
        }
    }

    @Override
    public void setListener() {
        /*Item跳转*/
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsEntity goodsEntity = goodsList.get(position);
                Intent intent = new Intent(getActivity(), UnusedDetailsActivity.class);
                intent.putExtra("id", goodsEntity.getId());
                intent.putExtra("uid", goodsEntity.getUid());
                startActivity(intent);
            }
        });

        /*收藏商品*/
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_collect) {
                    GoodsEntity entity = goodsList.get(position);
                    // The flag is flipped locally and redrawn before the request finishes. A failed
                    // request flips it back.
                    mPosition = position;
                    if (entity.getIs_shouchang() == 1) {
                        entity.setIs_shouchang(0);
                        delCollect(String.valueOf(entity.getId()));
                    } else {
                        entity.setIs_shouchang(1);
                        addCollect(String.valueOf(entity.getId()));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        /*上拉加载*/
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadUnusedList();
            }
        }, mRecyclerView);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_more) {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onUnusedSuccess(GoodsResult goodsResult) {
        // Refresh results replace the list and load-more results are appended. Example with page
        // size 10: a refresh returning 7 items fills the list with 7 and calls loadMoreEnd(true),
        // which ends paging with the end footer hidden. A refresh returning 10 calls
        // loadMoreComplete, so reaching the end asks for page 2.
        if (mRequestMode == RequestMode.REFRESH) {
            swipeRefreshLayout.setRefreshing(false);
            // A null result on refresh only stops the spinner and leaves the list and footer as
            // they were.
            if (goodsResult != null) {
                List<GoodsEntity> list = goodsResult.getData();
                goodsList.clear();
                goodsList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // A refresh turns load-more back on after a failed load-more turned it off.
                mAdapter.setEnableLoadMore(true);

                if (list.size() < mPageCount) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        } else {
            if (goodsResult != null) {
                List<GoodsEntity> list = goodsResult.getData();
                goodsList.addAll(list);
                mAdapter.notifyDataSetChanged();

                // A short later page ends paging with the end footer shown, since loadMoreEnd gets
                // false here.
                if (list.size() < mPageCount) {
                    mAdapter.loadMoreEnd(false);
                } else {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // A null load-more result ends paging through the no-argument form of loadMoreEnd.
                mAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onUnusedError(int errorCode, String errorMsg) {
        if (mRequestMode == RequestMode.REFRESH) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A failed load-more clears the footer's loading state and disables further load-more
            // until the next refresh.
            mAdapter.loadMoreComplete();
            mAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onCollectSuccess(SimpleEntity simpleEntity) {

    }

    @Override
    public void onCollectError(int errorCode, String errorMsg) {
        ToastUtil.showLongToast(getActivity(), errorMsg);
        // Reverts the early toggle at mPosition: a flag the tap set to 0 goes back to 1, and one
        // set to 1 goes back to 0.
        GoodsEntity entity = goodsList.get(mPosition);
        entity.setIs_shouchang(entity.getIs_shouchang() == 1 ? 0 : 1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectSuccess(List<CollectEntity> list) {

    }

    /**
     * Public, and also called by the broadcast receiver. The location is read at call time, and if
     * no presenter exists yet one is created and attached before the request is sent.
     */
    public void refreshUnusedList() {
        currentPage = 1;
        mRequestMode = RequestMode.REFRESH;
        double longitude = LocationManager.getInstance().getLongitude();
        double latitude = LocationManager.getInstance().getLatitude();
        if (unusedPresenter == null) {
            unusedPresenter = new UnusedPresenter();
            unusedPresenter.onAttach(this);
        }
        unusedPresenter.loadUnused(longitude, latitude, unusedType, currentPage, mPageCount);
    }

    /**
     * The page is raised before requesting, so the first load-more after a refresh asks for page
     * 2.
     */
    private void loadUnusedList() {
        currentPage++;
        mRequestMode = RequestMode.LOAD_MORE;
        double longitude = LocationManager.getInstance().getLongitude();
        double latitude = LocationManager.getInstance().getLatitude();
        if (unusedPresenter == null) {
            unusedPresenter = new UnusedPresenter();
            unusedPresenter.onAttach(this);
        }
        unusedPresenter.loadUnused(longitude, latitude, unusedType, currentPage, mPageCount);
    }

    /**
     * 添加收藏
     **/
    private void addCollect(String goodsId) {
        collectPresenter.addCollect(goodsId);
    }

    /**
     * 删除收藏
     **/
    private void delCollect(String goodsId) {
        collectPresenter.delCollect(goodsId);
    }

    /**
     * 监听Item是否进入可见范围
     **/
    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener listener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        // Positions past the last goods item are skipped; with 10 items, position 10 (such as a
        // footer row) sends no details request.
        @Override
        public void onSelectEnterPosition(int position) {
            if (position <= goodsList.size() - 1) {
                GoodsEntity goodsEntity = goodsList.get(position);
                unusedDetailsPresenter.loadUnusedDetails(goodsEntity.getId());
            }
        }

        @Override
        public void onSelectExitPosition(int position) {

        }
    };

    @Override
    public void onUnusedDetailsSuccess(GoodsEntity goodsEntity) {

    }

    @Override
    public void onUnusedDetailsError(int errorCode, String errorMsg) {

    }

    @Override
    public void onDeleteUnusedMessageSuccess(String msg) {

    }

    @Override
    public void onDeleteUnusedMessageError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSubmitUnusedMessageSuccess(CommentEntity commentEntity) {

    }

    @Override
    public void onSubmitUnusedMessageError(int errorCode, String errorMsg) {

    }

    @Override
    public void onUnusedMessageListSuccess(CommentInfo commentInfo) {

    }

    @Override
    public void onUnusedMessageListError(int errorCode, String errorMsg) {

    }

    /**
     * 接收广播
     **/
    public class PublishUnusedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared, ignoring case, with the same string registered in initViews.
            if (intent.getAction().equalsIgnoreCase("com.lanleria.publish.unused")) {
                refreshUnusedList();
            }
        }
    }
}
