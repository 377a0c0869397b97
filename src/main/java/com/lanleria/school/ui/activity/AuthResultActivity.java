/*
 * Shows the outcome passed in the "AuthResult" int extra. On failure it offers a button that opens
 * AuthSubmitActivity. All of its wiring happens in initViews.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanleria.school.R;

public class AuthResultActivity extends BaseActivity{

    private TextView authStatusTV;
    private TextView authResultTV;
    private Button authBtn;

    @Override
    public int setLayout() {
        return R.layout.activity_auth_result;
    }

    @Override
    public void initViews() {
        authStatusTV = (TextView) findViewById(R.id.tv_auth_status);
        authResultTV = (TextView) findViewById(R.id.tv_auth_result);
        authBtn = (Button) findViewById(R.id.btn_auth);
        // The button's listener is attached here, which is why setListener is left empty.
        authBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =  new Intent(AuthResultActivity.this, AuthSubmitActivity.class);
                startActivity(intent);
            }
        });

        // Only 1 counts as success and hides the button. A value of 0, a missing extra or any
        // other value shows the failure texts and keeps the button visible.
        int result = getIntent().getIntExtra("AuthResult", 0);
        if (result == 1) {
            authStatusTV.setText("审核成功");
            authResultTV.setText("恭喜您，认证成功");
            authBtn.setVisibility(View.GONE);
        } else {
            authStatusTV.setText("审核失败");
            authResultTV.setText("认证失败");
            authBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {

    }
}
