/*
 * Lets the user switch their stored sex between two radio buttons and saves each change at once.
 * initViews preselects a button from the cached user in UserManager. A change of checked button
 * stores the chosen value in sexType and sends it through UserPresenter, which answers through
 * onSuccess or onError. Only onSuccess copies sexType into the cached user and closes the screen;
 * onError leaves the cache as it was and keeps the screen open.
 */
package com.lanleria.school.ui.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.UserPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.UserView;

/**
 *  性别修改界面
 */
public class ModifySexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, UserView {

    private RadioGroup mRadioGroup;
    private RadioButton mMaleRB, mFemaleRB;

    /**
     * Value last sent to the server, 0 for male and 1 for female; it is written to the cached user
     * only when the request succeeds.
     */
    private int sexType;

    private SVProgressHUD progressHUD;
    private UserPresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_sex;
    }

    @Override
    public void initViews() {
        mRadioGroup = findViewById(R.id.rg_sex);
        mMaleRB = findViewById(R.id.rb_male);
        mFemaleRB = findViewById(R.id.rb_female);

        progressHUD = new SVProgressHUD(this);
        // 网络请求对象
        mPresenter = new UserPresenter();
        mPresenter.onAttach(this);

        // A stored sex of 0 selects male; every other value selects female.
        if (UserManager.getInstance().getUser().getSex() == 0) {
            mRadioGroup.check(R.id.rb_male);
        } else {
            mRadioGroup.check(R.id.rb_female);
        }
    }

    @Override
    public void setListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_male) {
            sexType = 0;
            modifySex(0);
        } else if (checkedId == R.id.rb_female) {
            sexType = 1;
            modifySex(1);
        }
    }

    // 性别提交服务器
    private void modifySex(int sex) {
        progressHUD.showWithStatus("提交中...");
        // Username and birthday are resent unchanged from the cached user, so only the sex field
        // differs from what is stored.
        mPresenter.modifyUserInfo(UserManager.getInstance().getUser().getUsername(),
                UserManager.getInstance().getUser().getBirthday(), sex);
    }

    @Override
    public void onError(int errorCode, String message) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, message);
    }

    @Override
    public void onSuccess(String message) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, message);
        UserManager.getInstance().getUser().setSex(sexType);
        finish();
    }
}
