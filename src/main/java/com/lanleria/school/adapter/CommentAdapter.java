/*
 * Provides a BaseQuickAdapter over CommentEntity rows, each inflated from the item_area layout,
 * with the row list passed in through the constructor.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.CommentEntity;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {
    public CommentAdapter(List<CommentEntity> data) {
        super(R.layout.item_area, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentEntity item) {

    }
}
