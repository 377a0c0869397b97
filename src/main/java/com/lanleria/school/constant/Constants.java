package com.lanleria.school.constant;

/**
 * 常量
 */

public class Constants {

    //AppId
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
