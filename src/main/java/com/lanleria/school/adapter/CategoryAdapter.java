/*
 * Shows categories in item_category rows as a list with one selected entry. The selected row shows
 * the iv_cursor icon, bold 13sp #333333 text and a #FFFFFF background. Other rows hide the cursor
 * and use normal 12sp #999999 text on #F1F3F5. setSelectedPosition stores the index and rebinds
 * every row, and convert compares it with each holder's adapter position.
 */
package com.lanleria.school.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.CategoryEntity;

import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is highlighted before any selection is made.
     */
    private int position;

    public CategoryAdapter(List<CategoryEntity> data) {
        super(R.layout.item_category, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryEntity categoryEntity) {
        RelativeLayout categoryItem=holder.getView(R.id.rl_category_item);
        ImageView cursor=holder.getView(R.id.iv_cursor);
        TextView category=holder.getView(R.id.tv_category);
        // Every styled property is set in both branches, including cursor visibility and
        // background, so a reused row never keeps the look of its previous position.
        if(position==holder.getAdapterPosition()){
            cursor.setVisibility(View.VISIBLE);
            category.setTextSize(13);
            category.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            category.setTextColor(Color.parseColor("#333333"));
            categoryItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else {
            cursor.setVisibility(View.GONE);
            category.setTextSize(12);
            category.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            category.setTextColor(Color.parseColor("#999999"));
            categoryItem.setBackgroundColor(Color.parseColor("#F1F3F5"));
        }
        // The category name comes from getCatname and is set after the styling, on the same
        // TextView that was styled.
        holder.setText(R.id.tv_category,categoryEntity.getCatname());
    }

    /**
     * No range check is done: an index outside the list leaves every row unselected after the full
     * rebind.
     */
    public void setSelectedPosition(int position){
        this.position =position;
        notifyDataSetChanged();
    }
}
