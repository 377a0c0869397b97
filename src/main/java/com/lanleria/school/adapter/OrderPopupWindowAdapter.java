/*
 * Lists string titles in a popup and emphasizes one row. The row whose adapter position equals the
 * stored selection gets 13sp bold dark text, and every other row gets 12sp normal grey text.
 */
package com.lanleria.school.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;

import java.util.List;

public class OrderPopupWindowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int position;

    public OrderPopupWindowAdapter(List<String> data) {
        super(R.layout.item_pop_window_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item);

        if (position == helper.getAdapterPosition()) {
            tvTitle.setTextSize(13);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTitle.setTextColor(Color.parseColor("#333333"));
        } else {
            tvTitle.setTextSize(12);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTitle.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void setSelectedPosition(int position){
        this.position = position;
        // Rebinding every row is needed so the previously selected row goes back to the normal
        // style.
        notifyDataSetChanged();
    }
}
