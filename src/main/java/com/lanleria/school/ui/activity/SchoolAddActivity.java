/*
 * Collects a school record through pickers and a separate school list screen, then submits it via
 * SchoolPresenter. Education level comes from EducationPicker, the school from
 * SchoolListActivity's result, and both years from XXDatePicker. Each value is written straight
 * into its TextView, and addSchool later reads it back from that view. Only the school is kept as
 * an object, because the presenter receives its id rather than its name. Either result callback
 * dismisses the HUD shown in addSchool.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.presenter.SchoolPresenter;
import com.lanleria.school.util.DateUtil;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.SchoolView;
import com.lanleria.school.widget.datepicker.DateFormatUtils;
import com.lanleria.school.widget.datepicker.EducationPicker;
import com.lanleria.school.widget.datepicker.XXDatePicker;

import java.util.List;

/**
 * Form that adds a school record: education level, a school picked from SchoolListActivity,
 * faculty, start year and an optional end year. On success it broadcasts and closes.
 */
public class SchoolAddActivity extends BaseActivity implements View.OnClickListener,SchoolView {

    private RelativeLayout schoolEduRL;
    private TextView schoolEduTV;
    private RelativeLayout schoolNameRL;
    private TextView schoolNameTV;
    private EditText schoolFacET;
    private RelativeLayout schoolSTimeRL;
    private TextView schoolSTimeTV;
    private RelativeLayout schoolETimeRL;
    private TextView schoolETimeTV;
    private Button addSchoolBtn;
    /**
     * Request code for SchoolListActivity; onActivityResult matches it to take the chosen school.
     */
    private static final int REQUEST_SCHOOL_CODE=300;
    private SVProgressHUD progressHUD;
    private SchoolPresenter mPresenter;
    /**
     * Set only from the school list result; it stays null until then, and addSchool treats null as
     * no school chosen.
     */
    private SchoolEntity schoolEntity;

    @Override
    public int setLayout() {
        return R.layout.activity_school_add;
    }

    @Override
    public void initViews() {
        schoolEduRL = (RelativeLayout) findViewById(R.id.rl_school_edu);
        schoolEduTV = (TextView) findViewById(R.id.tv_school_edu);
        schoolNameRL = (RelativeLayout) findViewById(R.id.rl_school_school);
        schoolNameTV = (TextView) findViewById(R.id.tv_school_school);
        schoolFacET = (EditText) findViewById(R.id.et_school_fac);
        schoolSTimeRL = (RelativeLayout) findViewById(R.id.rl_school_stime);
        schoolSTimeTV = (TextView) findViewById(R.id.tv_school_stime);
        schoolETimeRL = (RelativeLayout) findViewById(R.id.rl_school_etime);
        schoolETimeTV = (TextView) findViewById(R.id.tv_school_etime);
        addSchoolBtn = (Button) findViewById(R.id.btn_add_school);
        progressHUD = new SVProgressHUD(this);
        mPresenter = new SchoolPresenter();
        mPresenter.onAttach(this);
    }

    @Override
    public void setListener() {
        schoolEduRL.setOnClickListener(this);
        schoolNameRL.setOnClickListener(this);
        schoolSTimeRL.setOnClickListener(this);
        schoolETimeRL.setOnClickListener(this);
        addSchoolBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rl_school_edu){
            showEduPicker();
        }else if(v.getId()==R.id.rl_school_school){
            Intent intent=new Intent(SchoolAddActivity.this,SchoolListActivity.class);
            startActivityForResult(intent,REQUEST_SCHOOL_CODE);
        }else if(v.getId()== R.id.rl_school_stime){
            showDatePicker(1);
        }else if(v.getId()==R.id.rl_school_etime){
            showDatePicker(2);
        }else if(v.getId()==R.id.btn_add_school){
            addSchool();
        }
    }

    /**
     * The picker's callback is named onTimeSelected but delivers the chosen education label, which
     * is shown as-is and later sent as the edu value.
     */
    private void showEduPicker() {
        EducationPicker picker = new EducationPicker(SchoolAddActivity.this, new EducationPicker.Callback() {
            @Override
            public void onTimeSelected(String time) {
                   schoolEduTV.setText(time);
            }
        });
        picker.setCancelable(false);
        picker.setScrollLoop(false);
        picker.setCanShowAnim(false);
        picker.show();
    }

    /**
     * type 1 fills the start year and any other value fills the end year; the range runs from
     * 1980-01-01 to now, so future years cannot be picked.
     */
    private void showDatePicker(final int type) {
        long minTime = DateFormatUtils.str2Long("1980-01-01", false);
        long maxTime=System.currentTimeMillis();
        XXDatePicker picker = new XXDatePicker(SchoolAddActivity.this, new XXDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                if(type==1){
                    // Only the year of the timestamp is kept, so picks in any month of the same
                    // year give the same four-digit string.
                    schoolSTimeTV.setText(DateUtil.timeStampToDateString(timestamp,"yyyy"));
                }else{
                    schoolETimeTV.setText(DateUtil.timeStampToDateString(timestamp,"yyyy"));
                }
            }
        },minTime,maxTime);
        picker.setCancelable(false);
        picker.setScrollLoop(false);
        picker.setCanShowAnim(false);
        // Opens with the current time selected, the upper end of the range.
        picker.show(maxTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_SCHOOL_CODE&&resultCode==RESULT_OK){
            // The list screen returns the chosen school as a Serializable extra under "School";
            // its name is shown and the entity is kept for its tid.
            SchoolEntity school = (SchoolEntity) data.getSerializableExtra("School");
            schoolEntity=school;
            schoolNameTV.setText(school.getSchoolname());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Fields are checked in form order, and the first empty one stops with a toast. The end year
     * is optional; it is sent empty when none is picked.
     */
    private void addSchool() {
        String edu = schoolEduTV.getText().toString();
        if(edu.length()==0){
            ToastUtil.showLongToast(SchoolAddActivity.this,"学历不能为空");
            return;
        }
        if(schoolEntity==null){
            ToastUtil.showLongToast(SchoolAddActivity.this,"请选择学校");
            return;
        }
        String fac = schoolFacET.getText().toString().trim();
        if(fac.length()==0){
            ToastUtil.showLongToast(SchoolAddActivity.this,"院系不能为空");
            return;
        }
        String sTime = schoolSTimeTV.getText().toString().trim();
        if(sTime.length()==0){
            ToastUtil.showLongToast(SchoolAddActivity.this,"开始时间不能为空");
            return;
        }
        String eTime = schoolETimeTV.getText().toString().trim();
        progressHUD.showWithStatus("提交中...");
        // The school is sent to the server as its tid converted to a string; eTime may be an empty
        // string.
        mPresenter.addSchool(edu,String.valueOf(schoolEntity.getTid()),fac,sTime,eTime);
    }


    @Override
    public void onSchoolError(int errorCode, String errMsg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(SchoolAddActivity.this,errMsg);
    }

    @Override
    public void onSchoolSuccess(List<SchoolEntity> schoolList) {

    }

    @Override
    public void onSchoolSuccess(SimpleEntity simpleEntity) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(SchoolAddActivity.this,simpleEntity.getInfo());
        // Announces the added school under this action string so any registered receiver can
        // react, then closes the form.
        sendBroadcast(new Intent("com.lanleria.bound.school"));
        finish();
    }
}
