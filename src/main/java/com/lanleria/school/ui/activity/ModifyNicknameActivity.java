/*
 * Edits the user's nickname. The field is prefilled from the cached user, and submitting sends the
 * trimmed text through UserPresenter together with the cached birthday and sex, so those two go
 * back unchanged. On success the cached user's name is updated and the screen closes. On error the
 * message is shown and the screen stays open.
 */
package com.lanleria.school.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.UserPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.UserView;

public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener, UserView {

    private EditText contentET;
    private Button submitBtn;
    private SVProgressHUD progressHUD;

    private UserPresenter mPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    public void initViews() {
        contentET = findViewById(R.id.et_content);
        submitBtn = findViewById(R.id.btn_submit);
        progressHUD = new SVProgressHUD(this);
        mPresenter = new UserPresenter();
        mPresenter.onAttach(this);
        contentET.setText(UserManager.getInstance().getUser().getUsername());
    }

    @Override
    public void setListener() {
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            String nickname = contentET.getText().toString().trim();
            // Only an empty or all-whitespace entry is rejected; no other check runs before
            // submitting.
            if (nickname.length() == 0) {
                ToastUtil.showLongToast(this, "昵称不能为空");
                return;
            }
            progressHUD.showWithStatus("提交中...");
            // The progress HUD shown above stays up until onError or onSuccess dismisses it.
            mPresenter.modifyUserInfo(nickname, UserManager.getInstance().getUser().getBirthday(), UserManager.getInstance().getUser().getSex());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(int errorCode, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSuccess(String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
        // Updates the in-memory user so screens reading UserManager see the new name without
        // reloading; the value is read from the field again, trimmed the same way as on submit.
        UserManager.getInstance().getUser().setUsername(contentET.getText().toString().trim());
        finish();
    }
}
