/*
 * Holds every server address the app calls, as string constants grouped by feature area. Almost
 * every endpoint is built by joining SERVER_URL, SERVER_PATH and a relative route, so changing the
 * host or the API prefix in one place moves all of them together. Each field is a static final
 * String built only from literals and other such fields, which makes it a compile-time constant.
 * Java inlines compile-time constants into the classes that read them, so those classes must be
 * recompiled after a value here changes. The class holds no state and no methods; it only supplies
 * strings.
 */
package com.lanleria.school.constant;

/**
 * 常量
 */

public class ApiConstant {
    //公共路径
    public static final String SERVER_URL = "https://school-market.example";
    public static final String SERVER_PATH = "/api/v1/";

    //图片公共路径
    public static final String SERVER_PICTURE_PATH = "/uploads";
    public static final String SERVER_PICTURE_URL = SERVER_URL + SERVER_PICTURE_PATH;

    /**
     * 登录注册
     */
    //登录
    public static final String RUL_LOGIN = SERVER_URL + SERVER_PATH + "user/login";
    //注册
    public static final String RUL_REGISTER = SERVER_URL + SERVER_PATH + "user/register";
    //短信验证码
    public static final String RUL_SMS_CODE = SERVER_URL + "/api/v1.Duanxin/sendMessage";
    //忘记密码
    public static final String RUL_FORGET_PASSWORD = SERVER_URL + SERVER_PATH + "user/forgetPassword";
    //快捷登陆
    public static final String RUL_FAST_LOGIN = SERVER_URL + SERVER_PATH + "user/loginsms";

    /**
     * 版本更新
     */
    //版本更新
    public static final String URL_VERSION_CHECK = SERVER_URL + SERVER_PATH + "help/getVersino";
    public static final String RUL_APP_DOWNLOAD = SERVER_URL + "/downapp";


    /**
     * 个人中心
     */
    //多文件上传
    public static final String URL_UPLOAD_MULTIFILE = SERVER_URL + SERVER_PATH + "user/upfiles";
    //修改用户信息
    public static final String URL_MODIFY_USER_INFO = SERVER_URL + SERVER_PATH + "user/setUserInfo";
    //修改头像
    public static final String URL_UPDATE_AVATAR = SERVER_URL + SERVER_PATH + "user/setFaceImg";
    //用户中心
    public static final String RUL_PERSONAGE_INFO = SERVER_URL + SERVER_PATH + "user/getUserinfo";
    //我的关注
    public static final String URL_MY_FRIEND = SERVER_URL + SERVER_PATH + "user/myFriend";
    //加入关注
    public static final String URL_ADD_FRIEND = SERVER_URL + SERVER_PATH + "user/addFriend";
    //判断关注
    public static final String URL_IS_FRIEND = SERVER_URL + SERVER_PATH + "user/isFriend";
    //取消关注
    public static final String URL_CANCEL_FRIEND = SERVER_URL + SERVER_PATH + "user/delFriend";
    //修改密码
    public static final String URL_MODIFY_PASSWORD = SERVER_URL + SERVER_PATH + "user/setPassword";
    //认证信息
    public static final String URL_AUTH_INFO = SERVER_URL + SERVER_PATH + "user/getRenzheng";
    //提交认证
    public static final String URL_AUTH_SUBMIT = SERVER_URL + SERVER_PATH + "user/addRenzheng";
    //我的购买
    public static final String URL_MINE_ORDER = SERVER_URL + SERVER_PATH + "shop/myOrder";
    //删除订单
    public static final String URL_MINE_ORDER_DEL = SERVER_URL + SERVER_PATH + "shop/myOrderDel";
    //我确认收货
    public static final String URL_MINE_ORDER_RECEVING = SERVER_URL + SERVER_PATH + "shop/querenOrder";
    //修改手机号
    public static final String URL_MODIFY_PHONE = SERVER_URL + SERVER_PATH + "user/setPhone";
    //我的闲置
    public static final String URL_MINE_UNUSED = SERVER_URL + SERVER_PATH + "ershou/myErshou";
    //闲置下架
    public static final String URL_MINE_UNUSED_SOLD_OUT = SERVER_URL + SERVER_PATH + "ershou/batchXia";
    //我的圈子
    public static final String URL_MINE_CIRCLE = SERVER_URL + SERVER_PATH + "quanzi/myQuanzi";
    //圈子批量删除
    public static final String URL_MINE_CIRCLE_DELETE = SERVER_URL + SERVER_PATH + "quanzi/batchDel";
    //我的收藏
    public static final String URL_MINE_COLLECT = SERVER_URL + SERVER_PATH + "ershou/myShouchang";
    /**
     * Removes a collected item. It works alongside URL_MINE_COLLECT above for listing collections
     * and URL_ADD_COLLECT further down for adding one. In later sections, RUL_HOME_GOODS_DETAILS
     * and RUL_GOODS_DETAILS hold the identical string ending in ershou/read, so either can be
     * used. URL_GOODS_LIST, URL_MOMENT_LIST and URL_CIRCLE_LIST are bare module roots with no
     * sub-route. URL_PROCOTOL carries a fixed trailing path segment inside the route string itself
     * instead of having it appended by the caller.
     */
    public static final String URL_DEL_COLLECT= SERVER_URL + SERVER_PATH + "ershou/myShouchangDel";
    /**
     * 学校认证
     */
    //我认证的学校
    public static final String URL_MINE_SCHOOL_LIST = SERVER_URL + SERVER_PATH + "user/userSchool";
    //所有学校
    public static final String URL_SCHOOL_LIST = SERVER_URL + SERVER_PATH + "user/school";
    //学校搜索
    public static final String URL_SCHOOL_SEARCH = SERVER_URL + SERVER_PATH + "user/seachSchool";
    //地区列表
    public static final String URL_AREA_LIST = SERVER_URL + SERVER_PATH + "user/getArea";
    //添加学校
    public static final String URL_ADD_SCHOOL = SERVER_URL + SERVER_PATH + "user/addSchool";

