/*
 * Shows subcategories grouped into sections. convertHead binds header entries to
 * item_category_sub_header with the section title and a divider. convert binds content entries to
 * item_category_sub with the category name and a picture loaded through ImageLoaderHelper. The
 * section base class decides which of the two methods each entry reaches.
 */
package com.lanleria.school.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.CategoryEntity;
import com.lanleria.school.entity.CategorySubSection;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class CategorySubAdapter extends BaseSectionQuickAdapter<CategorySubSection, BaseViewHolder> {

    public CategorySubAdapter(List<CategorySubSection> data) {
        super(R.layout.item_category_sub, R.layout.item_category_sub_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, CategorySubSection item) {
        // The divider line is hidden only for a header at adapter position 0, so the first section
        // starts without a line; later headers show it.
        if (holder.getAdapterPosition() == 0) {
            holder.setGone(R.id.header_line, false);
        } else {
            holder.setGone(R.id.header_line,true);
        }
        holder.setText(R.id.header,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategorySubSection item) {
        // Content entries carry the CategoryEntity in the section's t field.
        CategoryEntity categoryEntity=item.t;
        helper.setText(R.id.tv_category_sub_name,categoryEntity.getCatname());
        // getLitpic is appended directly to the uploads prefix with no separator, so for example
        // "/a.jpg" yields the prefix followed by "/a.jpg".
        String url= "http://media.example/uploads"+categoryEntity.getLitpic();
        ImageView imageView=helper.getView(R.id.tv_category_sub_picture);
        ImageLoaderHelper.glideDisplayImage(mContext,imageView,url);
    }
}
