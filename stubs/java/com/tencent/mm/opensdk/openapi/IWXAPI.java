// Plain stand-in for the WeChat OpenSDK's IWXAPI: does no real work, lets the app's code run; a request
// sent through it never reaches WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Answers whether WeChat took the request: never, so nothing is paid. */
    boolean sendReq(BaseReq req);
}
