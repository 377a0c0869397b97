/*
 * Draws a vertical tracking timeline in which each row shows a step's text and time beside a
 * circle with connecting lines. The first row is blue with no line above it. The last row has no
 * line below it, and rows in between are gray with both lines. Placement comes from the adapter
 * position compared with the list passed to the constructor.
 */
package com.lanleria.school.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.LogisticsEntity;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsEntity, BaseViewHolder> {
    /**
     * The same list object given to the base adapter; it is used only to find the last index.
     */
    List<LogisticsEntity> mList;

    public LogisticsAdapter(List<LogisticsEntity> data) {
        super(R.layout.item_logistics, data);
        mList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LogisticsEntity item) {
        TextView name = helper.getView(R.id.tv_name);
        TextView time = helper.getView(R.id.tv_time);
        // Position 0 is tested first, so a one-row list takes the blue first-row style and keeps
        // its bottom line. With three rows, row 0 is blue, row 1 is gray with both lines, and row
        // 2 is gray with no bottom line.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.top_line, false);
            helper.setVisible(R.id.bottom_line, true);
            helper.getView(R.id.bottom_line).setBackgroundColor(Color.parseColor("#21BDFF"));
            helper.getView(R.id.center_circle).setBackgroundResource(R.mipmap.ic_circle_blue);
            name.setTextColor(Color.parseColor("#21BDFF"));
        } else if (helper.getAdapterPosition() == mList.size() - 1) {
            helper.setVisible(R.id.top_line, true);
            helper.setVisible(R.id.bottom_line, false);
            helper.getView(R.id.top_line).setBackgroundColor(Color.parseColor("#bfbfbf"));
            helper.getView(R.id.center_circle).setBackgroundResource(R.mipmap.ic_circle_gray);
            name.setTextColor(Color.parseColor("#bfbfbf"));
        } else {
            helper.setVisible(R.id.top_line, true);
            helper.setVisible(R.id.bottom_line, true);
            helper.getView(R.id.top_line).setBackgroundColor(Color.parseColor("#bfbfbf"));
            helper.getView(R.id.bottom_line).setBackgroundColor(Color.parseColor("#bfbfbf"));
            helper.getView(R.id.center_circle).setBackgroundResource(R.mipmap.ic_circle_gray);
            name.setTextColor(Color.parseColor("#bfbfbf"));
        }
        helper.setText(R.id.tv_name, item.getContext());
        helper.setText(R.id.tv_time, item.getTime());
    }
}
