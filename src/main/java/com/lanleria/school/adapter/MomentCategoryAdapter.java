/*
 * Shows one circle category per row by writing its typename into tv_mark_name with the
 * item_circle_category layout; no images or click targets are bound.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.MomentCategoryEntity;

import java.util.List;

public class MomentCategoryAdapter extends BaseQuickAdapter<MomentCategoryEntity, BaseViewHolder> {

    public MomentCategoryAdapter(List<MomentCategoryEntity> data) {
        super(R.layout.item_circle_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentCategoryEntity item) {
        helper.setText(R.id.tv_mark_name, item.getTypename());
    }

}
