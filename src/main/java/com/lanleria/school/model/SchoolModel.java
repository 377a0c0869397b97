/*
 * Wraps four school endpoints: a name search, the current user's school history, the full school
 * list and adding a history entry. Each has its own tag, so onDestroy can cancel them all. Search
 * and history responses arrive as a SchoolResult and are unwrapped with getInfo() before reaching
 * the listener, while the full list is parsed straight into List<SchoolEntity>. All four map a
 * transport failure to code -1 with an empty message and need both code 200 and non-null data
 * before calling onSuccess.
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SchoolResult;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class SchoolModel extends BaseModel{

    /**
     * One tag per request kind, so each kind can be cancelled on its own.
     */
    private static final String REQUEST_SCHOOL_SEARCH = "RequestSchoolSearch";
    private static final String REQUEST_MINE_SCHOOL_LIST = "RequestMineSchoolList";
    private static final String REQUEST_SCHOOL_LIST = "RequestSchoolList";
    private static final String REQUEST_ADD_SCHOOL = "RequestAddSchool";

    /**
     * Cancels all four tags whether or not their requests were ever started.
     */
    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_SCHOOL_SEARCH);
        OkGo.getInstance().cancelTag(REQUEST_SCHOOL_LIST);
        OkGo.getInstance().cancelTag(REQUEST_MINE_SCHOOL_LIST);
        OkGo.getInstance().cancelTag(REQUEST_ADD_SCHOOL);
    }

    /**
     * 学校搜索
     * @param words 学校名称
     * @param responseListener 回调
     */
    public void requestSearchSchool(String words,final IResponseListener<List<SchoolEntity>> responseListener){
        // The search term is sent under the key words; getUser() is dereferenced directly, so a
        // user must exist in UserManager.
        OkGo.<BaseResponse<SchoolResult>>post("https://api.example/api/v1/user/seachSchool")
                .tag(REQUEST_SCHOOL_SEARCH)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("words",words)
                .execute(new JsonCallback<BaseResponse<SchoolResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SchoolResult>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SchoolResult>> response) {
                        super.onError(response);
                        // Transport or parse failure gives code -1 and an empty message, the same
                        // mapping as every request in this class.
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SchoolResult>> response) {
                        BaseResponse<SchoolResult> resp = response.body();
                        // Both conditions are checked together, so code 200 with null data falls
                        // into the else branch and the listener gets onError(200, resp.message).
                        if (resp.code == 200 && resp.data != null){
                            // getInfo() unwraps the SchoolResult, so the listener receives the
                            // list inside it rather than the wrapper.
                            responseListener.onSuccess(resp.data.getInfo());
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });
    }

    /**
     * 学生学习经历列表
     */
    public void requestMineSchoolList(final IResponseListener<List<SchoolEntity>> responseListener){
        // No form parameters are sent; the authentication header is the only user-specific input
        // to this request.
        OkGo.<BaseResponse<SchoolResult>>post("https://api.example/api/v1/user/userSchool")
                .tag(REQUEST_MINE_SCHOOL_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .execute(new JsonCallback<BaseResponse<SchoolResult>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SchoolResult>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SchoolResult>> response) {
                        super.onError(response);
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SchoolResult>> response) {
                        BaseResponse<SchoolResult> resp = response.body();
                        if (resp.code == 200){
                            // The nested checks give the same result as the combined condition in
                            // requestSearchSchool: only code 200 with non-null data reaches
                            // onSuccess.
                            if (resp.data != null){
                                responseListener.onSuccess(resp.data.getInfo());
                            }else {
                                responseListener.onError(resp.code,resp.message);
                            }
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });

    }

    /**
     * 学校列表
     */
    public void requestSchoolList(final IResponseListener< List<SchoolEntity>> responseListener){
        // Sets no authentication header and never calls UserManager, so it can be made before any
        // user is set; the body is parsed directly as a list with no SchoolResult wrapper.
        OkGo.<BaseResponse< List<SchoolEntity>>>post("https://api.example/api/v1/user/school")
                .tag(REQUEST_SCHOOL_LIST)
                .execute(new JsonCallback<BaseResponse< List<SchoolEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse< List<SchoolEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        responseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse< List<SchoolEntity>>> response) {
                        super.onError(response);
                        responseListener.onError(-1,"");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse< List<SchoolEntity>>> response) {
                        BaseResponse< List<SchoolEntity>> resp = response.body();
                        if (resp.code == 200){
                            if (resp.data != null){
                                responseListener.onSuccess(resp.data);
                            }else {
                                responseListener.onError(resp.code,resp.message);
                            }
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });
    }


    /**
     * 增加学校经历
     * @param xueli 学历
     * @param schoolid 学校id
     * @param yuanxi 院系
     * @param syear 开始日期
     * @param eyear 结束日期
     * @param responseListener 回调
     */
    public void requestAddSchool(String xueli,String schoolid,String yuanxi,String syear,String eyear,
                             final IResponseListener<SimpleEntity> responseListener){
        // xueli, schoolid, yuanxi, syear and eyear are sent as strings exactly as given; nothing
        // here checks that syear comes before eyear.
        OkGo.<BaseResponse<SimpleEntity>>post("https://api.example/api/v1/user/addSchool")
                .tag(REQUEST_ADD_SCHOOL)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("xueli",xueli)
                .params("schoolid",schoolid)
                .params("yuanxi",yuanxi)
                .params("syear",syear)
                .params("eyear",eyear)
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
                        // Success needs code 200 and a non-null SimpleEntity; a 200 without data
                        // is reported through onError with code 200.
                        if (resp.code == 200){
                            if (resp.data != null){
                                responseListener.onSuccess(resp.data);
                            }else {
                                responseListener.onError(resp.code,resp.message);
                            }
                        }else {
                            responseListener.onError(resp.code,resp.message);
                        }
                    }
                });
    }

}
