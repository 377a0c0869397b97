/*
 * Sends three kinds of authenticated publish requests as OkGo POSTs, each under its own tag so
 * onDestroy can cancel any still running. Each request method reads the current user's
 * authentication value from UserManager and the address, longitude and latitude from
 * LocationManager at call time. It then adds the caller's fields as form parameters and forwards
 * the callback sequence to the given IResponseListener. All three map results the same way: a
 * transport failure or missing body becomes code -1, a non-200 code passes the server's code and
 * message through, and only code 200 delivers the data.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.LocationManager;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

public class PublishModel extends BaseModel{

    /**
     * Each publish endpoint has its own tag, and OkGo's cancelTag cancels every request carrying
     * that tag, so the three kinds can be cancelled separately.
     */
    private static final String REQUEST_PUBLISH_MOMENT = "RequestPublishLove";
    private static final String REQUEST_PUBLISH_CIRCLE = "RequestPublishCircle";
    private static final String REQUEST_PUBLISH_GOODS = "RequestPublishGoods";

    @Override
    public void onDestroy() {
        // Cancels any publish request still running under these three tags; call it when the owner
        // of this model is torn down.
        OkGo.getInstance().cancelTag(REQUEST_PUBLISH_MOMENT);
        OkGo.getInstance().cancelTag(REQUEST_PUBLISH_CIRCLE);
        OkGo.getInstance().cancelTag(REQUEST_PUBLISH_GOODS);
    }

    /**
     * 发布表白
     * @param title 内容
     * @param urls 图片链接
     * @param is_niming 是否匿名
     * @param responseListener 返回监听器
     */
    public void requestPublishLove(String title,String urls,int is_niming,final IResponseListener<SimpleEntity> responseListener){
        // getUser() is dereferenced without a check, so a user must be set in UserManager before
        // this is called. Location values are read when the request is built, not when it
        // completes. The anonymity flag goes out under the key isniming here, while the circle
        // request uses is_niming.
        OkGo.<BaseResponse<SimpleEntity>>post("https://api.example/api/v1/biaobai/createBiaobai")
                .tag(REQUEST_PUBLISH_MOMENT)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("title",title)
                .params("imgs",urls)
                .params("isniming",is_niming)
                .params("weizhi",LocationManager.getInstance().getAddress())
                .params("longitude",LocationManager.getInstance().getLongitude())
                .params("latitude",LocationManager.getInstance().getLatitude())
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {

                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        // Forwarded after the base callback's own onStart, so the listener hears
                        // about the request before any result arrives.
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        // Any failure OkGo reports, such as no connection or an unparseable body,
                        // is reduced to code -1 with a fixed message; nothing from the Response is
                        // passed on.
                        responseListener.onError(-1,"加载失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> resp = response.body();
                        // A completed exchange can still yield no parsed body; that case is
                        // reported exactly like a transport failure, with code -1.
                        if (resp == null){
                            responseListener.onError(-1,"加载失败");
                        }else if (resp.code != 200){
                            // resp.code is the server's own status, separate from the HTTP status;
                            // any value other than 200, for example 500, reaches the listener as
                            // onError(500, resp.message).
                            responseListener.onError(resp.code,resp.message);
                        }else {
                            // resp.data is handed over as is and may be null if the server sent
                            // code 200 without data.
                            responseListener.onSuccess(resp.data);
                        }
                    }
                });
    }


    /**
     * 发布圈子
     * @param title 内容
     * @param imgs 图片
     * @param tags  标签
     * @param is_niming 是否匿名
     * @param responseListener 返回监听器
     */
    public void requestPublishCircle(String title,String imgs,String tags,int is_niming,final IResponseListener<SimpleEntity> responseListener){
        // Same sequence as requestPublishLove plus a tags parameter, with the anonymity flag sent
        // as is_niming; title, imgs and tags are sent exactly as given, with no joining or
        // validation here.
        OkGo.<BaseResponse<SimpleEntity>>post("https://api.example/api/v1/quanzi/createQuanzi")
                .tag(REQUEST_PUBLISH_CIRCLE)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("title",title)
                .params("imgs",imgs)
                .params("tags",tags)
                .params("is_niming",is_niming)
                .params("weizhi",LocationManager.getInstance().getAddress())
                .params("longitude",LocationManager.getInstance().getLongitude())
                .params("latitude",LocationManager.getInstance().getLatitude())
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {

                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        responseListener.onError(-1,"加载失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        // Same three-way mapping: a null body gives -1, a non-200 code passes
                        // through with the server's message, and only code 200 delivers resp.data.
                        BaseResponse<SimpleEntity> resp = response.body();
                        if (resp == null){
                            responseListener.onError(-1,"加载失败");
                        }else if (resp.code != 200){
                            responseListener.onError(resp.code,resp.message);
                        }else {
                            responseListener.onSuccess(resp.data);
                        }
                    }
                });
    }

    /**
     * 发布闲置物品
     * @param title 商品标题
     * @param miaoshu 商品描述
     * @param imgs 图片
     * @param price 商品售价
     * @param yuanjia 商品原价
     * @param tid 商品的分类信息
     * @param shuliang 商品数量
     * @param pricing 定价方式
     * @param chengdu 商品成色
     * @param responseListener 返回监听器
     */
    public void requestPublishGoods(String title,String miaoshu,String imgs,String price,String yuanjia,
                                    String tid,String shuliang,String pricing,String chengdu,
                                    final IResponseListener<SimpleEntity> responseListener){
        // Every goods field, including price, yuanjia and shuliang, is passed as a string exactly
        // as the caller supplies it, so any number formatting must happen beforehand; location is
        // read from LocationManager at call time as in the other two requests.
        OkGo.<BaseResponse<SimpleEntity>>post("https://api.example/api/v1/ershou/createErshou")
                .tag(REQUEST_PUBLISH_GOODS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("title",title)
                .params("miaoshu",miaoshu)
                .params("imgs",imgs)
                .params("price",price)
                .params("yuanjia",yuanjia)
                .params("tid",tid)
                .params("weizhi",LocationManager.getInstance().getAddress())
                .params("longitude",LocationManager.getInstance().getLongitude())
                .params("latitude",LocationManager.getInstance().getLatitude())
                .params("shuliang",shuliang)
                .params("pricing",pricing)
                .params("chengdu",chengdu)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        responseListener.onError(-1,"加载失败");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        // Same outcome rules as the other publish requests; resp.data is not
                        // checked for null on code 200.
                        BaseResponse<SimpleEntity> resp = response.body();
                        if (resp == null){
                            responseListener.onError(-1,"加载失败");
                        }else if (resp.code != 200){
                            responseListener.onError(resp.code,resp.message);
                        }else {
                            responseListener.onSuccess(resp.data);
                        }
                    }
                });

    }


}
