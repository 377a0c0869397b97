/*
 * Loads the popular shop list, one shop's details and a page of its comments, and submits a
 * comment, all as authenticated POSTs whose outcome goes to an IResponseListener. Only two tags
 * exist: the list has its own, while details, comment loading and comment submission share
 * REQUEST_SHOP_DETAILS, so one cancelTag call stops all three. Every response with code 200
 * forwards resp.data without a null check, and transport failures become code -1 with an empty
 * message.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.CommentInfo;
import com.lanleria.school.entity.ShopEntity;
import com.lanleria.school.entity.ShopInfo;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class ShopModel extends BaseModel{

    private static final String REQUEST_SHOP_LIST = "RequestShopList";
    /**
     * Shared by requestShopDetails, requestShopComment and requestSubmitShopComment; cancelling it
     * cancels whichever of them are pending.
     */
    private static final String REQUEST_SHOP_DETAILS = "RequestShopDetails";


    @Override
    public void onDestroy() {
        // Base teardown runs first; the two cancelTag calls then cover all four request methods,
        // since three of them share the details tag.
        super.onDestroy();
        OkGo.getInstance().cancelTag(REQUEST_SHOP_LIST);
        OkGo.getInstance().cancelTag(REQUEST_SHOP_DETAILS);
    }

    /**
     * 获取商家列表
     * @param responseListener 返回监听器
     */
    public void requestShopList(IResponseListener<List<ShopEntity>> responseListener){
        // The list request sends nothing beyond the authentication header; if getUser() returns
        // null this line throws a NullPointerException.
        OkGo.<BaseResponse<List<ShopEntity>>>post("https://api.example/api/v1/shop/hotindex")
                .tag(REQUEST_SHOP_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .execute(new JsonCallback<BaseResponse<List<ShopEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<ShopEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<ShopEntity>>> response) {
                        super.onError(response);
                        // Failures carry code -1 and an empty message.
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<ShopEntity>>> response) {
                        BaseResponse<List<ShopEntity>> resp = response.body();
                        if (resp.code == 200){
                            // resp.data goes to the listener as is, so an empty or null list on
                            // code 200 must be handled by the caller.
                            responseListener.onSuccess(resp.data);
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });

    }


    /**
     * 获取商家详情
     * @param shopId 商家id
     * @param responseListener 返回监听器
     */
    public void requestShopDetails(int shopId,IResponseListener<ShopInfo> responseListener){
        // shopId is sent under the key id, and the response is parsed straight into ShopInfo.
        OkGo.<BaseResponse<ShopInfo>>post("https://api.example/api/v1/shop/read")
                .tag(REQUEST_SHOP_DETAILS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id",shopId)
                .execute(new JsonCallback<BaseResponse<ShopInfo>>() {
                    @Override
                    public void onStart(Request<BaseResponse<ShopInfo>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<ShopInfo>> response) {
                        super.onError(response);
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<ShopInfo>> response) {
                        BaseResponse<ShopInfo> resp = response.body();
                        // Only code 200 counts as success; any other code passes the server's code
                        // and message through unchanged.
                        if (resp.code == 200){
                            responseListener.onSuccess(resp.data);
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });
    }

    /**
     * 获取用户评论
     * @param shopId 商家id
     * @param page 页码
     * @param size 记录条数
     * @param responseListener 返回监听器
     */
    public void requestShopComment(int shopId,int page,int size,IResponseListener<CommentInfo> responseListener){
        // page and size are sent without any bounds check; this request reuses the details tag, so
        // cancelling details also cancels a comment page load.
        OkGo.<BaseResponse<CommentInfo>>post("https://api.example/api/v1/shop/getComment")
                .tag(REQUEST_SHOP_DETAILS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id",shopId)
                .params("page",page)
                .params("size",size)
                .execute(new JsonCallback<BaseResponse<CommentInfo>>() {
                    @Override
                    public void onStart(Request<BaseResponse<CommentInfo>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<CommentInfo>> response) {
                        super.onError(response);
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<CommentInfo>> response) {
                        BaseResponse<CommentInfo> resp = response.body();
                        if (resp.code == 200){
                            responseListener.onSuccess(resp.data);
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });
    }


    /**
     * 评论商家
     * @param targetId 商家id
     * @param body 评论内容
     * @param responseListener 监听器
     */
    public void requestSubmitShopComment(int targetId,String body,final IResponseListener<SimpleEntity> responseListener){
        // The shop id goes out as aid, not id as in the details and comment requests, and the text
        // as body; this request also carries the details tag.
        OkGo.<BaseResponse<SimpleEntity>>post("https://api.example/api/v1/shop/comment")
                .tag(REQUEST_SHOP_DETAILS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("aid",targetId)
                .params("body",body)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> resp = response.body();
                        if (resp.code == 200){
                            // A submitted comment counts as done on code 200 even if resp.data is
                            // null.
                            responseListener.onSuccess(resp.data);
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });

    }



}
