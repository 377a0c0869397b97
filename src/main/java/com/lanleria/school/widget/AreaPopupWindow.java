/*
 * A full-width popup offering a three-level area picker (province, city, county), each level a
 * RecyclerView over its own list. The window attaches itself to an AreaPresenter as the AreaView
 * and requests the top level with id 0. A click on a province or city stores in requestType which
 * level the next response fills, then loads that entity's children by id; onSuccess uses
 * requestType to replace that level and empty the deeper ones. Picking a county hands its name and
 * coordinates to the AreaCallback and dismisses, and every dismissal is reported through
 * onDismiss.
 */
package com.lanleria.school.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanleria.school.R;
import com.lanleria.school.adapter.AreaFilterAdapter;
import com.lanleria.school.entity.AreaEntity;
import com.lanleria.school.presenter.AreaPresenter;
import com.lanleria.school.view.AreaView;

import java.util.ArrayList;
import java.util.List;

public class AreaPopupWindow extends PopupWindow implements View.OnClickListener, AreaView {
    private RecyclerView provinceRV;//一级列表
    private RecyclerView CityRV;//二级列表
    private RecyclerView CountyRV;//三级列表
    private LinearLayout containerLL;//外部容器
    private View rootView;
    private Context context;
    /**
     * The adapters are built on these exact instances in initView, so the lists are only cleared
     * and refilled in place and never reassigned.
     */
    private List<AreaEntity> provinceList = new ArrayList<>();
    private List<AreaEntity> cityList = new ArrayList<>();
    private List<AreaEntity> countyList = new ArrayList<>();
    private AreaFilterAdapter provinceAdapter;
    private AreaFilterAdapter cityAdapter;
    private AreaFilterAdapter countyAdapter;
    private AreaPresenter mPresenter;
    private AreaCallback mCallback;
    /**
     * Set on each click before the request, so onSuccess files the response under the level of the
     * most recent click.
     */
    private int requestType = 1;//请求类型，1为请求全部，2为请求市级，3为请求区级

    public AreaPopupWindow(Activity context) {
        super(context);
        this.context = context;
        // A transparent background, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(false);
        initView();
        setPopupWindow();
        setListener();

        mPresenter = new AreaPresenter();
        mPresenter.onAttach(this);
        // Id 0 asks for the top level; requestType is still 1 here, so the reply fills the
        // province list.
        mPresenter.loadAreaList(0);
    }

    private void initView() {

        rootView = LayoutInflater.from(context).inflate(R.layout.popup_window_area, null);

        containerLL = rootView.findViewById(R.id.ll_container);
        // Tapping the outer container is how the popup closes, via onClick, because outside touch
        // is turned off above.
        containerLL.setOnClickListener(this);

        provinceAdapter = new AreaFilterAdapter(provinceList);
        cityAdapter = new AreaFilterAdapter(cityList);
        countyAdapter = new AreaFilterAdapter(countyList);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        provinceRV = rootView.findViewById(R.id.rv_province);
        provinceRV.setLayoutManager(manager);
        provinceRV.setAdapter(provinceAdapter);

        LinearLayoutManager cityManager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        CityRV = rootView.findViewById(R.id.rv_city);
        CityRV.setLayoutManager(cityManager);
        CityRV.setAdapter(cityAdapter);

        LinearLayoutManager countyManager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        CountyRV = rootView.findViewById(R.id.rv_county);
        CountyRV.setLayoutManager(countyManager);
        CountyRV.setAdapter(countyAdapter);


    }

    private void setPopupWindow() {
        this.setContentView(rootView);
        this.setWidth(LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
    }

    private void setListener() {
        // Fires for every dismissal, whether from a container tap or after a county pick, so the
        // callback hears about each close.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCallback != null) {
                    mCallback.onDismiss();
                }
            }
        });

        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A province pick means the next reply holds its cities; the city and county
                // selections go to -1 since they belonged to the previous province.
                requestType = 2;
                provinceAdapter.setSelectedPosition(position);
                cityAdapter.setSelectedPosition(-1);
                countyAdapter.setSelectedPosition(-1);

                AreaEntity entity = provinceList.get(position);
                // The city and county lists change only when onSuccess later receives a non-empty
                // result for this id.
                mPresenter.loadAreaList(entity.getId());
            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A city pick means the next reply fills only the county list, so just the county
                // selection is reset.
                requestType = 3;
                cityAdapter.setSelectedPosition(position);
                countyAdapter.setSelectedPosition(-1);

                AreaEntity entity = cityList.get(position);
                mPresenter.loadAreaList(entity.getId());
            }
        });

        countyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                countyAdapter.setSelectedPosition(position);

                // With no callback set the county is highlighted but the popup stays open.
                if (mCallback != null) {
                    AreaEntity entity = countyList.get(position);
                    // The county's city name is passed as the address, with longitude and latitude
                    // as strings.
                    mCallback.onItemClick(entity.getCityName(), entity.getLongitude(), entity.getLatitude());
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container:
                dismiss();
                break;
            default:
                break;
        }
    }


    public interface AreaCallback {
        void onDismiss();

        void onItemClick(String address, String lng, String lat);
    }

    /**
     * Listeners read mCallback when they fire, so it can be set or replaced at any time, and null
     * is tolerated.
     */
    public void setCallback(AreaCallback callback) {
        mCallback = callback;
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onSuccess(List<AreaEntity> list) {
        // A null or empty reply changes nothing; for example, with requestType 2 an empty list
        // leaves cityList and countyList exactly as they were.
        if (list != null && list.size() > 0) {
            // Top level: all three lists are emptied so no cities or counties from an earlier
            // selection remain, and every adapter is refreshed.
            if (requestType == 1) {
                provinceList.clear();
                cityList.clear();
                countyList.clear();

                provinceList.addAll(list);
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
            } else if (requestType == 2) {
                // New cities replace the old ones and counties are emptied, since they belonged to
                // the previously chosen city.
                cityList.clear();
                countyList.clear();

                cityList.addAll(list);
                cityAdapter.notifyDataSetChanged();
                countyAdapter.notifyDataSetChanged();
            } else {
                countyList.clear();

                countyList.addAll(list);
                countyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failures are not shown; the lists keep whatever they displayed before the request.
     */
    @Override
    public void onError(int code, String msg) {


    }

}
