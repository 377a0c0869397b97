/*
 * Binds the user's order rows. The integer order status is mapped to a state label and to the set
 * of action buttons shown in the bottom bar. The row then fills in the goods picture, title and
 * price and a totals line from the nested goods. Taps on the five action buttons go by view id to
 * the adapter's item-child click listener, so the owning screen decides what each one does.
 */
package com.lanleria.school.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanleria.school.R;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.List;

public class MineOrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {

    public MineOrderAdapter(List<OrderEntity> data) {
        super(R.layout.item_mine_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity item) {
        helper.addOnClickListener(R.id.tv_order_cancel);
        helper.addOnClickListener(R.id.tv_order_comment);
        helper.addOnClickListener(R.id.tv_order_express);
        helper.addOnClickListener(R.id.tv_order_receiving);
        helper.addOnClickListener(R.id.tv_order_pay);

        helper.setText(R.id.tv_order_no, "订单号：" + item.getOrderno());

        // Each branch sets every button's visibility, not only the ones it shows, because recycled
        // holders would otherwise keep another order's buttons; setGone(id, true) shows a view and
        // false removes it. Status 0 shows only pay, 1 shows the bar with no buttons, 2 shows
        // express and receiving, 3 shows comment, and 4 hides the whole bar. Any other value
        // leaves the label and buttons untouched.
        int status = item.getStatus();
        if (status == 0) {
            helper.setText(R.id.tv_order_state, "待买家付款");
            helper.setGone(R.id.rl_bottom_view, true);
            helper.setGone(R.id.tv_order_cancel, false);
            helper.setGone(R.id.tv_order_comment, false);
            helper.setGone(R.id.tv_order_express, false);
            helper.setGone(R.id.tv_order_receiving, false);
            helper.setGone(R.id.tv_order_pay, true);
        } else if (status == 1) {
            helper.setText(R.id.tv_order_state, "买家已付款");
            helper.setGone(R.id.rl_bottom_view, true);
            helper.setGone(R.id.tv_order_cancel, false);
            helper.setGone(R.id.tv_order_comment, false);
            helper.setGone(R.id.tv_order_express, false);
            helper.setGone(R.id.tv_order_receiving, false);
            helper.setGone(R.id.tv_order_pay, false);
        } else if (status == 2) {
            helper.setText(R.id.tv_order_state, "卖家已发货");
            helper.setGone(R.id.rl_bottom_view, true);
            helper.setGone(R.id.tv_order_cancel, false);
            helper.setGone(R.id.tv_order_comment, false);
            helper.setGone(R.id.tv_order_express, true);
            helper.setGone(R.id.tv_order_receiving, true);
            helper.setGone(R.id.tv_order_pay, false);
        } else if (status == 3) {
            helper.setText(R.id.tv_order_state, "待买家评价");
            helper.setGone(R.id.rl_bottom_view, true);
            helper.setGone(R.id.tv_order_cancel, false);
            helper.setGone(R.id.tv_order_comment, true);
            helper.setGone(R.id.tv_order_express, false);
            helper.setGone(R.id.tv_order_receiving, false);
            helper.setGone(R.id.tv_order_pay, false);
        } else if (status == 4) {
            helper.setText(R.id.tv_order_state, "订单已完成");
            helper.setGone(R.id.rl_bottom_view, false);
            helper.setGone(R.id.tv_order_cancel, false);
            helper.setGone(R.id.tv_order_comment, false);
            helper.setGone(R.id.tv_order_express, false);
            helper.setGone(R.id.tv_order_receiving, false);
            helper.setGone(R.id.tv_order_pay, false);
        }

        GoodsEntity goods = item.getGoods();
        // Picture, title, price and totals are set only when goods is present, e.g. nums 2 and
        // amount 30 give "共2件商品，应付款：30元".
        if (goods != null) {
            String picture_url = "http://images.example/uploads" + goods.getLitpic();
            ImageView ivGoodsPicture = helper.getView(R.id.iv_goods_picture);
            ImageLoaderHelper.glideDisplayImage(mContext, ivGoodsPicture, picture_url);
            helper.setText(R.id.tv_goods_title, goods.getTitle());
            helper.setText(R.id.tv_goods_price, "¥" + goods.getPrice());
            helper.setText(R.id.tv_goods_count, "共" + item.getNums() + "件商品，应付款：" + item.getAmount() + "元");
        }
    }

}
