/*
 * Shows the user's saved addresses in a list and asks AddressPresenter for them again on every
 * resume, so rows added or edited on other screens appear on return. Tapping a row has two
 * outcomes. When the screen was opened with isFromOrder true, the chosen AddressEntity goes back
 * to the caller as the RESULT_OK result. Otherwise the row opens AddressEditActivity. The add
 * button opens AddressAddActivity. Results arrive through the AddressView callbacks, and only the
 * list callback changes the screen.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.AddressAdapter;
import com.lanleria.school.entity.AddressEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.AddressPresenter;
import com.lanleria.school.view.AddressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表Activity
 */
public class MineAddressActivity extends BaseActivity implements View.OnClickListener, AddressView {
    private RecyclerView mRecyclerView;
    private View emptyView;
    private List<AddressEntity> mList = new ArrayList<>();
    private AddressAdapter mAdapter;
    private Button addAddressBtn;
    private AddressPresenter mPresenter;
    /**
     * Read once in initViews from the launching intent and defaults to false, so a plain launch
     * always opens the editor on tap.
     */
    private boolean isFromOrder;            //是否由订单跳转过来


    @Override
    public int setLayout() {
        return R.layout.activity_mine_address;
    }

    @Override
    public void initViews() {
        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);

        // The adapter is built over mList itself, so the list callbacks mutate mList in place and
        // then notify rather than handing over a new list.
        mAdapter = new AddressAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_mine_address);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Inflated against the RecyclerView's parent to get proper layout params but not attached,
        // since setEmptyView places it and shows it while mList has no rows.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_address, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.setEmptyView(emptyView);

        addAddressBtn = (Button) findViewById(R.id.btn_add_address);
        mPresenter = new AddressPresenter();
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initViews re-queries the address list after returning from
        // the add or edit screens, not only on first display.
        mPresenter.addressList();
    }

    @Override
    public void setListener() {

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both branches read the row from mList, which the adapter displays, so position
                // maps straight to the tapped entity.
                if (isFromOrder) {
                    AddressEntity entity = mList.get(position);
                    Intent result = new Intent();
                    result.putExtra("AddressEntity", entity);
                    // The caller receives the entity under the "AddressEntity" extra; finish
                    // closes the picker so the result is delivered.
                    setResult(RESULT_OK, result);
                    finish();
                }else {
                    AddressEntity entity = mList.get(position);
                    Intent intent = new Intent(MineAddressActivity.this, AddressEditActivity.class);
                    intent.putExtra("AddressEntity", entity);
                    startActivity(intent);
                }
            }
        });
        addAddressBtn.setOnClickListener(this);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address:
                startActivity(new Intent(this, AddressAddActivity.class));
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(SimpleEntity msg) {

    }

    @Override
    public void onSuccess(List<AddressEntity> result) {
        // Null input returns early with the old rows left as they are. An empty list clears them.
        if (result != null) {
            mList.clear();
            // The list is replaced in full rather than appended, because each resume fetches the
            // whole list again.
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(int code, String msg) {

    }
}
