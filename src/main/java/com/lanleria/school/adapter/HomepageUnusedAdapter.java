/*
 * Binds goods rows for the item_homepage_unused layout with title, price, wanted count, picture
 * and collect state, but no school name. Taps on the collect icon are registered for the host's
 * item-child click listener.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class HomepageUnusedAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {
    public HomepageUnusedAdapter(List<GoodsEntity> data) {
        super(R.layout.item_homepage_unused, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsEntity item) {
        helper.addOnClickListener(R.id.iv_collect);
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_goods_price, "¥" + item.getPrice());
        helper.setText(R.id.tv_goods_like, item.getXiangyao() + "人想要");
        // litpic is appended to the upload prefix with no separator added.
        String imageUrl = "http://campus-shop.example/uploads" + item.getLitpic();
        RoundedImageView imageView = helper.getView(R.id.iv_goods_picture);
        ImageLoaderHelper.glideDisplayImage(mContext, imageView, imageUrl);
        // is_shouchang 1 selects the icon; any other value deselects it, so both states are set on
        // every bind.
        if (item.getIs_shouchang() == 1) {
            helper.getView(R.id.iv_collect).setSelected(true);
        } else {
            helper.getView(R.id.iv_collect).setSelected(false);
        }
    }
}
