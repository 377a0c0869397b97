/*
 * Shows each image address in the list in the rounded image view of an item_unused_details row,
 * loading it through ImageLoaderHelper.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class UnusedDetailsPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UnusedDetailsPictureAdapter(List<String> data) {
        super(R.layout.item_unused_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RoundedImageView icon = helper.getView(R.id.iv_goods_picture);
        // The string is passed as it is, without the upload base prefix that the comment adapters
        // add to avatar paths.
        ImageLoaderHelper.glideDisplayImage(mContext, icon, item);
    }
}
