/*
 * Shows the user's orders of one type and lets each row be paid, cancelled, evaluated, tracked or
 * confirmed as received. The whole list is fetched at once, with no paging: on every onResume, on
 * pull-to-refresh, and after a successful cancel or receipt confirmation. That way a row reflects
 * its new state, including after returning from the pay or evaluate screens. MineOrderPresenter
 * reports back through the MineOrderView callbacks, which replace mList in place and notify
 * MineOrderAdapter. Failed actions only show the server's message as a toast.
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
import com.lanleria.school.adapter.MineOrderAdapter;
import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.presenter.MineOrderPresenter;
import com.lanleria.school.ui.activity.LogisticsActivity;
import com.lanleria.school.ui.activity.OrderDetailsActivity;
import com.lanleria.school.ui.activity.OrderEvaluateActivity;
import com.lanleria.school.ui.activity.OrderPayActivity;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MineOrderView;

import java.util.ArrayList;
import java.util.List;

public class MineOrderFragment extends BaseFragment implements MineOrderView{

    private RecyclerView mRecyclerView;
    private MineOrderAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<OrderEntity> mList = new ArrayList<>();

    private MineOrderPresenter mineOrderPresenter;

    /**
     * The order type is stored under "OrderType"; loadOrderList reads it again on each call,
     * defaulting to 0.
     */
    public static MineOrderFragment newInstance(int orderType) {
        MineOrderFragment fragment = new MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("OrderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_mine_order;
    }

    @Override
    public void initViews() {
        mAdapter = new MineOrderAdapter(mList);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected, R.color.colorTabSelected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrderList();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_order);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // No load is started here; onResume drives it, so the list is fetched again whenever the
        // fragment becomes visible.
        mineOrderPresenter = new MineOrderPresenter();
        mineOrderPresenter.onAttach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        loadOrderList();
    }

    private void loadOrderList(){
        int orderType = getArguments().getInt("OrderType",0);
        mineOrderPresenter.loadOrderList(orderType);
    }

    @Override
    public void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                intent.putExtra("OrderId",mList.get(position).getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Cancelling calls deleteOrder straight away; the result arrives in
                // onDeleteOrderSuccess or onDeleteOrderError.
                if(view.getId() == R.id.tv_order_cancel){
                    OrderEntity order = mList.get(position);
                    mineOrderPresenter.deleteOrder(order.getId());
                }else if(view.getId() == R.id.tv_order_comment){
                    OrderEntity order = mList.get(position);
                    Intent intent = new Intent(getActivity(),OrderEvaluateActivity.class);
                    // The whole OrderEntity goes in the Intent, so it must be Serializable or
                    // Parcelable for putExtra to accept it.
                    intent.putExtra("Order",order);
                    startActivity(intent);
                }else if(view.getId()==R.id.tv_order_express){
                    OrderEntity order = mList.get(position);
                    Intent intent = new Intent(getActivity(),LogisticsActivity.class);
                    // The logistics screen receives the courier name, courier code and tracking
                    // number from the order.
                    intent.putExtra("kuaidi_name",order.getKuaidi_name());
                    intent.putExtra("kuaidi_daima",order.getKuaidi_daima());
                    intent.putExtra("kuaidi_no",order.getKuaidi_no());
                    startActivity(intent);
                }else if(view.getId()==R.id.tv_order_receiving){
                    OrderEntity order = mList.get(position);
                    mineOrderPresenter.confirmReceiving(order.getId());
                }else if(view.getId()==R.id.tv_order_pay){
                    OrderEntity order = mList.get(position);
                    Intent intent = new Intent(getActivity(),OrderPayActivity.class);
                    intent.putExtra("OrderEntity",order);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLoadMineOrderListError(int code, String message) {
        // The spinner is stopped only if it is showing, because loads started from onResume or
        // after an action never turn it on.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMineOrderListSuccess(List<OrderEntity> MineOrderList) {
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        // The list is cleared even when the result is null, so a null result shows an empty list.
        mList.clear();
        if(MineOrderList != null){
            mList.addAll(MineOrderList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteOrderError(int code, String message) {
        ToastUtil.showLongToast(getActivity(), message);
    }

    @Override
    public void onDeleteOrderSuccess(String message) {
        ToastUtil.showLongToast(getActivity(),message);
        // Reloading after success refreshes the list from the server, so the cancelled order's row
        // updates.
        loadOrderList();
    }

    @Override
    public void onReceivingOrderError(int code, String message) {
        ToastUtil.showLongToast(getActivity(), message);
    }

    @Override
    public void onReceivingOrderSuccess(String message) {
        ToastUtil.showLongToast(getActivity(),message);
        loadOrderList();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }
}
