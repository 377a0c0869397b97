/*
 * Lets the buyer comment on the goods of one order. initViews reads the OrderEntity passed under
 * "Order", shows its goods picture, title and price, and attaches ShopPresenter. Tapping submit
 * hides the keyboard, rejects blank text and sends the trimmed comment together with the goods id.
 * Only the two comment callbacks act, showing the message and closing the screen on success; the
 * other ShopView callbacks are empty.
 */
package com.lanleria.school.ui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanleria.school.R;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.GoodsEntity;
import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.entity.ShopEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.presenter.ShopPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.ShopView;

import java.util.List;

/**
 * 评论订单界面
 */
public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener, ShopView {

    @Override
    public int setLayout() {
        return R.layout.activity_order_evaluate;
    }

    // 视图对象
    private RoundedImageView goodsIV;
    private TextView goodsTitle;
    private TextView goodsPrice;
    private EditText commentET;
    private TextView submitBtn;
    // 网络请求
    private ShopPresenter shopPresenter;
    private OrderEntity order;


    /**
     * 初始化界面控件
     */
    @Override
    public void initViews() {
        // 绑定控件
        goodsIV = findViewById(R.id.iv_goods_picture);
        goodsTitle = findViewById(R.id.tv_goods_title);
        goodsPrice = findViewById(R.id.tv_goods_price);
        commentET = findViewById(R.id.et_comment);
        submitBtn = findViewById(R.id.tv_submit);
        // 初始化P层
        shopPresenter = new ShopPresenter();
        shopPresenter.onAttach(this);
        // 商品数据与界面绑定
        order = (OrderEntity) getIntent().getSerializableExtra("Order");
        setGoodsInfo();
    }

    /**
     * 给控件绑定事件监听器
     */
    @Override
    public void setListener() {
        // Only the submit view is listened to, so onClick needs no id check.
        submitBtn.setOnClickListener(this);
    }

    /**
     * 控件点击
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        // Hiding the keyboard comes first, so it is dismissed even when the comment is then
        // rejected.
        hideSoftInputFromWindow();
        String comment = commentET.getText().toString().trim();
        // The text is trimmed first, so input of only spaces or line breaks counts as empty and is
        // rejected without a request.
        if (comment.length() == 0) {
            ToastUtil.showLongToast(this, "评论内容不能为空");
            return;
        }
        // The comment is tied to the goods id taken from the order, not to the order id.
        shopPresenter.submitComment(order.getGoods().getId(), comment);
    }

    /* 绑定商品信息 */
    private void setGoodsInfo() {
        // Both the order and its goods must be present; if either is null, nothing is bound.
        GoodsEntity goods = order == null ? null : order.getGoods();
        if (order != null && goods != null) {
            String img = "http://school-market.example/uploads" + goods.getLitpic();
            ImageLoaderHelper.glideDisplayImage(this, goodsIV, img);
            goodsTitle.setText(goods.getTitle());
            goodsPrice.setText("¥" + goods.getPrice());
        }
    }

    /**
     * 隐藏输入法
     */
    protected void hideSoftInputFromWindow() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window's decor has not been created, and then there
        // is no token to hide the keyboard from, so the call is skipped.
        if (getWindow().peekDecorView() != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadShopListSuccess(List<ShopEntity> shopList) {

    }

    @Override
    public void onLoadShopError(int code, String msg) {

    }

    @Override
    public void onLoadShopDetailsSuccess(ShopEntity shopEntity) {

    }

    @Override
    public void onLoadShopCommentSuccess(List<CommentEntity> comments) {

    }

    @Override
    public void onLoadShopCommentError(int code, String msg) {

    }

    /**
     * 评论商品失败
     *
     * @param code
     * @param msg
     */
    @Override
    public void onSubmitCommentError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    /**
     * 评论商品成功
     *
     * @param msg
     */
    @Override
    public void onSubmitCommentSuccess(String msg) {
        ToastUtil.showLongToast(this, msg);
        // On success the screen closes; on error it stays open with the typed text kept, so it can
        // be sent again.
        finish();
    }
}
