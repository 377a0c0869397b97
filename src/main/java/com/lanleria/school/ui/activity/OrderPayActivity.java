/*
 * Lets the buyer pick a payment method for one order and hands the payment to the chosen SDK.
 * initViews reads the order passed as "OrderEntity" and shows its amount. The two radio images set
 * payType, and the pay view asks PayPresenter for signed payment data using the order id and
 * payType. onLoadOrderNoSuccess then either runs the Alipay PayTask on a worker thread, whose
 * result returns through mHandler to open PayResultActivity, or builds a WeChat PayReq and sends
 * it through IWXAPI. The progress HUD shown before the request is dismissed in both presenter
 * callbacks.
 */
package com.lanleria.school.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanleria.school.R;
import com.lanleria.school.constant.Constants;
import com.lanleria.school.entity.AliPayResult;
import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.entity.PayEntity;
import com.lanleria.school.presenter.PayPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.videolib.utils.TextUtils;
import com.lanleria.school.view.PayView;

import java.util.Map;

/**
 * 买家付款页面的逻辑实现
 */
public class OrderPayActivity extends BaseActivity implements PayView, View.OnClickListener {

    @Override
    public void initViews() {
        wxPayIV = (ImageView) findViewById(R.id.iv_wx_pay);
        aliPayIV = (ImageView) findViewById(R.id.iv_ali_pay);
        totalPriceTV = (TextView) findViewById(R.id.tv_total_price);
        payTV = (TextView) findViewById(R.id.tv_pay);
        payPresenter = new PayPresenter();
        payPresenter.onAttach(this);
        progressHUD = new SVProgressHUD(this);
        // The WeChat API object is created with the app id from Constants and is used only by
        // wxpay.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        order = (OrderEntity) getIntent().getSerializableExtra("OrderEntity");
        // The order must have been supplied. Its amount is shown after the currency sign as
        // returned.
        totalPriceTV.setText("¥" + order.getAmount());
    }

    @Override
    public void setListener() {
        wxPayIV.setOnClickListener(this);
        aliPayIV.setOnClickListener(this);
        payTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Selecting a method disables its own image and enables the other, so a tap on the method
        // already chosen does nothing. For example, tapping WeChat sets payType to "weipay", puts
        // the selected icon on it and the unselected icon on the Alipay image.
        if (v.getId() == R.id.iv_wx_pay) {
            payType = "weipay";
            wxPayIV.setEnabled(false);
            wxPayIV.setImageResource(R.mipmap.ic_common_radio_s);
            aliPayIV.setEnabled(true);
            aliPayIV.setImageResource(R.mipmap.ic_common_radio_n);
        } else if (v.getId() == R.id.iv_ali_pay) {
            payType = "alipay";
            wxPayIV.setEnabled(true);
            wxPayIV.setImageResource(R.mipmap.ic_common_radio_n);
            aliPayIV.setEnabled(false);
            aliPayIV.setImageResource(R.mipmap.ic_common_radio_s);
        } else if (v.getId() == R.id.tv_pay) {
            // Nothing here checks that a method was chosen, so payType may still be the initial
            // empty string.
            loadOrderSignInfo();
        }
    }

    /* 加载订单签名信息 */
    private void loadOrderSignInfo() {
        progressHUD.showWithStatus("正在加载");
        // payType is sent with the request and read again in onLoadOrderNoSuccess to choose the
        // SDK. Changing the selection before the answer arrives changes which SDK receives the
        // data.
        payPresenter.loadOrderNo(order.getId(), payType);
    }

    private void wxpay(PayEntity entity) {
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        // This package value is fixed; every other field comes from the signed PayEntity.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.sign = entity.getSign();
        api.sendReq(req);
        // The activity finishes right after sending the request, so it receives no payment result
        // on this path.
        finish();
    }

    private void alipay(final String orderInfo) {
        // payV2 blocks until the payment flow ends, so it runs on its own thread. The result map
        // is then posted to mHandler and handled on the thread that created the handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = ALIPAY_WHAT_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_WHAT_FLAG:
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Both outcomes open PayResultActivity and close this screen, and only the
                    // isSuccess flag differs. Any status other than "9000" counts as failure.
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(OrderPayActivity.this, PayResultActivity.class);
                        intent.putExtra("isSuccess", false);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadOrderNoError(int code, String msg) {
        // Dismissing the HUD here and in onLoadOrderNoSuccess closes the one shown by
        // loadOrderSignInfo, whichever way the request ends.
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onLoadOrderNoSuccess(PayEntity payEntity) {
        progressHUD.dismiss();
        // Only the exact string "alipay" takes the Alipay path. Both "weipay" and the initial
        // empty payType go to wxpay.
        if (payType.equals("alipay")) {
            alipay(payEntity.getInfo());
        } else {
            wxpay(payEntity);
        }
    }

    private IWXAPI api;
    private ImageView wxPayIV;
    private ImageView aliPayIV;
    private TextView totalPriceTV;
    private TextView payTV;
    /**
     * Starts empty and is set only by the two radio clicks.
     */
    private String payType = "";
    private PayPresenter payPresenter;
    /**
     * Value of msg.what that marks the Alipay result message for mHandler.
     */
    private static final int ALIPAY_WHAT_FLAG = 1;
    private OrderEntity order;
    private SVProgressHUD progressHUD;

    @Override
    public int setLayout() {
        return R.layout.activity_order_pay;
    }

}
