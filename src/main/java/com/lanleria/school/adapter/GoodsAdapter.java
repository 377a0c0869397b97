/*
 * Binds each goods row to title, price, a wanted count, school name, picture and a collect icon
 * whose selected state follows the item. The collect icon is registered so taps on it reach the
 * host's item-child click listener.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {
    public GoodsAdapter(List<GoodsEntity> data) {
        super(R.layout.item_goods, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsEntity item) {
        helper.addOnClickListener(R.id.iv_collect);
        helper.setText(R.id.tv_goods_name, item.getTitle());
        // Values are concatenated as text: a price of 12.5 shows "¥12.5", and a count of 3 shows
        // "3人想要".
        helper.setText(R.id.tv_goods_price, "¥" + item.getPrice());
        helper.setText(R.id.tv_goods_like, item.getXiangyao() + "人想要");
        // A missing school clears the text so a recycled row does not keep another item's school.
        if (item.getSchool() != null) {
            helper.setText(R.id.tv_school_name, item.getSchool().getSchoolname());
        } else {
            helper.setText(R.id.tv_school_name, "");
        }
        String imageUrl = "http://campus-shop.example/uploads" + item.getLitpic();
        RoundedImageView imageView = helper.getView(R.id.iv_goods_picture);
        ImageLoaderHelper.glideDisplayImage(mContext, imageView, imageUrl);
        // is_shouchang 1 selects the collect icon, and any other value, 0 included, deselects it;
        // setting both states keeps recycled rows correct.
        if (item.getIs_shouchang() == 1) {
            helper.getView(R.id.iv_collect).setSelected(true);
        } else {
            helper.getView(R.id.iv_collect).setSelected(false);
        }
    }
}
