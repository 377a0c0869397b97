// Plain stand-in for Umeng share's SHARE_MEDIA: does no real work, lets the app's code run; the share
// platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
