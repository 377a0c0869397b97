/*
 * Lists areas by city name in item_area rows and highlights one selected row. The caller stores a
 * selection through setSelectedPosition, which redraws every row. convert then styles each row by
 * comparing the holder's adapter position with that stored index, so the index must use the same
 * adapter-position numbering.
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

public class AreaAdapter extends BaseQuickAdapter<AreaEntity, BaseViewHolder> {
    /**
     * Stores the selected adapter position; -1 matches no row, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    private int position =-1;
    public AreaAdapter(List<AreaEntity> data) {
        super(R.layout.item_area, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaEntity areaEntity) {
        TextView textView = holder.getView(R.id.tv_area_name);
        textView.setText(areaEntity.getCityName());
        // The selected row gets 14sp bold text in #333333 and other rows get 13sp normal text in
        // #999999; all three properties are set in both branches, so reused rows reset.
        if(position==holder.getAdapterPosition()){
            textView.setTextSize(14);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.parseColor("#333333"));
        }else {
            textView.setTextSize(13);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * The index is not range-checked; a value outside the list leaves no row highlighted once
     * notifyDataSetChanged has rebound everything.
     */
    public void setSelectedPosition(int position){
        this.position =position;
        notifyDataSetChanged();
    }


}