    /**
     * 美物
     */
    //美物列表
    public static final String URL_SHOP_LIST = SERVER_URL + SERVER_PATH + "shop/hotindex";
    //美物详情
    public static final String URL_SHOP_DETAILS = SERVER_URL + SERVER_PATH + "shop/read";
    //美物评论
    public static final String URL_SHOP_COMMENT = SERVER_URL + SERVER_PATH + "shop/getComment";
    //美物评论添加
    public static final String URL_SHOP_COMMENT_SUBMIT = SERVER_URL + SERVER_PATH + "shop/comment";
    //购买
    public static final String URL_ORDER_SUBMIT = SERVER_URL + SERVER_PATH + "shop/addShoporder";
    //查看物流
    public static final String URL_LOGISTICS = SERVER_URL + SERVER_PATH + "shop/kuaidi100";


    /**
     * 闲置
     */
    //闲置列表
    public static final String URL_GOODS_LIST = SERVER_URL + SERVER_PATH + "ershou";
    //商品分类
    public static final String URL_CATEGORY_LIST = SERVER_URL + SERVER_PATH + "ershou/category";
    //发布闲置
    public static final String URL_PUBLISH_GOODS = SERVER_URL + SERVER_PATH + "ershou/createErshou";
    //闲置点赞
    public static final String URL_UNUSED_PRAISE = SERVER_URL + SERVER_PATH + "ershou/zan";
    //闲置收藏
    public static final String URL_ADD_COLLECT = SERVER_URL + SERVER_PATH + "ershou/shouchang";
    //闲置喜欢
    public static final String URL_UNUSED_LIKE = SERVER_URL + SERVER_PATH + "ershou/xiangyao";
    //闲置详情
    public static final String RUL_HOME_GOODS_DETAILS = SERVER_URL + SERVER_PATH + "ershou/read";
    //商品详情
    public static final String RUL_GOODS_DETAILS = SERVER_URL + SERVER_PATH + "ershou/read";
    //闲置评论
    public static final String URL_UNUSED_COMMENT_LIST = SERVER_URL + SERVER_PATH + "ershou/getComment";
    //闲置评论提交
    public static final String URL_UNUSED_COMMENT_SUBMIT = SERVER_URL + SERVER_PATH + "ershou/comment";
    //闲置评论删除
    public static final String URL_UNUSED_COMMENT_DELETE = SERVER_URL + SERVER_PATH + "ershou/delComment";
    //热门闲置
    public static final String RUL_HOME_GOODS = SERVER_URL + SERVER_PATH + "ershou/hotindex";
    //闲置编辑
    public static final String URL_UNUSED_EDIT = SERVER_URL + SERVER_PATH + "ershou/editErshou";

    /**
     * 表白
     */
    //表白分类
    public static final String URL_MOMENT_CATEGORY = SERVER_URL + SERVER_PATH + "biaobai/category";
    //表白列表
    public static final String URL_MOMENT_LIST = SERVER_URL + SERVER_PATH + "biaobai";
    //表白发布
    public static final String URL_PUBLISH_MOMENT = SERVER_URL + SERVER_PATH + "biaobai/createBiaobai";
    //表白详情
    public static final String URL_MOMENT_DETAILS = SERVER_URL + SERVER_PATH + "biaobai/read";
    //表白评论列表
    public static final String URL_MOMENT_COMMENT_LIST = SERVER_URL + SERVER_PATH + "biaobai/getComment";
    //表白评论提交
    public static final String URL_SUBMIT_MOMENT_COMMENT = SERVER_URL + SERVER_PATH + "biaobai/comment";
    //表白点赞
    public static final String URL_MOMENT_PRAISE = SERVER_URL + SERVER_PATH + "biaobai/zan";

