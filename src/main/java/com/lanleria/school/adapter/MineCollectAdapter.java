/*
 * Fills each collected-item row with its title, a yuan-prefixed price and a want count built from
 * xiangyao. It also loads a picture from the litpic path prefixed with the upload base URL. No
 * click targets are registered.
 */
package com.lanleria.school.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.CollectEntity;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class MineCollectAdapter extends BaseQuickAdapter<CollectEntity, BaseViewHolder> {

    public MineCollectAdapter(List<CollectEntity> data) {
        super(R.layout.item_mine_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectEntity item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // The price is appended as returned, e.g. a price of 12.5 shows as ¥12.5.
        helper.setText(R.id.tv_price, "¥" + item.getPrice());
        helper.setText(R.id.tv_like, item.getXiangyao() + "人想要");

        String picture_url = "http://images.example/uploads" + item.getLitpic();
        ImageView ivPicture = helper.getView(R.id.iv_picture);
        ImageLoaderHelper.glideDisplayImage(mContext, ivPicture, picture_url);
    }

}
