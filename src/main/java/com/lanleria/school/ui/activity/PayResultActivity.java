/*
 * Shows the outcome of a payment, chosen by the "isSuccess" boolean extra, with matching icon and
 * texts. Both buttons leave the screen: home opens MainActivity, and the other opens
 * MineOrderActivity.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.widget.NavigationBarView;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private NavigationBarView navBar;
    private ImageView stateIV;
    private TextView stateTV;
    private Button homeBtn;
    private Button stateBtn;

    private boolean isSuccess;

    @Override
    public int setLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initViews() {
        navBar = (NavigationBarView) findViewById(R.id.nav_bar);
        stateIV = (ImageView) findViewById(R.id.iv_pay_state);
        stateTV = (TextView) findViewById(R.id.tv_pay_state);
        homeBtn = (Button) findViewById(R.id.btn_go_home);
        stateBtn = (Button) findViewById(R.id.btn_pay_state);

        // A missing extra reads as false, so the failure state is shown.
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        if (isSuccess) {
            stateIV.setImageResource(R.mipmap.ic_pay_success);
            stateTV.setText("支付成功");
            stateBtn.setText("查看订单");
        } else {
            stateIV.setImageResource(R.mipmap.ic_pay_failure);
            stateTV.setText("支付失败");
            stateBtn.setText("重新支付");
        }
    }

    @Override
    public void setListener() {
        homeBtn.setOnClickListener(this);
        stateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MineOrderActivity.class));
            finish();
        }
    }
}