    /**
     * 圈子
     */
    //圈子列表
    public static final String URL_CIRCLE_LIST = SERVER_URL + SERVER_PATH + "quanzi";
    //圈子类型
    public static final String URL_CIRCLE_CATEGORY = SERVER_URL + SERVER_PATH + "quanzi/category";
    //圈子发布
    public static final String URL_PUBLISH_CIRCLE = SERVER_URL + SERVER_PATH + "quanzi/createQuanzi";
    //圈子点赞
    public static final String URL_CIRCLE_PRAISE = SERVER_URL + SERVER_PATH + "quanzi/zan";
    //圈子评论
    public static final String URL_CIRCLE_COMMENT_LIST = SERVER_URL + SERVER_PATH + "quanzi/getComment";
    //圈子评论提交
    public static final String URL_CIRCLE_COMMENT_SUBMIT = SERVER_URL + SERVER_PATH + "quanzi/comment";
    //圈子评论删除
    public static final String URL_CIRCLE_COMMENT_DELETE = SERVER_URL + SERVER_PATH + "quanzi/delComment";
    //圈子详情
    public static final String URL_CIRCLE_DETAILS = SERVER_URL + SERVER_PATH + "quanzi/read";

    /**
     * 下单
     */
    //创建编号
    public static final String URL_ORDER_NO = SERVER_URL + SERVER_PATH + "pay/makePayInfo";
    //订单详情
    public static final String URL_ORDER_DETAILS = SERVER_URL + SERVER_PATH + "shop/readOrder";

    /**
     * 地址
     */
    //地址列表
    public static final String URL_ADDRESS_LIST = SERVER_URL + SERVER_PATH + "user/addrList";
    //填加地址
    public static final String URL_ADD_ADDRESS = SERVER_URL + SERVER_PATH + "user/creatAddr";
    //修改地址
    public static final String URL_UPDATE_ADDRESS = SERVER_URL + SERVER_PATH + "user/updateAddr";

    /**
     * 消息
     */
    //未读消息
    public static final String URL_NOTICE_NO_READ = SERVER_URL + SERVER_PATH + "message/noread";
    //消息类型列表
    public static final String URL_NOTICE_LIST = SERVER_URL + SERVER_PATH + "message/index";
    //根据消息列表页条目获取详情
    public static final String URL_NOTICE_DETAILS = SERVER_URL + SERVER_PATH + "message/read";
    //消息删除
    public static final String URL_NOTICE_DELETE = SERVER_URL + SERVER_PATH + "message/delMessage";
    //消息未读
    public static final String URL_UNREAD_ALL = SERVER_URL + SERVER_PATH + "message/noreadAllnum";
    //提交举报
    public static final String URL_REPORT = SERVER_URL + SERVER_PATH + "jubao/index";

    /**
     * 私信
     */
    //私信列表
    public static final String URL_SIXIN_LIST = SERVER_URL + SERVER_PATH + "sixin/index";
    //私信删除
    public static final String URL_SIXIN_DELETE = SERVER_URL + SERVER_PATH + "sixin/delSixin";
    //私信发送
    public static final String URL_SIXIN_SEND = SERVER_URL + SERVER_PATH + "sixin/sendSixin";
    //私信详情
    public static final String URL_SIXIN_DETAILS = SERVER_URL + SERVER_PATH + "sixin/read";

    /**
     * 帮助
     */
    //帮助列表
    public static final String URL_HELP_LIST = SERVER_URL + SERVER_PATH + "help/index";
    //帮助详情
    public static final String URL_HELP_DETAILS = SERVER_URL + SERVER_PATH + "about/read";
    //联系客服
    public static final String URL_SERVICE= SERVER_URL + SERVER_PATH + "about/lianxi";


    /**
     * 其他
     */
    //用户协议
    public static final String URL_PROCOTOL= SERVER_URL + SERVER_PATH + "about/read/9";
    // 关于我们
    public static final String URL_ABOUT= SERVER_URL + SERVER_PATH + "about/aboutus";
    //美物简介
    public static final String URL_SHOP_BFIEF= SERVER_URL + SERVER_PATH + "about/shopshow";


}
