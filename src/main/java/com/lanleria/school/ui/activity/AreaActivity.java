/*
 * Lets the user pick an area by drilling down three columns: provinces, then the cities of the
 * chosen province, then that city's counties. Every level is fetched with the same
 * AreaPresenter.loadAreaList call, given a parent id. requestType records which level the next
 * onSuccess belongs to, so each click sets it before asking for data. Choosing a county ends the
 * screen with RESULT_OK and that AreaEntity in the "Area" extra, which the address screens read in
 * onActivityResult.
 */
package com.lanleria.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.AreaAdapter;
import com.lanleria.school.entity.AreaEntity;
import com.lanleria.school.presenter.AreaPresenter;
import com.lanleria.school.view.AreaView;
import com.lanleria.school.widget.NavigationBarView;

import java.util.ArrayList;
import java.util.List;

public class AreaActivity extends BaseActivity implements AreaView{

    private AreaPresenter mPresenter;
    private NavigationBarView navbar;

    private RecyclerView provinceRV;
    private RecyclerView cityRV;
    private RecyclerView countyRV;

    private AreaAdapter provinceAdapter;
    private AreaAdapter cityAdapter;
    private AreaAdapter countyAdapter;

    /**
     * Each list is handed to its adapter in initViews. Afterwards it is only changed in place,
     * with clear and addAll followed by notifyDataSetChanged.
     */
    private List<AreaEntity> provinceList = new ArrayList<>();
    private List<AreaEntity> cityList = new ArrayList<>();
    private List<AreaEntity> countyList = new ArrayList<>();

    // Level the pending load is for: 1 province, 2 city, 3 county
    private int requestType = 1;

    @Override
    public int setLayout() {
        return R.layout.activity_area;
    }

    @Override
    public void initViews() {
        navbar = (NavigationBarView) findViewById(R.id.nav_bar);

        provinceAdapter = new AreaAdapter(provinceList);
        cityAdapter = new AreaAdapter(cityList);
        countyAdapter = new AreaAdapter(countyList);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.VERTICAL);
        provinceRV = (RecyclerView) findViewById(R.id.rv_province);
        provinceRV.setLayoutManager(manager);
        provinceRV.setAdapter(provinceAdapter);

        LinearLayoutManager cityManager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.VERTICAL);
        cityRV = (RecyclerView) findViewById(R.id.rv_city);
        cityRV.setLayoutManager(cityManager);
        cityRV.setAdapter(cityAdapter);

        LinearLayoutManager countyManager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.VERTICAL);
        countyRV = (RecyclerView) findViewById(R.id.rv_county);
        countyRV.setLayoutManager(countyManager);
        countyRV.setAdapter(countyAdapter);

        mPresenter = new AreaPresenter();
        mPresenter.onAttach(this);
        // The top level is loaded from the "Pid" int extra, or 0 when it is absent; requestType is
        // still 1, so the reply fills the province column.
        int  pid = getIntent().getIntExtra("Pid", 0);
        mPresenter.loadAreaList(pid);
    }

    @Override
    public void setListener() {
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Set before the load so the reply goes to the city column. The city and county
                // adapters are given -1, which is no row position.
                requestType = 2;
                provinceAdapter.setSelectedPosition(position);
                cityAdapter.setSelectedPosition(-1);
                countyAdapter.setSelectedPosition(-1);
                AreaEntity areaEntity = provinceList.get(position);
                mPresenter.loadAreaList(areaEntity.getId());
            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A city click only resets the county column below it; the chosen province stays
                // selected.
                requestType = 3;
                cityAdapter.setSelectedPosition(position);
                countyAdapter.setSelectedPosition(-1);
                AreaEntity areaEntity = cityList.get(position);
                mPresenter.loadAreaList(areaEntity.getId());
            }
        });

        countyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A county is the last level, so nothing is loaded; the clicked entity goes
                // straight back to the caller.
                countyAdapter.setSelectedPosition(position);
                AreaEntity areaEntity = countyList.get(position);
                Intent intent = new Intent();
                intent.putExtra("Area", areaEntity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onSuccess(List<AreaEntity> infoList) {
        // A null result changes nothing, so the existing columns stay as they were. An empty one
        // still clears its level and those below.
        if (infoList != null) {
            // Example: after a province click requestType is 2, so the reply replaces the cities
            // and empties the counties while the provinces remain.
            if (requestType == 1) {
                provinceList.clear();
                cityList.clear();
                countyList.clear();
                provinceList.addAll(infoList);
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
            } else if (requestType == 2) {
                cityList.clear();
                countyList.clear();
                cityList.addAll(infoList);
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
            } else {
                countyList.clear();
                countyList.addAll(infoList);
                countyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
