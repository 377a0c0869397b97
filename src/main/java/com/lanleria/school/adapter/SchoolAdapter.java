/*
 * Binds each SchoolEntity in the list to an item_school row, writing the school name and the
 * getXueli, getSyear and getYuanxi values into four text views.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.SchoolEntity;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<SchoolEntity, BaseViewHolder> {

    public SchoolAdapter(List<SchoolEntity> data) {
        super(R.layout.item_school, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolEntity item) {
        helper.setText(R.id.tv_school_name, item.getSchoolname());
        helper.setText(R.id.tv_school_edu, item.getXueli());
        // The getSyear value is shown after a fixed label prefix rather than on its own.
        helper.setText(R.id.tv_school_time, "入学年份：" + item.getSyear());
        helper.setText(R.id.tv_school_fac, item.getYuanxi());
    }
}
