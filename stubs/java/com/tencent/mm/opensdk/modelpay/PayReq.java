// Plain stand-in for the WeChat OpenSDK's PayReq: does no real work, lets the app's code run; the payment
// request fields the app fills in. Nothing is ever paid with it.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
