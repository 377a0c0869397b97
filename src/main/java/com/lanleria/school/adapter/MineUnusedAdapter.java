/*
 * Binds the user's own second-hand listings. Each row shows a picture from the litpic path with
 * the upload base URL, a formatted publish time, the title, the price and the want count. Edit and
 * sold-out taps are routed to the adapter's item-child click listener.
 */
package com.lanleria.school.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.util.DateUtil;

import java.util.List;

public class MineUnusedAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {

    public MineUnusedAdapter(List<GoodsEntity> data) {
        super(R.layout.item_mine_unused, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity item) {
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_sold_out);

        String picture_url = "http://images.example/uploads" + item.getLitpic();
        RoundedImageView ivGoodsPicture = helper.getView(R.id.iv_goods_picture);
        ImageLoaderHelper.glideDisplayImage(mContext, ivGoodsPicture, picture_url);
        helper.setText(R.id.tv_time, "发布时间：" + DateUtil.getDateToString(item.getAddtime()));
        helper.setText(R.id.tv_goods_name, item.getTitle());
        helper.setText(R.id.tv_goods_price, "¥" + item.getPrice());
        helper.setText(R.id.tv_goods_like, item.getXiangyao() + "人想要");
        // Only status 3 shows the rl_sold_out block and the on-shelf label. Every other status
        // hides the block and shows the off-shelf label, and both branches set both views so
        // recycled rows stay consistent.
        if(item.getStatus()==3){
            helper.setGone(R.id.rl_sold_out, true);
            helper.setText(R.id.tv_state, "已上架");
        }else{
            helper.setGone(R.id.rl_sold_out, false);
            helper.setText(R.id.tv_state, "已下架");
        }
    }

}
