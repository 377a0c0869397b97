/*
 * Binds each SchoolEntity to an item_school_list row that shows only the school name, using the
 * same entity type as SchoolAdapter.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.SchoolEntity;

import java.util.List;

public class SchoolListAdapter extends BaseQuickAdapter<SchoolEntity, BaseViewHolder> {

    public SchoolListAdapter(List<SchoolEntity> data) {
        super(R.layout.item_school_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolEntity item) {
        helper.setText(R.id.tv_school_name, item.getSchoolname());
    }
}
