/*
 * Binds circle category entries to item_circle_category rows, showing only each entry's type name.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.CircleCategoryEntity;

import java.util.List;

public class CircleCategoryAdapter extends BaseQuickAdapter<CircleCategoryEntity, BaseViewHolder> {
    public CircleCategoryAdapter(List<CircleCategoryEntity> data) {
        super(R.layout.item_circle_category, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CircleCategoryEntity circleCategoryEntity) {
        // getTypename is the only entity field read, and it goes into tv_mark_name.
        holder.setText(R.id.tv_mark_name,circleCategoryEntity.getTypename());
    }
}
