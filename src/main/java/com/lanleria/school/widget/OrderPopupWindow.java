/*
 * Shows a full-width drop-down of five fixed sort options in a vertical list. Picking one marks it
 * selected in the adapter, reports its label and a 1-based index to the registered callback, and
 * closes the popup. The constructor builds the views first, then installs them as content and
 * wires the listeners, because those later steps use the inflated root and the adapter. Every
 * dismissal, after a pick or a tap on the container, also reaches the callback's onDismiss, so a
 * callback must be set before the popup is used.
 */
package com.lanleria.school.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.OrderPopupWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context context;
    private LinearLayout containerLL;
    private RecyclerView mRecyclerView;
    protected OrderPopupWindowAdapter mAdapter;
    private View rootView;
    private OrderCallback mCallback;
    private List<String> orderList = new ArrayList();

    public OrderPopupWindow(Activity context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initView must run before setPopupWindow and setListener, since they read rootView and
        // mAdapter that it creates.
        setOutsideTouchable(false);
        initView();
        setPopupWindow();
        setListener();
    }

    private void initView() {
        orderList.add("综合排序");
        orderList.add("最新发布");
        orderList.add("离我最近");
        orderList.add("价格最低\u00a0");
        orderList.add("价格最高");
        // Inflated with a null parent, so the root's own layout params are not applied; the
        // popup's width and height are set in setPopupWindow instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_window_order, null);
        containerLL = (LinearLayout) rootView.findViewById(R.id.ll_container);
        containerLL.setOnClickListener(this);
        mAdapter = new OrderPopupWindowAdapter(orderList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_order);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.setSelectedPosition(position);
                // The index is shifted to 1-based: tapping the second entry, position 1, reports 2
                // with its label. The dismiss call then fires onDismiss as well, so one pick
                // produces two callbacks.
                mCallback.onItemClick(orderList.get(position), position + 1);
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mCallback.onDismiss();
            }
        });

    }

    private void setPopupWindow() {
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the container view closes the popup without choosing an option.
            case R.id.ll_container:
                dismiss();
                break;
        }
    }

    public void setCallback(OrderCallback callback){
        this.mCallback = callback;
    }

    /**
     * Receives the chosen sort label with its 1-based index, and is told of every dismissal.
     */
    public interface OrderCallback {
        void onItemClick(String content,int position);
        void onDismiss();
    }
}
