// Plain stand-in for the WeChat OpenSDK's BaseReq: does no real work, lets the app's code run; the base of
// the requests handed to IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
