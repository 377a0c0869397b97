/*
 * Shows a notice passed in under the "Notice" extra, filling its title and body straight from that
 * object, then asks NoticePresenter to load the notice's details by id. Every NoticeView callback
 * here is empty, so neither the answer nor an error changes the screen.
 */
package com.lanleria.school.ui.activity;

import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.entity.NoticeEntity;
import com.lanleria.school.entity.NoticeInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.NoticePresenter;
import com.lanleria.school.view.NoticeView;

/**
 *  通知详情界面
 */
public class NoticeDetailsActivity extends BaseActivity implements NoticeView {

    private NoticePresenter mPresenter;

    private TextView titleTV, contentTV;

    @Override
    public int setLayout() {
        return R.layout.activity_notice_details;
    }

    @Override
    public void initViews() {
        titleTV = findViewById(R.id.tv_title);
        contentTV = findViewById(R.id.tv_content);

        // The extra is read without a null check, so the screen that starts this one must supply
        // it.
        NoticeEntity notice = (NoticeEntity) getIntent().getSerializableExtra("Notice");
        titleTV.setText(notice.getTitle());
        contentTV.setText(notice.getBody());

        // 网络请求对象
        mPresenter = new NoticePresenter();
        mPresenter.onAttach(this);
        // 加载通知详情
        mPresenter.loadNoticeDetails(notice.getId());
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
    public void onLoadUnreadError(int errorCode, String message) {

    }

    @Override
    public void onLoadUnreadSuccess(SimpleEntity entity) {

    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onSuccess(NoticeInfo info) {

    }

    @Override
    public void onDeleteError(int errorCode, String message) {

    }

    @Override
    public void onDeleteSuccess(String message) {

    }
}
