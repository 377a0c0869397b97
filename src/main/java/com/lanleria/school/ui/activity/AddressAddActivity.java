/*
 * Collects a new postal address and submits it through AddressPresenter. The area is not typed in
 * but picked in AreaActivity, which is started for a result. The returned AreaEntity is kept in
 * areaEntity, and its id is what gets sent. Pressing save checks the fields in order; when all
 * pass, it shows the progress HUD and calls the presenter. The presenter reports back through
 * onSuccess or onError, and both dismiss that HUD.
 */
package com.lanleria.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.entity.AddressEntity;
import com.lanleria.school.entity.AreaEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.AddressPresenter;
import com.lanleria.school.view.AddressView;

import java.util.List;

public class AddressAddActivity extends BaseActivity implements View.OnClickListener, AddressView{

    private EditText nameET;
    private EditText phoneET;
    private RelativeLayout areaRL;
    private TextView areaTV;
    private EditText addressET;
    private EditText postCodeET;
    private CheckBox defaultCB;
    private Button saveBtn;
    private AddressPresenter mPresenter;
    /**
     * Set only by onActivityResult, so it stays null until an area has been picked, and while it
     * is null saving is refused.
     */
    private AreaEntity areaEntity;
    private SVProgressHUD progressHUD;

    /**
     * Tags the area-picker launch so onActivityResult can tell its result apart from others; 0x120
     * is 288.
     */
    private static final int REQUEST_AREA_CODE = 0x120;

    @Override
    public int setLayout() {
        return R.layout.activity_address_add;
    }

    @Override
    public void initViews() {
        nameET = (EditText) findViewById(R.id.et_name);
        phoneET = (EditText) findViewById(R.id.et_phone);
        areaRL = (RelativeLayout) findViewById(R.id.rl_area);
        areaTV = (TextView) findViewById(R.id.tv_area);
        addressET = (EditText) findViewById(R.id.et_address);
        postCodeET = (EditText) findViewById(R.id.et_post_code);
        defaultCB = (CheckBox) findViewById(R.id.cb_check);
        saveBtn = (Button) findViewById(R.id.btn_save);

        progressHUD = new SVProgressHUD(this);
        mPresenter = new AddressPresenter();
        // The presenter is attached to this activity as its AddressView, the interface whose
        // callbacks follow below.
        mPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        areaRL.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE && resultCode == Activity.RESULT_OK) {
            // The picker returns its choice under the "Area" key; the merged name is only for
            // display, while the entity itself is kept for its id.
            areaEntity = (AreaEntity) data.getSerializableExtra("Area");
            if (areaEntity != null) {
                areaTV.setText(areaEntity.getMergerName());
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(SimpleEntity info) {
        // After a successful add, the HUD opened in addAddress is closed, the returned message is
        // toasted and the screen is closed.
        progressHUD.dismiss();
        Toast.makeText(getApplicationContext(), info.getInfo(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSuccess(List<AddressEntity> infoList) {

    }

    @Override
    public void onError(int code, String msg) {
        // The form is left filled after a failure, so saving can simply be tried again.
        progressHUD.dismiss();
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_area) {
            Intent intent = new Intent(this, AreaActivity.class);
            intent.putExtra("Pid", "0");
            startActivityForResult(intent, REQUEST_AREA_CODE);
        } else if (view.getId() == R.id.btn_save) {
            addAddress();
        }
    }

    /**
     * Checks name, phone, area, detail address and post code in that order. Each text is trimmed,
     * so whitespace alone counts as empty. The first empty field gets its own toast and returns
     * before the HUD is shown, so nothing is sent.
     */
    private void addAddress() {
        String name = nameET.getText().toString().trim();
        if (name == null || name.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = phoneET.getText().toString().trim();
        if (phone == null || phone.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (areaEntity == null) {
            Toast.makeText(getApplicationContext(), "请选择地区信息", Toast.LENGTH_SHORT).show();
            return;
        }

        String address = addressET.getText().toString().trim();
        if (address == null || address.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String postCode = postCodeET.getText().toString().trim();
        if (postCode == null || postCode.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写邮编", Toast.LENGTH_SHORT).show();
            return;
        }

        // The checkbox becomes "1" when checked and "0" otherwise, the form the presenter call
        // takes.
        String isDefault = defaultCB.isChecked() ? "1" : "0";
        progressHUD.showWithStatus("正在提交");
        mPresenter.addAddress(name, phone, areaEntity.getId(), address, postCode, isDefault);
    }
}
