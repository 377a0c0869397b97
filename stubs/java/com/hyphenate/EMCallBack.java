// Plain stand-in for the Hyphenate IM SDK's EMCallBack: does no real work, lets the app's code run; the
// outcome of a chat-service call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
