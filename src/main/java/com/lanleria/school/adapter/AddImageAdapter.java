/*
 * Feeds a list of strings to rows inflated from item_add_image; convert sets no views, so every
 * row shows the layout exactly as inflated.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;

import java.util.List;

public class AddImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public AddImageAdapter(List<String> data) {
        super(R.layout.item_add_image, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
    }
}
