/*
 * Shows a vertical list of schools fetched through SchoolPresenter, narrows it by keyword as the
 * user types or taps search, and hands the tapped school back to the calling screen as an activity
 * result. initViews builds the list, attaches the presenter and asks for the full list.
 * setListener then wires typing, the search button and item taps, and it relies on mAdapter and
 * the views from initViews, so it must run after it. Every presenter result lands in
 * onSchoolSuccess, which refills the shared mList that both the adapter and the item-click handler
 * read.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.SchoolListAdapter;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.SchoolPresenter;
import com.lanleria.school.view.SchoolView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SchoolListActivity
 * @Description: 选择学校
 */

public class SchoolListActivity extends BaseActivity implements View.OnClickListener,SchoolView {

    /**
     * Filled in place by onSchoolSuccess and read by position on item clicks, so it must stay the
     * same list object that is handed to the adapter.
     */
    private List<SchoolEntity> mList = new ArrayList<>();
    private EditText contentET;
    private TextView searchTV;
    private SchoolListAdapter mAdapter;
    private SchoolPresenter mPresenter;
    private RecyclerView mRecyclerView;

    @Override
    public int setLayout() {
        return R.layout.activity_school_list;
    }

    @Override
    public void initViews() {
        contentET = findViewById(R.id.et_content);
        searchTV = findViewById(R.id.tv_search);
        mAdapter = new SchoolListAdapter(mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView = findViewById(R.id.rv_school_list);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        //初始化页面数据
        mPresenter = new SchoolPresenter();
        // The view is attached before the first request so that the presenter has somewhere to
        // deliver the result through the SchoolView callbacks.
        mPresenter.onAttach(this);
        mPresenter.loadSchoolList();
    }

    @Override
    public void setListener() {
        searchTV.setOnClickListener(this);
        contentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input count as empty: "  " becomes "" and reloads
                // the full list instead of searching.
                String keywords = contentET.getText().toString().trim();
                if (keywords.length() == 0){
                    mPresenter.loadSchoolList();
                } else {
                    // Each edit sends a new search request, so fast typing issues one request per
                    // changed character.
                    mPresenter.searchSchool(keywords);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into mList because the adapter shows mList with no
                // header view added.
                SchoolEntity schoolEntity = mList.get(position);
                Intent intent = new Intent();
                // The caller reads the chosen school from the "School" extra of the RESULT_OK
                // intent.
                intent.putExtra("School",schoolEntity);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_search){
            // Unlike the text watcher, the button sends the trimmed keyword to searchSchool even
            // when it is empty.
            String keywords = contentET.getText().toString().trim();
            mPresenter.searchSchool(keywords);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSchoolSuccess(List<SchoolEntity> schoolList) {
        // Each result replaces the whole list rather than appending to it, so a search result
        // fully hides the previous list.
        mList.clear();
        mList.addAll(schoolList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSchoolSuccess(SimpleEntity body) {

    }

    @Override
    public void onSchoolError(int errorNo, String errorMsg) {

    }
}
