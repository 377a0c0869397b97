/*
 * Lists areas by city name in item_area_filter rows with a single highlighted row.
 * setSelectedPosition stores an adapter position and rebinds every row. convert compares each
 * row's adapter position against that index to choose bold or normal styling, so the old highlight
 * is cleared on the same pass.
 */
package com.lanleria.school.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.AreaEntity;

import java.util.List;

public class AreaFilterAdapter extends BaseQuickAdapter<AreaEntity, BaseViewHolder> {
    /**
     * Starts at -1, which equals no adapter position, so no row is highlighted before the first
     * selection.
     */
    private int position =-1;
    public AreaFilterAdapter(List<AreaEntity> data) {
        super(R.layout.item_area_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaEntity areaEntity) {
        TextView textView = holder.getView(R.id.tv_area_name);
        textView.setText(areaEntity.getCityName());
        // The selected row uses 13sp bold #333333 text and every other row uses 12sp normal
        // #999999 text, one point smaller than in the item_area list.
        if(position==holder.getAdapterPosition()){
            textView.setTextSize(13);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.parseColor("#333333"));
        }else {
            textView.setTextSize(12);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * notifyDataSetChanged is needed because the previously selected row must be rebound to lose
     * its bold style; an index outside the list highlights nothing.
     */
    public void setSelectedPosition(int position){
        this.position =position;
        notifyDataSetChanged();
    }


}
