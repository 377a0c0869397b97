/*
 * Renders address entries into item_address rows. Each row shows the name, the phone, and one line
 * joining area name and street address, and shows the default badge only for the entry flagged as
 * default.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.AddressEntity;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public AddressAdapter(List<AddressEntity> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressEntity addressEntity) {
        holder.setText(R.id.tv_address_name,addressEntity.getName());
        holder.setText(R.id.tv_address_phone,addressEntity.getPhone());
        // Area name and address are concatenated with no separator between them.
        holder.setText(R.id.tv_address_area,addressEntity.getAreaname()+addressEntity.getAddress());
        // Only isdefault equal to 1 shows tv_default, and any other value hides it; both branches
        // set visibility, so a reused row never keeps a badge from another entry.
        if(addressEntity.getIsdefault()==1){
            holder.setVisible(R.id.tv_default,true);
        }else {
            holder.setVisible(R.id.tv_default,false);
        }

    }

}
