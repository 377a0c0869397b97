/*
 * Builds a vertical list of circle entries backed by mList through a CircleAdapter, inside a
 * pull-to-refresh layout. The school id comes from the arguments that newInstance sets.
 */
package com.lanleria.school.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanleria.school.R;
import com.lanleria.school.adapter.CircleAdapter;
import com.lanleria.school.entity.CircleEntity;

import java.util.ArrayList;
import java.util.List;

public class SchoolCircleFragment extends BaseFragment {

    private CircleAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private List<CircleEntity> mList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private int mPageNum = 1;
    private final int mPageCount = 10;
    private RequestMode mRequestMode = RequestMode.LOAD;

    private int schoolId;

    /**
     * Stores the id under "SchoolId", the key initViews reads.
     */
    public static SchoolCircleFragment newInstance(int id) {
        SchoolCircleFragment fragment = new SchoolCircleFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("SchoolId", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_school_circle;
    }

    @Override
    public void initViews() {
        // Bundle.getInt with no default gives 0 when the key is missing.
        schoolId = getArguments().getInt("SchoolId");

        // The adapter shares mList, so entries added to it later appear after a notify call.
        mAdapter = new CircleAdapter(mList, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTabSelected,
                R.color.colorTabSelected);
        // The listener body is empty, so a pull only shows the spinner and triggers nothing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_circle);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

    }
}
