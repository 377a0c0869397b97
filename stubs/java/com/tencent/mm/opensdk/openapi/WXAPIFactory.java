// Plain stand-in for the WeChat OpenSDK's WXAPIFactory: does no real work, lets the app's code run; the API
// it makes answers unpaid: sendReq returns false and no payment result ever comes back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "WeChat is not available here; the request is not sent and nothing is paid");
                return false;
            }
        };
    }
}
