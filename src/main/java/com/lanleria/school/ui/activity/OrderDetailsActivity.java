/*
 * Shows one order's details and offers the actions that the order's status allows. initViews reads
 * the order id from the launching intent, attaches two presenters to this activity and asks
 * OrderPresenter for the details. When onSubmitOrderSuccess receives an OrderEntity, the entity is
 * stored and setOrderInfo fills the text, the picture and which buttons are visible. After that,
 * clicks either open another screen with values from the stored entity, or ask MineOrderPresenter
 * to delete the order or confirm receipt. The success callbacks for delete and receipt show the
 * message and close this screen, while their error callbacks only show the message.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.presenter.MineOrderPresenter;
import com.lanleria.school.presenter.OrderPresenter;
import com.lanleria.school.util.DateUtil;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.MineOrderView;
import com.lanleria.school.view.OrderView;

import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener,
        OrderView,MineOrderView {
    @Override
    public int setLayout() {
        return R.layout.activity_order_details;
    }

    // 视图对象
    private TextView orderStateTV;
    private TextView orderNoTV;
    private TextView orderTimeTV;
    private TextView consigneeNameTV;
    private TextView consigneePhoneTV;
    private TextView consigneeAddressTV;
    private LinearLayout goodsLL;
    private ImageView goodsPictureIV;
    private TextView goodsNameTV;
    private TextView goodsPriceTV;
    private TextView goodsCountTV;
    private TextView goodsAmountTV;
    private TextView orderCancelTV;
    private TextView orderExpressTV;
    private TextView orderReceivingTV;
    private TextView orderCommentTV;
    private TextView orderPayTV;
    // 网络请求P层
    private OrderPresenter mPresenter;
    /**
     * Id from the "OrderId" extra; it is 0 when the launching intent carries no such extra, and it
     * is passed to loadOrderDetails unchanged.
     */
    private int orderId;
    /**
     * Used only for the deleteOrder and confirmReceiving requests made in onClick, while
     * mPresenter only loads the details.
     */
    private MineOrderPresenter mineOrderPresenter;
    /**
     * Assigned only in onSubmitOrderSuccess, and every branch of onClick reads it, so onClick does
     * nothing until the details have arrived.
     */
    private OrderEntity orderEntity;


    /**
     * 初始化界面控件
     */
    @Override
    public void initViews() {
        // 获取订单ID
        orderId = getIntent().getIntExtra("OrderId", 0);
        // 绑定控件
        orderStateTV = findViewById(R.id.tv_order_state);
        orderNoTV = findViewById(R.id.tv_order_no);
        orderTimeTV = findViewById(R.id.tv_order_time);
        consigneeAddressTV = findViewById(R.id.tv_consignee_address);
        consigneeNameTV = findViewById(R.id.tv_consignee_name);
        consigneePhoneTV = findViewById(R.id.tv_consignee_phone);
        goodsLL = findViewById(R.id.ll_goods_info);
        goodsPictureIV = findViewById(R.id.iv_goods_picture);
        goodsNameTV = findViewById(R.id.tv_goods_title);
        goodsPriceTV = findViewById(R.id.tv_goods_price);
        goodsCountTV = findViewById(R.id.tv_goods_count);
        goodsAmountTV = findViewById(R.id.tv_goods_amount);
        orderCancelTV = findViewById(R.id.tv_order_cancel);
        orderExpressTV = findViewById(R.id.tv_order_express);
        orderReceivingTV = findViewById(R.id.tv_order_receiving);
        orderCommentTV = findViewById(R.id.tv_order_comment);
        orderPayTV=findViewById(R.id.tv_order_pay);
        mineOrderPresenter=new MineOrderPresenter();
        mineOrderPresenter.onAttach(this);
        // 初始化P层
        mPresenter = new OrderPresenter();
        // The view is attached before loadOrderDetails so the presenter has this activity to call
        // back when the details arrive.
        mPresenter.onAttach(this);
        // 请求数据
        mPresenter.loadOrderDetails(orderId);
    }

    /**
     * 给控件设置点听器
     */
    @Override
    public void setListener() {
        // All six views share onClick, which tells them apart by id; listeners are set even on
        // buttons that setOrderInfo later hides, so visibility alone decides which actions the
        // user can reach.
        goodsLL.setOnClickListener(this);
        orderCancelTV.setOnClickListener(this);
        orderExpressTV.setOnClickListener(this);
        orderReceivingTV.setOnClickListener(this);
        orderCommentTV.setOnClickListener(this);
        orderPayTV.setOnClickListener(this);
    }

    /**
     * 点击事件的处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (orderEntity == null) {
            return;
        }
        // Ids are compared one at a time, and a view matching none of them falls through without
        // doing anything.
        if (v.getId() == R.id.ll_goods_info) { // 查看商品详情
            Intent intent = new Intent(this, ShopDetailsActivity.class);
            intent.putExtra("ShopId", orderEntity.getAid());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_cancel) { // 删除订单
            // The cancel view sends a delete request for the order id, and onDeleteOrderSuccess
            // then shows the message and finishes.
            mineOrderPresenter.deleteOrder(orderEntity.getId());
        } else if (v.getId() == R.id.tv_order_comment) { // 评价商品
            Intent intent = new Intent(OrderDetailsActivity.this, OrderEvaluateActivity.class);
            // The whole entity is passed under "Order", the key OrderEvaluateActivity reads it
            // back from as a Serializable.
            intent.putExtra("Order", orderEntity);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_express){ // 查看物流信息
            Intent intent = new Intent(OrderDetailsActivity.this, LogisticsActivity.class);
            // Only the three courier fields are passed to LogisticsActivity, not the entity.
            intent.putExtra("kuaidi_name", orderEntity.getKuaidi_name());
            intent.putExtra("kuaidi_daima", orderEntity.getKuaidi_daima());
            intent.putExtra("kuaidi_no", orderEntity.getKuaidi_no());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_order_receiving){  // 确认收货
            mineOrderPresenter.confirmReceiving(orderEntity.getId());
        }else if(v.getId()==R.id.tv_order_pay){//付款
            Intent intent=new Intent(OrderDetailsActivity.this,OrderPayActivity.class);
            // The key "OrderEntity" matches what OrderPayActivity reads in its initViews, where it
            // uses the amount and the id.
            intent.putExtra("OrderEntity",orderEntity);
            startActivity(intent);
        }
    }
    /* OrderView */

    /**
     * 显示提交订单进度条
     */
    @Override
    public void showLoading() {

    }

    /**
     * 隐藏提交订单进度条
     */
    @Override
    public void hideLoading() {

    }

    /**
     * 加载订单列表失败
     */
    @Override
    public void onLoadMineOrderListError(int code, String msg) {

    }

    /**
     * 加载订单列表成功
     *
     * @param lists
     */
    @Override
    public void onLoadMineOrderListSuccess(List<OrderEntity> lists) {

    }

    /**
     * 提交商品订单失败
     */
    @Override
    public void onSubmitOrderError(int code, String msg) {

    }

    /**
     * 提交商品订单成功
     *
     * @param entity
     */
    @Override
    public void onSubmitOrderSuccess(OrderEntity entity) {
        // The entity is stored before setOrderInfo runs because that method reads the field, not a
        // parameter; storing it also lets onClick act from now on.
        orderEntity = entity;
        setOrderInfo();
    }

    /**
     * 删除商品订单失败
     *
     * @param code
     * @param msg
     */
    @Override
    public void onDeleteOrderError(int code, String msg) {
        // A failed delete only shows the server message and leaves the screen open, so the user
        // can tap again.
        ToastUtil.showLongToast(this, msg);
    }

    /**
     * 删除订单成功
     *
     * @param msg
     */
    @Override
    public void onDeleteOrderSuccess(String msg) {
        ToastUtil.showLongToast(this, msg);
        // Finishing after the message closes the details of an order that has just been deleted.
        finish();
    }

    /**
     * 确认收货失败
     *
     * @param code
     * @param msg
     */
    @Override
    public void onReceivingOrderError(int code, String msg) {
        // A failed confirmation leaves the screen and its buttons as they were.
        ToastUtil.showLongToast(this, msg);
    }

    /**
     * 确认收货成功
     *
     * @param msg
     */
    @Override
    public void onReceivingOrderSuccess(String msg) {
        ToastUtil.showLongToast(this, msg);
        // The screen closes after a successful confirmation instead of reloading the new status.
        finish();
    }

    /* 设置订单信息 */
    private void setOrderInfo() {
        // Does nothing when no entity has been stored.
        if (orderEntity != null) {
            // 处理订单状态、按钮显示
            int state = orderEntity.getStatus();
            // The status picks the label and which of the five buttons show. 0 shows cancel and
            // pay, 1 shows only cancel, 2 shows express and receiving, and 3 and 4 show only
            // comment. Any other value keeps the layout's text and visibility, while the fields
            // below are still filled.
            if (state == 0) {
                orderStateTV.setText("等待买家付款");
                orderCancelTV.setVisibility(View.VISIBLE);
                orderExpressTV.setVisibility(View.GONE);
                orderReceivingTV.setVisibility(View.GONE);
                orderCommentTV.setVisibility(View.GONE);
                orderPayTV.setVisibility(View.VISIBLE);
            } else if (state == 1) {
                orderStateTV.setText("买家已付款, 待卖家发货");
                orderCancelTV.setVisibility(View.VISIBLE);
                orderExpressTV.setVisibility(View.GONE);
                orderReceivingTV.setVisibility(View.GONE);
                orderCommentTV.setVisibility(View.GONE);
                orderPayTV.setVisibility(View.GONE);
            } else if (state == 2) {
                orderStateTV.setText("卖家已发货");
                orderCancelTV.setVisibility(View.GONE);
                orderExpressTV.setVisibility(View.VISIBLE);
                orderReceivingTV.setVisibility(View.VISIBLE);
                orderCommentTV.setVisibility(View.GONE);
                orderPayTV.setVisibility(View.GONE);
            } else if (state == 3) {
                orderStateTV.setText("待买家评价");
                orderCancelTV.setVisibility(View.GONE);
                orderExpressTV.setVisibility(View.GONE);
                orderReceivingTV.setVisibility(View.GONE);
                orderCommentTV.setVisibility(View.VISIBLE);
                orderPayTV.setVisibility(View.GONE);
            } else if (state == 4) {
                orderStateTV.setText("订单已完成");
                orderCancelTV.setVisibility(View.GONE);
                orderExpressTV.setVisibility(View.GONE);
                orderReceivingTV.setVisibility(View.GONE);
                orderCommentTV.setVisibility(View.VISIBLE);
                orderPayTV.setVisibility(View.GONE);
            }
            // 拼接订单详情文本信息
            orderNoTV.setText("订单号：" + orderEntity.getOrderno());
            // addtime goes through DateUtil with the pattern yyyy-MM-dd HH:mm:ss, so the label
            // shows year-month-day and 24-hour time.
            orderTimeTV.setText("订单时间：" +
                    DateUtil.timeStampToDate(orderEntity.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
            consigneeNameTV.setText(orderEntity.getName());
            consigneePhoneTV.setText(orderEntity.getPhone());
            consigneeAddressTV.setText(orderEntity.getAddress());
            // 拼装商品保存信息
            String picturePath = "http://school-market.example/uploads" + orderEntity.getLitpic();
            ImageLoaderHelper.glideDisplayImage(this, goodsPictureIV, picturePath);
            goodsNameTV.setText(orderEntity.getTitle());
            // Price, count and amount are concatenated after their sign as returned, with no
            // formatting or rounding.
            goodsPriceTV.setText("¥" + orderEntity.getPrice());
            goodsCountTV.setText("x" + orderEntity.getNums());
            goodsAmountTV.setText("¥" + orderEntity.getAmount());
        }
    }
}
