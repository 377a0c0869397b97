/*
 * Shows a single text body fetched through HelpPresenter in contentTV. initViews attaches the
 * presenter and calls loadService, and the result arrives through onSuccess(HelpEntity), which
 * copies the entity's body into the text view. The list callback and onError do nothing, so a
 * failed load leaves the text view unchanged.
 */
package com.lanleria.school.ui.activity;

import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.entity.HelpEntity;
import com.lanleria.school.presenter.HelpPresenter;
import com.lanleria.school.view.HelpView;
import com.lanleria.school.widget.NavigationBarView;

import java.util.List;

/**
 * @ClassName: ServiceActivity
 * @Description: 服务协议
 */

public class ServiceActivity extends BaseActivity implements HelpView {

    private NavigationBarView navBar;
    private TextView contentTV;
    private HelpPresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_service;
    }

    @Override
    public void initViews() {
        navBar = findViewById(R.id.nav_bar);
        contentTV = findViewById(R.id.tv_content);

        mPresenter = new HelpPresenter();
        mPresenter.onAttach(this);
        // Requested once when the views are set up, and there is no retry.
        mPresenter.loadService();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(List<HelpEntity> helpEntityList) {

    }

    @Override
    public void onError(int errorNo, String errorMsg) {

    }

    @Override
    public void onSuccess(HelpEntity helpEntity) {
        // A null entity leaves the text view as it was.
        if (helpEntity != null){
            contentTV.setText(helpEntity.getBody());
        }
    }
}
