/*
 * Edits an existing address that the caller passes as an AddressEntity extra, and submits the
 * changes through AddressPresenter. initViews fills the form from that entity. The area can be
 * replaced by picking a new one in AreaActivity, whose result lands in areaEntity. On save, the
 * fields are checked, the progress HUD is shown and updateAddress is called with the entity's id.
 * The presenter's onSuccess or onError then dismisses the HUD and toasts its message, and the
 * screen stays open in both cases.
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

public class AddressEditActivity extends BaseActivity implements View.OnClickListener, AddressView{

    private EditText nameET;
    private EditText phoneET;
    private RelativeLayout areaRL;
    private TextView areaTV;
    private EditText addressET;
    private EditText postCodeET;
    private CheckBox defaultCB;
    private Button saveBtn;
    private AddressPresenter mPresenter;
    private SVProgressHUD progressHUD;
    /**
     * The address being edited: its id names the record to update, and its area id is the fallback
     * when no new area is picked.
     */
    private AddressEntity addressEntity;
    private static final int REQUEST_AREA_CODE = 0x120;
    /**
     * Null until the picker returns an area; non-null means the stored area has been replaced.
     */
    private AreaEntity areaEntity;

    @Override
    public int setLayout() {
        return R.layout.activity_address_edit;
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

        // Prefills every field from the passed entity. Until a new area is picked, the area label
        // shows the stored area's name.
        addressEntity = (AddressEntity) getIntent().getSerializableExtra("AddressEntity");
        if (addressEntity != null) {
            nameET.setText(addressEntity.getName());
            phoneET.setText(addressEntity.getPhone());
            areaTV.setText(addressEntity.getAreaname());
            addressET.setText(addressEntity.getAddress());
            postCodeET.setText(addressEntity.getZipcode());
            // Any value other than 0 counts as default, so 1 checks the box and 0 leaves it clear.
            if (addressEntity.getIsdefault() == 0) {
                defaultCB.setChecked(false);
            } else {
                defaultCB.setChecked(true);
            }
        }

        mPresenter = new AddressPresenter();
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
            // A new pick replaces the label text and is kept for its id; a cancelled picker leaves
            // both the old label and areaEntity untouched.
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
        // Unlike the add screen, success does not finish the activity; the edited values stay on
        // screen.
        progressHUD.dismiss();
        Toast.makeText(getApplicationContext(), info.getInfo(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<AddressEntity> infoList) {

    }

    @Override
    public void onError(int code, String msg) {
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
            updateAddress();
        }
    }

    /**
     * Uses the same order of checks as adding: name, phone, area, detail address, then post code,
     * each trimmed. The first empty one is toasted and ends the method before anything is sent.
     */
    private void updateAddress() {
        String name = nameET.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = phoneET.getText().toString().trim();
        if (phone.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The area is checked by its label, not by areaEntity, because the prefill already put the
        // stored area name there. This lets an edit be saved without picking a new area.
        String areaName = areaTV.getText().toString().trim();
        if (areaName.length() == 0) {
            Toast.makeText(getApplicationContext(), "请选择地区信息", Toast.LENGTH_SHORT).show();
            return;
        }

        String address = addressET.getText().toString().trim();
        if (address.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String postCode = postCodeET.getText().toString().trim();
        if (postCode.length() == 0) {
            Toast.makeText(getApplicationContext(), "请填写邮编", Toast.LENGTH_SHORT).show();
            return;
        }

        // The default flag is sent as "1" when the box is checked and "0" when it is not.
        String isDefault = defaultCB.isChecked() ? "1" : "0";
        progressHUD.showWithStatus("正在提交");
        // Keep the existing area unless a new one was picked
        if (areaEntity != null) {
            mPresenter.updateAddress(addressEntity.getId(), name, phone, areaEntity.getId(), address, postCode, isDefault);
        } else {
            mPresenter.updateAddress(addressEntity.getId(), name, phone, addressEntity.getArea(), address, postCode, isDefault);
        }
    }

}
