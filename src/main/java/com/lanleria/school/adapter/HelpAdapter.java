/*
 * Lists help entries, one item_help row each, showing only the entry's title in tv_title. The base
 * adapter keeps the list passed to the constructor as its rows.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.HelpEntity;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<HelpEntity, BaseViewHolder> {
    public HelpAdapter(List<HelpEntity> data) {
        super(R.layout.item_help, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HelpEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
